package com.belberio.android.sdk.soundsystem.library.ui.utils;

/**
 * RGBA colour with float channels in 0..1, the form the native spectrum colour setters take.
 */
public class ColorGL {

    public float red, green, blue, alpha;

    public ColorGL(float red, float green, float blue, float alpha) {
        this.red = red;
        this.green = green;
        this.blue = blue;
        this.alpha = alpha;
    }

    /**
     * Splits an Android ARGB colour int into its four channels.
     */
    public static ColorGL makeColor(int argb) {
        return new ColorGL(((argb >> 16) & 0xFF) / 255f, ((argb >> 8) & 0xFF) / 255f,
                (argb & 0xFF) / 255f, ((argb >>> 24) & 0xFF) / 255f);
    }
}
