package com.renvoza.core.streaming;

import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import androidx.viewpager.widget.ViewPager;

import com.belberio.android.sdk.multisource.deezer.oauth.SessionStore;
import com.renvoza.core.activities.library.PlaylistActivity;
import com.renvoza.core.activities.library.RadioActivity;
import com.renvoza.core.activities.library.deezer.TopChartsActivity;
import com.renvoza.core.fragments.streaming.deezer.DeezerLibraryFragment;
import com.sdk.android.djit.datamodels.Data;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.deezer.auth.DeezerProvider;
import app.media.library.MediaLibrary;
import app.resources.Ids;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Deezer page of the library: sign-in from its menu, its tabs from the stand-in, radios, charts, sign-out. */
@RunWith(RobolectricTestRunner.class)
public class DeezerLibraryTest extends StreamingScreens {
    private ViewPager pager;

    @After
    public void signOut() {
        // the session store outlives the test's application
        ((DeezerProvider) MediaLibrary.getInstance().getItem(2)).getAuthProvider().logout(library);
    }

    private void openDeezer() {
        DeezerLibraryFragment page = (DeezerLibraryFragment) openLibrary(2);
        pager = page.getView().findViewById(Ids.view_pager);
    }

    @Test
    public void signInFromThePageShowsTheSignedInTabs() throws Exception {
        openDeezer();
        assertEquals(2, pager.getAdapter().getCount());
        signInToDeezer(library);
        assertEquals(9, pager.getAdapter().getCount());
        // the menu offers the signed-in user's items
        assertNotNull(shadowOf(library).getOptionsMenu().findItem(Ids.menu_library_action_settings_logout_deezer));
    }

    @Test
    public void favouritesTabListsTheUsersTracks() throws Exception {
        openDeezer();
        signInToDeezer(library);
        ListView favourites = tab(pager, 3);
        await(() -> titles(favourites, Ids.row_track_library_title).size() == 3);
    }

    @Test
    public void aRadioOfTheRadiosTabOpensWithItsTracks() {
        openDeezer();
        ListView radios = tab(pager, 1);
        row(radios, Ids.row_radio_library_name, "Rock Radio").performClick();
        RadioActivity radio = open(RadioActivity.class, next(library));
        ListView tracks = radio.findViewById(Ids.activity_playlist_list_view);
        // its first page of tracks
        await(() -> tracks.getChildCount() > 0);
        assertEquals(Arrays.asList("Night Song", "Ember Dance", "Signal Night", "Harbor Song", "Lantern Dance"),
                titles(tracks, Ids.row_track_library_title));
    }

    @Test
    public void theRecommendationsTabPagesEachListFromItsOwnCount() throws Exception {
        openDeezer();
        signInToDeezer(library);
        pager.setCurrentItem(2, false);
        idle();
        GridView grid = pager.findViewById(Ids.fragment_recommendations_grid);
        // scrolled to its end until the four lists are in (6 recommended tracks, 4 albums, 1
        // playlist, the 15 flow tracks in 3 pages of 5), then on: no more comes
        await(() -> {
            grid.setSelection(grid.getCount() - 1);
            return grid.getCount() >= 26;
        });
        for (int i = 0; i < 10; i++) {
            grid.setSelection(grid.getCount() - 1);
            Thread.sleep(20);
            idle();
        }
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < grid.getCount(); i++) {
            ids.add(((Data) grid.getAdapter().getItem(i)).getDataId());
        }
        Collections.sort(ids);
        // the tracks of the favourites' albums that are not favourites, each track but the
        // favourites (101, 104, 113), the albums and the playlist not held
        List<String> expected = new ArrayList<>(Arrays.asList("100", "102", "103", "105", "112", "114",
                "10", "20", "21", "31", "500"));
        for (int id = 100; id <= 117; id++) {
            if (id != 101 && id != 104 && id != 113) expected.add(String.valueOf(id));
        }
        Collections.sort(expected);
        assertEquals(expected, ids);
    }

    @Test
    public void aPlaylistOfThePlaylistsTabOpensWithItsTracks() throws Exception {
        openDeezer();
        signInToDeezer(library);
        row(tab(pager, 6), Ids.transition_playlist_name, "Morning Run").performClick();
        ListView tracks = open(PlaylistActivity.class, next(library)).findViewById(Ids.activity_playlist_list_view);
        await(() -> titles(tracks, Ids.row_editable_playlist_track_title).size() == 4);
    }

    @Test
    public void aGenreOfTheChartsTabOpensItsTopCharts() {
        openDeezer();
        ListView genres = tab(pager, 0);
        row(genres, Ids.row_genre_name, "Pop").performClick();
        TopChartsActivity charts = open(TopChartsActivity.class, next(library));
        ListView first = tab(charts.findViewById(Ids.fragment_music_source_view_pager), 0);
        assertTrue(first.getChildCount() > 0);
    }

    @Test
    public void signOutFromTheMenuClearsTheToken() throws Exception {
        openDeezer();
        signInToDeezer(library);
        assertTrue(shadowOf(library).clickMenuItem(Ids.menu_library_action_settings_logout_deezer));
        // a frame may come before the library replaces the page
        pager.requestLayout();
        pager.measure(View.MeasureSpec.makeMeasureSpec(pager.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(pager.getHeight(), View.MeasureSpec.EXACTLY));
        idle();
        assertNull(SessionStore.getInstance().getAccessToken());
        assertFalse(((DeezerProvider) MediaLibrary.getInstance().getItem(2)).getAuthProvider().isLoggedIn());
        DeezerLibraryFragment page = (DeezerLibraryFragment) page();
        assertEquals(2, ((ViewPager) page.getView().findViewById(Ids.view_pager)).getAdapter().getCount());
    }
}
