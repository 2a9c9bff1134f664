// Stand-in for the ad SDK of InterstitialAdActivity (not part of this tree; ads are stood in):
// what an ad shows in one orientation.
package com.belberio.android.sdk.end.djitads;

public interface AdContent {
    String getType();

    String getUrl();

    MediaPlayable getMedia();

    long getDelay();

    long getDuration();

    String getTitle();

    String getSize();

    String getExtra();
}
