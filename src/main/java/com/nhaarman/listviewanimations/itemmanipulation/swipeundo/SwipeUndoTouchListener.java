package com.nhaarman.listviewanimations.itemmanipulation.swipeundo;

import android.view.View;
import android.view.ViewGroup;

import com.nhaarman.listviewanimations.itemmanipulation.swipedismiss.SwipeTouchListener;

import vendor.animation.core.AnimationListenerAdapter;
import vendor.animation.core.AnimatorGroup;
import vendor.animation.core.BaseAnimator;
import vendor.animation.core.PropertyAnimator;
import vendor.listanimation.core.util.AdapterViewUtil;
import vendor.listanimation.core.util.ListViewWrapper;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Touch listener that keeps a swiped item pending with its undo view shown, and dismisses it
 * when it is swiped again. Pending items can be restored with {@link #undo(View)}.
 */
public class SwipeUndoTouchListener extends SwipeTouchListener {

    /**
     * Positions swiped once whose undo view is showing, mapped to their views in pendingViews.
     * These are Collections, so remove(Integer) removes by value, not by index.
     */
    private final Collection<Integer> pendingPositions = new LinkedList<>();
    private final Map<Integer, View> pendingViews = new HashMap<>();
    /**
     * Dismissals collected until finalizeDismiss runs with nothing active.
     */
    private final List<Integer> dismissedPositions = new LinkedList<>();
    private final Collection<View> dismissedViews = new LinkedList<>();

    private final SwipeUndoCallback callback;

    /**
     * Creates a SwipeUndoTouchListener that is used to perform actions after the user swiped a list item.
     * @param absListView the wrapper of the list view.
     * @param callback the SwipeUndoCallback.
     */
    public SwipeUndoTouchListener(final ListViewWrapper absListView, final SwipeUndoCallback callback) {
        super(absListView, callback);
        this.callback = callback;
    }

    /**
     * Shows the primary view and hides the undo view.
     */
    private void showUndoView(final View dismissView) {
        callback.getPrimaryView(dismissView).setVisibility(View.VISIBLE);
        callback.getUndoView(dismissView).setVisibility(View.GONE);
    }

    /**
     * Hides the primary view, then shows the undo view and fades it in from fully transparent.
     */
    private void showContentView(final View dismissView) {
        callback.getPrimaryView(dismissView).setVisibility(View.GONE);
        View contentView = callback.getUndoView(dismissView);
        contentView.setVisibility(View.VISIBLE);
        PropertyAnimator.ofFloat(contentView, "alpha", 0, 1).start();
    }

    @Override
    protected void afterCancelSwipe(View view, int position) {
        // A cancelled swipe may have been the last active one, so queued dismissals are finished
        // here.
        finalizeDismiss();
    }

    @Override
    protected void afterViewFling(final View dismissView, final int dismissPosition) {
        // The first fling of a position makes it pending; a second fling of the same position
        // dismisses it.
        if (pendingPositions.contains(dismissPosition)) {
            pendingPositions.remove(dismissPosition);
            pendingViews.remove(dismissPosition);
            dismiss(dismissView, dismissPosition);
            showUndoView(dismissView);
        } else {
            pendingPositions.add(dismissPosition);
            pendingViews.put(dismissPosition, dismissView);
            callback.onUndoShown(dismissView, dismissPosition);
            showContentView(dismissView);
            restoreViewPresentation(dismissView);
        }
    }

    /**
     * Issues an undo on the specified view.
     * @param view the view to undo deletion for.
     */
    public void undo(final View view) {
        // The position is taken from the view's current place in the list.
        int position = AdapterViewUtil.getPositionForView(getListViewWrapper(), view);
        pendingPositions.remove(position);
        View untouchedView = callback.getPrimaryView(view);
        View undoView = callback.getUndoView(view);
        untouchedView.setVisibility(View.VISIBLE);

        PropertyAnimator contentAnimator = PropertyAnimator.ofFloat(undoView, "alpha", 1.0f, 0.0f);
        PropertyAnimator alphaAnimator = PropertyAnimator.ofFloat(untouchedView, "alpha", 0.0f, 1.0f);
        // Slides the primary view back from its full width to 0 while it fades in and the undo
        // view fades out.
        PropertyAnimator translateAnimator = PropertyAnimator.ofFloat(untouchedView, "translationX", untouchedView.getWidth(), 0.0f);

        AnimatorGroup animatorSet = new AnimatorGroup();
        animatorSet.playTogether(contentAnimator, alphaAnimator, translateAnimator);
        animatorSet.addListener(new UndoAnimatorListener(undoView));
        animatorSet.start();

        // Runs right away, before the animation ends.
        callback.onUndo(view, position);
    }

    @Override
    protected boolean willLeaveDataSetOnFling(final View dismissView, final int dismissPosition) {
        // Only a fling on an already pending position removes the item from the data set.
        return pendingPositions.contains(dismissPosition);
    }

    @Override
    protected void dismiss(View dismissView, int dismissPosition) {
        // View and position are recorded so finalizeDismiss can restore and report them together.
        super.dismiss(dismissView, dismissPosition);
        dismissedViews.add(dismissView);
        dismissedPositions.add(dismissPosition);
        callback.onDismiss(dismissView, dismissPosition);
    }

    /**
     * Dismisses all pending items in the ListView.
     */
    public void dismissPendingItems() {
        // Entries are not removed here; at finalizeDismiss, positions matching a dismissal drop
        // out of the pending set.
        for (int position : pendingPositions) {
            View view = pendingViews.get(position);
            dismiss(view, position);
        }
    }

    @Override
    protected void finalizeDismiss() {
        // Runs only when no dismiss animation and no swipe is active. Otherwise dismissals keep
        // accumulating and a later call finishes them all at once.
        if (getActiveDismissCount() == 0 && getActiveSwipeCount() == 0) {

            restoreViewPresentations(dismissedViews);
            notifyCallback(dismissedPositions);

            // Shift the pending positions past the dismissed ones
            Collection<Integer> adjustedPositions = PositionUtils.adjustPositions(pendingPositions, dismissedPositions);

            // Update the pending positions
            pendingPositions.clear();
            // Example: pending 2 and 5 with 3 dismissed become 2 and 4; a pending position that
            // was itself dismissed is dropped.
            pendingPositions.addAll(adjustedPositions);

            // Reset the fields
            dismissedViews.clear();
            dismissedPositions.clear();
        }
    }

    /**
     * @return whether there are non-dismissed items in the list.
     */
    public boolean hasPendingItems() {
        return !pendingPositions.isEmpty();
    }

    @Override
    protected void restoreViewPresentation(final View dismissView) {
        super.restoreViewPresentation(dismissView);
        ViewGroup.LayoutParams lp = dismissView.getLayoutParams();
        // Wrap content keeps the row sized to its shown view.
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dismissView.setLayoutParams(lp);
    }

    @Override
    protected void directDismiss(final int dismissPosition) {
        // Records a position with no view, so no view presentation is restored for it.
        dismissedPositions.add(dismissPosition);
        finalizeDismiss();
    }

    private class UndoAnimatorListener extends AnimationListenerAdapter {

        private final View view;

        UndoAnimatorListener(final View view) {
            this.view = view;
        }

        @Override
        public void onAnimationEnd(final BaseAnimator animation) {
            // Hides the undo view once it has faded out.
            view.setVisibility(View.GONE);

            // Finishes the dismissals once no dismiss or swipe is active
            finalizeDismiss();
        }
    }
}
