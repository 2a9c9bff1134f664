package lib.audio.controller.sdk.core.util;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Checks of the Bluetooth LE support and state of this device.
 */
public final class BluetoothChecks {

    private BluetoothChecks() {
    }

    /**
     * True when the device has Bluetooth LE and an adapter.
     */
    public static boolean isBleSupported(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)
                && BluetoothAdapter.getDefaultAdapter() != null;
    }

    /**
     * True when the adapter exists and is on.
     */
    @SuppressWarnings("MissingPermission")
    public static boolean isBluetoothEnabled() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }
}
