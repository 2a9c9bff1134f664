package com.renvoza.core.activities;

import android.os.Bundle;
import android.preference.PreferenceFragment;

import com.belberio.apps.renvoza.expert.R;

/**
 * The automix settings: when the next transition starts and how long it lasts, stored in the
 * default preferences where DraneraManager.loadSettings reads them.
 */
public class DraneraSettingsFragment extends PreferenceFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences_dranera);
    }
}
