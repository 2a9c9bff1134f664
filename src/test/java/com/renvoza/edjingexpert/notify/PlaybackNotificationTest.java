package com.renvoza.edjingexpert.notify;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.belberio.apps.renvoza.expert.R;
import com.renvoza.edjingexpert.services.PlaybackServiceApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowService;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The playback notification: posted while a deck plays, with its track, and gone two minutes after pause. */
@RunWith(RobolectricTestRunner.class)
public class PlaybackNotificationTest {
    private Application app;
    private Decks decks;

    @Before
    public void startEngine() throws Exception {
        app = RuntimeEnvironment.getApplication();
        decks = new Decks(app);
        decks.load(0, "Night Drive");
    }

    @After
    public void release() {
        decks.release();
    }

    @Test
    public void playingADeckPostsTheNotificationWithItsTitle() {
        decks.decks[0].play();
        ServiceController<PlaybackServiceApp> service = requestUpdate(null);

        ShadowService shadow = shadowOf(service.get());
        assertEquals(5, shadow.getLastForegroundNotificationId());
        Notification notification = shadow.getLastForegroundNotification();
        View view = notification.contentView.apply(app, new FrameLayout(app));
        assertEquals("Night Drive",
                ((TextView) view.findViewById(R.id.notification_platine_track_name_deckA)).getText().toString());
    }

    @Test
    public void theServiceStopsTwoMinutesAfterPause() {
        decks.decks[0].play();
        ServiceController<PlaybackServiceApp> service = requestUpdate(null);
        decks.decks[0].pause();
        requestUpdate(service);

        ShadowService shadow = shadowOf(service.get());
        // paused: the notification stays, swipeable, until the service stops
        Notification paused = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(5);
        assertEquals(0, paused.flags & Notification.FLAG_ONGOING_EVENT);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(119));
        assertFalse(shadow.isStoppedBySelf());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(shadow.isStoppedBySelf());
    }

    /** What PlaybackServiceApp.buildPlatineNotification asks for, run on the service; the update is debounced 250 ms. */
    private ServiceController<PlaybackServiceApp> requestUpdate(ServiceController<PlaybackServiceApp> running) {
        // the application starts its own services too: look at this request only
        shadowOf(app).clearStartedServices();
        PlaybackServiceApp.buildPlatineNotification(app);
        Intent intent;
        do {
            intent = shadowOf(app).getNextStartedService();
        } while (intent != null && !PlaybackServiceApp.class.getName().equals(intent.getComponent().getClassName()));
        assertNotNull(intent);
        ServiceController<PlaybackServiceApp> service = running != null ? running
                : Robolectric.buildService(PlaybackServiceApp.class, intent).create();
        service.withIntent(intent).startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        return service;
    }
}
