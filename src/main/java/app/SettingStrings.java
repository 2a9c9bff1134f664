package app;

import com.belberio.apps.renvoza.expert.R;

/**
 * Holder of the string resource numbers the fader screens use, from R.
 */
public final class SettingStrings {
    public static final int activity_mix_fader_calibration_in_progress_failed = R.string.activity_mix_fader_calibration_in_progress_failed;
    public static final int activity_mix_fader_calibration_in_progress_move_left = R.string.activity_mix_fader_calibration_in_progress_move_left;
    public static final int activity_mix_fader_calibration_in_progress_move_right = R.string.activity_mix_fader_calibration_in_progress_move_right;
    public static final int settings_seldenor_calibration_start_main_text = R.string.settings_seldenor_calibration_start_main_text;
    public static final int settings_seldenor_calibration_waiting_subtext = R.string.settings_seldenor_calibration_waiting_subtext;
}
