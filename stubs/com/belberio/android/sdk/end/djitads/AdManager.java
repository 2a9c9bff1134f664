// Stand-in for the ad SDK of InterstitialAdActivity (not part of this tree; ads are stood in):
// the ad manager. No ad network can be reached, so it holds no ad for any placement.
package com.belberio.android.sdk.end.djitads;

import java.util.HashMap;
import java.util.Map;

public final class AdManager {
    private static AdManager instance;

    private final Map<String, InterstitialAd> ads = new HashMap<>();

    public static synchronized AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    public synchronized InterstitialAd getAd(String placementId) {
        return ads.get(placementId);
    }
}
