package sdk.soundsystem.library.resources.values;

import com.belberio.apps.renvoza.expert.R;

/**
 * Colour ids of the automix spectrum view (aliases of the app R).
 */
public final class ColorResources {

    public static final int soundsystem_little_spectrum_background_color = R.color.soundsystem_little_spectrum_background_color;
}
