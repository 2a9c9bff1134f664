/*
 * Turns a single tap on a row of the list into a drag: a bitmap copy of the row floats above the
 * list while the real row is hidden. An AutoScroller loop posted to the list scrolls it each tick
 * and swaps the copy's row with a neighbour when the DropHandler says so. Swaps are reported to
 * the ReorderListener and adapter as they happen. The drag ends when an edge is reached with the
 * copy in the left half, or after 15 ticks without a swap; endDrag then reports the start and
 * final positions, plays the drop animation and removes the copy. The drag fields are shared by
 * the gesture callback, queued animation callbacks and the AutoScroller, and while a drag runs,
 * touches are not intercepted.
 */
package app.dranera.drag;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renvoza.core.ui.dranera.SnappyRecyclerView;
import com.renvoza.core.ui.dranera.track.DraneraCoverLayout;

class DraneraDragListener implements RecyclerView.OnItemTouchListener {
    private DraneraDragHelper.ReorderListener reorderListener;

    private GestureDetector.SimpleOnGestureListener gestureListener;
    private GestureDetector gestureDetector;
    private DropHandler dropHandler;
    private DragItemFilter itemFilter;
    private RecyclerView.Adapter adapter;

    /**
     * True from startDrag until endDrag; while set, onInterceptTouchEvent lets every touch
     * through.
     */
    private boolean dragging;

    private View draggedView;
    /**
     * Stable adapter id of the dragged item, compared by AutoScroller with the item at the
     * data-size position; reset to 0 by cleanup.
     */
    private long draggedItemId;
    private Bitmap dragBitmap;
    private SnappyRecyclerView recyclerView;
    private AutoScroller autoScroller;
    private final int scrollThreshold;

    /**
     * Coordinates of the last ACTION_DOWN; startDrag reads these rather than the position of the
     * tap-up event.
     */
    private int touchDownY = -1;
    private int touchDownX = -1;

    /**
     * currentPosition follows the dragged item as it swaps and targetPosition keeps where it
     * started; both are -1 outside a drag.
     */
    private int currentPosition = -1;
    private int targetPosition = -1;

    /**
     * Nearest positions before and after the dragged item whose items cannot be moved.
     */
    private int previousSlot;
    private int nextSlot;

    private AnimationQueue animator;

    private boolean enabled = true;

    public DraneraDragListener(
            SnappyRecyclerView recyclerView,
            RecyclerView.Adapter adapter,
            DraneraDragHelper.ReorderListener listener,
            DropHandler dropHandler,
            DragItemFilter itemFilter,
            DraneraDragHelper.SelectionListener selectionListener) {

        this.dropHandler = dropHandler;
        this.recyclerView = recyclerView;
        this.itemFilter = itemFilter;
        this.adapter = adapter;
        this.reorderListener = listener;
        this.selectionListener = selectionListener;
        this.dragging = false;

        final float maxScrollWidth = 300;
        // Per-tick scroll distance: 300 divided by display density, for example 150 at density 2
        // and 100 at density 3.
        scrollThreshold = (int) (maxScrollWidth / recyclerView.getResources().getDisplayMetrics().density);

        initGestureDetector();
        autoScroller = new AutoScroller();
        animator = new AnimationQueue(recyclerView, true);
        previousSlot = -1;
        nextSlot = -1;
    }

    /**
     * Returns 1 when the dragged item is at the left edge, 0 when it is at the right edge
     * and 2 otherwise
     */
    private int getEdgeState() {
        // With 12 items, position 1 gives 1 and position 10 gives 0, while positions 0 and 11 give
        // 2; with 3 items, both tests match position 1 and the left edge wins.
        if(currentPosition == 1) return 1;
        if(currentPosition == adapter.getItemCount() - 2) return 0;

        return 2;
    }

