/*
 * Draws and drives a horizontal pitch slider whose value, held by a PitchSelector, runs from 0 at
 * the left to 1 at the right, with 0.5 at the centre. onMeasure sizes the track and thumb
 * rectangles. onDraw then paints the track, the centre guides, a pitch line from the centre and
 * the thumb, which valueToX places. onTouchEvent feeds each event to a GestureDetector, where a
 * double tap resets the value to 0.5. It then routes down, move and up events to handlers that
 * follow one pointer by id and turn its x into a snapped value for the listeners.
 */
package com.renvoza.edjingexpert.ui.platine.customviews;

import android.animation.Animator;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.TypeEvaluator;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import app.flags2.ViewStyleables;
import com.renvoza.core.ui.selector.AbstractSelector;
import com.renvoza.core.ui.selector.Selector;

/**
 * Pitch cursor
 */
public class HorizontalSliderViewPro extends View {
    /**
     * Thumb width in pixels from the attributes; besides sizing the thumb it sets the travel range
     * used by xToValue and valueToX, the span of the centre line, and the bounds for position
     * callbacks.
     */
    protected int thumbWidth;
    /**
     * Recomputed in each onMeasure as the view height minus twice horizontalPadding; e.g. a 100 px
     * tall view with padding 15 gives a 70 px thumb.
     */
    protected int thumbHeight;

    /**
     * Serves twice: as the margin between the track edges and the thumb's travel limits, and as
     * the gap above and below the line drawn inside the thumb.
     */
    protected int thumbInset;
    protected int colorThumb;
    protected int colorThumbLine;

    /**
     * Animator of the last setPitchValueWithAnimation call; onActivePointerDown cancels it so a
     * running animation does not overwrite the value a finger sets.
     */
    protected ObjectAnimator pitchAnimator;

    /**
     * Set to the whole measured view in onMeasure; drawing positions and the touch hit test are
     * derived from it.
     */
    protected RectF trackRect;
    protected RectF boundsRect;


    /**
     * Fallback colours used when the layout gives no value for the matching attribute.
     */
    private static final int colorTrackDefault = Color.parseColor("#27282A");
    private static final int colorProgressDefault = Color.parseColor("#1C1D1F");
    private static final int colorProgressActiveDefault = Color.parseColor("#37383C");
    private static final int colorGuideDefault = Color.parseColor("#7F7F7F");
    private static final int colorPitchDefault = Color.parseColor("#FD9C55");
    private static final int colorCenterLineDefault = Color.parseColor("#101112");
    private static final int colorThumbDefault = Color.parseColor("#55555A");
    private static final int colorThumbStrokeDefault = Color.parseColor("#717171");
    private static final int colorThumbLineDefault = Color.parseColor("#FFFFFF");

    /**
     * Subtracted twice from the height to get thumbHeight, and twice from the width, together with
     * thumbInset, to get trackLength.
     */
    protected int horizontalPadding;

    /**
     * Size and vertical position are fixed in onMeasure; drawThumb moves only its left edge, to
     * valueToX of the drawn value, before each paint.
     */
    protected RectF thumbRect;

    protected Paint trackPaint;
    protected Paint pitchPaint;
    /**
     * Its colour is reset on every draw and blended toward colorProgressActive while the selector
     * is pressed.
     */
    protected Paint progressPaint;
    protected Paint centerLinePaint;
    protected Paint guidePaint;
    protected Paint thumbFillPaint;
    protected Paint thumbStrokePaint;
    protected Paint thumbLinePaint;
    /**
     * Used only to scale the pitch line in drawThumb; e.g. a 400 px wide view with padding 15 and
     * inset 4 gives 400 − 30 − 8 = 362.
     */
    protected int trackLength;
    /**
     * Measured size cached in onMeasure, used for the area setPitchValue invalidates and for the
     * position-callback bounds.
     */
    private int viewWidth;
    private int viewHeight;
    protected int strokeWidth;

    protected int colorProgress;
    protected int colorProgressActive;
    protected int colorGuide;
    protected int colorCenterLine;
    protected int colorPitch;
    protected int colorTrack;

