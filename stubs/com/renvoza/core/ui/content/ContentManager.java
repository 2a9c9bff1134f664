package com.renvoza.core.ui.content;

import android.app.Activity;

/**
 * Stand-in for the cross-promotion content SDK of the splash screen (its server can't be had).
 * It serves no content: each refresh counts the launch and tells the listener that nothing
 * changed, so the splash never retries.
 */
public class ContentManager {
    private final Activity activity;
    private final int minLaunches;
    private final int interval;
    private final StateListener listener;
    private int refreshes;

    public ContentManager(Activity activity, int minLaunches, int interval, StateListener listener) {
        this.activity = activity;
        this.minLaunches = minLaunches;
        this.interval = interval;
        this.listener = listener;
    }

    public void refresh() {
        refreshes++;
        if (listener != null && !activity.isFinishing()) {
            listener.onStateChanged(false);
        }
    }

    public interface StateListener {
        void onStateChanged(boolean changed);
    }
}
