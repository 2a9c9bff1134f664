/*
 * Draws a two-half pitch bend control and reports which half is held. readAttributes builds the
 * paints, rectangles and two PitchBendSelector objects, and onMeasure sizes the selector
 * rectangles from the measured size. onDraw paints each selector in a color mixed by its progress,
 * then three divider lines and a mark in each half. A pressed pointer is mapped to side 0 (left)
 * or 1 (right) and its id is stored in that side's selector, and lifting it clears the id; each
 * change fires the listener and invalidates. Each selector's onUpdate calls invalidateSelector,
 * which repaints only its own half.
 */
package com.renvoza.edjingexpert.ui.platine.customviews;

import android.animation.ArgbEvaluator;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.flags2.ViewStyleables;

import com.renvoza.core.ui.selector.Selector;

public class PitchBendButton extends View {

    /**
     * leftPaint and rightPaint fill idle selectors in colorForeground; animatedPaint is recolored
     * on each draw of a selector with nonzero progress, so one instance serves both halves.
     */
    protected Paint leftPaint;
    protected Paint rightPaint;
    protected Paint animatedPaint;
    protected Paint dividerPaint;
    protected Paint knobInactivePaint;
    protected Paint knobActivePaint;

    //Halves of the view and the selector rects drawn in them
    protected RectF leftHalf;
    protected RectF leftSelectorBounds;
    protected RectF rightHalf;
    protected RectF rightSelectorBounds;

    /**
     * strokeWidth is the divider width; inset trims the outer edge of each selector rectangle in
     * onMeasure.
     */
    protected int strokeWidth;
    protected int inset;

    //These are the actual size in px of the view
    protected int width, height;

    private ArgbEvaluator argbEvaluator;

    /**
     * colorForeground and colorBackgroundPressed are the two ends of the selector color mix;
     * colorLine colors the dividers.
     */
    protected int colorForeground;
    protected int colorBackgroundPressed;
    protected int colorLine;

    protected int colorForegroundInactive;
    protected int colorForegroundActive;
    protected int foregroundStrokeWidth;

    protected int cornerRadius;

    /**
     * Index 0 is the left half and index 1 the right; getTouchedSide returns the same indices and
     * getSelectorX relies on them.
     */
    private PitchBendSelector[] selectors;

    private OnPitchBendButtonListener listener;

    /*
        Init
     */

    public PitchBendButton(Context context){
        super(context);
        readAttributes(context, null);
    }

