/*
 * Playback notification service subclass with static helpers that drive it from any Context. The
 * two build helpers start the service with an action string, update or dismiss, for the inherited
 * service to handle, and stop ends it. createActivityIntent supplies the LoadingActivity intent
 * the base class asks for.
 */
package com.renvoza.edjingexpert.services;

import android.content.Context;
import android.content.Intent;

import app.player.notification.PlaybackNotificationService;

import com.renvoza.edjingexpert.activities.LoadingActivity;

public class PlaybackServiceApp extends PlaybackNotificationService {

    public static void buildPlatineNotification(Context context) {
        Intent serviceIntent = new Intent(context, PlaybackServiceApp.class);
        // The action is a string literal, so it must match the text the base service checks for.
        serviceIntent.setAction("PlaybackService.Actions.ACTION_UPDATE_NOTIFICATION");
        context.startService(serviceIntent);
    }

    @Override
    protected Intent createActivityIntent() {
        Intent intent = new Intent(getApplicationContext(), LoadingActivity.class);
        // NEW_TASK lets the intent start an activity from a non-activity context such as this
        // service.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        return intent;
    }

    /**
     * Sends the dismiss action, not the update action used by buildPlatineNotification.
     */
    public static void buildDraneraNotification(Context context) {
        Intent serviceIntent = new Intent(context, PlaybackServiceApp.class);
        serviceIntent.setAction("PlaybackService.Actions.ACTION_DISMISS_NOTIFICATION");
        context.startService(serviceIntent);
    }

    /**
     * Stops the service, which removes its notification.
     */
    public static void stop(Context context) {
        context.stopService(new Intent(context, PlaybackServiceApp.class));
    }

}
