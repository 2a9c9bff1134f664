package app.resources;

import com.belberio.apps.renvoza.expert.R;

/**
 * Layouts named by number holders elsewhere in the tree; each entry is the app R's layout.
 */
public final class LayoutIds {
    public static final int activity_preference = R.layout.activity_preference;
    public static final int settings_toolbar = R.layout.settings_toolbar;
    // mixes: the cover gallery
    public static final int activity_gallery_covers = R.layout.activity_gallery_covers;
    public static final int row_gallery_cover = R.layout.row_gallery_cover;
    // mixes: the share apps list
    public static final int row_share_app = R.layout.row_share_app;
}
