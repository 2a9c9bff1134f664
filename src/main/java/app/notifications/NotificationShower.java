/*
 * Asks the manager for the next due notification and turns it into a system notification. On API
 * 26 and above it uses Notification.Builder with a channel id read from resources; below that it
 * uses NotificationCompat with sound, vibration and lights. Before posting, it cancels all of the
 * app's notifications.
 */
package app.notifications;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;

import androidx.core.app.NotificationCompat;

public class NotificationShower {


    public static void show(Context context, LocalNotificationManager manager){
        // The id has already been recorded in preferences at this point, so it counts as shown
        // even if posting below fails.
        LocalNotification localNotification = manager.nextNotification(context);
        if (localNotification == null){
            return; //there is nothing to show
        }

        Notification notification = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel id text comes from the string resource
            // ResourceStrings.local_notif_channel_id.
            String channelId = context.getResources().getString(ResourceStrings.local_notif_channel_id);

            notification = new Notification.Builder(context, channelId)
                    .setSmallIcon(localNotification.getIconId())
                    .setContentTitle(context.getString(localNotification.getTitleId()))
                    .setContentText(context.getString(localNotification.getTextId()))
                    .setContentIntent(localNotification.getAction().createIntent(context))
                    .setAutoCancel(true)
                    .build();
        }
        else{

            NotificationCompat.Builder builder =
                    new NotificationCompat.Builder(context);

            builder.setSmallIcon(localNotification.getIconId());
            builder.setContentTitle(context.getString(localNotification.getTitleId()));
            builder.setContentText(context.getString(localNotification.getTextId()));

            // The action's factory is invoked anew each time a notification is posted.
            builder.setContentIntent(localNotification.getAction().createIntent(context));

            //set flag that indicates when the user tap the button, notification disappear
            builder.setAutoCancel(true);
            // Sound, vibration and lights are set only on this branch; the O-and-above branch
            // leaves them to its channel.
            builder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);
            builder.setLights(Color.RED, 500, 2000);
            notification = builder.build();
        }

        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Removes every notification this app has posted, so each call leaves at most the newly
        // posted one visible.
        notificationManager.cancelAll();

        notificationManager.notify(localNotification.getNotificationId(), notification);
    }

}
