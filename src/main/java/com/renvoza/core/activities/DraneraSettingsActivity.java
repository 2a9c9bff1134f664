package com.renvoza.core.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import com.core.res.generated.Ids;
import com.core.res.generated.Layouts;
import com.facebook.appevents.AppEventsLogger;

public class DraneraSettingsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(Layouts.activity_preference);
        Toolbar toolbar = (Toolbar) findViewById(Ids.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new SettingsNavigationClickListener(this));

        DraneraSettingsFragment fragment = new DraneraSettingsFragment();

        // The fragment is hosted with getFragmentManager, the framework manager rather than the
        // support one.
        getFragmentManager().beginTransaction()
                .replace(Ids.containerPreferenceFragment, fragment)
                .commit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // activateApp here and deactivateApp in onPause are paired, so each visible period is
        // logged once.
        AppEventsLogger.activateApp(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AppEventsLogger.deactivateApp(this);
    }
}
