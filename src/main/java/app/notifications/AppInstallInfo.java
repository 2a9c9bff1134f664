/*
 * Keeps two epoch-millisecond times, the first run and the latest activation, in a private
 * SharedPreferences file. They are loaded once, when the object is constructed.
 * LocalNotification.Builder reads them to compute expiration times. updateLastActivation stamps a
 * new activation time and then clears LocalNotificationManager's already-displayed list, so
 * SINCE_LAST_ACTIVATION notifications can become due again.
 */
package app.notifications;

import android.content.Context;
import android.content.SharedPreferences;

public class AppInstallInfo {

    /**
     * Read from preferences at construction and only written there; a stored 0 is treated as
     * missing.
     */
    private long installationTimestamp;

    private long lastActivationTimestamp;

    /**
     * Always the application context, so holding it does not keep the caller's Activity alive.
     */
    private Context context;

    /**
     * A null context throws IllegalArgumentException before any preferences are touched.
     */
    public AppInstallInfo(Context context) {
        if (context == null){
            throw new IllegalArgumentException("context can't be null");
        }
        setContext(context.getApplicationContext());
    }

    private void setContext(Context context){
        this.context = context;
        loadTimestamps();
    }

    private void loadTimestamps(){
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_APP_INFO, Context.MODE_PRIVATE);
        // getLong's default of 0 is how a missing key is detected below.
        installationTimestamp = preferences.getLong(PREFERENCES_KEY_INSTALLATION_TIMESTAMP, 0);
        lastActivationTimestamp = preferences.getLong(PREFERENCES_KEY_LAST_ACTIVATION_TIMESTAMP, 0);

        SharedPreferences.Editor editor = preferences.edit();
        // If either value is missing, both are reset to now. For example, a file that holds only
        // an install time of 5000 still gets a new install time.
        if (installationTimestamp == 0 || lastActivationTimestamp == 0){
            installationTimestamp = System.currentTimeMillis();
            lastActivationTimestamp = installationTimestamp;

            // Both times are written here; updateLastActivation later moves the last activation.
            editor.putLong(PREFERENCES_KEY_INSTALLATION_TIMESTAMP, installationTimestamp);
            editor.putLong(PREFERENCES_KEY_LAST_ACTIVATION_TIMESTAMP, lastActivationTimestamp);
        }
        // commit writes synchronously and blocks the calling thread; when nothing was put, it
        // commits an empty edit.
        editor.commit();
    }

    public long getLastActivationTimestamp(){
        return lastActivationTimestamp;
    }

    /**
     * Notifications already built keep the expiration they computed in build, so only
     * notifications built after this call see the new activation time.
     */
    public void updateLastActivation(){
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_APP_INFO, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        lastActivationTimestamp = System.currentTimeMillis();
        editor.putLong(PREFERENCES_KEY_LAST_ACTIVATION_TIMESTAMP, lastActivationTimestamp);
        editor.commit();

        LocalNotificationManager.clearDisplayed(context);
    }

    public long getInstallationTimestamp(){
        return installationTimestamp;
    }


    private static final String PREFERENCES_APP_INFO = "AppInfo.PREFERENCES_APP_INFO";
    private static final String PREFERENCES_KEY_INSTALLATION_TIMESTAMP = "AppInfo.PREFERENCES_KEY_INSTALLATION_TIMESTAMP";
    private static final String PREFERENCES_KEY_LAST_ACTIVATION_TIMESTAMP = "AppInfo.PREFERENCES_KEY_LAST_ACTIVATION_TIMESTAMP";


}
