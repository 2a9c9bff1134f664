/*
 * Handles a broadcast by either cancelling the app's push notification or posting one from the
 * push SDK's shared builder, whose tap opens PlatineActivity. Both branches use id 753, so a new
 * push replaces the shown notification and a cancel removes it.
 */
package com.renvoza.edjingexpert.push;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.belberio.android.sdk.end.push.PushNotificationManager;
import com.belberio.apps.renvoza.expert.R;
import com.renvoza.edjingexpert.activities.PlatineActivity;

public class PushReceiver extends BroadcastReceiver {

    private static final String ACTION_OPEN = "push_end_action_open";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (context != null) {
            handlePushIntent(context, intent);
        }
    }

    private void handlePushIntent(Context context, Intent intent) {
        // The extra defaults to false, so a broadcast without it posts a notification.
        boolean shouldCancelCurrentNotification = intent.getBooleanExtra("cancel_current_notification", false);
        if (shouldCancelCurrentNotification) {
            ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(753);
        } else {
            NotificationCompat.Builder builder = PushNotificationManager.getInstance().getNotificationBuilder();
            // With no builder from the SDK, nothing is posted and the broadcast is ignored.
            if (builder != null) {
                Intent notificationIntent = new Intent(context, PlatineActivity.class);
                // If PlatineActivity already runs in the task, activities above it are cleared and
                // that instance gets the intent instead of a new one being created.
                notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                notificationIntent.setAction(ACTION_OPEN);

                // Request code 0 and no update flag mean every push shares one PendingIntent, so its
                // extras are not updated.
                builder.setContentIntent(PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_IMMUTABLE));
                // Android needs a small icon to show a notification.
                builder.setSmallIcon(R.drawable.ic_stat_icon_notifications);

                // Same id as the one cancelled above, so a new push replaces the current notification
                NotificationManagerCompat.from(context).notify(753, builder.build());
            }
        }
    }

}
