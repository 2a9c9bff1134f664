/*
 * Downscales and blurs bitmaps. BlurTransformation plugs into Glide's transformation step: it
 * shrinks the source by an integer factor with filtered drawing into a new RGB_565 bitmap, then
 * hands that copy to blur. blur is a stack blur done as two separable passes. The first pass runs
 * along each row into the per-channel arrays r, g and b. The second runs down each column from
 * those arrays back into the pixel buffer, which is then written to the bitmap. Each pass keeps a
 * circular stack of 2*radius+1 samples with running sums, so each output pixel costs the same work
 * whatever the radius.
 */
package app.util2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

public final class BitmapBlur {

    /**
     * Transformation that downsamples the source by scale and blurs the smaller copy. The source is
     * Glide's, which returns it to its pool.
     */
    public static class BlurTransformation extends BitmapTransformation {
        /**
         * Radius handed to blur; a value below 1 makes blur return null, and transform then
         * returns that null.
         */
        protected final int radius;
        /**
         * Downscale divisor, taken as an int in the constructor and stored as a float so the size
         * division in transform is done in floating point.
         */
        protected final float scale;
        /**
         * Caller-supplied part of the id built by getId.
         */
        protected final String key;

        public BlurTransformation(Context context, String key, int scale, int radius) {
            super(context);
            this.key = key;
            this.radius = radius;
            this.scale = scale;
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
            if(toTransform.isRecycled()) {
                return Bitmap.createBitmap(toTransform);
            } else {
                // Output size is the source size divided by scale and truncated: a 400x300 source
                // with scale 4 gives a 100x75 bitmap.
                Bitmap out = Bitmap.createBitmap((int) ((float) toTransform.getWidth() / this.scale), (int) ((float) toTransform.getHeight() / this.scale), Bitmap.Config.RGB_565);
                // The source rect covers the whole input and the target rect the whole output, so
                // drawBitmap scales the full image into the smaller bitmap; filtering on the paint
                // makes the shrink interpolate instead of picking the nearest pixels.
                Rect scaledRect = new Rect(0, 0, toTransform.getWidth(), toTransform.getHeight());
                Rect targetRect = new Rect(0, 0, out.getWidth(), out.getHeight());
                Canvas canvas = new Canvas(out);
                Paint paint = new Paint();
                paint.setFilterBitmap(true);
                canvas.drawBitmap(toTransform, scaledRect, targetRect, paint);
                // canReuseInBitmap is true because out was made just above for this call, so
                // blurring it in place avoids another full-size copy.
                return BitmapBlur.blur(out, this.radius, true);
            }
        }

        @Override
        public String getId() {
            // Glide uses this id as part of the cache key for transformed results, so it joins all
            // three inputs; key "cover", scale 4 and radius 10 give "cover4.010".
            return this.key + this.scale + this.radius;
        }
    }

