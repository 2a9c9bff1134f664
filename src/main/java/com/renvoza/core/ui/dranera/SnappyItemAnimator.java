/*
 * Queues add, remove and move requests from RecyclerView in pending lists and plays them in
 * runPendingAnimations: removals fade and shrink at once, moves start after the remove duration,
 * and additions start after the remove and move durations. Each started animation stays in a list
 * until its end listener reports it finished, and dispatchIfFinished signals the end of the whole
 * batch once isRunning finds those lists and the delayed batches empty. Changes are reported
 * finished without animating. Added and moved views are first offset by a translation that the
 * later animation brings back to zero, and track holders also get updateCoverAnimation calls while
 * the list is not past its midpoint. endAnimation and endAnimations cut any of this short and
 * restore view properties.
 */
package com.renvoza.core.ui.dranera;

import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorCompat;
import androidx.core.view.ViewPropertyAnimatorListener;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.renvoza.core.ui.dranera.track.DraneraCoverLayout;
import com.renvoza.core.ui.dranera.track.TrackViewHolder;

import java.util.ArrayList;

public class SnappyItemAnimator extends SimpleItemAnimator {
    /**
     * Holds one queued move so runPendingAnimations can replay it later; the left and top fields
     * carry the x and y values that animateMove received.
     */
    private static class ChangeInfo {
        public RecyclerView.ViewHolder oldHolder;
        public int fromLeft;
        public int fromTop;
        public int toLeft;
        public int toTop;

        private ChangeInfo(RecyclerView.ViewHolder oldHolder, int fromLeft, int fromTop, int toLeft, int toTop) {
            this.oldHolder = oldHolder;
            this.fromLeft = fromLeft;
            this.fromTop = fromTop;
            this.toLeft = toLeft;
            this.toTop = toTop;
        }
    }

    /**
     * Filled by the animate* calls and drained by runPendingAnimations; isRunning does not look at
     * these three lists.
     */
    private ArrayList<RecyclerView.ViewHolder> pendingRemovals = new ArrayList<>();
    private ArrayList<RecyclerView.ViewHolder> pendingAdditions = new ArrayList<>();
    private ArrayList<ChangeInfo> pendingMoves = new ArrayList<>();

    /**
     * Batches taken from the pending lists that wait for a delayed start; isRunning counts them,
     * so the batch is not reported finished during the delay.
     */
    private ArrayList<RecyclerView.ViewHolder> addsInProgress = new ArrayList<>();
    private ArrayList<ChangeInfo> movesInProgress = new ArrayList<>();

    /**
     * Holders whose property animation has started; each leaves its list in its end listener, in
     * endAnimation or in endAnimations.
     */
    protected ArrayList<RecyclerView.ViewHolder> addAnimations = new ArrayList<>();
    protected ArrayList<RecyclerView.ViewHolder> moveAnimations = new ArrayList<>();
    protected ArrayList<RecyclerView.ViewHolder> removeAnimations = new ArrayList<>();

    protected SnappyRecyclerView recyclerView;
    protected DraneraCoverLayout adapter;
    /**
     * When true, the next removal skips the fade; animateRemoveAnimation sets it back to false
     * after that one removal.
     */
    private boolean dispatchImmediately;

    public SnappyItemAnimator(SnappyRecyclerView recyclerView, DraneraCoverLayout adapter) {
        this.recyclerView = recyclerView;
        this.adapter = adapter;

        // RecyclerView then routes item changes through animateChange, which finishes them at
        // once.
        setSupportsChangeAnimations(true);
    }

    private int getChildPosition(RecyclerView.ViewHolder holder) {
        // Layout position from the layout manager, used only to size the add offset; the holder's
        // view must be a child of that manager.
        return recyclerView.getLayoutManager().getPosition(holder.itemView);
    }

    @Override
    public void endAnimation(RecyclerView.ViewHolder item) {
        final View view = item.itemView;

        ViewCompat.animate(view).cancel();

        // Walks backward because entries are removed by index inside the loop, and one holder may
        // have more than one queued move.
        for (int index = pendingMoves.size() - 1; index >= 0; index--) {
            if (pendingMoves.get(index).oldHolder == item) {
                view.setTranslationY(0);
                view.setTranslationX(0);
                dispatchMoveFinished(item);
                pendingMoves.remove(index);
            }
        }
        if (pendingRemovals.contains(item)) {
            dispatchRemoveFinished(item);
            pendingRemovals.remove(item);
        }
        if (pendingAdditions.contains(item)) {
            view.setAlpha(1);

            dispatchAddFinished(item);
            pendingAdditions.remove(item);
        }

        if (moveAnimations.contains(item)) {
            view.setTranslationY(0);
            view.setTranslationX(0);
            dispatchMoveFinished(item);
            moveAnimations.remove(item);
        }
        if (removeAnimations.contains(item)) {
            view.setAlpha(1);
            dispatchRemoveFinished(item);
            removeAnimations.remove(item);
        }
        if (addAnimations.contains(item)) {
            view.setAlpha(1);
            dispatchAddFinished(item);
            addAnimations.remove(item);
        }

        dispatchIfFinished();
    }

