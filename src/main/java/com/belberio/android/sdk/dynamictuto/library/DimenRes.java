/*
 * Holds dimension resource ids as int constants that library code passes to Resources lookups.
 * Each constant must equal the id the app's resource table assigns to that name. Otherwise a
 * lookup returns another resource's value or throws Resources.NotFoundException. The fields are
 * static final compile-time constants, so Java copies their values into each caller at compile
 * time, and changing one here takes effect only after those callers are recompiled.
 */
package com.belberio.android.sdk.dynamictuto.library;

/*
 * Dimension resource ids of the library.
 */
public final class DimenRes {
    /**
     * Arrows reads this id with getDimension as the unrounded stroke width. It is a separate id
     * from tuto_animated_arrow_width further down, and the two are not interchangeable.
     */
    public static final int tuto_tuto_animated_arrow_width = 2131165949;
    public static final int tuto_padding_dialog          = 2131165941;
    public static final int tuto_max_circle_size         = 2131165937;
    public static final int tuto_margin_close_icon       = 2131165933;
    public static final int tuto_size_close_icon         = 2131165945;
    public static final int tuto_circle_stroke_width     = 2131165930;
    public static final int tuto_circle_large_stroke_width = 2131165929;
    public static final int tuto_arrow_width             = 2131165928;
    public static final int tuto_margin_img_close        = 2131165935;
    public static final int tuto_margin_dialog           = 2131165934;
    public static final int tuto_end_paddind_animation   = 2131165932;
    public static final int tuto_reduce_target_size      = 2131165942;
    public static final int tuto_arrow_margin            = 2131165927;
    public static final int tuto_start_paddind_animation = 2131165947;
    public static final int tuto_dialog_width            = 2131165931;
    public static final int tuto_arrow_height            = 2131165926;
    public static final int tuto_screen_margin_dialog    = 2131165943;
    public static final int tuto_margin_number           = 2131165936;
    public static final int tuto_middle_spectrum         = 2131165939;
    public static final int tuto_animated_arrow_width    = 2131165925;
    /**
     * Arrows reads this id with getDimensionPixelSize, which rounds to whole pixels, as the length
     * of each arrow shaft.
     */
    public static final int tuto_animated_arrow_big_line = 2131165922;
    public static final int tuto_min_circle_size         = 2131165940;
    public static final int tuto_animated_arrow_height   = 2131165923;
    /**
     * Arrows reads this id as a rounded pixel gap. It sets the distance between successive arrows
     * and the half-gap offset where split and left groups begin.
     */
    public static final int tuto_space_between_arrows    = 2131165946;
    /**
     * Arrows reads this id as a rounded pixel length for each of the two barbs at an arrow's tip.
     */
    public static final int tuto_animated_arrow_small_line = 2131165924;
    /**
     * Arrows reads this id with getDimensionPixelOffset, which truncates instead of rounding. It
     * sets how far each of the two columns or rows sits from the anchor.
     */
    public static final int tuto_shift_from_center       = 2131165944;
    public static final int tuto_max_text_width          = 2131165938;
    public static final int tuto_text_size               = 2131165948;

    /* Compatibility lib's resources */
    public static final int notification_top_pad         = 2131165705;
    /**
     * Entries within each block are not in numeric order. Lookups go by constant name, so order
     * carries no meaning and a new entry can go anywhere in its block.
     */
    public static final int notification_large_icon_height = 2131165695;
    public static final int notification_small_icon_background_padding = 2131165702;
    public static final int notification_small_icon_size_as_large = 2131165703;
    public static final int notification_subtext_size    = 2131165704;
    public static final int notification_top_pad_large_text = 2131165706;
    public static final int notification_large_icon_width = 2131165696;
    public static final int notification_right_icon_size = 2131165700;
    public static final int notification_main_column_padding_top = 2131165697;
    public static final int notification_media_narrow_margin = 2131165698;
    public static final int notification_right_side_padding_top = 2131165701;
    public static final int notification_action_text_size = 2131165687;
    public static final int notification_big_circle_margin = 2131165688;
    public static final int notification_content_margin_start = 2131165692;
    public static final int notification_action_icon_size = 2131165686;

