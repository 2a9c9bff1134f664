package app.soundcloud;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;

import com.belberio.android.sdk.multisource.soundcloud.oauth.ConnectionActivity;
import com.belberio.android.sdk.multisource.soundcloud.oauth.SessionStore;
import com.sdk.android.djit.datamodels.Data;
import com.sdk.android.djit.datamodels.Track;
import com.sdk.android.djit.datamodels.User;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.FileInputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.media.library.MediaLibrary;
import app.soundcloud.auth.SoundcloudConnection;
import app.soundcloud.auth.SoundcloudSource;
import app.util2.ProgressNotifier;
import music.provider.MusicSource;
import music.provider.MusicSourceListener;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * SoundCloud (source 3 of the application's MediaLibrary) against its stand-in server on
 * 127.0.0.1: search, sign-in, the signed-in user's lists, a user's page, a track handed to a deck.
 */
@RunWith(RobolectricTestRunner.class)
public class SoundcloudJobsTest {
    private SoundcloudSource source;
    private final Heard heard = new Heard();

    @Before
    public void registerListener() {
        source = (SoundcloudSource) MediaLibrary.getInstance().getItem(3);
        source.register(heard);
    }

    @After
    public void signOut() {
        source.unregister(heard);
        source.getConnection().logout(null);
    }

    @Test
    public void searchFindsTracksByTitleOrArtist() {
        assertEquals(1, source.searchTracks("hour", 0).getResultCode());
        await(() -> heard.searched != null);
        assertEquals(Arrays.asList("Golden Hour"), names(heard.searched.getResultList()));

        source.searchTracks("sunrise collective", 0);
        await(() -> heard.searched.getResultList().size() == 3);
    }

    @Test
    public void signInThenListMyLikes() throws Exception {
        signIn();
        assertTrue(source.getConnection().isLoggedIn());
        assertTrue(source.getConnection().isGoUser());

        source.getMyFavoriteTracks(0);
        await(() -> heard.myFavorites != null);
        assertEquals(Arrays.asList("Golden Hour", "Deep Groove", "Owl Call"),
                names(heard.myFavorites.getResultList()));
    }

    @Test
    public void userPageListsTheUsersTracksAndPlaylists() {
        source.getUserTracks("soundcloud:users:3", 0);
        source.getPlaylistsForUser("soundcloud:users:3", 0);
        await(() -> heard.userTracks != null && heard.userPlaylists != null);
        assertEquals(Arrays.asList("Morning Haze", "Golden Hour", "Sunrise Dub"),
                names(heard.userTracks.getResultList()));
        assertEquals(Arrays.asList("Sunrise Sets"), names(heard.userPlaylists.getResultList()));
    }

    @Test
    public void followingListOfTheSignedInUser() throws Exception {
        signIn();
        source.getFollowings(0);
        await(() -> heard.followings != null);
        assertEquals(Arrays.asList("Night Owl", "Sunrise Collective"), names(heard.followings.getResultList()));
        assertEquals(2, heard.followings.getResultCode());
    }

    @Test
    public void chosenTrackFileReachesTheDeckLoader() throws Exception {
        source.getTrackForId("soundcloud:tracks:401");
        await(() -> heard.track != null);
        Track track = heard.track.getResultList().get(0);

        // The deck's loader (TrackManager hands each deck a ProgressNotifier): the completed
        // download comes as a scanned file, a failure as completion without a file.
        final File[] loaded = {null};
        final boolean[] failed = {false};
        ProgressNotifier deckLoader = new ProgressNotifier(0);
        deckLoader.addListener(new ProgressNotifier.ScanListener() {
            @Override public void onComplete(int code) { failed[0] = true; }
            @Override public void onProgress(long count, long total, int code) { }
            @Override public void onFileRemoved(File file, int code) { loaded[0] = file; }
            @Override public void onFileAdded(File file, int code) { }
        });
        source.getTrackFile(track, deckLoader);
        await(() -> loaded[0] != null || failed[0]);
        assertFalse(failed[0]);

        byte[] head = new byte[12];
        try (FileInputStream in = new FileInputStream(loaded[0])) {
            assertEquals(12, in.read(head));
        }
        assertEquals("RIFF", new String(head, 0, 4, "US-ASCII"));
        assertEquals("WAVE", new String(head, 8, 4, "US-ASCII"));
    }

    @Test
    public void trackWithoutStreamTellsTheDeckLoaderItFailed() {
        final boolean[] failed = {false};
        ProgressNotifier deckLoader = new ProgressNotifier(1);
        deckLoader.addListener(new ProgressNotifier.ScanListener() {
            @Override public void onComplete(int code) { failed[0] = code == 1; }
            @Override public void onProgress(long count, long total, int code) { }
            @Override public void onFileRemoved(File file, int code) { }
            @Override public void onFileAdded(File file, int code) { }
        });
        com.belberio.android.sdk.multisource.soundcloud.model.soundcloud.SoundcloudTrack unknown =
                new com.google.gson.Gson().fromJson("{\"urn\":\"soundcloud:tracks:999\"}",
                        com.belberio.android.sdk.multisource.soundcloud.model.soundcloud.SoundcloudTrack.class);
        source.getTrackFile(unknown, deckLoader);
        await(() -> failed[0]);
    }

    @Test
    public void refusedSignInLeavesTheSessionSignedOut() {
        final boolean[] failure = {false};
        source.getConnection().addListener(new SoundcloudConnection.SoundcloudListener() {
            @Override public void onNonGoUser() { }
            @Override public void onGoUser() { }
            @Override public void onLogout() { }
            @Override public void onFailure() { failure[0] = true; }
        });
        assertTrue(source.getConnection().onActivityResult(12, 1, null));
        assertTrue(failure[0]);
        assertFalse(source.getConnection().isLoggedIn());
        assertEquals(null, SessionStore.getInstance().getRefreshToken());
    }

    /**
     * The sign-in as the program runs it: the library asks the connection to log in, the
     * connection screen opens the sign-in page, the page sends the browser to the redirect URI
     * with a code (the test plays the browser: Robolectric's WebView loads nothing), the screen
     * trades the code for a token and hands it back, the connection fetches the account.
     */
    private void signIn() throws Exception {
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        final boolean[] goUser = {false};
        SoundcloudConnection connection = source.getConnection();
        connection.addListener(new SoundcloudConnection.SoundcloudListener() {
            @Override public void onNonGoUser() { }
            @Override public void onGoUser() { goUser[0] = true; }
            @Override public void onLogout() { }
            @Override public void onFailure() { }
        });
        connection.login(host.get());

        ShadowActivity.IntentForResult request = shadowOf(host.get()).getNextStartedActivityForResult();
        assertEquals(ConnectionActivity.class.getName(), request.intent.getComponent().getClassName());
        ConnectionActivity screen = Robolectric.buildActivity(ConnectionActivity.class, request.intent).setup().get();
        WebView webView = screen.findViewById(app.soundcloud.auth.ViewIdConstants.sndcld_activity_connection_webview);
        ShadowWebView browser = shadowOf(webView);

        HttpURLConnection page = (HttpURLConnection) new URL(browser.getLastLoadedUrl()).openConnection();
        page.setInstanceFollowRedirects(false);
        assertEquals(302, page.getResponseCode());
        String redirect = page.getHeaderField("Location");
        assertTrue(browser.getWebViewClient().shouldOverrideUrlLoading(webView, redirect));

        await(screen::isFinishing);
        ShadowActivity shadowScreen = shadowOf(screen);
        assertEquals(2, shadowScreen.getResultCode());
        Intent result = shadowScreen.getResultIntent();
        assertTrue(connection.onActivityResult(request.requestCode, shadowScreen.getResultCode(), result));
        await(() -> goUser[0]);
    }

    private static void await(BooleanSupplier condition) {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("condition reached in time", condition.getAsBoolean());
    }

    private static List<String> names(List<? extends Data> items) {
        List<String> names = new ArrayList<>();
        for (Data item : items) {
            names.add(item instanceof Track ? ((Track) item).getTrackName()
                    : item instanceof User ? ((User) item).getName()
                    : ((com.sdk.android.djit.datamodels.Playlist) item).getPlaylistName());
        }
        return names;
    }

    private static final class Heard extends MusicSourceListener {
        MusicSource.MusicSourceSearchCallback<Track> searched;
        MusicSource.MusicSourceSearchCallback<Track> myFavorites;
        MusicSource.MusicSourceSearchCallback<Track> userTracks;
        MusicSource.MusicSourceSearchCallback<com.sdk.android.djit.datamodels.Playlist> userPlaylists;
        MusicSource.Result<User> followings;
        music.provider.ImageLoader.MusicSourceSearchCallback<Track> track;

        @Override public void onTracksSearched(MusicSource.MusicSourceSearchCallback<Track> results) { searched = results; }
        @Override public void onMyFavoritesLoaded(MusicSource.MusicSourceSearchCallback<Track> results) { myFavorites = results; }
        @Override public void onUserTracksLoaded(MusicSource.MusicSourceSearchCallback<Track> results) { userTracks = results; }
        @Override public void onUserPlaylistsLoaded(MusicSource.MusicSourceSearchCallback<com.sdk.android.djit.datamodels.Playlist> results) { userPlaylists = results; }
        @Override public void onFollowingsLoaded(MusicSource.Result<User> results) { followings = results; }
        @Override public void onTrackLoaded(music.provider.ImageLoader.MusicSourceSearchCallback<Track> results) { track = results; }
    }
}
