/*
 * Draws a vertical slider with a label at the top, a thumb, and a filled band between the thumb
 * and a zero mark. Touch yields values from 0 at the top of the usable track to 1 at the bottom.
 * Every touch event goes to a GestureDetector first, then to the pointer handlers: a down inside
 * the slider claims the pointer, moves turn its y into a value snapped near the zero mark, and an
 * up releases it, each reported to an optional SliderListener. The value lives in a
 * SliderSelector. onMeasure must run before drawing or converting, since it fills the rects and
 * trackPadding that every mapping reads.
 */
package com.renvoza.core.ui.platine.fx;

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

import app.resources.ConfigResources;
import app.resources.Styleable;

import com.renvoza.core.ui.selector.AnimationTimer;
import com.renvoza.core.ui.selector.Selector;

public class SliderView extends View {
    private static final int DEFAULT_STROKE_COLOR = Color.parseColor("#1C1D1F");
    private static final int DEFAULT_THUMB_LINE_COLOR = Color.parseColor("#FFFFFF");
    private static final int DEFAULT_INDICATOR_COLOR = Color.parseColor("#757579");
    private static final int DEFAULT_ACTIVE_BACKGROUND_COLOR = Color.parseColor("#FF1C1C1F");
    private static final int DEFAULT_INACTIVE_BACKGROUND_COLOR = Color.parseColor("#FF2B2C2F");
    private static final int DEFAULT_TRACK_ZERO_COLOR = Color.parseColor("#FFFB9B55");
    private static final int DEFAULT_THUMB_BACKGROUND_COLOR = Color.parseColor("#FFFFFF");
    private static final int DEFAULT_THUMB_HOVER_COLOR = Color.parseColor("#B2B2B2");
    private static final int DEFAULT_HOVERED_BACKGROUND_COLOR = Color.parseColor("#1AFFFFFF");
    protected int thumbHeight;
    protected int thumbHorizontalPadding;
    protected int thumbBackgroundColor;
    protected int thumbHoverColor;
    protected int thumbLineColor;
    /**
     * Set in onMeasure to the bottom of indicatorRect and used as the margin kept free at both the
     * top and the bottom of bounds when mapping between y and value.
     */
    protected int trackPadding;
    protected int thumbRadius;
    protected boolean drawThumbLine;
    protected RectF indicatorRect;
    protected Rect textBounds;
    protected String indicatorText;
    protected Typeface typeface;
    /**
     * Read from attributes in init but then replaced there by the measured height of the label
     * text; onMeasure uses it as the top offset of indicatorRect, and drawTrack uses it to center
     * the baseline.
     */
    protected int indicatorContainerHeight;
    protected int strokeColor;
    protected int indicatorColor;
    protected float indicatorSize;
    private SliderListener sliderListener;
    private SliderSelector selector;
    protected int trackHeight;
    private boolean isActive;
    private GestureDetector gestureDetector;
    /**
     * Set by a double tap so the event that completed it bypasses the pointer handlers; the next
     * event that sees it clears it.
     */
    private boolean skipNextTouch;
    /**
     * When true, the band fills from the thumb down to the slider's bottom and no zero line is
     * drawn; otherwise it spans from the thumb to the zero mark.
     */
    private boolean bottomMode;
    protected RectF trackRect;
    protected RectF bounds;
    protected RectF sliderRect;
    protected RectF fillRect;
    protected Paint strokePaint;
    protected Paint activePaint;
    protected Paint inactivePaint;
    protected Paint textPaint;
    protected Paint trackZeroPaint;
    protected Paint hoveredPaint;
    protected int strokeSize;
    protected int trackZeroHeight;
    protected int activeColor;
    protected int hoveredColor;
    protected int inactiveColor;
    protected int colorTrackZero;
    protected RectF thumbRect;
    protected Paint thumbPaint;
    protected Paint thumbHoverPaint;
    protected Paint thumbLinePaint;
    /**
     * Position of the zero mark in value units, shared by the fill band, the snap in
     * snapToGainZero and the double-tap reset.
     */
    private float gainDbZeroPosPercent = 0.5F;

    public SliderView(Context context) {
        super(context);
        this.init(context, null);
    }

    public float getSliderValue() {
        return this.selector.getValue();
    }