    /* Appcompat lib's resources */
    public static final int abc_action_bar_stacked_max_height = 2131165203;
    /**
     * The AppCompat block also holds names without the abc_ prefix, such as the hint_, highlight_
     * and disabled_alpha entries. They are kept here only because their ids are dimension ids like
     * the rest.
     */
    public static final int abc_edit_text_inset_horizontal_material = 2131165239;
    public static final int abc_action_bar_default_padding_start_material = 2131165198;
    public static final int abc_text_size_large_material = 2131165260;
    public static final int abc_action_bar_stacked_tab_max_width = 2131165204;
    public static final int abc_dropdownitem_icon_width  = 2131165235;
    public static final int abc_text_size_small_material = 2131165264;
    public static final int abc_text_size_headline_material = 2131165259;
    public static final int abc_control_padding_material = 2131165220;
    public static final int abc_control_inset_material   = 2131165219;
    public static final int abc_text_size_display_4_material = 2131165258;
    public static final int abc_select_dialog_padding_start_material = 2131165249;
    public static final int abc_seekbar_track_background_height_material = 2131165247;
    public static final int abc_action_bar_elevation_material = 2131165199;
    public static final int abc_dialog_list_padding_bottom_no_buttons = 2131165226;
    public static final int abc_search_view_preferred_width = 2131165246;
    public static final int abc_action_bar_icon_vertical_padding_material = 2131165200;
    public static final int abc_action_bar_default_padding_end_material = 2131165197;
    public static final int abc_text_size_display_2_material = 2131165256;
    public static final int abc_text_size_caption_material = 2131165254;
    public static final int abc_dropdownitem_text_padding_left = 2131165236;
    public static final int hint_pressed_alpha_material_light = 2131165572;
    public static final int abc_dialog_list_padding_top_no_title = 2131165227;
    public static final int hint_alpha_material_dark     = 2131165569;
    public static final int abc_switch_padding           = 2131165250;
    public static final int abc_cascading_menus_min_smallest_width = 2131165216;
    public static final int abc_progress_bar_height_material = 2131165244;
    public static final int abc_disabled_alpha_material_dark = 2131165233;
    public static final int abc_list_item_padding_horizontal_material = 2131165242;
    public static final int abc_text_size_menu_material  = 2131165263;
    public static final int abc_button_inset_vertical_material = 2131165213;
    public static final int abc_text_size_title_material = 2131165267;
    public static final int abc_seekbar_track_progress_height_material = 2131165248;
    public static final int hint_pressed_alpha_material_dark = 2131165571;
    public static final int abc_dialog_min_width_major   = 2131165228;
    public static final int abc_action_button_min_width_material = 2131165208;
    public static final int abc_alert_dialog_button_bar_height = 2131165210;
    public static final int abc_dialog_min_width_minor   = 2131165229;
    public static final int abc_floating_window_z        = 2131165241;
    public static final int abc_dialog_fixed_width_minor = 2131165225;
    public static final int abc_action_button_min_width_overflow_material = 2131165209;
    public static final int disabled_alpha_material_dark = 2131165528;
    public static final int abc_text_size_body_2_material = 2131165252;
    public static final int abc_dropdownitem_text_padding_right = 2131165237;
    public static final int abc_text_size_display_3_material = 2131165257;
    public static final int abc_text_size_subtitle_material_toolbar = 2131165266;
    public static final int abc_dialog_title_divider_material = 2131165232;
    public static final int abc_dialog_fixed_height_minor = 2131165223;
    public static final int disabled_alpha_material_light = 2131165529;
    public static final int abc_text_size_button_material = 2131165253;
    public static final int abc_search_view_preferred_height = 2131165245;
    public static final int abc_control_corner_material  = 2131165218;
    public static final int abc_config_prefDialogWidth   = 2131165217;
    public static final int hint_alpha_material_light    = 2131165570;
    public static final int abc_dialog_fixed_width_major = 2131165224;
    public static final int abc_text_size_display_1_material = 2131165255;
    public static final int abc_panel_menu_list_width    = 2131165243;
    public static final int abc_action_bar_subtitle_top_margin_material = 2131165206;
    public static final int abc_disabled_alpha_material_light = 2131165234;
    public static final int abc_action_bar_default_height_material = 2131165196;
    public static final int abc_dialog_padding_material  = 2131165230;
    public static final int abc_action_bar_subtitle_bottom_margin_material = 2131165205;
    public static final int highlight_alpha_material_dark = 2131165567;
    public static final int abc_dialog_fixed_height_major = 2131165222;
    public static final int highlight_alpha_material_colored = 2131165566;
    public static final int abc_text_size_menu_header_material = 2131165262;
    public static final int abc_edit_text_inset_top_material = 2131165240;
    public static final int abc_dialog_padding_top_material = 2131165231;
    public static final int abc_button_inset_horizontal_material = 2131165212;
    public static final int abc_edit_text_inset_bottom_material = 2131165238;
    public static final int abc_text_size_title_material_toolbar = 2131165268;
    public static final int abc_text_size_body_1_material = 2131165251;
    public static final int highlight_alpha_material_light = 2131165568;
    public static final int abc_button_padding_vertical_material = 2131165215;
    public static final int abc_action_button_min_height_material = 2131165207;
    public static final int abc_action_bar_overflow_padding_end_material = 2131165201;
    public static final int abc_text_size_subhead_material = 2131165265;
    public static final int abc_action_bar_overflow_padding_start_material = 2131165202;
    public static final int abc_action_bar_content_inset_with_nav = 2131165195;
    public static final int abc_action_bar_content_inset_material = 2131165194;
    public static final int abc_button_padding_horizontal_material = 2131165214;
    /**
     * Every field is a public static final int, so callers can use these values in switch case
     * labels as well as in Resources lookups.
     */
    public static final int abc_text_size_medium_material = 2131165261;
}
