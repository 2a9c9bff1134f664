/*
 * Reads a width, a height and a mode from XML attributes and keeps width divided by height as one
 * ratio. computeSize then trims a measured width or height so the pair matches that ratio, and a
 * view calls it after its own measurement.
 */
package com.renvoza.edjingexpert.ui.platine.customviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import app.flags2.ViewStyleables;

public class RatioMeasurer {

    //engine
    protected int mode;
    protected float ratio = 1;

    public RatioMeasurer(Context context, AttributeSet attrs) {

        //get xml custom attributes
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, ViewStyleables.RatioEngine, 0, 0);

        try {

            //get attrs
            int width = a.getInteger(2, 1);
            int height = a.getInteger(0, 1);
            mode = a.getInteger(1, 0);

            //init ratio
            ratio = (float) width / height;

        } finally {
            a.recycle();
        }

    }

    /**
     * Takes measured pixel sizes and returns {width, height}.
     */
    public int[] computeSize(int width, int height) {

        //init new size
        int measuredWidth = width;
        int measuredHeight = height;

        //update size
        switch (mode) {
            case 0:
                // Mode 0 fits inside both bounds: with ratio 2 and 400x300, 400/2=200 is below
                // 300, so height becomes 200; with 400x150, width becomes 150*2=300. Mode 1
                // derives height from width, mode 2 width from height, and any other mode returns
                // the size unchanged.
                if ((float) width / ratio < height) {
                    measuredHeight = (int) ((float) width / ratio);
                } else {
                    measuredWidth = (int) ((float) height * ratio);
                }
                break;
            case 1:
                measuredHeight = (int) ((float) width / ratio);
                break;
            case 2:
                measuredWidth = (int) ((float) height * ratio);
                break;
        }

        return new int[]{measuredWidth, measuredHeight};
    }
}
