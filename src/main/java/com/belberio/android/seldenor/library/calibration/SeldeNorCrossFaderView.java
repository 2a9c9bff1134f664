/*
 * Draws the calibration fader as two bitmaps: a fixed background centered in the view, and a knob
 * drawn over it and moved right by progress times a travel distance of 140 dp. onMeasure works out
 * both drawing origins from the view size and the bitmap sizes. setProgress stores a value in
 * [0,1] and invalidates, so onDraw repaints the knob at its new offset.
 */
package com.belberio.android.seldenor.library.calibration;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import app.Drawables;

/**
 * CustomView with 2 overlapped bitmaps, the top bitmap moves with the progress.
 */
public class SeldeNorCrossFaderView extends View {

    private DisplayMetrics displayMetrics;
    protected Paint paint;
    protected Bitmap faderBitmap;
    protected Bitmap crossFaderBitmap;
    protected float measuredHeight;
    protected float measuredWidth;

    // max length to translate the crossFadeBitmap
    private float travelDistance;
    // vertical offset between the cross fader and the fader bitmaps when top
    private float verticalOffset;
    protected float progress;
    private float backgroundX;
    private float backgroundY;
    // place to draw the crossFadeBitmap when progress = 0
    private float crossFaderX, crossFaderY;

    /**
     * Means that progress is in range [0,1]
     */
    public void setProgress(final float progress) {
        if (progress < 0f || progress > 1f) {
            throw new IllegalArgumentException("Progress must be in range [0,1]");
        }

        this.progress = progress;
        invalidate();
    }

    public SeldeNorCrossFaderView(Context context) {
        super(context);
        init(context);
    }

    public SeldeNorCrossFaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SeldeNorCrossFaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Initialization for resources
     */
    private void init(Context context) {
        displayMetrics = context.getResources().getDisplayMetrics();

        paint = new Paint();
        paint.setFilterBitmap(true);

        faderBitmap = BitmapFactory.decodeResource(getResources(), Drawables.seldenor);
        crossFaderBitmap = BitmapFactory.decodeResource(getResources(), Drawables.seldenor_crossfader);

        // The negative value moves the background bitmap 8 dp up, so its top overlaps the bottom 8
        // dp of the knob bitmap.
        verticalOffset = DimensionUtils.dpToPx(displayMetrics, -8f);
        travelDistance = DimensionUtils.dpToPx(displayMetrics, 140f);
        // Starts centered: 0.5 × 140 dp puts the knob 70 dp to the right of crossFaderX.
        progress = 0.5f;
    }

    protected void drawCrossFader(Canvas canvas) {
        if (crossFaderBitmap != null) {
            // Progress 0 draws the knob at crossFaderX and 1 draws it at crossFaderX + 140 dp,
            // which is 280 px at density 2.
            float dx = progress * travelDistance;
            canvas.drawBitmap(crossFaderBitmap, crossFaderX + dx, crossFaderY, paint);
        }
    }

    protected void drawBackground(Canvas canvas) {
        if (faderBitmap != null) {
            canvas.drawBitmap(faderBitmap, backgroundX, backgroundY, paint);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The background is drawn first so the knob paints over it.
        drawBackground(canvas);
        drawCrossFader(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measuredHeight = getMeasuredHeight();
        measuredWidth = getMeasuredWidth();
        float centerX = measuredWidth / 2;
        float centerY = measuredHeight / 2;
        // If either bitmap failed to decode, every origin stays 0 and the draw methods skip the
        // missing bitmap.
        if (faderBitmap != null && crossFaderBitmap != null) {
            // Centers the stacked pair vertically. With a 100 px knob, a 200 px background and an
            // offset of -16 px: buttonTopY is 84, buttonBottomY is 284 and translate is -142. The
            // knob top is then at centerY-142, the background top at centerY-58 and the background
            // bottom at centerY+142.
            float buttonTopY = crossFaderBitmap.getHeight() + verticalOffset;
            float buttonBottomY = faderBitmap.getHeight() + buttonTopY;
            float translate = -buttonBottomY / 2;
            buttonTopY += translate;
            // Integer division, so an odd bitmap width rounds its half down.
            backgroundX = centerX - faderBitmap.getWidth() / 2;
            backgroundY = centerY + buttonTopY;
            crossFaderY = centerY + translate;
            // The knob's left edge at progress 0, 70 dp right of the background's left edge.
            crossFaderX = backgroundX + DimensionUtils.dpToPx(displayMetrics, 70f);
        }
    }
}
