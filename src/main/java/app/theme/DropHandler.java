package app.theme;

import com.belberio.apps.renvoza.expert.R;

/**
 * Colour ids of the BPM edit spectrum view (aliases of the app R).
 */
public final class DropHandler {

    public static final int soundsystem_bpmedit_spectrum_background_color = R.color.soundsystem_bpmedit_spectrum_background_color;
    public static final int soundsystem_bpmedit_spectrum_freq_high_orange = R.color.soundsystem_bpmedit_spectrum_freq_high_orange;
    public static final int soundsystem_bpmedit_spectrum_freq_low_orange = R.color.soundsystem_bpmedit_spectrum_freq_low_orange;
    public static final int soundsystem_bpmedit_spectrum_freq_med_orange = R.color.soundsystem_bpmedit_spectrum_freq_med_orange;
}
