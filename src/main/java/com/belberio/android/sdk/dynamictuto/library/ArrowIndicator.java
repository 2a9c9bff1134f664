/*
 * A View that fills a white triangle spanning its measured size, with its base on the edge named
 * by the orientation and its apex at the middle of the opposite edge. The orientation comes from
 * the arrowOrientation attribute, which defaults to Arrows.ORIENTATION_BOTTOM, or from
 * setOrientation. onMeasure records the size and rebuilds the path, and onDraw fills it.
 */
package com.belberio.android.sdk.dynamictuto.library;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class ArrowIndicator extends View {

    private Paint paint;
    private Path path;

    private int   width;
    private int   height;

    private int   orientation;

    public ArrowIndicator(Context context) {
        super(context);
        init(context, null);
    }

    public ArrowIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs, ArrowIndicatorAttrs.ArrowIndicator);
            try {
                // The attribute's int values must equal the Arrows ORIENTATION_ constants, because
                // updatePath compares against them.
                orientation = array.getInt(ArrowIndicatorAttrs.ArrowIndicator_arrowOrientation, Arrows.ORIENTATION_BOTTOM);
            } finally {
                array.recycle();
            }
        }

        // The paint keeps its default fill style, so the closed path is painted solid.
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);

        path = new Path();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawPath(path, paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        width = getMeasuredWidth();
        height = getMeasuredHeight();
        // The path is rebuilt here because every corner depends on the measured width and height.
        updatePath();
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
        // No invalidate() follows, so the new shape shows only at the next draw.
        updatePath();
    }

    private void updatePath() {
        path.reset();
        // For BOTTOM the base runs along the bottom edge and the apex is at top centre. width / 2
        // is integer division, so a width of 101 puts the apex at x 50. An orientation matching
        // none of the four leaves the path empty, and nothing is drawn.
        if (orientation == Arrows.ORIENTATION_BOTTOM) {
            path.moveTo(0, height);
            path.lineTo(width, height);
            path.lineTo(width / 2, 0);
            path.lineTo(0, height);
        } else if (orientation == Arrows.ORIENTATION_LEFT) {
            path.moveTo(0, 0);
            path.lineTo(0, height);
            path.lineTo(width, height / 2);
            path.lineTo(0, 0);
        } else if (orientation == Arrows.ORIENTATION_RIGHT) {
            path.moveTo(width, 0);
            path.lineTo(width, height);
            path.lineTo(0, height / 2);
            path.lineTo(width, 0);
        } else if (orientation == Arrows.ORIENTATION_TOP) {
            path.moveTo(0, 0);
            path.lineTo(width, 0);
            path.lineTo(width / 2, height);
            path.lineTo(0, 0);
        }
    }

}