    public PitchBendButton(Context context, AttributeSet attrs){
        super(context, attrs);
        readAttributes(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public PitchBendButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes){
        super(context, attrs, defStyleAttr, defStyleRes);
        readAttributes(context, attrs);
    }

    public PitchBendButton(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
        readAttributes(context, attrs);
    }

    /**
     * Every constructor calls this, so the paints and rectangles exist before the first measure or
     * draw. Unset colors fall back to black and unset sizes to 0 px, and the TypedArray is
     * recycled in finally even if a read throws.
     */
    protected void readAttributes(Context context, AttributeSet attrs){
        TypedArray typedAttrs = context.getTheme().obtainStyledAttributes(attrs, ViewStyleables.PitchBendButton, 0, 0);
        try {
            cornerRadius = typedAttrs.getDimensionPixelSize(8, 0);
            strokeWidth = typedAttrs.getDimensionPixelSize(9, 0);
            // read but not used
            typedAttrs.getDimensionPixelSize(7, 0);
            inset = typedAttrs.getDimensionPixelSize(5, 0);
            colorForeground = typedAttrs.getColor(0, Color.BLACK);
            colorBackgroundPressed = typedAttrs.getColor(1, Color.BLACK);
            colorLine = typedAttrs.getColor(4, Color.BLACK);
            colorForegroundInactive = typedAttrs.getColor(3, Color.BLACK);
            colorForegroundActive = typedAttrs.getColor(2, Color.BLACK);
            foregroundStrokeWidth = typedAttrs.getDimensionPixelSize(10, 0);
        } finally {
            typedAttrs.recycle();
        }

        rightPaint = new Paint();
        rightPaint.setColor(colorForeground);
        rightPaint.setAntiAlias(true);
        leftPaint = new Paint();
        leftPaint.setColor(colorForeground);
        leftPaint.setAntiAlias(true);
        animatedPaint = new Paint();
        animatedPaint.setColor(colorForeground);
        animatedPaint.setAntiAlias(true);

        dividerPaint = new Paint();
        dividerPaint.setColor(colorLine);
        dividerPaint.setStrokeWidth(strokeWidth);

        knobInactivePaint = new Paint();
        knobInactivePaint.setColor(colorForegroundInactive);
        knobInactivePaint.setStrokeWidth(foregroundStrokeWidth);

        knobActivePaint = new Paint();
        knobActivePaint.setColor(colorForegroundActive);
        knobActivePaint.setStrokeWidth(foregroundStrokeWidth);

        rightHalf = new RectF();
        rightSelectorBounds = new RectF();
        leftHalf = new RectF();
        leftSelectorBounds = new RectF();

        argbEvaluator = new ArgbEvaluator();

        // Each selector keeps its index so its onUpdate can repaint the matching half.
        selectors = new PitchBendSelector[2];
        for(int i = 0; i < 2; i++)
            selectors[i] = new PitchBendSelector(this, i);

    }

    /**
     * Returns -1 outside the view, else 0 or 1; the middle column counts as left, so with width
     * 200 x = 100 gives 0 and x = 101 gives 1. It reads the pointer behind this event via
     * getActionIndex, so a second finger is judged by its own position.
     */
    protected int getTouchedSide(MotionEvent motionEvent){
        int pointerIndex = motionEvent.getActionIndex();
        float x = motionEvent.getX(pointerIndex);
        float y = motionEvent.getY(pointerIndex);
        if(y > height || y < 0 || x < 0 || x > width)
            return -1;
        else{
            if(x <= width/2)
                return 0;
            else
                return 1;
        }
    }

    /*
        Draw
     */

    @Override
    protected void onDraw(Canvas canvas) {
        // Selectors go first so the dividers and knob marks sit on top of the filled halves.
        super.onDraw(canvas);

        // Draw the selectors as rects behind the arrows.
        // Their color is interpolated between their inactive and active state.
        drawSelector(canvas, selectors[0], leftSelectorBounds, colorForeground, colorBackgroundPressed, leftPaint, animatedPaint);
        drawSelector(canvas, selectors[1], rightSelectorBounds, colorForeground, colorBackgroundPressed, rightPaint, animatedPaint);

        drawDividers(canvas);

        drawLeftKnob(canvas, knobInactivePaint);
        drawRightKnob(canvas, knobInactivePaint);
    }

    private void drawDividers(Canvas canvas) {
        int middleX = width / 2;
        // Left edge shifted half a pixel in, then the center, then the right edge at x = width.
        canvas.drawLine(0.5f, 0, 0.5f, height, dividerPaint);
        canvas.drawLine(middleX, 0, middleX, height, dividerPaint);
        canvas.drawLine(width, 0, width, height, dividerPaint);
    }

    /**
     * A progress of exactly 0 uses the side's idle paint; any other value mixes inactiveColor
     * toward activeColor, e.g. 0.5 puts each ARGB channel halfway. onDraw passes the color fields
     * on every draw, which is why setColorBackgroundPressed shows on the next redraw.
     */
    private void drawSelector(Canvas canvas, Selector select, RectF rect, int inactiveColor, int activeColor, Paint inactiveRectPaint, Paint animatedRectPaint) {

        float progress = select.getProgress();
        //If the selector is active, interpolate the selector color based on its animation progress
        if (Float.compare(progress, 0f) != 0) {
            animatedRectPaint.setColor((int) argbEvaluator.evaluate(progress, inactiveColor, activeColor));
            canvas.drawRect(rect, animatedRectPaint);
        } else
            canvas.drawRect(rect, inactiveRectPaint);
    }

    private void drawLeftKnob(Canvas canvas, Paint paint) {
        // With width 200 and height 80 the left mark is centered at (50, 40) and the right one, in
        // drawRightKnob, at (150, 40).
        int middleX = width / 4;
        int centerY = height / 2;
        LineDrawer.drawHorizontalLine(canvas, middleX, centerY, cornerRadius, paint);
    }

    private void drawRightKnob(Canvas canvas, Paint paint) {
        int middleX = 3 * width / 4;
        int centerY = height / 2;
        LineDrawer.drawCross(canvas, middleX, centerY, cornerRadius, paint);
    }

    /*
        Measure
     */

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getTouchedSide, the draw methods and invalidateSelector read these cached sizes, which
        // stay 0 until the first measure. With width 200 and inset 4 the left selector spans x 4
        // to 100 and the right 100 to 196.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        width = getMeasuredWidth();
        height = getMeasuredHeight();

        leftHalf.set(0, 0, width / 2, height);
        leftSelectorBounds.set(inset, 0, width / 2, height);

        rightHalf.set(width / 2, 0, width, height);
        rightSelectorBounds.set(width / 2, 0, width - inset, height);
    }

