package com.renvoza.core.activities;

import android.app.Activity;
import android.view.View;

/**
 * Toolbar navigation of a settings screen: back to the screen that opened it.
 */
public class SettingsNavigationClickListener implements View.OnClickListener {

    private final Activity activity;

    public SettingsNavigationClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
