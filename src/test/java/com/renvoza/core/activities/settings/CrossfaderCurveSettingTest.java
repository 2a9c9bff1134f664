package com.renvoza.core.activities.settings;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.belberio.android.sdk.soundsystem.library.soundsystem.SoundSystem;
import com.belberio.android.sdk.soundsystem.library.turntable.SSTurntable;
import com.belberio.android.sdk.soundsystem.library.turntable.SSTurntableController;
import com.belberio.android.sdk.soundsystem.library.utils.SSDeviceFeature;
import com.belberio.android.sdk.soundsystem.library.utils.initializer.SoundSystemInitializer;
import com.belberio.apps.renvoza.expert.R;
import com.renvoza.edjingexpert.activities.CrossfaderModePreference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The crossfader curve setting: the chosen curve goes to the mixer, is stored and is shown in the settings. */
@RunWith(RobolectricTestRunner.class)
public class CrossfaderCurveSettingTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private SSTurntableController turntable;

    @Before
    public void startEngine() {
        if (!SoundSystem.isSoundSystemStarted()) {
            SSDeviceFeature.init(context);
            SoundSystem.getInstance().init(SoundSystemInitializer.getDefaultSoundSystemInitializer(), false);
            SoundSystem.getInstance().resume();
        }
        turntable = new SSTurntableController(context);
        SSTurntable.getInstance().suscribeController(turntable);
    }

    @After
    public void stopEngine() {
        SSTurntable.getInstance().unsuscribeController(turntable);
    }

    @Test
    public void curvesAreListedByName() {
        CrossfaderSettingsActivity activity = Robolectric.buildActivity(CrossfaderSettingsActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.crossfader_settings_list);
        assertEquals("Standard", ((TextView) list.getChildAt(0)).getText().toString());
        assertEquals("Constant power", ((TextView) list.getChildAt(3)).getText().toString());
    }

    @Test
    public void chosenCurveIsAppliedStoredAndShown() {
        CrossfaderSettingsActivity activity = Robolectric.buildActivity(CrossfaderSettingsActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.crossfader_settings_list);
        // the third curve: dipped (mode 3)
        list.performItemClick(null, 2, 2);

        assertEquals(3, turntable.getCrossfaderMode());
        assertEquals(3, PreferenceManager.getDefaultSharedPreferences(context)
                .getInt(context.getString(R.string.prefKeyCrossfaderCurves), 1));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());

        CrossfaderModePreference preference = new CrossfaderModePreference(context);
        preference.setLayoutResource(R.layout.preference_crossfader_curve);
        preference.setTitle(R.string.settings_crossfader_curves);
        View row = preference.getView(null, new FrameLayout(context));
        GradientDrawable curve = (GradientDrawable) ((ImageView) row.findViewById(R.id.crossfader_curve)).getDrawable();
        assertEquals(0xFF9C27B0, curve.getColor().getDefaultColor());
    }
}
