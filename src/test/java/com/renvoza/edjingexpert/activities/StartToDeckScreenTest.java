package com.renvoza.edjingexpert.activities;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.belberio.android.sdk.dynamictuto.library.TutorialView;
import com.belberio.android.sdk.soundsystem.library.deck.SSDeck;
import com.belberio.android.sdk.soundsystem.library.soundsystem.SoundSystem;
import com.belberio.apps.renvoza.expert.R;
import com.renvoza.edjingexpert.ui.platine.mvc.pages.platines.header.menu.tab.ContainerHeaderTablet;
import com.renvoza.edjingexpert.deck.DeckScreen;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.resources.ResourceIds;
import testing.TrackedEvents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The program's start: splash (LoadingActivity) to the deck screen (PlatineActivity). */
@RunWith(RobolectricTestRunner.class)
public class StartToDeckScreenTest {

    private Application app;
    private ActivityController<PlatineActivity> deckScreenController;

    @Before
    public void device() {
        app = RuntimeEnvironment.getApplication();
        DeckScreen.freshStart(app);
    }

    @After
    public void closeDeckScreen() {
        // its receivers stay registered on the process-wide buses until it is destroyed
        if (deckScreenController != null) deckScreenController.pause().stop().destroy();
    }

    @Test
    public void firstLaunchGoesFromSplashToDeckScreen() {
        PlatineActivity deckScreen = startFromSplash();
        assertNotNull(deckScreen.findViewById(R.id.centerContainer));
    }

    @Test
    @Config(qualifiers = "sw600dp-land")
    public void deckScreenOpensOnATablet() {
        PlatineActivity deckScreen = startFromSplash();
        assertTrue(deckScreen.findViewById(R.id.platineHeaderDeckA) instanceof ContainerHeaderTablet);
    }

    @Test
    public void theStartAndEachScreensResumeAndPauseAreTracked() throws Exception {
        startFromSplash();
        deckScreenController.pause().stop().destroy();
        deckScreenController = null;

        String pause = "activity_pause " + screen(PlatineActivity.class);
        List<String> events = TrackedEvents.await(app, pause);
        assertTrue(events.toString(), events.containsAll(Arrays.asList("application_start ",
                "activity_resume " + screen(LoadingActivity.class), "activity_resume " + screen(PlatineActivity.class))));
    }

    @Test
    public void backOnTheSplashOfALaterLaunchOpensNoDeckScreen() throws Exception {
        // a later launch: the tutorial was played, so the splash opens the deck screen itself after a delay
        TutorialView.setPlayed(app, "pref_key_already_played");
        ActivityController<LoadingActivity> splash = Robolectric.buildActivity(LoadingActivity.class).setup();
        for (int i = 0; i < 1500 && !(Boolean) ReflectionHelpers.getField(splash.get(), "initialized"); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        assertTrue((Boolean) ReflectionHelpers.getField(splash.get(), "initialized"));
        assertNull(shadowOf(app).peekNextStartedActivity());

        // the user leaves with Back before that delay is over
        splash.get().onBackPressed();
        splash.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    private static String screen(Class<?> activity) {
        return "{\"activity_class_canonical_name\":\"" + activity.getCanonicalName() + "\"}";
    }

    private PlatineActivity startFromSplash() {
        LoadingActivity splash = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        // first launch: the splash offers its tutorial or to mix right now
        Intent next = DeckScreen.choose(splash, R.id.btn_mix_right_now);

        assertNotNull(next);
        assertEquals(PlatineActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app)
                .getBoolean(app.getString(ResourceIds.pref_first_launch), true));
        assertTrue(SoundSystem.isSoundSystemStarted());
        assertEquals(1, SSDeck.getInstance().getDeckControllersForId(0).size());
        assertEquals(1, SSDeck.getInstance().getDeckControllersForId(1).size());

        deckScreenController = Robolectric.buildActivity(PlatineActivity.class, next).setup();
        return deckScreenController.get();
    }
}
