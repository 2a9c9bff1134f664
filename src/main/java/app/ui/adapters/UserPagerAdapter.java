/*
 * Three-tab pager for one user id, with tracks, playlists and favorited tracks pages in that
 * order. getItem builds each page's fragment the first time its position is requested, stores it
 * in a SparseArray, and returns the stored instance on every later call. Each fragment receives
 * the value 3, the user id, and the container height and side padding dimensions in pixels.
 * getCount returns PAGE_COUNT, and any position outside 0 to 2 throws IllegalArgumentException in
 * getItem and getPageTitle.
 */
package app.ui.adapters;

import android.content.Context;
import android.util.SparseArray;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import app.resources.Dimens;
import app.resources.ResourceIds;

import com.renvoza.core.fragments.streaming.FavoritedTracksForUserFragment;
import com.renvoza.core.fragments.streaming.PlaylistsForUserFragment;
import com.renvoza.core.fragments.streaming.TracksForUserFragment;

/**
 * The adapter, managing pages for all user sub view.
 */
public class UserPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Static and not final, so it is shared by all instances; it must stay equal to the number of
     * cases in getItem and getPageTitle.
     */
    private static int PAGE_COUNT = 3; // The number of tab to display

    private Context context;
    private String userId;

    /**
     * Keyed by page position; entries are added lazily and never removed.
     */
    private SparseArray<Fragment> fragments = new SparseArray<>();

    /**
     * Constructor.
     *
     * @param context         The context.
     * @param fragmentManager Fragment manager.
     * @param userId          The user id passed to each page.
     */
    public UserPagerAdapter(Context context, FragmentManager fragmentManager, String userId) {
        super(fragmentManager);
        this.context = context;
        this.userId = userId;
    }

    @Override
    public int getCount() {
        return PAGE_COUNT;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                // These pages pass 3 as the first argument, where the other pagers in this package
                // pass 2.
                if (fragments.get(0) == null) {
                    // Put the fragment
                    fragments.put(
                            0,
                            TracksForUserFragment.newInstance(
                                    3,
                                    userId,
                                    context.getResources().getDimensionPixelSize(Dimens.activity_soundcloud_user_container_height),
                                    context.getResources().getDimensionPixelSize(Dimens.activity_soundcloud_user_side_padding)
                            )
                    );
                }
                // Returns the cached instance whether it was just created or made by an earlier
                // call.
                return fragments.get(0);

            case 1:

                if (fragments.get(1) == null) {
                    // Creates the fragment
                    fragments.put(
                            1,
                            PlaylistsForUserFragment.newInstance(
                                    3,
                                    userId,
                                    context.getResources().getDimensionPixelSize(Dimens.activity_soundcloud_user_container_height),
                                    context.getResources().getDimensionPixelSize(Dimens.activity_soundcloud_user_side_padding)
                            )
                    );
                }
                return fragments.get(1);

            case 2:

                if (fragments.get(2) == null) {
                    // Creates the fragment
                    fragments.put(
                            2,
                            FavoritedTracksForUserFragment.newInstance(
                                    3,
                                    userId,
                                    context.getResources().getDimensionPixelSize(Dimens.activity_soundcloud_user_container_height),
                                    context.getResources().getDimensionPixelSize(Dimens.activity_soundcloud_user_side_padding)
                            )
                    );
                }
                return fragments.get(2);

            default:
                throw new IllegalArgumentException("Unsupported position : " + position);
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Title order must match getItem: tracks, then playlists, then favorites.
        switch (position) {
            case 0:
                return context.getString(ResourceIds.tracks);

            case 1:
                return context.getString(ResourceIds.playlist);

            case 2:
                return context.getString(ResourceIds.favorites);

            default:
                throw new IllegalArgumentException("Unsupported position : " + position);
        }
    }
}
