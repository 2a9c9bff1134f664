/*
 * Holds a fraction for subclasses, always clamped into the range 0 to 1.
 */
package com.renvoza.core.ui.selector;

public abstract class FractionSelector extends Selector {
    protected float fraction;

    /**
     * Out-of-range input is clamped, so 1.5 stores 1 and -0.2 stores 0.
     */
    public void setFraction(float fraction) {
        if (fraction < 0f) {
            this.fraction = 0f;
        } else if (fraction > 1f) {
            this.fraction = 1f;
        } else {
            this.fraction = fraction;
        }
    }

    public float getFraction() {
        return fraction;
    }

}
