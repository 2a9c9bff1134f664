package com.renvoza.core.activities.share;

import android.view.View;

class ShareLinkClickListener implements View.OnClickListener {

    private final MixActivity activity;

    ShareLinkClickListener(MixActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onShareLinkClicked();
    }
}