    /**
     * Returns sentBitmap itself, blurred, when canReuseInBitmap is true, and a blurred mutable
     * copy otherwise; the copy is made before the radius check, and a radius below 1 returns null.
     * Temporary memory is four int arrays of w*h entries.
     */
    public static Bitmap blur(Bitmap sentBitmap, int radius, boolean canReuseInBitmap) {
        Bitmap bitmap = canReuseInBitmap? sentBitmap : sentBitmap.copy(sentBitmap.getConfig(), true);
        if(radius < 1) {
            return null;
        } else {
            int w = bitmap.getWidth();
            int h = bitmap.getHeight();
            int[] pix = new int[w * h];
            bitmap.getPixels(pix, 0, w, 0, 0, w, h);
            int wm = w - 1;
            int hm = h - 1;
            int wh = w * h;
            int div = radius + radius + 1;
            int r[] = new int[wh];
            int g[] = new int[wh];
            int b[] = new int[wh];
            int rsum;
            int gsum;
            int bsum;
            int p;
            int i = 0;
            int yp = 0;
            int yi = 0;
            int vmin[] = new int[Math.max(w, h)];
            // divsum becomes (radius+1)^2, the total of the triangular weights 1..radius+1..1; for
            // radius 2 the weights 1,2,3,2,1 sum to 9. dv maps a weighted channel sum to its
            // average, so for radius 2 it has 2304 entries, the largest sum 255*9=2295 fits, and
            // dv[2295]=255.
            int divsum = div + 1 >> 1;
            divsum *= divsum;
            int dv[] = new int[256 * divsum];
            for(int pixel = 0; pixel < 256 * divsum; ++pixel) {
                dv[pixel] = pixel / divsum;
            }
            // Ring of the div samples in the current window, each holding red, green and blue;
            // stackpointer marks the centre sample.
            int[][] stack = new int[div][3];
            int stackpointer;
            int stackstart;
            int[] sir;
            int rbs;
            int r1 = radius + 1;
            for(int y = 0; y < h; ++y) {
                rsum = gsum = bsum = 0;
                int routsum = 0;
                int goutsum = 0;
                int boutsum = 0;
                int rinsum = 0;
                int ginsum = 0;
                int binsum = 0;
                // Seeds the window around column 0, clamping positions before the row start to its
                // first pixel; the out-sums hold the left half including the centre and the
                // in-sums the right half, which the sliding update below relies on.
                for(stackpointer = -radius; stackpointer <= radius; ++stackpointer) {
                    p = pix[i + Math.min(wm, Math.max(stackpointer, 0))];
                    sir = stack[stackpointer + radius];
                    // Masks and shifts pick red from bits 16-23, green from 8-15 and blue from 0-7
                    // of the ARGB int.
                    sir[0] = (p & 16711680) >> 16;
                    sir[1] = (p & '\uff00') >> 8;
                    sir[2] = p & 255;
                    rbs = r1 - Math.abs(stackpointer);
                    rsum += sir[0] * rbs;
                    gsum += sir[1] * rbs;
                    bsum += sir[2] * rbs;
                    if(stackpointer > 0) {
                        rinsum += sir[0];
                        ginsum += sir[1];
                        binsum += sir[2];
                    } else {
                        routsum += sir[0];
                        goutsum += sir[1];
                        boutsum += sir[2];
                    }
                }
                stackpointer = radius;
                for(int x = 0; x < w; ++x) {
                    // Writes the average, then slides the window one step right: the weighted sum
                    // drops by the out-sum, the oldest sample leaves the out-sum and is
                    // overwritten in place by the pixel radius+1 ahead, the in-sum gains it and is
                    // added back, and the sample that becomes the new centre moves from the in-sum
                    // to the out-sum.
                    r[i] = dv[rsum];
                    g[i] = dv[gsum];
                    b[i] = dv[bsum];
                    rsum -= routsum;
                    gsum -= goutsum;
                    bsum -= boutsum;
                    stackstart = stackpointer - radius + div;
                    sir = stack[stackstart % div];
                    routsum -= sir[0];
                    goutsum -= sir[1];
                    boutsum -= sir[2];
                    // The clamped look-ahead column depends only on x, so it is computed on the
                    // first row and reused for every later row.
                    if(y == 0) {
                        vmin[x] = Math.min(x + radius + 1, wm);
                    }
                    p = pix[yp + vmin[x]];
                    sir[0] = (p & 16711680) >> 16;
                    sir[1] = (p & '\uff00') >> 8;
                    sir[2] = p & 255;
                    rinsum += sir[0];
                    ginsum += sir[1];
                    binsum += sir[2];
                    rsum += rinsum;
                    gsum += ginsum;
                    bsum += binsum;
                    ++stackpointer;
                    stackpointer %= div;
                    sir = stack[stackpointer % div];
                    routsum += sir[0];
                    goutsum += sir[1];
                    boutsum += sir[2];
                    rinsum -= sir[0];
                    ginsum -= sir[1];
                    binsum -= sir[2];
                    ++i;
                }
                yp += w;
            }
            // The column pass reads the row-blurred r, g and b values, so the final result is
            // blurred in both directions.
            for(int x = 0; x < w; ++x) {
                rsum = gsum = bsum = 0;
                int routsum = 0;
                int goutsum = 0;
                int boutsum = 0;
                int rinsum = 0;
                int ginsum = 0;
                int binsum = 0;
                // yp starts radius rows above the top; Math.max clamps those positions to row 0
                // while the window is seeded.
                yp = -radius * w;
                for(i = -radius; i <= radius; ++i) {
                    yi = Math.max(0, yp) + x;
                    sir = stack[i + radius];
                    sir[0] = r[yi];
                    sir[1] = g[yi];
                    sir[2] = b[yi];
                    rbs = r1 - Math.abs(i);
                    rsum += r[yi] * rbs;
                    gsum += g[yi] * rbs;
                    bsum += b[yi] * rbs;
                    if(i > 0) {
                        rinsum += sir[0];
                        ginsum += sir[1];
                        binsum += sir[2];
                    } else {
                        routsum += sir[0];
                        goutsum += sir[1];
                        boutsum += sir[2];
                    }
                    if(i < hm) {
                        yp += w;
                    }
                }
                yi = x;
                stackpointer = radius;
                for(int y = 0; y < h; ++y) {
                    // Keeps the original alpha bits and replaces the three colour channels with
                    // the averages.
                    pix[yi] = pix[yi] & -16777216 | dv[rsum] << 16 | dv[gsum] << 8 | dv[bsum];
                    rsum -= routsum;
                    gsum -= goutsum;
                    bsum -= boutsum;
                    stackstart = stackpointer - radius + div;
                    sir = stack[stackstart % div];
                    routsum -= sir[0];
                    goutsum -= sir[1];
                    boutsum -= sir[2];
                    if(x == 0) {
                        // vmin now holds the look-ahead row already multiplied by w; it is
                        // computed on the first column and reused for the rest.
                        vmin[y] = Math.min(y + r1, hm) * w;
                    }
                    p = x + vmin[y];
                    sir[0] = r[p];
                    sir[1] = g[p];
                    sir[2] = b[p];
                    rinsum += sir[0];
                    ginsum += sir[1];
                    binsum += sir[2];
                    rsum += rinsum;
                    gsum += ginsum;
                    bsum += binsum;
                    ++stackpointer;
                    stackpointer %= div;
                    sir = stack[stackpointer];
                    routsum += sir[0];
                    goutsum += sir[1];
                    boutsum += sir[2];
                    rinsum -= sir[0];
                    ginsum -= sir[1];
                    binsum -= sir[2];
                    yi += w;
                }
            }
            bitmap.setPixels(pix, 0, w, 0, 0, w, h);
            return bitmap;
        }
    }
}
