/*
 * Picks which local notification, if any, is due to be shown now. ManagerBuilder gets the
 * candidates from a LocalNotificationSource and drops those whose ids appear in either of two
 * comma-joined id strings in SharedPreferences. nextNotification returns the earliest-expiring
 * candidate once it is past due and records its id. SINCE_LAST_ACTIVATION ids go to the
 * already-displayed list, which clearDisplayed wipes when AppInstallInfo.updateLastActivation
 * runs. SINCE_INSTALLATION ids go to the never-display-again list, which nothing here clears.
 */
package app.notifications;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class LocalNotificationManager {

    /**
     * Null until ManagerBuilder.build assigns it; nextNotification sorts it in place and
     * removeDisplayed removes from it.
     */
    private List<LocalNotification> notifications;

    private LocalNotificationManager(){

    }

    /**
     * Only the earliest expiration is examined, so a later candidate is never returned while an
     * earlier one is still pending. The returned notification is recorded in preferences but stays
     * in this list, so a second call on the same manager returns it again.
     */
    public LocalNotification nextNotification(Context context){
        if (notifications.size() == 0){
            return null;
        }
        long nowTimestamp = System.currentTimeMillis();
        Collections.sort(notifications, new Comparator<LocalNotification>() {
            @Override
            public int compare(LocalNotification notif1, LocalNotification notif2) {
                // Three-way comparison of the long values; Collections.sort is stable, so equal
                // expirations keep the source's order.
                return notif1.getExpirationTimestamp() < notif2.getExpirationTimestamp() ?
                                    -1 : (notif1.getExpirationTimestamp() == notif2.getExpirationTimestamp() ?
                                        0 : 1);
            }
        });
        LocalNotification notification = notifications.get(0);
        // Strictly earlier than now. For example, an expiration of 5000 checked at exactly 5000
        // gives null.
        if (notification.getExpirationTimestamp() < nowTimestamp){
            if (notification.getType() == LocalNotification.Builder.SINCE_LAST_ACTIVATION) {
                markDisplayed(context, notification.getId());
            }
            else if (notification.getType() == LocalNotification.Builder.SINCE_INSTALLATION){
                markNeverDisplayAgain(context, notification.getId());
            }

            // A type that matches neither constant would be returned without being recorded; build
            // only admits the two known types.
            return notification;
        }
        return null;
    }

    /**
     * Matching uses String.contains on the joined string, so an id found inside a stored id also
     * matches. For example, a stored "promo2" removes a notification with id "promo". An empty
     * stored string removes nothing, since build forbids empty ids.
     */
    private void removeDisplayed(Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREFERENCES_LOCAL_NOTIFICATIONS, Context.MODE_PRIVATE);
        String markedDisplayedIds = sharedPreferences.getString(PREFERENCES_KEY_ID_NOTIFICATIONS_ALREADY_DISPLAYED, "");

        String neverDisplayAgainIds = sharedPreferences.getString(PREFERENCES_KEY_ID_NOTIFICATIONS_NEVER_DISPLAY_AGAIN, "");
        // Iterates from the end so that remove(i) shifts only elements that were already visited.
        for (int i = notifications.size() - 1; i >= 0; i--) {
            if (markedDisplayedIds.contains(notifications.get(i).getId()) ||
                    neverDisplayAgainIds.contains(notifications.get(i).getId())){
                notifications.remove(i);
            }
        }
    }

    /**
     * Clears only the already-displayed key; never-display-again ids persist. Managers that were
     * already built keep their pruned lists.
     */
    public static void clearDisplayed(Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREFERENCES_LOCAL_NOTIFICATIONS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.remove(PREFERENCES_KEY_ID_NOTIFICATIONS_ALREADY_DISPLAYED);
        editor.commit();
    }

    private void markDisplayed(Context context, String id){
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREFERENCES_LOCAL_NOTIFICATIONS, Context.MODE_PRIVATE);
        String markedDisplayedIds = sharedPreferences.getString(PREFERENCES_KEY_ID_NOTIFICATIONS_ALREADY_DISPLAYED, null);

        SharedPreferences.Editor editor = sharedPreferences.edit();
        // The first id is stored alone, and later ones are appended after a comma, for example "a"
        // and then "a,b". Duplicates are not filtered.
        markedDisplayedIds = markedDisplayedIds != null ? markedDisplayedIds + "," + id : id;
        editor.putString(PREFERENCES_KEY_ID_NOTIFICATIONS_ALREADY_DISPLAYED, markedDisplayedIds);
        editor.commit();
    }

    private void markNeverDisplayAgain(Context context, String id){
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREFERENCES_LOCAL_NOTIFICATIONS, Context.MODE_PRIVATE);
        String neverDisplayAgain = sharedPreferences.getString(PREFERENCES_KEY_ID_NOTIFICATIONS_NEVER_DISPLAY_AGAIN, null);

        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Same append rule as markDisplayed, applied to the list that clearDisplayed leaves
        // untouched.
        neverDisplayAgain = neverDisplayAgain != null ? neverDisplayAgain + "," + id : id;
        editor.putString(PREFERENCES_KEY_ID_NOTIFICATIONS_NEVER_DISPLAY_AGAIN, neverDisplayAgain);
        editor.commit();
    }

    private static final String PREFERENCES_LOCAL_NOTIFICATIONS = "LocalNotifications.PREFERENCES_LOCAL_NOTIFICATIONS";

    private static final String PREFERENCES_KEY_ID_NOTIFICATIONS_ALREADY_DISPLAYED = "LocalNotifications.PREFERENCES_KEY_ID_NOTIFICATIONS_ALREADY_DISPLAYED";

    private static final String PREFERENCES_KEY_ID_NOTIFICATIONS_NEVER_DISPLAY_AGAIN = "LocalNotifications.PREFERENCES_KEY_ID_NOTIFICATIONS_NEVER_DISPLAY_AGAIN";


    public static class ManagerBuilder {
        private Context context;

        private LocalNotificationSource source;

        /**
         * One manager per builder, so repeated build calls return the same manager with its list
         * replaced.
         */
        private LocalNotificationManager manager = new LocalNotificationManager();

        public ManagerBuilder withContext(Context context) {
            // A null context throws NullPointerException here; only the application context is
            // kept.
            this.context = context.getApplicationContext();
            return this;
        }


        public ManagerBuilder withSource(LocalNotificationSource source){
            this.source = source;
            return this;
        }

        public LocalNotificationManager build(){
            if (source == null){
                throw new IllegalArgumentException("you need to set a LocalNotificationBuilder");
            }
            if (context == null){
                throw new IllegalArgumentException("you need to call with(Context) method");
            }
            // On the very first run, this constructor writes both timestamps, so
            // SINCE_INSTALLATION and SINCE_LAST_ACTIVATION notifications start from the same time.
            AppInstallInfo appInfo = new AppInstallInfo(context);
            manager.notifications = source.createNotifications(context, appInfo);
            // Must run after the list is assigned, because it prunes that list.
            manager.removeDisplayed(context);

            return manager;
        }
    }
}
