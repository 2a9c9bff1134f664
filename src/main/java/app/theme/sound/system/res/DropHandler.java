package app.theme.sound.system.res;

import com.belberio.apps.renvoza.expert.R;

/**
 * Colour ids of the large spectrum view (aliases of the app R).
 */
public final class DropHandler {

    public static final int soundsystem_cue_default_1 = R.color.soundsystem_cue_default_1;
    public static final int soundsystem_large_spectrum_background_color = R.color.soundsystem_large_spectrum_background_color;
    public static final int soundsystem_large_spectrum_freq_high_orange = R.color.soundsystem_large_spectrum_freq_high_orange;
    public static final int soundsystem_large_spectrum_freq_low_orange = R.color.soundsystem_large_spectrum_freq_low_orange;
    public static final int soundsystem_large_spectrum_freq_med_orange = R.color.soundsystem_large_spectrum_freq_med_orange;
}
