package app.theme;

import com.belberio.apps.renvoza.expert.R;

/**
 * Colour ids of the BPM edit and dual spectrum views (aliases of the app R).
 */
public final class DropHandler {

    public static final int soundsystem_bpmedit_spectrum_background_color = R.color.soundsystem_bpmedit_spectrum_background_color;
    public static final int soundsystem_bpmedit_spectrum_freq_high_orange = R.color.soundsystem_bpmedit_spectrum_freq_high_orange;
    public static final int soundsystem_bpmedit_spectrum_freq_low_orange = R.color.soundsystem_bpmedit_spectrum_freq_low_orange;
    public static final int soundsystem_bpmedit_spectrum_freq_med_orange = R.color.soundsystem_bpmedit_spectrum_freq_med_orange;
    public static final int soundsystem_cue_default_1 = R.color.soundsystem_cue_default_1;
    public static final int soundsystem_dual_large_spectrum_background_color = R.color.soundsystem_dual_large_spectrum_background_color;
    public static final int soundsystem_dual_large_spectrum_bottom_high_freq = R.color.soundsystem_dual_large_spectrum_bottom_high_freq;
    public static final int soundsystem_dual_large_spectrum_bottom_low_freq = R.color.soundsystem_dual_large_spectrum_bottom_low_freq;
    public static final int soundsystem_dual_large_spectrum_bottom_med_freq = R.color.soundsystem_dual_large_spectrum_bottom_med_freq;
    public static final int soundsystem_dual_large_spectrum_top_high_freq = R.color.soundsystem_dual_large_spectrum_top_high_freq;
    public static final int soundsystem_dual_large_spectrum_top_low_freq = R.color.soundsystem_dual_large_spectrum_top_low_freq;
    public static final int soundsystem_dual_large_spectrum_top_med_freq = R.color.soundsystem_dual_large_spectrum_top_med_freq;
}
