/*
 * Drags a bitmap copy of a list item after a long press on a track cover, and swaps adapter data
 * each time the copy passes an adjacent item. ACTION_DOWN records the pointer and its coordinates;
 * the gesture detector's long press then calls startDrag, which hides the real item and adds the
 * copy above the recycler view in its parent. Each move translates the copy, may start or stop
 * AutoScroller near an edge, and checks for swaps. Up or cancel calls endDrag, which animates the
 * copy onto the item at the final position and removes it, while non-draggable items bound the
 * drag.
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
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.view.ViewCompat;

import androidx.recyclerview.widget.RecyclerView;

import com.renvoza.core.ui.dranera.SnappyRecyclerView;
import com.renvoza.core.ui.dranera.track.TrackViewHolder;

class SwapTouchListener implements RecyclerView.OnItemTouchListener {

  private Bitmap dragBitmap;
  private View draggedView;
  private RecyclerView.ViewHolder endHolder;
  private RecyclerView.ViewHolder startHolder;
  private GestureDetector gestureDetector;
  private GestureDetector.SimpleOnGestureListener longPressListener;
  private boolean dragging;
  private boolean autoScrolling;
  /**
   * Adapter position the copy stands for; it follows each swap and is -1 outside a drag.
   */
  private int position = -1;
  private float startY = -1;
  private float startX = -1;
  private AutoScroller autoScroller;
  private SnappyRecyclerView recyclerView;
  private int pointerId;
  /**
   * Pointer coordinates at ACTION_DOWN, used as the long-press lookup point and as the origin of
   * move offsets.
   */
  private int downY = -1;
  private int downX = -1;
  private RecyclerView.Adapter adapter;
  private final int edgeThreshold;
  private AxisStrategy axis;
  private boolean enabled = true;
  /**
   * Nearest non-draggable positions before and after the dragged item, or -1 when there are none.
   */
  private int prevPosition;
  private int nextPosition;
  private SnappySwapHelper.Swapper swapper;
  private SnappySwapHelper.SwapListener listener;
  private SwapPositionFilter filter;

  public SwapTouchListener(SnappyRecyclerView recyclerView, RecyclerView.Adapter adapter,
      SnappySwapHelper.Swapper swapper, AxisStrategy axisStrategy, SwapPositionFilter filter,
      SnappySwapHelper.SwapListener listener) {
    this.axis = axisStrategy;
    this.recyclerView = recyclerView;
    this.filter = filter;
    this.adapter = adapter;

    this.swapper = swapper;
    this.listener = listener;
    this.dragging = false;
    // Pixels per autoscroll step, truncated to int: density 2 gives 25 and density 3 gives 16.
    this.edgeThreshold = (int) (50 / recyclerView.getResources().getDisplayMetrics().density);

    initGestures();

    autoScroller = new AutoScroller();
    startHolder = null;
    endHolder = null;
    prevPosition = -1;
    nextPosition = -1;
  }

  private boolean handleMove(MotionEvent event) {
    if (pointerId == -1) {
      return false;
    }

    int pointerIndex = event.findPointerIndex(pointerId);
    // findPointerIndex returns -1 when the tracked pointer is not in this event.
    if (pointerIndex < 0 || pointerIndex >= event.getPointerCount()) {
      return false;
    }

    int x = (int) event.getX(pointerIndex);
    int dx = x - downX;
    // Example: startX 120, down at 300 and pointer now at 340 give dx 40 and newX 160.
    float newX = startX + dx;

    int y = (int) event.getY(pointerIndex);
    int dy = y - downY;
    float newY = startY + dy;

    // Ignore the move if it would take the item past the nearest fixed item
    if (startHolder != null &&
        startHolder.itemView != null &&
        axis.isPastStart(startHolder.itemView, newX, newY)) {
      return false;
    }

    if (endHolder != null &&
        endHolder.itemView != null &&
        axis.isPastEnd(endHolder.itemView, newX, newY)) {
      return false;
    }

    // Autoscroll is updated before translating, and checkSwap is skipped while scrolling because
    // AutoScroller.run checks for swaps itself on every step.
    updateAutoScroll();

    axis.translate(newX, newY, draggedView);

    if (!autoScrolling) {
      checkSwap();
    }
    // Returning true from intercept makes RecyclerView send the rest of the gesture to
    // onTouchEvent.
    return true;
  }

  private boolean onTouchUp(MotionEvent event) {
    endDrag();
    return false;
  }

  private void startDrag() {
    View view = recyclerView.findChildViewUnder(downX, downY);

    position = recyclerView.getChildPosition(view);
    if (view == null) {
      return;
    }

    // A rejected drag leaves dragging false, so the gesture goes on as a normal touch.
    if (!filter.isSwappable(position) || recyclerView.isOverscrolling()) {
      return;
    }

    dragging = true;
    recyclerView.setDisableStartAndEndAnimation(true);
    // Must run after position is set, because neighbors are searched relative to it.
    findNeighbors();
    draggedView = createDragView(view);
    // Converts the item's place in the recycler view into parent coordinates, where the copy is
    // added.
    draggedView.setX(view.getLeft() + recyclerView.getLeft());
    draggedView.setY(view.getTop() + recyclerView.getTop());

    startY = draggedView.getY();
    startX = draggedView.getX();

    ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    // Inserting right after the recycler view draws the copy on top of it.
    int index = ((ViewGroup) recyclerView.getParent()).indexOfChild(recyclerView);

    ((ViewGroup) recyclerView.getParent()).addView(draggedView, index + 1, layoutParams);

    // Hidden rather than removed, so the item keeps its slot in the layout while the copy stands
    // in for it.
    view.setVisibility(View.INVISIBLE);

    listener.onSwapStart();
  }

  private void checkSwap() {
    int position1 = position;
    int positionBefore = position - 1;
    int positionAfter = position + 1;

    View viewBefore = getViewAt(positionBefore);
    View viewAfter = getViewAt(positionAfter);

    // The before-neighbor is tried first, so one call swaps at most once.
    if (axis.isBefore(draggedView, viewBefore)) {
      slideItem(viewBefore, position1, positionBefore);
    } else if (axis.isAfter(draggedView, viewAfter)) {
      slideItem(viewAfter, position1, positionAfter);
    }
  }

  private boolean updateAutoScroll() {
    boolean start = axis.isAtStart(recyclerView, draggedView);
    boolean end = axis.isAtEnd(recyclerView, draggedView);

    // Starts only when idle and stops only when the copy touches neither edge, so moves along an
    // edge don't restart the scroller.
    if (start && !autoScrolling) {
      autoScroller.start(-1);
    } else if (end && !autoScrolling) {
      autoScroller.start(1);
    } else if (!end && !start && autoScrolling) {
      autoScroller.stop();
    }

    return autoScrolling;
  }

  @Override
  public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent e) {
    if (!enabled) {
      return false;
    }

    boolean isConsumedEvent = false;
    // The detector is fed only between drags, so a long press can't start a second drag.
    if (!dragging) {
      gestureDetector.onTouchEvent(e);
    }

    switch (e.getAction() & MotionEvent.ACTION_MASK) {
      case MotionEvent.ACTION_DOWN:
        // Always false, so taps and scrolls still reach the recycler view.
        return handleDown(e);
      case MotionEvent.ACTION_MOVE:
        return dragging && handleMove(e);
      case MotionEvent.ACTION_UP:
        // Runs for every up, so endDrag and onSwapEnd run even when no drag started.
        return onTouchUp(e);
      case MotionEvent.ACTION_CANCEL:
        return handleCancel(e);
      default:
        return isConsumedEvent;
    }
  }

  @Override
  public void onTouchEvent(RecyclerView recyclerView, MotionEvent e) {
    if (!dragging) {
      return;
    }

    switch (e.getAction() & MotionEvent.ACTION_MASK) {
      case MotionEvent.ACTION_MOVE:
        handleMove(e);
        break;
      case MotionEvent.ACTION_UP:
        onTouchUp(e);
        break;
      case MotionEvent.ACTION_CANCEL:
        handleCancel(e);
        break;
      default:
    }
  }

  @Override
  public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
  }

  private void slideItem(View view, final int fromPosition, int toPosition) {
    // The hidden original at fromPosition, which shows the neighbor's item after the swap.
    View secondView = getViewAt(fromPosition);

    notifySwap(fromPosition, toPosition);

    // The neighbor's view now holds the dragged item, which the copy represents, so it is hidden
    // while the original slides into view from the neighbor's old spot.
    view.setVisibility(View.INVISIBLE);
    secondView.setVisibility(View.VISIBLE);

    // ViewPropertyAnimator starts on its own, so the returned animator needs no start call.
    axis.animateSwap(secondView, view).setDuration(150);

    position = toPosition;
  }

  // Finds the nearest non-draggable items before and after the dragged position;
  // the dragged item can't be moved past them.
  private void findNeighbors() {
    startHolder = null;
    endHolder = null;
    prevPosition = -1;
    nextPosition = -1;

    // Example: dragging position 5 with non-draggable items 1, 3, 8 and 9 gives prevPosition 3 and
    // nextPosition 8.
    for (int i = 0; i < recyclerView.getAdapter().getItemCount(); i++) {
      if (filter.isDraggable(i)) {
        continue;
      }

      if (i < position) {
        if (prevPosition == -1) {
          prevPosition = i;
        } else {
          if (i > prevPosition) {
            prevPosition = i;
          }
        }
      } else if (i > position) {
        if (nextPosition == -1) {
          nextPosition = i;
        } else if (i < nextPosition) {
          nextPosition = i;
        }
      }
    }

    // A holder is null when its boundary item isn't bound, and that side then sets no limit until
    // AutoScroller finds it.
    startHolder = recyclerView.findViewHolderForPosition(prevPosition);
    endHolder = recyclerView.findViewHolderForPosition(nextPosition);
  }

  private boolean handleCancel(MotionEvent event) {
    endDrag();
    return false;
  }

  private void endDrag() {

    // Outside a drag, position is -1 and draggedView is null, so only the reset below runs.
    View swappedView = getViewAt(position);

    if (swappedView != null && draggedView != null) {
      final View finalTarget = swappedView;
      // The copy is removed only after it settles on the real item, which becomes visible at that
      // moment.
      axis.animateTo(draggedView, finalTarget)
          .setDuration(150)
          .setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
              finalTarget.setVisibility(View.VISIBLE);
              // The drag view may already have been removed
              if (draggedView != null) {
                ((ViewGroup) draggedView.getParent()).removeView(draggedView);
                dragBitmap.recycle();
                dragBitmap = null;
                draggedView = null;
                recyclerView.removeCallbacks(autoScroller);
              }
            }
          }).start();
    } else if (draggedView != null) {
      // No bound view at the final position, so the drag image is removed at once.
      ((ViewGroup) draggedView.getParent()).removeView(draggedView);
      dragBitmap.recycle();
      dragBitmap = null;
      draggedView = null;
    }

    // Drag state is reset immediately, not when the settle animation ends.
    autoScroller.stop();
    dragging = false;
    startY = -1;
    startX = -1;
    position = -1;
    recyclerView.setDisableStartAndEndAnimation(false);
    listener.onSwapEnd();
  }

  private void initGestures() {
    longPressListener = new GestureDetector.SimpleOnGestureListener() {
      @Override
      public void onLongPress(MotionEvent eventParam) {
        View view = recyclerView.findChildViewUnder(eventParam.getX(), eventParam.getY());
        if (view != null) {
          RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(view);
          // Only a long press on a TrackViewHolder whose cover contains the press point starts a
          // drag; startDrag then uses the ACTION_DOWN coordinates.
          if (holder instanceof TrackViewHolder) {
            if (((TrackViewHolder) holder).hitsCover((int) eventParam.getX(), (int) eventParam
                .getY())) {
              startDrag();
            }
          }
        }
      }
    };

    gestureDetector = new GestureDetector(recyclerView.getContext(), longPressListener);
  }

  private boolean handleDown(MotionEvent event) {
    // Later moves look this pointer up by id, because its index can change between events.
    pointerId = event.getPointerId(0);
    downY = (int) event.getY();
    downX = (int) event.getX();

    return false;
  }

  private void notifySwap(int position1, int position2) {
    // Data is swapped before both rows are marked changed, so each row is rebound with its new
    // item.
    swapper.swapItems(position1, position2);
    adapter.notifyItemChanged(position1);
    adapter.notifyItemChanged(position2);
  }

  private View getViewAt(int position) {
    RecyclerView.ViewHolder childHolder = recyclerView.findViewHolderForPosition(position);
    if (childHolder == null) {
      return null;
    }

    return childHolder.itemView;
  }

  private View createDragView(View view) {
    // Marks the FrameLayout foreground, otherwise the background drawable, not visible before the
    // item is drawn into the bitmap.
    if (view instanceof FrameLayout) {
      Drawable background = ((FrameLayout) view).getForeground();
      if (background != null) {
        background.setVisible(false, false);
      }
    } else {
      if (view.getBackground() != null) {
        view.getBackground().setVisible(false, false);
      }
    }

    // Draw the view into a bitmap
    dragBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.RGB_565);
    // RGB_565 keeps no alpha, so the copy comes out opaque.
    view.draw(new Canvas(dragBitmap));

    // Prepare the animation
    ImageView draggedView = new ImageView(recyclerView.getContext());
    // Grows the copy by 5 percent over 200 ms.
    ViewCompat.animate(draggedView)
        .scaleY(1f + 0.05f)
        .scaleX(1f + 0.05f)
        .setDuration(200)
        .start();

    draggedView.setImageBitmap(dragBitmap);

    return draggedView;
  }

  private final class AutoScroller implements Runnable {
    private int direction;

    public AutoScroller() {
    }

    /**
     * Only -1, toward the start, and 1, toward the end, are accepted.
     */
    public void start(int direction) {
      if (direction != -1 && direction != 1) {
        throw new IllegalArgumentException("Direction unknown");
      }
      autoScrolling = true;
      this.direction = direction;
      recyclerView.post(this);
    }

    @Override
    public void run() {
      // Scrolls the list under the copy; the copy itself does not move.
      axis.scroll(recyclerView, direction * edgeThreshold);
      // Projects the copy one step ahead, e.g. y 10 with direction -1 and a 25-pixel step gives
      // -15; the axis reads only its own coordinate.
      float newX = draggedView.getX() + direction * edgeThreshold;
      float newY = draggedView.getY() + direction * edgeThreshold;

      // Scrolling can bind the boundary items, so their holders are looked up again on every step.
      if (prevPosition != -1) {
        startHolder = recyclerView.findViewHolderForPosition(prevPosition);
      }

      if (nextPosition != -1) {
        endHolder = recyclerView.findViewHolderForPosition(nextPosition);
      }

      // Reaching a fixed item ends autoscrolling without reposting.
      if (startHolder != null &&
          startHolder.itemView != null &&
          axis.isPastStart(startHolder.itemView, newX, newY)) {
        autoScrolling = false;
        return;
      }

      if (endHolder != null &&
          endHolder.itemView != null &&
          axis.isPastEnd(endHolder.itemView, newX, newY)) {
        autoScrolling = false;
        return;
      }

      checkSwap();
      // Reposting continues scrolling one step per pass of the main thread's queue until stop()
      // removes the callback.
      recyclerView.post(this);
    }

    public void stop() {
      autoScrolling = false;
      recyclerView.removeCallbacks(this);
    }
  }
}
