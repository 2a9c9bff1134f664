/*
 * A toggle button that owns a BlinkTimer configured from two styled attributes and started at
 * construction. Every constructor ends in initFlashing, so the timer exists before startFlashing,
 * stopFlashing or setFlashingState forward to it.
 */
package com.renvoza.edjingexpert.ui.platine.customviews;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ToggleButton;

import app.flags2.ViewStyleables;

import com.renvoza.core.ui.BlinkTimer;

public class FlashingToggleButton extends ToggleButton {

    private BlinkTimer flasher;

    public FlashingToggleButton(Context context) {
        super(context);
        initFlashing(context, null);
    }

    protected void initFlashing(Context context, AttributeSet attrs) {
        // With null attrs, both defaults apply.
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, ViewStyleables.FlashingButton, 0, 0);
        try {
            // Half of this delay goes to the timer, so the default 1000 becomes 500.
            long delay = a.getInteger(0, 1000);
            int repeatCount = a.getInteger(1, -1);
            // Math.max doubles a positive count (3 becomes 6) but keeps a negative one, because
            // -1*2 = -2 is smaller, so -1 stays -1.
            flasher = new BlinkTimer(delay / 2, Math.max(repeatCount, repeatCount * 2));
        } finally {
            a.recycle();
        }
        if (flasher != null) {
            flasher.start();
        }
    }

    public void stopFlashing() {
        flasher.stop(this);
    }

    public FlashingToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initFlashing(context, attrs);
    }

    public FlashingToggleButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initFlashing(context, attrs);
    }

    @SuppressLint("NewApi")
    public FlashingToggleButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initFlashing(context, attrs);
    }

    public void startFlashing() {
        flasher.update(this);
    }

    public void setFlashingState(int color, boolean isActive) {
        flasher.startSelected(color, isActive);
    }
}
