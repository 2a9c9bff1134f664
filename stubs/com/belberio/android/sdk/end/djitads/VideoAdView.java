// Stand-in for the ad SDK of InterstitialAdActivity (not part of this tree; ads are stood in):
// the video ad view: it shows the ad picture.
package com.belberio.android.sdk.end.djitads;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class VideoAdView extends FrameLayout {

    public interface Listener {
    }

    private final ImageView imageView;
    private Listener listener;

    public VideoAdView(Context context) {
        super(context);
        imageView = new ImageView(context);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setContent(long delay, long duration, String title, String mediaUrl, String coverUrl, String size, String extra) {
        setContentDescription(title);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setImage(Bitmap bitmap) {
        imageView.setImageBitmap(bitmap);
    }
}
