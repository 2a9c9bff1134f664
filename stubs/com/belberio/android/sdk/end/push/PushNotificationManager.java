package com.belberio.android.sdk.end.push;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;

/**
 * Stand-in for the push SDK's notification manager (push messages come from a remote push service
 * that can't be had here). A message handed to {@link #onMessageReceived} is turned into a
 * notification builder (title and text of the message) and announced to the app by the broadcast
 * {@link #ACTION_PUSH_RECEIVED}, sent within the app's package; the app's receiver then reads
 * {@link #getNotificationBuilder()}. A message carrying {@code cancel_current_notification} builds
 * nothing and is forwarded with that extra.
 */
public class PushNotificationManager {

    public static final String ACTION_PUSH_RECEIVED = "com.belberio.android.sdk.end.push.RECEIVED";

    public static final String KEY_TITLE = "title";
    public static final String KEY_MESSAGE = "message";
    public static final String KEY_CANCEL_CURRENT_NOTIFICATION = "cancel_current_notification";

    private static final String CHANNEL_ID = "push_notifications";

    private static PushNotificationManager instance;

    private NotificationCompat.Builder notificationBuilder;

    public static synchronized PushNotificationManager getInstance() {
        if (instance == null) {
            instance = new PushNotificationManager();
        }
        return instance;
    }

    /**
     * Builder for the last message received, or null when none was received or the last one only
     * asked to cancel the current notification.
     */
    public NotificationCompat.Builder getNotificationBuilder() {
        return notificationBuilder;
    }

    /**
     * Entry point of the push transport: one message with its data.
     */
    public void onMessageReceived(Context context, Bundle data) {
        Intent intent = new Intent(ACTION_PUSH_RECEIVED);
        intent.setPackage(context.getPackageName());
        if (data.getBoolean(KEY_CANCEL_CURRENT_NOTIFICATION, false)) {
            notificationBuilder = null;
            intent.putExtra(KEY_CANCEL_CURRENT_NOTIFICATION, true);
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationManager manager =
                        (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Push",
                        NotificationManager.IMPORTANCE_DEFAULT));
            }
            notificationBuilder = new NotificationCompat.Builder(context, CHANNEL_ID)
                    .setContentTitle(data.getString(KEY_TITLE))
                    .setContentText(data.getString(KEY_MESSAGE))
                    .setAutoCancel(true);
        }
        context.sendBroadcast(intent);
    }
}
