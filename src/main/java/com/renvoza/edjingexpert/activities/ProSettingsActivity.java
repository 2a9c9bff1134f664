package com.renvoza.edjingexpert.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceManager;

import app.lorletra.ProSettingsLifecycle;
import app.lorletra.SeldenorSettingsDelegate;
import app.permission.LocationPermissionDialog;
import app.permission.PermissionRequester;
import app.settings.AbstractSettingsActivity;
import app.settings.AbstractSettingsFragment;

import com.belberio.android.sdk.dynamictuto.library.TutorialView;
import com.belberio.apps.renvoza.expert.R;

/**
 * Settings screen of the expert app, opened from the deck screen (request 4856). Its result
 * carries {@link #RESULT_CODE_REPLAY_TUTO} when the user asks to replay the tutorial.
 */
public class ProSettingsActivity extends AbstractSettingsActivity
        implements LocationPermissionDialog.LocationDialogCallback {

    public static final String RESULT_CODE_REPLAY_TUTO = "result_code_replay_tuto";

    /** The wireless fader connection, driven by this screen's life cycle. */
    private ProSettingsLifecycle seldenorDelegate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // settingsFragment is null when the screen handed over to the splash.
        if (settingsFragment != null) {
            seldenorDelegate = new SeldenorSettingsDelegate(this, (ProSettingsFragment) settingsFragment);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (seldenorDelegate != null) {
            seldenorDelegate.onStart();
        }
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        if (seldenorDelegate != null) {
            seldenorDelegate.showPendingLocationDialog();
        }
    }

    @Override
    protected void onStop() {
        if (seldenorDelegate != null) {
            seldenorDelegate.onStop();
        }
        super.onStop();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (seldenorDelegate != null) {
            seldenorDelegate.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onAccessButtonClicked() {
        // The location dialog shown after a refusal asks again, or opens the app's system settings.
        seldenorDelegate.connectSeldenor();
    }

    @Override
    public Class getFragmentClass() {
        // The settings need a started sound system: without one, the splash starts it.
        return LoadingActivity.class;
    }

    @Override
    public AbstractSettingsFragment createFragment() {
        return new ProSettingsFragment();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 42: the crossfader curve screen opened by the fragment.
        if (requestCode == 42 && settingsFragment != null) {
            settingsFragment.refreshAudioSettings();
        }
        if (seldenorDelegate != null) {
            seldenorDelegate.onActivityResult(requestCode, resultCode, data);
        }
    }

    public static class ProSettingsFragment extends AbstractSettingsFragment {

        /** Settings restored to their defaults by a reset. */
        private static final int[] SETTINGS_KEYS = {
                R.string.prefKeyCrossfaderCurves, R.string.prefKeyLoopOnBeat, R.string.prefKeySeekOnBeat,
                R.string.prefKeyManagePitchInterval, R.string.prefKeyManagePrecueingVolume,
                R.string.prefKeyStartDranera, R.string.prefKeyDurationTransitionDranera,
                R.string.prefKeyCoverOnInternet};

        private Preference replayTutoPreference;
        private Preference seldenorConnectPreference;
        private PermissionRequester permissionRequester;

        public void setCallback(PermissionRequester permissionRequester) {
            this.permissionRequester = permissionRequester;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            preferenceClickListener = new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    if (handlePreferenceClick(preference) == 0) {
                        return true;
                    }
                    if (preference == replayTutoPreference) {
                        replayTutorial();
                        return true;
                    }
                    if (preference == seldenorConnectPreference && permissionRequester != null) {
                        // The wireless fader needs the location permission before a scan.
                        permissionRequester.requestPermissions(0);
                        return true;
                    }
                    return false;
                }
            };
            super.onCreate(savedInstanceState);

            replayTutoPreference = findPreference(getString(R.string.prefKeyReplayTuto));
            replayTutoPreference.setOnPreferenceClickListener(preferenceClickListener);
            seldenorConnectPreference = findPreference(getString(R.string.prefKeySeldenorConnect));
            seldenorConnectPreference.setOnPreferenceClickListener(preferenceClickListener);

            initDecks();
        }

        private void replayTutorial() {
            // The deck screen shows its tutorial only while it is not marked as played.
            TutorialView.resetPlayed(getActivity());
            Intent result = new Intent();
            result.putExtra(RESULT_CODE_REPLAY_TUTO, true);
            getActivity().setResult(Activity.RESULT_OK, result);
            getActivity().finish();
        }

        @Override
        protected void onSettingsReset() {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
            SharedPreferences.Editor editor = prefs.edit();
            for (int key : SETTINGS_KEYS) {
                editor.remove(getString(key));
            }
            editor.commit();
            PreferenceManager.setDefaultValues(getActivity(), getPreferencesXml(), true);

            applyLoopJumpMode(prefs.getBoolean(getString(R.string.prefKeyLoopOnBeat), false));
            applySeekMode(prefs.getBoolean(getString(R.string.prefKeySeekOnBeat), false));
            // The curve and the precueing volume go to the mixer as their own screens send them.
            turntableControllers.get(0).setCrossfaderMode(prefs.getInt(getString(R.string.prefKeyCrossfaderCurves), 1));
            turntableControllers.get(0).setPrecueingGain(prefs.getFloat(getString(R.string.prefKeyManagePrecueingVolume), 0.5f));
            // The screen is rebuilt from the restored values.
            getActivity().recreate();
        }

        @Override
        protected int getPreferencesXml() {
            return R.xml.activity_pro_settings;
        }

        @Override
        protected String getCguUrl() {
            return getString(R.string.settings_cgu_url);
        }

        @Override
        protected int getSupportCategoryId() {
            // The FAQ link of the support form.
            return R.string.faq_url;
        }

        @Override
        protected int getSupportAppId() {
            // The address the support mails are written to.
            return R.string.activity_support_email;
        }

        @Override
        protected String getFeedbackSubject() {
            return getString(R.string.settings_share_app_subject);
        }

        @Override
        protected String getFeedbackBody() {
            return getString(R.string.settings_share_app_body, getString(R.string.app_name), getWebsiteUrl());
        }

        @Override
        protected String getWebsiteUrl() {
            return getString(R.string.settings_website_url);
        }

        @Override
        protected String getStoreUrl() {
            return getString(R.string.settings_store_url, getActivity().getPackageName());
        }

        @Override
        protected String getAboutUrl() {
            return getString(R.string.settings_about_url);
        }

        @Override
        protected String getFaqUrl() {
            return getString(R.string.faq_url);
        }
    }
}