    /**
     * Distance kept between the top and bottom track edges and the outer ends of the centre guide
     * ticks.
     */
    protected int verticalInset;

    private ArgbEvaluator argbEvaluator;

    private GestureDetector gestureDetector;


    /**
     * Holds the value, the id of the tracked pointer and the pressed state; it is created first in
     * initFromAttributes because the attribute default value is written into it.
     */
    private PitchSelector selector;
    private SelectorPressedListener selectorPressedListener;
    private SliderValueChangeListener sliderValueChangeListener;
    private PositionThumbChangeListener positionThumbChangeListener;

    /**
     * Set by onDoubleTap while the detector handles an event, so onTouchEvent skips its own
     * handling of that same event and then clears the flag.
     */
    private boolean ignoreNextTouch;

    public interface PositionThumbChangeListener{
        /**
         * Receives the raw x in view pixels, and only while that x lies at least half a thumb
         * width inside both view edges.
         */
        void onPositionChanged(float thumbPositionX);
    }

    public interface SliderValueChangeListener{

        /**
         * Receives the snapped value while dragging, the target at the start of an animation, or a
         * value set with notification.
         */
        void onValueChanged(float sliderValue);
    }

    /**
     * Reached through the pitch animator by the property name "animatedPitchValue", so it is public
     * (the animator finds only public setters).
     */
    public void setAnimatedPitchValue(float pitchValue) {
        setPitchValue(pitchValue, false);
    }

    /**
     * Only the pointer whose id matches the selector's counts: xToValue maps its x, snapValue
     * snaps and stores it, and the listeners hear the result. Returns true only when that pointer
     * is present; the view is redrawn either way.
     */
    protected boolean onActivePointerMove(MotionEvent event){
        boolean result = false;
        for (int eventIndex = 0; eventIndex < event.getPointerCount(); eventIndex++){
            if (event.getPointerId(eventIndex) != selector.getPointerId()) {
                continue;
            }
            final float xPos = event.getX(eventIndex);
            final float selectedValue = snapValue(xToValue(xPos));
            if (sliderValueChangeListener!=null)
                sliderValueChangeListener.onValueChanged(selectedValue);
            // Bounds use integer halves of thumbWidth; e.g. with width 50 and a 400 px view, x
            // from 25 up to but not including 375 is reported.
            if (positionThumbChangeListener!=null && xPos>=thumbWidth/2 && xPos < viewWidth - thumbWidth/2)
                positionThumbChangeListener.onPositionChanged(xPos);
            result = true;
            break;
        }
        redraw();
        return result;
    }

    /**
     * Releases tracking only when the lifting pointer is the tracked one, so lifting another
     * finger leaves the drag running; the pressed listener is then told with the selector
     * unpressed.
     */
    protected boolean onActivePointerUp(MotionEvent event){
        final int index = event.getActionIndex();
        boolean result = false;
        // Ignore an action index outside the pointer range.
        if(index >= event.getPointerCount())
            return result;
        if(event.getPointerId(index) == selector.getPointerId()){
            result = true;
            // Pointer ids are never negative, so with -1 stored, later moves match no pointer
            // until the next press inside the track.
            selector.setPointerId(-1);
            selector.setPressed(false);
            if(selectorPressedListener != null) selectorPressedListener.onPressed(selector);
        }

        redraw();
        return result;
    }

    /**
     * Returns the value stored in the selector; during an animation that is the current frame
     * value, not the target.
     */
    public float getPitchValue() {
        return selector.getValue();
    }

    /**
     * Every constructor ends in initFromAttributes, which must run before measure, draw or touch
     * because they use the rectangles, paints and selector it creates.
     */
    public HorizontalSliderViewPro(Context context) {
        super(context);
        initFromAttributes(context,null);
    }

    public HorizontalSliderViewPro(Context context, AttributeSet attrs) {
        super(context, attrs);
        initFromAttributes(context, attrs);

    }

