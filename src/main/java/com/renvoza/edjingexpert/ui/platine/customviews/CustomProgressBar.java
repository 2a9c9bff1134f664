/*
 * Draws a rounded bar that slides from the left edge to the right edge and back, in a loop. Two
 * ObjectAnimators drive the public setPosition with a fraction of the width, and an AnimatorSet
 * plays them one after the other. onMeasure fills in their end value, and onAnimationEnd restarts
 * the set unless it was cancelled. The view listens to the set only while attached, so the loop
 * restarts itself only while attached.
 */
package com.renvoza.edjingexpert.ui.platine.customviews;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import app.flags2.ViewStyleables;

public class CustomProgressBar extends View implements Animator.AnimatorListener {

    // Warning: color is fixed

    private static final int DEFAULT_COLOR = Color.parseColor("#fd9c55");

    private ObjectAnimator animatorBackward;

    private int barHeight;

    private int barWidth;

    /**
     * Set on cancel so the end callback that follows does not restart the loop. It is cleared
     * again on each start.
     */
    private boolean animationCancelled;

    private int color;

    private int cornerRadius;

    private int width;

    /**
     * The bar's left edge as a fraction of the width, from 0 to (width - barWidth) / width.
     */
    private float position;

    private ObjectAnimator animatorForward;

    private RectF rect;

    private Paint paint;

    private AnimatorSet animatorSet;

    /**
     * The "position" ObjectAnimators reach setPosition by name, so it is public (the animator finds
     * only public setters); renaming it breaks the animation.
     */
    private float getPosition() {
        return position;
    }

    /**
     * With width 300 and barWidth 50, value 0.5 puts the bar at 150 to 200. The end value 250 /
     * 300 puts its right edge exactly at 300.
     */
    public void setPosition(float value) {
        position = value;
        rect.left = position * width;
        rect.right = barWidth + rect.left;

        invalidate();
    }

    public CustomProgressBar(Context context) {
        super(context);

        init(context, null);
    }

    public CustomProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // load xml inflater params
        TypedArray styledAttributes = context.getTheme().obtainStyledAttributes(attrs,
                ViewStyleables.CustomProgressBar, 0, 0);

        try {
            // When an attribute is absent, sizes fall back to pixel values: a 50 by 12 bar with
            // corner radius 5.
            barWidth = styledAttributes.getDimensionPixelOffset(4,
                    50);

            barHeight = styledAttributes.getDimensionPixelOffset(2,
                    12);

            color =
                    styledAttributes.getColor(0,
                            DEFAULT_COLOR);

            cornerRadius =
                    styledAttributes.getDimensionPixelOffset(1,
                            5);
        } finally {
            styledAttributes.recycle();
        }

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);

        rect = new RectF();

        // Both ranges start as 0 to 0 and only get real end values once onMeasure knows the width.
        animatorForward = ObjectAnimator.ofFloat(this, "position", 0f, 0f);
        animatorForward.setInterpolator(new AccelerateDecelerateInterpolator());

        animatorBackward = ObjectAnimator.ofFloat(this, "position", 0f, 0f);
        animatorBackward.setInterpolator(new AccelerateDecelerateInterpolator());

        animatorSet = new AnimatorSet();
        animatorSet.playSequentially(animatorForward, animatorBackward);

        // AnimatorSet applies this duration to each child, so one pass out and back takes 2400 ms.
        animatorSet.setDuration(1200);
    }

    /**
     * Cancelling fires onAnimationCancel before onAnimationEnd, which is why the flag can stop the
     * restart.
     */
    public void stopAnimation() {
        animatorSet.cancel();
    }

    public void startAnimation() {
        animatorSet.start();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        animatorSet.addListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        animatorSet.removeListener(this);
        super.onDetachedFromWindow();
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
        // ignore call
    }

    /**
     * Restarts the whole set after each end that was not a cancel, which gives an endless loop.
     */
    @Override
    public void onAnimationEnd(Animator animation) {
        if (!animationCancelled)
            animation.start();
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        animationCancelled = true;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        animationCancelled = false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        width = getMeasuredWidth();
        int height = getMeasuredHeight();
        // Centres the bar vertically; for example, height 40 with barHeight 12 leaves 14 above and
        // below.
        int marginVertical = (height - barHeight) / 2;

        // This also moves the bar back to the left edge until the next setPosition call.
        rect.set(0, marginVertical, barWidth, barHeight + marginVertical);

        // While the height is 0, the animator ranges are left unchanged.
        if (height != 0) {
            float positionEnd = (float) (width - barWidth) / width;

            animatorForward.setFloatValues(0f, positionEnd);

            animatorBackward.setFloatValues(positionEnd, 0f);
        }
    }

    /**
     * Used the next time the bar is drawn; no redraw is requested here.
     */
    public void setColorAnimator(int color) {
        this.color = color;

        this.paint.setColor(this.color);
    }
}
