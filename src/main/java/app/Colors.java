package app;

import com.belberio.apps.renvoza.expert.R;

/**
 * Holder of the color resource numbers the fader screens use, from R.
 */
public final class Colors {
    public static final int color_accent = R.color.color_accent;
}