    public HorizontalSliderViewPro(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initFromAttributes(context, attrs);
    }

    @TargetApi(21)
    public HorizontalSliderViewPro(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initFromAttributes(context, attrs);
    }

    @Override
    protected void onDraw(Canvas paramCanvas) {
        super.onDraw(paramCanvas);
        // The track goes first, then the thumb, so the pitch line and thumb paint over the track
        // fill and centre line.
        drawTrack(paramCanvas, selector);
        drawThumb(paramCanvas,selector);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {

        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // All geometry is recomputed here; until the first measure the rectangles are empty.
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
        boundsRect.set(0,0,viewWidth,viewHeight);
        trackRect.set(0, 0, viewWidth, viewHeight);
        thumbHeight = viewHeight - horizontalPadding * 2;
        // The thumb starts centred, and only its left edge moves later. With a 400×100 view, width
        // 50 and padding 15, it spans 175..225 horizontally and 15..85 vertically.
        thumbRect.set(trackRect.centerX() - thumbWidth / 2, trackRect.centerY() - thumbHeight / 2,
                trackRect.centerX() + thumbWidth / 2, trackRect.centerY() + thumbHeight / 2);
        trackLength = viewWidth - horizontalPadding * 2 - thumbInset*2;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // Only a Bundle from onSaveInstanceState is read, and the value is restored without
        // notifying the value listener.
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            Parcelable superState = bundle.getParcelable("Bundle.Keys.SAVED_INSTANCE");
            super.onRestoreInstanceState(superState);
            setPitchValue(bundle.getFloat("Bundle.Keys.EQUALIZER_VALUES"), false);
        } else {
            // Any other state object is dropped, and the superclass gets an empty state instead.
            super.onRestoreInstanceState(BaseSavedState.EMPTY_STATE);
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {

        // The superclass state is nested in the bundle under its own key, with the current value
        // beside it; onRestoreInstanceState reads the same two keys.
        Parcelable superState = super.onSaveInstanceState();
        Bundle bundle = new Bundle();
        bundle.putParcelable("Bundle.Keys.SAVED_INSTANCE", superState);
        bundle.putFloat("Bundle.Keys.EQUALIZER_VALUES", getPitchValue());

        return bundle;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        boolean result = false;
        final int action = event.getActionMasked();
        // The detector sees every event first. When this event completes a double tap, onDoubleTap
        // sets ignoreNextTouch during this call, so the check below already skips this event.
        result = gestureDetector.onTouchEvent(event);
        if (!ignoreNextTouch) {
            // Down events of the first and later pointers both try to start tracking. Up,
            // pointer-up and cancel all go to the same release handler.
            switch (action)
            {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_POINTER_DOWN:
                    result = onActivePointerDown(event);
                    break;
                case MotionEvent.ACTION_MOVE:
                    result = onActivePointerMove(event);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_POINTER_UP:
                case MotionEvent.ACTION_CANCEL:
                    result = onActivePointerUp(event);
                    break;
            }
        }else{
            ignoreNextTouch = false;
        }

        return result;
    }

    public void setColorCenterLineHovered(int colorCenterLine) {
        // Sets colorPitch and the paint drawThumb uses for the line from the centre to the value.
        this.colorPitch = colorCenterLine;
        pitchPaint.setColor(this.colorPitch);
    }

    public void setOnPositionThumbChangeListener(PositionThumbChangeListener positionThumbChangeListener) {
        this.positionThumbChangeListener = positionThumbChangeListener;
    }

    public void setOnSelectorPressedListener(SelectorPressedListener selectorPressedListener) {
        this.selectorPressedListener = selectorPressedListener;
    }

    public void setOnSliderValueChangeListener(SliderValueChangeListener sliderValueChangeListener) {
        this.sliderValueChangeListener = sliderValueChangeListener;
    }

    public void setPitchValueWithAnimation(float value) {

        // On each frame the animator calls setAnimatedPitchValue, which stores the value without
        // notifying. The evaluator interpolates linearly; e.g. from 0.2 to 0.8 at fraction 0.5 it
        // gives 0.5.
        pitchAnimator = ObjectAnimator.ofObject(this, "animatedPitchValue", new TypeEvaluator<Float>() {
                    @Override
                    public Float evaluate(float fraction, Float startValue, Float endValue) {
                        return startValue + (endValue - startValue) * fraction;
                    }
                },
                getPitchValue(),
                value);

        pitchAnimator.setDuration(500);
        pitchAnimator.setInterpolator(new DecelerateInterpolator());
        pitchAnimator.start();
        // The listener hears the target once, when the animation starts, and none of the frame
        // values.
        if (sliderValueChangeListener!=null)
            sliderValueChangeListener.onValueChanged(value);
    }

    public void setSliderValue(float value){
        // Stores the value and notifies the value listener, unlike setAnimatedPitchValue and state
        // restore.
        setPitchValue(value,true);

    }

    protected void initFromAttributes(Context context, AttributeSet attrs) {
        selector = new PitchSelector(this);
        // Attributes are read by index from the styleable array with no default style; the
        // constants above serve as fallbacks.
        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs,
                ViewStyleables.HorizontalSliderViewPro,
                0, 0);

        try {
            thumbWidth = a.getDimensionPixelSize(17, 50);
            thumbInset = a.getDimensionPixelSize(16, 4);
            horizontalPadding = a.getDimensionPixelSize(15, 15);
            verticalInset = a.getDimensionPixelOffset(13, 10);
            strokeWidth = a.getDimensionPixelSize(12, 3);
            colorProgress = a.getColor(7,colorProgressDefault);
            colorProgressActive = a.getColor(8,colorProgressActiveDefault);
            colorGuide = a.getColor(9,colorGuideDefault);
            colorCenterLine = a.getColor(0,colorCenterLineDefault);
            colorPitch = a.getColor(1,colorPitchDefault);
            colorTrack = a.getColor(2,colorTrackDefault);
            colorThumb = a.getColor(5,colorThumbDefault);
            a.getColor(4,colorThumbStrokeDefault);
            colorThumbLine = a.getColor(6,colorThumbLineDefault);
            // Starting value; 0.5, the centre, when the attribute is absent.
            float defValue = a.getFloat(18, .5f);
            selector.setValue(defValue);
        } finally {
            // Recycled in finally so the typed array is released even if a read throws.
            a.recycle();
        }

        boundsRect = new RectF();
        trackRect = new RectF();
        thumbRect = new RectF();



        trackPaint = new Paint();
        trackPaint.setColor(colorTrack);

        progressPaint = new Paint();
        progressPaint.setColor(colorProgress);

        guidePaint = new Paint();
        guidePaint.setColor(colorGuide);
        guidePaint.setStrokeWidth(strokeWidth);

        centerLinePaint = new Paint();
        centerLinePaint.setColor(colorCenterLine);
        centerLinePaint.setStrokeWidth(strokeWidth);

        pitchPaint = new Paint();
        pitchPaint.setColor(colorPitch);
        pitchPaint.setStrokeWidth(strokeWidth);

        thumbFillPaint = new Paint();
        thumbFillPaint.setColor(colorThumb);
        thumbFillPaint.setAntiAlias(true);

        thumbStrokePaint = new Paint();
        thumbStrokePaint.setColor(colorThumb);
        thumbStrokePaint.setAntiAlias(true);

        thumbLinePaint = new Paint();
        thumbLinePaint.setColor(colorThumbLine);
        thumbLinePaint.setStrokeWidth(strokeWidth);


        argbEvaluator = new ArgbEvaluator();

        // The detector adds double-tap handling on top of the manual pointer tracking in
        // onTouchEvent.
        gestureDetector = new GestureDetector(context, new GestureListener());
        ignoreNextTouch =false;


    }
    /**
     * onDown returns true so the detector keeps receiving the gesture and can recognise a double
     * tap.
     */
    private class GestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDown(final MotionEvent event) {
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent event) {

            // The flag is set before the reset so onTouchEvent skips press handling for the down
            // event that completed the double tap; the value then goes to the centre with
            // notification.
            ignoreNextTouch = true;
            snapValue(.5f);
            setPitchValue(.5f, true);
            return true;
        }

    }

