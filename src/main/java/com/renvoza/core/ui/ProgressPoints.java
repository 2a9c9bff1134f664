/*
 * Draws three dots in a row whose sizes pulse one after another, left to center to right, as a
 * looping loading indicator. An ObjectAnimator drives setCalculatingBpmProgress from 0 to 1 every
 * 1.5 seconds while the view is attached; that setter turns the phase into three radii and
 * invalidates, and onDraw paints the circles from those radii, the measured center and the
 * padding. A separate progress value, changed only through setProgress, additionally stretches
 * spacing and radii at draw time.
 */
package com.renvoza.core.ui;

import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.LinearInterpolator;

import app.core.common.Styleable;

public class ProgressPoints extends View
{
    /**
     * Extra scale applied in onDraw; it starts at 0, which removes its terms.
     */
    private float             progress;
    /**
     * Current radii computed by setCalculatingBpmProgress; they stay 0 until the first animator
     * frame.
     */
    private float             centerRadius;
    private float             leftRadius;
    private float             rightRadius;
    private ObjectAnimator    animator;
    private Paint             paint;
    private int               circlePadding;
    /**
     * Resting dot radius in pixels; the animation grows each dot up to 1.5 times this.
     */
    private int               circleRadius;
    private int               centerX;
    private int               centerY;
    private int               radius;
    private final static int  defaultColor = Color.parseColor("#fd9c55");

    public ProgressPoints(Context context)
    {
        super(context);
        readAttributes(context, null);
    }

    public ProgressPoints(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    @TargetApi(21)
    public ProgressPoints(Context context, AttributeSet attrs, int defStyle, int defStyleRes)
    {
        super(context, attrs, defStyle, defStyleRes);
        readAttributes(context, attrs);
    }

    public ProgressPoints(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context,AttributeSet attrs)
    {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        TypedArray ta = context.getTheme().obtainStyledAttributes(attrs, Styleable.ProgressPoints, 0, 0);
        int color;
        try{
            color          = ta.getColor(Styleable.ProgressPoints_colorPoints,defaultColor);
            // Defaults are 13 dp for the radius and 20 dp for the spacing; getDimensionPixelOffset
            // truncates fractional pixels.
            circleRadius   = ta.getDimensionPixelOffset(Styleable.ProgressPoints_circleRadius,app.util2.DisplayUtils.dpToPx(metrics, 13.0F));
            circlePadding  = ta.getDimensionPixelOffset(Styleable.ProgressPoints_circlePadding,app.util2.DisplayUtils.dpToPx(metrics, 20.0F));
        }finally{
            ta.recycle();
        }

        paint  = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        // The property name maps by reflection to setCalculatingBpmProgress, so renaming that
        // setter silently breaks the animation. The animator runs while the view is attached.
        animator= ObjectAnimator.ofFloat(this, "calculatingBpmProgress", 0,1f);
        // A linear interpolator with infinite repeats gives a steady phase that runs 0 to 1 in
        // 1500 ms and then starts again from 0.
        animator.setDuration(1500);
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatCount(ObjectAnimator.INFINITE);
    }

    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow()
    {
        // Cancelling on detach stops the endless animator, which otherwise keeps invalidating a
        // view that is not shown.
        animator.cancel();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        // Left dot sits at x = centerX - circlePadding while progress is 0; a nonzero progress
        // moves it further left by circlePadding * circleRadius * progress and grows its radius
        // proportionally.
        canvas.drawCircle(centerX - circlePadding  - (circlePadding * circleRadius * progress), centerY, leftRadius  + (circleRadius * leftRadius * progress),paint);
        canvas.drawCircle(centerX, centerY, centerRadius + (circleRadius * centerRadius * progress),paint);
        canvas.drawCircle(centerX +circlePadding  + (circlePadding * circleRadius * progress), centerY, rightRadius  + (circleRadius * rightRadius * progress),paint);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        //Set radius
        int halfDiameter = Math.min(getMeasuredWidth(), getMeasuredHeight());
        // The smaller measured side is halved into radius, which also becomes both center
        // coordinates, so the dots sit in the middle of a square.
        radius           = halfDiameter/2;
        int d            = View.MeasureSpec.makeMeasureSpec(halfDiameter, View.MeasureSpec.EXACTLY);

        //Set center
        centerY = centerX = radius;
        setMeasuredDimension(d, d);
    }

    /**
     * Each dot's factor rises from 0 to 1 over 0.2 of the phase and falls back over the next 0.2,
     * peaking at 0.2 for the left, 0.3 for the center and 0.4 for the right; after 0.6 all rest.
     * For progress 0.25 the factors are 0.75, 0.75 and 0.25, so with circleRadius 13 the radii are
     * 17.875, 17.875 and 14.625.
     */
    public void setCalculatingBpmProgress(float progress)
    {
        float left_circle, right_circle, center_circle;
        //Left circle
        if(progress < 0.1f){
            left_circle   = progress / 0.2f;
            center_circle = 0.0f;
            right_circle  = 0.0f;
        }else if(progress < 0.2f){
            left_circle   = progress / 0.2f;
            center_circle = (progress - 0.1f) / 0.2f;
            right_circle  = 0.0f;
        }else if(progress < 0.3f){
            left_circle   = 1.0f - (progress - 0.2f) / 0.2f;
            center_circle = (progress - 0.1f) / 0.2f;
            right_circle  = (progress - 0.2f) / 0.2f;
        }else if(progress < 0.4f){
            left_circle   = 1.0f - (progress - 0.2f) / 0.2f;
            center_circle = 1.0f - (progress - 0.3f) / 0.2f;
            right_circle  = (progress - 0.2f) / 0.2f;
        }else if(progress < 0.5f){
            left_circle   = 0.0f;
            center_circle = 1.0f - (progress - 0.3f) / 0.2f;
            right_circle  = 1.0f - (progress - 0.4f) / 0.2f;
        }else if(progress < 0.6f){
            left_circle   = 0.0f;
            center_circle = 0.0f;
            right_circle  = 1.0f - (progress - 0.4f) / 0.2f;
        }else{
            left_circle   = 0.0f;
            center_circle = 0.0f;
            right_circle  = 0.0f;
        }

        // A factor of 1 yields 1.5 times the resting radius; invalidate then schedules onDraw with
        // the new sizes.
        leftRadius    = circleRadius + ((circleRadius * 0.5f) * left_circle);
        centerRadius  = circleRadius + ((circleRadius * 0.5f) * center_circle);
        rightRadius   = circleRadius + ((circleRadius * 0.5f) * right_circle);
        invalidate();
    }


    public void setColorCircle(int color){
        paint.setColor(color);
    }

    public void setProgress(float progress)
    {
        this.progress = progress;
    }
}
