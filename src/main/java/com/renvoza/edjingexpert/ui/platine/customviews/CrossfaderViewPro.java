/*
 * A vertical crossfader control that keeps one value in a selector and draws a track with a thumb
 * whose position follows that value. onMeasure builds the layout rectangles from the measured size
 * and thumb size, and onDraw paints the track and then the thumb from those rectangles. Touches
 * pass through a gesture detector and then a down/move/up handler. A pointer that lands on the
 * view is claimed, its moves are turned from y coordinates into values and reported to the
 * listener, and releasing it frees the selector. A double tap resets the value to 0.5, and the
 * value is saved in and restored from a Bundle.
 */
package com.renvoza.edjingexpert.ui.platine.customviews;

import android.animation.ArgbEvaluator;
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
import com.renvoza.core.ui.selector.BaseSelector;
import com.renvoza.core.ui.selector.Selector;

public class CrossfaderViewPro extends View {
    private static final int DEFAULT_BACKGROUND_COLOR    = Color.parseColor("#27282A");
    private static final int DEFAULT_TRACK_COLOR         = Color.parseColor("#131415");
    private static final int DEFAULT_ACCENT_COLOR        = Color.parseColor("#FD9C55");
    private static final int DEFAULT_WHITE_COLOR         = Color.parseColor("#FFFFFF");
    private static final int DEFAULT_SELECTOR_COLOR      = Color.parseColor("#201F24");
    private static final int DEFAULT_SELECTOR_ACTIVE_COLOR = Color.parseColor("#28272C");
    private static final int DEFAULT_CROSS_LINE_COLOR    = Color.parseColor("#2B2C30");
    private static final int DEFAULT_GRID_COLOR          = Color.parseColor("#2B2C30");
    private static final int DEFAULT_VALUE_COLOR         = Color.parseColor("#FD9C55");
    private static final int DEFAULT_CENTER_LINE_COLOR   = Color.parseColor("#101112");
    private static final int DEFAULT_THUMB_COLOR         = Color.parseColor("#55555A");
    private static final int DEFAULT_THUMB_LINE_COLOR_DIM    = Color.parseColor("#717171");
    private static final int DEFAULT_THUMB_LINE_COLOR    = Color.parseColor("#FFFFFF");

    /**
     * Vertical range the thumb travels in. On phones it equals fullRect; on tablets it is shrunk
     * at each end by a label band plus half a thumb height.
     */
    protected RectF sliderRect;
    protected Paint thumbPaint;
    protected Paint accentPaint;
    protected Paint thumbLinePaint;

    protected int thumbHeight;
    protected int thumbWidth;
    protected int thumbLinePadding;
    protected int thumbColor;
    protected int thumbLineColor;

    protected RectF topLabelRect;
    protected RectF bottomLabelRect;
    protected int labelHeight;
    protected String labelA;
    protected String labelB;
    protected Typeface labelTypeface;

    protected int backgroundColor;
    protected int lineColor;
    protected int labelHighlightColor;
    protected int labelBColor;
    protected float labelTextSize;
    protected int labelATextHeight;
    protected int labelBTextHeight;
    private ArgbEvaluator colorEvaluator;
    private int viewWidth;
    /**
     * Padding-inset bounds, set in onLayout and filled with the selector color as the control's
     * background in drawTrack.
     */
    private Rect contentRect;
    private int viewHeight;
    private OnValueChangeListener valueChangeListener;
    private GestureDetector gestureDetector;
    /**
     * Holds the crossfader value and the id of the pointer dragging it; drawing, touch handling
     * and state saving all read the value from here.
     */
    private CrossfaderSelector selector;
    /**
     * Set by a double tap so that the same touch event is not also handled as a pointer down;
     * onTouchEvent clears it on that same pass.
     */
    private boolean skipTouch;


    private boolean isTablet;