    protected void redraw() {
        // Used by the touch handlers and by PitchSelector.onValueChanged.
        invalidate();
    }


    /**
     * Attempt to snap the supplied value to a nearby snap location
     * return the snapped value if there is one or the original value if there's not.
     */
    protected float snapValue(float realValue)
    {
        // Both branches also store the result in the selector. The window is open on both sides;
        // e.g. with tolerance 0.04, 0.47 and 0.53 snap to 0.5, while 0.45 and 0.55 stay as they
        // are.
        float snapValue = .5f;
        float snapTolerance = 0.04f;
        // Check to see if we are within the accepted offset range.
        if(realValue > snapValue - snapTolerance && realValue < snapValue + snapTolerance)
        {
            selector.setValue(snapValue);
            return snapValue;
        }else selector.setValue(realValue);
        return realValue;
    }

    protected float valueToX(float value)
    {
        // Returns the thumb's left edge: the value's offset from 0.5, times the travel range
        // (track width minus both insets and the thumb width), plus the left edge of a centred
        // thumb. With width 400, inset 4 and thumb 50 the range is 342, so 0 gives 4, 0.5 gives
        // 175 and 1 gives 346, whose right edge is 396.
        return ((value - 0.50f) * ((trackRect.width() - thumbInset * 2) - thumbRect.width())) + ((trackRect.centerX()) - (thumbRect.width() / 2f));

    }

