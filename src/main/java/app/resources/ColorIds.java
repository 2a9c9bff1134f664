package app.resources;

import com.belberio.apps.renvoza.expert.R;

/**
 * Colours named by number holders elsewhere in the tree; each entry is the app R's colour.
 */
public final class ColorIds {
    public static final int app_background = R.color.app_background;
    public static final int application_orange_color = R.color.application_orange_color;
    public static final int color_accent = R.color.color_accent;
    public static final int dranera_default_color_deck_a = R.color.dranera_default_color_deck_a;
    public static final int dranera_default_color_deck_b = R.color.dranera_default_color_deck_b;
    public static final int color_primary = R.color.color_primary;
    public static final int white = R.color.white;
    public static final int action_bar_background = R.color.action_bar_background;
    public static final int black_40 = R.color.black_40;
    public static final int black_50 = R.color.black_50;
    public static final int fast_scroll_indicator_bg = R.color.fast_scroll_indicator_bg;
    public static final int fast_scroll_indicator_text = R.color.fast_scroll_indicator_text;
    public static final int fragment_navigation_drawer_limited = R.color.fragment_navigation_drawer_limited;
    public static final int low_device_loading_background = R.color.low_device_loading_background;
    public static final int platine_general_grey = R.color.platine_general_grey;
    public static final int reco_type_album = R.color.reco_type_album;
    public static final int reco_type_playlist = R.color.reco_type_playlist;
    public static final int reco_type_single = R.color.reco_type_single;
    public static final int renvoza_orange = R.color.renvoza_orange;
    public static final int soundsystem_cue_red = R.color.soundsystem_cue_red;
    public static final int transparent = R.color.transparent;
    public static final int dranera_background_color_filter = R.color.dranera_background_color_filter;
    public static final int dranera_error_track_source_deezer = R.color.dranera_error_track_source_deezer;
    public static final int dranera_error_track_source_device = R.color.dranera_error_track_source_device;
    public static final int dranera_error_track_source_soundcloud = R.color.dranera_error_track_source_soundcloud;
    public static final int dranera_row_track_background_text = R.color.dranera_row_track_background_text;
    // knot: a track's source colour (MusicSourceHelper)
    public static final int selector_color_local = R.color.selector_color_local;
    public static final int selector_color_deezer = R.color.selector_color_deezer;
    public static final int selector_color_soundcloud = R.color.selector_color_soundcloud;
    public static final int selector_color_default = R.color.selector_color_default;
}
