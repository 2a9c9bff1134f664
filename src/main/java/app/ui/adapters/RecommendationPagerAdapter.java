/*
 * Five-tab pager for recommendations: tracks, albums, playlists, radio and flow, in that order,
 * each with a title string and a fragment. getItem creates a tab's fragment on its first request
 * and caches it in a SparseArray keyed by position. Later calls for the same position return that
 * instance. Positions outside 0 to 4 throw IllegalArgumentException in both getPageTitle and
 * getItem, and getCount returning 5 keeps the pager inside that range. All five fragments get the
 * same arguments: the value 2, then the container height and side padding dimensions in pixels.
 */
package app.ui.adapters;

import android.content.Context;
import android.util.SparseArray;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import app.resources.Dimens;
import app.resources.ResourceIds;

import com.renvoza.core.fragments.streaming.deezer.DeezerRecommendationAlbumsFragment;
import com.renvoza.core.fragments.streaming.deezer.DeezerRecommendationFlowFragment;
import com.renvoza.core.fragments.streaming.deezer.DeezerRecommendationPlaylistsFragment;
import com.renvoza.core.fragments.streaming.deezer.DeezerRecommendationRadioFragment;
import com.renvoza.core.fragments.streaming.deezer.DeezerRecommendationTracksFragment;

public class RecommendationPagerAdapter extends FragmentStatePagerAdapter {

    private Context context;
    /**
     * Cache of created fragments by position. Entries are never removed, so when the pager asks
     * getItem again for a position it gets the first instance back rather than a new one.
     */
    private SparseArray<Fragment> fragments;

    public RecommendationPagerAdapter(Context context, FragmentManager fragmentManager) {
        super(fragmentManager);
        this.context = context;
        fragments = new SparseArray<>();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The title order must match the case order in getItem, or tabs will be labelled with the
        // wrong page.
        switch (position) {
            case 0:
                return context.getString(ResourceIds.tracks);
            case 1:
                return context.getString(ResourceIds.albums);
            case 2:
                return context.getString(ResourceIds.playlist);
            case 3:
                return context.getString(ResourceIds.radio);

            case 4:
                return context.getString(ResourceIds.flow);

            default:
                throw new IllegalArgumentException("Unsupported position : " + position);
        }
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                if (fragments.get(0) == null) {
                    // Pixel sizes are read from resources when the fragment is created, so they
                    // follow the current configuration at that moment.
                    fragments.put(
                            0,
                            DeezerRecommendationTracksFragment.newInstance(
                                    2,
                                    context.getResources().getDimensionPixelSize(Dimens.activity_soundcloud_user_container_height),
                                    context.getResources().getDimensionPixelSize(Dimens.activity_soundcloud_user_side_padding)
                            )
                    );
                }
                // Reads back from the cache so that the first call and later calls return the same
                // object.
                return fragments.get(0);

            case 1:
                if (fragments.get(1) == null) {
                    fragments.put(
                            1,
                            DeezerRecommendationAlbumsFragment.newInstance(
                                    2,
                                    context.getResources().getDimensionPixelSize(Dimens.activity_soundcloud_user_container_height),
                                    context.getResources().getDimensionPixelSize(Dimens.activity_soundcloud_user_side_padding)
                            )
                    );
                }
                return fragments.get(1);

            case 2:
                if (fragments.get(2) == null) {
                    fragments.put(
                            2,
                            DeezerRecommendationPlaylistsFragment.newInstance(
                                    2,
                                    context.getResources().getDimensionPixelSize(Dimens.activity_soundcloud_user_container_height),
                                    context.getResources().getDimensionPixelSize(Dimens.activity_soundcloud_user_side_padding)
                            )
                    );
                }
                return fragments.get(2);

            case 3:
                if (fragments.get(3) == null) {
                    fragments.put(
                            3,
                            DeezerRecommendationRadioFragment.newInstance(
                                    2,
                                    context.getResources().getDimensionPixelSize(Dimens.activity_soundcloud_user_container_height),
                                    context.getResources().getDimensionPixelSize(Dimens.activity_soundcloud_user_side_padding)
                            )
                    );
                }
                return fragments.get(3);

            case 4:
                if (fragments.get(4) == null) {
                    fragments.put(
                            4,
                            DeezerRecommendationFlowFragment.newInstance(
                                    2,
                                    context.getResources().getDimensionPixelSize(Dimens.activity_soundcloud_user_container_height),
                                    context.getResources().getDimensionPixelSize(Dimens.activity_soundcloud_user_side_padding)
                            )
                    );
                }
                return fragments.get(4);

            default:
                // Reached only if a caller asks for a position at or beyond getCount, or a
                // negative one.
                throw new IllegalArgumentException("Unsupported position : " + position);
        }
    }

    @Override
    public int getCount() {
        // Must equal the number of cases handled in getPageTitle and getItem; a larger value would
        // make the pager hit the exceptions.
        return 5;
    }
}
