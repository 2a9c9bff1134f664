package app.deezer;

import android.content.Context;

import com.belberio.android.sdk.soundsystem.library.deck.SSDeck;
import com.belberio.android.sdk.soundsystem.library.deck.SSDeckController;
import com.belberio.android.sdk.soundsystem.library.event.SSLoadTrackObserver;
import com.belberio.android.sdk.soundsystem.library.soundsystem.SoundSystem;
import com.belberio.android.sdk.soundsystem.library.utils.SSDeviceFeature;
import com.belberio.android.sdk.soundsystem.library.utils.initializer.SoundSystemInitializer;
import com.sdk.android.djit.datamodels.Track;
import com.sdk.android.djit.datamodels.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.deezer.auth.DeezerAuth;
import app.deezer.auth.DeezerProvider;
import app.media.library.MediaLibrary;
import app.util2.ProgressNotifier;
import com.belberio.android.sdk.multisource.deezer.model.DeezerUser;
import music.provider.MusicSource;
import music.provider.MusicSourceListener;

import static app.deezer.DeezerCatalogueTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * A Deezer track picked for a deck: the deck's download notifier gets the full track (signed-in
 * user with a full-track status) from the partner endpoint, and the deck loads the file, as the
 * deck screen's download listener does.
 */
@RunWith(RobolectricTestRunner.class)
public class DeezerDeckLoadTest {

    @Test
    public void aChosenTrackEndsLoadedOnADeck() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        DeezerProvider source = (DeezerProvider) MediaLibrary.getInstance().getItem(2);
        DeezerAuth auth = (DeezerAuth) source.getAuthProvider();
        android.app.Activity host = DeezerSignInTest.signIn(auth);

        List<MusicSource.MusicSourceSearchCallback<User>> users = new ArrayList<>();
        List<MusicSource.MusicSourceSearchCallback<Track>> tracks = new ArrayList<>();
        source.register(new MusicSourceListener() {
            @Override
            public void onUserResult(MusicSource.MusicSourceSearchCallback<User> results) {
                users.add(results);
            }

            @Override
            public void onTracksForAlbumResult(MusicSource.MusicSourceSearchCallback<Track> results) {
                tracks.add(results);
            }
        });
        source.fetchUser();
        source.getTracksForAlbum("30", 0);
        await(() -> !users.isEmpty() && !tracks.isEmpty());
        assertEquals("2", ((DeezerUser) users.get(0).getResultList().get(0)).getStatus());
        Track track = tracks.get(0).getResultList().get(1);

        if (!SoundSystem.isSoundSystemStarted()) {
            SSDeviceFeature.init(context);
            SoundSystem.getInstance().init(SoundSystemInitializer.getDefaultSoundSystemInitializer(), false);
            SoundSystem.getInstance().resume();
        }
        SSDeckController deck = new SSDeckController(context, 0);
        SSDeck.getInstance().subscribeController(deck);
        List<Boolean> loaded = new ArrayList<>();
        deck.getSSDeckControllerCallbackManager().addLoadTrackObserver(new SSLoadTrackObserver() {
            @Override
            public void onTrackLoaded(boolean isLoaded, SSDeckController controller) {
                loaded.add(isLoaded);
            }

            @Override
            public void onTrackUnloaded(boolean isUnloaded, SSDeckController controller) {
            }

            @Override
            public void onTrackLoadFailed(SSDeckController controller, int code, String message, String path) {
                loaded.add(false);
            }
        });

        ProgressNotifier deckLoader = new ProgressNotifier(0);
        List<Long> progress = new ArrayList<>();
        deckLoader.addListener(new ProgressNotifier.ScanListener() {
            @Override public void onComplete(int code) { loaded.add(false); }
            @Override public void onProgress(long count, long total, int code) { progress.add(count); }
            @Override public void onFileAdded(File file, int code) { }
            @Override public void onFileRemoved(File file, int code) {
                deck.loadFile(file.getAbsolutePath(), "", null);
            }
        });
        assertNull(source.getTrackFile(track, deckLoader));
        await(() -> !loaded.isEmpty());

        assertEquals(List.of(true), loaded);
        assertTrue(deck.isLoaded());
        assertTrue(!progress.isEmpty());
        // the deck analyses what it loaded
        await(deck::isComputationComplete);
        // The engine outlives the test's application: leave the deck empty (a failed load unloads it).
        deck.loadFile(new File(context.getCacheDir(), "none.wav").getAbsolutePath(), "", null);
        await(() -> loaded.size() == 2);
        SSDeck.getInstance().unsubscribeController(deck);
        // The session store outlives the test's application: leave it signed out.
        auth.logout(host);
    }
}
