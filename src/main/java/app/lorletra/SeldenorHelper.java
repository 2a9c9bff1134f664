package app.lorletra;

import android.content.Context;

import lib.audio.controller.sdk.core.util.BluetoothChecks;

/**
 * A helper class around the Seldenor API
 */
public class SeldenorHelper {

    /**
     * Check whether the seldenor is supported by the current device.
     *
     * @param context the context
     * @return whether we can detect a seldenor on the current device
     */
    public static boolean isSeldenorSupported(final Context context) {
        // Delegates entirely to the Seldenor SDK check.
        return BluetoothChecks.isBleSupported(context);
    }
}
