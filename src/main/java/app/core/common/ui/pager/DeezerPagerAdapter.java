/*
 * Supplies the Deezer view pager with its tab fragments and titles. getCount() reads media library
 * item 2 as a DeezerProvider, and its login state sets how many positions the pager asks for.
 * getItem(int) builds each fragment the first time its position is requested, passing 2 and
 * padding read from resources, and keeps it in a per-position cache. getPageTitle(int) maps the
 * same positions to string resources. The count only shortens the list: a count of 2 exposes
 * positions 0 and 1 and nothing else.
 */
package app.core.common.ui.pager;

import android.content.Context;
import android.util.SparseArray;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.resources.Dimens;
import app.resources.ResourceIds;
import app.deezer.auth.DeezerAuth;
import app.deezer.auth.DeezerProvider;
import app.media.library.MediaLibrary;

import com.renvoza.core.fragments.streaming.AlbumForMeFragment;
import com.renvoza.core.fragments.streaming.ArtistForMeFragment;
import com.renvoza.core.fragments.streaming.FavoritedTrackForMeFragment;
import com.renvoza.core.fragments.streaming.PlaylistForMeFragment;
import com.renvoza.core.fragments.streaming.deezer.DeezerRecommandationFragment;
import com.renvoza.core.fragments.streaming.deezer.HistoryForMeFragment;
import com.renvoza.core.fragments.streaming.deezer.RadioForMeFragment;
import com.renvoza.core.fragments.streaming.deezer.TopChartsFragment;
import com.renvoza.core.fragments.streaming.deezer.TopRadiosFragment;

/**
 * Pager adapter for the Deezer tabs. Tab order is fixed by position, and getItem(int) and getPageTitle(int) must
 * use the same order: 0 top charts, 1 top radios, 2 recommendation, 3 favorites, 4 artists, 5
 * albums, 6 playlists, 7 history, 8 radios.
 */
public class DeezerPagerAdapter extends FragmentPagerAdapter {

    /**
     * Application context, taken in the constructor so the adapter keeps no reference to the
     * calling activity; used for dimension lookups and tab titles.
     */
    private Context appContext;

    /**
     * Fragments already built, keyed by pager position. getItem(int) fills it lazily and nothing
     * clears it, so each position returns the same instance for as long as this adapter lives.
     */
    private SparseArray<Fragment> fragmentCache;

    /**
     * Tab count when the Deezer user is not logged in. With 2, the pager shows only position 0
     * (top charts) and position 1 (top radios).
     */
    private int defaultTabCount = 2;

    /**
     * Tabs shown to a logged-in user; must equal the number of cases handled in getItem(int) and getPageTitle(int),
     * which is 9.
     */
    private int extendedTabCount = 9;

    public DeezerPagerAdapter(Context context, FragmentManager fragmentManager) {
        super(fragmentManager);

        appContext = context.getApplicationContext();
        fragmentCache = new SparseArray<>();
    }

    @Override
    public int getCount() {
        // Library index 2 is read and cast to DeezerProvider, so any other type stored there would
        // throw ClassCastException. A null item falls through to zero tabs.
        DeezerProvider deezerProvider = (DeezerProvider) MediaLibrary.getInstance().getItem(2);
        if (deezerProvider != null) {
            // The auth provider is cast to DeezerAuth: logged in gives 9 positions, otherwise 2.
            // The count is recomputed on every call, so a login change takes effect once the pager
            // asks again, for example after notifyDataSetChanged().
            return ((DeezerAuth) deezerProvider.getAuthProvider()).isLoggedIn() ? extendedTabCount : defaultTabCount;
        } else {
            // With no provider there are no tabs, so the pager never asks getItem(int) for a
            // position.
            return 0;
        }
    }

