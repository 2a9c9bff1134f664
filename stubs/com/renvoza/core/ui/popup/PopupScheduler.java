package com.renvoza.core.ui.popup;

import android.app.Activity;

/**
 * Stand-in for the ad/promotion popup scheduler of the deck screen (its ad server can't be had).
 * No popup is ever due: each schedule() reports the popup as handled without asking for another
 * try.
 */
public class PopupScheduler {
    private final Activity activity;
    private final int minLaunches;
    private final int interval;
    private final Listener listener;

    public PopupScheduler(Activity activity, int minLaunches, int interval, Listener listener) {
        this.activity = activity;
        this.minLaunches = minLaunches;
        this.interval = interval;
        this.listener = listener;
    }

    public void schedule() {
        if (listener != null && !activity.isFinishing()) {
            listener.onPopupHandled(false);
        }
    }

    public interface Listener {
        void onPopupHandled(boolean reschedule);
    }
}
