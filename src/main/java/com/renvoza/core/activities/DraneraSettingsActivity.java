/*
 * Hosts the preference screen: it inflates the preference layout, makes the toolbar the action bar
 * with a navigation listener bound to this activity, and puts a DraneraSettingsFragment into the
 * container through the framework fragment manager, not the support one. Resume and pause report
 * app activation and deactivation to AppEventsLogger.
 */
package com.renvoza.core.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.belberio.apps.renvoza.expert.R;
import com.facebook.appevents.AppEventsLogger;

public class DraneraSettingsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_preference);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new SettingsNavigationClickListener(this));

        DraneraSettingsFragment fragment = new DraneraSettingsFragment();

        getFragmentManager().beginTransaction()
                .replace(R.id.containerPreferenceFragment, fragment)
                .commit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppEventsLogger.activateApp(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AppEventsLogger.deactivateApp(this);
    }
}