    protected RectF fullRect;
    protected RectF viewRect;
    protected Rect textBounds;
    protected Paint backgroundPaint;
    protected Paint centerLinePaint;
    protected Paint valueLinePaint;
    protected Paint selectorPaint;
    protected Paint frameLinePaint;
    protected Paint labelPaint;
    protected Paint crossLinePaint;
    protected Paint gridPaint;
    protected int horizontalInset;
    protected int strokeWidth;
    protected int selectorColor;
    protected int selectorActiveColor;
    protected int crossLineColor;
    protected int gridColor;
    protected int centerLineColor;
    protected int valueColorLow;
    protected int valueColorHigh;
    /**
     * Thumb bounds. Its vertical position is reset from valueToY on every draw, so only its size
     * and horizontal placement from onMeasure carry over.
     */
    protected RectF thumbRect;

    public CrossfaderViewPro(Context context) {
        super(context);
        initialize(context, null);
    }

    /**
     * Frees the selector only if the lifted pointer is the one that claimed it, and returns true
     * in that case so onTouchEvent reports the event as handled.
     */
    protected boolean releasePointer(MotionEvent event) {
        int index = event.getActionIndex();

        // Guards against an action index with no matching pointer before getPointerId is called.
        if (index >= event.getPointerCount()) {
            return false;
        }

        int pointerId = event.getPointerId(index);
        boolean redraw = false;

        if (pointerId == selector.getPointerId()) {
            redraw = true;
            selector.setPointerId(-1);
            selector.setTouched(false);
        }

        // Redraws even when another pointer was lifted, which is harmless because the value has
        // not changed.
        invalidate();

        return redraw;
    }

    public float getCrossfaderValue() {
        return selector.getValue();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The track goes first so that the value line and the thumb are painted over the center
        // line and grid.
        drawTrack(canvas, selector);
        drawThumb(canvas, selector);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Measured size minus padding; drawTrack fills exactly this area, so padding stays
        // unpainted.
        contentRect.set(getPaddingLeft(), getPaddingTop(),
                getMeasuredWidth() - getPaddingRight(), getMeasuredHeight() - getPaddingBottom());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();

        // This replaces the inset read from attributes. With an inset of W minus thumbWidth,
        // fullRect's left and right add up to W, so its centerX is always W/2. For example, W=100
        // and thumbWidth=45 give an inset of 55.
        horizontalInset = viewWidth - thumbWidth;

        viewRect.set(0, 0, viewWidth, viewHeight);
        fullRect.set(horizontalInset, horizontalInset / 2, viewWidth - horizontalInset, viewHeight - horizontalInset / 2);
        topLabelRect.set(fullRect.left, fullRect.top, fullRect.right, fullRect.top + labelHeight);
        bottomLabelRect.set(fullRect.left, fullRect.bottom - labelHeight, fullRect.right, fullRect.bottom);
        // Centers the thumb in fullRect, which puts it at half the view width. drawThumb later
        // moves only its vertical position.
        thumbRect.set(fullRect.centerX() - thumbWidth / 2, fullRect.centerY() - thumbHeight / 2,
                fullRect.centerX() + thumbWidth / 2, fullRect.centerY() + thumbHeight / 2);
        // Tablets reserve the label bands plus half a thumb at each end, so the thumb's travel
        // stays clear of the A and B labels.
        if (isTablet) {
            sliderRect.set(fullRect.left, topLabelRect.bottom + thumbRect.height() / 2, fullRect.right, bottomLabelRect.top - thumbRect.height() / 2);
        } else {
            sliderRect.set(fullRect.left, fullRect.top, fullRect.right, fullRect.bottom);
        }
        // Label text heights are measured here so drawTrack can center each label vertically by
        // adding half the height to the band's center.
        labelPaint.getTextBounds(labelA, 0, labelA.length(), textBounds);
        labelATextHeight = textBounds.bottom - textBounds.top;
        labelPaint.getTextBounds(labelB, 0, labelB.length(), textBounds);
        labelBTextHeight = textBounds.bottom - textBounds.top;

        float innerTop = topLabelRect.bottom;
        float innerbottom = bottomLabelRect.top;
        float sliderInnerHeight = sliderRect.height();
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // Only a Bundle written by onSaveInstanceState is understood. The value is restored
        // without notifying the listener, so restoring does not look like a user change.
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            super.onRestoreInstanceState(bundle.getParcelable("Bundle.Keys.SAVED_INSTANCE"));
            setCrossfaderValue(bundle.getFloat("Bundle.Keys.EQUALIZER_VALUES"), false);
        } else {
            // For any other state the superclass receives an empty state instead of the unknown
            // parcelable.
            super.onRestoreInstanceState(BaseSavedState.EMPTY_STATE);
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        // The superclass state is wrapped with the crossfader value in one Bundle under fixed keys
        // that onRestoreInstanceState reads back.
        Parcelable parcelable = super.onSaveInstanceState();
        Bundle bundle = new Bundle();
        bundle.putParcelable("Bundle.Keys.SAVED_INSTANCE", parcelable);
        bundle.putFloat("Bundle.Keys.EQUALIZER_VALUES", getCrossfaderValue());
        return bundle;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        boolean onBandTouch;

        // The gesture detector runs first so that a double tap can set skipTouch before the switch
        // below sees this event. For handled actions its result is then replaced.
        boolean result = gestureDetector.onTouchEvent(event);

        if (!skipTouch) {
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_POINTER_DOWN:
                    onBandTouch = onPointerDown(event);
                    result = onBandTouch;
                    break;

                case MotionEvent.ACTION_MOVE:
                    onBandTouch = movePointer(event);
                    result = onBandTouch;
                    break;

                case MotionEvent.ACTION_POINTER_UP:
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    onBandTouch = releasePointer(event);
                    result = onBandTouch;
                    break;

                default:
                    break;
            }
        } else {
            // The event that completed a double tap is dropped here, so it does not also claim the
            // pointer.
            skipTouch = false;
        }