    @Override
    public boolean animateAdd(RecyclerView.ViewHolder item) {
        // Cover adjustments apply only to track holders, and only while the list has not scrolled
        // past its midpoint.
        if (!recyclerView.isPastMidpoint() && item instanceof TrackViewHolder) {
            // A holder inserted at adapter position getDataSize() flattens the child one layout
            // position before it, undoing any translation and rotation left by a start-cover drag.
            if (item.getAdapterPosition() == adapter.getDataSize()) {
                View lastItem = recyclerView.getChildAtPosition(item.getLayoutPosition() - 1);
                if (lastItem != null) {
                    lastItem.setTranslationX(0);
                    lastItem.setRotation(0);
                }
            }
            // Covers the last three adapter positions; with getItemCount() of 10, holders at
            // positions 7, 8 and 9 get updateCoverAnimation(1, item).
            if (item.getAdapterPosition() >= adapter.getItemCount() -3) {
                adapter.updateCoverAnimation(1, item);
            }
        }
        // Returning true makes RecyclerView call runPendingAnimations, where the queued add is
        // started.
        offsetToPosition(item);
        pendingAdditions.add(item);
        return true;
    }

    @Override
    public boolean animateRemove(RecyclerView.ViewHolder item) {
        // Cancels any running animation on the holder through endAnimation before the removal is
        // queued.
        if (dispatchImmediately) {
            endAnimation(item);
        }

        pendingRemovals.add(item);
        return true;
    }

    /**
     * Animates translation, alpha and scale toward their resting values of 0, 1, 1 and 1; the
     * holder counts as running until the end listener fires.
     */
    protected void animateAddAnimation(final RecyclerView.ViewHolder holder) {
        final View view = holder.itemView;

        ViewCompat.animate(view).cancel();
        ViewPropertyAnimatorCompat vpa = ViewCompat.animate(view);

        vpa.translationY(0);
        vpa.alpha(1);
        vpa.scaleX(1);
        vpa.scaleY(1);
        vpa.setDuration(getAddDuration());
        vpa.setListener(new ViewPropertyListenerAdapter() {
            @Override
            public void onAnimationStart(View view) {
                // Sets the same end values directly when the animation starts.
                view.setTranslationY(0);
                view.setAlpha(1);
                view.setScaleX(1);
                view.setScaleY(1);
            }

            @Override
            public void onAnimationEnd(View v) {
                // Order matters: the holder is reported and removed from addAnimations before
                // dispatchIfFinished checks isRunning.
                dispatchAddFinished(holder);
                addAnimations.remove(holder);
                dispatchIfFinished();
            }
        });
        vpa.start();
        addAnimations.add(holder);
    }

    /**
     * Shifts the view up one pixel per layout position, so a holder at position 4 starts at
     * translationY -4 and animateAddAnimation brings it back to 0.
     */
    protected void offsetToPosition(RecyclerView.ViewHolder holder) {
        int position = getChildPosition(holder);
        holder.itemView.setTranslationY((float) -position);
    }

    public void setDispatchImmediately(boolean dispatchImmediately) {
        this.dispatchImmediately = dispatchImmediately;
    }

    @Override
    public boolean animateChange(RecyclerView.ViewHolder oldHolder, RecyclerView.ViewHolder newHolder, int fromLeft, int fromTop, int toLeft, int toTop) {
        // Changes are not animated: both holders are reported finished at once, so the list
        // detaches the old one and can recycle them.
        dispatchChangeFinished(oldHolder, true);
        // The new holder is reported only when it is a different object, so one holder is never
        // dispatched twice.
        if (newHolder != null && newHolder != oldHolder) {
            dispatchChangeFinished(newHolder, false);
        }
        // False tells RecyclerView that nothing was queued for runPendingAnimations.
        return false;
    }

    @Override
    public boolean animateMove(RecyclerView.ViewHolder item, int fromX, int fromY, int toX, int toY) {
        final View view = item.itemView;

        int deltaX = toX - fromX;
        int deltaY = toY - fromY;

        // A move with no displacement is reported finished at once and returns false, so nothing
        // is queued.
        if (deltaX == 0 && deltaY == 0) {
            dispatchMoveFinished(item);
            return false;
        }

        // Cover updates apply only when the target x is not more than one view width past the left
        // edge and the list is not past its midpoint.
        if (toX >= -view.getWidth() && !recyclerView.isPastMidpoint() && item instanceof TrackViewHolder) {
            adapter.updateCoverAnimation(1, item);
        }


        // Puts the view back where it was drawn before layout: from x 300 to x 100 gives deltaX
        // -200 and translationX 200, which animateMoveAnimation later takes to 0.
        if (deltaX != 0) {
            view.setTranslationX(-deltaX);
        }

        if (deltaY != 0) {
            view.setTranslationY(-deltaY);
        }

        // Queued until runPendingAnimations; the holder is not counted as running until then.
        pendingMoves.add(new ChangeInfo(item, fromX, fromY, toX, toY));
        return true;
    }

