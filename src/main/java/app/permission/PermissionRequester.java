/*
 * Checks a fixed set of runtime permissions for an activity and reports when they are all granted.
 * requestPermissions stores the caller's request code. When everything is granted it answers at
 * once through the callback and the listener; otherwise it launches the system request under its
 * own code. The activity must forward the outcome to onPermissionsResult, which re-checks what is
 * still missing. checkPermissions is the softer path after a denial: it asks again only when a
 * rationale is allowed, and otherwise opens the app settings.
 */
package app.permission;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.util2.Preconditions;

import java.util.ArrayList;
import java.util.List;

public class PermissionRequester {

    /**
     * The code passed to the system; the caller's own code is kept separately in requestCode and
     * echoed back to the callbacks.
     */
    private static final int REQUEST_PERMISSION = 42;

    public interface PermissionCallback {

        void onPermissionsReady();

        /**
         * @param permissions still missing after a request.
         * @param requestCode used to build each request.
         */
        void onPermissionsNeeded(String[] permissions, int requestCode);
    }

    public interface ResultListener {

        /**
         * @param requestCode used to build each request
         */
        void onResult(int requestCode);
    }

    private final Activity activity;
    private final String[] permissions;
    /**
     * The last code given to requestPermissions, or 0 after retry; both callbacks receive it.
     */
    private int requestCode;

    private PermissionCallback permissionCallback = null;
    private ResultListener resultListener = null;

    public PermissionRequester(Activity activity, String[] permissions) {
        Preconditions.requireNonNull(activity);
        Preconditions.requireNonNull(permissions);

        this.activity = activity;
        this.permissions = permissions;
    }

    private boolean hasAllPermissions() {
        for (String permission : permissions) {
            // A single permission that is not granted makes the set incomplete; an empty array
            // counts as fully granted.
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    private String[] getMissingPermissions() {
        List<String> missingPermissions = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missingPermissions.add(permission);
            }
        }
        // Keeps the order of the constructor array, and is empty when everything is granted.
        return missingPermissions.toArray(new String[missingPermissions.size()]);
    }

    private void openAppSettings() {
        Intent i = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The package: URI points the settings screen at this app's details page.
        i.setData(Uri.parse("package:" + activity.getPackageName()));
        activity.startActivity(i);
    }

    public void requestPermissions(int requestCode) {
        this.requestCode = requestCode;
        if (!hasAllPermissions()) {
            // Passing true always shows the system dialog without consulting the rationale.
            requestOrOpenSettings(true);
        } else {
            if (permissionCallback != null) {
                permissionCallback.onPermissionsReady();
            }
            if (resultListener != null) {
                resultListener.onResult(this.requestCode);
            }
        }
    }

    public void retry() {
        requestPermissions(0);
    }

    public void onPermissionsResult(int requestCode, String[] permissions,
                                    int[] grantResults) {
        // The live permission state is read again instead of grantResults, so only permissions
        // still denied right now are reported.
        String[] initialRequestedPermission = getMissingPermissions();

        // Under its own code with some still missing, the callback gets the missing list. Any
        // other code, or nothing missing, is treated as ready. For example, asking for A and B
        // with only A granted passes [B] and the stored code to onPermissionsNeeded.
        if (REQUEST_PERMISSION == requestCode
                && initialRequestedPermission.length != 0) {
            if (permissionCallback != null) {
                permissionCallback.onPermissionsNeeded(initialRequestedPermission, this.requestCode);
            }
        } else {
            if (permissionCallback != null) {
                permissionCallback.onPermissionsReady();
            }
            if (resultListener != null) {
                resultListener.onResult(this.requestCode);
            }
        }
    }

    public void checkPermissions() {
        // Does nothing when all permissions are already granted.
        requestOrOpenSettings(false);
    }

    private void requestOrOpenSettings(boolean requestPermission) {
        String[] missingPermissions = getMissingPermissions();
        if (missingPermissions.length > 0) {
            // The rationale flag is false for a permission denied with do-not-ask-again, and the
            // system dialog would then not appear, so the settings page is opened instead.
            if (requestPermission || hasPermissions(missingPermissions)) {
                ActivityCompat.requestPermissions(
                    activity, missingPermissions, REQUEST_PERMISSION);
            } else {
                openAppSettings();
            }
        }
    }

    // True only when a rationale may be shown for every given permission.
    private boolean hasPermissions(String[] permissions) {
        // An empty array would return true, but the only caller passes a non-empty one.
        if (permissions == null) {
            return false;
        } else {
            for (String permission : permissions) {
                if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                    return false;
                }
            }
            return true;
        }
    }

    public void setPermissionCallback(PermissionCallback permissionCallback) {
        this.permissionCallback = permissionCallback;
    }

    public void setResultListener(ResultListener resultListener) {
        this.resultListener = resultListener;
    }
}
