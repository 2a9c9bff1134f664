package com.renvoza.core.activities.share;

import android.view.View;

import app.device.MixTrackSource;
import app.media.library.MediaLibrary;

/**
 * Removes the mix from the mix library and closes the screen without saving.
 */
class DeleteClickListener implements View.OnClickListener {

    private final MixActivity activity;

    DeleteClickListener(MixActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ((MixTrackSource) MediaLibrary.getInstance().getItem(1)).removeMixById(activity.mix._id);
        activity.closeActivity(false);
    }
}
