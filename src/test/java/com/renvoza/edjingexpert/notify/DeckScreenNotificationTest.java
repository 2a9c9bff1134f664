package com.renvoza.edjingexpert.notify;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.belberio.apps.renvoza.expert.R;
import com.renvoza.edjingexpert.activities.PlatineActivity;
import com.renvoza.edjingexpert.deck.DeckScreen;
import com.renvoza.edjingexpert.services.PlaybackServiceApp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowService;

import java.time.Duration;

import app.dranera.TrackManager;
import app.resources.DrawableIds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The deck screen's play and pause bring up, refresh and finally end the playback notification, which opens the deck screen. */
@RunWith(RobolectricTestRunner.class)
public class DeckScreenNotificationTest extends DeckScreen {
    private ServiceController<PlaybackServiceApp> service;

    @Test
    public void playOnTheDeckScreenPostsThePlaybackNotification() {
        loadSampleTracks();
        View playA = screen.findViewById(R.id.platineLeftBandButtonPlayerDeckA);

        playA.performClick();
        waitFor(() -> deck(0).isPlaying());
        runServiceRequests();
        ShadowService shadow = shadowOf(service.get());
        assertEquals(5, shadow.getLastForegroundNotificationId());
        Notification playing = shadow.getLastForegroundNotification();
        assertEquals(TrackManager.getInstance(application).getLoadedTrack(0).getTrackName(), text(playing, R.id.notification_platine_track_name_deckA));
        assertEquals(DrawableIds.pause_bt, icon(playing, R.id.notification_platine_btn_play_pause_deck_a));

        playA.performClick();
        waitFor(() -> !deck(0).isPlaying());
        runServiceRequests();
        assertTrue(shadow.isForegroundStopped());
        Notification paused = notificationManager().getNotification(5);
        assertEquals(DrawableIds.play_bt, icon(paused, R.id.notification_platine_btn_play_pause_deck_a));

        idleFor(Duration.ofSeconds(119));
        assertFalse(shadow.isStoppedBySelf());
        idleFor(Duration.ofSeconds(2));
        assertTrue(shadow.isStoppedBySelf());
    }

    @Test
    public void theNotificationOpensTheDeckScreen() throws Exception {
        loadSampleTracks();
        screen.findViewById(R.id.platineLeftBandButtonPlayerDeckA).performClick();
        waitFor(() -> deck(0).isPlaying());
        runServiceRequests();

        shadowOf(service.get()).getLastForegroundNotification().contentIntent.send();
        idle();
        Intent opened = shadowOf(application).getNextStartedActivity();
        assertEquals(PlatineActivity.class.getName(), opened.getComponent().getClassName());
    }

    @After
    public void stopService() {
        if (service != null) service.destroy();
    }

    private void runServiceRequests() {
        service = Decks.runServiceRequests(application, service);
    }

    private static void idleFor(Duration duration) {
        shadowOf(android.os.Looper.getMainLooper()).idleFor(duration);
    }

    private org.robolectric.shadows.ShadowNotificationManager notificationManager() {
        return shadowOf((NotificationManager) application.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    private String text(Notification notification, int id) {
        View view = notification.contentView.apply(application, new FrameLayout(application));
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private int icon(Notification notification, int id) {
        View view = notification.contentView.apply(application, new FrameLayout(application));
        return shadowOf(((ImageView) view.findViewById(id)).getDrawable()).getCreatedFromResId();
    }
}
