/*
 * Builds the first calibration page: a centered vertical layout with a start button, a hidden
 * progress bar and an intro text. A click on the button first notifies the
 * StartCalibrationListener, then switches the page to a waiting state: the button is hidden, the
 * waiting text is shown and the progress bar appears.
 */
package com.belberio.android.seldenor.library.calibration;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.Layouts;
import app.SettingStrings;
import app.ViewIds;

public class StartCalibrationView extends LinearLayout implements View.OnClickListener {

    interface StartCalibrationListener {
        void onStartCalibrationButtonClicked(final View v);
    }

    private StartCalibrationListener startCalibrationListener;
    private TextView textView;
    private View progressBar;
    private View startButton;

    public StartCalibrationView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(final Context context) {
        inflate(context, Layouts.view_calibration_initial, this);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        setLayoutParams(layoutParams);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);

        // The button starts visible and the progress bar hidden; onClick swaps them.
        startButton = findViewById(ViewIds.view_calibration_initial_button);
        startButton.setOnClickListener(this);
        startButton.setVisibility(VISIBLE);

        progressBar = findViewById(ViewIds.view_calibration_initial_progress_bar);
        progressBar.setVisibility(GONE);

        textView = (TextView) findViewById(ViewIds.view_calibration_initial_text_view);
        textView.setText(SettingStrings.settings_seldenor_calibration_start_main_text);
    }

    @Override
    public void onClick(final View v) {
        // Without a listener, a click changes nothing and the button stays visible. The listener
        // runs before the page changes, so if it throws, the button stays visible.
        if (startCalibrationListener != null) {
            startCalibrationListener.onStartCalibrationButtonClicked(v);
            startButton.setVisibility(GONE);
            textView.setText(SettingStrings.settings_seldenor_calibration_waiting_subtext);
            progressBar.setVisibility(VISIBLE);
        }
    }

    public void setStartCalibrationButtonCallback(final StartCalibrationListener listener) {
        startCalibrationListener = listener;
    }
}
