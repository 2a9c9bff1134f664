/*
 * A horizontal LinearLayoutManager that predicts where a fling stops so it can end on an item, and
 * that smooth-scrolls a target item's left edge to the middle of the list. Fling distance comes
 * from a spline friction model built from the screen density and the platform scroll friction;
 * computeSnapPosition turns that distance into a count of item widths from the child at the
 * centre. The visibility queries are overridden to count only ConstraintLayout children inside the
 * padding. The snap flag is only stored and reported here.
 */
package com.renvoza.core.ui.dranera;

import android.content.Context;
import android.graphics.PointF;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.LinearSmoothScroller;

import java.util.logging.Logger;

public class SnappyLinearLayoutManager extends LinearLayoutManager implements DraneraMarker {

    static {
        Logger.getLogger(SnappyLinearLayoutManager.class.getName());
    }

    /**
     * Set once from the constructor through initPhysics.
     */
    private double flingFrictionScale;
    private boolean snapEnabled;
    /**
     * About 2.358, giving a fling exponent of ratio / (ratio - 1), about 1.736.
     */
    private static float decelerationRatio = (float) (Math.log(0.78) / Math.log(0.9));
    private static double physicalCoefficient = 0.84;

    public SnappyLinearLayoutManager(Context context, int orientation, int scrollHeader, boolean isReverse) {
        super(context, scrollHeader, isReverse);
        initPhysics(context);
    }

    /**
     * The list opens on this position.
     */
    public void setInitialPosition(int position) {
        scrollToPosition(position);
    }

    /**
     * Whether a fling ends on an item (see SnappyRecyclerView.fling).
     */
    public void setSnapEnabled(boolean snapEnabled) {
        this.snapEnabled = snapEnabled;
    }

    public boolean isSnapEnabled() {
        return snapEnabled;
    }

    private void initPhysics(Context context) {
        // earth gravity in inches per second squared, 160 pixels per inch at density 1
        flingFrictionScale = context.getResources().getDisplayMetrics().density * 386.0885886511961 * 160.0 * physicalCoefficient;
    }

    /**
     * Distance is friction * scale * (0.35 * |v| / (friction * scale)) raised to about 1.736; a
     * velocity of 0 gives log 0 = -infinity and so a distance of 0.
     */
    private double splineFlingDistance(double velocity) {
        final double l = computeLogVelocity(velocity);
        final double decelMinusOne = decelerationRatio - 1.0;
        float density = ViewConfiguration.getScrollFriction();
        return density * flingFrictionScale * Math.exp(decelerationRatio / decelMinusOne * l);
    }

    private double computeLogVelocity(double velocity) {
        return Math.log(Math.abs(velocity) * 0.35f / (ViewConfiguration.getScrollFriction() * flingFrictionScale));
    }

    @Nullable
    private View findChildAtCenter(int centerScreen) {
        // Children are walked left to right, and the first whose centre is at or right of the
        // given x is returned; the result is null when every centre lies left of it.
        int position = 0;
        View snapView = getChildAt(position);
        while (snapView != null) {
            int halfChild = snapView.getWidth() / 2;
            int childCenter = snapView.getLeft() + halfChild;

            if (childCenter < centerScreen) {
                position += 1;
                snapView = getChildAt(position);
            } else {
                break;
            }
        }

        return snapView;
    }

    @Override
    public int findFirstCompletelyVisibleItemPosition() {
        // Like the other overrides below, this goes through findBoundaryChild, so
        // non-ConstraintLayout children are skipped and -1 means none matched.
        final View snapView = findBoundaryChild(true, true);
        return snapView == null ? -1 : getPosition(snapView);
    }

    @Override
    public int findFirstVisibleItemPosition() {
        final View snapView = findBoundaryChild(true, false);
        return snapView == null ? -1 : getPosition(snapView);
    }

    @Override
    public int findLastVisibleItemPosition() {
        final View snapView = findBoundaryChild(false, false);
        return snapView == null ? -1 : getPosition(snapView);
    }

    public int getLastCompletelyVisiblePosition() {
        final View snapView = findBoundaryChild(false, true);
        return snapView == null ? -1 : getPosition(snapView);
    }

    public int getCurrentSnapPosition() {
        // Returns 0 for an empty list; with no child at the centre it falls back to the last
        // visible position, which may be -1.
        if (getChildCount() == 0) {
            return 0;
        } else {
            final View snapView = findChildAtCenter(getWidth() / 2);
            return snapView != null ? getPosition(snapView) : findLastVisibleItemPosition();

        }
    }

