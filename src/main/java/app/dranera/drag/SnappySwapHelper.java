/*
 * Builds and attaches drag-and-swap behavior to a SnappyRecyclerView. The Builder gathers the
 * recycler view, its adapter (which must also implement Swapper), an axis and a position filter,
 * and fills defaults in build(). The private constructor registers a SwapTouchListener that does
 * all the dragging work.
 */
package app.dranera.drag;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.swap.SwapHelper;
import com.renvoza.core.ui.dranera.SnappyRecyclerView;

public final class SnappySwapHelper extends SwapHelper {

  private SwapTouchListener touchListener;

  private SnappySwapHelper(SnappyRecyclerView recyclerView, RecyclerView.Adapter adapter,
      Swapper swapper, AxisStrategy axisStrategy, SwapPositionFilter filter,
      SwapListener swapListener) {
    // Once addOnItemTouchListener registers the listener, the recycler view routes its touches to
    // it and dragging works without further calls.
    touchListener =
        new SwapTouchListener(recyclerView, adapter, swapper, axisStrategy, filter, swapListener);
    recyclerView.addOnItemTouchListener(touchListener);
  }

  /**
   * Builder class to easy configure drag and swap helper.
   */
  public static final class Builder {

    private SnappyRecyclerView recyclerView = null;
    private RecyclerView.Adapter adapter = null;
    private AxisStrategy axis = null;
    private SwapPositionFilter filter = null;
    private Swapper swapper = null;
    private SwapListener listener = noOpListener;

    /**
     * Determines on which recycler view the callback should be applied.
     *
     * @param recyclerView The recycler view reference.
     * @return Builder
     */
    public Builder on(SnappyRecyclerView recyclerView) {
      this.recyclerView = recyclerView;
      // The adapter must already be set on the recycler view; a missing adapter fails the
      // instanceof check below as well.
      adapter = this.recyclerView.getAdapter();
      if (!(adapter instanceof Swapper)) {
        throw new IllegalArgumentException("RecyclerView adapter must implement "
            + "Swapper interface to proceed to the data swapping");
      }
      swapper = (Swapper) adapter;

      return this;
    }

    /**
     * Determines the view is moving on horizontal axis.
     *
     * @return Builder
     */
    public Builder horizontal() {
      axis = new HorizontalAxis();

      return this;
    }

    public Builder withFilter(SwapPositionFilter filter) {
      this.filter = filter;

      return this;
    }

    /**
     * Builds the helper from the configured values.
     *
     * @return SnappySwapHelper
     */
    public SnappySwapHelper build() {
      // Adapter and recycler view are both assigned only in on(), so either failure here means
      // on() was never called.
      if (adapter == null) {
        throw new IllegalStateException("Adapter can't be null, see Builder.with(adapter)");
      }

      if (recyclerView == null) {
        throw new IllegalStateException("Recycler view can't be null, see Builder.on(recyclerView)");
      }

      // Defaults are a vertical axis, a filter that allows every position, and the no-op swap
      // listener from the field initializer.
      if (axis == null) {
        axis = new VerticalAxis();
      }

      if (filter == null) {
        filter = new SwapPositionFilter();
      }

      return new SnappySwapHelper(recyclerView, adapter, swapper, axis, filter, listener);
    }
  }

  public interface Swapper {

    /**
     * Called with two adjacent positions each time the dragged item passes a neighbor; the caller
     * sends the change notifications afterwards.
     */
    void swapItems(int position1, int position2);
  }

  private static SwapListener noOpListener = new SwapListener() {
    @Override
    public void onSwapStart() {
    }

    @Override
    public void onSwapEnd() {
    }
  };

  public interface SwapListener {

    void onSwapStart();

    void onSwapEnd();
  }
}