    /*
        Touch events
     */

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // ACTION_MOVE is not handled, so a pointer that slides into the other half keeps the
        // selector it first pressed.
        switch(motionEvent.getActionMasked()){
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                return onPointerDown(motionEvent);
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_POINTER_UP:
                return onPointerUp(motionEvent);
        }
        return false;
    }

    /**
     * The index check guards getPointerId below. Returns true if any selector was released;
     * invalidate runs either way.
     */
    protected boolean onPointerUp(MotionEvent event) {
        int index = event.getActionIndex();
        if(index >= event.getPointerCount())
            return false;

        int pointerId = event.getPointerId(index);

        boolean handled = false;
        // Every selector held by this pointer is released, or on cancel every selector held by any
        // pointer of the gesture, and a listener callback fires for each one.
        boolean cancel = event.getActionMasked() == MotionEvent.ACTION_CANCEL;
        for(int i = 0; i < 2; i++){
            if(pointerId == selectors[i].getPointerId()
                    || (cancel && selectors[i].getPointerId() != -1)){
                selectors[i].setPointerId(-1);
                selectors[i].setActive(false);
                if(listener != null){
                    if(i == 0)
                        listener.onLeftPressedChanged(false);
                    else
                        listener.onRightPressedChanged(false);
                }
                handled = true;
            }
        }
        invalidate();
        return handled;
    }

    /**
     * Returning false for a first finger outside the view means Android sends no further events of
     * that gesture here. A second pointer on a side already held replaces the stored id and fires
     * the listener with true again, so only the newer pointer's lift releases that side.
     */
    protected boolean onPointerDown(MotionEvent event) {
        int index = event.getActionIndex();
        if(index >= event.getPointerCount())
            return false;

        int pointerId = event.getPointerId(index);

        int touchedSide = getTouchedSide(event);
        //Touched outside the view -> no action needed
        if (touchedSide == -1)
            return false;

        selectors[touchedSide].setPointerId(pointerId);
        selectors[touchedSide].setActive(true);
        if(listener != null){
            if(touchedSide == 0)
                listener.onLeftPressedChanged(true);
            else
                listener.onRightPressedChanged(true);
        }
        invalidate();

        return true;
    }

    /*
        Setters
     */

    public void setColorBackgroundPressed(int colorPitched) {
        // Stores the color without invalidating; it appears on the next redraw.
        this.colorBackgroundPressed = colorPitched;
    }

    public void setColorForegroundActive(int colorForegroundActive) {
        this.colorForegroundActive = colorForegroundActive;
        knobActivePaint.setColor(this.colorForegroundActive);
    }

    public void setColorForegroundInactive(int colorForegroundInactive) {
        this.colorForegroundInactive = colorForegroundInactive;
        knobInactivePaint.setColor(this.colorForegroundInactive);
    }

    public void setOnPitchBendButtonListener(OnPitchBendButtonListener listener){
        this.listener = listener;
    }

    /**
     * Dirties a column width/2 wide centered on the selector across the full height: with width
     * 200, id 1 gives x = 150 and the rect 100..200.
     */
    protected void invalidateSelector(Selector selector, int id){
        float x = getSelectorX(selector, id);

        int invalWidth = width / 4;
        int invalHeight = height;

        invalidate(
                (int)x - invalWidth,
                0,
                (int)x + invalWidth,
                invalHeight
        );
    }

    /**
     * Depends only on id: with width 200 it gives 50 for id 0 and 150 for id 1.
     */
    protected float getSelectorX(Selector selector, int id){
        //supports 2 selectors
        return id * width / 2 + width / 4;
    }

    /**
     * The private constructor means only the enclosing view creates these; onUpdate forwards to
     * invalidateSelector so the animation repaints just that half.
     */
    public static class PitchBendSelector extends Selector {

        private PitchBendButton pitchBendButton;
        private int index;

        private PitchBendSelector(PitchBendButton view, int index) {
            super();
            this.pitchBendButton = view;
            this.index = index;
        }

        @Override
        protected void onUpdate() {
            pitchBendButton.invalidateSelector(this, index);
        }
    }

    /**
     * Called with true when a half is pressed and false when it is released or the gesture is
     * cancelled.
     */
    public interface OnPitchBendButtonListener{
        void onLeftPressedChanged(boolean pressed);
        void onRightPressedChanged(boolean pressed);
    }
}
