// Stand-in for the ad SDK of InterstitialAdActivity (not part of this tree; ads are stood in):
// its argument check. It logs a missing value; the screen goes on and shows its own error.
package com.belberio.android.sdk.end.djitads;

import android.util.Log;

public final class Checks {

    private Checks() {
    }

    public static void checkNotNull(Object reference, String message) {
        if (reference == null) {
            Log.e("InterstitialAd", message);
        }
    }
}
