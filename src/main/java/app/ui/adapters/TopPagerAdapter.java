/*
 * Four-tab pager showing top tracks, artists, albums and playlists for the user id given at
 * construction, in that order. getItem creates each tab's fragment on its first request and caches
 * it in a SparseArray keyed by position, so the pager always gets the same instance back for a
 * position. Each fragment receives the value 2, the user id, and the top padding and side padding
 * dimensions in pixels. Positions outside 0 to 3 throw IllegalArgumentException in both
 * getPageTitle and getItem, and getCount keeps the pager within that range.
 */
package app.ui.adapters;

import android.content.Context;
import android.util.SparseArray;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import app.resources.Dimens;
import app.resources.ResourceIds;

import com.renvoza.core.fragments.streaming.deezer.TopAlbumsFragment;
import com.renvoza.core.fragments.streaming.deezer.TopArtistsFragment;
import com.renvoza.core.fragments.streaming.deezer.TopPlaylistsFragment;
import com.renvoza.core.fragments.streaming.deezer.TopTracksFragment;

public class TopPagerAdapter extends FragmentStatePagerAdapter {

    private Context context;
    /**
     * Passed unchanged to every page fragment when it is created.
     */
    private String userId;
    /**
     * Filled lazily by getItem and never cleared, so a fragment made for a position is reused for
     * the life of this adapter.
     */
    private SparseArray<Fragment> fragments;

    public TopPagerAdapter(Context context, FragmentManager fragmentManager, String userId, String token) {
        super(fragmentManager);
        this.context = context;
        this.userId = userId;
        fragments = new SparseArray<>();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles follow the same order as the cases in getItem: tracks, artists, albums,
        // playlists.
        switch (position) {
            case 0:
                return context.getString(ResourceIds.tracks);
            case 1:
                return context.getString(ResourceIds.artists);
            case 2:
                return context.getString(ResourceIds.albums);
            case 3:
                return context.getString(ResourceIds.playlist);

            default:
                throw new IllegalArgumentException("Unsupported position : " + position);
        }
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                // The user id is read when the fragment is first created, so a fragment that is
                // already cached keeps the id it was created with.
                if (fragments.get(0) == null) {
                    fragments.put(
                            0,
                            TopTracksFragment.newInstance(
                                    2,
                                    userId,
                                    context.getResources().getDimensionPixelSize(Dimens.activity_soundcloud_user_top_padding),
                                    context.getResources().getDimensionPixelSize(Dimens.activity_soundcloud_user_side_padding)
                            )
                    );
                }
                return fragments.get(0);

            case 1:
                if (fragments.get(1) == null) {
                    fragments.put(
                            1,
                            TopArtistsFragment.newInstance(
                                    2,
                                    userId,
                                    context.getResources().getDimensionPixelSize(Dimens.activity_soundcloud_user_top_padding),
                                    context.getResources().getDimensionPixelSize(Dimens.activity_soundcloud_user_side_padding)
                            )
                    );
                }
                return fragments.get(1);

            case 2:
                if (fragments.get(2) == null) {
                    fragments.put(
                            2,
                            TopAlbumsFragment.newInstance(
                                    2,
                                    userId,
                                    context.getResources().getDimensionPixelSize(Dimens.activity_soundcloud_user_top_padding),
                                    context.getResources().getDimensionPixelSize(Dimens.activity_soundcloud_user_side_padding)
                            )
                    );
                }
                return fragments.get(2);

            case 3:
                if (fragments.get(3) == null) {
                    fragments.put(
                            3,
                            TopPlaylistsFragment.newInstance(
                                    2,
                                    userId,
                                    context.getResources().getDimensionPixelSize(Dimens.activity_soundcloud_user_top_padding),
                                    context.getResources().getDimensionPixelSize(Dimens.activity_soundcloud_user_side_padding)
                            )
                    );
                }
                return fragments.get(3);

            default:
                throw new IllegalArgumentException("Unsupported position : " + position);
        }
    }

    @Override
    public int getCount() {
        // Matches the four positions handled in getPageTitle and getItem.
        return 4;
    }
}
