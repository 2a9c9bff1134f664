package com.renvoza.core.ui.selector;

import android.animation.ObjectAnimator;

import androidx.annotation.Keep;

/**
 * Holds a pressed flag and a pressed fraction in 0..1 that animates toward 1 when pressed and
 * toward 0 when released; subclasses redraw in onFractionChanged.
 */
public abstract class Selector {
    private float pressedFraction;
    private boolean pressed;

    private int position = -1;

    private ObjectAnimator fractionAnimator = ObjectAnimator.ofFloat(this, "pressedFraction", 0);

    protected void animateToTarget() {

        // Cancelling first and restarting from the current fraction lets a quick press and release
        // reverse midway instead of jumping.
        fractionAnimator.cancel();

        if (pressed) {
            fractionAnimator.setFloatValues(pressedFraction, 1f);
        } else {
            fractionAnimator.setFloatValues(pressedFraction, 0f);
        }

        fractionAnimator.start();

    }

    protected abstract void onFractionChanged();

    public int getPosition() {
        return position;
    }

    public float getPressedFraction() {
        return pressedFraction;
    }

    public boolean isPressed() {
        return pressed;
    }

    /**
     * The animator finds this setter by the name "pressedFraction", so it must keep that name.
     */
    @Keep
    public void setPressedFraction(float pressedFraction) {
        this.pressedFraction = pressedFraction;
        onFractionChanged();
    }

    public void setPressed(boolean pressed) {
        this.pressed = pressed;
        animateToTarget();

    }

    public void setPosition(int position) {
        this.position = position;
    }
}
