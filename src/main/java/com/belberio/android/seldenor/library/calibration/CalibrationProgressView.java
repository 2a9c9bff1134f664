/*
 * Builds the middle calibration page: a centered vertical layout with an indeterminate progress
 * bar tinted in the accent color and a line of text. The activity replaces that text with string
 * resource ids as the device reports each calibration step.
 */
package com.belberio.android.seldenor.library.calibration;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

import app.Colors;
import app.Layouts;
import app.ViewIds;

public class CalibrationProgressView extends LinearLayout {

    private TextView textView;

    public CalibrationProgressView(final Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        // The inflated children are attached to this LinearLayout, so the findViewById calls below
        // search inside it.
        inflate(context, Layouts.view_calibration_progress, this);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        setLayoutParams(layoutParams);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        textView = findViewById(ViewIds.view_calibration_progress_text_view);
        ProgressBar progressBar = findViewById(ViewIds.view_calibration_progress_progress_bar);
        // SRC_ATOP keeps the drawable's shape and alpha and paints it in the accent color.
        progressBar.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(context, Colors.color_accent), PorterDuff.Mode.SRC_ATOP);
    }

    /**
     * Takes a string resource id, not text.
     */
    public void setTextProgress(@StringRes final int textRes) {
        textView.setText(textRes);
    }
}
