/*
 * Preference dialog whose slider sets the pitch variation interval as a whole percent from 0 to
 * 60, stored as a float fraction. Binding puts the saved fraction (default 0.3) on the slider and
 * label. Confirming writes progress / 100 back and sends it as an extra of a NEW_PITCH_VARIATION
 * intent. onCreateDialogView must run before binding or closing, because it looks up the seek bar
 * and label that they use.
 */
package com.renvoza.core.ui.preferences;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.preference.DialogPreference;
import android.support.v4.a.o;
import android.util.AttributeSet;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.renvoza.core.LayoutIds;
import com.renvoza.core.StringIds;
import com.renvoza.core.ViewIds;

public class ManagePitchSliderDialog extends DialogPreference {

    private TextView valueText;
    SeekBar seekBar;

    @TargetApi(21)
    public ManagePitchSliderDialog(Context context,
                                   AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setupLayout(context, attrs);
    }

    public ManagePitchSliderDialog(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupLayout(context, attrs);
    }

    public ManagePitchSliderDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupLayout(context, attrs);
    }

    @TargetApi(21)
    public ManagePitchSliderDialog(Context context) {
        super(context);
        setupLayout(context, null);
    }

    private void setupLayout(Context context, AttributeSet attrs) {
        // The custom pitch layout is applied only when attributes are given, so the context-only
        // constructor keeps the default dialog layout.
        if (null != attrs) {
            setDialogLayoutResource(LayoutIds.dialog_preference_pitch);
        }
    }

    @Override
    protected View onCreateDialogView() {
        View view = super.onCreateDialogView();
        valueText = (TextView) view.findViewById(ViewIds.tv_value);
        seekBar = (SeekBar) view.findViewById(ViewIds.sliderDranera);
        seekBar.setOnSeekBarChangeListener(new PitchSliderChangeListener(this));
        // Progress counts percent, so 60 caps the stored interval at 0.6.
        seekBar.setMax(60);
        return view;
    }

    @Override
    protected void onBindDialogView(View view) {
        super.onBindDialogView(view);
        // The saved fraction times 100 becomes the slider progress: the 0.3 default gives 30 and
        // the label reads 30%. A missing key falls back to that default.
        int pitchVariationInterval = (int) (100 * getSharedPreferences()
                .getFloat(view.getResources().getString(StringIds.prefKeyManagePitchInterval), 0.3f));
        seekBar.setProgress(pitchVariationInterval);
        updateValueText(pitchVariationInterval);
    }

    @Override
    protected void onDialogClosed(boolean positiveResult) {
        super.onDialogClosed(positiveResult);
        if (positiveResult) {
            int seekBarValue = seekBar.getProgress();
            // Progress 45 is persisted as 0.45 and sent as the PITCH_VARIATION extra. A cancelled
            // dialog leaves the stored value untouched.
            persistFloat(seekBarValue / 100f);
            Intent intent = new Intent("Build_Key.NEW_PITCH_VARIATION");
            intent.putExtra("Build_Key.PITCH_VARIATION", seekBarValue / 100f);
            o.a(getContext()).a(intent);
        }
    }

    final void updateValueText(int value) {
        valueText.setText(String.valueOf(value).concat("%"));
    }
}
