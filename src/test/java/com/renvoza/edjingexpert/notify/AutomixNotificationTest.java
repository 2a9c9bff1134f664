package com.renvoza.edjingexpert.notify;

import android.app.Notification;
import android.content.Intent;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.android.providers.media.MediaProvider;
import com.belberio.apps.renvoza.expert.R;
import com.renvoza.edjingexpert.activities.DraneraActivityApp;
import com.renvoza.edjingexpert.deck.DeckScreen;
import com.renvoza.edjingexpert.services.PlaybackServiceApp;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowService;

import java.lang.reflect.Field;

import app.cache.LocalSource;
import app.dranera.DraneraManager;
import app.dranera.QueueManager;
import app.dranera.TrackManager;
import app.media.library.MediaLibrary;
import app.util2.RemoteControlManager;
import testing.AudioFiles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The automix screen's notification (play, next), the lock-screen session, opening the screen from the notification. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-land")
public class AutomixNotificationTest extends DeckScreen {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private ActivityController<DraneraActivityApp> automix;
    private ServiceController<PlaybackServiceApp> service;

    @Test
    public void automixPostsItsNotificationWhosePlayAndNextButtonsWork() throws Exception {
        startAutomix();
        ShadowService shadow = shadowOf(service.get());
        assertEquals(6, shadow.getLastForegroundNotificationId());
        Notification notification = shadow.getLastForegroundNotification();
        assertEquals(trackOn(active()), text(notification, R.id.notification_dranera_track_name));

        View buttons = notification.contentView.apply(application, new FrameLayout(application));
        buttons.findViewById(R.id.notification_dranera_btn_play_pause).performClick();
        idle();
        waitFor(() -> !deck(active()).isPlaying());
        runServiceRequests();
        assertTrue(shadow.isForegroundStopped());

        buttons.findViewById(R.id.notification_dranera_btn_play_pause).performClick();
        waitFor(() -> deck(active()).isPlaying());
        int before = active();
        String next = trackOn(1 - before);
        buttons.findViewById(R.id.notification_dranera_btn_next).performClick();
        waitFor(() -> active() != before && deck(active()).isPlaying());
        assertEquals(next, trackOn(active()));
    }

    @Test
    public void theLockScreenSessionFollowsPlayAndPause() throws Exception {
        startAutomix();
        MediaSessionCompat session = session();
        waitFor(() -> metadata(session) != null);
        assertTrue(session.isActive());
        assertEquals(trackOn(active()), metadata(session).getString(MediaMetadataCompat.METADATA_KEY_TITLE));

        automix.get().findViewById(R.id.dranera_button_play_pause).performClick();
        waitFor(() -> !deck(active()).isPlaying());
        runServiceRequests();
        assertFalse(session.isActive());
    }

    @Test
    public void theNotificationOpensTheAutomixScreen() throws Exception {
        startAutomix();
        shadowOf(service.get()).getLastForegroundNotification().contentIntent.send();
        idle();
        Intent opened = shadowOf(application).getNextStartedActivity();
        assertEquals(DraneraActivityApp.class.getName(), opened.getComponent().getClassName());
    }

    @After
    public void closeAutomix() throws Exception {
        if (automix != null && !automix.get().isDestroyed()) automix.pause().stop().destroy();
        if (service != null) service.destroy();
        // the automix and queue singletons outlive the application Robolectric makes for each test
        DraneraManager.releaseInstance();
        Field instance = QueueManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** Four tracks on the device; from the deck screen (first run), its automix option opens the automix screen, which plays. */
    private void startAutomix() throws Exception {
        for (String title : new String[]{"one", "two", "three", "four"}) {
            AudioFiles.writeTrack(folder.getRoot(), title + ".wav", title, "Kara", "Roads");
        }
        try (android.content.ContentProviderClient media = application.getContentResolver().acquireContentProviderClient("media")) {
            ((MediaProvider) media.getLocalContentProvider()).scanFolder(folder.getRoot());
        }
        boolean[] done = {false};
        ((LocalSource) MediaLibrary.getInstance().getItem(0)).refresh(result -> done[0] = true);
        waitFor(() -> done[0]);

        // first run: the deck screen loads its sample tracks, the tutorial leaves only deck A audible
        loadSampleTracks();
        pickOption(screen, 1);
        ShadowActivity.IntentForResult started = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(DraneraActivityApp.class.getName(), started.intent.getComponent().getClassName());
        String sampleB = trackOn(1);
        automix = Robolectric.buildActivity(DraneraActivityApp.class, started.intent).setup();
        // a queued track plays on deck A, the next one is loaded on deck B
        waitFor(() -> deck(active()).isPlaying() && trackOn(1 - active()) != null && !trackOn(1 - active()).equals(sampleB));
        runServiceRequests();
    }

    private void runServiceRequests() {
        service = Decks.runServiceRequests(application, service);
    }

    private int active() {
        return DraneraManager.getInstance(application).getActiveDeck();
    }

    private String trackOn(int deck) {
        com.sdk.android.djit.datamodels.Track track = TrackManager.getInstance(application).getLoadedTrack(deck);
        return track == null ? null : track.getTrackName();
    }

    private MediaSessionCompat session() throws Exception {
        RemoteControlManager lockScreen = (RemoteControlManager) field(service.get(), "lockScreen");
        return (MediaSessionCompat) field(lockScreen, "mediaSession");
    }

    /** What the session publishes (Robolectric's framework controller does not hand it back). */
    private static MediaMetadataCompat metadata(MediaSessionCompat session) throws Exception {
        return (MediaMetadataCompat) field(field(session, "mImpl"), "mMetadata");
    }

    private String text(Notification notification, int id) {
        View view = notification.contentView.apply(application, new FrameLayout(application));
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
