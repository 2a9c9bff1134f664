/*
 * Supplies the local library view pager with list fragments for tracks, artists, albums and
 * playlists, plus a fifth mix tab only when the source type is 0 and auto-play is off.
 * getItem(int) lazily builds each fragment using the source type passed to the constructor and
 * caches it by position. getPageTitle(int) follows the same position order. setPrimaryItem tells
 * the current page's fragment to refresh its content.
 */
package app.core.common.ui.pager;

import android.content.Context;
import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.resources.Dimens;
import app.resources.PlaybackState;
import app.resources.ResourceIds;

import com.renvoza.core.fragments.AbstractContentFragment;
import com.renvoza.core.fragments.commons.AlbumListFragment;
import com.renvoza.core.fragments.commons.ArtistListFragment;
import com.renvoza.core.fragments.commons.PlaylistListFragment;
import com.renvoza.core.fragments.commons.TrackListFragment;
import com.renvoza.core.fragments.streaming.edjingmix.MixLibraryFragment;

public class LibraryPagerAdapter extends FragmentPagerAdapter {

    protected final Context appContext;

    /**
     * Source id passed to the list fragments at positions 0 to 3; the value 0 also unlocks the
     * fifth tab in getCount().
     */
    protected final int sourceType;

    private SparseArray<Fragment> fragmentCache;

    public LibraryPagerAdapter(Context context, int forSourceId, FragmentManager fragmentManager) {
        super(fragmentManager);

        appContext = context.getApplicationContext();
        sourceType = forSourceId;
        // An initial capacity of 5 matches the largest tab count getCount() can return.
        fragmentCache = new SparseArray<>(5);
    }

    @Override
    public int getCount() {
        // Auto-play is checked first, so it caps the pager at 4 tabs even when sourceType is 0.
        // For example, sourceType 0 gives 4 tabs with auto-play on and 5 with it off.
        if (PlaybackState.isAutoPlay()) {
            return 4;
        } else if (sourceType == 0) {
            return 5;
        } else {
            return 4;
        }
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // The superclass call runs first, so the standard primary-item handling is done before the
        // fragment is notified. onContentChanged() then runs on every setPrimaryItem call, not
        // only when the page changes, and only for fragments that extend AbstractContentFragment.
        super.setPrimaryItem(container, position, object);

        if (object instanceof AbstractContentFragment) {
            ((AbstractContentFragment) object).onContentChanged();
        }
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:

                if (fragmentCache.get(0) == null) {
                    // Positions 0 to 3 share one shape: sourceType, a null second argument, then
                    // the top and side padding in pixels.
                    fragmentCache.put(0, TrackListFragment.newInstance(
                            sourceType,
                            null,
                            appContext.getResources().getDimensionPixelSize(Dimens.lib_padding_top),
                            appContext.getResources().getDimensionPixelSize(Dimens.lib_padding_side)
                    ));
                }
                return fragmentCache.get(0);


            case 1:

                if (fragmentCache.get(1) == null) {
                    fragmentCache.put(1, ArtistListFragment.newInstance(
                            sourceType,
                            null,
                            appContext.getResources().getDimensionPixelSize(Dimens.lib_padding_top),
                            appContext.getResources().getDimensionPixelSize(Dimens.lib_padding_side)
                    ));
                }
                return fragmentCache.get(1);

            case 2:

                if (fragmentCache.get(2) == null) {
                    fragmentCache.put(2, AlbumListFragment.newInstance(
                            sourceType,
                            null,
                            appContext.getResources().getDimensionPixelSize(Dimens.lib_padding_top),
                            appContext.getResources().getDimensionPixelSize(Dimens.lib_padding_side)
                    ));
                }
                return fragmentCache.get(2);

            case 3:
                if (fragmentCache.get(3) == null) {
                    fragmentCache.put(3, PlaylistListFragment.newInstance(
                            sourceType,
                            null,
                            appContext.getResources().getDimensionPixelSize(Dimens.lib_padding_top),
                            appContext.getResources().getDimensionPixelSize(Dimens.lib_padding_side)
                    ));
                }
                return fragmentCache.get(3);

            case 4:
                if (fragmentCache.get(4) == null) {
                    // The mix tab ignores sourceType and always passes 1. It is reachable only
                    // when getCount() returns 5.
                    fragmentCache.put(4, MixLibraryFragment.newInstance(
                            1,
                            appContext.getResources().getDimensionPixelSize(Dimens.lib_padding_top),
                            appContext.getResources().getDimensionPixelSize(Dimens.lib_padding_side)
                    ));
                }
                return fragmentCache.get(4);

            default:
                // Position 4 is still accepted here when getCount() returns 4; any position above
                // 4 throws.
                throw new IllegalArgumentException("Unsupported position : " + position);

        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Title order must match getItem(int); position 4 shows the mix source name.
        switch (position) {
            case 0:
                return appContext.getString(ResourceIds.tracks);

            case 1:
                return appContext.getString(ResourceIds.artists);

            case 2:
                return appContext.getString(ResourceIds.albums);

            case 3:
                return appContext.getString(ResourceIds.playlist);

            case 4:
                return appContext.getString(ResourceIds.music_source_name_edjingmix);

            default:
                throw new IllegalArgumentException("Unsupported position : " + position);
        }
    }
}
