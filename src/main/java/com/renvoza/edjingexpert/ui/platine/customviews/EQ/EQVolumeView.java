/*
 * A vertical slider view that draws a text label, a centre line with tick marks, and a thumb whose
 * position encodes a value from 0 at the top of the track to 1 at the bottom. onMeasure lays out
 * the label, track, thumb and highlight rectangles, and both drawing and touch math read those
 * rectangles, so value-to-position mapping is only meaningful after a measure pass. A touch that
 * lands on the track captures that pointer's id, moves update the value through yToValue and
 * notify the listener, and release or cancel frees the pointer and starts an animation toward the
 * pressed colour. The value survives configuration changes through a Bundle that wraps the
 * superclass state.
 */
package com.renvoza.edjingexpert.ui.platine.customviews.EQ;

import android.animation.Animator;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.flags2.ViewStyleables;
import com.belberio.apps.renvoza.expert.R;
import com.renvoza.core.ui.selector.AnimationTimer;
import com.renvoza.core.ui.selector.Selector;

public class EQVolumeView extends View {
    /**
     * Holds the current value, the selected flag and the id of the pointer that owns the thumb, or
     * -1 when no pointer owns it.
     */
    private EQVolumeView.SliderSelector sliderSelector;
    protected int pressedColor;
    protected Paint fillPaint;
    private EQVolumeView.DropHandler selectListener;
    protected String label;
    protected int strokeWidth;
    /**
     * Vertical extent the thumb travels in; recomputed on every measure pass.
     */
    protected RectF trackRect;
    protected int trackLength;
    protected Rect textBounds;
    protected RectF boundsRect;
    protected RectF labelRect;
    /**
     * Keeps its size from onMeasure, but drawThumb moves it to the current value on every draw, so
     * its top and bottom reflect the last drawn position.
     */
    protected RectF thumbRect;
    protected Paint tickPaint;
    protected Paint defaultColorPaint;
    protected Paint thumbLinePaint;
    protected Paint pressedPaint;
    protected Paint thumbFillPaint;
    protected Paint thumbCenterPaint;
    protected Paint thumbBorderPaint;
    protected Paint textPaint;
    protected Paint centerLinePaint;
    protected int thumbWidth;
    protected int thumbHeight;
    protected int thumbBorderColor;
    protected int tickColor;
    protected ObjectAnimator cancelAnimator;
    /**
     * Top of the travel area used by getThumbY, taken as the bottom edge of the label area.
     */
    protected int thumbTopY;
    protected int defaultColor;
    protected int thumbCenterColor;
    protected int textHeight;
    protected int unpressedColor;
    protected int pressedTrackColor;
    protected int accentColor;
    protected int centerLineColor;
    protected Typeface typeface;
    protected float textSize;
    protected int textColor;
    /**
     * Fallback colours for styled attributes that the layout does not set.
     */
    private static final int DEFAULT_PRESSED_COLOR = Color.parseColor("#1C1D1F");
    private static final int DEFAULT_GREY_COLOR = Color.parseColor("#3D3E42");
    private static final int DEFAULT_ORANGE_COLOR;
    private static final int DEFAULT_TRACK_COLOR;
    private static final int DEFAULT_TEXT_COLOR;
    private static final int DEFAULT_WHITE_COLOR;
    private static final int DEFAULT_ACCENT_COLOR;
    private static final int DEFAULT_DARK_COLOR;
    private static final int DEFAULT_CENTER_LINE_COLOR;
    private static final int DEFAULT_TICK_DISABLED_COLOR;
    private static final int DEFAULT_THUMB_LINE_COLOR;
    /**
     * Blend factor from 0 to 1 between unpressedColor and pressedColor for the highlight paint.
     */
    private float pressedFraction;
    private ObjectAnimator pressAnimator;
    private ArgbEvaluator colorEvaluator;
    /**
     * Rounded highlight drawn behind the slider while it is selected, inset from every view edge
     * by edgeInset.
     */
    private RectF clipRect;
    private int edgeInset;
    private EQVolumeView.ValueChangeListener valueChangeListener;
    private int viewWidth;
    private int viewHeight;

