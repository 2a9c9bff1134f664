package app.ui.swap.drag;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import app.dranera.drag.DragPositionFilter;
import app.ui.swap.SwapHelper;

/**
 * Long-press drag of the items of a list: the dragged item changes place with the items it
 * passes; the adapter is told of each change and of the final move.
 */
public final class DragHelper extends SwapHelper {

    /**
     * Implemented by the adapter of the list.
     */
    public interface Callback {

        /**
         * Swaps the data at the two adapter positions; the helper notifies the move.
         */
        void swapTracks(int fromPosition, int toPosition);

        /**
         * The drag of the item that started at fromPosition ended at targetPosition.
         */
        void onItemMoving(int fromPosition, int targetPosition);
    }

    public interface SelectionListener {

        void onSelectionStarted(int position);

        void onSelectionEnded();
    }

    private DragHelper(RecyclerView recyclerView, final Callback callback, final int directions,
                       final DragPositionFilter filter, final SelectionListener selectionListener) {
        ItemTouchHelper touchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
            private int startPosition = RecyclerView.NO_POSITION;
            private int currentPosition = RecyclerView.NO_POSITION;

            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                int position = viewHolder.getAdapterPosition();
                return makeMovementFlags(filter.isDraggable(position) ? directions : 0, 0);
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source,
                                  RecyclerView.ViewHolder target) {
                int from = source.getAdapterPosition();
                int to = target.getAdapterPosition();
                if (!filter.isDraggable(to)) {
                    return false;
                }
                callback.swapTracks(from, to);
                recyclerView.getAdapter().notifyItemMoved(from, to);
                currentPosition = to;
                return true;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
            }

            @Override
            public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
                super.onSelectedChanged(viewHolder, actionState);
                if (actionState == ItemTouchHelper.ACTION_STATE_DRAG && viewHolder != null) {
                    startPosition = viewHolder.getAdapterPosition();
                    currentPosition = startPosition;
                    selectionListener.onSelectionStarted(startPosition);
                }
            }

            @Override
            public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                super.clearView(recyclerView, viewHolder);
                if (startPosition != RecyclerView.NO_POSITION) {
                    if (currentPosition != startPosition) {
                        callback.onItemMoving(startPosition, currentPosition);
                    }
                    startPosition = RecyclerView.NO_POSITION;
                    selectionListener.onSelectionEnded();
                }
            }
        });
        touchHelper.attachToRecyclerView(recyclerView);
    }

    public static final class Builder {
        private RecyclerView recyclerView;
        private int directions = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        private DragPositionFilter filter = new DragPositionFilter();
        private SelectionListener selectionListener = new SelectionListener() {
            @Override
            public void onSelectionStarted(int position) {
            }

            @Override
            public void onSelectionEnded() {
            }
        };

        /**
         * The list, its adapter already set and implementing {@link Callback}.
         */
        public Builder on(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
            return this;
        }

        public Builder horizontal() {
            directions = ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
            return this;
        }

        public Builder withFilter(DragPositionFilter filter) {
            this.filter = filter;
            return this;
        }

        public Builder withSelectionListener(SelectionListener selectionListener) {
            this.selectionListener = selectionListener;
            return this;
        }

        public DragHelper build() {
            if (recyclerView == null || !(recyclerView.getAdapter() instanceof Callback)) {
                throw new IllegalStateException("The list and an adapter implementing DragHelper.Callback are needed, see Builder.on(recyclerView)");
            }
            return new DragHelper(recyclerView, (Callback) recyclerView.getAdapter(), directions,
                    filter, selectionListener);
        }
    }
}
