package com.renvoza.edjingexpert.notify;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.belberio.apps.renvoza.expert.R;
import com.renvoza.edjingexpert.activities.PlatineActivity;
import com.renvoza.edjingexpert.deck.DeckScreen;
import com.renvoza.edjingexpert.localnotification.LocalNotificationUserReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowSystemClock;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The reactivation notifications: the start sets their alarm; fired when due, the earliest one is shown once and opens the deck screen. */
@RunWith(RobolectricTestRunner.class)
public class LocalNotificationTest extends DeckScreen {

    @Test
    public void theStartSetsTheAlarmAndADueNotificationIsShownOnce() {
        ShadowAlarmManager alarms = shadowOf((AlarmManager) application.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(LocalNotificationUserReceiver.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        assertEquals(TimeUnit.DAYS.toMillis(10), alarm.getTriggerAtMs() - SystemClock.elapsedRealtime(), 60000);

        // the user leaves; eleven days later (the app reads the wall clock: its stored times go back)
        controller.pause().stop().destroy();
        long elevenDaysAgo = System.currentTimeMillis() - TimeUnit.DAYS.toMillis(11);
        application.getSharedPreferences("AppInfo.PREFERENCES_APP_INFO", Context.MODE_PRIVATE).edit()
                .putLong("AppInfo.PREFERENCES_KEY_INSTALLATION_TIMESTAMP", elevenDaysAgo)
                .putLong("AppInfo.PREFERENCES_KEY_LAST_ACTIVATION_TIMESTAMP", elevenDaysAgo)
                .commit();
        ShadowSystemClock.advanceBy(11, TimeUnit.DAYS);
        assertTrue(alarm.getTriggerAtMs() <= SystemClock.elapsedRealtime());
        alarms.fireAlarm(alarm);
        idle();

        NotificationManager manager = (NotificationManager) application.getSystemService(Context.NOTIFICATION_SERVICE);
        ShadowNotificationManager notifications = shadowOf(manager);
        assertEquals(1, notifications.size());
        Notification shown = notifications.getNotification(6855);
        assertNotNull(manager.getNotificationChannel(shown.getChannelId()));
        assertEquals(application.getString(R.string.local_notification_2_title),
                shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        Intent open = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(PlatineActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("notif_reactivation_1.0",
                open.getStringExtra("LocalNotificationBuilderExpert.KEY_LOCAL_NOTIFICATION_ID"));

        // set again for the next one (24 days), the one shown is not shown again
        alarm = alarms.peekNextScheduledAlarm();
        assertEquals(TimeUnit.DAYS.toMillis(13), alarm.getTriggerAtMs() - SystemClock.elapsedRealtime(), 60000);
        manager.cancelAll();
        alarms.fireAlarm(alarm);
        idle();
        assertEquals(0, notifications.size());
    }
}
