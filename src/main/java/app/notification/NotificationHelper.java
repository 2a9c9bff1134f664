/*
 * Posts app notifications through the system notification service. Both public methods reject a
 * null context. On API 26 and above they first register the recording channel and then build a
 * platform notification on it; below 26 they use the compat builder with no channel. They differ
 * only in that the recording notification is ongoing with an indeterminate progress bar, while the
 * plain one can be dismissed. Each uses the recording channel strings, the accent color from
 * ColorIds, and the caller's icon and id.
 */
package app.notification;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import app.resources.ColorIds;
import app.resources.ResourceIds;

public final class NotificationHelper {
    public static void showRecordingNotification(Context context, String title, String text, int smallIcon, int notificationId) {
        Object notification;
        if(context == null) {
            throw new IllegalArgumentException("Context cannot be null");
        }
        else {
            // This string is the value of Context.NOTIFICATION_SERVICE.
            String serviceName = "notification";
            // On API 26 and above a notification posted to a channel that does not exist is not
            // shown, so the channel is created before building.
            if(Build.VERSION.SDK_INT >= 26) {
                String channelName = context.getResources().getString(ResourceIds.record_notif_channel_name);
                String channelDescription = context.getResources().getString(ResourceIds.record_notif_channel_description);
                NotificationHelper.createNotificationChannel(context, channelName, channelDescription);
            }

            if(Build.VERSION.SDK_INT >= 26) {
                String channelId = context.getResources().getString(ResourceIds.record_notif_channel_id);
                // Ongoing keeps it from being swiped away, and progress (0, 0, true) shows an
                // indeterminate bar, whose max and current values are ignored.
                notification = new Notification.Builder(context, channelId).setContentTitle(title).setContentText(text).setSmallIcon(smallIcon).setColor(context.getResources().getColor(ColorIds.renvoza_orange)).setOngoing(true).setProgress(0, 0, true).build();
            }
            else {
                // Below API 26 there are no channels, so the compat builder is created without a
                // channel id.
                NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
                builder.setContentTitle(title);
                builder.setContentText(text);
                builder.setSmallIcon(smallIcon);
                builder.setColor(context.getResources().getColor(ColorIds.renvoza_orange));
                builder.setOngoing(true);
                builder.setProgress(0, 0, true);
                notification = builder.build();
            }

            ((NotificationManager)context.getSystemService(serviceName)).notify(notificationId, ((Notification)notification));
        }
    }

    /**
     * Posting again with the same notificationId replaces the earlier notification with that id.
     */
    public static void showNotification(Context context, String title, String text, int smallIcon, int notificationId) {
        Object notification;
        if(context == null) {
            throw new IllegalArgumentException("Context cannot be null");
        }
        else {
            String serviceName = "notification";
            if(Build.VERSION.SDK_INT >= 26) {
                String channelName = context.getResources().getString(ResourceIds.record_notif_channel_name);
                String channelDescription = context.getResources().getString(ResourceIds.record_notif_channel_description);
                NotificationHelper.createNotificationChannel(context, channelName, channelDescription);
            }

            if(Build.VERSION.SDK_INT >= 26) {
                String channelId = context.getResources().getString(ResourceIds.record_notif_channel_id);
                // Matches the recording build except that it is not ongoing and has no progress
                // bar, so the user can dismiss it.
                notification = new Notification.Builder(context, channelId).setContentTitle(title).setContentText(text).setSmallIcon(smallIcon).setColor(context.getResources().getColor(ColorIds.renvoza_orange)).setOngoing(false).build();
            }
            else {
                NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
                builder.setContentTitle(title);
                builder.setContentText(text);
                builder.setSmallIcon(smallIcon);
                builder.setColor(context.getResources().getColor(ColorIds.renvoza_orange));
                builder.setOngoing(false);
                notification = builder.build();
            }

            ((NotificationManager)context.getSystemService(serviceName)).notify(notificationId, ((Notification)notification));
        }
    }

    /**
     * Creating a channel whose id already exists keeps the existing channel and its user-chosen
     * importance, and only updates the name and description. Calling this before every post
     * therefore adds no duplicate channels.
     */
    @TargetApi(value=26) private static void createNotificationChannel(Context context, String channel_name, String channel_description) {
        NotificationManager notifManager = (NotificationManager)context.getSystemService("notification");
        String id = context.getString(ResourceIds.record_notif_channel_id);
        // Low importance shows the notification without a sound.
        NotificationChannel channel = new NotificationChannel(id, channel_name, NotificationManager.IMPORTANCE_LOW);
        channel.setDescription(channel_description);
        // Keeps notifications on this channel from adding a badge to the launcher icon.
        channel.setShowBadge(false);
        notifManager.createNotificationChannel(channel);
    }
}
