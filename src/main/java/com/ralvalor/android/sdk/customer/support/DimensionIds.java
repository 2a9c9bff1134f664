/*
 * Gives each name under it a public static final int so callers can refer to the name rather than
 * the raw number. Every initializer is a literal, so every field is a compile-time constant that
 * javac copies into each class that reads it. A value edited here therefore reaches those classes
 * only once they are recompiled. From top to bottom the names advance in ASCII order and the
 * values rise strictly, from 2131165194 to 2131165921. No two fields are equal, and all are
 * positive, so 0 or -1 can never match one of them.
 */
package com.ralvalor.android.sdk.customer.support;

/**
 * Silences tools that warn about unreferenced members, so a build that reads only a few of these
 * constants does not get one warning per unread field.
 */
@SuppressWarnings("unused")
public final class DimensionIds {
    /**
     * Starts a run of 75 fields, ending at abc_text_size_title_material_toolbar, that rises by
     * exactly one per line: 2131165194 here, 2131165268 at the end, and 2131165268 − 2131165194 =
     * 74 steps. Inside this run a field's value equals this first value plus its position in the
     * list, counted from zero.
     */
    public final static int abc_action_bar_content_inset_material = 2131165194;
    public final static int abc_action_bar_content_inset_with_nav = 2131165195;
    public final static int abc_action_bar_default_height_material = 2131165196;
    public final static int abc_action_bar_default_padding_end_material = 2131165197;
    public final static int abc_action_bar_default_padding_start_material = 2131165198;
    public final static int abc_action_bar_elevation_material = 2131165199;
    public final static int abc_action_bar_icon_vertical_padding_material = 2131165200;
    public final static int abc_action_bar_overflow_padding_end_material = 2131165201;
    public final static int abc_action_bar_overflow_padding_start_material = 2131165202;
    public final static int abc_action_bar_stacked_max_height = 2131165203;
    public final static int abc_action_bar_stacked_tab_max_width = 2131165204;
    public final static int abc_action_bar_subtitle_bottom_margin_material = 2131165205;
    public final static int abc_action_bar_subtitle_top_margin_material = 2131165206;
    public final static int abc_action_button_min_height_material = 2131165207;
    public final static int abc_action_button_min_width_material = 2131165208;
    public final static int abc_action_button_min_width_overflow_material = 2131165209;
    public final static int abc_alert_dialog_button_bar_height = 2131165210;
    public final static int abc_alert_dialog_button_dimen = 2131165211;
    public final static int abc_button_inset_horizontal_material = 2131165212;
    public final static int abc_button_inset_vertical_material = 2131165213;
    public final static int abc_button_padding_horizontal_material = 2131165214;
    public final static int abc_button_padding_vertical_material = 2131165215;
    public final static int abc_cascading_menus_min_smallest_width = 2131165216;
    public final static int abc_config_prefDialogWidth = 2131165217;
    public final static int abc_control_corner_material = 2131165218;
    public final static int abc_control_inset_material = 2131165219;
    public final static int abc_control_padding_material = 2131165220;
    public final static int abc_dialog_corner_radius_material = 2131165221;
    public final static int abc_dialog_fixed_height_major = 2131165222;
    public final static int abc_dialog_fixed_height_minor = 2131165223;
    public final static int abc_dialog_fixed_width_major = 2131165224;
    public final static int abc_dialog_fixed_width_minor = 2131165225;
    public final static int abc_dialog_list_padding_bottom_no_buttons = 2131165226;
    public final static int abc_dialog_list_padding_top_no_title = 2131165227;
    public final static int abc_dialog_min_width_major = 2131165228;
    public final static int abc_dialog_min_width_minor = 2131165229;
    public final static int abc_dialog_padding_material = 2131165230;
    public final static int abc_dialog_padding_top_material = 2131165231;
    public final static int abc_dialog_title_divider_material = 2131165232;
    /**
     * This is a different constant from disabled_alpha_material_dark further down, which is
     * 2131165528, 295 higher. A prefixed name and its unprefixed look-alike are never aliases, so
     * swapping one for the other changes the number the caller passes.
     */
    public final static int abc_disabled_alpha_material_dark = 2131165233;
    public final static int abc_disabled_alpha_material_light = 2131165234;
    public final static int abc_dropdownitem_icon_width = 2131165235;
    public final static int abc_dropdownitem_text_padding_left = 2131165236;
    public final static int abc_dropdownitem_text_padding_right = 2131165237;
    public final static int abc_edit_text_inset_bottom_material = 2131165238;
    public final static int abc_edit_text_inset_horizontal_material = 2131165239;
    public final static int abc_edit_text_inset_top_material = 2131165240;
    public final static int abc_floating_window_z = 2131165241;
    public final static int abc_list_item_padding_horizontal_material = 2131165242;
    public final static int abc_panel_menu_list_width = 2131165243;
    public final static int abc_progress_bar_height_material = 2131165244;
    public final static int abc_search_view_preferred_height = 2131165245;
    public final static int abc_search_view_preferred_width = 2131165246;
    public final static int abc_seekbar_track_background_height_material = 2131165247;
    public final static int abc_seekbar_track_progress_height_material = 2131165248;
    public final static int abc_select_dialog_padding_start_material = 2131165249;
    public final static int abc_switch_padding = 2131165250;
    public final static int abc_text_size_body_1_material = 2131165251;
    public final static int abc_text_size_body_2_material = 2131165252;
    public final static int abc_text_size_button_material = 2131165253;
    public final static int abc_text_size_caption_material = 2131165254;
    public final static int abc_text_size_display_1_material = 2131165255;
    public final static int abc_text_size_display_2_material = 2131165256;
    public final static int abc_text_size_display_3_material = 2131165257;
    public final static int abc_text_size_display_4_material = 2131165258;
    public final static int abc_text_size_headline_material = 2131165259;
    public final static int abc_text_size_large_material = 2131165260;
    public final static int abc_text_size_medium_material = 2131165261;
    public final static int abc_text_size_menu_header_material = 2131165262;
    public final static int abc_text_size_menu_material = 2131165263;
    public final static int abc_text_size_small_material = 2131165264;
    public final static int abc_text_size_subhead_material = 2131165265;
    public final static int abc_text_size_subtitle_material_toolbar = 2131165266;
    public final static int abc_text_size_title_material = 2131165267;
    public final static int abc_text_size_title_material_toolbar = 2131165268;
    /**
     * The values jump here from 2131165268 on the previous line to 2131165441, a gap of 173.
     * Values stay unique and ascending, but they are not consecutive across name groups, so
     * arithmetic between two constants holds only inside an unbroken run.
     */
    public final static int cardview_compat_inset_shadow = 2131165441;
    public final static int cardview_default_elevation = 2131165442;
    public final static int cardview_default_radius = 2131165443;
    public final static int category_section_dropdown_text = 2131165444;
    public final static int category_section_title = 2131165445;
    /**
     * This is not the same number as abc_button_inset_horizontal_material (2131165212): it is 234
     * higher. The same holds for each compat_ field that echoes an abc_ name, and each pair must
     * be kept apart.
     */
    public final static int compat_button_inset_horizontal_material = 2131165446;
    public final static int compat_button_inset_vertical_material = 2131165447;
    public final static int compat_button_padding_horizontal_material = 2131165448;
    public final static int compat_button_padding_vertical_material = 2131165449;
    public final static int compat_control_corner_material = 2131165450;
    public final static int compat_notification_large_icon_max_height = 2131165451;
    public final static int compat_notification_large_icon_max_width = 2131165452;
    /**
     * There are four customer_support_ fields in a row, 2131165462 to 2131165465, ten above the
     * compat_ group. The values differ by one each, so nothing in the numbers reflects the _1_5 or
     * _half endings in the names.
     */
    public final static int customer_support_default_land_margin = 2131165462;
    public final static int customer_support_default_padding = 2131165463;
    public final static int customer_support_default_padding_1_5 = 2131165464;
    public final static int customer_support_default_padding_half = 2131165465;
    /**
     * Opens a design_ run of 44 fields, up to design_textinput_caption_translate_y. It is
     * unbroken, 2131165479 through 2131165479 + 43 = 2131165522, with one step per line.
     */
    public final static int design_appbar_elevation = 2131165479;
    public final static int design_bottom_navigation_active_item_max_width = 2131165480;
    public final static int design_bottom_navigation_active_item_min_width = 2131165481;
    public final static int design_bottom_navigation_active_text_size = 2131165482;
    public final static int design_bottom_navigation_elevation = 2131165483;
    public final static int design_bottom_navigation_height = 2131165484;
    public final static int design_bottom_navigation_icon_size = 2131165485;
    public final static int design_bottom_navigation_item_max_width = 2131165486;
    public final static int design_bottom_navigation_item_min_width = 2131165487;
    public final static int design_bottom_navigation_margin = 2131165488;
    public final static int design_bottom_navigation_shadow_height = 2131165489;
    public final static int design_bottom_navigation_text_size = 2131165490;
    public final static int design_bottom_sheet_modal_elevation = 2131165491;
    public final static int design_bottom_sheet_peek_height_min = 2131165492;
    public final static int design_fab_border_width = 2131165493;
    public final static int design_fab_elevation = 2131165494;
    public final static int design_fab_image_size = 2131165495;
    public final static int design_fab_size_mini = 2131165496;
    public final static int design_fab_size_normal = 2131165497;
    public final static int design_fab_translation_z_hovered_focused = 2131165498;
    public final static int design_fab_translation_z_pressed = 2131165499;
    public final static int design_navigation_elevation = 2131165500;
    public final static int design_navigation_icon_padding = 2131165501;
    public final static int design_navigation_icon_size = 2131165502;
    public final static int design_navigation_item_horizontal_padding = 2131165503;
    public final static int design_navigation_item_icon_padding = 2131165504;
    public final static int design_navigation_max_width = 2131165505;
    public final static int design_navigation_padding_bottom = 2131165506;
    public final static int design_navigation_separator_vertical_padding = 2131165507;
    public final static int design_snackbar_action_inline_max_width = 2131165508;
    public final static int design_snackbar_background_corner_radius = 2131165509;
    public final static int design_snackbar_elevation = 2131165510;
    public final static int design_snackbar_extra_spacing_horizontal = 2131165511;
    public final static int design_snackbar_max_width = 2131165512;
    public final static int design_snackbar_min_width = 2131165513;
    public final static int design_snackbar_padding_horizontal = 2131165514;
    public final static int design_snackbar_padding_vertical = 2131165515;
    public final static int design_snackbar_padding_vertical_2lines = 2131165516;
    public final static int design_snackbar_text_size = 2131165517;
    public final static int design_tab_max_width = 2131165518;
    public final static int design_tab_scrollable_min_width = 2131165519;
    public final static int design_tab_text_size = 2131165520;
    public final static int design_tab_text_size_2line = 2131165521;
    public final static int design_textinput_caption_translate_y = 2131165522;
    /**
     * This is not equal to abc_disabled_alpha_material_dark (2131165233), even though the name
     * matches its tail. The two are separate entries, and a lookup by either name yields a
     * different int.
     */
    public final static int disabled_alpha_material_dark = 2131165528;
    public final static int disabled_alpha_material_light = 2131165529;
    public final static int fastscroll_default_thickness = 2131165537;
    public final static int fastscroll_margin = 2131165538;
    public final static int fastscroll_minimum_range = 2131165539;
    public final static int highlight_alpha_material_colored = 2131165566;
    public final static int highlight_alpha_material_dark = 2131165567;
    public final static int highlight_alpha_material_light = 2131165568;
    public final static int hint_alpha_material_dark = 2131165569;
    public final static int hint_alpha_material_light = 2131165570;
    public final static int hint_pressed_alpha_material_dark = 2131165571;
    public final static int hint_pressed_alpha_material_light = 2131165572;
    /**
     * This group of three runs 2131165576 to 2131165578, four above the hint_ group's last value
     * of 2131165572. Within a prefix the steps are one, and between prefixes the gaps are
     * arbitrary.
     */
    public final static int item_touch_helper_max_drag_scroll_per_frame = 2131165576;
    public final static int item_touch_helper_swipe_escape_max_velocity = 2131165577;
    public final static int item_touch_helper_swipe_escape_velocity = 2131165578;
    /**
     * This shows the ordering is by character code, not by word. In fabOffsetEndMode, uppercase
     * 'O' (79) comes before '_' (95) in fab_cradle_margin, so this field sorts first and gets the
     * lower value, 2131165626, against 2131165627 on the next line.
     */
    public final static int mtrl_bottomappbar_fabOffsetEndMode = 2131165626;
    public final static int mtrl_bottomappbar_fab_cradle_margin = 2131165627;
    public final static int mtrl_bottomappbar_fab_cradle_rounded_corner_radius = 2131165628;
    public final static int mtrl_bottomappbar_fab_cradle_vertical_offset = 2131165629;
    public final static int mtrl_bottomappbar_height = 2131165630;
    public final static int mtrl_btn_corner_radius = 2131165631;
    public final static int mtrl_btn_dialog_btn_min_width = 2131165632;
    public final static int mtrl_btn_disabled_elevation = 2131165633;
    public final static int mtrl_btn_disabled_z = 2131165634;
    public final static int mtrl_btn_elevation = 2131165635;
    public final static int mtrl_btn_focused_z = 2131165636;
    public final static int mtrl_btn_hovered_z = 2131165637;
    public final static int mtrl_btn_icon_btn_padding_left = 2131165638;
    public final static int mtrl_btn_icon_padding = 2131165639;
    public final static int mtrl_btn_inset = 2131165640;
    public final static int mtrl_btn_letter_spacing = 2131165641;
    public final static int mtrl_btn_padding_bottom = 2131165642;
    public final static int mtrl_btn_padding_left = 2131165643;
    public final static int mtrl_btn_padding_right = 2131165644;
    public final static int mtrl_btn_padding_top = 2131165645;
    public final static int mtrl_btn_pressed_z = 2131165646;
    public final static int mtrl_btn_stroke_size = 2131165647;
    public final static int mtrl_btn_text_btn_icon_padding = 2131165648;
    public final static int mtrl_btn_text_btn_padding_left = 2131165649;
    public final static int mtrl_btn_text_btn_padding_right = 2131165650;
    public final static int mtrl_btn_text_size = 2131165651;
    public final static int mtrl_btn_z = 2131165652;
    /**
     * This is unrelated in value to design_fab_elevation (2131165494). mtrl_fab_elevation, four
     * lines below, is 2131165657, 163 higher, so the mtrl_ and design_ versions of a name are
     * distinct constants.
     */
    public final static int mtrl_card_elevation = 2131165653;
    public final static int mtrl_card_spacing = 2131165654;
    public final static int mtrl_chip_pressed_translation_z = 2131165655;
    public final static int mtrl_chip_text_size = 2131165656;
    public final static int mtrl_fab_elevation = 2131165657;
    public final static int mtrl_fab_translation_z_hovered_focused = 2131165658;
    public final static int mtrl_fab_translation_z_pressed = 2131165659;
    public final static int mtrl_navigation_elevation = 2131165660;
    public final static int mtrl_navigation_item_horizontal_padding = 2131165661;
    public final static int mtrl_navigation_item_icon_padding = 2131165662;
    /**
     * This is 2131165663, while design_snackbar_background_corner_radius is 2131165509, a
     * difference of 154. Code that picks between the two names gets different ints.
     */
    public final static int mtrl_snackbar_background_corner_radius = 2131165663;
    public final static int mtrl_snackbar_margin = 2131165664;
    public final static int mtrl_textinput_box_bottom_offset = 2131165665;
    public final static int mtrl_textinput_box_corner_radius_medium = 2131165666;
    public final static int mtrl_textinput_box_corner_radius_small = 2131165667;
    public final static int mtrl_textinput_box_label_cutout_padding = 2131165668;
    public final static int mtrl_textinput_box_padding_end = 2131165669;
    public final static int mtrl_textinput_box_stroke_width_default = 2131165670;
    public final static int mtrl_textinput_box_stroke_width_focused = 2131165671;
    public final static int mtrl_textinput_outline_box_expanded_padding = 2131165672;
    public final static int mtrl_toolbar_default_height = 2131165673;
    /**
     * Steps can skip even within one prefix. After notification_big_circle_margin (2131165688),
     * the next field, notification_content_margin_start, is 2131165692, four higher, and the run
     * then jumps again to 2131165695 and 2131165700.
     */
    public final static int notification_action_icon_size = 2131165686;
    public final static int notification_action_text_size = 2131165687;
    public final static int notification_big_circle_margin = 2131165688;
    public final static int notification_content_margin_start = 2131165692;
    public final static int notification_large_icon_height = 2131165695;
    public final static int notification_large_icon_width = 2131165696;
    public final static int notification_main_column_padding_top = 2131165697;
    public final static int notification_media_narrow_margin = 2131165698;
    public final static int notification_right_icon_size = 2131165700;
    public final static int notification_right_side_padding_top = 2131165701;
    public final static int notification_small_icon_background_padding = 2131165702;
    public final static int notification_small_icon_size_as_large = 2131165703;
    public final static int notification_subtext_size = 2131165704;
    public final static int notification_top_pad = 2131165705;
    public final static int notification_top_pad_large_text = 2131165706;
    /**
     * These three are consecutive, 2131165769 to 2131165771, and sit 63 above
     * notification_top_pad_large_text (2131165706).
     */
    public final static int question_section_answer = 2131165769;
    public final static int question_section_btn = 2131165770;
    public final static int question_section_title = 2131165771;
    /**
     * This pair is 2131165900 and 2131165901. The jump of 129 from question_section_title shows
     * again that one group's values cannot be derived from another's.
     */
    public final static int support_faq_question_btn_radius = 2131165900;
    public final static int support_faq_question_btn_stroke_width = 2131165901;
    /**
     * The last run, eight tooltip_ fields from 2131165914 to 2131165921, rises by one per line in
     * name order.
     */
    public final static int tooltip_corner_radius = 2131165914;
    public final static int tooltip_horizontal_padding = 2131165915;
    public final static int tooltip_margin = 2131165916;
    public final static int tooltip_precise_anchor_extra_offset = 2131165917;
    public final static int tooltip_precise_anchor_threshold = 2131165918;
    public final static int tooltip_vertical_padding = 2131165919;
    public final static int tooltip_y_offset_non_touch = 2131165920;
    /**
     * This is the largest value in the class, 2131165921. It is still below the smallest value in
     * ViewIds (2131361804), so no int from this class equals any ViewIds or LayoutIds constant.
     */
    public final static int tooltip_y_offset_touch = 2131165921;
}
