// Stand-in for the ad SDK of InterstitialAdActivity (not part of this tree; ads are stood in):
// a loaded interstitial ad.
package com.belberio.android.sdk.end.djitads;

public final class InterstitialAd {
    private final String id;

    public InterstitialAd(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