        return result;
    }

    public void setOnCrossfaderValueChangeListener(OnValueChangeListener listener) {
        valueChangeListener = listener;
    }

    /**
     * Only the claimed pointer moves the value. Its y is clamped and converted by yToValue, stored
     * via applyPosition, and reported to the listener, and the loop stops at the first match.
     */
    protected boolean movePointer(MotionEvent event) {
        boolean result = false;
        float value;

        for (int index = 0; index < event.getPointerCount(); index++) {
            int pointerId = event.getPointerId(index);

            if (pointerId == selector.getPointerId()) {
                float y = event.getY(index);
                value = yToValue(y);
                value = applyPosition(value);

                if (valueChangeListener != null) {
                    valueChangeListener.onValueChanged(value);
                }

                result = true;
                break;
            }
        }

        // Invalidates even when no claimed pointer was found.
        invalidate();
        return result;
    }

    public CrossfaderViewPro(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context, attrs);
    }

    protected void initialize(Context context, AttributeSet attrs) {
        TypedArray array;
        float value;
        // isTablet is read first because onMeasure and drawTrack choose between the tablet and
        // phone layouts from it.
        isTablet = getResources().getBoolean(R.bool.isTablet);

        // The selector must exist before the attributes are read, because the initial value from
        // them is stored straight into it.
        selector = new CrossfaderSelector(this);

        array = context.getTheme().obtainStyledAttributes(attrs, ViewStyleables.CrossfaderView, 0, 0);

        try {
            // Styleable entries are read by index, each with a pixel fallback used when the
            // attribute is absent.
            thumbHeight = array.getDimensionPixelSize(20, 50);
            thumbWidth = array.getDimensionPixelSize(22, 45);
            thumbLinePadding = array.getDimensionPixelSize(21, 4);

            horizontalInset = array.getDimensionPixelSize(19, 2);
            strokeWidth = array.getDimensionPixelSize(15, 2);

            labelHeight = array.getDimensionPixelSize(13, 45);
            labelA = array.getString(17);
            // Falls back to string resources when no label attribute is given, so labelA and
            // labelB are never null when measured or drawn.
            if (labelA == null) {
                labelA = context.getString(R.string.platine_deck_a);
            }
            labelB = array.getString(18);
            if (labelB == null) {
                labelB = context.getString(R.string.platine_deck_b);
            }
            labelTextSize = array.getDimensionPixelSize(14, 30);
            array.getDimensionPixelOffset(16, 10);

            /******* COLORS *********/
            backgroundColor = array.getColor(6, DEFAULT_BACKGROUND_COLOR);
            lineColor = array.getColor(2, DEFAULT_TRACK_COLOR);
            labelHighlightColor = array.getColor(1, DEFAULT_ACCENT_COLOR);
            labelBColor = array.getColor(1, DEFAULT_WHITE_COLOR);

            selectorColor = array.getColor(10, DEFAULT_SELECTOR_COLOR);
            selectorActiveColor = array.getColor(11, DEFAULT_SELECTOR_ACTIVE_COLOR);
            crossLineColor = array.getColor(12, DEFAULT_CROSS_LINE_COLOR);
            gridColor = array.getColor(3, DEFAULT_GRID_COLOR);
            centerLineColor = array.getColor(0, DEFAULT_CENTER_LINE_COLOR);
            valueColorLow = array.getColor(4, DEFAULT_VALUE_COLOR);
            valueColorHigh = array.getColor(5, DEFAULT_VALUE_COLOR);

            thumbColor = array.getColor(8, DEFAULT_THUMB_COLOR);
            array.getColor(7, DEFAULT_THUMB_LINE_COLOR_DIM);
            thumbLineColor = array.getColor(9, DEFAULT_THUMB_LINE_COLOR);

            // The initial value defaults to 0.5, the midpoint where the thumb sits centered.
            value = array.getFloat(23, 0.5f);
            selector.setValue(value);
        } finally {
            // The TypedArray is recycled in finally, so it is released even if reading an
            // attribute throws.
            array.recycle();
        }

        viewRect = new RectF();
        fullRect = new RectF();
        topLabelRect = new RectF();
        bottomLabelRect = new RectF();
        sliderRect = new RectF();
        thumbRect = new RectF();

        crossLinePaint = new Paint();
        crossLinePaint.setColor(crossLineColor);
        crossLinePaint.setStrokeWidth(strokeWidth);

        gridPaint = new Paint();
        gridPaint.setColor(gridColor);
        gridPaint.setStrokeWidth(strokeWidth / 2);

        centerLinePaint = new Paint();
        centerLinePaint.setColor(centerLineColor);
        centerLinePaint.setStrokeWidth(strokeWidth);

        valueLinePaint = new Paint();
        // This is only the starting color; drawThumb switches between the low and high colors on
        // every draw.
        valueLinePaint.setColor(valueColorLow);
        valueLinePaint.setStrokeWidth(strokeWidth);

        backgroundPaint = new Paint();
        backgroundPaint.setColor(backgroundColor);

        selectorPaint = new Paint();
        selectorPaint.setColor(selectorColor);

        labelPaint = new Paint();
        labelPaint.setColor(labelHighlightColor);
        labelPaint.setTextSize(labelTextSize);
        labelPaint.setTextAlign(Paint.Align.CENTER);
        labelPaint.setAntiAlias(true);

        if (labelTypeface != null) {
            // The custom typeface is applied only on tablets or below API 21
            if (context.getResources().getBoolean(R.bool.isTablet)
                    || 21 > Build.VERSION.SDK_INT) {
                labelPaint.setTypeface(labelTypeface);
            }
        }

        frameLinePaint = new Paint();
        frameLinePaint.setColor(lineColor);

        thumbPaint = new Paint();
        thumbPaint.setColor(thumbColor);
        thumbPaint.setAntiAlias(true);

        accentPaint = new Paint();
        accentPaint.setColor(thumbColor);
        accentPaint.setAntiAlias(true);

        thumbLinePaint = new Paint();
        thumbLinePaint.setColor(thumbLineColor);
        thumbLinePaint.setStrokeWidth(strokeWidth);

        textBounds = new Rect();
        colorEvaluator = new ArgbEvaluator();
        
        // The gesture detector exists only for double-tap detection; onTouchEvent feeds it every
        // event.
        gestureDetector = new GestureDetector(context, new DoubleTapListener());
        skipTouch = false;
        contentRect = new Rect();
    }

    public CrossfaderViewPro(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CrossfaderViewPro(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initialize(context, attrs);
    }

    protected float applyPosition(float value) {
        // Hook where a subclass can adjust the value before it is stored. Here the value is stored
        // and returned unchanged.
        selector.setValue(value);
        return value;
    }

    protected float valueToY(float value) {
        // Returns the thumb's top edge. With fullRect centered at 300, a thumb height of 50 and a
        // slider height of 400, 0.5 gives 275 and 1.0 gives 275+0.5*350=450, so the thumb's bottom
        // meets the slider's bottom at 500.
        return fullRect.centerY() - thumbRect.height() / 2 + (value - 0.5f) * (sliderRect.height() - thumbRect.height());
    }

    private void drawTrack(Canvas canvas, Selector selector) {
        // The selector's touch progress is the fraction used to blend the background toward the
        // active color. An exact 0 skips the evaluator.
        float value = selector.getTouchProgress();

        if (Float.compare(value, 0.0f) != 0) {
            // ArgbEvaluator mixes each color channel by the fraction: 0 gives selectorColor and 1
            // gives selectorActiveColor.
            int color = (int) colorEvaluator.evaluate(value, selectorColor, selectorActiveColor);
            selectorPaint.setColor(color);
        } else {
            selectorPaint.setColor(this.selectorColor);
        }

        canvas.drawRect(contentRect.left, contentRect.top, contentRect.right, contentRect.bottom, selectorPaint);

        if (isTablet) {
            labelPaint.setColor(labelHighlightColor);
            canvas.drawText(labelA, topLabelRect.centerX(), topLabelRect.centerY() + labelATextHeight / 2, labelPaint);
            labelPaint.setColor(labelBColor);
            canvas.drawText(labelB, bottomLabelRect.centerX(), bottomLabelRect.centerY() + labelBTextHeight / 2, labelPaint);

            // Leaves a gap of twice the stroke width on each side of the center line, so tick
            // marks never touch it.
            int padding = strokeWidth * 2;
            float offset = 3 * thumbWidth / 8;

            // horizontal center lines
            canvas.drawLine(thumbRect.left - 4, sliderRect.centerY(), sliderRect.centerX() - padding, sliderRect.centerY(), crossLinePaint);
            canvas.drawLine(sliderRect.centerX() + padding, sliderRect.centerY(), thumbRect.right + 4, sliderRect.centerY(), crossLinePaint);

            // top lines
            canvas.drawLine(sliderRect.centerX() - offset, sliderRect.top, sliderRect.centerX() - padding, sliderRect.top, crossLinePaint);
            canvas.drawLine(sliderRect.centerX() + padding, sliderRect.top, sliderRect.centerX() + offset, sliderRect.top, crossLinePaint);

            // bottom lines
            canvas.drawLine(sliderRect.centerX() - offset, sliderRect.bottom, sliderRect.centerX() - padding, sliderRect.bottom, crossLinePaint);
            canvas.drawLine(sliderRect.centerX() + padding, sliderRect.bottom, sliderRect.centerX() + offset, sliderRect.bottom, crossLinePaint);

            // help grid
            offset = thumbWidth / 4;

            // Draws 18 ticks spaced at a height/18 step from the top. The last one is one step
            // above the bottom, where the bottom lines already sit.
            float delta = sliderRect.height() / 18;
            float top = sliderRect.top;
            for (int i = 0; i < 18; i++) {
                canvas.drawLine(sliderRect.centerX() - offset, top, sliderRect.centerX() - padding, top, gridPaint);
                canvas.drawLine(sliderRect.centerX() + padding, top, sliderRect.centerX() + offset, top, gridPaint);
                top += delta;
            }
        }

        // The vertical center line is drawn on both phones and tablets, over the grid and under
        // the thumb.
        canvas.drawLine(sliderRect.centerX(), sliderRect.top, sliderRect.centerX(), sliderRect.bottom, centerLinePaint);
    }

    private void drawThumb(Canvas canvas, CrossfaderSelector crossfaderSelector) {
        // Only the thumb's top changes; its left edge and size stay as onMeasure set them.
        thumbRect.offsetTo(thumbRect.left, valueToY(crossfaderSelector.getValue()));

        // Values up to and including 0.5 use the low color, and anything above uses the high
        // color.
        if (crossfaderSelector.getValue() <= 0.5) {
            valueLinePaint.setColor(valueColorLow);
        } else {
            valueLinePaint.setColor(valueColorHigh);
        }

        // The value line runs from the center toward the thumb by (value-0.5) times the slider
        // height. For a slider height of 400, 0 draws 200 px up and 1 draws 200 px down.
        canvas.drawLine(fullRect.centerX(), fullRect.centerY(),
                fullRect.centerX(), fullRect.centerY() + ((crossfaderSelector.getValue() - 0.5f) * (sliderRect.height() * 0.5f)) * 2, valueLinePaint);

        canvas.drawRoundRect(thumbRect, 3, 3, thumbPaint);
        // A horizontal mark across the thumb's middle, inset by thumbLinePadding on both sides.
        canvas.drawLine(thumbRect.left + thumbLinePadding, thumbRect.centerY(), thumbRect.right - thumbLinePadding, thumbRect.centerY(), thumbLinePaint);
    }

    /**
     * Sets the value from code. notify decides whether the listener hears about it; restoring
     * state passes false.
     */
    public void setCrossfaderValue(float value, boolean notify) {
        selector.setValue(value);

        if (notify && valueChangeListener != null) {
            valueChangeListener.onValueChanged(value);
        }

        invalidate();
    }

    protected void redraw() {
        invalidate();
    }

    /**
     * The hit test uses viewRect, the whole view, rather than the thumb's bounds, so a press
     * anywhere on the control can start a drag.
     */
    protected boolean isTouchInside(MotionEvent event, Selector selector) {
        int index = event.getActionIndex();
        float x = event.getX(index);
        float y = event.getY(index);

        // Expand the vertical bounds a little so that the slider is easier to grab.
        return x <= viewRect.right
                && x >= viewRect.left
                && y <= viewRect.bottom + 20.0f
                && y >= viewRect.top - 20.0f;
    }

    /**
     * Claiming only records the pointer id and the touched flag. The value stays put until the
     * first move, and a later pointer down inside the view takes over from the earlier one.
     */
    protected boolean onPointerDown(MotionEvent event) {
        int index = event.getActionIndex();

        if (index >= event.getPointerCount()) {
            return false;
        }

        int pointerId = event.getPointerId(index);

        if (isTouchInside(event, selector)) {
            selector.setPointerId(pointerId);
            selector.setTouched(true);
            invalidate();
            return true;
        }

        return false;
    }

    /**
     * Clamps y so the thumb center stays within the slider, then maps it to 0 to 1. With top=100,
     * bottom=500 and a thumb height of 50, y=300 gives (300-125)/350=0.5, and any y of 475 or more
     * gives 1.
     */
    protected float yToValue(float y) {
        y = Math.max(y, sliderRect.top + thumbRect.height() / 2.0f);
        y = Math.min(y, sliderRect.bottom - thumbRect.height() / 2.0f);

        return (y - (sliderRect.top + thumbRect.height() / 2.0f)) / (sliderRect.height() - thumbRect.height());
    }

    /**
     * Resets the crossfader to the center on a double tap.
     */
    private class DoubleTapListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            // Return true to make the double tap listener work
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            // The double tap is reported while onTouchEvent is handling the second down, so this
            // flag makes that same event skip onPointerDown.
            skipTouch = true;
            selector.setValue(0.5f);
            if (valueChangeListener != null) {
                valueChangeListener.onValueChanged(0.5f);
            }
            return true;
        }
    }


    /**
     * Selector bound to one crossfader view. Its redraw requests go to the view's invalidate
     * through redraw, and the private constructor lets only the view create one.
     */
    public static class CrossfaderSelector extends BaseSelector {

        private CrossfaderViewPro view;

        @Override
        protected void requestRedraw() {
            view.redraw();
        }

        @SuppressLint("NewApi")
        private CrossfaderSelector(CrossfaderViewPro view) {
            this.view = view;
        }
    }
    /**
     * Receives the new value after a drag move, a double tap, or setCrossfaderValue called with
     * notify set to true.
     */
    public interface OnValueChangeListener {
        void onValueChanged(float value);
    }

}
