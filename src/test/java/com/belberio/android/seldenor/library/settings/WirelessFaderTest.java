package com.belberio.android.seldenor.library.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belberio.android.sdk.soundsystem.library.deck.SSDeck;
import com.belberio.android.sdk.soundsystem.library.deck.SSDeckController;
import com.belberio.android.sdk.soundsystem.library.turntable.SSTurntable;
import com.belberio.android.sdk.soundsystem.library.turntable.SSTurntableController;
import com.belberio.apps.renvoza.expert.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.di.AppHolder;
import app.seldenor.sdk.api.core.AnimationTimer;
import org.robolectric.util.ReflectionHelpers;
import app.seldenor.Seldenor;
import app.seldenor.model.SeldeNorAssignment;
import java.time.Duration;
import org.robolectric.shadows.ShadowActivity;
import fakefader.FakeFaderPeripheral;

@RunWith(RobolectricTestRunner.class)
public class WirelessFaderTest {

    private Application app;
    private FakeFaderPeripheral fader;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // what the splash screen does once the engine is loaded: one turntable, two decks
        SSTurntable.getInstance().suscribeController(new SSTurntableController(app));
        SSDeck.getInstance().subscribeController(new SSDeckController(app, 0));
        SSDeck.getInstance().subscribeController(new SSDeckController(app, 1));
        // one application per test: the component and the facade start afresh
        ReflectionHelpers.setStaticField(AppHolder.class, "instance", null);
        ReflectionHelpers.setStaticField(AnimationTimer.class, "instance", null);
        AppHolder.initialize(app);
        // the job list the settings screen sets up (SeldenorSettingsDelegate)
        SeldeNorAssignment.setSharedIds(new int[]{0, 2, 1});
        fader = FakeFaderPeripheral.install(app, "C0:FF:EE:00:00:01", "Fader", 0x0102030405L);
    }

    @Test
    public void scanningFindsTheFader() {
        fader.advertise(-60);
        ActivityController<SeldenorConnectionActivity> screen = Robolectric.buildActivity(SeldenorConnectionActivity.class,
                new Intent(app, SeldenorConnectionActivity.class).putExtra(SeldenorConnectionActivity.EXTRA_CONNECTION_MODE, 2)).setup();
        FakeFaderPeripheral.idle();

        RecyclerView list = screen.get().findViewById(R.id.seldenor_list);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        assertEquals(1, list.getAdapter().getItemCount());
        TextView name = list.getChildAt(0).findViewById(R.id.item_mf_connct_seldenor_name);
        assertEquals("Fader", name.getText().toString());
        screen.pause().stop().destroy();
    }

    @Test
    public void connectingReachesTheConnectedState() {
        Seldenor seldenor = assignJob(0);

        assertTrue(seldenor.isConnected());
        assertEquals(SeldeNorAssignment.TYPE_CROSSFADER, seldenor.getJob().getJob());
    }

    private static void layout(RecyclerView list) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
    }

    /**
     * The user path: the connection screen lists the advertising fader, a tap opens the job list,
     * a tap on the row of the job returns it; the fader is then registered and connected.
     */
    private Seldenor assignJob(int row) {
        fader.advertise(-60);
        ActivityController<SeldenorConnectionActivity> screen = Robolectric.buildActivity(SeldenorConnectionActivity.class,
                new Intent(app, SeldenorConnectionActivity.class).putExtra(SeldenorConnectionActivity.EXTRA_CONNECTION_MODE, 2)).setup();
        FakeFaderPeripheral.idle();
        RecyclerView list = screen.get().findViewById(R.id.seldenor_list);
        layout(list);
        list.getChildAt(0).performClick();

        ShadowActivity.IntentForResult jobRequest = shadowOf(screen.get()).getNextStartedActivityForResult();
        SeldenorChooseJobActivity jobScreen = Robolectric.buildActivity(SeldenorChooseJobActivity.class, jobRequest.intent).setup().get();
        RecyclerView jobs = jobScreen.findViewById(R.id.recyclerView);
        layout(jobs);
        jobs.getChildAt(row).performClick();
        FakeFaderPeripheral.idle();
        assertEquals(Activity.RESULT_OK, shadowOf(jobScreen).getResultCode());

        shadowOf(screen.get()).receiveResult(jobRequest.intent, Activity.RESULT_OK, shadowOf(jobScreen).getResultIntent());
        FakeFaderPeripheral.idle();
        fader.acceptConnection(-55);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return screen.get().seldenorRepository.findSeldeNor(fader.getSerial());
    }
}
