/*
 * Maps names to fixed int values that share the high half 0x7f0b, for other code to use in place
 * of bare numbers. Each field is a static final int with a constant initializer, so javac copies
 * the value into every class that reads it. A changed number here reaches those classes only after
 * they are recompiled.
 */
package app.resources;

public final class DimenIds {

    /**
     * Values rise strictly in declaration order and none repeat, so every field can serve as its
     * own switch case label. 0x7f0b0000 prints as 2131427328 in decimal.
     */
    public static final int abc_config_activityDefaultDur = 0x7f0b0000;
    public static final int abc_config_activityShortDur = 0x7f0b0001;
    public static final int app_bar_elevation_anim_duration = 0x7f0b0002;
    public static final int dranera_track_cover_size = 0x7f0b0003;
    public static final int bottom_sheet_slide_duration = 0x7f0b0004;
    public static final int cancel_button_image_alpha = 0x7f0b0005;
    public static final int config_tooltipAnimTime = 0x7f0b0006;
    public static final int deck_left = 0x7f0b0007;
    public static final int deck_right = 0x7f0b0008;
    public static final int design_snackbar_text_max_lines = 0x7f0b0009;
    public static final int design_tab_indicator_anim_duration_ms = 0x7f0b000a;
    public static final int fade_duration = 0x7f0b000b;
    public static final int fast_scroll_handler_container_width = 0x7f0b000c;
    public static final int fast_scroll_handler_height = 0x7f0b000d;
    public static final int fast_scroll_handler_width = 0x7f0b000e;
    public static final int gallery_covers_column = 0x7f0b000f;
    public static final int google_play_services_version = 0x7f0b0010;
    public static final int hide_password_duration = 0x7f0b0011;
    public static final int limited_tracks_number = 0x7f0b0012;
    public static final int mtrl_btn_anim_delay_ms = 0x7f0b0013;
    public static final int mtrl_btn_anim_duration_ms = 0x7f0b0014;
    public static final int mtrl_chip_anim_duration = 0x7f0b0015;
    public static final int mtrl_tab_indicator_anim_duration_ms = 0x7f0b0016;
    /**
     * The low half jumps from 0x0016 to 0x0018 here, so no entry can be found by adding one to the
     * previous constant.
     */
    public static final int reco_column = 0x7f0b0018;
    public static final int sample1_duration = 0x7f0b0019;
    public static final int sample2_duration = 0x7f0b001a;
    public static final int settings_default_value_duration_transition = 0x7f0b001b;
    public static final int settings_default_value_start_dranera = 0x7f0b001c;
    public static final int show_password_duration = 0x7f0b001d;
    public static final int status_bar_notification_info_maxnum = 0x7f0b001e;
    public static final int vinyl_height = 0x7f0b001f;
    public static final int vinyl_width = 0x7f0b0020;
}
