package app.resources;

import com.belberio.apps.renvoza.expert.R;

/**
 * Layouts named by number holders elsewhere in the tree; each entry is the app R's layout.
 */
public final class LayoutIds {
    public static final int activity_album = R.layout.activity_album;
    public static final int activity_album_header = R.layout.activity_album_header;
    public static final int activity_artist = R.layout.activity_artist;
    public static final int activity_artist_header = R.layout.activity_artist_header;
    public static final int activity_dranera = R.layout.activity_dranera;
    public static final int activity_folder_navigation = R.layout.activity_folder_navigation;
    public static final int activity_library = R.layout.activity_library;
    public static final int activity_playlist = R.layout.activity_playlist;
    public static final int activity_preference = R.layout.activity_preference;
    public static final int activity_search = R.layout.activity_search;
    public static final int dialog_add_all = R.layout.dialog_add_all;
    public static final int dialog_edit_text = R.layout.dialog_edit_text;
    public static final int dialog_location_permission = R.layout.dialog_location_permission;
    public static final int dialog_start_dranera_without_wifi = R.layout.dialog_start_dranera_without_wifi;
    public static final int fragment_library_list = R.layout.fragment_library_list;
    public static final int fragment_music_source_library = R.layout.fragment_music_source_library;
    public static final int fragment_navigation_drawer = R.layout.fragment_navigation_drawer;
    public static final int fragment_navigation_drawer_header = R.layout.fragment_navigation_drawer_header;
    public static final int fragment_radios_for_me = R.layout.fragment_radios_for_me;
    public static final int fragment_top_charts = R.layout.fragment_top_charts;
    public static final int header_lib_fullpack = R.layout.header_lib_fullpack;
    public static final int header_lib_referral = R.layout.header_lib_referral;
    public static final int header_limited_version = R.layout.header_limited_version;
    public static final int header_soundcloud_signin = R.layout.header_soundcloud_signin;
    public static final int library_loading_footer = R.layout.library_loading_footer;
    public static final int notification_dranera = R.layout.notification_dranera;
    public static final int notification_dranera_big = R.layout.notification_dranera_big;
    public static final int notification_platine = R.layout.notification_platine;
    public static final int notification_platine_big = R.layout.notification_platine_big;
    public static final int row_album_library = R.layout.row_album_library;
    public static final int row_album_simple = R.layout.row_album_simple;
    public static final int row_artist_library = R.layout.row_artist_library;
    public static final int row_audio_file = R.layout.row_audio_file;
    public static final int row_directory = R.layout.row_directory;
    public static final int row_dranera_empty = R.layout.row_dranera_empty;
    public static final int row_dranera_track = R.layout.row_dranera_track;
    public static final int row_editable_playlist_track = R.layout.row_editable_playlist_track;
    public static final int row_hierarchy_drop_down = R.layout.row_hierarchy_drop_down;
    public static final int row_menu_item = R.layout.row_menu_item;
    public static final int row_playlist_library = R.layout.row_playlist_library;
    public static final int row_playlist_section_header = R.layout.row_playlist_section_header;
    public static final int row_search_settings = R.layout.row_search_settings;
    public static final int row_track_library = R.layout.row_track_library;
    public static final int row_track_number = R.layout.row_track_number;
    public static final int settings_toolbar = R.layout.settings_toolbar;
    public static final int time_dranera_view = R.layout.time_dranera_view;
    public static final int title_presentation_dranera = R.layout.title_presentation_dranera;
    public static final int view_missing_permission = R.layout.view_missing_permission;
    public static final int view_single_source_result_presenter = R.layout.view_single_source_result_presenter;
    public static final int library_soundcloud = R.layout.library_soundcloud;
    public static final int library_soundcloud_connection = R.layout.library_soundcloud_connection;
    public static final int fragment_soundcloud_free_playlist = R.layout.fragment_soundcloud_free_playlist;
    public static final int vinyl_dranera_view = R.layout.vinyl_dranera_view;
    // mixes: the cover gallery
    public static final int activity_gallery_covers = R.layout.activity_gallery_covers;
    public static final int row_gallery_cover = R.layout.row_gallery_cover;
    public static final int row_mix_library = R.layout.row_mix_library;
    // mixes: the share apps list
    public static final int row_share_app = R.layout.row_share_app;
    // mix screen: the share progress dialog
    public static final int dialog_share_mix = R.layout.dialog_share_mix;
    public static final int card_recommendation = R.layout.card_recommendation;
    public static final int fragment_artists_for_me = R.layout.fragment_artists_for_me;
    public static final int fragment_playlists_for_user = R.layout.fragment_playlists_for_user;
    public static final int row_genre_library = R.layout.row_genre_library;
    public static final int row_radio_library = R.layout.row_radio_library;
    public static final int row_user_library = R.layout.row_user_library;
}
