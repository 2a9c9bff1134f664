package com.renvoza.edjingexpert.notify;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.belberio.apps.renvoza.expert.R;
import com.renvoza.edjingexpert.activities.PlatineActivity;
import com.renvoza.edjingexpert.localnotification.LocalNotificationUserReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The reactivation notifications: the earliest due one is shown once and opens the deck screen. */
@RunWith(RobolectricTestRunner.class)
public class LocalNotificationTest {

    @Test
    public void aDueLocalNotificationIsShownOnce() {
        Application app = RuntimeEnvironment.getApplication();
        // the app was installed and last opened eleven days ago
        long elevenDaysAgo = System.currentTimeMillis() - TimeUnit.DAYS.toMillis(11);
        app.getSharedPreferences("AppInfo.PREFERENCES_APP_INFO", Context.MODE_PRIVATE).edit()
                .putLong("AppInfo.PREFERENCES_KEY_INSTALLATION_TIMESTAMP", elevenDaysAgo)
                .putLong("AppInfo.PREFERENCES_KEY_LAST_ACTIVATION_TIMESTAMP", elevenDaysAgo)
                .commit();
        ShadowNotificationManager notifications =
                shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));

        new LocalNotificationUserReceiver().onReceive(app, new Intent());
        assertEquals(1, notifications.size());
        Notification shown = notifications.getNotification(6855);
        assertEquals(app.getString(R.string.local_notification_2_title),
                shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        Intent open = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(PlatineActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("notif_reactivation_1.0",
                open.getStringExtra("LocalNotificationBuilderExpert.KEY_LOCAL_NOTIFICATION_ID"));

        ((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        new LocalNotificationUserReceiver().onReceive(app, new Intent());
        assertEquals(0, notifications.size());
    }
}