    private void initGestureDetector() {
        // Gesture detection
        gestureListener = new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // A single tap, not a long press, starts the drag; the result tells
                // onInterceptTouchEvent whether to take the gesture.
                return startDrag();
            }
        };
        gestureDetector = new GestureDetector(recyclerView.getContext(), gestureListener);
    }

    private boolean startDrag() {
        View child = recyclerView.findChildViewUnder(touchDownX, touchDownY);
        // Both positions start at the tapped item's layout position.
        targetPosition = recyclerView.getChildLayoutPosition(child);
        currentPosition = targetPosition;

        if(child == null) return false; // If not touching a valid view, don't allow starting to drag

        if (!itemFilter.isDraggable(currentPosition) || recyclerView.isOverscrolling()) {
            return false;
        } else if (currentPosition == adapter.getItemCount() - 2) {
            selectionListener.onItemSelected(targetPosition);
            selectionListener.onItemReleased();
            return true;
        }

        dragging = true;
        // The list's start and end animations stay off for the whole drag and are turned back on
        // at the end of endDrag.
        recyclerView.setDisableStartAndEndAnimation(true);

        selectionListener.onItemSelected(targetPosition);
        // Must follow the position assignment, since the bounds are found on each side of
        // currentPosition.
        computeSwapBounds();
        draggedView = createDragView(child);
        draggedItemId = adapter.getItemId(targetPosition);

        // child's left and top are in list coordinates, so the list's own left and top are added
        // to place the copy over it in the parent.
        draggedView.setX(child.getLeft() + recyclerView.getLeft());
        draggedView.setY(child.getTop() + recyclerView.getTop());

        // When the tapped row is the list's first child, the copy first slides to the x of the
        // view at position lm.G(), and autoscroll starts only when that slide ends; otherwise it
        // starts at once.
        if(child.equals(recyclerView.getChildAt(0))) {

            //Works only with linear layout manager
            LinearLayoutManager lm = (LinearLayoutManager) recyclerView.getLayoutManager();
            View nextTrack = getViewAtPosition(lm.G());

            if(nextTrack == null) {
                throw new IllegalStateException("The first item is null!");
            }

            ViewPropertyAnimator animator = draggedView.animate().x(nextTrack.getX());
            // animationId keeps this slide's id so the queue listener reacts only to it and not to
            // other queued animations.
            animationId = this.animator.enqueue(animator);

            // The listener is added to the queue once and reused by later drags; it reads the
            // animationId field, so it matches the latest such slide.
            if(animationListener == null) {
                animationListener = new AnimationQueue.AnimationListener() {
                    @Override
                    public void onStart(long id) {
                        // DO NOTHING
                    }

                    @Override
                    public void onCancel(long id) {
                        // DO NOTHING
                    }

                    @Override
                    public void onEnd(long id) {
                        if (animationId == id) {
                            trySwapWithNeighbor();
                            autoScroller.start(1);
                        }
                    }
                };

                this.animator.addListener(animationListener);
            }
        } else {
            autoScroller.start(1);
        }

        //Add the dragged view to the parent, right above the list
        ViewGroup.LayoutParams layoutParams =
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        int templateChildIndex = ((ViewGroup) recyclerView.getParent()).indexOfChild(recyclerView);
        ((ViewGroup) recyclerView.getParent()).addView(draggedView, templateChildIndex + 1, layoutParams);

        // The real row is hidden while its copy floats; animateSwap and the drop cleanup make rows
        // visible again.
        child.setVisibility(View.INVISIBLE);

        return true;
    }

    private long animationId;
    private AnimationQueue.AnimationListener animationListener;


    /**
     * Asks the DropHandler whether the copy should trade places with the previous, then the next
     * neighbour; previous is checked first and wins when both would match. A neighbour that is not
     * laid out is passed as null.
     */
    private boolean trySwapWithNeighbor() {
        int nextPosition = currentPosition + 1;
        int previousPosition = currentPosition - 1;

        View previousSibling = getViewAtPosition(previousPosition);
        View nextSibling = getViewAtPosition(nextPosition);

        if (dropHandler.shouldSwapWithPrevious(draggedView, previousSibling)) {

            // Swap with previous item
            animateSwap(previousSibling, currentPosition, previousPosition);
            return true;

        } else if (dropHandler.shouldSwapWithNext(draggedView, nextSibling)) {

            // Swap with next item
            animateSwap(nextSibling, currentPosition, nextPosition);
            return true;
        }

        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        // The drag itself is moved by AutoScroller, not by the finger, so during it the list
        // handles touches as usual.
        if(!enabled || dragging) return false;

        if (e.getAction() == MotionEvent.ACTION_DOWN) {
            touchDownX = (int) e.getX();
            touchDownY = (int) e.getY();
        }

        // Returning true when the tap starts a drag makes the list route the rest of the gesture
        // to onTouchEvent.
        return gestureDetector.onTouchEvent(e);
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {}

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        gestureDetector.onTouchEvent(e);
    }

    /**
     * Takes the real row at fromPosition, reports the move, and runs the DropHandler's 200 ms swap
     * animation on it and siblingView through the animation queue; with no laid-out view at
     * fromPosition nothing changes.
     */
    private void animateSwap(View siblingView, int fromPosition, int toPosition) {
        View passengerView = getViewAtPosition(fromPosition);
        if(passengerView == null) return;

        notifyItemMoved(fromPosition, toPosition);

        siblingView.setVisibility(View.INVISIBLE);
        passengerView.setVisibility(View.VISIBLE);

        //Animating the tracks
        ViewPropertyAnimator animator = dropHandler.createSwapAnimation(passengerView, siblingView)
                .setDuration(200);

        this.animator.enqueue(animator);

        // currentPosition follows the item so the next tick checks the neighbours of its new slot.
        currentPosition = toPosition;
    }

    /**
     * Compute bounds for allowed movement
     */
    private void computeSwapBounds() {
        // With currentPosition 5 and unmovable items at 0, 2, 8 and 9, previousSlot becomes 2 and
        // nextSlot 8; either stays -1 when no unmovable item lies on that side.
        previousSlot = -1;
        nextSlot = -1;
        for(int i = 0; i < recyclerView.getAdapter().getItemCount(); i++) {
            if(itemFilter.isMovable(i)) continue;
            if(i < currentPosition) {
                if(previousSlot == -1) {
                    previousSlot = i;
                } else if(i > previousSlot) {
                    previousSlot = i;
                }
            } else if(i > currentPosition) {
                if(nextSlot == -1) {
                    nextSlot = i;
                } else if(i < nextSlot) {
                    nextSlot = i;
                }
            }
        }
    }

    private void endDrag() {
        // May be null when that position is not laid out; the drop animation is then skipped and
        // the floating copy is removed at once, and the reorder is still reported.
        final View targetView = getViewAtPosition(currentPosition);
        // This drag's view and bitmap are captured because the delayed cleanup may run after a new
        // drag has replaced the fields.
        final View droppedView = draggedView;
        final Bitmap droppedBitmap = dragBitmap;

        if(targetView != null && droppedView != null) {
            dropHandler.createDropAnimation(draggedView, targetView)
                    .setDuration(50)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // Cleanup runs 200 ms after the drop animation so the scale-back has
                            // time to be queued first. It acts on this drag's own copy and bitmap,
                            // and clears the shared state only if no newer drag has replaced it.
                            recyclerView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    targetView.setVisibility(View.VISIBLE);
                                    // The parent check guards against a second cleanup of the
                                    // same drag.
                                    if (droppedView.getParent() == null) {
                                        return;
                                    }
                                    ViewPropertyAnimator animator = droppedView.animate().scaleX(1f).scaleY(1f).setDuration(200);
                                    DraneraDragListener.this.animator.enqueue(animator);
                                    ((ViewGroup) droppedView.getParent()).removeView(droppedView);
                                    droppedBitmap.recycle();
                                    if (draggedView == droppedView) {
                                        dragBitmap = null;
                                        draggedView = null;
                                        draggedItemId = 0L;
                                        recyclerView.removeCallbacks(autoScroller);
                                        selectionListener.onItemReleased();
                                    }
                                }
                            }, 200);
                        }
                    }).start();
        } else if (droppedView != null) {
            ((ViewGroup) droppedView.getParent()).removeView(droppedView);
            // With no target view, the copy is removed and the state cleared at once, with no
            // delay.
            droppedBitmap.recycle();
            dragBitmap = null;
            draggedView = null;
            draggedItemId = 0L;
            recyclerView.removeCallbacks(autoScroller);
            selectionListener.onItemReleased();
        }

        // Send final order of items to listener
        reorderListener.onReorderFinished(targetPosition, currentPosition);
        // onReorderFinished above runs at once with the start and final slots, before the drop
        // animation and cleanup finish.
        adapter.e(currentPosition);

        // Resetting here lets a new tap start a drag while the previous copy is still being
        // cleaned up.
        dragging = false;
        currentPosition = -1;
        targetPosition = -1;

        recyclerView.setDisableStartAndEndAnimation(false);
    }

    /**
     * Notifies the listener and the adapter that an item has been moved
     * @param previousPosition the previous index of the item moved
     * @param nextPosition the new position of the item moved
     */
    private void notifyItemMoved(int previousPosition, int nextPosition) {
        reorderListener.onItemMoved(previousPosition, nextPosition);
        adapter.e(nextPosition);
    }

    private View getViewAtPosition(int position) {
        // Null when no view holder is laid out at that layout position.
        RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForLayoutPosition(position);
        return (viewHolder != null ? viewHolder.itemView : null);
    }

    /**
     * Hides the child's foreground, or its background when it is not a FrameLayout, renders it
     * into an RGB_565 bitmap kept in dragBitmap, and wraps it in an ImageView with a queued 200 ms
     * grow to 105%; startDrag positions the view and adds it to the parent.
     */
    private View createDragView(View child) {

        // Render view into a bitmap
        if (child instanceof FrameLayout) {
            Drawable foreground = ((FrameLayout) child).getForeground();
            if (foreground != null) {
                foreground.setVisible(false, false);
            }
        } else if (child.getBackground() != null) {
            child.getBackground().setVisible(false, false);
        }
        dragBitmap = Bitmap.createBitmap(child.getWidth(), child.getHeight(), Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(dragBitmap);
        child.draw(canvas);

        // Create an image view showing the snapshot
        ImageView view = new ImageView(recyclerView.getContext());

        ViewPropertyAnimator animator = view.animate().scaleY(1.05f).scaleX(1.05f).setDuration(200);
        this.animator.enqueue(animator);

        view.setImageBitmap(dragBitmap);
        return view;
    }

    private final class AutoScroller implements Runnable {
        /**
         * scrollDirection is -1 or 1; idleTicks counts ticks since the last swap.
         */
        private int scrollDirection;
        private int idleTicks = 0;

        /**
         * Starts automatically scrolling the {@link SnappyRecyclerView}.
         *
         * @param direction -1 or 1
         */
        public void start(int direction) {
            if (direction != -1 && direction != 1) {
                throw new IllegalArgumentException("Direction unknown");
            }

            idleTicks = 0;
            scrollDirection = direction;
            // Each run posts itself again on the list's message queue, so ticks follow one another
            // with no fixed delay until a run ends the drag without posting.
            recyclerView.post(this);
        }

        @Override
        public void run() {
            // Each tick scrolls by scrollThreshold in the chosen direction before looking for a
            // swap.
            dropHandler.autoScroll(recyclerView, scrollDirection * scrollThreshold);

            boolean swapped = false;
            // The adapter passed to the constructor must also be a DraneraCoverLayout, or this
            // cast throws.
            int dataSize = ((DraneraCoverLayout) adapter).getDataSize();

            // special case when the track to move is the last track
            if(adapter.getItemId(dataSize) == draggedItemId) {
                // When the dragged item is at position dataSize, the copy is held at that row's x
                // and the tick counts as a swap, which keeps the idle count from running out.
                View lastChild = getViewAtPosition(dataSize);
                draggedView.setX(lastChild.getX());
                swapped = true;
            } else {
                swapped = trySwapWithNeighbor();
            }

            // Stop dragging once an edge is reached and the dragged view lies in the left half
            int edgeState = getEdgeState();
            // Both clauses also need the copy's right edge at or left of mid-list: in a 1080-wide
            // list, a 300-wide copy at x 240 ends at 540 and qualifies.
            if(((edgeState == 1 && scrollDirection == -1 && recyclerView.isAtStart())
                    || (edgeState == 0 && scrollDirection == 1 && recyclerView.isAtEnd()))
                    && (draggedView.getX() + draggedView.getWidth()) <= (recyclerView.getWidth() / 2)) {
                endDrag();
                return;
            }

            if (swapped) {
                idleTicks = 0;
            }

            // After a swap the count restarts and reaches 1 on that tick, so the drag ends after
            // 14 more ticks without a swap; with no swap at all it ends on the 15th tick.
            idleTicks++;
            if (idleTicks >= 15) {
                endDrag();
            } else {
                recyclerView.post(this);
            }
        }
    }

    /**
     * Told when an item is picked and when it is released; the release comes from endDrag's
     * cleanup, or at once for the item at itemCount - 2.
     */
    private DraneraDragHelper.SelectionListener selectionListener;


}
