package com.renvoza.core.activities.share;

import app.share.ShareManager;

/**
 * Once the chosen app got the mix, the mix is saved and the screen closes.
 */
class ShareAppsCallback implements ShareManager.ShareCallback {

    private final MixActivity activity;

    ShareAppsCallback(MixActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onShared(String packageName) {
        activity.closeActivity(true);
    }
}
