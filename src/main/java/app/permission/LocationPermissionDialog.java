/*
 * Shows a dialog that explains a location permission request using an app name and a product name,
 * and reports the positive button to the hosting activity. Callers build it with newInstance,
 * whose arguments bundle survives fragment recreation. onAttach takes the callback from the
 * activity, onCreateDialog validates the arguments and fills the layout, and onDestroy drops the
 * callback.
 */
package app.permission;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import app.resources.Ids;
import app.resources.LayoutIds;
import app.resources.ResourceIds;

public class LocationPermissionDialog extends DialogFragment {
    public interface LocationDialogCallback {

        public void onAccessButtonClicked();
    }

    /**
     * Only appName is required by checkArguments; a null productName is stored and read back as
     * null.
     */
    public static LocationPermissionDialog newInstance(String appName, String productName) {
        LocationPermissionDialog dialog = new LocationPermissionDialog();

        Bundle b = new Bundle();
        b.putString("LocationPermissionDialog.Args.ARG_APP_NAME", appName);
        b.putString("LocationPermissionDialog.Args.ARG_PRODUCT_NAME", productName);
        dialog.setArguments(b);
        return dialog;
    }

    private LocationDialogCallback callback;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The callback is cleared in onDestroy, so each new attach after a destroy binds it again
        // from the activity; a host that does not implement the interface makes attaching fail.
        if (callback == null) {
            if (activity instanceof LocationDialogCallback) {
                this.callback = (LocationDialogCallback) activity;
            } else {
                throw new IllegalStateException(
                    "Activity must implements LocationPermissionDialog#Callback.");
            }
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        // Throws before inflating if the fragment was created without newInstance's arguments.
        checkArguments(args);
        String appName = args.getString("LocationPermissionDialog.Args.ARG_APP_NAME");
        String productName = args.getString("LocationPermissionDialog.Args.ARG_PRODUCT_NAME");

        View view = getActivity().getLayoutInflater().inflate(
            LayoutIds.dialog_location_permission, null);

        TextView bluetoothPermissionText =
            (TextView) view.findViewById(Ids.permission_details_bluetooth_text);
        // The format string receives appName, then productName twice.
        bluetoothPermissionText.setText(
            getString(ResourceIds.permission_details_bluetooth, appName, productName, productName));

        TextView appNameTextView =
            (TextView) view.findViewById(Ids.location_permission_settings_app_name);
        appNameTextView.setText(appName);

        AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
        dialog.setView(view);

        dialog.setPositiveButton(ResourceIds.permission_access_button, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Forwards the click to the activity bound in onAttach.
                callback.onAccessButtonClicked();
            }
        });

        return dialog.create();
    }

    @Override
    public void onDestroy() {
        this.callback = null;
        super.onDestroy();
    }

    /**
     * Only the app-name key is checked, so the product name is optional.
     */
    private void checkArguments(Bundle args) {
        if (args == null) {
            throw new IllegalArgumentException("Args can't be null.");
        }

        if (!args.containsKey("LocationPermissionDialog.Args.ARG_APP_NAME")) {
            throw new IllegalArgumentException("Missing app name. Please use LocationPermissionDialog#newInstance()");
        }
    }
}
