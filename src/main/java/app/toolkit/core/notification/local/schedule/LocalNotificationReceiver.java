package app.toolkit.core.notification.local.schedule;

import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.SystemClock;

import java.util.List;

import app.notifications.AppInstallInfo;
import app.notifications.LocalNotification;
import app.notifications.LocalNotificationManager;
import app.notifications.LocalNotificationSource;
import app.notifications.NotificationShower;
import app.notifications.ResourceStrings;

import com.belberio.apps.renvoza.expert.R;

/**
 * Alarm target of the local notifications: on each broadcast the app's source is asked for its
 * notifications, the earliest due one is shown and the alarm is set for the next one.
 */
public abstract class LocalNotificationReceiver extends BroadcastReceiver {

    protected abstract LocalNotificationSource createNotificationSource();

    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationShower.show(context, new LocalNotificationManager.ManagerBuilder()
                .withContext(context)
                .withSource(createNotificationSource())
                .build());
        schedule(context);
    }

    /**
     * Creates the channel the notifications are shown on and sets the alarm that fires this
     * receiver when the earliest notification still to come is due (none once all are past).
     */
    public void schedule(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(new NotificationChannel(
                    context.getString(ResourceStrings.local_notif_channel_id),
                    context.getString(R.string.local_notif_channel_name),
                    NotificationManager.IMPORTANCE_DEFAULT));
        }
        long now = System.currentTimeMillis();
        long next = Long.MAX_VALUE;
        List<LocalNotification> notifications = createNotificationSource()
                .createNotifications(context, new AppInstallInfo(context));
        for (LocalNotification notification : notifications) {
            if (notification.getExpirationTimestamp() > now) {
                next = Math.min(next, notification.getExpirationTimestamp());
            }
        }
        if (next == Long.MAX_VALUE) {
            return;
        }
        Intent intent = new Intent(context, getClass());
        PendingIntent alarm = PendingIntent.getBroadcast(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                SystemClock.elapsedRealtime() + next - now, alarm);
    }
}
