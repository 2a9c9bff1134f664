package com.renvoza.core.ui.banner;

import android.app.Activity;

/**
 * Stand-in for the ad banner controller (advertising SDK, which can't be had): the members the
 * program calls. No ad is ever served, so each update reports that no banner is shown.
 */
public class BannerController {

    public interface Callback {
        void onUpdated(boolean show);
    }

    private final Callback callback;

    public BannerController(Activity activity, int placement, int format, Callback callback) {
        this.callback = callback;
    }

    public void update() {
        callback.onUpdated(false);
    }
}