    /**
     * The track and band are drawn before the thumb so the thumb stays on top.
     */
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        this.drawTrack(canvas);
        this.drawThumb(canvas, this.selector);
    }

    /**
     * Derives every drawing rect from the measured size. For example, with a 100x300 px view,
     * strokeSize 1, thumbHorizontalPadding 8, thumbHeight 10, a 12 px high label and indicatorSize
     * 23: trackRect and bounds are (1,1)-(99,299), indicatorRect spans y 13 to 24, sliderRect is
     * (1,9)-(99,291), thumbRect is (9,145)-(91,155), trackPadding becomes 24 and trackHeight
     * becomes 282.
     */
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int totalWidth = this.getMeasuredWidth();
        int totalHeight = this.getMeasuredHeight();
        this.trackRect.set((float)this.strokeSize, (float)this.strokeSize, (float)(totalWidth - this.strokeSize), (float)(totalHeight - this.strokeSize));
        this.indicatorRect.set(this.trackRect.left, this.trackRect.top + (float)this.indicatorContainerHeight, this.trackRect.right, this.trackRect.top + this.indicatorSize);
        this.bounds.set(this.trackRect.left, this.trackRect.top, this.trackRect.right, this.trackRect.bottom);
        this.sliderRect.set(this.trackRect.left, this.trackRect.top + (float)this.thumbHorizontalPadding, this.trackRect.right, this.trackRect.bottom - (float)this.thumbHorizontalPadding);
        this.thumbRect.set(this.sliderRect.left + (float)this.thumbHorizontalPadding, this.sliderRect.centerY() - (float)(this.thumbHeight / 2), this.sliderRect.right - (float)this.thumbHorizontalPadding, this.sliderRect.centerY() + (float)(this.thumbHeight / 2));
        this.trackPadding = (int)this.indicatorRect.bottom;
        this.trackHeight = (int)this.sliderRect.height();
    }

    /**
     * Reads back the Bundle built by onSaveInstanceState and restores the value without notifying
     * the listener; any other state object is treated as empty.
     */
    protected void onRestoreInstanceState(Parcelable state) {
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle)state;
            super.onRestoreInstanceState(bundle.getParcelable("Bundle.Keys.SAVED_INSTANCE"));
            this.setValue(bundle.getFloat("Bundle.Keys.EQUALIZER_VALUES"), false);
            this.isActive = bundle.getBoolean("Bundle.Keys.ACTIVE_STATE");
        } else {
            super.onRestoreInstanceState(View.BaseSavedState.EMPTY_STATE);
        }

    }

    /**
     * Wraps the superclass state in a Bundle with the current value and active flag, under the
     * keys onRestoreInstanceState reads.
     */
    protected Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        Bundle signature = new Bundle();
        signature.putParcelable("Bundle.Keys.SAVED_INSTANCE", superState);
        signature.putFloat("Bundle.Keys.EQUALIZER_VALUES", this.getSliderValue());
        signature.putBoolean("Bundle.Keys.ACTIVE_STATE", this.isActive);
        return signature;
    }

    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        // The detector runs first, so a double tap can set skipNextTouch during this same call;
        // the check below then keeps the down that completed the double tap away from
        // onPointerDown.
        boolean result = this.gestureDetector.onTouchEvent(event);
        if (!this.skipNextTouch) {
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_POINTER_DOWN:
                    result = this.onPointerDown(event);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_POINTER_UP:
                    result = this.onPointerUp(event);
                    break;
                case MotionEvent.ACTION_MOVE:
                    result = this.onPointerMove(event);
            }
        } else {
            this.skipNextTouch = false;
        }

        // For a skipped event or an unhandled action, the detector's result is what gets returned.
        return result;
    }

    public void setColorTrackZero(int colorTrackZero) {
        this.colorTrackZero = colorTrackZero;
        this.trackZeroPaint.setColor(this.colorTrackZero);
    }

    /**
     * Moves the zero mark and also places the selector on it, without notifying the listener or
     * invalidating.
     */
    public void setGainDbZeroPosPercent(float gainDbZeroPosPercent) {
        this.gainDbZeroPosPercent = gainDbZeroPosPercent;
        this.selector.setValue(gainDbZeroPosPercent);
    }

    public void setIsActive(boolean isActive) {
        this.isActive = isActive;
        this.invalidate();
    }

    public void setOnSliderValueChangeListener(SliderListener sliderListener) {
        this.sliderListener = sliderListener;
    }

    /**
     * Repaints only a horizontal strip from thumbHeight plus 20 px above the y given by
     * selectorToPixelY to the same distance below it; with thumbHeight 10 and y 150, that is rows
     * 120 to 180.
     */
    protected void invalidateSelector(SliderSelector selector) {
        float py = this.selectorToPixelY(selector);
        float safePadding = (float)this.thumbHeight + 20.0F;
        this.invalidate((int)this.bounds.left, (int)(py - safePadding), (int)this.bounds.right, (int)(py + safePadding));
    }

    /**
     * Releases the tracked pointer only when the lifted pointer is the one that claimed the
     * slider; other fingers leaving only cause a redraw. ACTION_UP and ACTION_CANCEL also land
     * here, so a cancelled gesture ends the touch and calls onTouchEnd.
     */
    protected boolean onPointerUp(MotionEvent event) {
        boolean eventConsumed = false;
        int pIndex = event.getActionIndex();
        // An action index outside the event's pointers returns false without touching the
        // selector.
        if (pIndex >= event.getPointerCount()) {
            return false;
        } else {
            int pId = event.getPointerId(pIndex);
            if (pId == this.selector.getPointerId()) {
                eventConsumed = true;
                this.selector.setPointerId(-1);
                this.selector.setTouched(false);
                if (this.sliderListener != null) {
                    this.sliderListener.onTouchEnd();
                }
            }

            this.invalidate();
            return eventConsumed;
        }
    }

    protected void init(Context context, AttributeSet attrs) {
        // The selector must exist before the attribute block below, which sets its starting value.
        this.selector = new SliderSelector(this);
        TypedArray array = context.getTheme().obtainStyledAttributes(attrs, Styleable.SliderView, 0, 0);

        try {
            this.thumbHeight = array.getDimensionPixelSize(Styleable.SliderView_ThumbHeight, 10);
            array.getDimensionPixelSize(Styleable.SliderView_ThumbWidth, 45);
            this.thumbHorizontalPadding = array.getDimensionPixelSize(Styleable.SliderView_ThumbHorizontalPadding, 8);
            this.thumbLineColor = array.getColor(Styleable.SliderView_ThumbLineColor, DEFAULT_THUMB_LINE_COLOR);
            this.drawThumbLine = array.getBoolean(Styleable.SliderView_DrawThumbLine, false);
            this.thumbRadius = array.getDimensionPixelSize(Styleable.SliderView_thumbRadius, 0);
            this.thumbBackgroundColor = array.getColor(Styleable.SliderView_ColorThumbBackgroundNormal, DEFAULT_THUMB_BACKGROUND_COLOR);
            this.thumbHoverColor = array.getColor(Styleable.SliderView_ColorThumbBackgroundHover, DEFAULT_THUMB_HOVER_COLOR);
            this.bottomMode = array.getBoolean(Styleable.SliderView_IsBottomMode, false);
            this.indicatorText = array.getString(Styleable.SliderView_StringIndicator);
            // A missing label becomes empty so the text measuring further down never receives
            // null.
            if(this.indicatorText == null) {
                this.indicatorText = "";
            }

            String fontName = array.getString(Styleable.SliderView_FontDefault);
            // Asset fonts are not loaded in the layout editor; without a font name the typeface
            // stays null.
            if(!this.isInEditMode() && fontName != null) {
                this.typeface = Typeface.createFromAsset(this.getContext().getAssets(), "fonts/" + fontName);
            }

            this.indicatorSize = (float)array.getDimensionPixelSize(Styleable.SliderView_IndicatorSize, 23);
            this.indicatorColor = array.getColor(Styleable.SliderView_ColorIndicator, DEFAULT_INDICATOR_COLOR);
            this.strokeColor = array.getColor(Styleable.SliderView_ColorStroke, DEFAULT_STROKE_COLOR);
            this.activeColor = array.getColor(Styleable.SliderView_ColorBackgroundActive, DEFAULT_ACTIVE_BACKGROUND_COLOR);
            this.inactiveColor = array.getColor(Styleable.SliderView_ColorBackgroundInactive, DEFAULT_INACTIVE_BACKGROUND_COLOR);
            this.hoveredColor = array.getColor(Styleable.SliderView_ColorBackgroundHovered, DEFAULT_HOVERED_BACKGROUND_COLOR);
            this.colorTrackZero = array.getColor(Styleable.SliderView_ColorTrackZero, DEFAULT_TRACK_ZERO_COLOR);
            this.strokeSize = array.getDimensionPixelSize(Styleable.SliderView_StrokeSize, 1);
            this.trackZeroHeight = array.getDimensionPixelSize(Styleable.SliderView_LineZeroHeight, 4);
            this.indicatorContainerHeight = array.getDimensionPixelSize(Styleable.SliderView_HeightIndicatorContainer, 30);
            // Starting value, 0.5 by default, which is the middle of the 0 to 1 touch range.
            float value = array.getFloat(Styleable.SliderView_FXSliderValue, 0.5F);
            this.selector.setValue(value);
        } finally {
            // Recycled in finally so the TypedArray is released even if reading an attribute
            // throws.
            array.recycle();
        }

        this.textBounds = new Rect();
        this.trackRect = new RectF();
        this.indicatorRect = new RectF();
        this.thumbRect = new RectF();
        this.bounds = new RectF();
        this.fillRect = new RectF();
        this.sliderRect = new RectF();
        this.trackZeroPaint = new Paint();
        this.trackZeroPaint.setColor(this.colorTrackZero);
        this.trackZeroPaint.setStrokeWidth((float)this.trackZeroHeight);
        this.strokePaint = new Paint();
        this.strokePaint.setColor(this.strokeColor);
        this.activePaint = new Paint();
        this.activePaint.setColor(this.activeColor);
        this.inactivePaint = new Paint();
        this.inactivePaint.setColor(this.inactiveColor);
        this.hoveredPaint = new Paint();
        this.hoveredPaint.setColor(this.hoveredColor);
        this.textPaint = new Paint();
        this.textPaint.setColor(this.indicatorColor);
        this.textPaint.setTextSize(this.indicatorSize);
        this.textPaint.setTextAlign(Paint.Align.CENTER);
        this.textPaint.setAntiAlias(true);
        // The asset font is applied only on tablets or below API 21; everywhere else the paint
        // keeps its default typeface.
        if(this.typeface != null && (context.getResources().getBoolean(ConfigResources.isTablet) || 21 > Build.VERSION.SDK_INT)) {
            this.textPaint.setTypeface(this.typeface);
        }

        this.textPaint.getTextBounds(this.indicatorText, 0, this.indicatorText.length(), this.textBounds);
        // This overwrites the attribute value read above with the ink height of the label text.
        this.indicatorContainerHeight = this.textBounds.bottom - this.textBounds.top;
        this.thumbPaint = new Paint();
        this.thumbPaint.setColor(this.thumbBackgroundColor);
        this.thumbPaint.setAntiAlias(true);
        this.thumbHoverPaint = new Paint();
        this.thumbHoverPaint.setColor(this.thumbHoverColor);
        this.thumbHoverPaint.setAntiAlias(true);
        this.thumbLinePaint = new Paint();
        this.thumbLinePaint.setColor(this.thumbLineColor);
        // The thumb line reuses the zero line's thickness.
        this.thumbLinePaint.setStrokeWidth((float)this.trackZeroHeight);
        this.gestureDetector = new GestureDetector(context, new GestureListener());
        this.skipNextTouch = false;
    }

    public SliderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.init(context, attrs);
    }

    public SliderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.init(context, attrs);
    }

    /**
     * Only the pointer that onPointerDown claimed moves the value. Its y is clamped to 0..1 by
     * pixelYToValue, snapToGainZero stores the result in the selector, and the listener receives
     * that snapped value. If no pointer matches, the view is still redrawn and false is returned.
     */
    protected boolean onPointerMove(MotionEvent event) {
        for(int i = 0; i < event.getPointerCount(); ++i) {
            if(event.getPointerId(i) == this.selector.getPointerId()) {
                float position = this.pixelYToValue(event.getY(i));
                position = this.snapToGainZero(position);
                if(this.sliderListener != null) {
                    this.sliderListener.onValueChanged(position);
                }

                this.invalidate();
                return true;
            }
        }

        this.invalidate();
        return false;
    }

    @TargetApi(21)
    public SliderView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRess) {
        super(context, attrs, defStyleAttr, defStyleRess);
        this.init(context, attrs);
    }

    /**
     * Values closer than 0.02 to the zero mark are pulled onto it, and the result is written to
     * the selector either way. With the mark at 0.5, 0.515 becomes 0.5, while 0.53 stays 0.53.
     */
    protected float snapToGainZero(float value) {
        if(Math.abs(value - this.gainDbZeroPosPercent) < 0.02F) {
            this.selector.setValue(this.gainDbZeroPosPercent);
            return this.gainDbZeroPosPercent;
        } else {
            this.selector.setValue(value);
            return value;
        }
    }

    /**
     * Maps a value to a y around the center of bounds: 0.5 lands at centerY minus half the thumb
     * height, and one full unit spans the bounds height less twice trackPadding. With the measured
     * example (centerY 150, height 298, trackPadding 24, thumb 10), 0.5 gives 145, 0 gives 20 and
     * 1 gives 270.
     */
    protected float valueToPixelY(float value) {
        return (value - 0.5F) * (this.bounds.height() - (float)(2 * this.trackPadding)) + (this.bounds.centerY() - this.thumbRect.height() / 2.0F);
    }

    /**
     * When active, both rects are filled with the active paint. When inactive, the stroke-colored
     * track is drawn first and the inactive fill is drawn over the same area, since bounds equals
     * trackRect after onMeasure.
     */
    private void drawTrack(Canvas canvas) {
        if(this.isActive) {
            canvas.drawRoundRect(this.trackRect, 3.0F, 3.0F, this.activePaint);
            canvas.drawRoundRect(this.bounds, 3.0F, 3.0F, this.activePaint);
        } else {
            canvas.drawRoundRect(this.trackRect, 3.0F, 3.0F, this.strokePaint);
            canvas.drawRoundRect(this.bounds, 3.0F, 3.0F, this.inactivePaint);
        }

        // The baseline sits half the text height below the center of indicatorRect, so the label
        // appears vertically centered there.
        canvas.drawText(this.indicatorText, this.indicatorRect.centerX(), this.indicatorRect.centerY() + (float)(this.indicatorContainerHeight / 2), this.textPaint);
        float py = this.valueToPixelY(this.selector.getValue());
        float zero = this.valueToPixelY(this.gainDbZeroPosPercent);
        if(this.bottomMode) {
            this.fillRect.set(this.thumbRect.left, py, this.thumbRect.right, this.sliderRect.bottom);
        } else {
            // The band always runs from the smaller y to the larger one, so its top never passes
            // its bottom, whichever side of the zero mark the thumb is on.
            if(py <= zero) {
                this.fillRect.set(this.thumbRect.left, py, this.thumbRect.right, zero);
            } else if(py > zero) {
                this.fillRect.set(this.thumbRect.left, zero, this.thumbRect.right, py);
            }

            canvas.drawLine(this.sliderRect.left + 3.0F, zero, this.sliderRect.right - 3.0F, zero, this.trackZeroPaint);
        }

        canvas.drawRect(this.fillRect, this.hoveredPaint);
    }

    /**
     * Moves the shared thumbRect so its center sits at the value's y. Its height never changes, so
     * valueToPixelY, which reads that height, gives the same mapping on every frame. The hover
     * paint is used while the selector is touched.
     */
    private void drawThumb(Canvas canvas, SliderSelector selector) {
        RectF rect = this.thumbRect;
        rect.offsetTo(rect.left, this.valueToPixelY(selector.getValue()) - this.thumbRect.height() / 2.0F);
        Paint drawable = selector.isTouched()?this.thumbHoverPaint:this.thumbPaint;
        canvas.drawRoundRect(rect, (float)this.thumbRadius, (float)this.thumbRadius, drawable);
        if(this.drawThumbLine) {
            // The optional line across the thumb is inset by the same padding that insets the
            // thumb within the slider.
            float startX = rect.left + (float)this.thumbHorizontalPadding;
            float startY = rect.centerY();
            float endX = rect.right - (float)this.thumbHorizontalPadding;
            float endY = rect.centerY();
            canvas.drawLine(startX, startY, endX, endY, this.thumbLinePaint);
        }

    }

    /**
     * Unlike a drag, this skips the zero snap. The listener is called only when notify is true,
     * and the full bounds are redrawn.
     */
    public void setValue(float value, boolean notify) {
        this.selector.setValue(value);
        if(notify && this.sliderListener != null) {
            this.sliderListener.onValueChanged(value);
        }

        this.invalidate((int)this.bounds.left, (int)this.bounds.top, (int)this.bounds.right, (int)this.bounds.bottom);
    }

    /**
     * Gives the y used only to choose the strip that invalidateSelector repaints, while drawing
     * uses valueToPixelY instead. With trackPadding 24, trackHeight 282, thumbHeight 10 and value
     * 0.5, it gives 24 + 141 + 5 = 170.
     */
    protected float selectorToPixelY(SliderSelector selector) {
        return (float)(this.trackPadding) + (float)this.trackHeight * selector.getValue() + (float)(this.thumbHeight / 2);
    }

    /**
     * The hit area is sliderRect horizontally and reaches below sliderRect by the height of
     * indicatorRect.
     */
    protected boolean isTouchOnSlider(MotionEvent event, Selector selector) {
        int index = event.getActionIndex();
        float x = event.getX(index);
        float y = event.getY(index);
        return x <= this.sliderRect.right && x >= this.sliderRect.left && y >= this.sliderRect.top && y <= this.sliderRect.bottom + this.indicatorRect.height();
    }

    /**
     * A down inside the slider area claims the pointer, so a second finger landing on the slider
     * takes over from the first; a down elsewhere returns false and leaves the current pointer in
     * place.
     */
    protected boolean onPointerDown(MotionEvent event) {
        int pIndex = event.getActionIndex();
        if(pIndex >= event.getPointerCount()) {
            return false;
        } else {
            int pId = event.getPointerId(pIndex);
            if(this.isTouchOnSlider(event, this.selector)) {
                this.selector.setPointerId(pId);
                this.selector.setTouched(true);
                if(this.sliderListener != null) {
                    this.sliderListener.onTouchStart();
                }

                this.invalidate();
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Clamps y between trackPadding below the top and trackPadding above the bottom of bounds,
     * then scales it to 0..1. With bounds top 1, bottom 299 and trackPadding 24, y 25 gives 0, y
     * 150 gives 0.5, and any y past 275 gives 1.
     */
    protected float pixelYToValue(float y) {
        y = Math.min(Math.max(y, this.bounds.top + (float)this.trackPadding), this.bounds.bottom - (float)this.trackPadding);
        return (y - (this.bounds.top + (float)this.trackPadding)) / (this.bounds.height() - (float)(2 * this.trackPadding));
    }

    /**
     * Keeps the value, pointer id and touched flag through its AnimationTimer base; each onChanged
     * call asks the owning slider to repaint the strip around the thumb.
     */
    public static class SliderSelector extends AnimationTimer {
        private SliderView slider;

        @Override
        protected void onChanged() {
            this.slider.invalidateSelector(this);
        }

        @SuppressLint({"NewApi"})
        private SliderSelector(SliderView slider) {
            this.slider = slider;
        }
    }

    /**
     * onValueChanged receives drag values and setValue calls made with notify, onTouchStart and
     * onTouchEnd bracket a claimed pointer, and onReset fires on a double tap.
     */
    public interface SliderListener {
        void onValueChanged(float value);

        void onTouchStart();

        void onTouchEnd();

        void onReset();
    }

    private class GestureListener extends GestureDetector.SimpleOnGestureListener {
        /**
         * Returning true keeps the detector tracking the gesture so it can recognise a double tap.
         */
        public boolean onDown(MotionEvent e) {
            return true;
        }

        public boolean onDoubleTap(MotionEvent e) {
            // This keeps the down that completed the double tap from claiming the pointer, so
            // moves from that touch cannot overwrite the reset value.
            SliderView.this.skipNextTouch = true;
            // A double tap sets the value to the zero mark. It does not notify onValueChanged,
            // only onReset.
            SliderView.this.selector.setValue(SliderView.this.gainDbZeroPosPercent);
            if(SliderView.this.sliderListener != null) {
                SliderView.this.sliderListener.onReset();
            }

            return true;
        }
    }
}
