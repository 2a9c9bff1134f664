package com.renvoza.edjingexpert.ui.platine.customviews;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * Class which draw line shape.
 */

public class LineDrawer {

    /**
     * Draw an horizontal line which is center at x, y coordinate.
     *
     * @param canvas canvas to draw on
     * @param x      x center
     * @param y      y center
     * @param size   size of the line
     * @param paint  paint to draw
     */
    public static void drawHorizontalLine(Canvas canvas, float x, float y, float size, Paint paint) {

        // Endpoints sit half the size either side of x, so size is the full line length.
        float halfSize = size * 0.5f;

        canvas.drawLine(x - halfSize, y, x + halfSize, y, paint);
    }

    /**
     * Draw a cross which is center at x, y coordinate.
     *
     * @param canvas canvas to draw on
     * @param x      x center
     * @param y      y center
     * @param size   size of each line of the cross
     * @param paint  paint to draw
     */
    public static void drawCross(Canvas canvas, float x, float y, float size, Paint paint) {

        // Both strokes share the same centre and length, giving a plus shape of width and height
        // size.
        float halfSize = 0.5f * size;

        canvas.drawLine(x - halfSize, y, x + halfSize, y, paint);
        canvas.drawLine(x, y - halfSize, x, y + halfSize, paint);
    }

}
