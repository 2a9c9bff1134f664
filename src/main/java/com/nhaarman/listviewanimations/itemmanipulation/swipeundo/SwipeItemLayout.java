/*
 * Holds one content view and one undo view as children of a frame layout, removing the previous
 * view of the same role before adding a replacement. The undo view is always added hidden, so
 * something else must make it visible.
 */
package com.nhaarman.listviewanimations.itemmanipulation.swipeundo;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Simple {@link FrameLayout} that holds a content view and an initially hidden undo view.
 */
class SwipeItemLayout extends FrameLayout {

    private View contentView;
    private View undoView;

    SwipeItemLayout(final Context context) {
        super(context);
    }

    void setContentView(final View view) {
        if (contentView != null) {
            removeView(contentView);
        }
        contentView = view;
        addView(contentView);
    }

    void setUndoView(final View view) {
        if (undoView != null) {
            removeView(undoView);
        }
        undoView = view;
        // GONE keeps the undo view out of layout entirely until it is shown.
        undoView.setVisibility(GONE);
        addView(undoView);
    }

    View getContentView() {
        return contentView;
    }

    View getUndoView() {
        return undoView;
    }
}
