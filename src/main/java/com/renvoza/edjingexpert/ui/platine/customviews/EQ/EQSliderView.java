/*
 * Draws a vertical slider: a label, a track with tick marks and a center line, a filled segment
 * from the track center, and a thumb. The value lives in a SliderSelector, where 0 puts the thumb
 * at the top of the track and 1 at the bottom. A touch landing in the track area captures that
 * pointer. Each move is turned into a value by positionToValue, snapped near the center by
 * updateValue and reported to the OnSliderValueChangeListener, and lifting the pointer releases it
 * and starts a background color fade. A GestureDetector sees every event first so a double tap can
 * reset the value to 0.5. Geometry comes from onMeasure, so drawing and touch mapping depend on a
 * measure pass, and the value is kept across state saving in a Bundle.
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
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import app.flags2.ViewStyleables;

import com.belberio.apps.renvoza.expert.R;
import com.renvoza.core.ui.selector.AnimationTimer;
import com.renvoza.core.ui.selector.Selector;

public class EQSliderView extends View {

    /**
     * Fallback colors used by init when the matching styled attribute is absent.
     */
    private static final int DEFAULT_FRAME_COLOR = Color.parseColor("#1C1D1F");

    private static final int DEFAULT_BORDER_COLOR = Color.parseColor("#1C1D1F");

    private static final int DEFAULT_TEXT_COLOR = Color.parseColor("#757579");

    private static final int DEFAULT_TEXT_PRESSED_COLOR = Color.parseColor("#fd9c55");

    private static final int DEFAULT_PRESSED_BACKGROUND_COLOR = Color.parseColor("#37383C");
    private static final int DEFAULT_BACKGROUND_COLOR = Color.parseColor("#1C1D1F");
    private static final int DEFAULT_SECONDARY_TEXT_COLOR = Color.parseColor("#7F7F7F");
    private static final int DEFAULT_TRACK_HOVERED_COLOR = Color.parseColor("#FD9C55");
    private static final int DEFAULT_TRACK_COLOR = Color.parseColor("#101112");
    private static final int DEFAULT_THUMB_COLOR = Color.parseColor("#55555A");
    private static final int DEFAULT_THUMB_LINE_COLOR;
    private static final int DEFAULT_TICK_COLOR;
    protected int thumbHeight;
    protected int thumbWidth;
    protected int thumbColor;
    protected int thumbPressedColor;
    protected int thumbLineColor;
    /**
     * labelBottom and trackHeight are int copies taken in onMeasure and used by getThumbPosition
     * and drawThumb.
     */
    protected int labelBottom;
    protected RectF labelRect;
    protected Rect textBounds;
    protected String label;
    protected Typeface typeface;
    protected int textHeight;
    protected int borderColor;
    protected int textColor;
    protected int textPressedColor;
    protected float textSize;
    private RectF backgroundRect;
    private ArgbEvaluator argbEvaluator;
    /**
     * 0 means the full pressed background color and 1 the normal background color; see
     * setPressedFraction.
     */
    private float pressedFraction;
    /**
     * After release it fades pressedFraction from its current value to 1; a new press cancels it.
     */
    private ObjectAnimator pressedAnimator;
    private int backgroundPadding;
    private OnSliderValueChangeListener onSliderValueChangeListener;
    /**
     * Holds the slider value, the captured pointer id and the pressed flag for the single thumb.
     */
    private SliderSelector selector;
    protected ObjectAnimator valueAnimator;
    private int viewWidth;
    private int viewHeight;
    protected int trackHeight;
    private GestureDetector gestureDetector;
    /**
     * Set by onDoubleTap while gestureDetector handles an event and cleared in onTouchEvent, so
     * the event that completed the double tap skips normal pointer handling.
     */
    private boolean doubleTapHandled;
    protected RectF viewRect;
    protected RectF trackRect;
    protected Paint backgroundPaint;
    protected Paint trackPaint;
    protected Paint trackHoveredPaint;
    protected Paint borderPaint;
    protected Paint textPaint;
    protected Paint centerLinePaint;
    protected Paint tickPaint;
    protected Paint pressedBackgroundPaint;
    protected int pressedBackgroundColor;
    protected int tickColor;
    protected int backgroundColor;
    protected int trackColor;
    protected int trackHoveredColor;
    protected int lineWidth;
    protected RectF thumbRect;
    protected Paint thumbPaint;
    protected Paint thumbPressedPaint;
    protected Paint thumbLinePaint;

    static {
        Color.parseColor("#A9A9B2");
        DEFAULT_THUMB_LINE_COLOR = Color.parseColor("#FFFFFF");
        DEFAULT_TICK_COLOR = Color.parseColor("#3D3E42");
    }

    public EQSliderView(Context context) {
        super(context);
        init(context, null);
    }

    /**
     * ArgbEvaluator blends from pressedBackgroundColor at fraction 0 to backgroundColor at 1, so
     * 0.5 gives the color halfway between. The blend goes into pressedBackgroundPaint and a redraw
     * is requested.
     */
    private void setPressedFraction(float pressedFraction) {
        this.pressedFraction = pressedFraction;
        this.pressedBackgroundPaint.setColor(((Integer) this.argbEvaluator.evaluate(this.pressedFraction, Integer.valueOf(this.pressedBackgroundColor), Integer.valueOf(this.backgroundColor))).intValue());
        invalidate();
    }

    /**
     * Redraws a band the width of the track, centered on getThumbPosition and reaching thumbHeight
     * + 20 pixels each way. With thumbHeight 35 and a position of 157, that is rows 102 to 212.
     * SliderSelector.onUpdate calls this.
     */
    protected void invalidateThumb(SliderSelector sliderSelector) {
        float thumbPosition = getThumbPosition(sliderSelector);
        float margin = this.thumbHeight + 20;
        invalidate((int) this.trackRect.left, (int) (thumbPosition - margin), (int) this.trackRect.right, (int) (thumbPosition + margin));
    }

    /**
     * Stores the value as given, with neither the center snap of updateValue nor clamping, and
     * calls the listener only when notify is true. Only the track rectangle is invalidated; it
     * holds every thumb position for values in [0, 1] (see valueToThumbTop).
     */
    public void setSliderValue(float value, boolean notify) {
        this.selector.setValue(value);
        if (notify && this.onSliderValueChangeListener != null) {
            this.onSliderValueChangeListener.onValueChanged(value);
        }
        invalidate((int) this.trackRect.left, (int) this.trackRect.top, (int) this.trackRect.right, (int) this.trackRect.bottom);
    }

    // Values close to the center snap to exactly 0.5.
    protected float updateValue(float value) {
        // Both bounds are exclusive: 0.47 becomes 0.5, while 0.45 and 0.55 pass through unchanged.
        // The selector is written in both branches, and the stored value is returned so the caller
        // reports what was kept.
        if (value > 0.45f && value < 0.55f) {
            this.selector.setValue(0.5f);
            return 0.5f;
        }
        this.selector.setValue(value);
        return value;
    }

    public float getSliderValue() {
        return this.selector.getValue();
    }

    @Override // android.view.View
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Label, track, center line and ticks are drawn first, so the filled segment and the thumb
        // paint over them.
        drawBackground(canvas);
        drawThumb(canvas, this.selector);
    }

    @Override // android.view.View
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Lays out, from top to bottom, a label band, the track inset by half a thumb height at
        // each end, and a bottom band as tall as the label band. The thumb starts centered on the
        // track and drawThumb later moves it vertically. backgroundRect is the whole view inset by
        // backgroundPadding on every side.
        this.viewWidth = getMeasuredWidth();
        this.viewHeight = getMeasuredHeight();
        this.viewRect.set(0.0f, 0.0f, this.viewWidth, this.viewHeight);
        this.labelRect.set(this.viewRect.left, this.textHeight + this.viewRect.top, this.viewRect.right, this.viewRect.top + this.textSize);
        this.trackRect.set(this.viewRect.left, this.labelRect.bottom + (this.thumbRect.height() / 2.0f), this.viewRect.right, (this.viewRect.bottom - this.labelRect.height()) - (this.thumbRect.height() / 2.0f));
        // Integer halving of thumbWidth and thumbHeight means a 35-pixel thumb spans centerY − 17
        // to centerY + 17, so thumbRect is 34 pixels tall.
        this.thumbRect.set(this.trackRect.centerX() - (this.thumbWidth / 2), this.trackRect.centerY() - (this.thumbHeight / 2), this.trackRect.centerX() + (this.thumbWidth / 2), this.trackRect.centerY() + (this.thumbHeight / 2));
        this.labelBottom = (int) this.labelRect.bottom;
        this.trackHeight = (int) this.trackRect.height();
        this.backgroundRect.set(this.backgroundPadding, this.backgroundPadding, this.viewWidth - this.backgroundPadding, this.viewHeight - this.backgroundPadding);
    }

    @Override // android.view.View
    protected void onRestoreInstanceState(Parcelable parcelable) {
        // State that did not come from onSaveInstanceState goes to the superclass as EMPTY_STATE,
        // and the value is left as it is.
        if (!(parcelable instanceof Bundle)) {
            super.onRestoreInstanceState(View.BaseSavedState.EMPTY_STATE);
            return;
        }
        Bundle bundle = (Bundle) parcelable;
        super.onRestoreInstanceState(bundle.getParcelable("Bundle.Keys.SAVED_INSTANCE"));
        // Restored with notify=false, so a restore does not call the listener and, through
        // EQOptionView, does not change the deck controller.
        setSliderValue(bundle.getFloat("Bundle.Keys.EQUALIZER_VALUES"), false);
    }

    @Override // android.view.View
    protected Parcelable onSaveInstanceState() {
        // The superclass state is nested in the Bundle under its own key so onRestoreInstanceState
        // can unwrap it.
        Parcelable onSaveInstanceState = super.onSaveInstanceState();
        Bundle bundle = new Bundle();
        bundle.putParcelable("Bundle.Keys.SAVED_INSTANCE", onSaveInstanceState);
        bundle.putFloat("Bundle.Keys.EQUALIZER_VALUES", getSliderValue());
        return bundle;
    }

    @Override // android.view.View
    public boolean onTouchEvent(MotionEvent motionEvent) {
        int actionMasked = motionEvent.getActionMasked();
        // The detector gets every event, including those then handled as pointer events, so it can
        // track taps for double-tap detection.
        boolean onTouchEvent = this.gestureDetector.onTouchEvent(motionEvent);
        // When this event completed a double tap, onDoubleTap has already reset the value. The
        // flag is cleared and pointer handling is skipped for this one event.
        if (this.doubleTapHandled) {
            this.doubleTapHandled = false;
            return onTouchEvent;
        } else if (actionMasked == MotionEvent.ACTION_DOWN || actionMasked == MotionEvent.ACTION_POINTER_DOWN) {
            return onPointerDown(motionEvent);
        } else {
            if (actionMasked == MotionEvent.ACTION_UP) {
                return onPointerUp(motionEvent);
            }
            if (actionMasked == MotionEvent.ACTION_MOVE) {
                return onPointerMove(motionEvent);
            }
            if (actionMasked == MotionEvent.ACTION_CANCEL) {
                return onPointerUp(motionEvent);
            }
            // ACTION_POINTER_UP releases the thumb only when the lifted finger is the captured
            // one; any other action returns the detector's result.
            return actionMasked != MotionEvent.ACTION_POINTER_UP ? onTouchEvent : onPointerUp(motionEvent);
        }
    }

    /**
     * The hovered track color changes at once. The pressed text color is only stored and reaches
     * textPaint on the next press, and no redraw is requested.
     */
    public void setDefaultColorHovered(int colorHovered) {
        this.trackHoveredColor = colorHovered;
        this.textPressedColor = colorHovered;
        this.trackHoveredPaint.setColor(this.trackHoveredColor);
    }

    public void setOnSliderValueChangeListener(OnSliderValueChangeListener onSliderValueChangeListener) {
        this.onSliderValueChangeListener = onSliderValueChangeListener;
    }

    /**
     * Ties an AnimationTimer to this view: each onUpdate redraws the band around the thumb. The
     * private constructor leaves creation to EQSliderView, which makes one per view in init.
     */
    public static class SliderSelector extends AnimationTimer {

        private EQSliderView sliderView;

        @Override
        protected void onUpdate() {
            this.sliderView.invalidateThumb(this);
        }

        @SuppressLint({"NewApi"})
        private SliderSelector(EQSliderView sliderView) {
            this.sliderView = sliderView;
        }
    }

    /**
     * Receives the slider value itself; EQOptionView inverts it before use.
     */
    public interface OnSliderValueChangeListener {
        void onValueChanged(float value);
    }

    public EQSliderView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init(context, attributeSet);
    }

    /**
     * The selector is created before the attributes are read because the initial value (index 13,
     * default 0.5) is written into it. Paints and rects are built afterwards from the colors and
     * sizes read here.
     */
    protected void init(Context context, AttributeSet attributeSet) {
        this.selector = new SliderSelector(this);
        TypedArray obtainStyledAttributes = context.getTheme().obtainStyledAttributes(attributeSet, ViewStyleables.EQSliderView, 0, 0);
        try {
            this.thumbHeight = obtainStyledAttributes.getDimensionPixelSize(21, 35);
            this.thumbWidth = obtainStyledAttributes.getDimensionPixelSize(23, 45);
            obtainStyledAttributes.getDimensionPixelSize(22, 110);
            obtainStyledAttributes.getDimensionPixelSize(20, 0);
            this.lineWidth = obtainStyledAttributes.getDimensionPixelSize(17, 4);
            this.backgroundPadding = obtainStyledAttributes.getDimensionPixelSize(18, 10);
            this.pressedBackgroundColor = obtainStyledAttributes.getColor(11, DEFAULT_PRESSED_BACKGROUND_COLOR);
            this.textHeight = obtainStyledAttributes.getDimensionPixelSize(15, 30);
            this.label = obtainStyledAttributes.getString(19);
            // A missing label falls back to the platine_deck_a string; getTextBounds and drawText
            // below need a non-null label.
            if (this.label == null) {
                this.label = context.getString(R.string.platine_deck_a);
            }
            String string = obtainStyledAttributes.getString(14);
            if (string != null) {
                // The attribute value is a file name under the assets "fonts/" folder.
                this.typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/" + string);
            }
            this.textSize = obtainStyledAttributes.getDimensionPixelSize(16, 30);
            obtainStyledAttributes.getColor(6, DEFAULT_FRAME_COLOR);
            this.borderColor = obtainStyledAttributes.getColor(3, DEFAULT_BORDER_COLOR);
            this.textColor = obtainStyledAttributes.getColor(2, DEFAULT_TEXT_COLOR);
            this.textPressedColor = obtainStyledAttributes.getColor(4, DEFAULT_TEXT_PRESSED_COLOR);
            this.backgroundColor = obtainStyledAttributes.getColor(10, DEFAULT_BACKGROUND_COLOR);
            obtainStyledAttributes.getColor(12, DEFAULT_SECONDARY_TEXT_COLOR);
            this.tickColor = obtainStyledAttributes.getColor(3, DEFAULT_TICK_COLOR);
            this.trackColor = obtainStyledAttributes.getColor(0, DEFAULT_TRACK_COLOR);
            this.trackHoveredColor = obtainStyledAttributes.getColor(1, DEFAULT_TRACK_HOVERED_COLOR);
            this.thumbColor = obtainStyledAttributes.getColor(8, DEFAULT_THUMB_COLOR);
            this.thumbPressedColor = obtainStyledAttributes.getColor(7, DEFAULT_THUMB_COLOR);
            this.thumbLineColor = obtainStyledAttributes.getColor(9, DEFAULT_THUMB_LINE_COLOR);
            float initialValue = obtainStyledAttributes.getFloat(13, 0.5f);
            this.selector.setValue(initialValue);
        } finally {
            obtainStyledAttributes.recycle();
        }
        this.textBounds = new Rect();
        this.viewRect = new RectF();
        this.labelRect = new RectF();
        this.thumbRect = new RectF();
        this.trackRect = new RectF();
        this.centerLinePaint = new Paint();
        this.centerLinePaint.setColor(this.tickColor);
        this.centerLinePaint.setStrokeWidth(this.lineWidth);
        this.trackPaint = new Paint();
        this.trackPaint.setColor(this.trackColor);
        this.trackPaint.setStrokeWidth(this.lineWidth);
        this.trackHoveredPaint = new Paint();
        this.trackHoveredPaint.setColor(this.trackHoveredColor);
        this.trackHoveredPaint.setStrokeWidth(this.lineWidth);
        this.backgroundPaint = new Paint();
        this.backgroundPaint.setColor(this.backgroundColor);
        this.pressedBackgroundPaint = new Paint();
        this.pressedBackgroundPaint.setColor(this.backgroundColor);
        this.tickPaint = new Paint();
        this.tickPaint.setColor(this.tickColor);
        this.tickPaint.setStrokeWidth(this.lineWidth / 2);
        this.textPaint = new Paint();
        this.textPaint.setColor(this.textColor);
        this.textPaint.setTextSize(this.textSize);
        this.textPaint.setTextAlign(Paint.Align.CENTER);
        this.textPaint.setAntiAlias(true);
        // The custom typeface is applied only on tablets (R.bool.isTablet) or below API 21;
        // otherwise the default typeface measures and draws the label.
        if (this.typeface != null && (context.getResources().getBoolean(R.bool.isTablet) || 21 > Build.VERSION.SDK_INT)) {
            this.textPaint.setTypeface(this.typeface);
        }
        Paint paint = this.textPaint;
        String str = this.label;
        paint.getTextBounds(str, 0, str.length(), this.textBounds);
        // Replaces the textHeight attribute value with the label's measured height in textPaint;
        // onMeasure and drawBackground use this measured height.
        this.textHeight = this.textBounds.bottom - this.textBounds.top;
        this.borderPaint = new Paint();
        this.borderPaint.setColor(this.borderColor);
        this.thumbPaint = new Paint();
        this.thumbPaint.setColor(this.thumbColor);
        this.thumbPaint.setAntiAlias(true);
        this.thumbPressedPaint = new Paint();
        this.thumbPressedPaint.setColor(this.thumbPressedColor);
        this.thumbPressedPaint.setAntiAlias(true);
        this.thumbLinePaint = new Paint();
        this.thumbLinePaint.setColor(this.thumbLineColor);
        this.thumbLinePaint.setStrokeWidth(this.lineWidth);
        this.argbEvaluator = new ArgbEvaluator();
        // The gesture listener writes doubleTapHandled and the value; onTouchEvent shows how the
        // flag is consumed.
        this.gestureDetector = new GestureDetector(context, new SliderGestureListener());
        this.doubleTapHandled = false;
        // Created with a single value. onPointerUp sets the start and end values (current fraction
        // to 1) before each start. The property name matches setPressedFraction.
        this.pressedAnimator = ObjectAnimator.ofFloat(this, "pressedFraction", 0.0f);
        this.backgroundRect = new RectF();
    }

    private class SliderGestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override // android.view.GestureDetector.SimpleOnGestureListener, android.view.GestureDetector.OnGestureListener
        public boolean onDown(MotionEvent motionEvent) {
            return true;
        }

        /**
         * GestureDetector calls this on the second down of a double tap, before onTouchEvent
         * checks the flag, so that event is not also treated as a press. The value is first
         * snapped through updateValue, then setSliderValue notifies the listener with 0.5. In
         * EQOptionView that sets the controller value to 1 − 0.5 = 0.5.
         */
        @Override // android.view.GestureDetector.SimpleOnGestureListener, android.view.GestureDetector.OnDoubleTapListener
        public boolean onDoubleTap(MotionEvent motionEvent) {
            EQSliderView.this.doubleTapHandled = true;
            EQSliderView.this.updateValue(0.5f);
            EQSliderView.this.setSliderValue(0.5f, true);
            return true;
        }
    }

    /**
     * Maps the value linearly down the track from labelBottom and adds half the thumb height using
     * integer division. With labelBottom 40, trackHeight 200, value 0.5 and thumbHeight 35, it
     * returns 40 + 100 + 17 = 157. It only centers the redraw band in invalidateThumb.
     */
    protected float getThumbPosition(SliderSelector sliderSelector) {
        return this.labelBottom + (this.trackHeight * sliderSelector.getValue()) + (this.thumbHeight / 2);
    }

    /**
     * Only the captured pointer moves the thumb. Its y is converted, snapped and reported to the
     * listener on every move event, even when the value is unchanged. If no pointer matches the
     * captured id, the view still redraws but returns false.
     */
    protected boolean onPointerMove(MotionEvent motionEvent) {
        for (int index = 0; index < motionEvent.getPointerCount(); index++) {
            if (motionEvent.getPointerId(index) == this.selector.getPointerId()) {
                float value = updateValue(positionToValue(motionEvent.getY(index)));
                OnSliderValueChangeListener onSliderValueChangeListener = this.onSliderValueChangeListener;
                if (onSliderValueChangeListener != null) {
                    onSliderValueChangeListener.onValueChanged(value);
                }
                invalidate();
                return true;
            }
        }
        invalidate();
        return false;
    }

    // Converts a vertical touch position into a value in [0, 1] along the track.
    protected float positionToValue(float y) {
        // Clamps y to the range the thumb center can reach, from trackRect.top + h/2 to
        // trackRect.bottom − h/2 where h is the thumb height, then divides by that range's length.
        // With a track from 50 to 350 and h = 34, the range is 67 to 333. So y = 200 gives (200 −
        // 67) / 266 = 0.5, and any y at or above the top edge of 67 gives 0.
        return (Math.min(Math.max(y, this.trackRect.top + (this.thumbRect.height() / 2.0f)), this.trackRect.bottom - (this.thumbRect.height() / 2.0f)) - (this.trackRect.top + (this.thumbRect.height() / 2.0f))) / (this.trackRect.height() - this.thumbRect.height());
    }

    public EQSliderView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        init(context, attributeSet);
    }

    @TargetApi(21)
    public EQSliderView(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        super(context, attributeSet, defStyleAttr, defStyleRes);
        init(context, attributeSet);
    }

    private void drawBackground(Canvas canvas) {
        if (this.selector.isPressed()) {
            canvas.drawRoundRect(this.backgroundRect, 10.0f, 10.0f, this.pressedBackgroundPaint);
        }
        // drawText takes the baseline as y, so half the measured label height is added to center
        // the text in labelRect.
        canvas.drawText(this.label, this.labelRect.centerX(), this.labelRect.centerY() + (this.textHeight / 2), this.textPaint);
        canvas.drawLine(this.trackRect.centerX(), this.trackRect.top, this.trackRect.centerX(), this.trackRect.bottom, this.trackPaint);
        // The center line is split around the track line, leaving a gap of twice lineWidth on each
        // side, and reaches 4 pixels past each thumb edge.
        int gap = this.lineWidth * 2;
        canvas.drawLine(this.thumbRect.left - 4.0f, this.trackRect.centerY(), this.trackRect.centerX() - gap, this.trackRect.centerY(), this.centerLinePaint);
        canvas.drawLine(this.trackRect.centerX() + gap, this.trackRect.centerY(), this.thumbRect.right + 4.0f, this.trackRect.centerY(), this.centerLinePaint);
        // Draws 17 ticks (0 to 16) spaced a sixteenth of the track height apart, so the first sits
        // on trackRect.top and the last lands on trackRect.bottom. Each tick runs from gap to
        // thumbWidth / 4 pixels beside the track line: with the defaults lineWidth 4 and
        // thumbWidth 45, that is 8 to 11 pixels.
        float tickLength = this.thumbWidth / 4;
        float tickSpacing = this.trackRect.height() / 16.0f;
        float tickY = this.trackRect.top;
        for (int tick = 0; tick <= 16; tick++) {
            canvas.drawLine(this.trackRect.centerX() - tickLength, tickY, this.trackRect.centerX() - gap, tickY, this.tickPaint);
            canvas.drawLine(this.trackRect.centerX() + gap, tickY, this.trackRect.centerX() + tickLength, tickY, this.tickPaint);
            tickY += tickSpacing;
        }
    }

    /**
     * Inverse of positionToValue, for the thumb's top edge: 0.5 centers the thumb on the track, 0
     * puts its top at trackRect.top and 1 puts its bottom at trackRect.bottom. With the track from
     * 50 to 350 (centerY 200) and h = 34, 0.5 gives 183 and 0 gives −0.5 × 266 + 183 = 50.
     */
    protected float valueToThumbTop(float value) {
        return ((value - 0.5f) * (this.trackRect.height() - this.thumbRect.height())) + (this.trackRect.centerY() - (this.thumbRect.height() / 2.0f));
    }

    /**
     * Takes the thumb only when the touch falls in isInTouchArea, which is anywhere on the track
     * and the band below it, not just the thumb; the value does not change until the first move.
     * On success the selector records the pointer and the pressed state, and any running fade
     * stops. The label then switches to the pressed text color, and the pressed background
     * restarts at the full pressed color (fraction 0).
     */
    protected boolean onPointerDown(MotionEvent motionEvent) {
        cancelAnimator(this.valueAnimator);
        int actionIndex = motionEvent.getActionIndex();
        // An action index outside the event's pointers refuses the press.
        if (actionIndex >= motionEvent.getPointerCount()) {
            return false;
        }
        int pointerId = motionEvent.getPointerId(actionIndex);
        if (!isInTouchArea(motionEvent, this.selector)) {
            return false;
        }
        this.selector.setPointerId(pointerId);
        this.selector.setPressed(true);
        if (this.pressedAnimator.isRunning()) {
            this.pressedAnimator.cancel();
        }
        this.textPaint.setColor(this.textPressedColor);
        this.pressedBackgroundPaint.setColor(this.pressedBackgroundColor);
        this.pressedFraction = 0.0f;
        invalidate();
        return true;
    }

    /**
     * Releases only when the lifted pointer is the captured one. The pointer id then becomes −1,
     * the label returns to textColor and pressedAnimator runs from the current fraction to 1.
     * ACTION_CANCEL also arrives here. The return value says whether the capture was released; any
     * other pointer lifting just triggers a redraw.
     */
    protected boolean onPointerUp(MotionEvent motionEvent) {
        int actionIndex = motionEvent.getActionIndex();
        if (actionIndex >= motionEvent.getPointerCount()) {
            return false;
        }
        boolean z = motionEvent.getPointerId(actionIndex) == this.selector.getPointerId();
        if (z) {
            this.selector.setPointerId(-1);
            this.selector.setPressed(false);
            this.textPaint.setColor(this.textColor);
            this.pressedAnimator.setFloatValues(this.pressedFraction, 1.0f);
            this.pressedAnimator.start();
        }
        invalidate();
        return z;
    }

    /**
     * Accepts points inside the track's horizontal span, from its top down to its bottom plus the
     * label band height, which covers the bottom band laid out in onMeasure. Coordinates come from
     * the pointer at the action index.
     */
    protected boolean isInTouchArea(MotionEvent motionEvent, Selector selector) {
        int actionIndex = motionEvent.getActionIndex();
        float x = motionEvent.getX(actionIndex);
        float y = motionEvent.getY(actionIndex);
        RectF rectF = this.trackRect;
        return x <= rectF.right && x >= rectF.left && y >= rectF.top && y <= rectF.bottom + this.labelRect.height();
    }

    /**
     * Accepts null. A cancelled animator stops at its current value rather than jumping to its
     * end.
     */
    protected static void cancelAnimator(Animator animator) {
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }
    }

    /**
     * Moves the thumb vertically to valueToThumbTop, keeping its horizontal position and size. The
     * hovered segment runs from the track center to value × trackHeight − trackHeight / 2 beyond
     * it, so it grows upward for values below 0.5 and downward above. With trackHeight 300 and
     * centerY 200, value 0.25 ends at 125. The thumb uses the pressed paint while pressed and is
     * crossed by a line inset 4 pixels from each side.
     */
    private void drawThumb(Canvas canvas, SliderSelector sliderSelector) {
        this.thumbRect.offsetTo(this.thumbRect.left, valueToThumbTop(sliderSelector.getValue()));
        canvas.drawLine(this.trackRect.centerX(), this.trackRect.centerY(), this.trackRect.centerX(), ((sliderSelector.getValue() * this.trackHeight) - (this.trackHeight / 2)) + this.trackRect.centerY(), this.trackHoveredPaint);
        Paint paint = sliderSelector.isPressed() ? this.thumbPressedPaint : this.thumbPaint;
        RectF rectF = this.thumbRect;
        canvas.drawRoundRect(rectF, 3.0f, 3.0f, paint);
        canvas.drawLine(this.thumbRect.left + 4.0f, this.thumbRect.centerY(), this.thumbRect.right - 4.0f, this.thumbRect.centerY(), this.thumbLinePaint);
    }
}
