/*
 * Dialog preference for the point where dranera starts, chosen from 0 to 60 seconds on a slider
 * and saved as a float in seconds, with 30 seconds as the default when nothing is saved.
 * onCreateDialogView finds the views, caches resources, sets the range and attaches a
 * StartDraneraSeekListener built with this instance. onBindDialogView fills the slider and label
 * from storage. onDialogClosed writes the value back only on confirmation. Progress counts tenths
 * of a second, and toSeconds converts it back.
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
 * Preference storing when dranera starts, in seconds as a float, picked on a 0 to 60 second slider
 * in tenth-second steps.
 */
public class StartDraneraSliderDialog extends DialogPreference {

    // Seek bar steps per second.
    private static final int SEEK_BAR_ACCURACY = 10;

    private SeekBar seekBar;
    private TextView valueText;
    /**
     * Assigned in onCreateDialogView. onBindDialogView and updateValueLabel use it afterwards, so
     * calling them before the dialog view exists would find it null.
     */
    private Resources resources;

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public StartDraneraSliderDialog(Context context, AttributeSet attrs, int defStyleAttr,
                                    int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        applyAttributes(context, attrs);
    }

    public StartDraneraSliderDialog(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyAttributes(context, attrs);
    }

    public StartDraneraSliderDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public StartDraneraSliderDialog(Context context) {
        super(context);
        applyAttributes(context, null);
    }

    /**
     * The layout is only set when inflated from XML; with a null AttributeSet the tv_value and
     * sliderDranera lookups would find nothing.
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
        seekBar.setOnSeekBarChangeListener(new StartDraneraSeekListener(this));
        // 60 times 10 allows 600 steps, one per tenth of a second up to 60.0 s.
        seekBar.setMax(60 * SEEK_BAR_ACCURACY);
        return view;
    }

    @Override
    protected void onBindDialogView(View view) {
        super.onBindDialogView(view);
        // With nothing stored, 30 seconds becomes progress 300.
        float defaultValue = 30;
        final float startDranera = getSharedPreferences()
                .getFloat(resources.getString(R.string.prefKeyStartDranera), defaultValue);
        // The stored value is converted to steps by truncation. For example, 2.75 s gives 27.5,
        // which becomes 27.
        seekBar.setProgress((int) (startDranera * SEEK_BAR_ACCURACY));
        updateValueLabel((int) (startDranera * SEEK_BAR_ACCURACY));
    }

    @Override
    protected void onDialogClosed(boolean positiveResult) {
        super.onDialogClosed(positiveResult);
        if (positiveResult) {
            // Only a confirmed dialog stores the value. A progress of 27 is saved as 2.7.
            persistFloat(toSeconds(seekBar.getProgress()));
        }
    }

    final void updateValueLabel(int progress) {
        // The choice depends on the step count. Progress 0 or 1 uses timePluralUnderSeconde, and 2
        // or more (0.2 s and up) uses timePlural.
        int pluralRes =
                (progress > 1) ? R.string.timePlural : R.string.timePluralUnderSeconde;
        valueText.setText(resources.getString(pluralRes, toSeconds(progress)));
    }

    private float toSeconds(int progress) {
        // The cast comes before the division, so the tenths are kept. For example, 305 gives 30.5.
        return (float) progress / SEEK_BAR_ACCURACY;
    }

}
