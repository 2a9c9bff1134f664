package app.toolkit.core.notification.local.schedule;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.notifications.LocalNotificationManager;
import app.notifications.LocalNotificationSource;
import app.notifications.NotificationShower;

/**
 * Alarm target of the local notifications: on each broadcast the app's source is asked for its
 * notifications and the earliest due one is shown.
 */
public abstract class LocalNotificationReceiver extends BroadcastReceiver {

    protected abstract LocalNotificationSource createNotificationSource();

    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationShower.show(context, new LocalNotificationManager.ManagerBuilder()
                .withContext(context)
                .withSource(createNotificationSource())
                .build());
    }
}
