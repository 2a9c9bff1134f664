package com.renvoza.edjingexpert.ui.platine.preferences;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Looper;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.belberio.apps.renvoza.expert.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The pitch range setting: the slider dialog stores the range and announces it to the decks. */
@RunWith(RobolectricTestRunner.class)
public class PitchRangeSettingTest {

    public static class Screen extends PreferenceFragment {
        ManagePitchSliderDialog pitch;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            PreferenceScreen screen = getPreferenceManager().createPreferenceScreen(getActivity());
            pitch = new ManagePitchSliderDialog(getActivity(), Robolectric.buildAttributeSet().build());
            pitch.setKey(getString(R.string.prefKeyManagePitchInterval));
            pitch.setPositiveButtonText(android.R.string.ok);
            screen.addPreference(pitch);
            setPreferenceScreen(screen);
        }
    }

    private static AlertDialog open(Screen screen) {
        screen.getPreferenceScreen().onItemClick(null, null, 0, 0);
        return (AlertDialog) screen.pitch.getDialog();
    }

    @Test
    public void pitchRangeIsStoredAndReadBack() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Screen screen = new Screen();
        activity.getFragmentManager().beginTransaction().add(screen, "settings").commitNow();
        final float[] announced = {-1};
        LocalBroadcastManager.getInstance(activity).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                announced[0] = intent.getFloatExtra("Build_Key.PITCH_VARIATION", -1);
            }
        }, new IntentFilter("Build_Key.NEW_PITCH_VARIATION"));

        AlertDialog dialog = open(screen);
        assertEquals("30%", ((TextView) dialog.findViewById(R.id.tv_value)).getText().toString());
        ((SeekBar) dialog.findViewById(R.id.sliderDranera)).setProgress(45);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // the deck's pitch slider reads the range under this key, 0.3 when unset
        float stored = PreferenceManager.getDefaultSharedPreferences(activity)
                .getFloat(activity.getString(R.string.prefKeyManagePitchInterval), 0.3f);
        assertEquals(0.45f, stored, 1e-6f);
        assertEquals(0.45f, announced[0], 1e-6f);
        assertEquals("45%", ((TextView) open(screen).findViewById(R.id.tv_value)).getText().toString());
    }
}
