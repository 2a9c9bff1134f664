// Stand-in for the ad SDK of InterstitialAdActivity (not part of this tree; ads are stood in):
// a loaded ad picture.
package com.belberio.android.sdk.end.djitads;

import android.graphics.Bitmap;

public final class Image {
    private final Bitmap bitmap;

    Image(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
