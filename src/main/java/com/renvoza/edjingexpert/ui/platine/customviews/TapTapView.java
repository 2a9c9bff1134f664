/*
 * Draws a round tap target whose border fills clockwise from the top by a quarter turn per tap,
 * and reports each tap and the fourth tap to a TapTapListener. setIsClickable switches between an
 * active look with the progress arc and a disabled look with two text lines. reset clears the
 * count and the arc, then holds off new taps for 500 ms. Each tap starts an ObjectAnimator that
 * moves the arc through the animationAngle property, and the tap count survives state save and
 * restore in a Bundle.
 */
package com.renvoza.edjingexpert.ui.platine.customviews;

import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;

import app.flags2.ViewStyleables;

/**
 * Animated accessory view with tap listener
 */

public class TapTapView extends View {

    private final static int DEFAULT_BORDER_COLOR = Color.parseColor("#FD9C55");
    private final static int DEFAULT_INNER_COLOR = Color.parseColor("#27282A");
    private final static int DEFAULT_BACKGROUND_COLOR = Color.parseColor("#37383C");
    private final static int DEFAULT_DISABLED_COLOR = Color.parseColor("#2B2C30");
    private final static int DEFAULT_PRESSED_COLOR = Color.parseColor("#4A4B50");

    //Parameters
    private int primaryTextColor;
    private int secondaryTextColor;
    private int borderColor;
    private int backgroundColor;
    private int innerColor;
    private int pressedColor;
    private int disabledColor;
    private String primaryText;
    private String secondaryText;
    private int textSize;
    private int borderWidth;

    private Paint primaryTextPaint;
    private Paint secondaryTextPaint;
    private Paint borderPaint;
    private Paint backgroundPaint;
    private Paint innerPaint;
    private Rect primaryTextBounds;
    private Rect secondaryTextBounds;

    /**
     * Box for the progress pie, set in onMeasure to the reduced measured size.
     */
    private RectF arcBounds;

    /**
     * Taps since the last reset; times 90 it gives the start angle of the next arc animation.
     */
    private int tapCount;

    private boolean pressed;
    private boolean tapClickable;

    /**
     * Time of the last reset in milliseconds; while it is still zero, the 500 ms check in
     * onTouchEvent always passes.
     */
    private long lastResetTime;

    /**
     * Sweep of the progress arc in degrees, reaching 360 on the fourth tap.
     */
    private int angle;
    private ObjectAnimator angleAnimator;

    private TapTapListener listener;

    public TapTapView(Context context) {
        super(context);
        initAttributes(context, null);
    }

