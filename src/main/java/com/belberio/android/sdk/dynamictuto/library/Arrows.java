/*
 * Draws animated groups of line arrows onto a Canvas supplied by its owner, which must call draw()
 * for every frame because nothing here invalidates a view. The constructor reads sizes from
 * dimension resources. For the split and left types only, it also builds fade-in and fade-out
 * animators that move progressAlpha between 0 and 1. Each draw() steps a colour index on a timer,
 * restarts the fade-in when both animators are idle, shifts the anchor for positions 6 and 7, then
 * dispatches on the arrow type.
 */
package com.belberio.android.sdk.dynamictuto.library;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

public class Arrows {

    /**
     * Arrow type codes are passed to the constructor and matched in draw(). Any other value makes
     * draw() paint nothing.
     */
    public static final int ARROW_TYPE_SPLIT          = 1;
    public static final int ARROW_TYPE_LEFT           = 2;
    public static final int ARROW_TYPE_UP             = 0;
    public static final int ARROW_TYPE_RECTANGLE      = 3;

    /**
     * Orientation codes are not read in this class. ArrowIndicator compares its orientation
     * against them to choose which edge holds the triangle's base.
     */
    public static final int ORIENTATION_BOTTOM        = 2;
    public static final int ORIENTATION_LEFT          = 1;
    public static final int ORIENTATION_RIGHT         = 0;
    public static final int ORIENTATION_TOP           = 3;

    private static final int ANIM_FADE_IN_DURATION    = 1000;   // ms
    private static final int ANIM_FADE_OUT_DURATION   = 1000;   // ms

    /**
     * Barb angles in degrees for an upward arrow. With y growing downward, 135° puts a barb below
     * and left of the tip, and 45° puts one below and right.
     */
    private static final int ROTATION_ANGLE_TOP_LEFT  = 135;
    private static final int ROTATION_ANGLE_TOP_RIGHT = 45;

    /**
     * Milliseconds that must be strictly exceeded before updateColorIndex moves the palette one
     * step.
     */
    private static final int COLOR_CHANGE_INTERVAL    = 800;

    /**
     * Sizes in pixels: the barb length, the shaft length, and the gap between one arrow's tip and
     * the next arrow's tail.
     */
    private float            smallLineLength;
    private float            bigLineLength;
    private float            spaceBetweenArrows;
    /**
     * The offset from the anchor to each of the two columns of split arrows, or each of the two
     * rows of left arrows.
     */
    private int              shiftFromCenter;

    private Paint            paint;

    /**
     * Palette offset in the range 0 to 3, decremented with wraparound by updateColorIndex.
     */
    private int              colorIndex;
    private long             lastColorChangeTime;
    private int[]            colors;

    private double           leftAngle;
    private double           rightAngle;

    /**
     * Only the values 6 and 7 change where draw() anchors the arrows.
     */
    private int              position;
    private int              arrowType;

    private float            progressAlpha;

    /**
     * Stays null unless the type is left or split. The split and left drawing paths call isRunning
     * on it, so they rely on that type check.
     */
    private ObjectAnimator   fadeInAnimator;

    private ObjectAnimator   fadeOutAnimator;

