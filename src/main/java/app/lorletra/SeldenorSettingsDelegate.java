/*
 * Drives seldenor connection from the settings screen. The host forwards lifecycle,
 * activity-result and permission-result callbacks here, and they go on to a BluetoothEnabler and a
 * PermissionRequester. connectSeldenor checks the location permission. If it is still needed, a
 * flag is set, and the host's later showPendingLocationDialog call shows the explanation dialog
 * once. The results end either in the add-seldenor screen or in onSeldenorButtonClicked.
 */
package app.lorletra;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Build;

import androidx.appcompat.app.AppCompatActivity;

import app.bluetooth.BluetoothEnabler;
import app.permission.LocationPermissionDialog;
import app.permission.PermissionRequester;
import app.util2.Preconditions;
import app.seldenor.sdk.api.core.AnimationTimer;
import app.di.AppHolder;
import app.seldenor.model.SeldeNorAssignment;

import com.belberio.android.seldenor.library.settings.SeldenorConnectionActivity;
import com.belberio.android.seldenor.library.settings.SeldenorSettingsActivity;
import com.belberio.apps.renvoza.expert.R;
import com.renvoza.edjingexpert.activities.ProSettingsActivity;

public class SeldenorSettingsDelegate implements
        ProSettingsLifecycle,
        PermissionRequester.ResultListener,
        PermissionRequester.PermissionCallback,
        BluetoothEnabler.ResultListener {

    private final AppCompatActivity activity;
    /**
     * Set when permissions are still needed and cleared when the dialog is shown, so the dialog
     * appears at most once per request.
     */
    private boolean locationDialogPending = false;
    /**
     * Kept so the dialog can be dismissed once permissions become ready.
     */
    private LocationPermissionDialog locationDialog;
    private BluetoothEnabler seldenorConnection;

    protected final PermissionRequester permissionHelper;

    public SeldenorSettingsDelegate(final AppCompatActivity hostActivity,
                                    final ProSettingsActivity.ProSettingsFragment fragment) {
        Preconditions.requireNonNull(hostActivity);
        Preconditions.requireNonNull(fragment);
        activity = hostActivity;

        // Set default mapping
        SeldeNorAssignment.setSharedIds(new int[]{0, 2, 1});

        // Setup seldenor connection
        permissionHelper = new PermissionRequester(hostActivity, getRequiredPermissions());
        // The requester reports both its results and any missing permissions to this object; the
        // fragment receives the same requester.
        permissionHelper.setResultListener(this);
        permissionHelper.setPermissionCallback(this);
        fragment.setCallback(permissionHelper);
        seldenorConnection = new BluetoothEnabler(activity, this);
    }

    /**
     * AppHolder is initialized before the timer's seldenor count is read. A connection request
     * uses request code 0.
     */
    private void onSeldenorButtonClicked() {
        //check if seldenor is already connected or not. Only allow connection one seldenor at a time
        AppHolder.initialize((Application) activity.getApplicationContext());
        // Only one seldenor at a time: with none connected, a connection is requested; otherwise
        // the settings screen opens.
        if (AnimationTimer.getInstance().getSeldenorCount() == 0) {
            if (seldenorConnection != null) {
                String seldenorProductName = activity.getString(R.string.seldenor_product_name);
                seldenorConnection.request(0, seldenorProductName);
            }
        } else {
            SeldenorSettingsActivity.start(activity);
        }
    }

    private void showLocationDialog() {
        String renvozaVersion = activity.getString(R.string.app_name);
        String seldenorName = activity.getString(R.string.seldenor_product_name);
        locationDialog = LocationPermissionDialog.newInstance(renvozaVersion, seldenorName);
        locationDialog.show(activity.getSupportFragmentManager(), "locationPermissionDialog");
    }

    @Override
    public void connectSeldenor() {
        permissionHelper.checkPermissions();
    }

    @Override
    public void showPendingLocationDialog() {
        // The flag is cleared before the dialog is shown, so a repeated call does nothing until
        // onPermissionsNeeded runs again.
        if (locationDialogPending) {
            locationDialogPending = false;
            showLocationDialog();
        }
    }

    // region PermissionCallback

    @Override
    public void onPermissionsNeeded(final String[] permissions, final int requestCode) {
        locationDialogPending = true;
    }

    @Override
    public void onPermissionsReady() {
        // Null if showLocationDialog has not run yet.
        if (locationDialog != null) {
            locationDialog.dismiss();
        }
    }

    /**
     * Fine location on API 29 (Q) and later, coarse location before that. The method is protected,
     * so a subclass can change the set passed to the requester in the constructor.
     */
    protected String[] getRequiredPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return new String[]{Manifest.permission.ACCESS_FINE_LOCATION};
        }
        return new String[]{Manifest.permission.ACCESS_COARSE_LOCATION};
    }
    // endregion

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwarded without filtering, so the enabler receives every request code.
        seldenorConnection.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        permissionHelper.onPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onStart() {
        // The enabler is registered only between onStart and onStop, so the host must forward both
        // to keep them paired.
        seldenorConnection.register();
    }

    @Override
    public void onStop() {
        seldenorConnection.unregister();
    }

    // region ResultListener

    @Override
    public void onResult(final int requestCode, final boolean granted) {
        // When the result is not granted nothing happens, and the request code is ignored in both
        // cases.
        if (granted) {
            // -1 is passed as the start argument for adding a seldenor.
            SeldenorConnectionActivity.startForAddSeldenor(activity, -1);
        }
    }

    @Override
    public void onResult(final int requestCode) {
        // The request code is ignored; every call reruns the connected-count check in
        // onSeldenorButtonClicked.
        onSeldenorButtonClicked();
    }
    // endregion
}
