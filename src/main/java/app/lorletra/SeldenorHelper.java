package app.lorletra;

import android.content.Context;

import app.seldenor.sdk.api.core.util.SeldenorSupport;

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
        return SeldenorSupport.isSupported(context);
    }
}