    public int findTargetSnapPosition(int velocityX, int velocityY) {
        if (getChildCount() == 0) {
            return 0;
        } else {
            final View snapView = findChildAtCenter(getWidth() / 2);

            if (snapView != null) {
                return computeSnapPosition(velocityX, snapView.getLeft(),
                        snapView.getWidth(), getPosition(snapView));
            } else {
                // With no child at or past the centre, the last attached child is used as the
                // reference.
                final View lastSnapView = getChildAt(getChildCount() - 1);
                return computeSnapPosition(velocityX, lastSnapView.getLeft(),
                        lastSnapView.getWidth(), getPosition(lastSnapView));
            }

        }
    }

    private int getSnapBias() {
        return 1;
    }

    private int computeSnapPosition(int velocityX, int snapLeft, int snapViewWidth, int snapPosition) {
        // Example: snapPosition 5, width 200 and distance 500 give 5 + 2.5 + 1 = 8.5, truncated to
        // 8; the same fling to the left gives 5 - 2.5 + 1 = 3.5, truncated to 3.
        final int direction = velocityX < 0 ? -1 : 1;
        double distance = splineFlingDistance(Math.sqrt((velocityX * velocityX)));
        int targetPosition;
        if (direction < 0) {
            // Clamped at 0 before truncation, so a long left fling never returns a negative
            // position.
            targetPosition = (int) Math.max(snapPosition + (-distance / snapViewWidth) + getSnapBias(), 0);
        } else {
            targetPosition = (int) (snapPosition + (distance / snapViewWidth) + getSnapBias());
        }
        return targetPosition;
    }

    private View findBoundaryChild(boolean fromBegining, boolean isCompletelyVisible) {
        // Scans from the first or last child towards the other end and returns the first
        // ConstraintLayout child that passes isChildInRange.
        int i = fromBegining ? 0 : getChildCount() - 1;
        View snapView = getChildAt(i);
        while (snapView != null) {
            if (snapView instanceof ConstraintLayout && isChildInRange(snapView, fromBegining, isCompletelyVisible)) {
                return snapView;
            } else if (fromBegining) {
                i += 1;
            } else {
                i -= 1;
            }
            snapView = getChildAt(i);
        }
        return null;
    }

    private boolean isChildInRange(View snapView, boolean fromBegining, boolean isCompletelyVisible) {
        if (isCompletelyVisible) {
            if (fromBegining) {
                // Both directions use the same test: the whole child must sit between the left and
                // right padding.
                return snapView.getLeft() >= getPaddingLeft() &&
                        snapView.getRight() <= getWidth() - getPaddingRight();
            } else {
                return snapView.getLeft() >= getPaddingLeft() &&
                        snapView.getRight() <= getWidth() - getPaddingRight();
            }
        } else {
            if (fromBegining) {
                // Partly visible means some edge lies past the padding on the side the scan starts
                // from.
                return snapView.getLeft() > getPaddingLeft() ||
                        snapView.getRight() > getPaddingLeft();
            } else {
                return snapView.getLeft() < getWidth() - getPaddingRight() ||
                        snapView.getRight() < getWidth() - getPaddingRight();
            }
        }
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        // The scroller slows the scroll down and lines the target's left edge up with the list's
        // horizontal middle.
        RecyclerView.SmoothScroller smoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {

            @Override protected int getHorizontalSnapPreference() {
                // -1 is SNAP_TO_START in LinearSmoothScroller, so calculateDtToFit lines up the
                // view's start with the box start.
                return -1;
            }

            @Override protected int getVerticalSnapPreference() {
                return -1;
            }

            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // More time per pixel, so the scroll runs 1.5 times slower than the default.
                return super.calculateSpeedPerPixel(displayMetrics) * 1.5f;
            }

            @Nullable
            @Override
            public PointF computeScrollVectorForPosition(int targetPosition) {
                return SnappyLinearLayoutManager.this.computeScrollVectorForPosition(targetPosition);
            }

            /**
             * Return the number of pixels needed to bring the start of this View to the horizontal middle of the list
             */
            @Override
            public int calculateDxToMakeVisible(View targetView, int snapPreference) {
                final RecyclerView.LayoutManager layoutManager = getLayoutManager();
                if (!layoutManager.canScrollHorizontally()) {
                    return 0;
                }
                final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) targetView.getLayoutParams();
                // The box starts and ends at half the width; example: width 1080, decorated left
                // 900 and margin 0 give dx = 540 - 900 = -360.
                return calculateDtToFit(layoutManager.getDecoratedLeft(targetView) - params.leftMargin, layoutManager.getDecoratedRight(targetView) +
                        params.rightMargin, layoutManager.getWidth() / 2, layoutManager.getWidth() / 2, snapPreference);
            }
        };

        smoothScroller.setTargetPosition(position);

        startSmoothScroll(smoothScroller);
    }
}
