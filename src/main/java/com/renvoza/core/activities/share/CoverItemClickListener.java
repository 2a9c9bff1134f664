package com.renvoza.core.activities.share;

import android.view.View;
import android.widget.AdapterView;

/**
 * A cover picked in the gallery grid ends the screen with its URI.
 */
class CoverItemClickListener implements AdapterView.OnItemClickListener {

    private final GalleryCoversActivity activity;

    CoverItemClickListener(GalleryCoversActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.finishWithResult((String) activity.gridView.getAdapter().getItem(position));
    }
}
