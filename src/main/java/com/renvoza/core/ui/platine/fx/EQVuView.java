/*
 * Draws a vertical dashed VU meter for one deck. It shows a dim full-height track plus a level bar
 * that is low-coloured first, then mid, then high as the level passes two thresholds. onMeasure
 * makes the stroke as wide as the view and splits the height into dashStep_N dash steps. setLevel
 * reads channel 1 of the deck controller, resets the paths and invalidates; onDraw then rebuilds
 * the paths from that value. Colours and the step count come from styled attributes, with fallback
 * defaults.
 */
package com.renvoza.core.ui.platine.fx;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import app.resources.values.Styleable;

import com.belberio.android.sdk.soundsystem.library.deck.SSDeck;
import com.belberio.android.sdk.soundsystem.library.deck.SSDeckController;

public class EQVuView extends View {

    // Default VU colors
    private final static int DEFAULT_COLOR = Color.parseColor("#FF26272d");
    private final static int LOW_COLOR = Color.parseColor("#FFFDE3D0");
    private final static int MID_COLOR = Color.parseColor("#FFFB9B55");
    private final static int HIGH_COLOR = Color.parseColor("#FFFC0000");

    protected DashPathEffect dashEffect;
    protected float strokeWidth;
    private float dashLength;
    private float dashGap;
    /**
     * Index 0 is the track, 1 the low segment, 2 the mid segment and 3 the high segment. They are
     * refilled on each draw and cleared in setLevel.
     */
    protected Path[] paths;
    protected RectF bounds;
    
    protected int deck;
    /**
     * This is the number of dash steps over the height, 16 unless an attribute sets it. It must be
     * positive for the step size to be finite.
     */
    private int dashStep_N;
    private int height;
    
    protected int colorDefault;
    protected int colorLow;
    protected int colorMid;
    protected int colorHigh;
    protected Paint paintDefault;
    protected Paint paintLow;
    protected Paint paintMid;
    protected Paint paintHigh;

    /**
     * Only index 0 is read, holding the last level fetched in setLevel, where 1 fills the full
     * height.
     */
    private float[] vuValues;

    /**
     * Both thresholds are pixel heights measured up from the bottom inset and are set in
     * onMeasure.
     */
    private float lowThreshold;
    private float midThreshold;

    public EQVuView(Context context) {
        super(context);

        dashEffect = null;
        deck = 0;

        init(context, null);
    }

    public EQVuView(Context context, AttributeSet attrs) {
        super(context, attrs);

        dashEffect = null;
        deck = 0;

        init(context, attrs);
    }

    public EQVuView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        dashEffect = null;
        deck = 0;

