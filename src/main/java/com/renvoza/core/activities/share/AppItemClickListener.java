package com.renvoza.core.activities.share;

import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.AdapterView;

/**
 * A tapped row of the apps list shares the mix with that app.
 */
class AppItemClickListener implements AdapterView.OnItemClickListener {

    private final MixActivity activity;

    AppItemClickListener(MixActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.shareWithApp((ResolveInfo) parent.getItemAtPosition(position));
    }
}
