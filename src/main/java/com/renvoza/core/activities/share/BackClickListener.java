package com.renvoza.core.activities.share;

import android.app.Activity;
import android.view.View;

/**
 * The toolbar's back button of the mix screens.
 */
class BackClickListener implements View.OnClickListener {

    private final Activity activity;

    BackClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
