package com.nhaarman.listviewanimations.itemmanipulation.swipeundo;

import android.view.View;

import com.nhaarman.listviewanimations.itemmanipulation.swipedismiss.OnDismissCallback;

/**
 * A callback used to handle user interaction with the listview or the undo button.
 */
public interface SwipeUndoCallback extends OnDismissCallback {

    /**
     * Called when a view is swiped away and its undo view is shown.
     * @param view the view that was swiped.
     * @param position the position of the view.
     */
    void onUndoShown(View view, int position);

    /**
     * Called when the removal of a swiped view is undone.
     * @param view the view that was swiped.
     * @param position the position of the view.
     */
    void onUndo(View view, int position);


    /**
     * Called when a swiped view is dismissed.
     * @param view the view that was swiped.
     * @param position the position of the view.
     */
    void onDismiss(View view, int position);

    /**
     * Returns the primary view for a parent view.
     * @param parentView the parent view containing both the primary and the undo view.
     * @return the primary view for the parent view.
     */
    View getPrimaryView(View parentView);

    /**
     * Returns the undo view for a parent view.
     * @param parent the parent view containing both the primary and the undo view.
     * @return the undo view for the parent view.
     */
    View getUndoView(View parent);
}
