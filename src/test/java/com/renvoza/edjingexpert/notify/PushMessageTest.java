package com.renvoza.edjingexpert.notify;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.belberio.android.sdk.end.push.PushNotificationManager;
import com.renvoza.edjingexpert.activities.PlatineActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** A push message posts a notification that opens the deck screen; a cancel message removes it. */
@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {

    @Test
    public void aPushMessagePostsANotificationOpeningTheDeckScreen() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowNotificationManager notifications =
                shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        Bundle message = new Bundle();
        message.putString("title", "New effects");
        message.putString("message", "Try the new filter pack");

        PushNotificationManager.getInstance().onMessageReceived(app, message);
        shadowOf(Looper.getMainLooper()).idle();

        Notification shown = notifications.getNotification(753);
        assertEquals("New effects", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        Intent open = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(PlatineActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("push_end_action_open", open.getAction());

        Bundle cancel = new Bundle();
        cancel.putBoolean("cancel_current_notification", true);
        PushNotificationManager.getInstance().onMessageReceived(app, cancel);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(notifications.getNotification(753));
    }
}
