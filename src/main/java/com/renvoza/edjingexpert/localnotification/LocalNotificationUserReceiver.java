/*
 * Plugs the reactivation notification list into the toolkit's scheduling receiver by returning a
 * new ReactivationLocalNotificationBuilder whenever a source is requested.
 */
package com.renvoza.edjingexpert.localnotification;

import app.toolkit.core.notification.local.schedule.LocalNotificationReceiver;
import app.notifications.LocalNotificationSource;

public class LocalNotificationUserReceiver extends LocalNotificationReceiver {
    @Override
    protected LocalNotificationSource createNotificationSource() {
        return new ReactivationLocalNotificationBuilder();
    }
}
