package app.resources;

import com.belberio.apps.renvoza.expert.R;

/**
 * Layouts named by number holders elsewhere in the tree; each entry is the app R's layout.
 */
public final class LayoutIds {
    public static final int view_missing_permission = R.layout.view_missing_permission;
    public static final int activity_preference = R.layout.activity_preference;
    public static final int notification_dranera = R.layout.notification_dranera;
    public static final int notification_dranera_big = R.layout.notification_dranera_big;
    public static final int notification_platine = R.layout.notification_platine;
    public static final int notification_platine_big = R.layout.notification_platine_big;
    public static final int settings_toolbar = R.layout.settings_toolbar;
}
