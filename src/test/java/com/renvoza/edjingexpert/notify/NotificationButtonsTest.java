package com.renvoza.edjingexpert.notify;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.renvoza.core.receivers.NotificationActionReceiver;
import com.renvoza.edjingexpert.activities.PlatineActivity;
import com.renvoza.edjingexpert.receivers.NotificationPlayerReceiverApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The notification's buttons: deck play/pause and close. */
@RunWith(RobolectricTestRunner.class)
public class NotificationButtonsTest {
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
    public void thePauseButtonPausesTheDeck() throws Exception {
        decks.decks[0].play();
        assertTrue(decks.decks[0].isPlaying());

        NotificationActionReceiver.getPlayPauseDeckAPendingIntent(app).send();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(decks.decks[0].isPlaying());
    }

    @Test
    public void theCloseActionAsksTheDeckScreenToFinish() {
        new NotificationPlayerReceiverApp().onReceive(app,
                new Intent("NotificationPlayerReceiver.Actions.ACTION_CLOSE"));

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(PlatineActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("NotificationPlayerReceiver.Actions.ACTION_CLOSE_APP", started.getAction());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }
}
