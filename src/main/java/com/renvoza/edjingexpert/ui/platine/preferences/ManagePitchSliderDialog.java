/*
 * Dialog preference for the pitch range, shown as a whole percentage from 0 to 60 and stored as a
 * fraction, with 0.30 (30%) as the default when nothing is saved. onCreateDialogView sets up the
 * slider with a ManagePitchSeekListener, and onBindDialogView loads the stored fraction into the
 * slider and label. When the user confirms, onDialogClosed persists progress divided by 100. It
 * also sends the same value as a local broadcast, so receivers in the app can apply the new range
 * right away.
 */
package com.renvoza.edjingexpert.ui.platine.preferences;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.preference.DialogPreference;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.belberio.apps.renvoza.expert.R;

public class ManagePitchSliderDialog extends DialogPreference {

    private SeekBar seekBar;
    private TextView valueText;

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ManagePitchSliderDialog(Context context, AttributeSet attrs, int defStyleAttr,
                                   int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        applyAttributes(context, attrs);
    }

    public ManagePitchSliderDialog(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyAttributes(context, attrs);
    }

    public ManagePitchSliderDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ManagePitchSliderDialog(Context context) {
        super(context);
        applyAttributes(context, null);
    }

    private void applyAttributes(Context context, AttributeSet attributeSet) {
        // The pitch layout is only set when the preference is inflated from XML. With a null
        // AttributeSet, the lookups in onCreateDialogView use the default dialog view.
        if (attributeSet != null) {
            setDialogLayoutResource(R.layout.dialog_preference_pitch);
        }
    }

    @Override
    protected View onCreateDialogView() {
        View view = super.onCreateDialogView();

        valueText = (TextView) view.findViewById(R.id.tv_value);
        seekBar = (SeekBar) view.findViewById(R.id.sliderDranera);
        seekBar.setOnSeekBarChangeListener(new ManagePitchSeekListener(this));
        // MAX_PITCH is 60, so the stored fraction ranges from 0.00 to 0.60.
        seekBar.setMax(MAX_PITCH);
        return view;
    }

    @Override
    protected void onBindDialogView(View view) {
        super.onBindDialogView(view);
        float defaultValue = 0.30F;
        float managePitch = getSharedPreferences()
                        .getFloat(view.getResources().getString(R.string.prefKeyManagePitchInterval),
                                defaultValue);
        // The fraction becomes a whole percentage with truncation. For example, 0.30 times 100
        // gives 30, which becomes both the slider position and the label.
        int variation = (int) (managePitch * 100);
        seekBar.setProgress(variation);
        updateValueLabel(variation);
    }

    @Override
    protected void onDialogClosed(boolean positiveResult) {
        super.onDialogClosed(positiveResult);
        if (positiveResult) {
            int variation = seekBar.getProgress();
            // A progress of 45 is stored as 0.45.
            persistFloat(variation / 100f);

            // Receivers must register for this exact action string and read the value under the
            // extra key used on the next line.
            Intent intent = new Intent("Build_Key.NEW_PITCH_VARIATION");
            intent.putExtra("Build_Key.PITCH_VARIATION", variation / 100f);
            // LocalBroadcastManager delivers only to receivers registered with it inside this
            // app's process.
            LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
        }
    }

    final void updateValueLabel(int progress) {
        // The label shows the raw step count, for example "30%", with no conversion.
        valueText.setText(String.valueOf(progress) + "%");
    }

    private static final int MAX_PITCH = 60;
}
