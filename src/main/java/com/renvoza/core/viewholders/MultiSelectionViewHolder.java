/*
 * Base for rows that support multi-select. It holds a TrackListener and two flags that the owner
 * sets together through setSelectionFlags for subclasses to read.
 */
package com.renvoza.core.viewholders;

import app.ui.callbacks.TrackListener;

abstract public class MultiSelectionViewHolder {
    protected boolean selected = false;
    protected boolean multiSelect = false;
    protected TrackListener selectionManager;

    public MultiSelectionViewHolder(TrackListener selectionManager) {
        this.selectionManager = selectionManager;
    }

    public void setSelectionFlags(boolean selected, boolean multiSelect) {
        this.selected = selected;
        this.multiSelect = multiSelect;

    }

}
