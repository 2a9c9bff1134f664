/*
 * Describes six reactivation notifications for the notification library to schedule, each due a
 * fixed number of days on the elapsed-realtime clock and each opening PlatineActivity when tapped.
 * createNotifications fills a fresh list on every call. It reuses one builder variable but
 * replaces it with a new Builder before each entry, so no setting carries over from one
 * notification to the next. Each entry's tap action is an IntentFactory whose PendingIntent is
 * built only when the library asks for it, carrying the entry's id string and an action code of 1
 * as extras.
 */
package com.renvoza.edjingexpert.localnotification;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import app.notifications.AppInstallInfo;
import app.notifications.LocalNotification;
import app.notifications.LocalNotificationSource;

import com.belberio.apps.renvoza.expert.R;
import com.renvoza.edjingexpert.activities.PlatineActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Builds the local reactivation notifications.
 */
public class ReactivationLocalNotificationBuilder extends LocalNotificationSource {
    /**
     * Returns the six entries in ascending delay order (10, 24, 34, 64, 128, 172 days) with the
     * install info attached to every entry unchanged; the outer context is never read, because
     * each factory uses the context handed to createIntent.
     */
    @Override
    public List<LocalNotification> createNotifications(final Context context, AppInstallInfo installInfo) {
        List<LocalNotification> notifications = new ArrayList<>();

        // Notification 1 : 10 days
        LocalNotification.Builder nBuilder = new LocalNotification.Builder();
        // The same id string is repeated as a literal in the intent extra below, so renaming one
        // means renaming the other.
        nBuilder.setId("notif_reactivation_1.0");
        nBuilder.setNotificationId(6855);
        nBuilder.setAppInfo(installInfo);
        // The factory is stored, not run here; createIntent executes later with whatever context
        // the library supplies at that moment.
        nBuilder.setAction(new LocalNotification.IntentFactory() {
            @Override
            public PendingIntent createIntent(Context context) {
                // based on open intent
                Intent intent = new Intent();
                // Extra keys are plain string literals, so any code reading them must use exactly
                // the same text.
                intent.putExtra("LocalNotificationBuilderExpert.KEY_LOCAL_NOTIFICATION_ID", "notif_reactivation_1.0");
                // Action code 1 is the same for all six entries; only the id extra tells them
                // apart.
                intent.putExtra("LocalNotificationBuilderExpert.KEY_LOCAL_NOTIFICATION_ACTION", 1);
                // The prepared intent goes through PlatineActivity.buildOpenIntent and its return
                // value replaces the local one, so the extras reach the activity only if that
                // method keeps them.
                intent = PlatineActivity.buildOpenIntent(context, intent);

                // A random request code makes it unlikely that two PendingIntents for the same
                // activity match, so FLAG_UPDATE_CURRENT does not rewrite an earlier entry's
                // extras; FLAG_IMMUTABLE keeps the holder from filling in or altering the intent.
                return PendingIntent.getActivity(context, new Random().nextInt(), intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            }
        });
        // INTERVAL_DAY is a long in milliseconds, so 10 days is 10 × 86,400,000 = 864,000,000 ms;
        // ELAPSED_REALTIME_WAKEUP counts time since boot and wakes the device when the alarm falls
        // due.
        nBuilder.setTypeAndDuration(AlarmManager.ELAPSED_REALTIME_WAKEUP, 10 * AlarmManager.INTERVAL_DAY); // 10 days
        // Icon, text and title are resource ids; this first entry uses the string pair numbered 2,
        // and each later entry moves up by one, ending at 7.
        nBuilder.setIconId(R.drawable.ic_stat_icon_notifications);
        nBuilder.setTextId(R.string.local_notification_2_text);
        nBuilder.setTitleId(R.string.local_notification_2_title);
        // build() runs before the variable is reassigned, so the list keeps the finished
        // notification rather than the builder.
        notifications.add(nBuilder.build());

        // Notification 2 : 24 days
        nBuilder = new LocalNotification.Builder();
        // Same steps as the first entry; only the ids, the delay and the string resources differ.
        nBuilder.setId("notif_reactivation_2.0");
        nBuilder.setNotificationId(6856);
        nBuilder.setAppInfo(installInfo);
        nBuilder.setAction(new LocalNotification.IntentFactory() {
            @Override
            public PendingIntent createIntent(Context context) {
                // based on open intent
                Intent intent = new Intent();
                intent.putExtra("LocalNotificationBuilderExpert.KEY_LOCAL_NOTIFICATION_ID", "notif_reactivation_2.0");
                intent.putExtra("LocalNotificationBuilderExpert.KEY_LOCAL_NOTIFICATION_ACTION", 1);
                intent = PlatineActivity.buildOpenIntent(context, intent);

                return PendingIntent.getActivity(context, new Random().nextInt(), intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            }
        });
        // 24 days is 2,073,600,000 ms, still just below the int maximum of 2,147,483,647.
        nBuilder.setTypeAndDuration(AlarmManager.ELAPSED_REALTIME_WAKEUP, 24 * AlarmManager.INTERVAL_DAY); // 24 days
        nBuilder.setIconId(R.drawable.ic_stat_icon_notifications);
        nBuilder.setTextId(R.string.local_notification_3_text);
        nBuilder.setTitleId(R.string.local_notification_3_title);
        notifications.add(nBuilder.build());

        // Notification 3 : 34 days
        nBuilder = new LocalNotification.Builder();
        nBuilder.setId("notif_reactivation_3.0");
        nBuilder.setNotificationId(6857);
        nBuilder.setAppInfo(installInfo);
        nBuilder.setAction(new LocalNotification.IntentFactory() {
            @Override
            public PendingIntent createIntent(Context context) {
                // based on open intent
                Intent intent = new Intent();
                intent.putExtra("LocalNotificationBuilderExpert.KEY_LOCAL_NOTIFICATION_ID", "notif_reactivation_3.0");
                intent.putExtra("LocalNotificationBuilderExpert.KEY_LOCAL_NOTIFICATION_ACTION", 1);
                intent = PlatineActivity.buildOpenIntent(context, intent);

                return PendingIntent.getActivity(context, new Random().nextInt(), intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            }
        });
        // 34 days is 2,937,600,000 ms, past the int maximum, which works only because INTERVAL_DAY
        // is a long and the product is computed in long arithmetic.
        nBuilder.setTypeAndDuration(AlarmManager.ELAPSED_REALTIME_WAKEUP, 34 * AlarmManager.INTERVAL_DAY); // 34 days
        nBuilder.setIconId(R.drawable.ic_stat_icon_notifications);
        nBuilder.setTextId(R.string.local_notification_4_text);
        nBuilder.setTitleId(R.string.local_notification_4_title);
        notifications.add(nBuilder.build());

        // Notification 4 : 64 days
        nBuilder = new LocalNotification.Builder();
        nBuilder.setId("notif_reactivation_4.0");
        nBuilder.setNotificationId(6857);
        nBuilder.setAppInfo(installInfo);
        nBuilder.setAction(new LocalNotification.IntentFactory() {
            @Override
            public PendingIntent createIntent(Context context) {
                // based on open intent
                Intent intent = new Intent();
                intent.putExtra("LocalNotificationBuilderExpert.KEY_LOCAL_NOTIFICATION_ID", "notif_reactivation_4.0");
                intent.putExtra("LocalNotificationBuilderExpert.KEY_LOCAL_NOTIFICATION_ACTION", 1);
                intent = PlatineActivity.buildOpenIntent(context, intent);

                return PendingIntent.getActivity(context, new Random().nextInt(), intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            }
        });
        // 64 days is 64 × 86,400,000 = 5,529,600,000 ms.
        nBuilder.setTypeAndDuration(AlarmManager.ELAPSED_REALTIME_WAKEUP, 64 * AlarmManager.INTERVAL_DAY); // 64 days
        nBuilder.setIconId(R.drawable.ic_stat_icon_notifications);
        nBuilder.setTextId(R.string.local_notification_5_text);
        nBuilder.setTitleId(R.string.local_notification_5_title);
        notifications.add(nBuilder.build());

        // Notification 5 : 128 days
        nBuilder = new LocalNotification.Builder();
        nBuilder.setId("notif_reactivation_5.0");
        nBuilder.setNotificationId(6858);
        nBuilder.setAppInfo(installInfo);
        nBuilder.setAction(new LocalNotification.IntentFactory() {
            @Override
            public PendingIntent createIntent(Context context) {
                // based on open intent
                Intent intent = new Intent();
                intent.putExtra("LocalNotificationBuilderExpert.KEY_LOCAL_NOTIFICATION_ID", "notif_reactivation_5.0");
                intent.putExtra("LocalNotificationBuilderExpert.KEY_LOCAL_NOTIFICATION_ACTION", 1);
                intent = PlatineActivity.buildOpenIntent(context, intent);

                return PendingIntent.getActivity(context, new Random().nextInt(), intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            }
        });
        // 128 days is 11,059,200,000 ms.
        nBuilder.setTypeAndDuration(AlarmManager.ELAPSED_REALTIME_WAKEUP, 128 * AlarmManager.INTERVAL_DAY); // 128 days
        nBuilder.setIconId(R.drawable.ic_stat_icon_notifications);
        nBuilder.setTextId(R.string.local_notification_6_text);
        nBuilder.setTitleId(R.string.local_notification_6_title);
        notifications.add(nBuilder.build());

        // Notification 6 : 172 days
        nBuilder = new LocalNotification.Builder();
        nBuilder.setId("notif_reactivation_6.0");
        nBuilder.setNotificationId(6859);
        nBuilder.setAppInfo(installInfo);
        nBuilder.setAction(new LocalNotification.IntentFactory() {
            @Override
            public PendingIntent createIntent(Context context) {
                // based on open intent
                Intent intent = new Intent();
                intent.putExtra("LocalNotificationBuilderExpert.KEY_LOCAL_NOTIFICATION_ID", "notif_reactivation_6.0");
                intent.putExtra("LocalNotificationBuilderExpert.KEY_LOCAL_NOTIFICATION_ACTION", 1);
                intent = PlatineActivity.buildOpenIntent(context, intent);

                return PendingIntent.getActivity(context, new Random().nextInt(), intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            }
        });
        // 172 days is 14,860,800,000 ms, the longest delay in the list.
        nBuilder.setTypeAndDuration(AlarmManager.ELAPSED_REALTIME_WAKEUP, 172 * AlarmManager.INTERVAL_DAY); // 172 days
        nBuilder.setIconId(R.drawable.ic_stat_icon_notifications);
        nBuilder.setTextId(R.string.local_notification_7_text);
        nBuilder.setTitleId(R.string.local_notification_7_title);
        notifications.add(nBuilder.build());

        // A new list is built on each call, so a caller changing it does not affect later calls.
        return notifications;
    }
}
