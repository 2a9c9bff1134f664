package app;

import com.belberio.apps.renvoza.expert.R;

/**
 * Holder of the id resource numbers the fader screens use, from R.
 */
public final class ViewIds {
    public static final int activity_mix_fader_calibration_name = R.id.activity_mix_fader_calibration_name;
    public static final int activity_mix_fader_calibration_slider = R.id.activity_mix_fader_calibration_slider;
    public static final int activity_mix_fader_calibration_toolbar = R.id.activity_mix_fader_calibration_toolbar;
    public static final int activity_mix_fader_calibration_view_pager = R.id.activity_mix_fader_calibration_view_pager;
    public static final int view_calibration_initial_button = R.id.view_calibration_initial_button;
    public static final int view_calibration_initial_progress_bar = R.id.view_calibration_initial_progress_bar;
    public static final int view_calibration_initial_text_view = R.id.view_calibration_initial_text_view;
    public static final int view_calibration_progress_image_view = R.id.view_calibration_progress_image_view;
    public static final int view_calibration_progress_progress_bar = R.id.view_calibration_progress_progress_bar;
    public static final int view_calibration_progress_text_view = R.id.view_calibration_progress_text_view;
}