    protected void animateRemoveAnimation(final RecyclerView.ViewHolder holder) {
        final View view = holder.itemView;

        // The normal path fades and shrinks the view to zero; the other path finishes the removal
        // at once for a single immediate removal.
        if (!dispatchImmediately) {
            ViewCompat.animate(view).cancel();
            ViewPropertyAnimatorCompat vpa = ViewCompat.animate(view);

            vpa.setDuration(getRemoveDuration());
            vpa.alpha(0);
            vpa.scaleX(0);
            vpa.scaleY(0);
            vpa.setListener(new ViewPropertyListenerAdapter() {
                @Override
                public void onAnimationEnd(View view) {
                    dispatchRemoveFinished(holder);
                    removeAnimations.remove(holder);
                    dispatchIfFinished();
                    // Alpha and scale are restored after the end callbacks, so a recycled view is
                    // not left invisible.
                    view.setAlpha(1);
                    view.setScaleX(1);
                    view.setScaleY(1);
                }
            });
            vpa.start();
            removeAnimations.add(holder);
        } else {
            // Clears the flag so only this one removal skips the fade.
            dispatchImmediately = false;
            view.setAlpha(1);
            view.setScaleX(1);
            view.setScaleY(1);

            dispatchRemoveFinished(holder);
            dispatchIfFinished();
        }


    }

    /**
     * Called after every finished holder; the batch-finished signal goes out only when no running
     * or delayed list has entries left.
     */
    protected void dispatchIfFinished() {
        if (!isRunning()) {
            dispatchAnimationsFinished();
        }
    }

    @Override
    public void runPendingAnimations() {
        // Read before any list is cleared, since the delays below depend on which kinds were
        // queued.
        boolean removalsPending = !pendingRemovals.isEmpty();
        boolean movesPending = !pendingMoves.isEmpty();
        boolean additionsPending = !pendingAdditions.isEmpty();

        if (!removalsPending && !movesPending && !additionsPending) {
            return; // nothing to animate
        }

        // Removals start at once with no delay.
        for (RecyclerView.ViewHolder holder : pendingRemovals) {
            animateRemoveAnimation(holder);
        }
        pendingRemovals.clear();

        // Moves are copied into movesInProgress so new animateMove calls can queue again while
        // this batch waits.
        if (movesPending) {
            movesInProgress.addAll(pendingMoves);
            pendingMoves.clear();
            Runnable moveRunnable = new Runnable() {
                @Override
                public void run() {
                    for (ChangeInfo change : movesInProgress) {
                        animateMoveAnimation(change.oldHolder, change.fromLeft, change.fromTop,
                                change.toLeft, change.toTop);
                    }
                    movesInProgress.clear();
                }
            };

            // With removals pending, moves start after the remove duration, posted on the first
            // moving view.
            if (removalsPending) {
                final View view = movesInProgress.get(0).oldHolder.itemView;
                ViewCompat.postOnAnimationDelayed(view, moveRunnable, getRemoveDuration());
            } else {
                moveRunnable.run();
            }
        }

        // Additions wait for everything else: with a remove duration of 120 ms and a move duration
        // of 250 ms, adds start 370 ms later, or 120 ms later if no moves were queued.
        if (additionsPending) {
            addsInProgress.addAll(pendingAdditions);
            pendingAdditions.clear();
            Runnable adderRunnable = new Runnable() {
                @Override
                public void run() {
                    for (RecyclerView.ViewHolder holder : addsInProgress) {
                        animateAddAnimation(holder);
                    }
                    addsInProgress.clear();

                }
            };
            if (!removalsPending && !movesPending) {
                adderRunnable.run();
            } else {
                long removeDuration = removalsPending ? getRemoveDuration() : 0;
                long moveDuration = movesPending ? getMoveDuration() : 0;
                long totalDelay = removeDuration + moveDuration;
                final View view = addsInProgress.get(0).itemView;
                ViewCompat.postOnAnimationDelayed(view, adderRunnable, totalDelay);
            }
        }
    }

