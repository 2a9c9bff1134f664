package com.renvoza.core.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.widget.SeekBar;

import com.belberio.apps.renvoza.expert.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The automix settings screen stores the interval the automix reads back (seconds, 30 unset). */
@RunWith(RobolectricTestRunner.class)
public class DraneraSettingsTest {

    @Test
    public void settingsChangeTheInterval() {
        DraneraSettingsActivity activity = Robolectric.buildActivity(DraneraSettingsActivity.class).setup().get();
        PreferenceFragment fragment = (PreferenceFragment) activity.getFragmentManager()
                .findFragmentById(R.id.containerPreferenceFragment);
        String key = activity.getString(R.string.prefKeyStartDranera);
        PreferenceScreen screen = fragment.getPreferenceScreen();

        // the interval is the first row under the automix title
        screen.onItemClick(null, null, 1, 0);
        AlertDialog dialog = (AlertDialog) ((android.preference.DialogPreference) fragment.findPreference(key)).getDialog();
        ((SeekBar) dialog.findViewById(R.id.sliderDranera)).setProgress(125);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        float seconds = PreferenceManager.getDefaultSharedPreferences(activity).getFloat(key, 30f);
        assertEquals(12.5f, seconds, 1e-6f);
    }
}
