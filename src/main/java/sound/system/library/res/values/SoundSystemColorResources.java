package sound.system.library.res.values;

import com.belberio.apps.renvoza.expert.R;

/**
 * Colour ids of the little spectrum view (aliases of the app R).
 */
public final class SoundSystemColorResources {

    public static final int soundsystem_cue_default_1 = R.color.soundsystem_cue_default_1;
    public static final int soundsystem_little_spectrum_background_color = R.color.soundsystem_little_spectrum_background_color;
    public static final int soundsystem_little_spectrum_remain_orange = R.color.soundsystem_little_spectrum_remain_orange;
}
