/*
 * Converts density-independent pixels to pixels using the screen's display metrics; for example, 8
 * dp becomes 16 px at density 2.
 */
package com.belberio.android.seldenor.library.calibration;

import android.util.DisplayMetrics;
import android.util.TypedValue;

public final class DimensionUtils {

    public static float dpToPx(final DisplayMetrics displayMetrics, final float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, displayMetrics);
    }
}
