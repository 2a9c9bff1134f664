package com.belberio.android.seldenor.library.settings;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.content.Intent;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;
import org.robolectric.shadows.ShadowDialog;

import app.ViewIds;
import app.seldenor.SeldeNorManager;
import com.belberio.android.seldenor.library.calibration.CalibrationActivity;

import androidx.recyclerview.widget.RecyclerView;

import com.belberio.android.sdk.soundsystem.library.deck.SSDeck;
import com.belberio.android.sdk.soundsystem.library.deck.SSDeckController;
import com.belberio.android.sdk.soundsystem.library.turntable.SSTurntable;
import com.belberio.android.sdk.soundsystem.library.turntable.SSTurntableController;
import com.belberio.apps.renvoza.expert.R;

import org.junit.After;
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
    private SeldeNorManager manager;
    private SSTurntableController turntable;
    private SSDeckController deckA;
    private SSDeckController deckB;

    @After
    public void tearDown() {
        SSTurntable.getInstance().unsuscribeController(turntable);
        SSDeck.getInstance().unsubscribeController(deckA);
        SSDeck.getInstance().unsubscribeController(deckB);
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // what the splash screen does once the engine is loaded: one turntable, two decks
        turntable = new SSTurntableController(app);
        deckA = new SSDeckController(app, 0);
        deckB = new SSDeckController(app, 1);
        SSTurntable.getInstance().suscribeController(turntable);
        SSDeck.getInstance().subscribeController(deckA);
        SSDeck.getInstance().subscribeController(deckB);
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

    @Test
    public void movingTheCrossfaderFaderMovesTheMixerCrossfader() {
        assignJob(0);

        fader.movePosition(0.25f);
        assertEquals(0.25f, turntable.getCrossfader(), 0f);
        fader.movePosition(1f);
        assertEquals(1f, turntable.getCrossfader(), 0f);
    }

    @Test
    public void theVolumeJobOnDeckBMovesThatDecksVolume() {
        Seldenor seldenor = assignJob(2, 1);
        assertEquals(SeldeNorAssignment.TYPE_VOLUME, seldenor.getJob().getJob());

        fader.movePosition(0.4f);
        assertEquals(0.4f, deckB.getGain(), 0.0001f);
        assertTrue(deckA.getGain() != 0.4f);
    }

    @Test
    public void settingsSendTheCutPointAndTheInverseDirection() {
        assignJob(0);
        SeldenorSettingsActivity settings = Robolectric.buildActivity(SeldenorSettingsActivity.class).setup().get();
        RecyclerView list = settings.findViewById(R.id.seldenor_settings_list);
        layout(list);
        View row = list.getChildAt(0);

        ((SeekBar) row.findViewById(R.id.seekbar_cut_point)).setProgress(50);
        FakeFaderPeripheral.idle();
        assertArrayEquals(new byte[]{0x11, 1, 31}, fader.lastCommand());

        row.findViewById(R.id.container_seldenor_direction).performClick();
        FakeFaderPeripheral.idle();
        boolean inverse = ((android.widget.Switch) row.findViewById(R.id.switch_inverse_direction)).isChecked();
        assertArrayEquals(new byte[]{0x12, 1, (byte) (inverse ? 1 : 0)}, fader.lastCommand());
    }

    @Test
    public void showingTheSettingsRowAgainKeepsTheCutPoint() {
        assignJob(0);
        SeldenorSettingsActivity settings = Robolectric.buildActivity(SeldenorSettingsActivity.class).setup().get();
        RecyclerView list = settings.findViewById(R.id.seldenor_settings_list);
        layout(list);
        ((SeekBar) list.getChildAt(0).findViewById(R.id.seekbar_cut_point)).setProgress(50);
        FakeFaderPeripheral.idle();

        // the rows are bound again, as after a job change
        list.getAdapter().notifyDataSetChanged();
        layout(list);
        FakeFaderPeripheral.idle();
        assertArrayEquals(new byte[]{0x11, 1, 31}, fader.lastCommand());
    }

    @Test
    public void calibrationPagesFollowTheDeviceButtons() {
        assignJob(0);
        SeldenorSettingsActivity settings = Robolectric.buildActivity(SeldenorSettingsActivity.class).setup().get();
        RecyclerView list = settings.findViewById(R.id.seldenor_settings_list);
        layout(list);
        list.getChildAt(0).findViewById(R.id.tv_calibration).performClick();

        CalibrationActivity calibration = Robolectric.buildActivity(CalibrationActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        FakeFaderPeripheral.idle();
        ViewPager pages = calibration.findViewById(ViewIds.activity_mix_fader_calibration_view_pager);
        pages.measure(0, 0);
        pages.layout(0, 0, 1000, 1000);
        calibration.findViewById(ViewIds.view_calibration_initial_button).performClick();
        FakeFaderPeripheral.idle();
        assertArrayEquals(new byte[]{0x10, 1, 1}, fader.lastCommand());

        fader.calibrationStep(1);
        assertEquals(1, pages.getCurrentItem());
        TextView prompt = calibration.findViewById(ViewIds.view_calibration_progress_text_view);
        assertEquals(app.getString(R.string.activity_mix_fader_calibration_in_progress_move_right), prompt.getText().toString());
        fader.calibrationStep(2);
        assertEquals(app.getString(R.string.activity_mix_fader_calibration_in_progress_move_left), prompt.getText().toString());
        fader.calibrationStep(6);
        assertEquals(2, pages.getCurrentItem());
    }

    @Test
    public void assignmentsSurviveARestart() {
        Seldenor seldenor = assignJob(1);
        String key = "SharedPreferences.Key.SHARED_PREFERENCES_KEY_LIST_SELDENOR";
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(app);
        assertEquals(seldenor.getDeviceAddress() + ":2:0", preferences.getString(key, null));

        // a new run of the program: a new manager reads the saved assignment back and replaces it
        SeldeNorManager restarted = new SeldeNorManager(app);
        restarted.addSeldeNor(new Seldenor(seldenor.getDevice(), new SeldeNorAssignment(0, -1, app)));
        assertEquals(seldenor.getDeviceAddress() + ":0:-1", preferences.getString(key, null));
    }

    @Test
    public void aDroppedLinkIsConnectedAgain() {
        Seldenor seldenor = assignJob(0);

        fader.dropConnection();
        assertFalse(seldenor.isConnected());
        assertSame(seldenor, manager.findSeldeNor(seldenor.getDeviceAddress()));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        fader.acceptConnection(-55);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(seldenor.isConnected());
        fader.movePosition(0.5f);
        assertEquals(0.5f, turntable.getCrossfader(), 0f);
    }

    @Test
    public void clicksReachTheDeckScreenListenerUnlessTheButtonIsHeld() {
        Seldenor seldenor = assignJob(0);
        final java.util.List<Seldenor> clicked = new java.util.ArrayList<>();
        AnimationTimer.getInstance().registerListener(new app.listener.SeldenorInjector() {
            @Override
            public void injectSeldenor(Seldenor s) {
                clicked.add(s);
            }
        });

        fader.pressButton(10, false);
        fader.pressButton(20, true);
        fader.pressButton(20, false);
        assertEquals(2, clicked.size());
        assertSame(seldenor, clicked.get(0));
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
        return assignJob(row, 0);
    }

    private Seldenor assignJob(int row, int deck) {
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
        if (SeldeNorAssignment.getSharedIds()[row] != SeldeNorAssignment.TYPE_CROSSFADER) {
            // a deck job asks for the deck: deck A is checked first, OK
            AlertDialog decks = (AlertDialog) ShadowDialog.getLatestDialog();
            if (deck == 1) ((android.widget.RadioButton) decks.findViewById(R.id.radio_btn_deck_b)).setChecked(true);
            decks.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            FakeFaderPeripheral.idle();
        }
        assertEquals(Activity.RESULT_OK, shadowOf(jobScreen).getResultCode());

        shadowOf(screen.get()).receiveResult(jobRequest.intent, Activity.RESULT_OK, shadowOf(jobScreen).getResultIntent());
        FakeFaderPeripheral.idle();
        fader.acceptConnection(-55);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        manager = screen.get().seldenorRepository;
        return manager.getMixFaders().get(0);
    }
}