    /**
     * Cancels any running animation, then animates only the axes that changed back to translation
     * 0; the holder counts as running until the end listener fires.
     */
    protected void animateMoveAnimation(final RecyclerView.ViewHolder holder, int fromLeft, int fromTop, int toLeft, int toTop) {
        final View view = holder.itemView;
        final int deltaX = toLeft - fromLeft;
        final int deltaY = toTop - fromTop;

        ViewCompat.animate(view).cancel();

        if (deltaX != 0) {
            ViewCompat.animate(view).translationX(0);
        }
        if (deltaY != 0) {
            ViewCompat.animate(view).translationY(0);
        }

        ViewPropertyAnimatorCompat vpa = ViewCompat.animate(view);

        vpa.setDuration(getMoveDuration());
        vpa.setListener(new ViewPropertyListenerAdapter() {
            @Override
            public void onAnimationStart(View view) {
                // Sets the moved axes to their end value of 0 when the animation starts.
                if (deltaX != 0) {
                    view.setTranslationX(0);
                }
                if (deltaY != 0) {
                    view.setTranslationY(0);
                }
            }

            @Override
            public void onAnimationEnd(View view) {
                // Reports the move, drops it from moveAnimations and then checks whether the whole
                // batch is done.
                dispatchMoveFinished(holder);
                moveAnimations.remove(holder);
                dispatchIfFinished();
            }
        });
        vpa.start();
        moveAnimations.add(holder);
    }

    @Override
    public boolean isRunning() {
        // Counts started animations and delayed batches but not the pending lists, so a batch
        // queued but not yet run reads as idle.
        return !moveAnimations.isEmpty() || !removeAnimations.isEmpty() || !addAnimations.isEmpty() || ! movesInProgress.isEmpty() || !addsInProgress.isEmpty();
    }

    /**
     * No-op base listener so each use overrides only the callbacks it needs.
     */
    protected static class ViewPropertyListenerAdapter implements ViewPropertyAnimatorListener {
        @Override
        public void onAnimationStart(View view) {

        }

        @Override
        public void onAnimationEnd(View view) {

        }

        @Override
        public void onAnimationCancel(View view) {

        }
    }

    @Override
    public void endAnimations() {
        // Queued work is finished first, restoring the offsets that animateMove and animateAdd
        // applied; each loop walks backward because it removes as it goes.
        int count = pendingMoves.size();
        for (int i = count - 1; i >= 0; i--) {
            ChangeInfo item = pendingMoves.get(i);
            final View view = item.oldHolder.itemView;
            ViewCompat.animate(view).cancel();
            view.setTranslationY(0);
            view.setTranslationX(0);
            dispatchMoveFinished(item.oldHolder);
            pendingMoves.remove(item);
        }

        count = pendingRemovals.size();
        for (int i = count - 1; i >= 0; i--) {
            RecyclerView.ViewHolder holder = pendingRemovals.get(i);
            dispatchRemoveFinished(holder);
            pendingRemovals.remove(holder);
        }

        count = pendingAdditions.size();
        for (int i = count - 1; i >= 0; i--) {
            RecyclerView.ViewHolder item = pendingAdditions.get(i);
            item.itemView.setTranslationY(0);
            item.itemView.setAlpha(1);
            dispatchAddFinished(item);
            pendingAdditions.remove(item);
        }

        // If only queued work existed, the method returns here without sending the batch-finished
        // signal.
        if (!isRunning()) {
            return;
        }

        count = moveAnimations.size();
        for (int i = count - 1; i >= 0; i--) {
            RecyclerView.ViewHolder item = moveAnimations.get(i);
            final View view = item.itemView;
            ViewCompat.animate(view).cancel();
            view.setTranslationY(0);
            view.setTranslationX(0);
            dispatchMoveFinished(item);
            moveAnimations.remove(item);
        }

        count = removeAnimations.size();
        for (int i = count - 1; i >= 0; i--) {
            RecyclerView.ViewHolder item = removeAnimations.get(i);
            final View view = item.itemView;
            ViewCompat.animate(view).cancel();
            view.setAlpha(1);
            dispatchRemoveFinished(item);
            removeAnimations.remove(item);
        }

        count = addAnimations.size();
        for (int i = count - 1; i >= 0; i--) {
            RecyclerView.ViewHolder item = addAnimations.get(i);
            final View view = item.itemView;
            ViewCompat.animate(view).cancel();
            view.setAlpha(1);
            dispatchAddFinished(item);
            addAnimations.remove(item);
        }

        // Moves and additions still waiting for their delayed start are finished in place too.
        for (ChangeInfo change : movesInProgress) {
            final View view = change.oldHolder.itemView;
            view.setTranslationY(0);
            view.setTranslationX(0);
            dispatchMoveFinished(change.oldHolder);
        }
        movesInProgress.clear();
        for (RecyclerView.ViewHolder item : addsInProgress) {
            item.itemView.setTranslationY(0);
            item.itemView.setAlpha(1);
            dispatchAddFinished(item);
        }
        addsInProgress.clear();
        // Sent once after every list is empty.
        dispatchAnimationsFinished();
    }
}