    @Override
    public Fragment getItem(int position) {
        // Every case follows the same pattern: build on a cache miss, store, then read back from
        // the cache. The first argument, 2, is the same value used as the library index in
        // getCount().
        switch (position) {
            case 0:
                if (fragmentCache.get(0) == null) {
                    fragmentCache.put(0, TopChartsFragment.newInstance(2,
                            appContext.getResources().getDimensionPixelSize(Dimens.lib_padding_top),
                            appContext.getResources().getDimensionPixelSize(Dimens.lib_padding_side)));
                }
                return fragmentCache.get(0);

            case 1:
                if (fragmentCache.get(1) == null) {
                    fragmentCache.put(1, TopRadiosFragment.newInstance(2,
                            appContext.getResources().getDimensionPixelSize(Dimens.lib_padding_top),
                            appContext.getResources().getDimensionPixelSize(Dimens.lib_padding_side)));
                }
                return fragmentCache.get(1);

            case 2:
                // Unlike the other tabs, the recommendation fragment gets 0 as its third argument
                // instead of the side padding.
                if (fragmentCache.get(2) == null) {
                    fragmentCache.put(2, DeezerRecommandationFragment.newInstance(2,
                            appContext.getResources().getDimensionPixelSize(Dimens.lib_padding_top)
                            , 0));
                }
                return fragmentCache.get(2);

            case 3:
                if (fragmentCache.get(3) == null) {
                    fragmentCache.put(3, FavoritedTrackForMeFragment.newInstance(2,
                            appContext.getResources().getDimensionPixelSize(Dimens.lib_padding_top),
                            appContext.getResources().getDimensionPixelSize(Dimens.lib_padding_side)));
                }
                return fragmentCache.get(3);

            case 4:
                if (fragmentCache.get(4) == null) {
                    fragmentCache.put(4, ArtistForMeFragment.newInstance(2,
                            appContext.getResources().getDimensionPixelSize(Dimens.lib_padding_top),
                            appContext.getResources().getDimensionPixelSize(Dimens.lib_padding_side)));
                }
                return fragmentCache.get(4);

            case 5:
                if (fragmentCache.get(5) == null) {
                    fragmentCache.put(5, AlbumForMeFragment.newInstance(2,
                            appContext.getResources().getDimensionPixelSize(Dimens.lib_padding_top),
                            appContext.getResources().getDimensionPixelSize(Dimens.lib_padding_side)));
                }
                return fragmentCache.get(5);

            case 6:
                if (fragmentCache.get(6) == null) {
                    fragmentCache.put(6, PlaylistForMeFragment.newInstance(2,
                            appContext.getResources().getDimensionPixelSize(Dimens.lib_padding_top),
                            appContext.getResources().getDimensionPixelSize(Dimens.lib_padding_side)));
                }
                return fragmentCache.get(6);

            case 7:
                if (fragmentCache.get(7) == null) {
                    fragmentCache.put(7, HistoryForMeFragment.newInstance(2,
                            appContext.getResources().getDimensionPixelSize(Dimens.lib_padding_top),
                            appContext.getResources().getDimensionPixelSize(Dimens.lib_padding_side)));
                }
                return fragmentCache.get(7);

            case 8:
                if (fragmentCache.get(8) == null) {
                    fragmentCache.put(8, RadioForMeFragment.newInstance(2,
                            appContext.getResources().getDimensionPixelSize(Dimens.lib_padding_top),
                            appContext.getResources().getDimensionPixelSize(Dimens.lib_padding_side)));
                }
                return fragmentCache.get(8);

            default:
                // Positions outside 0 to 8 throw. This can only happen if getCount() reports more
                // tabs than the cases handled here.
                throw new IllegalArgumentException("Unsupported position : " + position);

        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles are read from string resources on every call and are not cached like the
        // fragments.
        switch (position) {
            case 0:
                return appContext.getString(ResourceIds.fragment_top_charts);

            case 1:
                return appContext.getString(ResourceIds.fragment_top_radios);

            case 2:
                return appContext.getString(ResourceIds.fragment_recommendation);

            case 3:
                return appContext.getString(ResourceIds.fragment_favorites);

            case 4:
                return appContext.getString(ResourceIds.fragment_artists);

            case 5:
                return appContext.getString(ResourceIds.fragment_albums);

            case 6:
                return appContext.getString(ResourceIds.fragment_playlists);

            case 7:
                return appContext.getString(ResourceIds.fragment_history);

            case 8:
                return appContext.getString(ResourceIds.fragment_radios);

            default:
                throw new IllegalArgumentException("Unsupported position : " + position);
        }
    }
}
