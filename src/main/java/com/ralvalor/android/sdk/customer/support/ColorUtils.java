/*
 * Darkens a color by subtracting the same amount from each RGB channel, clamped at zero, keeping
 * alpha unchanged.
 */
package com.ralvalor.android.sdk.customer.support;

import android.graphics.Color;

final class ColorUtils {

    static int darken(int color, int percentage) {

        int red = Math.max(0, Color.red(color) - percentage);
        int green = Math.max(0, Color.green(color) - percentage);
        int blue = Math.max(0, Color.blue(color) - percentage);

        return Color.argb(Color.alpha(color), red, green, blue);

    }

}
