package com.renvoza.edjingexpert.activities;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.db.preload.PreLoadDataDatabase;
import app.dranera.QueueManager;

import com.belberio.android.sdk.soundsystem.library.deck.SSDeck;
import com.belberio.android.sdk.soundsystem.library.deck.SSDeckController;
import com.belberio.android.sdk.soundsystem.library.soundsystem.SoundSystem;
import com.belberio.android.sdk.soundsystem.library.turntable.SSTurntable;
import com.belberio.android.sdk.soundsystem.library.turntable.SSTurntableController;
import com.belberio.android.sdk.soundsystem.library.utils.SSDeviceFeature;
import com.belberio.android.sdk.soundsystem.library.utils.initializer.SoundSystemInitializer;
import com.belberio.apps.renvoza.expert.R;
import com.renvoza.core.models.PreLoadData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** "Remove data" in the settings, once confirmed, clears the preload data and tells the app locally. */
@RunWith(RobolectricTestRunner.class)
public class RemoveDataTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final List<SSDeckController> decks = new ArrayList<>();
    private SSTurntableController turntable;

    @Before
    public void startEngine() {
        if (!SoundSystem.isSoundSystemStarted()) {
            SSDeviceFeature.init(context);
            SoundSystem.getInstance().init(SoundSystemInitializer.getDefaultSoundSystemInitializer(), false);
            SoundSystem.getInstance().resume();
        }
        for (int i = 0; i < 2; i++) {
            decks.add(new SSDeckController(context, i));
            SSDeck.getInstance().subscribeController(decks.get(i));
        }
        turntable = new SSTurntableController(context);
        SSTurntable.getInstance().suscribeController(turntable);
        QueueManager.getInstanceWithInit(context);
    }

    @After
    public void leaveTheDecks() {
        // the engine outlives the test: later ones expect one controller per deck
        for (SSDeckController deck : decks) SSDeck.getInstance().unsubscribeController(deck);
        SSTurntable.getInstance().unsuscribeController(turntable);
    }

    @Test
    public void removeDataClearsDataAndBroadcastsReset() {
        PreLoadDataDatabase.getInstance().savePreLoadData(new PreLoadData("42", true, "{\"bpm\":120}"));
        final List<String> received = new ArrayList<>();
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                received.add(intent.getAction());
            }
        }, new IntentFilter("Build_Key.DATA_RESET"));

        ProSettingsActivity activity = Robolectric.buildActivity(ProSettingsActivity.class).setup().get();
        PreferenceFragment fragment = (PreferenceFragment) activity.getFragmentManager()
                .findFragmentById(R.id.containerPreferenceFragment);
        Preference removeData = fragment.findPreference(activity.getString(R.string.prefKeyRemoveData));
        removeData.getOnPreferenceClickListener().onPreferenceClick(removeData);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, received.size());
        assertNull(PreLoadDataDatabase.getInstance().getPreLoadData("42"));
    }

    @Test
    public void removeDataSaysItRestoresTheSettingsAndTheMixerGetsThem() {
        // a curve and a precueing volume chosen before, on the mixer and in the settings
        turntable.setCrossfaderMode(3);
        turntable.setPrecueingGain(0.9f);
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putInt(context.getString(R.string.prefKeyCrossfaderCurves), 3)
                .putFloat(context.getString(R.string.prefKeyManagePrecueingVolume), 0.9f).commit();

        ProSettingsActivity activity = Robolectric.buildActivity(ProSettingsActivity.class).setup().get();
        PreferenceFragment fragment = (PreferenceFragment) activity.getFragmentManager()
                .findFragmentById(R.id.containerPreferenceFragment);
        fragment.findPreference(activity.getString(R.string.prefKeyRemoveData)).performClick(fragment.getPreferenceScreen());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(((TextView) dialog.findViewById(android.R.id.message)).getText().toString().contains("default settings"));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, turntable.getCrossfaderMode());
        assertEquals(0.5f, turntable.getPrecueingGain(), 1e-6f);
    }
}
