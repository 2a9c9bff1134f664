package com.renvoza.edjingexpert.ui.platine.preferences;

import android.widget.SeekBar;

/**
 * Shows the value of the {@link StartDraneraSliderDialog} slider while it moves.
 */
final class StartDraneraSeekListener implements SeekBar.OnSeekBarChangeListener {
    private final StartDraneraSliderDialog dialog;

    StartDraneraSeekListener(StartDraneraSliderDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        dialog.updateValueLabel(progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
