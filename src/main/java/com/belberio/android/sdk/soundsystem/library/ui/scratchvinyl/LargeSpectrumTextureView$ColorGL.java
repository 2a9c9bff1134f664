/*
 * Holds one RGBA color as four floats, which makeColor fills with channels scaled to the range 0
 * to 1 for the native renderer.
 */
package com.belberio.android.sdk.soundsystem.library.ui.scratchvinyl;

class LargeSpectrumTextureView$ColorGL
{
    float red, green, blue, alpha;

    public LargeSpectrumTextureView$ColorGL(float red, float green, float blue, float alpha)
    {
        this.red = red;
        this.green = green;
        this.blue = blue;
        this.alpha = alpha;
    }
}
