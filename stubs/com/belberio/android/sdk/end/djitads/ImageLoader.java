// Stand-in for the ad SDK of InterstitialAdActivity (not part of this tree; ads are stood in):
// the ad picture loader. It decodes the picture from a local file URL (nothing is downloaded).
package com.belberio.android.sdk.end.djitads;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.net.Uri;

public final class ImageLoader {

    private ImageLoader() {
    }

    public static ImageLoader from(Context context) {
        return new ImageLoader();
    }

    public Image load(String adId, String url) {
        String path = Uri.parse(url).getPath();
        return new Image(path == null ? null : BitmapFactory.decodeFile(path));
    }
}
