/*
 * Library fragment that shows its pages in a ViewPager with a PagerSlidingTabStrip. An optional
 * ClippingHeader slides header views out of the way as the current page's list scrolls. Subclasses
 * set tabStrip, viewPager and pagerAdapter before onViewCreated binds them, and list and page
 * events are forwarded to clippingHeader when one is set. onPause stores the current page, that
 * page's list state and its saved position in the StateHolder singleton, and onResume reads them
 * back. Any page swipe also ends the selection mode and tells a DeckActions host about the turn.
 */
package com.renvoza.core.fragments;

import android.animation.ObjectAnimator;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.ui.callbacks.DeckActions;
import app.ui.callbacks.ScrollListener;
import app.util2.StateHolder;

import com.astuetz.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

public abstract class PagerMusicSourceLibraryFragment extends MusicSourceLibraryFragment implements ViewPager.OnPageChangeListener, ScrollListener {

    protected PagerSlidingTabStrip tabStrip;
    protected ViewPager viewPager;
    protected float pageOffset;
    /**
     * Updated in onPageSelected, used to find the visible page's fragment, and persisted across
     * pause and resume.
     */
    protected int currentPage = 0;
    /** Moves the header views along with the scrolling of the lists */
    protected ClippingHeader clippingHeader;
    protected PagerAdapter pagerAdapter;

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount, int scrollDifference, Object scroller) {
        // List scroll events reach the header only when a subclass has created one.
        if (clippingHeader != null) {
            clippingHeader.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    /**
     * Returns null unless the adapter is a FragmentPagerAdapter and its item at currentPage is a
     * ScrollingFragment.
     */
    protected ScrollingFragment getCurrentScrollingFragment() {
        if (viewPager == null || !(viewPager.getAdapter() instanceof FragmentPagerAdapter)) {
            return null;
        }
        Fragment fragmentPage =
                ((FragmentPagerAdapter) viewPager.getAdapter()).getItem(currentPage);
        if (!(fragmentPage instanceof ScrollingFragment)) {
            return null;
        }
        return (ScrollingFragment) fragmentPage;
    }

    @Override
    public void onViewCreated(View view, android.os.Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The pages build the adapter in onCreateView; it is bound to the pager here.
        setupViewPager();
    }

    protected void setupViewPager() {
        // All three of tabStrip, viewPager and pagerAdapter must already be set when this runs.
        viewPager.setAdapter(pagerAdapter);
        tabStrip.setViewPager(viewPager);
        viewPager.setCurrentItem(currentPage);
        // Page events reach onPageSelected and the other page callbacks through the tab strip's
        // listener.
        tabStrip.setOnPageChangeListener(this);
    }

    protected void restorePagerState() {
        // StateHolder is one shared instance, so the values come from whichever pager fragment
        // saved them last.
        currentPage = StateHolder.getInstance().getPosition();
        // For example, a stored page 4 with a 3-page adapter falls back to page 0.
        if (currentPage >= pagerAdapter.getCount()) {
            currentPage = 0;
        }
        viewPager.setCurrentItem(currentPage);
        ScrollingFragment fragment = getCurrentScrollingFragment();
        if (fragment != null) {
            fragment.setSavedListState(StateHolder.getInstance().getSavedState());
            // The pending code is handed back to the fragment as its saved list position.
            fragment.setSavedPosition(StateHolder.getInstance().getPendingCode());
        }
    }

    protected void savePagerState() {
        StateHolder.getInstance().setPosition(currentPage);
        ScrollingFragment fragment = getCurrentScrollingFragment();
        if (fragment != null) {
            // If the page's list view does not exist yet, only its list state is skipped; its
            // saved position is still stored.
            ListView listView = fragment.getListView();
            if (listView != null) {
                StateHolder.getInstance().setSavedState(listView.onSaveInstanceState());
            }
            StateHolder.getInstance().setPendingCode(fragment.getSavedPosition());
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (clippingHeader != null) {
            clippingHeader.onPageScrollStateChanged(state);
        }
    }

    @Override
    public void onPageScrolled(int position, float offset, int offsetPixels) {
        if (clippingHeader != null) {
            clippingHeader.onPageScrolled(position, offset, offsetPixels);
        }
        // A swipe ends any active selection: onPadReleased hides the selection toolbar and
        // notifies the listener.
        if (selectionListener != null) {
            onPadReleased();
        }
        if (getActivity() instanceof DeckActions) {
            ((DeckActions)getActivity()).onDeckTurn();
        }
    }

    @Override
    public void onPageSelected(int page) {
        currentPage = page;
        if (clippingHeader != null) {
            clippingHeader.onPageSelected(page);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with restorePagerState in onResume.
        savePagerState();
    }

    @Override
    public void onResume() {
        super.onResume();
        restorePagerState();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (clippingHeader != null) {
            clippingHeader.onScrollStateChanged(view, scrollState);
        }
    }

    /** Translates the registered header views along with the list scrolling, and uses an ObjectAnimator
     * to settle them once the scrolling stops or the page changes. */
    public static class ClippingHeader implements AbsListView.OnScrollListener, ViewPager.OnPageChangeListener {
        /** States */
        private static final int STATE_FREE = 1;
        /**
         * The header follows the finger while clipping. In the free state the translation is 0,
         * and in the clipped state it is headerHeight.
         */
        private static final int STATE_CLIPPING = 2;
        private static final int STATE_CLIPPED = 3;

        private final int headerHeight;
        private final ObjectAnimator scrollAnimator;

        private int state;
        /**
         * The last scroll step larger than 1 pixel. Its sign decides whether settleScroll shows or
         * hides the header.
         */
        private int lastScrollDelta;
        private int translation;
        /**
         * Top offset of the first visible child at the previous scroll event, used to compute each
         * step's delta.
         */
        private int lastTop;
        /**
         * Starts at -1 so the first scroll event only records a baseline.
         */
        private int lastFirstVisible;

        /** Views whose translationY is updated along with the header */
        private final List<View> clippedViews;

        public ClippingHeader(int headerHeight) {
            this.headerHeight = headerHeight;
            clippedViews = new ArrayList<View>();
            state = STATE_FREE;
            translation = 0;
            lastTop = 0;
            lastFirstVisible = -1;
            // The animator calls the public setCurrentScroll through the property name "currentScroll".
            scrollAnimator = ObjectAnimator.ofInt(this, "currentScroll", 0);
        }

        /**
         * Called when a swipe starts while the header is hidden. It resets tracking so the next
         * scroll takes a fresh baseline, then animates the header back to 0.
         */
        private void restartAnimation() {
            state = STATE_FREE;
            lastTop = 0;
            lastFirstVisible = -1;
            scrollAnimator.cancel();
            scrollAnimator.setIntValues(translation, 0);
            scrollAnimator.start();
        }

        /**
         * Only a half-moved header is settled. For example, a last delta of +5 animates to 0 in
         * the free state; -5, or 0 before any step was recorded, animates to headerHeight in the
         * clipped state.
         */
        private void settleScroll() {
            if (state != STATE_CLIPPING) {
                return;
            }
            int targetTranslation;

            if (lastScrollDelta > 0) {
                state = STATE_FREE;
                targetTranslation = 0;
            } else {
                state = STATE_CLIPPED;
                targetTranslation = headerHeight;
            }

            scrollAnimator.cancel();
            scrollAnimator.setIntValues(translation, targetTranslation);
            scrollAnimator.start();
        }

        /**
         * Target of scrollAnimator; each animated value moves every registered view.
         */
        public void setCurrentScroll(int scrollY) {
            translation = scrollY;
            applyTranslation();
        }

        public void addClippedView(View view) {
            // Adding a view twice has no effect.
            if (!clippedViews.contains(view)) {
                clippedViews.add(view);
            }
        }

        @Override
        public void onPageScrolled(int position, float offset, int offsetPixels) {
            if (state == STATE_CLIPPED) {
                restartAnimation();
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) { }

        @Override
        public void onPageSelected(int position) {
            settleScroll();
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // An empty list has no child to measure, so nothing changes.
            if (view.getChildAt(0) == null) {
                return;
            }
            updateScroll(view, firstVisibleItem);
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // Settling waits until the list stops scrolling.
            if (scrollState == SCROLL_STATE_IDLE) {
                settleScroll();
            }
        }

        private void updateScroll(AbsListView view, int firstVisibleItem) {
            // Position of the first child's top edge inside the list's padding.
            int top = view.getChildAt(0).getTop() - view.getPaddingTop();
            // A new first item means a different child is measured, so its top is stored as the
            // baseline without computing a delta.
            if (lastFirstVisible != firstVisibleItem) {
                lastFirstVisible = firstVisibleItem;
                lastTop = top;
            } else {
                int delta = top - lastTop;
                // Steps of 1 pixel still move the header but do not change the settle direction.
                if (Math.abs(delta) > 1) {
                    lastScrollDelta = delta;
                }
                lastTop = top;
                switch (state) {
                    case STATE_FREE:
                        // FREE STATE
                        if (delta < 0) {
                            // The step that starts clipping is not applied; translation begins at
                            // 0 and follows from the next step.
                            state = STATE_CLIPPING;
                            translation = 0;
                        }
                        break;
                    case STATE_CLIPPING:
                        // CLIPPING STATE
                        translation += delta;
                        // headerHeight is negative (the callers pass minus the header's height),
                        // so the header follows the finger from 0 down to headerHeight.
                        if (translation > 0) {
                            state = STATE_FREE;
                            translation = 0;
                        } else if (translation < headerHeight) {
                            state = STATE_CLIPPED;
                            translation = headerHeight;
                        }
                        break;
                    case STATE_CLIPPED:
                        // CLIPPED STATE
                        if (delta > 0) {
                            state = STATE_CLIPPING;
                            translation = headerHeight;
                        }
                        break;
                    default:
                        // Only the three states above are ever assigned, so this is reached only
                        // for an unknown state.
                        throw new IllegalArgumentException("Not supported state. Found: " + state);
                }
            }
            // Runs on every measured scroll event, including baseline-only ones.
            applyTranslation();
        }

        private void applyTranslation() {
            for (View view : clippedViews) {
                view.setTranslationY(translation);
            }
        }
    }
}
