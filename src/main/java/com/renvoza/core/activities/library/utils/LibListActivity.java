package com.renvoza.core.activities.library.utils;

import com.renvoza.core.activities.library.AbstractLibraryActivity;

import android.view.View;

import app.ui.callbacks.PadActions;
import app.ui.callbacks.PadListener;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Library screen built around one list under a header (album, artist). The header is either a
 * list header that scrolls with the rows or a clipping header above the list.
 */
public abstract class LibListActivity extends AbstractLibraryActivity implements PadListener {
    protected ListView listView;
    /**
     * True when the header is added to the list; false for the clipping header.
     */
    protected boolean useListHeader;
    /**
     * Header view faded in after the enter transition and faded with scrolling.
     */
    protected View fadingView;
    /**
     * Views hidden before the enter transition and shown once it ends.
     */
    protected final List<View> transitionViews = new ArrayList<>();
    /**
     * Sort of the list, as picked in the sort dialog.
     */
    protected int sortType;
    /**
     * Set when the screen opens without the shared-element enter transition.
     */
    protected boolean skipEnterTransition;

    /**
     * Fades the fading view out as the first rows scroll away.
     */
    @Override
    protected void onListScrolled(int firstVisibleItem) {
        if (fadingView == null || listView == null) {
            return;
        }
        if (firstVisibleItem > 0 || listView.getChildAt(0) == null) {
            fadingView.setAlpha(firstVisibleItem > 0 ? 0 : 1);
            return;
        }
        View first = listView.getChildAt(0);
        float height = Math.max(1, first.getHeight());
        fadingView.setAlpha(Math.max(0, Math.min(1, 1 + first.getTop() / height)));
    }

    /**
     * The list rows' multi-selection: these screens have no selection toolbar.
     */
    @Override
    public void onPadSelected(int index) {
    }

    @Override
    public void onPadPressed(PadActions listener, int index) {
    }

    @Override
    public void onPadReleased() {
    }
}
