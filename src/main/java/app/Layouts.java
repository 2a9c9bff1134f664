package app;

import com.belberio.apps.renvoza.expert.R;

/**
 * Holder of the layout resource numbers the fader screens use, from R.
 */
public final class Layouts {
    public static final int activity_mix_fader_calibration = R.layout.activity_mix_fader_calibration;
    public static final int view_calibration_end = R.layout.view_calibration_end;
    public static final int view_calibration_initial = R.layout.view_calibration_initial;
    public static final int view_calibration_progress = R.layout.view_calibration_progress;
}