    private void initAttributes(Context context, AttributeSet attrs) {

        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, ViewStyleables.TapTapView);
            try {
                primaryTextColor = ta.getColor(8, Color.WHITE);
                secondaryTextColor = ta.getColor(9, Color.DKGRAY);

                borderColor = ta.getColor(1, DEFAULT_BORDER_COLOR);
                backgroundColor = ta.getColor(2, DEFAULT_INNER_COLOR);
                innerColor = ta.getColor(4, DEFAULT_BACKGROUND_COLOR);
                pressedColor = ta.getColor(6, DEFAULT_PRESSED_COLOR);
                disabledColor = ta.getColor(5, DEFAULT_DISABLED_COLOR);

                primaryText = ta.getString(7);
                secondaryText = ta.getString(0);
                // Text size falls back to 18 px, and the border width below to 10 px, when the
                // attribute is absent.
                textSize = ta.getDimensionPixelSize(10, 18);

                borderWidth = ta.getDimensionPixelSize(3, 10);
            } finally {
                ta.recycle();
            }
        }

        /* Initialise the paint */
        primaryTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        primaryTextPaint.setColor(primaryTextColor);
        primaryTextPaint.setTextSize(textSize);
        primaryTextPaint.setTextAlign(Paint.Align.CENTER);

        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setColor(borderColor);
        borderPaint.setStrokeWidth(borderWidth);

        secondaryTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        secondaryTextPaint.setColor(secondaryTextColor);
        secondaryTextPaint.setTextSize(textSize);
        secondaryTextPaint.setTextAlign(Paint.Align.CENTER);

        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint.setColor(backgroundColor);

        innerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        innerPaint.setColor(innerColor);

        primaryTextBounds = new Rect();
        secondaryTextBounds = new Rect();
        // Text bounds are measured once here and reused by onDraw to place the texts vertically.
        primaryTextPaint.getTextBounds(primaryText, 0, primaryText.length(), primaryTextBounds);
        secondaryTextPaint.getTextBounds(secondaryText, 0, secondaryText.length(), secondaryTextBounds);

        tapCount = 0;

        pressed = false;
        tapClickable = false;

        arcBounds = new RectF();

        // ObjectAnimator reaches the angle through setAnimationAngle and getAnimationAngle by
        // name, so renaming those methods breaks the animation. The real start and end values are
        // set on each tap.
        angleAnimator = ObjectAnimator.ofInt(this, "animationAngle", 0);
        angleAnimator.setInterpolator(new LinearInterpolator());
        angleAnimator.setDuration(150);
    }

    public TapTapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public TapTapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public TapTapView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initAttributes(context, attrs);
    }

    public int getAnimationAngle() {
        return angle;
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        final int width = getMeasuredWidth();
        final int height = getMeasuredHeight();

        if (tapClickable) {
            // The active look stacks three shapes. The full background circle goes first, then a
            // pie slice of angle degrees starting at the top in the border colour. The inner
            // circle, inset by borderWidth, covers the centre, so only a ring of the slice stays
            // visible.
            canvas.drawCircle(width / 2, height / 2, width / 2, backgroundPaint);
            canvas.drawArc(arcBounds, -90, angle, true, borderPaint);
            // The inner colour is picked at every draw from the pressed flag, overriding the
            // colour setIsClickable assigned.
            innerPaint.setColor(pressed ? pressedColor : innerColor);
            canvas.drawCircle(width / 2, height / 2, width / 2 - borderWidth, innerPaint);

            // Centres the text vertically: with height 160 and text height 20 the baseline is at
            // 90, so the glyphs span 70 to 90.
            canvas.drawText(primaryText, width / 2, (height + primaryTextBounds.height()) / 2, primaryTextPaint);
        } else {
            canvas.drawCircle(width / 2, height / 2, width / 2, backgroundPaint);
            canvas.drawCircle(width / 2, height / 2, width / 2 - borderWidth, innerPaint);

            // The disabled look stacks two lines around the centre: with height 160 and text
            // height 20 the baselines fall at 70 and 110.
            canvas.drawText(secondaryText, width / 2, height / 2 - secondaryTextBounds.height() / 2, primaryTextPaint);
            canvas.drawText(primaryText, width / 2, height / 2 + 3 * primaryTextBounds.height() / 2, secondaryTextPaint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int measuredWidth = getMeasuredWidth();
        int measuredHeight = getMeasuredHeight();

        int blackSpace = 5;
        // Shrinks each side to four fifths, multiplying before dividing so integer division
        // truncates once: 200 gives 200*4/5 = 160.
        int blackWidth = measuredWidth * (blackSpace - 1) / blackSpace;
        int finalMeasureSpecWidth = MeasureSpec.makeMeasureSpec(blackWidth, MeasureSpec.EXACTLY);
        int blackHeight = measuredHeight * (blackSpace - 1) / blackSpace;
        int finalMeasureSpecHeight = MeasureSpec.makeMeasureSpec(blackHeight, MeasureSpec.EXACTLY);

        setMeasuredDimension(finalMeasureSpecWidth, finalMeasureSpecHeight);
        arcBounds.set(0, 0, blackWidth, blackHeight);
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            // Keys must match those written in onSaveInstanceState; a missing tap count restores
            // as 0.
            Parcelable superState = bundle.getParcelable("Bundle.Keys.SAVED_INSTANCE");
            super.onRestoreInstanceState(superState);

            tapCount = bundle.getInt("Bundle.Keys.NUMBER_TAP", 0);
        } else {
            super.onRestoreInstanceState(BaseSavedState.EMPTY_STATE);
        }
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();

        Bundle bundle = new Bundle();
        bundle.putParcelable("Bundle.Keys.SAVED_INSTANCE", superState);
        bundle.putInt("Bundle.Keys.NUMBER_TAP", tapCount);
        return bundle;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        boolean superEvent = false;
        int action = e.getAction();

        // Because && binds tighter than ||, touches are handled when taps have already started, or
        // when taps are clickable and more than 500 ms have passed since reset. A nonzero count
        // therefore skips both the clickable flag and the delay.
        if (tapCount != 0 || System.currentTimeMillis() - lastResetTime > 500 && tapClickable) {
            switch (action) {
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    superEvent = handleTap(e);
                    break;
                case MotionEvent.ACTION_POINTER_UP:
                    superEvent = handleTap(e);
                    break;
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_POINTER_DOWN:
                    superEvent = handlePress(e);
                    break;
            }
        }

        // False is returned when the touch is gated out and for unlisted actions such as
        // ACTION_MOVE; a false ACTION_DOWN keeps the rest of that gesture from this view.
        return superEvent;
    }

    public void setAnimationAngle(int angle) {
        // Called by angleAnimator on each frame; invalidate redraws the arc at the new sweep.
        this.angle = angle;
        invalidate();
    }

    public void setColorBorderActivate(int color) {
        this.borderColor = color;
        borderPaint.setColor(this.borderColor);
    }

    public void setIsClickable(boolean areTapsClickable) {
        this.tapClickable = areTapsClickable;
        // The colour set here lasts only in the disabled look, because onDraw resets innerPaint
        // from the pressed flag while taps are clickable.
        if (this.tapClickable) {
            innerPaint.setColor(innerColor);
        } else {
            innerPaint.setColor(disabledColor);
        }
        invalidate();
    }

    /**
     * Set the tap event callback.
     *
     * @param listener The callback that will run
     */
    public void setOnTouchTapTapEvent(TapTapListener listener) {
        this.listener = listener;
    }

    /**
     * Resets the tap count and the progress angle.
     */
    public void reset() {
        // Stamping the time opens the 500 ms window in which onTouchEvent ignores touches while
        // the count is zero.
        lastResetTime = System.currentTimeMillis();
        this.tapCount = 0;
        angle = 0;
        invalidate();
    }

    private boolean handlePress(MotionEvent e) {
        pressed = true;
        invalidate();
        return true;
    }

    private boolean handleTap(MotionEvent e) {
        pressed = false;
        // Animates from the current quarter to the next over 150 ms: the first tap goes from 0 to
        // 90, the fourth from 270 to 360.
        angleAnimator.setIntValues(90 * tapCount, 90 * (tapCount + 1));
        angleAnimator.start();

        if (listener != null) {
            listener.onTap();
        }

        // onTap runs before the count is raised, and onTapsComplete runs only when this increment
        // makes the count exactly 4.
        tapCount++;
        invalidate();
        if (tapCount == 4 && listener != null) {
            listener.onTapsComplete();
        }
        return true;
    }

    /**
     * Implement this to do something when tap are made.
     */
    public interface TapTapListener {
        void onTapsComplete();

        void onTap();
    }
}
