/*
 * Reports activity resume and pause to an event tracker by registering lifecycle callbacks on the
 * application taken from the given config. Each report carries a JSON object built from the
 * activity's canonical class name, and the other lifecycle callbacks do nothing.
 */
package app.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import sdk.config.BaseConfig;
import app.network2.EventTracker;

import org.json.JSONException;
import org.json.JSONObject;

public final class ActivityLifecycleTracker {

    /**
     * Builds the payload string for one activity. For an anonymous or local activity class the
     * canonical name is null, and JSONObject.put with a null value leaves the key out, so the
     * payload becomes "{}".
     */
    private static String getActivityInfoJson(Activity activity) {
        String activityCanonicalName = activity.getClass().getCanonicalName();

        JSONObject activityInfo = new JSONObject();

        // The key is a non-null literal, so put is not expected to throw here, and the exception
        // is dropped.
        try {
            activityInfo.put("activity_class_canonical_name", activityCanonicalName);
        } catch (JSONException ignore) {

        }

        return activityInfo.toString();
    }

    public static void registerLifecycleTracking(BaseConfig baseConfig, final EventTracker tracker) {
        baseConfig.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {
                tracker.trackEvent("activity_resume", getActivityInfoJson(activity));
            }

            @Override
            public void onActivityPaused(Activity activity) {
                tracker.trackEvent("activity_pause", getActivityInfoJson(activity));
            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
    }

}