    public Arrows(Context context, int position, int type) {

        this.position = position;
        this.arrowType = type;

        Resources res = context.getResources();

        // getDimension keeps the fractional value. getDimensionPixelSize rounds to whole pixels,
        // and getDimensionPixelOffset truncates.
        float strokeWidth = res.getDimension(DimenRes.tuto_tuto_animated_arrow_width);
        bigLineLength = res.getDimensionPixelSize(DimenRes.tuto_animated_arrow_big_line);
        smallLineLength = res.getDimensionPixelSize(DimenRes.tuto_animated_arrow_small_line);
        spaceBetweenArrows = res.getDimensionPixelSize(DimenRes.tuto_space_between_arrows);
        shiftFromCenter = res.getDimensionPixelOffset(DimenRes.tuto_shift_from_center);

        if (arrowType == ARROW_TYPE_LEFT || arrowType == ARROW_TYPE_SPLIT) {
            AnimationChainListener chainListener = new AnimationChainListener();
            // ObjectAnimator finds the public setProgressAlpha method from this property name, so
            // renaming either the string or the setter stops the fade from reaching progressAlpha.
            fadeInAnimator = ObjectAnimator.ofFloat(this, "progressAlpha", 0.0f, 1.0f);
            fadeInAnimator.setDuration(ANIM_FADE_IN_DURATION);
            // One shared listener chains fade-in to fade-out. draw() starts the next fade-in, so
            // the cycle stops once frames stop being drawn.
            fadeInAnimator.addListener(chainListener);
            // The fade-in starts as soon as the object is built, before any draw().
            fadeInAnimator.start();

            fadeOutAnimator = ObjectAnimator.ofFloat(this, "progressAlpha", 1.0f, 0.0f);
            fadeOutAnimator.setDuration(ANIM_FADE_OUT_DURATION);
            fadeOutAnimator.addListener(chainListener);
        }

        leftAngle = Math.toRadians(ROTATION_ANGLE_TOP_LEFT);
        rightAngle = Math.toRadians(ROTATION_ANGLE_TOP_RIGHT);

        // Greys run from white to darkest. The up type shows all four at once, and the rectangle
        // type alternates between the first two.
        colors = new int[4];
        colors[0] = Color.parseColor("#ffffff");
        colors[1] = Color.parseColor("#949496");
        colors[2] = Color.parseColor("#616163");
        colors[3] = Color.parseColor("#424146");

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStrokeWidth(strokeWidth);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(Color.WHITE);

        // Starting at 3 gives the first up-arrow frame colours 3, 0, 1 and 2, from bottom to top.
        colorIndex = 3;
        lastColorChangeTime = System.currentTimeMillis();
    }

    /**
     * The animators call this on each animation frame. It only stores the value, so the change
     * appears when the owner next calls draw().
     */
    public void setProgressAlpha(float progressAlpha) {
        this.progressAlpha = progressAlpha;
    }

    /**
     * Each arrow is a shaft rising bigLineLength from its base, plus two barbs down from the tip.
     * Arrow i takes colour (colorIndex + i) % 4. When colorIndex drops from 3 to 2, white moves
     * from the second arrow to the third, so the white appears to climb.
     */
    private void drawUpArrows(Canvas canvas, float x, float y) {

        for (int i = 0; i < 4; i++) {
            paint.setColor(colors[(colorIndex + i) % 4]);

            canvas.drawLine(x, y, x, y - bigLineLength, paint);
            canvas.drawLine(x, y - bigLineLength, (float) (x + smallLineLength * Math.cos(leftAngle)),
                    (float) (y - bigLineLength + smallLineLength * Math.sin(leftAngle)),
                    paint);
            canvas.drawLine(x, y - bigLineLength, (float) (x + smallLineLength * Math.cos(rightAngle)),
                    (float) (y - bigLineLength + smallLineLength * Math.sin(rightAngle)),
                    paint);

            // Moves the next base up by one shaft plus one gap. The parameter y is reused as the
            // running base.
            y = y - (spaceBetweenArrows + bigLineLength);
        }
    }

