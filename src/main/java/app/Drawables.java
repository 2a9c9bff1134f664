package app;

import com.belberio.apps.renvoza.expert.R;

/**
 * Holder of the drawable resource numbers the fader screens use, from R.
 */
public final class Drawables {
    public static final int seldenor = R.drawable.seldenor;
    public static final int seldenor_crossfader = R.drawable.seldenor_crossfader;
}
