/*
 * Preference dialog whose slider sets the precueing volume as a percent from 0 to 100, stored as a
 * float fraction. Binding loads the saved fraction (default 0.5) onto the slider and label.
 * Confirming persists progress / 100 and also applies the same value as the precueing gain of the
 * first turntable controller. It reuses the pitch dialog's layout and view ids, and
 * onCreateDialogView must run first to find the seek bar and label.
 */
package com.renvoza.core.ui.preferences;

import android.annotation.TargetApi;
import android.content.Context;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.belberio.android.sdk.soundsystem.library.SSInterface;
import com.belberio.android.sdk.soundsystem.library.SSTurntableInterface;
import com.renvoza.core.LayoutIds;
import com.renvoza.core.StringIds;
import com.renvoza.core.ViewIds;

public class ManagePrecueingVolumeSliderDialog extends DialogPreference {

    private TextView valueText;
    private SeekBar seekBar;

    @TargetApi(21)
    public ManagePrecueingVolumeSliderDialog(Context context,
                                             AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setupLayout(context, attrs);
    }

    public ManagePrecueingVolumeSliderDialog(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupLayout(context, attrs);
    }

    public ManagePrecueingVolumeSliderDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupLayout(context, attrs);
    }

    @TargetApi(21)
    public ManagePrecueingVolumeSliderDialog(Context context) {
        super(context);
        setupLayout(context, null);
    }

    private void setupLayout(Context context, AttributeSet attrs) {
        // The layout is set only when attributes are given, so the context-only constructor keeps
        // the default dialog layout.
        if (null != attrs) {
            setDialogLayoutResource(LayoutIds.dialog_preference_pitch);
        }
    }

    @Override
    protected View onCreateDialogView() {
        View view = super.onCreateDialogView();
        valueText = (TextView) view.findViewById(ViewIds.tv_value);
        seekBar = (SeekBar) view.findViewById(ViewIds.sliderDranera);
        seekBar.setOnSeekBarChangeListener(new VolumeSliderChangeListener(this));
        // Progress is a percent, so the maximum of 100 maps to a stored fraction and gain of 1.0.
        seekBar.setMax(100);
        return view;
    }

    @Override
    protected void onBindDialogView(View view) {
        super.onBindDialogView(view);
        // Despite its name, this holds the volume percent: the 0.5 default becomes progress 50 and
        // the label reads 50%.
        int pitchVariationInterval = (int) (100 * getSharedPreferences()
                .getFloat(view.getResources().getString(StringIds.prefKeyManagePrecueingVolume), 0.5f));
        seekBar.setProgress(pitchVariationInterval);
        updateValueText(pitchVariationInterval);
    }

    @Override
    protected void onDialogClosed(boolean positiveResult) {
        super.onDialogClosed(positiveResult);
        if (positiveResult) {
            int seekBarValue = seekBar.getProgress();
            // Progress 80 is stored as 0.8 and pushed as gain 0.8. Cancelling changes neither the
            // stored value nor the gain.
            persistFloat(seekBarValue / 100f);
            // Requires at least one turntable controller; only the one at index 0 receives the
            // gain.
            SSTurntableInterface controller = (SSTurntableInterface) SSInterface.getInstance().getTurntableControllers().get(0);
            controller.setPrecueingGain(seekBarValue / 100f);
        }
    }

    /**
     * Shows the value with a percent sign, for example 50 becomes 50%.
     */
    final void updateValueText(int value) {
        valueText.setText(String.valueOf(value).concat("%"));
    }
}
