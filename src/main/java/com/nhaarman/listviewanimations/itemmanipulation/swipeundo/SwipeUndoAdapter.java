package com.nhaarman.listviewanimations.itemmanipulation.swipeundo;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nhaarman.listviewanimations.itemmanipulation.DynamicListView;

import vendor.listanimation.core.AdapterDecorator;
import vendor.listanimation.core.util.ListViewWrapper;

/**
 * An adapter decorator that adds swipe-to-undo behaviour to the wrapped adapter.
 */
public abstract class SwipeUndoAdapter extends AdapterDecorator {

    /**
     * May stay null until setCallback is called. The touch listener keeps the callback it was
     * created with, so a later setCallback does not reach an existing listener.
     */
    private SwipeUndoCallback callback;

    private SwipeUndoTouchListener touchListener;

    /**
     * Creates a new SwipeUndoAdapter.
     * @param baseAdapter the BaseAdapter to wrap.
     * @param callback the SwipeUndoCallback that is passed to the touch listener.
     */
    protected SwipeUndoAdapter(final BaseAdapter baseAdapter, final SwipeUndoCallback callback) {
        super(baseAdapter);
        this.callback = callback;
    }

    /**
     * Creates the touch listener and sets it on the list view, unless the list view is a {@link DynamicListView}.
     * @param absListView the wrapper of the list view.
     */
    @Override
    public void setListViewWrapper(final ListViewWrapper absListView) {
        super.setListViewWrapper(absListView);

        // A new listener is built on every call, replacing any earlier one and taking whatever
        // callback is current at this moment.
        touchListener = new SwipeUndoTouchListener(absListView, callback);

        // A DynamicListView does not get this touch listener set
        if (!(absListView.getListView() instanceof DynamicListView)) {
            // The listener is created for every list view but only attached here when the list
            // view is not a DynamicListView.
            absListView.getListView().setOnTouchListener(touchListener);
        }
    }

    /**
     * Issues an undo on the specified view.
     * @param view the view to undo deletion for.
     */
    public void undo(final View view) {
        // touchListener is null until setListViewWrapper or setTouchListener has run, so calling
        // undo earlier throws a NullPointerException.
        touchListener.undo(view);
    }

    /**
     * @return the SwipeUndoCallback that is either set as argument in the constructor or by calling {@link #setCallback(SwipeUndoCallback)}
     */
    public SwipeUndoCallback getCallback() {
        return callback;
    }

    /**
     * Rows can only be built once the wrapper has been set, because swiping and undo work through
     * the list view wrapper.
     */
    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        if (getListViewWrapper() == null) {
            throw new IllegalArgumentException("Call setAbsListView() on this SwipeUndoAdapter before setAdapter()!");
        }

        return super.getView(position, convertView, parent);
    }

    /**
     * Sets the SwipeUndoTouchListener that is used to handle swiping action. It is set automatically
     * by {@link #setListViewWrapper(ListViewWrapper)}.
     */
    public void setTouchListener(final SwipeUndoTouchListener touchListener) {
        // Replacing the listener here does not attach it to the list view.
        this.touchListener = touchListener;
    }

    /**
     * Pass the callback to use.
     * Should be called when this object was not constructed with a SwipeUndoCallback object or
     * when it changes.
     * @param callback the SwipeUndoCallback to use.
     */
    public void setCallback(final SwipeUndoCallback callback) {
        this.callback = callback;
    }
}
