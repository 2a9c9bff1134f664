package app.resources;

import com.belberio.apps.renvoza.expert.R;

/**
 * Colours named by number holders elsewhere in the tree; each entry is the app R's colour.
 */
public final class ColorIds {
    public static final int app_background = R.color.app_background;
    public static final int color_accent = R.color.color_accent;
    public static final int color_primary = R.color.color_primary;
    public static final int white = R.color.white;
}
