/*
 * Walks the user through the prerequisites of a Bluetooth LE feature and reports to a
 * ResultListener whether the feature can go ahead. request runs three checks in order: BLE
 * support, Bluetooth turned on, and (from Android M) a location provider turned on. It shows a
 * dialog for the first check that fails. Each dialog path either reports false or calls request
 * again once its step is done, so the checks rerun until all pass or the user declines. The
 * caller's request code and feature name are kept in fields that dialogs, the broadcast receiver
 * and onActivityResult all reuse. The host activity must call register and unregister and forward
 * onActivityResult for the flow to resume.
 */
package app.bluetooth;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.os.Build;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;

import app.resources.ResourceIds;
import lib.audio.controller.sdk.core.util.BluetoothChecks;
import app.util2.Preconditions;

public class BluetoothEnabler {
    /**
     * Request codes for startActivityForResult; onActivityResult tells the two results apart by
     * these values, so they must differ from other codes the activity forwards here.
     */
    private static final int REQUEST_ENABLE_BT = 234;
    private static final int REQUEST_LOCATION_SETTINGS = 345;
    private final Activity activity;
    private final ResultListener listener;
    private final BroadcastReceiver stateReceiver;
    /**
     * Caller's request code and feature name, overwritten by each public request call and reused
     * by every later step.
     */
    private int requestCode;
    private String featureName;
    /**
     * Set only while an adapter enable() call is pending, so that just the next STATE_ON broadcast
     * resumes the flow.
     */
    private boolean enableRequested;

    public BluetoothEnabler(Activity activity, ResultListener listener) {
        Preconditions.requireNonNull(activity);
        Preconditions.requireNonNull(listener);
        this.activity = activity;
        this.listener = listener;
        // Built once so the same receiver instance is passed to both register and unregister.
        stateReceiver = createStateReceiver();
    }

    /**
     * From API 23 (M) this is true only when both the network and GPS providers are off: network
     * on with GPS off gives false. Below M it is always false, so the location step is skipped.
     */
    private boolean isLocationDisabled() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            LocationManager locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
            return !locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER) && !locationManager.isProviderEnabled(
                    LocationManager.GPS_PROVIDER);
        } else {
            return false;
        }
    }

    private BroadcastReceiver createStateReceiver() {
        return new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Only STATE_ON matters; a missing EXTRA_STATE defaults to ERROR and falls into
                // the ignored default case.
                final String action = intent.getAction();
                if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                    switch (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR)) {
                        case BluetoothAdapter.STATE_ON:
                            if (enableRequested) {
                                // Clearing the flag first keeps a later STATE_ON, such as the user
                                // toggling Bluetooth by hand, from restarting the flow a second
                                // time.
                                enableRequested = false;
                                request(requestCode, featureName);
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
        };
    }

    private void showBluetoothDialog() {
        // The message is formatted with the app name and the stored feature name; with
        // setCancelable(false) the user must pick one of the two buttons.
        final String appName = activity.getString(ResourceIds.app_name);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(activity.getString(ResourceIds.dialog_bluetooth_text, appName, featureName));
        builder.setCancelable(false);
        builder.setPositiveButton(ResourceIds.dialog_bluetooth_button_enable, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Bluetooth may have come on while the dialog was open, in which case the flow
                // simply resumes.
                if (!BluetoothChecks.isBluetoothEnabled()) {
                    // enable with adapter API
                    if (BluetoothAdapter.getDefaultAdapter().enable()) {
                        // wait for adapter broadcast
                        enableRequested = true;
                    } else {
                        // enable with activity API (if something went wrong above)
                        Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                        // The outcome returns through onActivityResult under REQUEST_ENABLE_BT
                        // rather than through the broadcast receiver.
                        activity.startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
                        // Kept false so a STATE_ON broadcast from this path does not also call
                        // request alongside onActivityResult.
                        enableRequested = false;
                    }
                } else {
                    request(requestCode, featureName);
                }
            }
        });
        builder.setNegativeButton(ResourceIds.dialog_bluetooth_button_refused, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    // Declining ends the flow with false for the stored request code.
                    listener.onResult(requestCode, false);
                }
            }
        });
        Dialog dialog = builder.create();
        // With setCancelable(false), this leaves the buttons as the only way out of the dialog.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    private void showLocationDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        // The location message only takes the feature name.
        builder.setMessage(activity.getString(ResourceIds.dialog_location_text, featureName));
        builder.setCancelable(false);
        builder.setPositiveButton(ResourceIds.dialog_location_button_settings, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // If location was switched on meanwhile, the checks rerun at once instead of
                // opening settings.
                if (isLocationDisabled()) {
                    final Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    // The settings screen is opened for a result; onActivityResult reruns request
                    // whatever result code comes back.
                    activity.startActivityForResult(intent, REQUEST_LOCATION_SETTINGS);
                } else {
                    request(requestCode, featureName);
                }
            }
        });
        builder.setNegativeButton(ResourceIds.dialog_location_button_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    listener.onResult(requestCode, false);
                }
            }
        });
        Dialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    private void showBluetoothUnsupportedDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        // Shown when BLE is unsupported; the only button reports false, since this step cannot be
        // fixed from here.
        builder.setMessage(activity.getString(ResourceIds.error_no_support_bluetooth_le, featureName));
        builder.setCancelable(false);
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    listener.onResult(requestCode, false);
                }
            }
        });
        Dialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    public void unregister() {
        // Must pair with an earlier register; Android throws IllegalArgumentException for a
        // receiver that is not registered.
        activity.unregisterReceiver(stateReceiver);
    }

    public void register() {
        IntentFilter filter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
        // Listens only for adapter state changes, which is what lets an adapter enable() call
        // resume the flow.
        activity.registerReceiver(stateReceiver, filter);
    }

    /**
     * Example: BLE supported and Bluetooth off shows the Bluetooth dialog; after enabling, request
     * runs again, and if location is off the location dialog follows; after returning from
     * settings with GPS on, the listener gets (requestCode, true).
     */
    public void request(int requestCode, String featureName) {
        // Stored before the checks because the dialogs and callbacks read these fields rather than
        // parameters.
        this.requestCode = requestCode;
        this.featureName = featureName;

        if (!BluetoothChecks.isBleSupported(activity)) {
            showBluetoothUnsupportedDialog();
        } else if (!BluetoothChecks.isBluetoothEnabled()) {
            showBluetoothDialog();
        } else if (isLocationDisabled()) {
            showLocationDialog();
        } else {
            if (listener != null) {
                listener.onResult(this.requestCode, true);
            }
        }
    }

    /**
     * The requestCode parameter is the activity result code and shadows the field; the caller's
     * own code is read from this.requestCode. Codes matching neither constant are ignored.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_ENABLE_BT) {
            // enabled by activity dialog
            if (resultCode == Activity.RESULT_OK) {
                // A user who allowed the system prompt goes back through every check, including
                // location.
                request(this.requestCode, featureName);
            } else {
                if (listener != null) {
                    listener.onResult(this.requestCode, false);
                }
            }
        } else if (requestCode == BluetoothEnabler.REQUEST_LOCATION_SETTINGS) {
            // The result code is not consulted; rerunning the checks decides whether location is
            // now on.
            request(this.requestCode, featureName);
        }
    }

    /**
     * bluetoothReady is true only when request found BLE supported, Bluetooth on and location not
     * disabled.
     */
    public interface ResultListener {
        void onResult(int requestCode, boolean bluetoothReady);
    }
}
