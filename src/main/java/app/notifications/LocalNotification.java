/*
 * Holds the data for one local notification: icon, title and text ids, the Android notification
 * id, a string id used for persistence, a type, an absolute expiration time and a factory for the
 * tap intent. Instances are created only through Builder, because the constructor is private.
 * build checks every field and turns a type plus a duration into an expiration time, based on an
 * AppInstallInfo timestamp. LocalNotificationManager orders notifications by that time, and
 * NotificationShower reads the ids and the action.
 */
package app.notifications;

import android.app.PendingIntent;
import android.content.Context;

public class LocalNotification {

    /**
     * Stored in the manager's comma-joined preference strings to remember that this notification
     * was shown.
     */
    private String id;

    /**
     * Epoch milliseconds; the manager treats the notification as due once the current time is past
     * this value.
     */
    private long expirationTimestamp;

    private int type;

    private int iconId;

    private int textId;

    private int titleId;

    /**
     * Passed to NotificationManager.notify, and must be non-zero.
     */
    private int notificationId;

    private IntentFactory action;

    private LocalNotification(){    }

    public long getExpirationTimestamp() {
        return expirationTimestamp;
    }

    public int getIconId() {
        return iconId;
    }

    public String getId() {
        return id;
    }

    public int getNotificationId() {
        return notificationId;
    }

    public int getTextId() {
        return textId;
    }

    public IntentFactory getAction(){
        return action;
    }

    public int getTitleId() {
        return titleId;
    }

    public int getType() {
        return type;
    }

    /**
     * All setters write straight into the single instance made in the constructor, and build
     * returns that same instance. Calling a setter after build therefore changes the returned
     * object, and calling build twice yields the same object.
     */
    public static class Builder {

        private LocalNotification notification;

        private AppInstallInfo appInfo;

        private int type;

        /**
         * In milliseconds, and added to the chosen base timestamp in build.
         */
        private long duration;

        public Builder(){
            notification = new LocalNotification();
        }

        public Builder setId(String id){
            notification.id = id;
            return this;
        }

        public Builder setNotificationId(int notificationId) {
            this.notification.notificationId = notificationId;
            return this;
        }

        public Builder setTextId(int textId){
            notification.textId = textId;
            return this;
        }

        public Builder setTitleId(int titleId){
            notification.titleId = titleId;
            return this;
        }

        public Builder setAppInfo(AppInstallInfo appInfo){
            this.appInfo = appInfo;
            return this;
        }

        /**
         * Set if the notification is valid since installation or since last activation
         * @param type SINCE_INSTALLATION, SINCE_LAST_ACTIVATION
         * @param duration miliseconds of duration of the notification
         * @return builder
         */
        public Builder setTypeAndDuration(int type, long duration){
            // Nothing is checked here; build rejects a bad type or a zero duration.
            this.type = type;
            this.duration = duration;
            return this;
        }

        public Builder setAction(IntentFactory action) {
            notification.action = action;
            return this;
        }

        public Builder setIconId(int iconId){
            notification.iconId = iconId;
            return this;
        }

        /**
         * Checks run in order and the first failure throws IllegalArgumentException. An int id of
         * 0 counts as unset. Only a duration of exactly 0 is rejected, so a negative duration is
         * accepted.
         */
        public LocalNotification build() {
            if (notification.action == null){
                throw new IllegalArgumentException("action can't be null");
            }
            if (appInfo == null){
                throw new IllegalArgumentException("appInfo can't be null");
            }
            if (notification.id == null || notification.id.isEmpty()){
                throw new IllegalArgumentException("id can't be null or empty");
            }
            if (notification.notificationId == 0){
                throw new IllegalArgumentException("notification id can't be 0");
            }
            if (notification.iconId == 0){
                throw new IllegalArgumentException("icon id can't be 0");
            }
            if (notification.titleId == 0){
                throw new IllegalArgumentException("title id can't be 0");
            }
            if (notification.textId == 0){
                throw new IllegalArgumentException("text id can't be 0");
            }
            if (type != SINCE_INSTALLATION && type != SINCE_LAST_ACTIVATION){
                throw new IllegalArgumentException("type should be LocalNotification.Builder.SINCE_INSTALLATION or LocalNotification.Builder.SINCE_LAST_ACTIVATION");
            }
            if (duration == 0){
                throw new IllegalArgumentException("duration can't equal 0");
            }
            // Example: with an installation time of 1,000,000 and a duration of 86,400,000 (one
            // day), a SINCE_INSTALLATION notification expires at 87,400,000.
            long expirationTimestamp = 0;
            if (type == SINCE_INSTALLATION) {
                expirationTimestamp = appInfo.getInstallationTimestamp() + duration;
            }
            else if (type == SINCE_LAST_ACTIVATION){
                expirationTimestamp = appInfo.getLastActivationTimestamp() + duration;
            }

            notification.type = type;
            notification.expirationTimestamp = expirationTimestamp;

            return notification;
        }

        /**
         * The type field defaults to 0, which matches neither constant, so setTypeAndDuration must
         * be called before build.
         */
        public static final int SINCE_INSTALLATION = 0x00000001;

        public static final int SINCE_LAST_ACTIVATION = 0x00000002;


    }

    /**
     * Called by NotificationShower each time the notification is posted, to produce the content
     * intent that fires on tap.
     */
    public interface IntentFactory {
        PendingIntent createIntent(Context context);
    }
}
