/*
 * A ViewPager that ignores all touch input, so pages change only through code. Its page
 * transformer turns the usual horizontal slide into a vertical one. When a private scroller field
 * can be replaced through reflection, every page change runs for a fixed short time. Both
 * constructors call initScroller, so each instance gets this setup.
 */
package com.renvoza.edjingexpert.ui.platine.mvc.pages.platines.fx;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

/**
 * Enleve le swipe du ViewPager
 */
public class NonSwipeableVerticalViewPager extends ViewPager {
    public NonSwipeableVerticalViewPager(Context context) {
        super(context);
        initScroller();
    }

    private void initScroller() {
        setPageTransformer(true, new VerticalPageTransformer());
        setOverScrollMode(View.OVER_SCROLL_NEVER);

        // Put new scroller (with custom duration) for ViewPager if possible
        try {
            // Looks up a ViewPager field named "j" through reflection and replaces it with
            // FixedSpeedScroller. If the lookup or the set fails, the exceptions below are
            // swallowed and the default scroller and its durations stay in place.
            Field scroller = ViewPager.class.getDeclaredField("j");
            scroller.setAccessible(true);
            Interpolator interpolator = new AccelerateDecelerateInterpolator();
            FixedSpeedScroller myOwnScroller = new FixedSpeedScroller(getContext(), interpolator);
            scroller.set(this, myOwnScroller);
        } catch (NoSuchFieldException e) {
            //too bad...
        } catch (IllegalArgumentException e) {
            //too bad...
        } catch (IllegalAccessException e) {
            //too bad...
        }
    }

    public NonSwipeableVerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        initScroller();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false here and in onTouchEvent means swipes never move the pager; only
        // programmatic page changes do.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }

    /**
     * Vitesse de transition
     */
    private class FixedSpeedScroller extends Scroller {
        // Fixed scroll duration, in ms
        private int scrollDuration = 150;


        public FixedSpeedScroller(Context context, Interpolator interpolator) {
            super(context, interpolator);
        }

        /**
         * Every scroll lasts scrollDuration (150 ms), whatever duration the caller requested.
         */
        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            // Ignore the requested duration and use the fixed one
            super.startScroll(startX, startY, dx, dy, scrollDuration);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy) {
            // Use the fixed duration
            super.startScroll(startX, startY, dx, dy, scrollDuration);
        }
    }

    /**
     * Page Transformer.
     */
    private class VerticalPageTransformer implements ViewPager.PageTransformer {
        @Override
        public void transformPage(View view, float position) {
            // Pages more than one page away from the current position are fully transparent.
            if (position < -1) {
                view.setAlpha(0);
            } else if (position <= 1) {

                view.setAlpha(1);
                // Multiplying the width by minus the position cancels the horizontal offset. For
                // example, at position 0.5 on a page 800 px high, translationY becomes 400, so the
                // page sits half its height below the viewport.
                view.setTranslationX(view.getWidth() * -position);

                float yPosition = position * view.getHeight();
                view.setTranslationY(yPosition);

            } else {
                view.setAlpha(0);
            }
        }
    }
}