    /**
     * Draws one arrow pointing outward from the middle of each edge of a width by height box
     * centred on the given point. Each arrow is the upward arrow turned by 0, 90, 180 or 270
     * degrees.
     */
    private void drawRingArrows(Canvas canvas, float centerX, float centerY, float width, float height) {
        // colorIndex % 2 alternates colours[1] and colours[0]. Indexes 3 and 1 give grey, and 2
        // and 0 give white, so all four arrows blink together each interval.
        paint.setColor(colors[colorIndex % 2]);

        float topX = centerX;
        float topY = centerY - (height / 2);
        canvas.drawLine(topX, topY, topX, topY - bigLineLength, paint);
        canvas.drawLine(topX,
                topY - bigLineLength,
                (float) (topX + smallLineLength * Math.cos(leftAngle)),
                (float) (topY - bigLineLength + smallLineLength * Math.sin(leftAngle)),
                paint);
        canvas.drawLine(topX,
                topY - bigLineLength,
                (float) (topX + smallLineLength * Math.cos(rightAngle)),
                (float) (topY - bigLineLength + smallLineLength * Math.sin(rightAngle)),
                paint);

        float rightX = centerX + (width / 2);
        float rightY = centerY;
        canvas.drawLine(rightX, rightY, rightX + bigLineLength, rightY, paint);
        // Adding 90° gives 225° and 135°, which place the barbs up-left and down-left of the tip,
        // so this arrow points right.
        canvas.drawLine(rightX + bigLineLength,
                rightY,
                (float) (rightX + bigLineLength + smallLineLength * Math.cos(leftAngle + Math.toRadians(90))),
                (float) (rightY + smallLineLength * Math.sin(leftAngle + Math.toRadians(90))),
                paint);
        canvas.drawLine(rightX + bigLineLength,
                rightY,
                (float) (rightX + bigLineLength + smallLineLength * Math.cos(rightAngle + Math.toRadians(90))),
                (float) (rightY + smallLineLength * Math.sin(rightAngle + Math.toRadians(90))),
                paint);

        float bottomX = centerX;
        float bottomY = centerY + (height / 2);
        canvas.drawLine(bottomX, bottomY, bottomX, bottomY + bigLineLength, paint);
        // Adding 180° gives 315° and 225°, which place the barbs up-right and up-left of a tip
        // below the box.
        canvas.drawLine(bottomX,
                bottomY + bigLineLength,
                (float) (bottomX + smallLineLength * Math.cos(leftAngle + Math.toRadians(180))),
                (float) (bottomY + bigLineLength + smallLineLength * Math.sin(leftAngle + Math.toRadians(180))),
                paint);
        canvas.drawLine(bottomX,
                bottomY + bigLineLength,
                (float) (bottomX + smallLineLength * Math.cos(rightAngle + Math.toRadians(180))),
                (float) (bottomY + bigLineLength + smallLineLength * Math.sin(rightAngle + Math.toRadians(180))),
                paint);

        float leftX = centerX - (width / 2);
        float leftY = centerY;
        canvas.drawLine(leftX, leftY, leftX - bigLineLength, leftY, paint);
        // Adding 270° gives 405° (the same as 45°) and 315°, which place the barbs down-right and
        // up-right, so this arrow points left.
        canvas.drawLine(leftX - bigLineLength,
                leftY,
                (float) (leftX - bigLineLength + smallLineLength * Math.cos(leftAngle + Math.toRadians(270))),
                (float) (leftY + smallLineLength * Math.sin(leftAngle + Math.toRadians(270))),
                paint);
        canvas.drawLine(leftX - bigLineLength,
                leftY,
                (float) (leftX - bigLineLength + smallLineLength * Math.cos(rightAngle + Math.toRadians(270))),
                (float) (leftY + smallLineLength * Math.sin(rightAngle + Math.toRadians(270))),
                paint);

    }

