/*
 * Builds the final calibration page: a centered vertical layout with an image tinted in the accent
 * color. A click anywhere on the page is forwarded to an optional EndCalibrationListener, which
 * CalibrationActivity uses to finish.
 */
package com.belberio.android.seldenor.library.calibration;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import app.Colors;
import app.Layouts;
import app.ViewIds;

public class EndCalibrationView extends LinearLayout implements View.OnClickListener {

    /**
     * Package-private, so only classes in this package can implement it.
     */
    interface EndCalibrationListener {
        void onEndCalibrationClicked(final View v);
    }

    private EndCalibrationListener listener;

    public EndCalibrationView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(final Context context) {
        inflate(context, Layouts.view_calibration_end, this);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        setLayoutParams(layoutParams);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        ImageView imageView = findViewById(ViewIds.view_calibration_progress_image_view);
        imageView.setColorFilter(ContextCompat.getColor(context, Colors.color_accent), PorterDuff.Mode.SRC_ATOP);
        // The click listener is on the whole layout, so a tap anywhere on the page counts, not
        // only on the image.
        setOnClickListener(this);
    }

    @Override
    public void onClick(final View v) {
        // Clicks that come before a callback is set are dropped.
        if (listener != null) {
            listener.onEndCalibrationClicked(v);
        }
    }

    public void setEndCalibrationCallback(final EndCalibrationListener listener) {
        this.listener = listener;
    }
}
