/*
 * Builds a Glide BitmapTransformation that centre-crops non-square bitmaps to at most the
 * requested size and draws the result through RoundedDrawable with the builder's corner radii,
 * scale type, border and oval settings. Setters return the builder for chaining, and build needs
 * setContext to have been called first. The returned transformation reads the builder's fields
 * directly, so setter calls made after build change both its output and its cache id.
 */
package app.ui.image;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.makeramen.roundedimageview.RoundedDrawable;

import java.util.Arrays;

public class RoundedTransformBuilder {
    private Context context;

    /**
     * Passed in index order to RoundedDrawable.setCornerRadius; all zeros gives square corners,
     * and border and oval keep these defaults since no setter changes them.
     */
    private float[] cornerRadii = new float[] { 0, 0, 0, 0 };
    private boolean oval = false;
    private float borderWidth = 0;
    private ColorStateList borderColor = ColorStateList.valueOf(0xFF000000);
    private ImageView.ScaleType scaleType = ImageView.ScaleType.FIT_CENTER;

    public RoundedTransformBuilder() {
        Resources.getSystem().getDisplayMetrics();
    }

    public RoundedTransformBuilder setContext(Context context) {
        this.context = context;
        return this;
    }

    public RoundedTransformBuilder setScaleType(ImageView.ScaleType scaleType) {
        this.scaleType = scaleType;
        return this;
    }

    public RoundedTransformBuilder setCornerRadius(float cornerRadius) {
        cornerRadii[0] = cornerRadius;
        cornerRadii[1] = cornerRadius;
        cornerRadii[2] = cornerRadius;
        cornerRadii[3] = cornerRadius;
        return this;
    }

    public BitmapTransformation build() {
        // Building without a context throws before any transformation exists.
        if (context == null) {
            throw new IllegalArgumentException("use with(Context)");
        }

        // The application context keeps the transformation from holding on to an Activity.
        context = context.getApplicationContext();

        return new BitmapTransformation(context) {
            @Override protected Bitmap transform(BitmapPool pool, Bitmap source, int outWidth, int outHeight) {

                // A recycled input is not cropped or rounded.
                if (source.isRecycled()) {
                    return Bitmap.createBitmap(source);
                }

                // Kept so the code below can tell whether a cropped copy was made.
                Bitmap original = source;

                // if the image is square, don't crop it
                if (source.getHeight() != source.getWidth()) {
                    // Takes a centred window of the output size, cut to the source's size. For a
                    // 400x300 source and a 200x200 output, x = 200 - 100 = 100 and y = 150 - 100 =
                    // 50.
                    int width = Math.min(outWidth, source.getWidth());
                    int height = Math.min(outHeight, source.getHeight());
                    int x = Math.max(0, source.getWidth() / 2 - width / 2);
                    int y = Math.max(0, source.getHeight() / 2 - height / 2);

                    // A source smaller than the output is not enlarged: a 100x80 source with a
                    // 200x200 output gives width 100, height 80 and x = y = 0.
                    source = Bitmap.createBitmap(source, x, y, width, height);
                }

                Bitmap bitmap = RoundedDrawable.fromBitmap(source)
                        .setScaleType(scaleType)
                        .setCornerRadius(cornerRadii[0], cornerRadii[1], cornerRadii[2], cornerRadii[3])
                        .setBorderWidth(borderWidth)
                        .setBorderColor(borderColor)
                        .setOval(oval)
                        .toBitmap();

                // Recycles only the cropped copy, and only when toBitmap produced a different bitmap.
                // This keeps the returned bitmap from ever being recycled.
                if (source != original && !source.equals(bitmap)) {
                    source.recycle();
                }

                return bitmap;
            }

            // Cache key built from the radii, border width, border colour and oval flag, e.g.
            // radius 8 gives "r:[8.0, 8.0, 8.0, 8.0]b:0.0c:" followed by the colour list's text
            // and "o:false".
            @Override public String getId() {
                return "r:" + Arrays.toString(cornerRadii)
                        + "b:" + borderWidth
                        + "c:" + borderColor
                        + "o:" + oval;
            }
        };
    }
}