    /**
     * Sets the paint alpha for arrows 0 to 3 using windows 0.4 wide that start at 0, 0.2, 0.4 and
     * 0.6. Below its window an arrow's alpha is 0, inside it rises linearly to 255, and above it
     * stays 255. At progressAlpha 0.5, arrows 0 to 3 get 255, 191, 63 and 0 after truncation. Any
     * index outside 0 to 3 gets 0.
     */
    private void setArrowAlpha(int arrow) {
        float leftAlpha = 0.0f;
        float rightAlpha = 0.4f;
        int alpha;
        if (arrow == 0) {
            if (progressAlpha >= leftAlpha && progressAlpha <= rightAlpha) {
                alpha = (int) (255 * progressAlpha / rightAlpha);
            } else if (progressAlpha > rightAlpha) {
                alpha = 255;
            } else {
                alpha = 0;
            }
        } else if (arrow == 1) {
            leftAlpha = 0.2f;
            rightAlpha = 0.6f;
            if (progressAlpha >= leftAlpha && progressAlpha <= rightAlpha) {
                alpha = (int) (255 * (progressAlpha - leftAlpha) / 0.4f);
            } else if (progressAlpha > rightAlpha) {
                alpha = 255;
            } else {
                alpha = 0;
            }
        } else if (arrow == 2) {
            leftAlpha = 0.4f;
            rightAlpha = 0.8f;
            if (progressAlpha >= leftAlpha && progressAlpha <= rightAlpha) {
                alpha = (int) (255 * (progressAlpha - leftAlpha) / 0.4f);
            } else if (progressAlpha > rightAlpha) {
                alpha = 255;
            } else {
                alpha = 0;
            }
        } else if (arrow == 3) {
            leftAlpha = 0.6f;
            rightAlpha = 1.0f;
            if (progressAlpha >= leftAlpha && progressAlpha <= rightAlpha) {
                alpha = (int) (255 * (progressAlpha - leftAlpha) / 0.4f);
            } else {
                alpha = 0;
            }
        } else {
            alpha = 0;
        }
        paint.setAlpha(alpha);
    }

    /**
     * Draws two columns of four downward arrows, one at each side of x. They start half a gap
     * below y and step down by one shaft plus one gap. Only the split type reaches this method,
     * since it needs fadeInAnimator.
     */
    private void drawSplitArrows(Canvas canvas, float x, float y) {
        float lineX = x - shiftFromCenter;
        float lineY = y + spaceBetweenArrows / 2;
        for (int isLeft = 0; isLeft < 2; isLeft++) {
            lineY = y + spaceBetweenArrows / 2;
            for (int arrow = 0; arrow < 4; arrow++) {
                // While fading in, the topmost arrow uses the earliest window and lights first.
                // Otherwise the index is reversed, so as progressAlpha falls from 1 during the
                // fade-out, the topmost arrow drops below 0.6 first and dims first. Both phases
                // sweep downward.
                if (fadeInAnimator.isRunning()) {
                    setArrowAlpha(arrow);
                } else {
                    setArrowAlpha(3 - arrow);
                }
                canvas.drawLine(lineX, lineY, lineX, lineY + bigLineLength, paint);
                // Offsets from sin and cos of 135° and 225° place the barbs up-right and up-left
                // of the tip at the shaft's lower end.
                canvas.drawLine(lineX,
                        lineY + bigLineLength,
                        (float) (lineX + smallLineLength * Math.sin(Math.toRadians(ROTATION_ANGLE_TOP_LEFT))),
                        (float) (lineY + bigLineLength + smallLineLength * Math.cos(Math.toRadians(ROTATION_ANGLE_TOP_LEFT))),
                        paint);
                canvas.drawLine(lineX,
                        lineY + bigLineLength,
                        (float) (lineX + smallLineLength * Math.sin(Math.toRadians(ROTATION_ANGLE_TOP_LEFT + 90))),
                        (float) (lineY + bigLineLength + smallLineLength * Math.cos(Math.toRadians(ROTATION_ANGLE_TOP_LEFT + 90))),
                        paint);
                lineY = lineY + (spaceBetweenArrows + bigLineLength);
            }
            // Moves to the second column, 2 * shiftFromCenter to the right. lineY is reset at the
            // top of the loop.
            lineX = lineX + 2 * shiftFromCenter;
        }
    }