        init(context, attrs);
    }

    @TargetApi(21)
    public EQVuView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        dashEffect = null;
        deck = 0;

        init(context, attrs);
    }

    protected void init(Context context, AttributeSet attrs) {

        TypedArray color = context.getTheme().obtainStyledAttributes(attrs, Styleable.EQVuView, 0, 0);

        try {
            colorDefault = color.getColor(Styleable.EQVuView_ColorVUDefault, DEFAULT_COLOR);
            colorLow = color.getColor(Styleable.EQVuView_ColorVULow, LOW_COLOR);
            colorMid = color.getColor(Styleable.EQVuView_ColorVUMid, MID_COLOR);
            colorHigh = color.getColor(Styleable.EQVuView_ColorVUHigh, HIGH_COLOR);
            // The step count defaults to 16 when the attribute is absent.
            dashStep_N = color.getInt(Styleable.EQVuView_dash_step_N, 16);

        } finally {
            color.recycle();
        }

        paintDefault = new Paint();
        paintDefault.setStyle(Paint.Style.STROKE);
        paintDefault.setColor(colorDefault);
        paintLow = new Paint();
        paintLow.setStyle(Paint.Style.STROKE);
        paintLow.setColor(colorLow);
        paintMid = new Paint();
        paintMid.setStyle(Paint.Style.STROKE);
        paintMid.setColor(colorMid);
        paintHigh = new Paint();
        paintHigh.setStyle(Paint.Style.STROKE);
        paintHigh.setColor(colorHigh);

        paths = new Path[4];
        for (int i = 0; i <= 3; ++i) {
            paths[i] = new Path();
        }

        // The view binds to the first controller of deck 0 until setDeck is called. get(0) assumes
        // the deck has at least one controller.
        deckController = SSDeck.getInstance().getDeckControllersForId(deck).get(0);

        bounds = new RectF();

        vuValues = new float[] {0, 0};
    }

    private SSDeckController deckController;


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        drawVu(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // measurements
        int w = getMeasuredWidth();
        height = getMeasuredHeight();
        // The stroke is as wide as the view and centred horizontally, so each dash fills the full
        // width.
        strokeWidth = w;

        bounds.set(0, 0, strokeWidth, height);

        // one dash step: two thirds dash, one third gap
        float dt = height / (float) dashStep_N;
        // With a height of 320 and 16 steps, dt is 20, so the gap is about 6.67 and the dash about
        // 13.33.
        float dg = dt / 3;
        float dl = dt - dg;

        // internal
        dashLength = dl;
        dashGap = dg;

        // Snapped to whole dash steps. With 16 steps and dt 20, 16 × 0.8 truncates to 12, so the
        // low threshold is 240, and 16 × 0.9 truncates to 14, so the mid threshold is 280.
        lowThreshold = ((int)(dashStep_N * 0.8f)) * dt;
        midThreshold = ((int)(dashStep_N * 0.9f)) * dt;

        // The effect is built once, on the first measure with a nonzero height. Later measures
        // update dashLength and dashGap but keep the first intervals.
        if (dashEffect == null && height > 0) {
            float[] intervals = { dl, dg };
            dashEffect = new DashPathEffect(intervals, 0);
        }

        paintDefault.setPathEffect(dashEffect);
        paintLow.setPathEffect(dashEffect);
        paintMid.setPathEffect(dashEffect);
        paintHigh.setPathEffect(dashEffect);

        paintDefault.setStrokeWidth(strokeWidth);
        paintLow.setStrokeWidth(strokeWidth);
        paintMid.setStrokeWidth(strokeWidth);
        paintHigh.setStrokeWidth(strokeWidth);
    }

    public void setDeck( int deckTok) {
        deck = deckTok;
        // This uses the same lookup as init, and get(0) again assumes at least one controller for
        // the id.
        deckController = SSDeck.getInstance().getDeckControllersForId(deck).get(0);
    }

    public void setLevel(float value){
        // The drawn level is read from the deck controller's channel 1.
        vuValues[0] = deckController.getVuMeterChannel1Value();

        for (int i = 0; i <= 3; i++) {
            // drawVu only appends segments, so the paths are emptied here before the next draw
            // adds the new level.
            paths[i].reset();
        }

        invalidate();
    }

    public void setLowColor(int color){
        paintLow.setColor(color);
    }

    private void drawVu(Canvas canvas) {
        float vu1 = vuValues[0];
        float x = bounds.centerX();
        // The level is scaled to pixels. A value of 0.5 on a 320-pixel view gives 160, which is
        // below the 240 low threshold of the 16-step example.
        float vuHeight = vu1 * height;

        // default stroke
        paths[0].moveTo(x, height - (dashGap / 2) );
        paths[0].lineTo(x, (dashGap / 2));
        canvas.drawPath(paths[0], paintDefault);

        // vu
        paths[1].moveTo(x, height - (dashGap / 2));

        // At or below the low threshold, the whole bar is drawn in the low colour.
        if (vuHeight <= lowThreshold) {
            paths[1].lineTo(x, height - (dashGap / 2) - vuHeight);
            canvas.drawPath(paths[1], paintLow);
        }
        // MID FORCE
        else if (vuHeight > lowThreshold && vuHeight <= midThreshold) {
            paths[1].lineTo(x, height - (dashGap / 2) - lowThreshold);
            canvas.drawPath(paths[1], paintLow);

            paths[2].moveTo(x, height - (dashGap / 2) - lowThreshold);
            paths[2].lineTo(x, height - (dashGap / 2) - vuHeight);
            canvas.drawPath(paths[2], paintMid);
        }
        // HIGH FORCE
        else if (vuHeight > midThreshold) {
            paths[1].lineTo(x, height - (dashGap / 2) - lowThreshold);
            canvas.drawPath(paths[1], paintLow);

            paths[2].moveTo(x, height - (dashGap / 2) - lowThreshold);
            paths[2].lineTo(x, height - (dashGap / 2) - midThreshold);
            canvas.drawPath(paths[2], paintMid);

            paths[3].moveTo(x, height - (dashGap / 2) - midThreshold);
            paths[3].lineTo(x, height - (dashGap / 2) - vuHeight);
            canvas.drawPath(paths[3], paintHigh);
        }
    }

}
