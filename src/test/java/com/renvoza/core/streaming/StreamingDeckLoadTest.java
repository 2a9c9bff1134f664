package com.renvoza.core.streaming;

import android.content.Intent;
import android.widget.ListView;

import androidx.viewpager.widget.ViewPager;

import com.belberio.apps.renvoza.expert.R;
import com.renvoza.core.activities.library.AlbumActivity;
import com.renvoza.core.fragments.NavigationDrawerFragment;
import com.renvoza.core.models.MusicSourceNavigationDrawerItem;
import com.renvoza.core.receivers.NotificationTimerReceiver;
import com.renvoza.edjingexpert.deck.DeckScreen;
import com.renvoza.edjingexpert.library.ExpertLibraryActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;
import java.util.Arrays;

import app.dranera.TrackManager;
import app.media.library.MediaLibrary;
import app.playtime.PlayTimeTracker;
import app.resources.Ids;
import app.session.TrackUtils;
import app.deezer.auth.DeezerProvider;
import app.soundcloud.auth.SoundcloudSource;
import standin.soundcloud.SoundcloudServer;

import static com.renvoza.core.streaming.StreamingScreens.row;
import static com.renvoza.core.streaming.StreamingScreens.signInToDeezer;
import static com.renvoza.core.streaming.StreamingScreens.signInToSoundcloud;
import static com.renvoza.core.streaming.StreamingScreens.tab;
import static com.renvoza.core.streaming.StreamingScreens.titles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** From the deck screen: the library, a streaming source picked in its drawer, a track tapped there ends loaded on the deck; an album page lists its tracks. */
@RunWith(RobolectricTestRunner.class)
public class StreamingDeckLoadTest extends DeckScreen {
    private ActivityController<ExpertLibraryActivity> library;
    private ActivityController<AlbumActivity> album;

    @After
    public void closeLibrary() {
        if (album != null && !album.get().isDestroyed()) album.pause().stop().destroy();
        // the session stores outlive the test's application
        ((DeezerProvider) MediaLibrary.getInstance().getItem(2)).getAuthProvider().logout(library.get());
        ((SoundcloudSource) MediaLibrary.getInstance().getItem(3)).getConnection().logout(library.get());
        if (!library.get().isDestroyed()) library.pause().stop().destroy();
    }

    /** Deck A's cover opens the library for a result; its drawer shows the source's page. */
    private ExpertLibraryActivity openSource(int sourceId) throws Exception {
        // a tap within 600 ms of the last one counts as a repeat; the last one may be an earlier test's
        Field lastClick = TrackUtils.class.getDeclaredField("lastClickTime");
        lastClick.setAccessible(true);
        lastClick.setLong(null, Long.MIN_VALUE / 2);
        screen.findViewById(R.id.platineSpectrumSmallCoverDeckA).performClick();
        ShadowActivity.IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(ExpertLibraryActivity.REQUEST_CODE, request.requestCode);
        library = Robolectric.buildActivity(ExpertLibraryActivity.class, request.intent).setup();
        ((NavigationDrawerFragment) library.get().getSupportFragmentManager().findFragmentById(Ids.navigation_drawer))
                .selectItemById(MusicSourceNavigationDrawerItem.ID, sourceId);
        idle();
        return library.get();
    }

    /** The tap loads the track and closes the library with its result; the deck gets the downloaded file. */
    private void tapLoads(ExpertLibraryActivity library, ListView list, String title) {
        row(list, Ids.row_track_library_title, title).performClick();
        assertTrue(library.isFinishing());
        assertEquals(-10, shadowOf(library).getResultCode());
        assertEquals(title, TrackManager.getInstance(application).getLoadedTrack(0).getTrackName());
        waitFor(() -> deck(0).isLoaded() && deck(0).isComputationComplete());
    }

    @Test
    public void aDeezerFavouriteTappedInTheLibraryLoadsOnTheDeck() throws Exception {
        ExpertLibraryActivity library = openSource(2);
        signInToDeezer(library);
        ViewPager tabs = library.findViewById(Ids.view_pager);
        ListView favourites = tab(tabs, 3);
        StreamingScreens.await(() -> titles(favourites, Ids.row_track_library_title).size() == 3);
        // the sign-in asks for the user in the background: a tap before the answer gets the preview
        DeezerProvider deezer = (DeezerProvider) MediaLibrary.getInstance().getItem(2);
        StreamingScreens.await(() -> !deezer.fetchUser().getResultList().isEmpty());
        tapLoads(library, favourites, titles(favourites, Ids.row_track_library_title).get(0));
        // the signed-in user's full-track status gives the full stream (4 s), not the 2 s preview,
        // once it has replaced the deck's first-run sample
        waitFor(() -> deck(0).getDurationMilliseconds() == 4000);
    }

    @Test
    public void aRecommendedDeezerTracksMenuAddsItToTheQueue() throws Exception {
        ExpertLibraryActivity library = openSource(2);
        signInToDeezer(library);
        // added and taken out the same way, so that no saved queue outlives the test
        StreamingScreens.queueAndUnqueueTheFirstRecommendedTrack(library);
    }

    @Test
    public void aDeezerAlbumOfTheAlbumsTabOpensWithItsTracks() throws Exception {
        ExpertLibraryActivity library = openSource(2);
        signInToDeezer(library);
        ListView albums = tab(library.findViewById(Ids.view_pager), 5);
        row(albums, Ids.row_album_library_title, "Slow Tides").performClick();
        Intent next = StreamingScreens.next(library);
        assertEquals(AlbumActivity.class.getName(), next.getComponent().getClassName());
        album = Robolectric.buildActivity(AlbumActivity.class, next).setup();
        ListView tracks = album.get().findViewById(Ids.activity_album_list_view);
        // the stand-in answers on its own thread, after the page has shown
        StreamingScreens.await(() -> titles(tracks, Ids.row_track_number_title).size() == 3);
        assertEquals(Arrays.asList("Signal Song", "River Dance", "Glass Night"), titles(tracks, Ids.row_track_number_title));
    }

    @Test
    public void aSoundcloudLikeTappedInTheLibraryLoadsOnTheDeck() throws Exception {
        ExpertLibraryActivity library = openSource(3);
        ListView likes = tab(signInToSoundcloud(library), 1);
        StreamingScreens.await(() -> titles(likes, Ids.row_track_library_title).size() == 3);
        tapLoads(library, likes, "Golden Hour");

        // played on the deck, SoundCloud hears of it. The play-time tracker outlives the test's
        // decks: it registers on the current ones at a deck time update, as at the first one
        Field sourceReady = Class.forName("app.playtime.PlayTimeTrackerImpl").getDeclaredField("sourceReady");
        sourceReady.setAccessible(true);
        sourceReady.setBoolean(PlayTimeTracker.PlayTimeTrackerHolder.getInstance(application), false);
        NotificationTimerReceiver.sendTimeDeckUpdate(application, 0, 0);
        idle();
        screen.findViewById(R.id.platineLeftBandButtonPlayerDeckA).performClick();
        waitFor(() -> SoundcloudServer.getInstance().getBeacons().stream().anyMatch(b -> b.contains("action=play")));
    }
}
