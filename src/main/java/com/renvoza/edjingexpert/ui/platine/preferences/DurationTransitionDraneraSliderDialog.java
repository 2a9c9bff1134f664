/*
 * Dialog preference that lets the user pick a duration from 0 to 60 seconds on a slider and saves
 * it as a float in seconds. onCreateDialogView finds the label and slider, caches resources, sets
 * the range and attaches a DurationTransitionSeekListener built with this instance.
 * onBindDialogView then loads the saved value, or 10 seconds if none is saved, into both views.
 * onDialogClosed writes the slider value back only when the user confirms. The slider counts in
 * tenths of a second: progress is seconds times SEEK_BAR_ACCURACY, and toSeconds divides it back.
 */
package com.renvoza.edjingexpert.ui.platine.preferences;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.belberio.apps.renvoza.expert.R;

/**
 * Preference storing the dranera transition length in seconds as a float, picked on a 0 to 60
 * second slider in tenth-second steps.
 */
public class DurationTransitionDraneraSliderDialog extends DialogPreference {

    // Seek bar steps per second.
    private static final int SEEK_BAR_ACCURACY = 10;

    /**
     * Cached in onCreateDialogView. onBindDialogView and updateValueLabel read it, so they depend
     * on that method having run first.
     */
    private Resources resources;
    private SeekBar seekBar;
    private TextView valueText;

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public DurationTransitionDraneraSliderDialog(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        applyAttributes(context, attrs);
    }

    public DurationTransitionDraneraSliderDialog(Context context, AttributeSet attrs,
                                                 int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyAttributes(context, attrs);
    }

    public DurationTransitionDraneraSliderDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public DurationTransitionDraneraSliderDialog(Context context) {
        super(context);
        applyAttributes(context, null);
    }

    /**
     * The dialog layout is only set when inflated from XML; with a null AttributeSet the default
     * dialog view is used, and it would lack tv_value and sliderDranera.
     */
    private void applyAttributes(Context context, AttributeSet attributeSet) {
        if (attributeSet != null) {
            setDialogLayoutResource(R.layout.dialog_preference_dranera);
        }
    }

    @Override
    protected View onCreateDialogView() {
        View view = super.onCreateDialogView();

        valueText = (TextView) view.findViewById(R.id.tv_value);
        resources = view.getResources();
        seekBar = (SeekBar) view.findViewById(R.id.sliderDranera);
        seekBar.setOnSeekBarChangeListener(new DurationTransitionSeekListener(this));
        // 60 times 10 gives a maximum of 600 steps, which is 60.0 seconds.
        seekBar.setMax(60 * SEEK_BAR_ACCURACY);
        return view;
    }

    @Override
    protected void onBindDialogView(View view) {
        super.onBindDialogView(view);
        float defaultValue = 10;
        // The value is read under the key in prefKeyDurationTransitionDranera. persistFloat writes
        // under this preference's own key, so the two match only if the XML key equals that
        // string.
        float durationTransitionDranera =
                getSharedPreferences().getFloat(resources
                        .getString(R.string.prefKeyDurationTransitionDranera), defaultValue);
        // Seconds become steps with truncation. For example, 12.5 s gives 125, and 12.34 s gives
        // 123.4, which truncates to 123.
        seekBar.setProgress((int) (durationTransitionDranera * SEEK_BAR_ACCURACY));
        updateValueLabel((int) (durationTransitionDranera * SEEK_BAR_ACCURACY));
    }

    @Override
    protected void onDialogClosed(boolean positiveResult) {
        super.onDialogClosed(positiveResult);
        // If the dialog is cancelled, the stored value stays as it was, even if the slider was
        // moved.
        if (positiveResult) {
            persistFloat(toSeconds(seekBar.getProgress()));
        }
    }

    final void updateValueLabel(int progress) {
        // The test is on steps, not seconds. Progress 0 or 1 (0.0 or 0.1 s) picks
        // timePluralUnderSeconde, and 2 or more picks timePlural. The format argument is the float
        // seconds value.
        int pluralRes =
                (progress > 1) ? R.string.timePlural : R.string.timePluralUnderSeconde;
        valueText
                .setText(resources.getString(pluralRes, toSeconds(progress)));
    }

    private float toSeconds(int progress) {
        // Float division keeps the tenths, so progress 125 gives 12.5.
        return (float) progress / SEEK_BAR_ACCURACY;
    }

}