    private void drawTrack(Canvas paramCanvas, Selector selector) {
        // The selector's pressed fraction blends the fill from colorProgress toward
        // colorProgressActive; a fraction of exactly zero uses the base colour directly.
        float f = selector.getPressedFraction();
        if (Float.compare(f, 0f) != 0) {
            progressPaint.setColor(((Integer) this.argbEvaluator.evaluate(f, colorProgress, colorProgressActive)).intValue());
        } else {
            progressPaint.setColor(colorProgress);
        }
        paramCanvas.drawRect(this.trackRect, this.progressPaint);
        float lignsHeight = verticalInset;
        // Guide ticks on the vertical centre line run from verticalInset below the top to a
        // quarter of the height, and from three quarters down to verticalInset above the bottom;
        // e.g. with height 100 and inset 10, they cover 10..25 and 75..90.
        paramCanvas.drawLine(this.trackRect.centerX(), this.trackRect.top + lignsHeight, this.trackRect.centerX(), this.trackRect.top + this.trackRect.height() / 4f, guidePaint);
        paramCanvas.drawLine(this.trackRect.centerX(), this.trackRect.bottom - this.trackRect.height() / 4f, this.trackRect.centerX(), this.trackRect.bottom - lignsHeight, guidePaint);
        paramCanvas.drawLine(this.trackRect.centerX(), this.trackRect.bottom - this.trackRect.height() / 4f, this.trackRect.centerX(), this.trackRect.bottom - lignsHeight, guidePaint);
        // The centre line runs across at mid-height and stops half a thumb width from each side.
        paramCanvas.drawLine((this.thumbRect.width() / 2f), this.trackRect.centerY(), this.trackRect.width() - this.thumbRect.width() / 2f, this.trackRect.centerY(), this.centerLinePaint);

    }

    private void drawThumb(Canvas paramCanvas, PitchSelector paramPitchSelector) {
        // The thumb is placed here, at draw time, so thumbRect's horizontal position follows the
        // last drawn value.
        this.thumbRect.offsetTo(valueToX(paramPitchSelector.getValue()), this.thumbRect.top);
        // The pitch line starts at the centre and extends (value − 0.5) × trackLength pixels,
        // leftward for values below 0.5; e.g. 0.75 with trackLength 362 reaches 90.5 px to the
        // right.
        paramCanvas.drawLine((trackRect.centerX()), trackRect.centerY(), (trackRect.centerX() + (((paramPitchSelector.getValue() - 0.5f) * (0.5f * trackLength)) * 2.0f)), (trackRect.centerY()), pitchPaint);
        // A rounded fill, then a line down its middle kept thumbInset from the thumb's top and
        // bottom.
        paramCanvas.drawRoundRect(thumbRect, 3.0f, 3.0f, thumbFillPaint);
        paramCanvas.drawLine(this.thumbRect.centerX(), this.thumbRect.top + this.thumbInset, this.thumbRect.centerX(), this.thumbRect.bottom - this.thumbInset, this.thumbLinePaint);
    }

