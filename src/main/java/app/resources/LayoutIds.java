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
    public static final int dialog_edit_text = R.layout.dialog_edit_text;
    public static final int activity_dranera = R.layout.activity_dranera;
    public static final int row_dranera_empty = R.layout.row_dranera_empty;
    public static final int row_dranera_track = R.layout.row_dranera_track;
    public static final int time_dranera_view = R.layout.time_dranera_view;
    public static final int title_presentation_dranera = R.layout.title_presentation_dranera;
    public static final int vinyl_dranera_view = R.layout.vinyl_dranera_view;
    public static final int dialog_start_dranera_without_wifi = R.layout.dialog_start_dranera_without_wifi;
}
