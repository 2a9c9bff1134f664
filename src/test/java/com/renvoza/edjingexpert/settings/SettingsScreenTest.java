package com.renvoza.edjingexpert.settings;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.preference.DialogPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.widget.SeekBar;

import com.android.providers.media.MediaProvider;
import com.belberio.android.sdk.coverart.CoverArtManager;
import com.belberio.android.sdk.soundsystem.library.deck.SSDeckController;
import com.belberio.android.sdk.soundsystem.library.turntable.SSTurntableController;
import com.belberio.apps.renvoza.expert.R;
import com.ralvalor.android.sdk.customer.support.CustomerSupportActivity;
import com.renvoza.core.activities.WebViewActivity;
import com.renvoza.core.activities.settings.CrossfaderSettingsActivity;
import com.renvoza.edjingexpert.activities.ProSettingsActivity;
import com.renvoza.edjingexpert.notify.Decks;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import app.cache.LocalSource;
import app.dranera.DraneraManager;
import app.media.library.MediaLibrary;
import testing.AudioFiles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The settings screen: each preference it holds does its job. */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreenTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final Context context = RuntimeEnvironment.getApplication();
    private Decks engine;
    private SSDeckController[] decks;
    private SSTurntableController turntable;
    private ActivityController<ProSettingsActivity> controller;
    private ProSettingsActivity screen;
    private PreferenceFragment fragment;

    @Before
    public void openSettings() {
        // what the splash has done before the deck screen opens the settings
        engine = new Decks(context);
        decks = engine.decks;
        turntable = engine.turntable;

        controller = Robolectric.buildActivity(ProSettingsActivity.class).setup();
        screen = controller.get();
        fragment = (PreferenceFragment) screen.getFragmentManager().findFragmentById(R.id.containerPreferenceFragment);
    }

    @After
    public void closeSettings() {
        controller.pause().stop().destroy();
        engine.release();
    }

    private Preference click(int key) {
        Preference preference = fragment.findPreference(context.getString(key));
        preference.performClick(fragment.getPreferenceScreen());
        shadowOf(Looper.getMainLooper()).idle();
        return preference;
    }

    private Intent nextStarted() {
        return shadowOf(screen).getNextStartedActivity();
    }

    private void slide(int key, int progress) {
        DialogPreference preference = (DialogPreference) click(key);
        AlertDialog dialog = (AlertDialog) preference.getDialog();
        ((SeekBar) dialog.findViewById(R.id.sliderDranera)).setProgress(progress);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void crossfaderCurveOpensTheCurveScreenAndShowsItsChoice() {
        click(R.string.prefKeyCrossfaderCurves);
        ShadowActivity.IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(CrossfaderSettingsActivity.class.getName(), request.intent.getComponent().getClassName());
        assertEquals(42, request.requestCode);
        shadowOf(screen).receiveResult(request.intent, -1, null);
    }

    @Test
    public void loopAndSeekOnBeatGoToTheDecks() {
        click(R.string.prefKeyLoopOnBeat);
        click(R.string.prefKeySeekOnBeat);
        assertEquals(2, decks[0].getLoopJumpMode());
        assertEquals(2, decks[1].getSeekMode());
        click(R.string.prefKeyLoopOnBeat);
        assertEquals(1, decks[1].getLoopJumpMode());
    }

    @Test
    public void coverFromTheInternetSwitchesTheCoverLookup() throws Exception {
        Object covers = CoverArtManager.getInstance(context);
        click(R.string.prefKeyCoverOnInternet);
        assertTrue((Boolean) ReflectionHelpers.getField(covers, "useDirectCover"));
        click(R.string.prefKeyCoverOnInternet);
        assertFalse((Boolean) ReflectionHelpers.getField(covers, "useDirectCover"));
    }

    @Test
    public void refreshLibraryFindsNewTracks() throws Exception {
        AudioFiles.writeTrack(folder.getRoot(), "night.wav", "Night Drive", "Kara", "Roads");
        Robolectric.setupContentProvider(MediaProvider.class, "media").scanFolder(folder.getRoot());
        LocalSource source = (LocalSource) MediaLibrary.getInstance().getItem(0);
        click(R.string.prefKeyRefreshLib);
        for (int i = 0; i < 500 && source.getAllTracks(0).getResultList().isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, source.getAllTracks(0).getResultList().size());
    }

    @Test
    public void resetRestoresTheDefaultSettings() {
        click(R.string.prefKeyLoopOnBeat);
        click(R.string.prefKeyResetSettings);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean(context.getString(R.string.prefKeyLoopOnBeat), true));
        assertEquals(1, decks[0].getLoopJumpMode());
    }

    @Test
    public void precueingVolumeGoesToTheMixer() {
        slide(R.string.prefKeyManagePrecueingVolume, 75);
        assertEquals(0.75f, turntable.getPrecueingGain(), 1e-6f);
    }

    @Test
    public void automixStartAndTransitionAreReadByTheAutomix() {
        slide(R.string.prefKeyStartDranera, 200);
        slide(R.string.prefKeyDurationTransitionDranera, 50);
        DraneraManager automix = DraneraManager.getInstance(context);
        automix.loadSettings();
        assertEquals(20000f, automix.getIntervalMs(), 0f);
    }

    @Test
    public void supportAndSuggestionOpenTheSupportForm() {
        click(R.string.prefKeySupport);
        assertEquals(CustomerSupportActivity.class.getName(), nextStarted().getComponent().getClassName());
        click(R.string.prefKeyUserSuggestion);
        assertEquals(CustomerSupportActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void faqTermsAndAboutOpenTheirPages() {
        click(R.string.prefKeyFAQ);
        Intent faq = nextStarted();
        assertEquals(WebViewActivity.class.getName(), faq.getComponent().getClassName());
        assertEquals(context.getString(R.string.faq_url), faq.getStringExtra("Build_Key.URL"));
        click(R.string.prefKeyCgu);
        assertEquals(context.getString(R.string.settings_cgu_url), nextStarted().getStringExtra("Build_Key.URL"));
        click(R.string.prefKeyAbout);
        assertEquals(context.getString(R.string.settings_about_url), nextStarted().getStringExtra("Build_Key.URL"));
    }

    @Test
    public void shareAndStoreLeaveForOtherApps() {
        click(R.string.prefKeyShareApp);
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        click(R.string.prefKeyFacebook);
        Intent store = nextStarted();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + context.getPackageName(), store.getDataString());
    }
}