    public void setPitchValue(float paramFloat, boolean paramBoolean) {
        selector.setValue(paramFloat);
        // The flag decides whether the value listener hears of the change; no snapping is applied
        // here.
        if ((paramBoolean) && (this.sliderValueChangeListener != null)) {
            this.sliderValueChangeListener.onValueChanged(paramFloat);
        }
        invalidate(0,0,viewWidth,viewHeight);
    }


    protected static void cancelAnimator(Animator animator)
    {
        // Does nothing for null or for an animator that is not running.
        if ((animator != null) && (animator.isRunning())) animator.cancel();
    }

    protected boolean isTouchInside(final MotionEvent event, Selector selector)
    {
        // Reads the pointer of this action, so for a second finger it tests that finger, not the
        // first.
        final int index = event.getActionIndex();
        float x = event.getX(index);
        float y = event.getY(index);

        // Accept touches within the track, with a 20px horizontal margin.
        return (y >= trackRect.top && y <= trackRect.bottom)
                && (x >= (trackRect.left-20f) && x <= trackRect.right+20f);
    }

    protected boolean onActivePointerDown(MotionEvent event){
        // Runs before the hit test, so even a touch outside the track stops a running animation.
        cancelAnimator(pitchAnimator);
        boolean result = false;
        final int index = event.getActionIndex();
        // Ignore an action index outside the pointer range.
        if(index >= event.getPointerCount()){
            return result;
        }
        final int pointerId = event.getPointerId(index);
        // A press outside changes nothing and returns false; for the first pointer, onTouchEvent
        // then returns false, so the view receives no more events of that gesture.
        if(isTouchInside(event, selector)){
            result = true;
            // A press inside takes over tracking and replaces any pointer tracked before.
            selector.setPointerId(pointerId);
            selector.setPressed(true);
            if(selectorPressedListener != null) selectorPressedListener.onPressed(selector);
            redraw();
        }
        return result;
    }


    /**
     * The inverse of valueToX, measured at the thumb centre: x is clamped between the thumb's
     * centres at its two limits, then divided by the travel range. With width 400, inset 4 and
     * thumb 50 the limits are 29 and 371 and the range 342, so x 200 gives 0.5 and any x below 29
     * gives 0.
     */
    protected float xToValue(final float x) {
        // Constrain the X position to the effective on-screen boundaries.
        final float effectiveLeft = (trackRect.left+thumbInset + thumbRect.width() / 2f);
        final float effectiveRight = (trackRect.right-thumbInset - thumbRect.width() / 2f);
        float constrainedX = x;
        constrainedX = Math.max(constrainedX, effectiveLeft);
        constrainedX = Math.min(constrainedX, effectiveRight);
        // Calculate the real value from the X position.
        return (constrainedX - (effectiveLeft)) / (((trackRect.width() - thumbInset * 2) - thumbRect.width()));
    }

    public interface SelectorPressedListener{
        /**
         * Called on press and on release of the tracked pointer; the selector's pressed state
         * tells which.
         */
        public void onPressed(Selector selector);
    }

    /**
     * Only the slider can create it, through the private constructor, and each value change
     * redraws that slider.
     */
    public static class PitchSelector extends AbstractSelector {

        private HorizontalSliderViewPro slider;

        private PitchSelector(HorizontalSliderViewPro slider){
            this.slider = slider;
        }

        @Override
        protected void onValueChanged() {
            slider.redraw();

        }
    }

}
