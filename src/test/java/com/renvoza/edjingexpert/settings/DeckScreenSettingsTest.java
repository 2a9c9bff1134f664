package com.renvoza.edjingexpert.settings;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.view.View;
import android.view.ViewGroup;


import com.belberio.android.sdk.dynamictuto.library.TutorialView;
import com.belberio.android.seldenor.library.settings.SeldenorConnectionActivity;
import com.belberio.apps.renvoza.expert.R;
import com.renvoza.edjingexpert.activities.LoadingActivity;
import com.renvoza.edjingexpert.activities.PlatineActivity;
import com.renvoza.edjingexpert.activities.ProSettingsActivity;
import com.renvoza.edjingexpert.activities.WhatsNewActivity;
import com.renvoza.edjingexpert.deck.DeckScreen;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import app.di.AppHolder;
import app.seldenor.sdk.api.core.AnimationTimer;
import fakefader.FakeFaderPeripheral;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The settings screen opened from the deck screen: the tutorial replay and the wireless fader. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-land")
public class DeckScreenSettingsTest {

    private Application app;
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void device() {
        app = RuntimeEnvironment.getApplication();
        DeckScreen.freshStart(app);
        // the fader component and facade belong to this test's application
        ReflectionHelpers.setStaticField(AppHolder.class, "instance", null);
        ReflectionHelpers.setStaticField(AnimationTimer.class, "instance", null);
    }

    @After
    public void close() {
        for (int i = opened.size() - 1; i >= 0; i--) opened.get(i).pause().stop().destroy();
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    private PlatineActivity deckScreenFromSplash() {
        LoadingActivity splash = open(LoadingActivity.class, null);
        Intent next = DeckScreen.choose(splash, R.id.btn_mix_right_now);
        assertNotNull(next);
        return open(PlatineActivity.class, next);
    }

    /** The fourth option of the deck screen's wheel. */
    private ShadowActivity.IntentForResult openSettings(PlatineActivity deckScreen) {
        DeckScreen.pickOption(deckScreen, 3);
        // the deck screen's first start also shows what's new, while the wheel is touched
        ShadowActivity.IntentForResult request = shadowOf(deckScreen).getNextStartedActivityForResult();
        if (request.intent.getComponent().getClassName().equals(WhatsNewActivity.class.getName())) {
            request = shadowOf(deckScreen).getNextStartedActivityForResult();
        }
        assertEquals(ProSettingsActivity.class.getName(), request.intent.getComponent().getClassName());
        assertEquals(4856, request.requestCode);
        return request;
    }

    private static void click(Activity settings, int key) {
        PreferenceFragment fragment = (PreferenceFragment) settings.getFragmentManager()
                .findFragmentById(R.id.containerPreferenceFragment);
        Preference preference = fragment.findPreference(settings.getString(key));
        preference.performClick(fragment.getPreferenceScreen());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static <T extends View> List<T> find(View view, Class<T> type, List<T> found) {
        if (type.isInstance(view)) found.add(type.cast(view));
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                find(((ViewGroup) view).getChildAt(i), type, found);
            }
        }
        return found;
    }

    @Test
    public void replayTheTutorialFromTheSettings() {
        PlatineActivity deckScreen = deckScreenFromSplash();
        View decor = deckScreen.getWindow().getDecorView();
        assertEquals(0, find(decor, TutorialView.class, new ArrayList<>()).size());

        ShadowActivity.IntentForResult request = openSettings(deckScreen);
        // the wheel's first press shows its own one-time tip
        int tips = find(decor, TutorialView.class, new ArrayList<>()).size();
        ProSettingsActivity settings = open(ProSettingsActivity.class, request.intent);
        click(settings, R.string.prefKeyReplayTuto);
        assertTrue(settings.isFinishing());
        shadowOf(deckScreen).receiveResult(request.intent, shadowOf(settings).getResultCode(),
                shadowOf(settings).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(tips + 1, find(decor, TutorialView.class, new ArrayList<>()).size());
    }

    @Test
    public void faderScreensOpenFromTheSettingsOfTheDeckScreen() {
        FakeFaderPeripheral.install(app, "C0:FF:EE:00:00:02", "Fader", 0x0102030406L);
        PlatineActivity deckScreen = deckScreenFromSplash();
        ProSettingsActivity settings = open(ProSettingsActivity.class, openSettings(deckScreen).intent);

        // the fader needs the location permission: asked, granted, then the connection screen
        click(settings, R.string.prefKeySeldenorConnect);
        String[] asked = shadowOf(settings).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, asked[0]);
        shadowOf(app).grantPermissions(asked);
        settings.onRequestPermissionsResult(42, asked, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent connection = shadowOf(settings).getNextStartedActivity();
        assertEquals(SeldenorConnectionActivity.class.getName(), connection.getComponent().getClassName());
        // the screen that adds a fader (WirelessFaderTest goes on from there)
        assertEquals(2, connection.getIntExtra("SeldenorConnectionActivity.key.EXTRA_CONNECTION_MODE", 0));
    }
}
