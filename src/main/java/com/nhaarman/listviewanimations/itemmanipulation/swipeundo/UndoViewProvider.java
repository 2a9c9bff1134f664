package com.nhaarman.listviewanimations.itemmanipulation.swipeundo;

import android.view.View;
import android.view.ViewGroup;

/**
 * Supplies the undo view for each position and finds the content view inside a row that holds
 * both.
 */
public interface UndoViewProvider {

    /**
     * Returns the undo view for the given position.
     * @param position the position of the view
     * @param convertView the view to reuse, if any.
     * @param parent the parent of the view
     * @return the undo view.
     */
    View getView(int position, View convertView, ViewGroup parent);

    /**
     * Returns the view containing the content.
     * @param parent the view containing both the undo layout and the content layout.
     * @return The view containing the content.
     */
    View getContentView(View parent);
}
