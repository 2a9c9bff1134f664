package app.theme;

import com.belberio.apps.renvoza.expert.R;

/**
 * Colour ids of the zoomable spectrum view (aliases of the app R).
 */
public final class SoundSystemColors {

    public static final int soundsystem_cue_default_1 = R.color.soundsystem_cue_default_1;
    public static final int soundsystem_zoomable_spectrum_background_color = R.color.soundsystem_zoomable_spectrum_background_color;
    public static final int soundsystem_zoomable_spectrum_high_freq = R.color.soundsystem_zoomable_spectrum_high_freq;
    public static final int soundsystem_zoomable_spectrum_low_freq = R.color.soundsystem_zoomable_spectrum_low_freq;
    public static final int soundsystem_zoomable_spectrum_med_freq = R.color.soundsystem_zoomable_spectrum_med_freq;
}
