// Stand-in for the ad SDK of InterstitialAdActivity (not part of this tree; ads are stood in):
// the media of an ad.
package com.belberio.android.sdk.end.djitads;

public interface MediaPlayable {
    String getUrl();

    String getCoverUrl();
}
