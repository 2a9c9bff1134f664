/*
 * Maps names to fixed int values that share the high half 0x7f08, for other code to pass on in
 * place of literal numbers. Each field is a static final int with a constant initializer, so each
 * is a compile-time constant that javac copies into the classes using it. An edited value reaches
 * those classes only after they are recompiled. Fields are declared in ascending value order,
 * which is not strict alphabetical order of their names. The class has no methods and no mutable
 * state, and it needs no order of calls.
 */
package app.resources;

/**
 * Reading one of these fields never initializes this class, because the fields are compile-time
 * constants.
 */
public final class DrawableIds {

    /**
     * The low half starts at 0x0006, not 0x0000. 0x7f080006 prints as 2131230726 in decimal
     * (2131230720 + 6).
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 0x7f080006;
    public static final int abc_action_bar_item_background_material = 0x7f080007;
    public static final int abc_btn_borderless_material = 0x7f080008;
    public static final int abc_btn_check_material = 0x7f080009;
    public static final int abc_btn_check_to_on_mtrl_000 = 0x7f08000a;
    public static final int abc_btn_check_to_on_mtrl_015 = 0x7f08000b;
    public static final int abc_btn_colored_material = 0x7f08000c;
    public static final int abc_btn_default_mtrl_shape = 0x7f08000d;
    public static final int abc_btn_radio_material = 0x7f08000e;
    public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f08000f;
    public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f080010;
    public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f080011;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f080012;
    public static final int abc_cab_background_internal_bg = 0x7f080013;
    public static final int abc_cab_background_top_material = 0x7f080014;
    public static final int abc_cab_background_top_mtrl_alpha = 0x7f080015;
    public static final int abc_control_background_material = 0x7f080016;
    public static final int abc_dialog_material_background = 0x7f080017;
    public static final int abc_edit_text_material = 0x7f080018;
    public static final int abc_ic_ab_back_material = 0x7f080019;
    public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f08001a;
    public static final int abc_ic_clear_material = 0x7f08001b;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f08001c;
    public static final int abc_ic_go_search_api_material = 0x7f08001d;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f08001e;
    public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f08001f;
    public static final int abc_ic_menu_overflow_material = 0x7f080020;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f080021;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f080022;
    public static final int abc_ic_menu_share_mtrl_alpha = 0x7f080023;
    public static final int abc_ic_search_api_material = 0x7f080024;
    /**
     * The three star sizes are separate constants one apart (0x7f080025, 0x7f080026, 0x7f080027),
     * not one value scaled by size, so a caller choosing by 16, 36 or 48 must map each size to its
     * own field.
     */
    public static final int abc_ic_star_black_16dp = 0x7f080025;
    public static final int abc_ic_star_black_36dp = 0x7f080026;
    public static final int abc_ic_star_black_48dp = 0x7f080027;
    public static final int abc_ic_star_half_black_16dp = 0x7f080028;
    public static final int abc_ic_star_half_black_36dp = 0x7f080029;
    public static final int abc_ic_star_half_black_48dp = 0x7f08002a;
    public static final int abc_ic_voice_search_api_material = 0x7f08002b;
    public static final int abc_item_background_holo_dark = 0x7f08002c;
    public static final int abc_item_background_holo_light = 0x7f08002d;
    public static final int abc_list_divider_material = 0x7f08002e;
    public static final int abc_list_divider_mtrl_alpha = 0x7f08002f;
    public static final int abc_list_focused_holo = 0x7f080030;
    public static final int abc_list_longpressed_holo = 0x7f080031;
    public static final int abc_list_pressed_holo_dark = 0x7f080032;
    public static final int abc_list_pressed_holo_light = 0x7f080033;
    /**
     * Transition, disabled and plain variants each have a dark and a light value, six consecutive
     * numbers from 0x7f080034 to 0x7f080039, so switching between dark and light means picking a
     * different constant for each of the three.
     */
    public static final int abc_list_selector_background_transition_holo_dark = 0x7f080034;
    public static final int abc_list_selector_background_transition_holo_light = 0x7f080035;
    public static final int abc_list_selector_disabled_holo_dark = 0x7f080036;
    public static final int abc_list_selector_disabled_holo_light = 0x7f080037;
    public static final int abc_list_selector_holo_dark = 0x7f080038;
    public static final int abc_list_selector_holo_light = 0x7f080039;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f08003a;
    public static final int abc_popup_background_mtrl_mult = 0x7f08003b;
    public static final int abc_ratingbar_indicator_material = 0x7f08003c;
    public static final int abc_ratingbar_material = 0x7f08003d;
    public static final int abc_ratingbar_small_material = 0x7f08003e;
    public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f08003f;
    /**
     * The two pressed frames sit one apart at 0x7f080040 and 0x7f080041 although their name
     * suffixes differ by five, so the suffix is not an offset into these values.
     */
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f080040;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f080041;
    public static final int abc_scrubber_primary_mtrl_alpha = 0x7f080042;
    public static final int abc_scrubber_track_mtrl_alpha = 0x7f080043;
    public static final int abc_seekbar_thumb_material = 0x7f080044;
    public static final int abc_seekbar_tick_mark_material = 0x7f080045;
    public static final int abc_seekbar_track_material = 0x7f080046;
    public static final int abc_spinner_mtrl_am_alpha = 0x7f080047;
    public static final int abc_spinner_textfield_background_material = 0x7f080048;
    public static final int abc_switch_thumb_material = 0x7f080049;
    public static final int abc_switch_track_mtrl_alpha = 0x7f08004a;
    public static final int abc_tab_indicator_material = 0x7f08004b;
    public static final int abc_tab_indicator_mtrl_alpha = 0x7f08004c;
    public static final int abc_text_cursor_material = 0x7f08004d;
    /**
     * Left, middle and right handles alternate dark then light, so in this block each dark value
     * is one below its light counterpart, e.g. 0x7f08004e and 0x7f08004f.
     */
    public static final int abc_text_select_handle_left_mtrl_dark = 0x7f08004e;
    public static final int abc_text_select_handle_left_mtrl_light = 0x7f08004f;
    public static final int abc_text_select_handle_middle_mtrl_dark = 0x7f080050;
    public static final int abc_text_select_handle_middle_mtrl_light = 0x7f080051;
    public static final int abc_text_select_handle_right_mtrl_dark = 0x7f080052;
    public static final int abc_text_select_handle_right_mtrl_light = 0x7f080053;
    public static final int abc_textfield_activated_mtrl_alpha = 0x7f080054;
    public static final int abc_textfield_default_mtrl_alpha = 0x7f080055;
    public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f080056;
    public static final int abc_textfield_search_default_mtrl_alpha = 0x7f080057;
    public static final int abc_textfield_search_material = 0x7f080058;
    public static final int abc_vector_test = 0x7f080059;
    /**
     * The run that began at 0x7f080006 continues with no gap up to 0x7f080065, 0x65 - 0x06 + 1 =
     * 96 constants, so in this stretch value order and declaration order match one for one.
     */
    public static final int add_to_queue_ic = 0x7f08005a;
    public static final int arrow_ic = 0x7f08005b;
    public static final int arrow_icon = 0x7f08005c;
    /**
     * These names break alphabetical order, coming between names that start with arrow and avd,
     * but they still follow numeric order, so compare against this list by value, not by name.
     */
    public static final int dranera_add_song = 0x7f08005d;
    public static final int dranera_alert_ic = 0x7f08005e;
    public static final int dranera_arrow = 0x7f08005f;
    public static final int dranera_deezer_ic = 0x7f080060;
    public static final int dranera_device_ic = 0x7f080061;
    public static final int dranera_random = 0x7f080062;
    public static final int dranera_soundcloud_ic = 0x7f080063;
    public static final int avd_hide_password = 0x7f080064;
    public static final int avd_show_password = 0x7f080065;
    /**
     * First gap in the table: after 0x7f080065 the next value is 0x7f080068, so 0x7f080066 and
     * 0x7f080067 match no field here.
     */
    public static final int background_tab = 0x7f080068;
    /**
     * bg2_store_ban comes before the bg_btn names because its value 0x7f08006a is lower. Its
     * sibling bg_store_ban is at 0x7f08008e, 0x24 or 36 later.
     */
    public static final int bg2_store_ban = 0x7f08006a;
    public static final int bg_btn_borderless = 0x7f08006b;
    public static final int bg_btn_borderless_transparent = 0x7f08006c;
    public static final int bg_btn_borderless_transparent_deezer = 0x7f08006d;
    public static final int bg_btn_borderless_transparent_local = 0x7f08006e;
    public static final int bg_btn_borderless_transparent_recommendation = 0x7f08006f;
    public static final int bg_btn_borderless_transparent_search = 0x7f080070;
    public static final int bg_btn_borderless_transparent_soundcloud = 0x7f080071;
    public static final int bg_btn_borderless_transparent_soundcloud_user = 0x7f080072;
    public static final int bg_btn_borderless_transparent_top_charts = 0x7f080073;
    /**
     * Each of these two groups is a base constant followed by _normal and _pressed on the next two
     * values (0x7f080075 to 0x7f080077 and 0x7f080078 to 0x7f08007a), so base and states are
     * distinct identifiers, not one value with a flag.
     */
    public static final int bg_btn_seldenor_store_buy = 0x7f080075;
    public static final int bg_btn_seldenor_store_buy_normal = 0x7f080076;
    public static final int bg_btn_seldenor_store_buy_pressed = 0x7f080077;
    public static final int bg_btn_seldenor_store_specs = 0x7f080078;
    public static final int bg_btn_seldenor_store_specs_normal = 0x7f080079;
    public static final int bg_btn_seldenor_store_specs_pressed = 0x7f08007a;
    public static final int bg_btn_notification_dranera_borderless = 0x7f08007b;
    public static final int bg_btn_referral = 0x7f08007c;
    public static final int bg_deezer_connect = 0x7f08007d;
    public static final int bg_gradient_uniform = 0x7f08007e;
    public static final int bg_linear_gradient_bottom = 0x7f080082;
    public static final int bg_linear_gradient_top = 0x7f080083;
    public static final int bg_nearby_connect = 0x7f080084;
    public static final int bg_permission_blur = 0x7f080085;
    public static final int bg_row_album_simple = 0x7f080086;
    public static final int bg_row_current_list = 0x7f080087;
    public static final int bg_row_multi_source_search_result = 0x7f080088;
    public static final int bg_row_track_number = 0x7f080089;
    public static final int bg_store_ban = 0x7f08008e;
    public static final int bg_store_blur = 0x7f08008f;
    public static final int bg_support_faq_question_btn = 0x7f080090;
    /**
     * A one-value gap separates 0x7f080090 from 0x7f080092, then twelve constants run without a
     * break to 0x7f08009d.
     */
    public static final int bkg_dranera_time = 0x7f080092;
    public static final int bkg_platine_container_waiting_points = 0x7f080093;
    /**
     * The add-track and rounded groups repeat the base, resting state, pressed layout on three
     * consecutive values each. The rounded group names its resting state _default rather than
     * _normal, so code that forms names by suffix has to handle both spellings.
     */
    public static final int btn_dranera_add_track_background = 0x7f080094;
    public static final int btn_dranera_add_track_background_normal = 0x7f080095;
    public static final int btn_dranera_add_track_background_pressed = 0x7f080096;
    public static final int btn_dranera_back_to_start = 0x7f080097;
    public static final int btn_dranera_background = 0x7f080098;
    public static final int btn_dranera_background_rounded = 0x7f080099;
    public static final int btn_dranera_background_rounded_default = 0x7f08009a;
    public static final int btn_dranera_background_rounded_pressed = 0x7f08009b;
    public static final int btn_rounded_grey = 0x7f08009c;
    public static final int btn_rounded_white = 0x7f08009d;
    /**
     * After 0x7f08009d the values resume at 0x7f0800a3, and the eighteen sign-in entries that
     * follow run without a gap from 0x7f0800a4 to 0x7f0800b5.
     */
    public static final int common_full_open_on_phone = 0x7f0800a3;
    public static final int common_google_signin_btn_icon_dark = 0x7f0800a4;
    public static final int common_google_signin_btn_icon_dark_focused = 0x7f0800a5;
    public static final int common_google_signin_btn_icon_dark_normal = 0x7f0800a6;
    public static final int common_google_signin_btn_icon_dark_normal_background = 0x7f0800a7;
    public static final int common_google_signin_btn_icon_disabled = 0x7f0800a8;
    public static final int common_google_signin_btn_icon_light = 0x7f0800a9;
    public static final int common_google_signin_btn_icon_light_focused = 0x7f0800aa;
    public static final int common_google_signin_btn_icon_light_normal = 0x7f0800ab;
    public static final int common_google_signin_btn_icon_light_normal_background = 0x7f0800ac;
    public static final int common_google_signin_btn_text_dark = 0x7f0800ad;
    public static final int common_google_signin_btn_text_dark_focused = 0x7f0800ae;
    public static final int common_google_signin_btn_text_dark_normal = 0x7f0800af;
    public static final int common_google_signin_btn_text_dark_normal_background = 0x7f0800b0;
    public static final int common_google_signin_btn_text_disabled = 0x7f0800b1;
    public static final int common_google_signin_btn_text_light = 0x7f0800b2;
    public static final int common_google_signin_btn_text_light_focused = 0x7f0800b3;
    public static final int common_google_signin_btn_text_light_normal = 0x7f0800b4;
    public static final int common_google_signin_btn_text_light_normal_background = 0x7f0800b5;
    /**
     * The eight crossfader_curve constants fill 0x7f0800b7 through 0x7f0800be with no gap. The
     * check value >= 0x7f0800b7 && value <= 0x7f0800be therefore holds for these eight fields and
     * for no other field here. Next comes a gap of 0xd9 - 0xbe = 27.
     */
    public static final int crossfader_curve_constantpower = 0x7f0800b7;
    public static final int crossfader_curve_dipped = 0x7f0800b8;
    public static final int crossfader_curve_fastcut = 0x7f0800b9;
    public static final int crossfader_curve_scratchcut = 0x7f0800ba;
    public static final int crossfader_curve_slowcut = 0x7f0800bb;
    public static final int crossfader_curve_slowfade = 0x7f0800bc;
    public static final int crossfader_curve_standard = 0x7f0800bd;
    public static final int crossfader_curve_transition = 0x7f0800be;
    public static final int design_bottom_navigation_item_background = 0x7f0800d9;
    public static final int design_fab_background = 0x7f0800da;
    public static final int design_ic_visibility = 0x7f0800db;
    public static final int design_ic_visibility_off = 0x7f0800dc;
    public static final int design_password_eye = 0x7f0800dd;
    public static final int design_snackbar_background = 0x7f0800de;
    public static final int dialog_text_selector = 0x7f0800df;
    public static final int directory_icon = 0x7f0800e0;
    public static final int drawer_shadow = 0x7f0800e1;
    public static final int facebook_ic = 0x7f0800e4;
    public static final int full_header = 0x7f0800e5;
    public static final int googleg_disabled_color_18 = 0x7f0800ea;
    public static final int googleg_standard_color_18 = 0x7f0800eb;
    public static final int header_large = 0x7f0800ec;
    public static final int header_queue = 0x7f0800ed;
    public static final int header_white_background_rounded_top_right = 0x7f0800ee;
    /**
     * No field holds 0x7f0800f1 or 0x7f0800f6, so the icon block from 0x7f0800ef to 0x7f080124 is
     * not one unbroken range. From 0x7f0800f8 onward it is unbroken, 45 constants.
     */
    public static final int ic_action_file_folder = 0x7f0800ef;
    public static final int ic_action_navigation_close = 0x7f0800f0;
    public static final int ic_action_social_share = 0x7f0800f2;
    public static final int ic_add_playlist = 0x7f0800f3;
    public static final int ic_dranera = 0x7f0800f4;
    public static final int ic_back = 0x7f0800f5;
    public static final int ic_close = 0x7f0800f7;
    public static final int ic_content_add = 0x7f0800f8;
    /**
     * Album, playlist and track each have a regular and a _big constant, but artist and bg have
     * only one, so a lookup by size has no _big value for those two.
     */
    public static final int ic_cover_album = 0x7f0800f9;
    public static final int ic_cover_album_big = 0x7f0800fa;
    public static final int ic_cover_artist = 0x7f0800fb;
    public static final int ic_cover_bg = 0x7f0800fc;
    public static final int ic_cover_playlist = 0x7f0800fd;
    public static final int ic_cover_playlist_big = 0x7f0800fe;
    public static final int ic_cover_track = 0x7f0800ff;
    public static final int ic_cover_track_big = 0x7f080100;
    public static final int ic_deezer = 0x7f080101;
    public static final int ic_deezer_connect = 0x7f080102;
    public static final int ic_delete = 0x7f080103;
    public static final int ic_dl_mix = 0x7f080104;
    public static final int ic_done = 0x7f080105;
    public static final int ic_edit_cover = 0x7f080106;
    public static final int ic_info_playlist = 0x7f080107;
    public static final int ic_launcher = 0x7f080108;
    public static final int ic_length_music_warning = 0x7f080109;
    public static final int ic_like = 0x7f08010a;
    public static final int ic_local = 0x7f08010b;
    public static final int ic_location = 0x7f08010c;
    public static final int ic_menu_nearby_info = 0x7f08010d;
    public static final int ic_mtrl_chip_checked_black = 0x7f08010e;
    public static final int ic_mtrl_chip_checked_circle = 0x7f08010f;
    public static final int ic_mtrl_chip_close_circle = 0x7f080110;
    public static final int ic_multisource = 0x7f080111;
    public static final int ic_my_mixs = 0x7f080112;
    public static final int ic_nearby = 0x7f080113;
    public static final int ic_nearby_connect = 0x7f080114;
    public static final int ic_notification = 0x7f080115;
    public static final int ic_notification_dranera = 0x7f080116;
    public static final int ic_order = 0x7f080117;
    public static final int ic_overflow = 0x7f080118;
    public static final int ic_permission_title = 0x7f080119;
    public static final int ic_player_next = 0x7f08011a;
    public static final int ic_queue = 0x7f08011b;
    public static final int ic_queue_action_delete = 0x7f08011c;
    public static final int ic_queue_alternative = 0x7f08011d;
    public static final int ic_refresh = 0x7f08011e;
    public static final int ic_search = 0x7f08011f;
    public static final int ic_search_sources = 0x7f080120;
    public static final int ic_sort_by = 0x7f080121;
    public static final int ic_soundcloud = 0x7f080122;
    public static final int ic_soundcloud_connect = 0x7f080123;
    public static final int ic_soundcloud_connection_page = 0x7f080124;
    /**
     * Values skip 0x7f080125 and 0x7f080126, then jump from 0x7f080128 to 0x7f080135 (13 apart)
     * and from there to 0x7f08015a (37 apart).
     */
    public static final int ic_support_send_black_24dp = 0x7f080127;
    public static final int ic_tree_child = 0x7f080128;
    public static final int ic_validate = 0x7f080135;
    public static final int library_item_selector = 0x7f08015a;
    public static final int library_soundcloud_connection_bg_sign_in = 0x7f08015b;
    public static final int library_soundcloud_connection_bg_sign_in_default = 0x7f08015c;
    public static final int library_soundcloud_connection_bg_sign_in_pressed = 0x7f08015d;
    public static final int library_soundcloud_connection_custom_gradient_bg = 0x7f08015e;
    public static final int library_soundcloud_connection_custom_gradient_bg_default = 0x7f08015f;
    public static final int library_soundcloud_connection_custom_gradient_bg_pressed = 0x7f080160;
    public static final int library_soundcloud_connection_go_plus_bg = 0x7f080161;
    public static final int lockscreen_cover_free = 0x7f080163;
    public static final int lockscreen_cover_pro = 0x7f080164;
    public static final int login_eding = 0x7f080165;
    public static final int mail_ic = 0x7f080166;
    public static final int menu_ic_settings = 0x7f080167;
    public static final int mix_seekbar = 0x7f080168;
    /**
     * From 0x7f08016b to 0x7f080185 the constants are contiguous, 0x1a + 1 = 27 of them, running
     * from the store names through the notification names.
     */
    public static final int seldenor_store_renvoza_mix = 0x7f08016b;
    public static final int seldenor_store_renvoza_pro = 0x7f08016c;
    public static final int seldenor_store_renvoza_scratch = 0x7f08016d;
    public static final int seldenor_store_ic_play_circle_filled_orange_24px = 0x7f08016e;
    public static final int seldenor_store_logo = 0x7f08016f;
    public static final int mtrl_snackbar_background = 0x7f080170;
    public static final int mtrl_tabs_default_indicator = 0x7f080171;
    public static final int multisourcelibrary_network_service_notification_icon = 0x7f080172;
    public static final int mwm_launcher = 0x7f080173;
    public static final int navigation_empty_icon = 0x7f080174;
    public static final int newsletter_ic_google = 0x7f080175;
    /**
     * Low and normal backgrounds are separate constants, each with its own state variants. The
     * pressed names are not formed the same way: the low group uses _low_pressed, the normal group
     * _normal_pressed.
     */
    public static final int notification_action_background = 0x7f080176;
    public static final int notification_bg = 0x7f080177;
    public static final int notification_bg_low = 0x7f080178;
    public static final int notification_bg_low_normal = 0x7f080179;
    public static final int notification_bg_low_pressed = 0x7f08017a;
    public static final int notification_bg_normal = 0x7f08017b;
    public static final int notification_bg_normal_pressed = 0x7f08017c;
    public static final int notification_deck_container_background = 0x7f08017d;
    public static final int notification_icon_background = 0x7f08017e;
    public static final int notification_template_icon_bg = 0x7f08017f;
    public static final int notification_template_icon_low_bg = 0x7f080180;
    public static final int notification_tile_bg = 0x7f080181;
    public static final int notification_txt_indicator_background_deck_a = 0x7f080182;
    public static final int notification_txt_indicator_background_deck_b = 0x7f080183;
    public static final int notification_txt_indicator_background_next = 0x7f080184;
    public static final int notify_panel_notification_icon_bg = 0x7f080185;
    /**
     * After a four-value gap (0x7f080186 to 0x7f080189 unused), the oval group pairs a base with
     * _normal and _pressed on 0x7f08018a to 0x7f08018c.
     */
    public static final int oval_black = 0x7f08018a;
    public static final int oval_black_normal = 0x7f08018b;
    public static final int oval_black_pressed = 0x7f08018c;
    /**
     * pause_bt and play_bt are five apart (0x7f08018d and 0x7f080192), so neither can be reached
     * from the other by a step of one.
     */
    public static final int pause_bt = 0x7f08018d;
    public static final int photo_newsletter = 0x7f08018e;
    public static final int play_bt = 0x7f080192;
    /**
     * The previous field is at 0x7f080192, so the step to 0x7f0801e8 is 0x56 or 86 values, the
     * widest gap between neighbouring fields in this table.
     */
    public static final int progress_drawable_renvoza = 0x7f0801e8;
    public static final int queue_decka = 0x7f0801e9;
    public static final int queue_deckb = 0x7f0801ea;
    public static final int queue_empty_picture = 0x7f0801eb;
    /**
     * 0x7f0801f4 is 9 past queue_empty_picture at 0x7f0801eb, and the next group starts three
     * later at 0x7f0801f7.
     */
    public static final int referral_banner_background = 0x7f0801f4;
    /**
     * The resting state here is named inactive, and the _selector constant comes after its
     * inactive and pressed siblings, the reverse of the base-first layout used by the other state
     * groups.
     */
    public static final int rounded_orange_rectangle_inactive = 0x7f0801f7;
    public static final int rounded_orange_rectangle_pressed = 0x7f0801f8;
    public static final int rounded_orange_rectangle_selector = 0x7f0801f9;
    public static final int rounded_search_settings_background = 0x7f0801fa;
    public static final int rounded_transparent_black_rectangle = 0x7f0801fb;
    public static final int rounded_transparent_black_rectangle_recomandations = 0x7f0801fc;
    /**
     * Together with the values just above, thirteen constants run without a break from 0x7f0801f7
     * to 0x7f080203.
     */
    public static final int row_item_list_background_rounded_bottom = 0x7f0801fd;
    public static final int row_item_list_background_rounded_up = 0x7f0801fe;
    public static final int row_item_list_background_rounded_up_bottom = 0x7f0801ff;
    public static final int scrollbar_background = 0x7f080200;
    public static final int search_more_button_background = 0x7f080201;
    public static final int search_settings_item_selector = 0x7f080202;
    public static final int search_toolbar_rounded = 0x7f080203;
    /**
     * Gaps widen near the end: 0x7f080203 to 0x7f080208 is 5, 0x7f080208 to 0x7f080216 is 14, and
     * 0x7f080217 to 0x7f080221 is 10.
     */
    public static final int selector_navigation_drawer_item = 0x7f080208;
    public static final int shadow_bottom = 0x7f080216;
    public static final int soundcloud_connection_bg = 0x7f080217;
    public static final int store_bande_lib = 0x7f080221;
    public static final int store_icone = 0x7f080222;
    /**
     * 0x7f080223 is skipped before these two. Because values only ascend, 0x7f080225 (2131231269
     * in decimal) is the largest value, so 0x7f080006 and 0x7f080225 bound every field, though
     * many values inside that range match none.
     */
    public static final int tooltip_frame_dark = 0x7f080224;
    public static final int tooltip_frame_light = 0x7f080225;
}
