package com.ralvalor.android.sdk.customer.support;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;

/**
 * Maps the config's orientation code to an activity orientation request.
 */
final class ActivityOrientationHelper {

    /**
     * Set the requested orientation on the activity passed as parameter,
     * and return true if the orientation doesn't match
     * with the current screen orientation.
     *
     * @param activity The activity from which orientation is applied.
     * @param orientation The requested orientation (0 free, 1 portrait, 2 landscape).
     * @return A boolean to identify if the current activity will be re-created.
     */
    static boolean applyOrientation(Activity activity, int orientation) {

        boolean recreating;
        int requestedOrientation;
        // Reads the orientation before the request, to tell whether honouring the request will
        // rotate the screen.
        int currentOrientation = activity.getResources().getConfiguration().orientation;

        switch (orientation) {
            case 0:

                // Free orientation never forces a rotation, so the activity is never re-created
                // for it.
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR;
                recreating = false;

                break;
            case 1:

                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
                recreating = (currentOrientation == Configuration.ORIENTATION_LANDSCAPE);

                break;
            case 2:

                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
                recreating = (currentOrientation == Configuration.ORIENTATION_PORTRAIT);

                break;
            default:
                // Codes other than 0, 1 and 2 fail fast instead of leaving the orientation unset.
                throw new IllegalArgumentException("the ActivityOrientation is unknow : " + orientation);
        }

        activity.setRequestedOrientation(requestedOrientation);
        return recreating;

    }

}
