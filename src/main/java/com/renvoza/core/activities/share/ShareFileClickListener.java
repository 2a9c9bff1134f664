package com.renvoza.core.activities.share;

import android.view.View;

class ShareFileClickListener implements View.OnClickListener {

    private final MixActivity activity;

    ShareFileClickListener(MixActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onShareFileClicked();
    }
}
