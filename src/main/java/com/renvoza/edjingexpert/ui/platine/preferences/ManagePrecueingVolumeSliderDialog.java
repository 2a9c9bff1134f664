/*
 * Dialog preference for the precueing volume, picked as a percentage from 0 to 100 and stored as a
 * fraction, with 0.5 as the default when nothing is saved. The slider and label are set up in
 * onCreateDialogView and loaded in onBindDialogView. When the user confirms, onDialogClosed
 * persists progress divided by 100. It also applies that gain straight to the sound system's first
 * turntable controller, so the change is heard without a restart.
 */
package com.renvoza.edjingexpert.ui.platine.preferences;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.belberio.android.sdk.soundsystem.library.turntable.SSTurntable;
import com.belberio.apps.renvoza.expert.R;

public class ManagePrecueingVolumeSliderDialog extends DialogPreference {

    private SeekBar seekBar;
    private TextView valueText;

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ManagePrecueingVolumeSliderDialog(Context context, AttributeSet attrs, int defStyleAttr,
            int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        applyAttributes(context, attrs);
    }

    public ManagePrecueingVolumeSliderDialog(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyAttributes(context, attrs);
    }

    public ManagePrecueingVolumeSliderDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ManagePrecueingVolumeSliderDialog(Context context) {
        super(context);
        applyAttributes(context, null);
    }

    /**
     * This reuses the pitch dialog layout, which holds the same tv_value and sliderDranera views.
     */
    private void applyAttributes(Context context, AttributeSet attributeSet) {
        if (attributeSet != null) {
            setDialogLayoutResource(R.layout.dialog_preference_pitch);
        }
    }

    @Override
    protected View onCreateDialogView() {
        View view = super.onCreateDialogView();

        valueText = (TextView) view.findViewById(R.id.tv_value);
        seekBar = (SeekBar) view.findViewById(R.id.sliderDranera);
        seekBar.setOnSeekBarChangeListener(new ManagePrecueingVolumeSeekListener(this));
        // MAX_VOLUME is 100, so progress maps one-to-one to percent, and the stored fraction runs
        // from 0.0 to 1.0.
        seekBar.setMax(MAX_VOLUME);
        return view;
    }

    @Override
    protected void onBindDialogView(View view) {
        super.onBindDialogView(view);
        // Used only when no value is stored yet; it gives progress 50.
        float defaultValue = 0.5F;
        float managePrecueingVolume = getSharedPreferences()
                .getFloat(
                        view.getResources().getString(R.string.prefKeyManagePrecueingVolume),
                        defaultValue);
        // The fraction becomes a percentage with truncation. For example, 0.5 times 100 gives 50.
        int volume = (int) (managePrecueingVolume * 100);
        seekBar.setProgress(volume);
        updateValueLabel(volume);
    }

    @Override
    protected void onDialogClosed(boolean positiveResult) {
        super.onDialogClosed(positiveResult);
        // Cancelling leaves both the stored value and the live gain unchanged.
        if (positiveResult) {
            int volume = seekBar.getProgress();
            // A progress of 75 is stored as 0.75.
            persistFloat(volume / 100f);

            // Only the controller at index 0 gets the gain, so this expects the SSTurntable
            // singleton to hold at least one controller when the dialog is confirmed.
            SSTurntable.getInstance().getTurntableControllers().get(0)
                    .setPrecueingGain(volume / 100f);
        }
    }

    final void updateValueLabel(int progress) {
        // The label shows the step count directly as a percentage, for example "50%".
        valueText.setText(String.valueOf(progress) + "%");
    }

    private static final int MAX_VOLUME = 100;
}