    /**
     * Draws two rows of four horizontal arrows, one row above y and one below. Each row starts
     * half a gap right of x and steps right. Every tip is at the arrow's right end, with barbs
     * up-left and down-left from the 225° and 135° offsets. The alpha ordering matches the split
     * arrows, so the sweep runs left to right.
     */
    private void drawLeftArrows(Canvas canvas, float x, float y) {
        float lineX = x;
        float lineY = y - shiftFromCenter;
        for (int isLeft = 0; isLeft < 2; isLeft++) {
            lineX = x + spaceBetweenArrows / 2;
            for (int arrow = 0; arrow < 4; arrow++) {
                if (fadeInAnimator.isRunning()) {
                    setArrowAlpha(arrow);
                } else {
                    setArrowAlpha(3 - arrow);
                }
                canvas.drawLine(lineX, lineY, lineX + bigLineLength, lineY, paint);
                canvas.drawLine(lineX + bigLineLength,
                        lineY,
                        (float) (lineX + bigLineLength + smallLineLength * Math.cos(Math.toRadians(225))),
                        (float) (lineY + smallLineLength * Math.sin(Math.toRadians(225))),
                        paint);
                canvas.drawLine(lineX + bigLineLength,
                        lineY,
                        (float) (lineX + bigLineLength + smallLineLength * Math.cos(Math.toRadians(135))),
                        (float) (lineY + smallLineLength * Math.sin(Math.toRadians(135))),
                        paint);
                lineX = lineX + (spaceBetweenArrows + bigLineLength);
            }
            lineY = lineY + 2 * shiftFromCenter;
        }
    }

    /**
     * width and height affect only position 6 and the rectangle type.
     */
    public void draw(Canvas canvas, float x, float y, float width, float height) {

        updateColorIndex();

        // isStarted stays true for an animator's whole run. The fade-in therefore restarts only
        // after the fade-out has ended and neither animator is pending. The null check skips types
        // built without animators.
        if (fadeInAnimator != null && !fadeInAnimator.isStarted() && !fadeOutAnimator.isStarted()) {
            fadeInAnimator.start();
        }

        float yCurrent = y;
        float xCurrent = x;

        // Moves the anchor to half a box height above y, then down by one gap.
        if (position == 6) {
            yCurrent = y - height / 2 + spaceBetweenArrows;
        }

        if ((arrowType == ARROW_TYPE_LEFT ||
                arrowType == ARROW_TYPE_SPLIT) &&
                position == 7) {
            // Shifts the anchor left by two arrow steps. With a shaft of 20 px and a gap of 10 px,
            // that is 60 px.
            xCurrent = xCurrent - 2 * (bigLineLength + spaceBetweenArrows);
        }

        if (arrowType == ARROW_TYPE_UP) {
            drawUpArrows(canvas, xCurrent, yCurrent);
        } else if (arrowType == ARROW_TYPE_LEFT) {
            drawLeftArrows(canvas, xCurrent, yCurrent);
        } else if (arrowType == ARROW_TYPE_SPLIT) {
            drawSplitArrows(canvas, xCurrent, yCurrent);
        } else if (arrowType == ARROW_TYPE_RECTANGLE) {
            drawRingArrows(canvas, xCurrent, yCurrent, width, height);
        }
    }

    /**
     * One instance is registered on both animators, so the callback tells them apart by comparing
     * against the enclosing object's fields.
     */
    private class AnimationChainListener extends AnimatorListenerAdapter {
        @Override
        public void onAnimationEnd(Animator animation) {
            // The fade-in's end starts the fade-out. The fade-out's end starts nothing here; the
            // next draw() restarts the fade-in.
            if (animation == fadeInAnimator) {
                fadeOutAnimator.start();
            }
        }
    }

    /**
     * Advances at most one step per call, however long has passed: after a 5 second pause the
     * palette still moves only once. From 0 the decrement gives -1, which wraps to 3, so the index
     * cycles 3, 2, 1, 0, 3.
     */
    private void updateColorIndex() {
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastColorChangeTime > COLOR_CHANGE_INTERVAL) {
            colorIndex--;
            lastColorChangeTime = currentTime;
            if (colorIndex == -1) {
                colorIndex = 3;
            }
        }
    }

}
