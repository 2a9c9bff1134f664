/*
 * Supplies the candidate notifications, each built against the given AppInstallInfo, to
 * ManagerBuilder.
 */
package app.notifications;

import android.content.Context;

import java.util.List;

public abstract class LocalNotificationSource {

    public abstract List<LocalNotification> createNotifications(Context context, AppInstallInfo appInfo);

}
