package com.belberio.android.seldenor.library.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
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
        AppHolder.initialize(app);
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
    }
}
