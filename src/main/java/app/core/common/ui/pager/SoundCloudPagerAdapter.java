/*
 * Supplies the SoundCloud view pager with six tab fragments and their titles. getCount() reads
 * media library item 3 as a SoundcloudSource and reports all six tabs only when its connection
 * says isGoUser(), otherwise none, so there is no partial tab set. getItem(int) and
 * getPageTitle(int) map the same six positions to fragments and string resources, passing 3 and
 * the resource padding to each fragment.
 */
package app.core.common.ui.pager;

import android.content.Context;
import android.util.SparseArray;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.resources.Dimens;
import app.resources.ResourceIds;
import app.media.library.MediaLibrary;
import app.soundcloud.auth.SoundcloudSource;

import com.renvoza.core.fragments.streaming.FavoritedTrackForMeFragment;
import com.renvoza.core.fragments.streaming.PlaylistForMeFragment;
import com.renvoza.core.fragments.streaming.TracksForMeFragment;
import com.renvoza.core.fragments.streaming.soundcloud.FollowerUserForMeFragment;
import com.renvoza.core.fragments.streaming.soundcloud.FollowingUserForMeFragment;
import com.renvoza.core.fragments.streaming.soundcloud.TrackActivitiesFragment;

/**
 * Pager adapter for the SoundCloud tabs. Position order must match in getItem(int) and getPageTitle(int): 0
 * playlists, 1 likes, 2 followings, 3 followers, 4 stream, 5 tracks.
 */
public class SoundCloudPagerAdapter extends FragmentPagerAdapter {

    /**
     * Application context, so the adapter keeps no reference to the activity that created it.
     */
    private Context appContext;

    /**
     * Per-position fragment cache. Entries are added on the first getItem(int) call for a position
     * and never removed.
     */
    private SparseArray<Fragment> fragmentCache;

    public SoundCloudPagerAdapter(Context context, FragmentManager fragmentManager) {
        super(fragmentManager);

        appContext = context.getApplicationContext();
        fragmentCache = new SparseArray<>();
    }

    @Override
    public int getCount() {
        // The cast assumes library item 3 is a SoundcloudSource. A null item yields zero tabs
        // rather than an exception.
        SoundcloudSource soundCloudSource = (SoundcloudSource) MediaLibrary.getInstance().getItem(3);
        // The null test must come first because it guards the getConnection() call. A present
        // source whose connection is not a Go user also gives 0 tabs, not 6.
        if (soundCloudSource != null
                && soundCloudSource.getConnection().isGoUser()) {
            // All six positions appear at once; getItem(int) and getPageTitle(int) each handle
            // exactly positions 0 to 5.
            return 6;
        } else {
            return 0;
        }
    }

    /**
     * Each fragment is created lazily and cached per position. It is built for source 3, the same
     * library item that getCount() reads.
     */
    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                // The padding resource lookups run only on a cache miss; later calls for the same
                // position just read the cache.
                if (fragmentCache.get(0) == null) {
                    fragmentCache.put(0, PlaylistForMeFragment.newInstance(3,
                            appContext.getResources().getDimensionPixelSize(Dimens.lib_padding_top),
                            appContext.getResources().getDimensionPixelSize(Dimens.lib_padding_side)));
                }
                return fragmentCache.get(0);

            case 1:
                if (fragmentCache.get(1) == null) {
                    fragmentCache.put(1, FavoritedTrackForMeFragment.newInstance(3,
                            appContext.getResources().getDimensionPixelSize(Dimens.lib_padding_top),
                            appContext.getResources().getDimensionPixelSize(Dimens.lib_padding_side)));
                }
                return fragmentCache.get(1);

            case 2:
                if (fragmentCache.get(2) == null) {
                    fragmentCache.put(2, FollowingUserForMeFragment.newInstance(3,
                            appContext.getResources().getDimensionPixelSize(Dimens.lib_padding_top),
                            appContext.getResources().getDimensionPixelSize(Dimens.lib_padding_side)));
                }
                return fragmentCache.get(2);

            case 3:
                if (fragmentCache.get(3) == null) {
                    fragmentCache.put(3, FollowerUserForMeFragment.newInstance(3,
                            appContext.getResources().getDimensionPixelSize(Dimens.lib_padding_top),
                            appContext.getResources().getDimensionPixelSize(Dimens.lib_padding_side)));
                }
                return fragmentCache.get(3);

            case 4:
                if (fragmentCache.get(4) == null) {
                    fragmentCache.put(4, TrackActivitiesFragment.newInstance(3,
                            appContext.getResources().getDimensionPixelSize(Dimens.lib_padding_top),
                            appContext.getResources().getDimensionPixelSize(Dimens.lib_padding_side)));
                }
                return fragmentCache.get(4);

            case 5:
                if (fragmentCache.get(5) == null) {
                    fragmentCache.put(5, TracksForMeFragment.newInstance(3,
                            appContext.getResources().getDimensionPixelSize(Dimens.lib_padding_top),
                            appContext.getResources().getDimensionPixelSize(Dimens.lib_padding_side)));
                }
                return fragmentCache.get(5);

            default:
                // Reached only if the pager asks for a position beyond the six that getCount() can
                // report.
                throw new IllegalArgumentException("Unsupported position : " + position);
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles are read from resources on every call and are not cached like the fragments.
        switch (position) {
            case 0:
                return appContext.getString(ResourceIds.fragment_playlists);

            case 1:
                return appContext.getString(ResourceIds.fragment_likes);

            case 2:
                return appContext.getString(ResourceIds.fragment_followings);

            case 3:
                return appContext.getString(ResourceIds.fragment_followers);

            case 4:
                return appContext.getString(ResourceIds.fragment_stream);

            case 5:
                return appContext.getString(ResourceIds.fragment_tracks);

            default:
                throw new IllegalArgumentException("Unsupported position : " + position);
        }
    }
}
