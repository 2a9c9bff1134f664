package com.belberio.android.seldenor.library.settings;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belberio.apps.renvoza.expert.R;
import com.renvoza.edjingexpert.deck.DeckScreen;
import com.renvoza.edjingexpert.ui.platine.customviews.CrossfaderViewPro;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.di.AppHolder;
import app.seldenor.model.SeldeNorAssignment;
import app.seldenor.sdk.api.core.AnimationTimer;
import fakefader.FakeFaderPeripheral;

/** The deck screen hears of the wireless fader the user connects: its presenter shows it connected. */
@RunWith(RobolectricTestRunner.class)
public class FaderOnDeckScreenTest extends DeckScreen {

    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Override
    public void startFromSplash() {
        // the fader component and facade belong to this test's application
        ReflectionHelpers.setStaticField(AppHolder.class, "instance", null);
        ReflectionHelpers.setStaticField(AnimationTimer.class, "instance", null);
        super.startFromSplash();
    }

    @After
    public void closeFaderScreens() {
        for (int i = opened.size() - 1; i >= 0; i--) {
            if (!opened.get(i).get().isDestroyed()) opened.get(i).pause().stop().destroy();
        }
    }

    @Test
    public void theDeckScreenShowsTheConnectedFader() {
        FakeFaderPeripheral fader = FakeFaderPeripheral.install(application, "C0:FF:EE:00:00:03", "Fader", 0x0102030407L);
        SeldeNorAssignment.setSharedIds(new int[]{0, 2, 1});
        fader.advertise(-60);
        // the screen the settings open to add a fader
        ActivityController<SeldenorConnectionActivity> connection = Robolectric.buildActivity(SeldenorConnectionActivity.class,
                new Intent(application, SeldenorConnectionActivity.class).putExtra(SeldenorConnectionActivity.EXTRA_CONNECTION_MODE, 2)).setup();
        opened.add(connection);
        idle();
        RecyclerView list = connection.get().findViewById(R.id.seldenor_list);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        list.getChildAt(0).performClick();

        ShadowActivity.IntentForResult jobRequest = shadowOf(connection.get()).getNextStartedActivityForResult();
        ActivityController<SeldenorChooseJobActivity> jobs = Robolectric.buildActivity(SeldenorChooseJobActivity.class, jobRequest.intent).setup();
        opened.add(jobs);
        RecyclerView jobList = jobs.get().findViewById(R.id.recyclerView);
        jobList.measure(0, 0);
        jobList.layout(0, 0, 1000, 1000);
        jobList.getChildAt(0).performClick();
        shadowOf(connection.get()).receiveResult(jobRequest.intent, shadowOf(jobs.get()).getResultCode(), shadowOf(jobs.get()).getResultIntent());
        idle();
        fader.acceptConnection(-55);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        TextView text = screen.getWindow().getDecorView().findViewById(com.google.android.material.R.id.snackbar_text);
        assertEquals(application.getString(R.string.starting_message_seldenor_connected, "Fader"), text.getText().toString());
        // the fader on the crossfader job moves the mixer and the deck screen's crossfader
        fader.movePosition(0.75f);
        assertEquals(0.75f, turntable().getCrossfader(), 0f);
        CrossfaderViewPro crossfader = screen.findViewById(R.id.platineLeftBandCrossfader);
        waitFor(() -> Math.abs(crossfader.getCrossfaderValue() - 0.75f) < 0.001f);
    }
}
