/*
 * Base for selectable UI items that keeps several flags, a value, a pointer id, a position and a
 * press fraction animated between 0 and 1. setPressed records the target and animateToTarget moves
 * the fraction toward it through an ObjectAnimator, which calls setPressedFraction on each frame.
 * Every fraction change and every flag setter funnel through onFractionChanged. That method runs
 * the empty hooks in a fixed order, so subclasses react by overriding hooks rather than setters.
 */
package com.renvoza.core.ui.selector;

import android.animation.ObjectAnimator;

import androidx.annotation.Keep;

public abstract class Selector {
    private float pressedFraction;
    private boolean pressed;

    /**
     * Starts at -1 until setPosition is called.
     */
    private int position = -1;

    private float value;
    /**
     * Starts at -1 until setPointerId assigns one.
     */
    private int pointerId = -1;
    private boolean active;
    private boolean selected;
    private boolean touched;
    private boolean checked;

    /**
     * The animator targets this object by the property name "pressedFraction", so it reaches
     * setPressedFraction by name at run time.
     */
    private ObjectAnimator fractionAnimator = ObjectAnimator.ofFloat(this, "pressedFraction", 0);

    protected void animateToTarget() {

        // Cancelling first lets a new press or release start from the current fraction instead of
        // racing the earlier run; for example, releasing at 0.4 animates 0.4 to 0.
        fractionAnimator.cancel();

        if (pressed) {
            fractionAnimator.setFloatValues(pressedFraction, 1f);
        } else {
            fractionAnimator.setFloatValues(pressedFraction, 0f);
        }

        fractionAnimator.start();

    }

    /**
     * Called on every change of the press fraction, of the value or of a state; tells the
     * subclass through the hook it overrides.
     */
    protected void onFractionChanged() {
        // All state hooks run before requestRedraw, so a redraw sees every update the hooks made.
        onStateChanged();
        onUpdate();
        onPressed();
        onValueChanged();
        onChanged();
        requestRedraw();
    }

    protected void onStateChanged() {
    }

    protected void onUpdate() {
    }

    protected void onPressed() {
    }

    protected void onValueChanged() {
    }

    protected void onChanged() {
    }

    protected void requestRedraw() {
    }

    public float getValue() {
        return value;
    }

    /**
     * Unlike the flag setters, storing a value does not call onFractionChanged.
     */
    public void setValue(float value) {
        this.value = value;
    }

    public int getPointerId() {
        return pointerId;
    }

    public void setPointerId(int pointerId) {
        this.pointerId = pointerId;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
        onFractionChanged();
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
        onFractionChanged();
    }

    public boolean isTouched() {
        return touched;
    }

    public void setTouched(boolean touched) {
        this.touched = touched;
        onFractionChanged();
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        onFractionChanged();
    }

    /**
     * The animated press fraction, 0 released .. 1 pressed.
     */
    public float getProgress() {
        return pressedFraction;
    }

    public float getTouchProgress() {
        return pressedFraction;
    }

    public int getPosition() {
        return position;
    }

    public float getPressedFraction() {
        return pressedFraction;
    }

    public boolean isPressed() {
        return pressed;
    }

    @Keep
    public void setPressedFraction(float pressedFraction) {
        this.pressedFraction = pressedFraction;
        onFractionChanged();
    }

    /**
     * Only the target changes here; the visible fraction follows through the animation.
     */
    public void setPressed(boolean pressed) {
        this.pressed = pressed;
        animateToTarget();

    }

    public void setPosition(int position) {
        this.position = position;
    }
}
