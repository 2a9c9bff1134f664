package com.renvoza.edjingexpert.activities;

/**
 * The settings content hosted by {@link RenvozaPreferenceActivity}: the expert settings.
 */
public class RenvozaPreferenceFragment extends ProSettingsActivity.ProSettingsFragment {
}