    /**
     * Each constructor goes through initAttributes, so the paints, rectangles and selector exist
     * before the first measure or touch; code-only construction passes null attributes, so every
     * styled value falls back to its default.
     */
    public EQVolumeView(Context context) {
        super(context);
        this.initAttributes(context, (AttributeSet)null);
    }

    @TargetApi(21)
    public EQVolumeView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.initAttributes(context, attrs);
    }

    public EQVolumeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initAttributes(context, attrs);
    }

    public EQVolumeView(Context context, AttributeSet attrs, int defaultAttr) {
        super(context, attrs, defaultAttr);
        this.initAttributes(context, attrs);
    }

    /**
     * The animator is built with the property name "pressedFraction", which matches this setter's
     * name; each step blends the highlight colour with ArgbEvaluator, so 0 gives unpressedColor, 1
     * gives pressedColor and 0.5 gives their midpoint.
     */
    private void setPressedFraction(float fraction) {
        this.pressedFraction = fraction;
        this.pressedPaint.setColor(((Integer)this.colorEvaluator.evaluate(this.pressedFraction, Integer.valueOf(this.unpressedColor), Integer.valueOf(this.pressedColor))).intValue());
        this.invalidate();
    }

    protected void initAttributes(Context context, AttributeSet attrs) {
        // The selector must exist before the try block, because the initial value from the
        // attributes is written into it there.
        this.sliderSelector = new EQVolumeView.SliderSelector(this);
        TypedArray array = context.getTheme().obtainStyledAttributes(attrs, ViewStyleables.EQSliderView, 0, 0);

        try {
            // The integer indices address entries of ViewStyleables.EQSliderView; the second
            // argument is the pixel default used when the attribute is missing.
            this.thumbHeight = array.getDimensionPixelSize(21, 35);
            this.thumbWidth = array.getDimensionPixelSize(23, 45);
            array.getDimensionPixelSize(22, 110);
            array.getDimensionPixelSize(20, 0);
            this.strokeWidth = array.getDimensionPixelSize(17, 4);
            this.edgeInset = array.getDimensionPixelSize(18, 10);
            this.unpressedColor = array.getColor(11, DEFAULT_DARK_COLOR);
            this.pressedTrackColor = array.getColor(4, DEFAULT_ORANGE_COLOR);
            this.textHeight = array.getDimensionPixelSize(15, 30);
            this.label = array.getString(19);
            // Without a label attribute the view falls back to a string resource, so label is
            // never null when text bounds are measured below.
            if(this.label == null) {
                this.label = context.getString(R.string.platine_deck_a);
            }

            String fontName = array.getString(14);
            if(fontName != null) {
                // The font name is resolved relative to the fonts folder of the app assets.
                this.typeface = Typeface.createFromAsset(this.getContext().getAssets(), "fonts/" + fontName);
            }

            this.textSize = (float)array.getDimensionPixelSize(16, 30);
            this.defaultColor = array.getColor(3, DEFAULT_TRACK_COLOR);
            this.textColor = array.getColor(2, DEFAULT_TEXT_COLOR);
            this.pressedColor = array.getColor(10, DEFAULT_PRESSED_COLOR);
            this.centerLineColor = array.getColor(0, DEFAULT_CENTER_LINE_COLOR);
            this.tickColor = array.getColor(5, DEFAULT_GREY_COLOR);
            this.accentColor = array.getColor(1, DEFAULT_ACCENT_COLOR);
            this.thumbBorderColor = array.getColor(8, DEFAULT_THUMB_LINE_COLOR);
            array.getColor(7, DEFAULT_TICK_DISABLED_COLOR);
            this.thumbCenterColor = array.getColor(9, DEFAULT_WHITE_COLOR);
            // Defaults to 0.5, which places the thumb at the middle of the track.
            float initialValue = array.getFloat(13, 0.5F);
            this.sliderSelector.setValue(initialValue);
        } finally {
            // Recycling in finally frees the TypedArray even when reading an attribute throws.
            array.recycle();
        }

        this.textBounds = new Rect();
        this.boundsRect = new RectF();
        this.trackRect = new RectF();
        this.labelRect = new RectF();
        this.thumbRect = new RectF();
        this.centerLinePaint = new Paint();
        this.centerLinePaint.setColor(this.centerLineColor);
        this.centerLinePaint.setStrokeWidth((float)this.strokeWidth);
        this.pressedPaint = new Paint();
        this.pressedPaint.setColor(this.pressedColor);
        this.thumbLinePaint = new Paint();
        this.thumbLinePaint.setColor(this.accentColor);
        this.thumbLinePaint.setStrokeWidth((float)this.strokeWidth);
        this.tickPaint = new Paint();
        this.tickPaint.setColor(this.tickColor);
        // Ticks use half the stroke width, with integer division, so a stroke of 4 gives 2 and a
        // stroke of 1 gives 0.
        this.tickPaint.setStrokeWidth((float)(this.strokeWidth / 2));
        this.fillPaint = new Paint();
        this.fillPaint.setColor(this.pressedColor);
        this.textPaint = new Paint();
        this.textPaint.setColor(this.textColor);
        this.textPaint.setTextSize(this.textSize);
        this.textPaint.setTextAlign(Paint.Align.CENTER);
        this.textPaint.setAntiAlias(true);
        // The custom typeface is applied only on tablets or when the platform API level is below
        // 21; otherwise the text keeps the default face.
        if(this.typeface != null && (context.getResources().getBoolean(R.bool.isTablet) || Build.VERSION_CODES.LOLLIPOP > Build.VERSION.SDK_INT)) {
            this.textPaint.setTypeface(this.typeface);
        }

        this.textPaint.getTextBounds(this.label, 0, this.label.length(), this.textBounds);
        // Overwrites the textHeight read from the attributes with the measured height of the label
        // in the chosen paint.
        this.textHeight = this.textBounds.bottom - this.textBounds.top;
        this.defaultColorPaint = new Paint();
        this.defaultColorPaint.setColor(this.defaultColor);
        this.thumbFillPaint = new Paint();
        this.thumbFillPaint.setColor(this.thumbBorderColor);
        this.thumbFillPaint.setAntiAlias(true);
        this.thumbBorderPaint = new Paint();
        this.thumbBorderPaint.setColor(this.thumbBorderColor);
        this.thumbBorderPaint.setAntiAlias(true);
        this.thumbCenterPaint = new Paint();
        this.thumbCenterPaint.setColor(this.thumbCenterColor);
        this.thumbCenterPaint.setStrokeWidth((float)this.strokeWidth);
        this.colorEvaluator = new ArgbEvaluator();
        // Starts with a single value, but onPointerUp replaces its values with the range from the
        // current fraction to 1 before each start.
        this.pressAnimator = ObjectAnimator.ofFloat(this, "pressedFraction", new float[]{0.0F});
        this.clipRect = new RectF();
    }

    /**
     * Invalidates a strip the width of the track centred on getThumbY, extending thumbHeight plus
     * 20 pixels above and below. For example, with a thumb y of 247 and a thumb height of 35, rows
     * 192 to 302 are redrawn.
     */
    protected void invalidateThumb(EQVolumeView.SliderSelector selector) {
        float y = this.getThumbY(selector);
        int tolerance = this.thumbHeight + 20;
        this.invalidate((int)this.trackRect.left, (int)(y - (float)tolerance), (int)this.trackRect.right, (int)(y + (float)tolerance));
    }

    /**
     * Releases the thumb only when the lifted pointer is the one that captured it; another finger
     * going up leaves the selection intact, yet the view is still invalidated.
     */
    protected boolean onPointerUp(MotionEvent event) {
        int i = event.getActionIndex();
        if(i >= event.getPointerCount()) {
            return false;
        } else {
            int id = event.getPointerId(i);
            boolean handled = false;
            if(id == this.sliderSelector.getPointerId()) {
                this.sliderSelector.setPointerId(-1);
                this.sliderSelector.setSelected(false);
                this.textPaint.setColor(this.textColor);
                // Animates from the current fraction rather than from 0, so a release that
                // interrupts a running blend continues from the colour already shown.
                this.pressAnimator.setFloatValues(new float[]{this.pressedFraction, 1.0F});
                this.pressAnimator.start();
                handled = true;
            }

            this.invalidate();
            return handled;
        }
    }

    public float getSliderValue() {
        return this.sliderSelector.getValue();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        this.drawTrack(canvas);
        this.drawThumb(canvas, this.sliderSelector);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        this.viewWidth = this.getMeasuredWidth();
        this.viewHeight = this.getMeasuredHeight();
        this.boundsRect.set(0.0F, 0.0F, (float)this.viewWidth, (float)this.viewHeight);
        // The label band runs from textHeight down to textSize measured from the top of the view.
        this.labelRect.set(this.boundsRect.left, this.boundsRect.top + (float)this.textHeight, this.boundsRect.right, this.boundsRect.top + this.textSize);
        // The track is inset by half the thumb height at both ends and leaves room at the bottom
        // for the label height. Because thumbRect is set on the next line, this uses the thumb
        // height from the previous measure pass, which is 0 on the first pass.
        this.trackRect.set(this.boundsRect.left, this.labelRect.bottom + this.thumbRect.height() / 2.0F, this.boundsRect.right, this.boundsRect.bottom - this.labelRect.height() - this.thumbRect.height() / 2.0F);
        // Centres a thumb of the configured size on the track, with integer halving of width and
        // height, so a width of 45 gives half-widths of 22.
        this.thumbRect.set(this.trackRect.centerX() - (float)(this.thumbWidth / 2), this.trackRect.centerY() - (float)(this.thumbHeight / 2), this.trackRect.centerX() + (float)(this.thumbWidth / 2), this.trackRect.centerY() + (float)(this.thumbHeight / 2));
        this.thumbTopY = (int)this.labelRect.bottom;
        this.trackLength = (int)this.trackRect.height();
        this.clipRect.set((float)this.edgeInset, (float)this.edgeInset, (float)(this.viewWidth - this.edgeInset), (float)(this.viewHeight - this.edgeInset));
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // Only a Bundle produced by onSaveInstanceState is unpacked; any other state gives the
        // superclass an empty state.
        if(state instanceof Bundle) {
            Bundle bundle = (Bundle)state;
            super.onRestoreInstanceState(bundle.getParcelable("Bundle.Keys.SAVED_INSTANCE"));
            // Passes false so that restoring does not notify the value listener.
            this.setSliderValue(bundle.getFloat("Bundle.Keys.EQUALIZER_VALUES"), false);
        } else {
            super.onRestoreInstanceState(BaseSavedState.EMPTY_STATE);
        }

    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        Bundle bundle = new Bundle();
        bundle.putParcelable("Bundle.Keys.SAVED_INSTANCE", superState);
        // The value is stored as a float, in the 0 to 1 range when it last came from touch.
        bundle.putFloat("Bundle.Keys.EQUALIZER_VALUES", this.getSliderValue());
        return bundle;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Cancel is treated like a release so the thumb never stays selected.
        switch(event.getActionMasked()) {
            // A second finger going down is handled like the first, but it only captures the thumb
            // if onPointerDown finds it on the track.
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_DOWN:
                return this.onPointerDown(event);
            case MotionEvent.ACTION_UP:
                return this.onPointerUp(event);
            case MotionEvent.ACTION_CANCEL:
                return this.onPointerUp(event);
            case MotionEvent.ACTION_MOVE:
                return this.onPointerMove(event);
            case MotionEvent.ACTION_POINTER_UP:
                return this.onPointerUp(event);
            default:
                return false;
        }
    }

    /**
     * Updates both the thumb line colour and the label colour applied on the next press; no redraw
     * is requested, so the thumb line changes on the next draw.
     */
    public void setDefaultColorTrackCenterHovered(int accentColor) {
        this.accentColor = accentColor;
        this.pressedTrackColor = accentColor;
        this.thumbLinePaint.setColor(this.accentColor);
    }

    public void setOnSliderValueChangeListener(EQVolumeView.ValueChangeListener valueChangeListener) {
        this.valueChangeListener = valueChangeListener;
    }

    protected boolean onPointerMove(MotionEvent event) {
        boolean handled = false;

        // Searches the pointers for the one that owns the thumb and stops at the first match;
        // moves from other pointers are ignored, but a redraw is still requested.
        for(int i = 0; i < event.getPointerCount(); ++i) {
            if(event.getPointerId(i) == this.sliderSelector.getPointerId()) {
                float y = event.getY(i);
                float range = this.yToValue(y);
                this.sliderSelector.setValue(range);
                if(this.valueChangeListener != null) {
                    this.valueChangeListener.onValueChanged(range);
                }

                handled = true;
                break;
            }
        }

        this.invalidate();
        return handled;
    }

    private void drawTrack(Canvas canvas) {
        // The rounded highlight appears only while a pointer holds the thumb.
        if(this.sliderSelector.isSelected()) {
            canvas.drawRoundRect(this.clipRect, 10.0F, 10.0F, this.pressedPaint);
        }

        String text = this.label;
        float x = this.labelRect.centerX();
        float y = this.labelRect.centerY();
        // Shifts the baseline down by half the measured text height so the label sits roughly
        // centred in labelRect.
        canvas.drawText(text, x, y + (float)(this.textHeight / 2), this.textPaint);
        canvas.drawLine(this.trackRect.centerX(), this.trackRect.top, this.trackRect.centerX(), this.trackRect.bottom, this.centerLinePaint);
        // Each tick pair leaves a gap of twice the stroke width on either side of the centre line
        // and reaches out to a quarter of the thumb width. For example, a stroke of 4 and a thumb
        // width of 45 give ticks from 8 to 11 pixels either side of the centre.
        int offset = this.strokeWidth * 2;
        int tickOffset = this.thumbWidth / 4;
        float tickStep = this.trackRect.height() / 15.0F;
        float top = this.trackRect.top;

        // Draws 16 rows of ticks, from the top to the bottom of the track inclusive, spaced evenly
        // across 15 equal steps.
        for(int i = 0; i <= 15; ++i) {
            float tickY = top;
            canvas.drawLine(this.trackRect.centerX() - (float)tickOffset, top, this.trackRect.centerX() - (float)offset, tickY, this.tickPaint);
            canvas.drawLine(this.trackRect.centerX() + (float)offset, tickY, this.trackRect.centerX() + (float)tickOffset, top, this.tickPaint);
            top += tickStep;
        }

    }

    private void drawThumb(Canvas canvas, EQVolumeView.SliderSelector selector) {
        // valueToY returns the top edge of the thumb, so offsetTo moves the shared thumbRect
        // vertically to that edge and keeps its left position.
        float y = this.valueToY(selector.getValue());
        this.thumbRect.offsetTo(this.thumbRect.left, y);
        // The accent line runs from the bottom of the track up to the thumb centre, so it marks
        // the part of the track below the thumb.
        canvas.drawLine(this.trackRect.centerX(), this.trackRect.bottom, this.thumbRect.centerX(), this.thumbRect.centerY(), this.thumbLinePaint);
        canvas.drawRoundRect(this.thumbRect, 3.0F, 3.0F, this.thumbFillPaint);
        canvas.drawLine(this.thumbRect.left + 4.0F, this.thumbRect.centerY(), this.thumbRect.right - 4.0F, this.thumbRect.centerY(), this.thumbCenterPaint);
    }

    /**
     * Listeners are notified only when fromUser is true, and only the track area is invalidated.
     * Values are stored as given, without clamping.
     */
    public void setSliderValue(float x, boolean fromUser) {
        this.sliderSelector.setValue(x);
        if(fromUser && this.valueChangeListener != null) {
            this.valueChangeListener.onValueChanged(x);
        }

        this.invalidate((int)this.trackRect.left, (int)this.trackRect.top, (int)this.trackRect.right, (int)this.trackRect.bottom);
    }

    protected float getThumbY(EQVolumeView.SliderSelector selector) {
        // Adds the value times the track length to the label bottom, plus half the thumb height
        // with integer halving. For example, 30 + 400 × 0.5 + 17 = 247.
        return (float)this.thumbTopY + (float)this.trackLength * selector.getValue() + (float)(this.thumbHeight / 2);
    }

    protected float valueToY(float value) {
        // Maps 0 to the track top and 1 to the track bottom minus the thumb height. For example,
        // with a track from 100 to 500 and a thumb 35 pixels tall, 0.5 gives (0.5 - 0.5) × 365 +
        // (300 - 17.5) = 282.5.
        return (value - 0.5F) * (this.trackRect.height() - this.thumbRect.height()) + (this.trackRect.centerY() - this.thumbRect.height() / 2.0F);
    }

    /**
     * Does nothing when the animator is null or not running, so it can be called before any
     * animator has been assigned.
     */
    protected static void cancelAnimation(Animator animator) {
        if(animator != null && animator.isRunning()) {
            animator.cancel();
        }

    }

    protected boolean isTouchOnTrack(MotionEvent event, Selector selector) {
        int index = event.getActionIndex();
        float downX = event.getX(index);
        float downY = event.getY(index);
        // The hit area is the full track rectangle plus the label height below its bottom edge.
        return downX <= this.trackRect.right && downX >= this.trackRect.left && downY >= this.trackRect.top && downY <= this.trackRect.bottom + this.labelRect.height();
    }

    protected boolean onPointerDown(MotionEvent event) {
        boolean handled = false;
        // cancelAnimator goes through the null-tolerant helper, while the press animator is
        // stopped separately further down.
        cancelAnimation(this.cancelAnimator);
        int index = event.getActionIndex();
        if(index >= event.getPointerCount()) {
            return false;
        } else {
            int pointerId = event.getPointerId(index);
            if(this.isTouchOnTrack(event, this.sliderSelector)) {
                this.sliderSelector.setPointerId(pointerId);
                this.sliderSelector.setSelected(true);
                float y = event.getY(index);
                float displayValue = this.yToValue(y);
                // The first touch jumps the thumb straight to the finger position, without waiting
                // for a move.
                this.sliderSelector.setValue(displayValue);
                if(this.valueChangeListener != null) {
                    this.valueChangeListener.onValueChanged(displayValue);
                }
                if(this.pressAnimator.isRunning()) {
                    this.pressAnimator.cancel();
                }

                this.textPaint.setColor(this.pressedTrackColor);
                this.pressedPaint.setColor(this.unpressedColor);
                // Set directly rather than through the setter, so the highlight colour comes only
                // from the line above and the press shows the unpressed colour at once.
                this.pressedFraction = 0.0F;
                if(this.selectListener != null) {
                    this.selectListener.onSelected(this.sliderSelector);
                }

                handled = true;
                this.invalidate();
            }

            return handled;
        }
    }

    protected float yToValue(float y) {
        // Clamps y to the travel range of the thumb centre, then divides by the free travel, so
        // the result stays between 0 and 1. With a track from 100 to 500 and a thumb 35 pixels
        // tall, y = 300 gives (300 - 117.5) / 365 = 0.5. This inverts valueToY plus half the thumb
        // height, so the thumb stays centred under the finger.
        float offset = this.trackRect.top + this.thumbRect.height() / 2.0F;
        float bottomOffset = this.trackRect.bottom - this.thumbRect.height() / 2.0F;
        float bound = Math.max(y, offset);
        bound = Math.min(bound, bottomOffset);
        float progress = bound - offset;
        float max = this.trackRect.height() - this.thumbRect.height();
        return progress / max;
    }

    static {
        Color.parseColor("#1C1D1F");
        Color.parseColor("#7F7F7F");
        DEFAULT_ORANGE_COLOR = Color.parseColor("#fd9c55");
        DEFAULT_TRACK_COLOR = Color.parseColor("#1C1D1F");
        DEFAULT_TEXT_COLOR = Color.parseColor("#757579");
        DEFAULT_WHITE_COLOR = Color.parseColor("#FFFFFF");
        DEFAULT_ACCENT_COLOR = Color.parseColor("#FD9C55");
        DEFAULT_DARK_COLOR = Color.parseColor("#37383C");
        DEFAULT_CENTER_LINE_COLOR = Color.parseColor("#101112");
        DEFAULT_TICK_DISABLED_COLOR = Color.parseColor("#717171");
        DEFAULT_THUMB_LINE_COLOR = Color.parseColor("#55555A");
    }

    /**
     * Only the owning view can construct it, because its constructor is private.
     */
    public static class SliderSelector extends AnimationTimer {
        private EQVolumeView owner;

        @SuppressLint({"NewApi"})
        private SliderSelector(EQVolumeView rotaryView) {
            this.owner = rotaryView;
        }

        @Override
        protected void onUpdate() {
            this.owner.invalidateThumb(this);
        }
    }

    /**
     * Receives the value from touch, always between 0 and 1, or the raw value given to
     * setSliderValue when fromUser is true.
     */
    public interface ValueChangeListener {
        void onValueChanged(float value);
    }

    /**
     * Called from onPointerDown with the selector once a press captures the thumb.
     */
    public interface DropHandler {
        void onSelected(Selector selector);
    }
}
