package app.ui.callbacks;

import android.widget.AbsListView;

/**
 * Scroll callbacks that add the scroll delta and the object that started the scroll.
 */
public interface ScrollListener {

    /**
     * Implement to be kept updated about the scrolling.
     *
     * @param view             - the view which scrolls
     * @param first            - the first visible position
     * @param visible          - the number of visible cells
     * @param total            - the count of all items in the list
     * @param scrollDifference - difference between the two last received scrolls
     * @param scroller         - the object which initiated the scroll
     */
    void onScroll(AbsListView view, int first, int visible, int total,
                   int scrollDifference, Object scroller);

    /**
     * scrollState takes the AbsListView OnScrollListener state constants.
     */
    void onScrollStateChanged(AbsListView view, int scrollState);
}
