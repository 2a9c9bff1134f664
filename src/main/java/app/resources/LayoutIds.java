package app.resources;

import com.belberio.apps.renvoza.expert.R;

/**
 * Layouts named by number holders elsewhere in the tree; each entry is the app R's layout.
 */
public final class LayoutIds {
    public static final int activity_preference = R.layout.activity_preference;
    public static final int dialog_edit_text = R.layout.dialog_edit_text;
    public static final int settings_toolbar = R.layout.settings_toolbar;
}
