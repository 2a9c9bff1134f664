/*
 * Connects the shared notification-action receiver to this app: the base class asks for intents
 * that open the Dranera and Platine activities, and its playback start and pause events are
 * forwarded to the AutoPauseController singleton.
 */
package com.renvoza.edjingexpert.receivers;

import android.content.Context;
import android.content.Intent;

import com.renvoza.core.receivers.NotificationActionReceiver;
import com.renvoza.edjingexpert.activities.DraneraActivityApp;
import com.renvoza.edjingexpert.activities.PlatineActivity;
import com.renvoza.edjingexpert.config.AutoPauseController;

public class NotificationPlayerReceiverApp extends NotificationActionReceiver {

    @Override
    protected Intent getDraneraIntent(Context context) {
        // Intent for the dranera screen, opened from a notification action.
        return new Intent(context, DraneraActivityApp.class);
    }

    @Override
    protected Intent getAppIntent(Context context) {
        return new Intent(context, PlatineActivity.class);
    }

    @Override
    protected void onPlaybackStarted(Context context) {
        // Starting playback calls resumeIfUnused; it pairs with the schedulePauseIfUnused call
        // made when playback pauses.
        AutoPauseController.getInstance().resumeIfUnused();
    }

    @Override
    protected void onPlaybackPaused(Context context) {
        AutoPauseController.getInstance().schedulePauseIfUnused();
    }
}
