package app.ui.swap.snap;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.swap.SwapHelper;

/**
 * Swipe out of the items of a list: an item swiped to its side is dismissed by the adapter.
 */
public final class SnapHelper extends SwapHelper {

    /**
     * Implemented by the adapter of the list.
     */
    public interface DismissListener {

        /**
         * The item at this adapter position was swiped out.
         */
        void dismissItem(int position);
    }

    private SnapHelper(RecyclerView recyclerView, final DismissListener listener,
                       final SnapSideProvider provider) {
        ItemTouchHelper touchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                switch (provider.getSnapSide(viewHolder.getAdapterPosition())) {
                    case TOP:
                        return makeMovementFlags(0, ItemTouchHelper.UP);
                    case BOTTOM:
                        return makeMovementFlags(0, ItemTouchHelper.DOWN);
                    default:
                        return 0;
                }
            }

            @Override
            public boolean isLongPressDragEnabled() {
                return false;
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source,
                                  RecyclerView.ViewHolder target) {
                return false;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
                listener.dismissItem(viewHolder.getAdapterPosition());
            }
        });
        touchHelper.attachToRecyclerView(recyclerView);
    }

    public static final class Builder {
        private final SnapSide side;
        private SnapSideProvider provider = new SnapSideProvider();
        private RecyclerView recyclerView;

        public Builder(SnapSide side) {
            this.side = side;
        }

        public Builder withSnapSideProvider(SnapSideProvider provider) {
            this.provider = provider;
            return this;
        }

        /**
         * The list, its adapter already set and implementing {@link DismissListener}.
         */
        public Builder on(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
            return this;
        }

        public SnapHelper build() {
            if (recyclerView == null || !(recyclerView.getAdapter() instanceof DismissListener)) {
                throw new IllegalStateException("The list and an adapter implementing SnapHelper.DismissListener are needed, see Builder.on(recyclerView)");
            }
            provider.setDefaultSide(side);
            return new SnapHelper(recyclerView, (DismissListener) recyclerView.getAdapter(), provider);
        }
    }
}
