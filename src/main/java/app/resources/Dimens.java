/*
 * Maps each dimension name used across the program to a fixed int value, held as public static
 * final fields of one final class that callers read by name. Fields given an int literal in their
 * declaration are constant variables, which the Java compiler copies into every class that reads
 * them, so reading them involves no field access at run time. The remaining fields are blank
 * finals. They receive their numbers in the static initialiser at the end, which the JVM runs
 * once, on the first read of any such field. Values climb in declaration order and skip some
 * integers, and nothing here changes after initialisation.
 */
package app.resources;

/**
 * Holds only static int fields and declares no constructor, so the compiler supplies a public
 * no-argument one; an instance would carry no state, and the fields are read statically. Being
 * final, the class cannot be extended to add or shadow names. Renaming or removing a field breaks
 * any caller compiled against it. Changing a literal value only reaches callers after they are
 * recompiled, because the old number is already copied into their class files.
 */
public final class Dimens {
	/**
	 * The abc_ prefixed run climbs by exactly one per field from this value up to 2131165268 at
	 * abc_text_size_title_material_toolbar, with no gaps, and every field in it is a literal
	 * constant. Because they are constant expressions, any of them can serve as a switch case
	 * label or an annotation element in caller code, which the blank finals further down cannot.
	 */
	public static final int abc_action_bar_content_inset_material = 2131165194;

	public static final int abc_action_bar_content_inset_with_nav = 2131165195;

	public static final int abc_action_bar_default_height_material = 2131165196;

	public static final int abc_action_bar_default_padding_end_material = 2131165197;

	public static final int abc_action_bar_default_padding_start_material = 2131165198;

	public static final int abc_action_bar_elevation_material = 2131165199;

	public static final int abc_action_bar_icon_vertical_padding_material = 2131165200;

	public static final int abc_action_bar_overflow_padding_end_material = 2131165201;

	public static final int abc_action_bar_overflow_padding_start_material = 2131165202;

	public static final int abc_action_bar_stacked_max_height = 2131165203;

	public static final int abc_action_bar_stacked_tab_max_width = 2131165204;

	public static final int abc_action_bar_subtitle_bottom_margin_material = 2131165205;

	public static final int abc_action_bar_subtitle_top_margin_material = 2131165206;

	public static final int abc_action_button_min_height_material = 2131165207;

	public static final int abc_action_button_min_width_material = 2131165208;

	public static final int abc_action_button_min_width_overflow_material = 2131165209;

	public static final int abc_alert_dialog_button_bar_height = 2131165210;

	public static final int abc_alert_dialog_button_dimen = 2131165211;

	public static final int abc_button_inset_horizontal_material = 2131165212;

	public static final int abc_button_inset_vertical_material = 2131165213;

	public static final int abc_button_padding_horizontal_material = 2131165214;

	public static final int abc_button_padding_vertical_material = 2131165215;

	public static final int abc_cascading_menus_min_smallest_width = 2131165216;

	public static final int abc_config_prefDialogWidth = 2131165217;

	public static final int abc_control_corner_material = 2131165218;

	public static final int abc_control_inset_material = 2131165219;

	public static final int abc_control_padding_material = 2131165220;

	public static final int abc_dialog_corner_radius_material = 2131165221;

	public static final int abc_dialog_fixed_height_major = 2131165222;

	public static final int abc_dialog_fixed_height_minor = 2131165223;

	public static final int abc_dialog_fixed_width_major = 2131165224;

	public static final int abc_dialog_fixed_width_minor = 2131165225;

	public static final int abc_dialog_list_padding_bottom_no_buttons = 2131165226;

	public static final int abc_dialog_list_padding_top_no_title = 2131165227;

	public static final int abc_dialog_min_width_major = 2131165228;

	public static final int abc_dialog_min_width_minor = 2131165229;

	public static final int abc_dialog_padding_material = 2131165230;

	public static final int abc_dialog_padding_top_material = 2131165231;

	public static final int abc_dialog_title_divider_material = 2131165232;

	public static final int abc_disabled_alpha_material_dark = 2131165233;

	public static final int abc_disabled_alpha_material_light = 2131165234;

	public static final int abc_dropdownitem_icon_width = 2131165235;

	public static final int abc_dropdownitem_text_padding_left = 2131165236;

	public static final int abc_dropdownitem_text_padding_right = 2131165237;

	public static final int abc_edit_text_inset_bottom_material = 2131165238;

	public static final int abc_edit_text_inset_horizontal_material = 2131165239;

	public static final int abc_edit_text_inset_top_material = 2131165240;

	public static final int abc_floating_window_z = 2131165241;

	public static final int abc_list_item_padding_horizontal_material = 2131165242;

	public static final int abc_panel_menu_list_width = 2131165243;

	public static final int abc_progress_bar_height_material = 2131165244;

	public static final int abc_search_view_preferred_height = 2131165245;

	public static final int abc_search_view_preferred_width = 2131165246;

	public static final int abc_seekbar_track_background_height_material = 2131165247;

	public static final int abc_seekbar_track_progress_height_material = 2131165248;

	public static final int abc_select_dialog_padding_start_material = 2131165249;

	public static final int abc_switch_padding = 2131165250;

	public static final int abc_text_size_body_1_material = 2131165251;

	public static final int abc_text_size_body_2_material = 2131165252;

	public static final int abc_text_size_button_material = 2131165253;

	public static final int abc_text_size_caption_material = 2131165254;

	public static final int abc_text_size_display_1_material = 2131165255;

	public static final int abc_text_size_display_2_material = 2131165256;

	public static final int abc_text_size_display_3_material = 2131165257;

	public static final int abc_text_size_display_4_material = 2131165258;

	public static final int abc_text_size_headline_material = 2131165259;

	public static final int abc_text_size_large_material = 2131165260;

	public static final int abc_text_size_medium_material = 2131165261;

	public static final int abc_text_size_menu_header_material = 2131165262;

	public static final int abc_text_size_menu_material = 2131165263;

	public static final int abc_text_size_small_material = 2131165264;

	public static final int abc_text_size_subhead_material = 2131165265;

	public static final int abc_text_size_subtitle_material_toolbar = 2131165266;

	public static final int abc_text_size_title_material = 2131165267;

	public static final int abc_text_size_title_material_toolbar = 2131165268;

	/**
	 * The album screen group steps by one from 2131165269 through 2131165282. Two of its fields,
	 * the header max scroll and the list view padding top, are declared without an initialiser and
	 * take 2131165274 and 2131165281 from the static block, so the numbers stay unbroken once both
	 * places are read together.
	 */
	public static final int activity_album_clipping_header_album_name_margin_top = 2131165269;

	public static final int activity_album_clipping_header_background_height = 2131165270;

	public static final int activity_album_clipping_header_background_margin_top = 2131165271;

	public static final int activity_album_clipping_header_cover_height = 2131165272;

	public static final int activity_album_clipping_header_height = 2131165273;

	/**
	 * Blank final: the compiler rejects the class unless the static initialiser assigns this
	 * exactly once, and it does so with 2131165274. Reads from other classes compile to a real
	 * field access, so the first such read triggers class initialisation instead of using an
	 * inlined number, and the field cannot appear as a switch case label.
	 */
	public static final int activity_album_clipping_header_max_scroll;

	/**
	 * The line break inside the declaration is formatting only; the literal 2131165275 is still a
	 * constant expression, so this field behaves like the single-line ones around it.
	 */
	public static final int activity_album_clipping_header_play_btn_margin_end =
			2131165275;

	public static final int activity_album_clipping_header_play_btn_size =
			2131165276;

	public static final int activity_album_header_cover_size = 2131165277;

	public static final int activity_album_header_height = 2131165278;

	public static final int activity_album_header_play_btn_margin_end =
			2131165279;

	public static final int activity_album_header_play_btn_size = 2131165280;

	/**
	 * Blank final that receives 2131165281 at class initialisation; the JVM finishes the static
	 * block before another class can read its value.
	 */
	public static final int activity_album_list_view_padding_top;

	public static final int activity_album_title_text_size = 2131165282;

	/**
	 * The artist group repeats the album layout field for field, with values 2131165283 through
	 * 2131165296. Its max scroll and list padding top are again left to the static block, as
	 * 2131165288 and 2131165295.
	 */
	public static final int activity_artist_clipping_header_album_name_margin_top =
			2131165283;

	public static final int activity_artist_clipping_header_background_height =
			2131165284;

	public static final int activity_artist_clipping_header_background_margin_top =
			2131165285;

	public static final int activity_artist_clipping_header_cover_height =
			2131165286;

	public static final int activity_artist_clipping_header_height = 2131165287;

	public static final int activity_artist_clipping_header_max_scroll;

	public static final int activity_artist_clipping_header_play_btn_margin_end =
			2131165289;

	public static final int activity_artist_clipping_header_play_btn_size =
			2131165290;

	public static final int activity_artist_header_cover_size = 2131165291;

	public static final int activity_artist_header_height = 2131165292;

	public static final int activity_artist_header_play_btn_margin_end =
			2131165293;

	public static final int activity_artist_header_play_btn_size = 2131165294;

	public static final int activity_artist_list_view_padding_top;

	public static final int activity_artist_title_text_size = 2131165296;

	/**
	 * Two blank finals in a row, taking 2131165297 and 2131165298 from the static block. They sit
	 * between activity_artist_title_text_size at 2131165296 and
	 * activity_gallery_covers_row_cover_size at 2131165299, so the static assignments keep the
	 * numbers ascending in declaration order.
	 */
	public static final int activity_folder_navigation_list_popup_menu_horizontal_offset;

	public static final int activity_gallery_covers_cover_radius;

	public static final int activity_gallery_covers_row_cover_size = 2131165299;

	public static final int activity_gallery_covers_row_items_margin_vertical =
			2131165300;

	/**
	 * The genre group follows the same pattern with values 2131165301 through 2131165314, but its
	 * fields differ. It has no album_name margin, and a genre_name margin appears after the cover
	 * height instead. Max scroll (2131165306) and list padding top (2131165313) are again assigned
	 * in the static block.
	 */
	public static final int activity_genre_clipping_header_background_height =
			2131165301;

	public static final int activity_genre_clipping_header_background_margin_top =
			2131165302;

	public static final int activity_genre_clipping_header_cover_height =
			2131165303;

	public static final int activity_genre_clipping_header_genre_name_margin_top =
			2131165304;

	public static final int activity_genre_clipping_header_height = 2131165305;

	public static final int activity_genre_clipping_header_max_scroll;

	public static final int activity_genre_clipping_header_play_btn_margin_end =
			2131165307;

	public static final int activity_genre_clipping_header_play_btn_size =
			2131165308;

	public static final int activity_genre_header_cover_size = 2131165309;

	public static final int activity_genre_header_height = 2131165310;

	public static final int activity_genre_header_play_btn_margin_end =
			2131165311;

	public static final int activity_genre_header_play_btn_size = 2131165312;

	public static final int activity_genre_list_view_padding_top;

	public static final int activity_genre_title_text_size = 2131165314;

	/**
	 * activity_horizontal_margin holds 2131165315 and the next field holds 2131165317. 2131165316
	 * belongs to no field in this class, and other gaps appear below, so neighbouring names do not
	 * always differ by one.
	 */
	public static final int activity_horizontal_margin = 2131165315;

	/**
	 * The activity_seldenor_store group takes 2131165317 through 2131165329 in order, thirteen
	 * literal values with no blank finals among them.
	 */
	public static final int activity_seldenor_store_bottom_bar_height =
			2131165317;

	public static final int activity_seldenor_store_click_buy_font_size =
			2131165318;

	public static final int activity_seldenor_store_description = 2131165319;

	public static final int activity_seldenor_store_left_container_children_vertical_margin =
			2131165320;

	public static final int activity_seldenor_store_left_container_padding_horizontal =
			2131165321;

	public static final int activity_seldenor_store_left_container_padding_vertical =
			2131165322;

	public static final int activity_seldenor_store_left_container_width =
			2131165323;

	public static final int activity_seldenor_store_logo_height = 2131165324;

	public static final int activity_seldenor_store_price_font_size = 2131165325;

	public static final int activity_seldenor_store_price_horizontal_margin =
			2131165326;

	public static final int activity_seldenor_store_specs_font_size = 2131165327;

	public static final int activity_seldenor_store_specs_vertical_padding =
			2131165328;

	public static final int activity_seldenor_store_watch_demo_font_size =
			2131165329;

	/**
	 * The playlist group mirrors the album group, down to an album_name margin in its first field,
	 * and spans 2131165330 to 2131165343. Its max scroll and list padding top get 2131165335 and
	 * 2131165342 in the static block.
	 */
	public static final int activity_playlist_clipping_header_album_name_margin_top =
			2131165330;

	public static final int activity_playlist_clipping_header_background_height =
			2131165331;

	public static final int activity_playlist_clipping_header_background_margin_top =
			2131165332;

	public static final int activity_playlist_clipping_header_cover_height =
			2131165333;

	public static final int activity_playlist_clipping_header_height = 2131165334;

	public static final int activity_playlist_clipping_header_max_scroll;

	public static final int activity_playlist_clipping_header_play_btn_margin_end =
			2131165336;

	public static final int activity_playlist_clipping_header_play_btn_size =
			2131165337;

	public static final int activity_playlist_header_cover_size = 2131165338;

	public static final int activity_playlist_header_height = 2131165339;

	public static final int activity_playlist_header_play_btn_margin_end =
			2131165340;

	public static final int activity_playlist_header_play_btn_size = 2131165341;

	public static final int activity_playlist_list_view_padding_top;

	public static final int activity_playlist_title_text_size = 2131165343;

	/**
	 * The radio group runs from 2131165344 to 2131165357 in the same shape as the album and
	 * playlist groups. The static block assigns 2131165349 to its max scroll and 2131165356 to its
	 * list padding top.
	 */
	public static final int activity_radio_clipping_header_album_name_margin_top =
			2131165344;

	public static final int activity_radio_clipping_header_background_height =
			2131165345;

	public static final int activity_radio_clipping_header_background_margin_top =
			2131165346;

	public static final int activity_radio_clipping_header_cover_height =
			2131165347;

	public static final int activity_radio_clipping_header_height = 2131165348;

	public static final int activity_radio_clipping_header_max_scroll;

	public static final int activity_radio_clipping_header_play_btn_margin_end =
			2131165350;

	public static final int activity_radio_clipping_header_play_btn_size =
			2131165351;

	public static final int activity_radio_header_cover_size = 2131165352;

	public static final int activity_radio_header_height = 2131165353;

	public static final int activity_radio_header_play_btn_margin_end = 2131165354;

	public static final int activity_radio_header_play_btn_size = 2131165355;

	public static final int activity_radio_list_view_padding_top;

	public static final int activity_radio_title_text_size = 2131165357;

	/**
	 * The recommendation group opens with two blank finals, clipping header height at 2131165358
	 * and container height at 2131165359. They are followed by the literal values 2131165360 to
	 * 2131165363.
	 */
	public static final int activity_recommendation_clipping_header_height;

	public static final int activity_recommendation_container_height;

	public static final int activity_recommendation_side_padding = 2131165360;

	public static final int activity_recommendation_tabs_height = 2131165361;

	public static final int activity_recommendation_title_text_size =
			2131165362;

	public static final int activity_recommendation_toolbar_height =
			2131165363;

	/**
	 * Share group values run from 2131165364 to 2131165376. The mix cover radius, mix cover size
	 * and row items left margin are blank finals that take 2131165367, 2131165368 and 2131165375
	 * at class initialisation.
	 */
	public static final int activity_share_max_width = 2131165364;

	public static final int activity_share_mix_buttons_margin_vertical =
			2131165365;

	public static final int activity_share_mix_cover_margin_top = 2131165366;

	public static final int activity_share_mix_cover_radius;

	public static final int activity_share_mix_cover_size;

	public static final int activity_share_mix_cover_toolbar_size = 2131165369;

	public static final int activity_share_mix_items_margin_horizontal =
			2131165370;

	public static final int activity_share_mix_mix_title_margin_top = 2131165371;

	public static final int activity_share_mix_text_size = 2131165372;

	public static final int activity_share_row_height = 2131165373;

	public static final int activity_share_row_icon_size = 2131165374;

	public static final int activity_share_row_items_margin_left;

	public static final int activity_share_row_text_size = 2131165376;

	/**
	 * Four of this user-screen group's seven fields are blank finals: clipping header height,
	 * container height and side padding (2131165377 to 2131165379), and top padding (2131165383).
	 * Tabs height, title text size and toolbar height are the literals 2131165380 to 2131165382,
	 * so declaration order still matches numeric order.
	 */
	public static final int activity_soundcloud_user_clipping_header_height;

	public static final int activity_soundcloud_user_container_height;

	public static final int activity_soundcloud_user_side_padding;

	public static final int activity_soundcloud_user_tabs_height = 2131165380;

	public static final int activity_soundcloud_user_title_text_size =
			2131165381;

	public static final int activity_soundcloud_user_toolbar_height =
			2131165382;

	public static final int activity_soundcloud_user_top_padding;

	/**
	 * The top charts group mirrors the recommendation group: two blank finals (2131165384 and
	 * 2131165385) followed by the literals 2131165386 to 2131165389.
	 */
	public static final int activity_top_charts_clipping_header_height;

	public static final int activity_top_charts_container_height;

	public static final int activity_top_charts_side_padding = 2131165386;

	public static final int activity_top_charts_tabs_height = 2131165387;

	public static final int activity_top_charts_title_text_size = 2131165388;

	public static final int activity_top_charts_toolbar_height = 2131165389;

	/**
	 * activity_vertical_margin at 2131165390 closes the activity_ prefixed run that began at
	 * 2131165269.
	 */
	public static final int activity_vertical_margin = 2131165390;

	/**
	 * The dranera group runs from 2131165391 to 2131165433 with one value per field and no gaps.
	 * Five of its fields are blank finals filled by the static block: the first cover rotation,
	 * the two bottom text margins, the dynamical cover padding ratio and the text cover
	 * translation.
	 */
	public static final int dranera_back_to_start_list_button_margin =
			2131165391;

	public static final int dranera_button_add_line_margin = 2131165392;

	public static final int dranera_button_add_line_width = 2131165393;

	public static final int dranera_button_add_track_margin = 2131165394;

	public static final int dranera_button_add_track_padding = 2131165395;

	public static final int dranera_button_add_track_size = 2131165396;

	public static final int dranera_button_add_track_size_first_circle =
			2131165397;

	public static final int dranera_button_add_track_size_second_circle =
			2131165398;

	public static final int dranera_button_margin = 2131165399;

	public static final int dranera_button_margin_top = 2131165400;

	public static final int dranera_button_padding_random = 2131165401;

	public static final int dranera_center_time_size = 2131165402;

	public static final int dranera_center_time_text_size = 2131165403;

	/**
	 * Whatever the name suggests, the field holds only the int 2131165404, set in the static
	 * block. Like its neighbours, it is one number in the same ascending sequence, not a
	 * measurement.
	 */
	public static final int dranera_first_cover_rotation;

	public static final int dranera_menu_bottom_button_rounded_radius =
			2131165405;

	public static final int dranera_menu_bottom_button_size = 2131165406;

	public static final int dranera_menu_bottom_button_size_next = 2131165407;

	public static final int dranera_menu_bottom_height = 2131165408;

	public static final int dranera_menu_bottom_text_margin;

	public static final int dranera_menu_bottom_text_margin_transition;

	public static final int dranera_menu_bottom_title_text_size = 2131165411;

	public static final int dranera_menu_padding_icon_settings = 2131165412;

	public static final int dranera_menu_size_icon_back_to_start = 2131165413;

	public static final int dranera_menu_size_icon_settings = 2131165414;

	public static final int dranera_menu_top_height = 2131165415;

	public static final int dranera_padding_cover = 2131165416;

	/**
	 * Likewise holds only the int 2131165417 from the static block, so the field itself carries no
	 * fractional ratio. The number fits between dranera_padding_cover at 2131165416 and
	 * dranera_size_cover at 2131165418.
	 */
	public static final int dranera_ratio_padding_cover_dynamical;

	public static final int dranera_size_cover = 2131165418;

	public static final int dranera_size_empty_item = 2131165419;

	public static final int dranera_size_spectrum = 2131165420;

	public static final int dranera_stop_dranera_margin_arrow = 2131165421;

	public static final int dranera_stop_dranera_padding = 2131165422;

	public static final int dranera_stop_dranera_text_size = 2131165423;

	public static final int dranera_track_row_margin_top = 2131165424;

	public static final int dranera_track_row_text_margin = 2131165425;

	public static final int dranera_track_row_text_max_width = 2131165426;

	public static final int dranera_track_row_text_padding = 2131165427;

	public static final int dranera_translation_text_cover;

	public static final int dranera_vinyl_border_width = 2131165429;

	public static final int dranera_vinyl_circle_beat_max_size = 2131165430;

	public static final int dranera_vinyl_margin = 2131165431;

	public static final int dranera_vinyl_margin_bottom = 2131165432;

	public static final int dranera_vinyl_size = 2131165433;

	/**
	 * button_dialog_margin holds 2131165436, while the dranera group ended at 2131165433, so
	 * 2131165434 and 2131165435 belong to no field here. card_recommendation_height then skips
	 * 2131165437.
	 */
	public static final int button_dialog_margin = 2131165436;

	public static final int card_recommendation_height = 2131165438;

	public static final int card_recommendation_title_height = 2131165439;

	public static final int card_recommendation_width = 2131165440;

	/**
	 * The fields from here down to compat_notification_large_icon_max_width are plain literals
	 * from 2131165441 to 2131165452, each one above the last.
	 */
	public static final int cardview_compat_inset_shadow = 2131165441;

	public static final int cardview_default_elevation = 2131165442;

	public static final int cardview_default_radius = 2131165443;

	public static final int category_section_dropdown_text = 2131165444;

	public static final int category_section_title = 2131165445;

	public static final int compat_button_inset_horizontal_material = 2131165446;

	public static final int compat_button_inset_vertical_material = 2131165447;

	public static final int compat_button_padding_horizontal_material =
			2131165448;

	public static final int compat_button_padding_vertical_material = 2131165449;

	public static final int compat_control_corner_material = 2131165450;

	public static final int compat_notification_large_icon_max_height =
			2131165451;

	public static final int compat_notification_large_icon_max_width =
			2131165452;

	/**
	 * cover_big and cover_medium are blank finals assigned 2131165455 and 2131165456, and
	 * cover_small below is the literal 2131165457. The three stay consecutive even though they are
	 * set in two different places, and 2131165453 and 2131165454 belong to no field.
	 */
	public static final int cover_big;

	public static final int cover_medium;

	public static final int cover_small = 2131165457;

	/**
	 * The customer_support values start at 2131165462, skipping 2131165458 to 2131165461, and run
	 * to 2131165465.
	 */
	public static final int customer_support_default_land_margin = 2131165462;

	public static final int customer_support_default_padding = 2131165463;

	public static final int customer_support_default_padding_1_5 = 2131165464;

	public static final int customer_support_default_padding_half = 2131165465;

	public static final int deezer_recommendation_vertical_spacing = 2131165467;

	/**
	 * The default_margin and default_space fields hold literals from 2131165468 to 2131165478,
	 * with 2131165470 unused. The _half, _1_5, _2 and similar suffixes are only parts of the
	 * names; no field is computed from another.
	 */
	public static final int default_margin = 2131165468;

	public static final int default_margin_half = 2131165469;

	public static final int default_space = 2131165471;

	public static final int default_space_1_5 = 2131165472;

	public static final int default_space_2 = 2131165473;

	public static final int default_space_2_5 = 2131165474;

	public static final int default_space_3 = 2131165475;

	public static final int default_space_half = 2131165476;

	public static final int default_space_min = 2131165477;

	public static final int default_space_quart = 2131165478;

	/**
	 * The design_ group is a contiguous literal run from 2131165479 to 2131165522, one per field,
	 * ending with design_textinput_caption_translate_y.
	 */
	public static final int design_appbar_elevation = 2131165479;

	public static final int design_bottom_navigation_active_item_max_width =
			2131165480;

	public static final int design_bottom_navigation_active_item_min_width =
			2131165481;

	public static final int design_bottom_navigation_active_text_size =
			2131165482;

	public static final int design_bottom_navigation_elevation = 2131165483;

	public static final int design_bottom_navigation_height = 2131165484;

	public static final int design_bottom_navigation_icon_size = 2131165485;

	public static final int design_bottom_navigation_item_max_width = 2131165486;

	public static final int design_bottom_navigation_item_min_width = 2131165487;

	public static final int design_bottom_navigation_margin = 2131165488;

	public static final int design_bottom_navigation_shadow_height = 2131165489;

	public static final int design_bottom_navigation_text_size = 2131165490;

	public static final int design_bottom_sheet_modal_elevation = 2131165491;

	public static final int design_bottom_sheet_peek_height_min = 2131165492;

	public static final int design_fab_border_width = 2131165493;

	public static final int design_fab_elevation = 2131165494;

	public static final int design_fab_image_size = 2131165495;

	public static final int design_fab_size_mini = 2131165496;

	public static final int design_fab_size_normal = 2131165497;

	public static final int design_fab_translation_z_hovered_focused = 2131165498;

	public static final int design_fab_translation_z_pressed = 2131165499;

	public static final int design_navigation_elevation = 2131165500;

	public static final int design_navigation_icon_padding = 2131165501;

	public static final int design_navigation_icon_size = 2131165502;

	public static final int design_navigation_item_horizontal_padding =
			2131165503;

	public static final int design_navigation_item_icon_padding = 2131165504;

	public static final int design_navigation_max_width = 2131165505;

	public static final int design_navigation_padding_bottom = 2131165506;

	public static final int design_navigation_separator_vertical_padding =
			2131165507;

	public static final int design_snackbar_action_inline_max_width = 2131165508;

	public static final int design_snackbar_background_corner_radius = 2131165509;

	public static final int design_snackbar_elevation = 2131165510;

	public static final int design_snackbar_extra_spacing_horizontal =
			2131165511;

	public static final int design_snackbar_max_width = 2131165512;

	public static final int design_snackbar_min_width = 2131165513;

	public static final int design_snackbar_padding_horizontal = 2131165514;

	public static final int design_snackbar_padding_vertical = 2131165515;

	public static final int design_snackbar_padding_vertical_2lines = 2131165516;

	public static final int design_snackbar_text_size = 2131165517;

	public static final int design_tab_max_width = 2131165518;

	public static final int design_tab_scrollable_min_width = 2131165519;

	public static final int design_tab_text_size = 2131165520;

	public static final int design_tab_text_size_2line = 2131165521;

	public static final int design_textinput_caption_translate_y = 2131165522;

	/**
	 * dialog_margin is 2131165523, then dialog_subtitle_size jumps to 2131165525 and the
	 * disabled_alpha pair starts at 2131165528, so 2131165524 and 2131165527 are not used here.
	 */
	public static final int dialog_margin = 2131165523;

	public static final int dialog_subtitle_size = 2131165525;

	public static final int dialog_title_size = 2131165526;

	/**
	 * These share their suffixes with the abc_disabled_alpha pair above but hold separate numbers,
	 * 2131165528 and 2131165529 against 2131165233 and 2131165234. Swapping one name for the other
	 * therefore changes which value a caller refers to.
	 */
	public static final int disabled_alpha_material_dark = 2131165528;

	public static final int disabled_alpha_material_light = 2131165529;

	/**
	 * The fab and fastscroll fields run from 2131165535 to 2131165539, after five unused numbers
	 * following 2131165529.
	 */
	public static final int fab_margin_side = 2131165535;

	public static final int fab_margin_top = 2131165536;

	public static final int fastscroll_default_thickness = 2131165537;

	public static final int fastscroll_margin = 2131165538;

	public static final int fastscroll_minimum_range = 2131165539;

	/**
	 * The fragment_ fields continue from 2131165541 through 2131165551, with 2131165540 unused.
	 * The next field, highlight_alpha_material_colored, jumps to 2131165566.
	 */
	public static final int fragment_connection_padding = 2131165541;

	public static final int fragment_connection_text_width = 2131165542;

	public static final int fragment_mix_cancel_size = 2131165543;

	public static final int fragment_mix_export_size = 2131165544;

	public static final int fragment_mix_option_mixcloud_size = 2131165545;

	public static final int fragment_mix_option_open_size = 2131165546;

	public static final int fragment_mix_option_text_size = 2131165547;

	public static final int fragment_mix_progress_size = 2131165548;

	public static final int fragment_mix_progress_text_size = 2131165549;

	public static final int fragment_mix_text_view_size = 2131165550;

	public static final int fragment_navigation_drawer_header_height = 2131165551;

	/**
	 * The highlight, hint and hint_pressed alpha fields occupy 2131165566 to 2131165572, all
	 * literal and mostly in dark and light pairs.
	 */
	public static final int highlight_alpha_material_colored = 2131165566;

	public static final int highlight_alpha_material_dark = 2131165567;

	public static final int highlight_alpha_material_light = 2131165568;

	public static final int hint_alpha_material_dark = 2131165569;

	public static final int hint_alpha_material_light = 2131165570;

	public static final int hint_pressed_alpha_material_dark = 2131165571;

	public static final int hint_pressed_alpha_material_light = 2131165572;

	/**
	 * The item_touch_helper values 2131165576 to 2131165578 follow a gap of three numbers after
	 * 2131165572.
	 */
	public static final int item_touch_helper_max_drag_scroll_per_frame =
			2131165576;

	public static final int item_touch_helper_swipe_escape_max_velocity =
			2131165577;

	public static final int item_touch_helper_swipe_escape_velocity = 2131165578;

	/**
	 * The lib_ group spans 2131165579 to 2131165613 without gaps. Its six blank finals are
	 * lib_item_height_x1_5, lib_item_padding, lib_padding_side, lib_padding_top,
	 * lib_padding_top_only_toolbar and lib_tab_maxscroll. The static block assigns them
	 * 2131165587, 2131165590, 2131165604 to 2131165606 and 2131165610.
	 */
	public static final int lib_drawer_item_height = 2131165579;

	public static final int lib_drawer_item_horizontal_padding = 2131165580;

	public static final int lib_drawer_item_icon_width = 2131165581;

	public static final int lib_drawer_item_vertical_padding = 2131165582;

	public static final int lib_item_bpm_end_margin = 2131165583;

	public static final int lib_item_bpm_width = 2131165584;

	public static final int lib_item_cover_padding = 2131165585;

	public static final int lib_item_height = 2131165586;

	/**
	 * The x1_5 suffix is only part of the name. The field holds the int 2131165587 given by the
	 * static block, one above lib_item_height at 2131165586, and nothing in this class multiplies
	 * by 1.5.
	 */
	public static final int lib_item_height_x1_5;

	public static final int lib_item_icon_height = 2131165588;

	public static final int lib_item_icon_width = 2131165589;

	public static final int lib_item_padding;

	public static final int lib_item_referral_height = 2131165591;

	public static final int lib_item_track_duration_container_size = 2131165592;

	public static final int lib_item_track_duration_end_margin = 2131165593;

	public static final int lib_item_track_duration_size = 2131165594;

	public static final int lib_item_track_duration_warning_size = 2131165595;

	public static final int lib_item_track_overflow_size = 2131165596;

	public static final int lib_item_track_picture_size = 2131165597;

	public static final int lib_item_track_selected_pic_size = 2131165598;

	public static final int lib_item_track_title_end_margin = 2131165599;

	public static final int lib_loading_footer = 2131165600;

	public static final int lib_padding_list_item = 2131165601;

	public static final int lib_padding_list_right = 2131165602;

	public static final int lib_padding_search_side = 2131165603;

	public static final int lib_padding_side;

	public static final int lib_padding_top;

	public static final int lib_padding_top_only_toolbar;

	public static final int lib_search_edittext_width = 2131165607;

	public static final int lib_tab_height = 2131165608;

	public static final int lib_tab_inside_margin = 2131165609;

	/**
	 * Like the clipping header max scroll fields of the screen groups, this is a blank final; it
	 * takes 2131165610 at class initialisation.
	 */
	public static final int lib_tab_maxscroll;

	public static final int lib_tab_strip_height = 2131165611;

	public static final int lib_tab_text_size = 2131165612;

	public static final int lib_toolbar_height = 2131165613;

	/**
	 * The library connection page fields take the literal values 2131165614 to 2131165618, right
	 * after lib_toolbar_height at 2131165613.
	 */
	public static final int library_soundcloud_connection_page_btn_width =
			2131165614;

	public static final int library_soundcloud_connection_page_bullet_point_size =
			2131165615;

	public static final int library_soundcloud_connection_page_horizontal_margin =
			2131165616;

	public static final int library_soundcloud_connection_page_icon_size =
			2131165617;

	public static final int library_soundcloud_connection_title_size =
			2131165618;

	/**
	 * margin_default at 2131165620 skips 2131165619, and the menu_top fields continue contiguously
	 * to 2131165625.
	 */
	public static final int margin_default = 2131165620;

	public static final int menu_top_option_padding = 2131165621;

	public static final int menu_top_option_size = 2131165622;

	public static final int menu_top_option_size_h = 2131165623;

	public static final int menu_top_option_size_w = 2131165624;

	public static final int menu_top_rec_dot_size = 2131165625;

	/**
	 * The mtrl_ group is a contiguous literal run from 2131165626 to 2131165673, ending at
	 * mtrl_toolbar_default_height; none of its fields are set in the static block.
	 */
	public static final int mtrl_bottomappbar_fabOffsetEndMode = 2131165626;

	public static final int mtrl_bottomappbar_fab_cradle_margin = 2131165627;

	public static final int mtrl_bottomappbar_fab_cradle_rounded_corner_radius =
			2131165628;

	public static final int mtrl_bottomappbar_fab_cradle_vertical_offset =
			2131165629;

	public static final int mtrl_bottomappbar_height = 2131165630;

	public static final int mtrl_btn_corner_radius = 2131165631;

	public static final int mtrl_btn_dialog_btn_min_width = 2131165632;

	public static final int mtrl_btn_disabled_elevation = 2131165633;

	public static final int mtrl_btn_disabled_z = 2131165634;

	public static final int mtrl_btn_elevation = 2131165635;

	public static final int mtrl_btn_focused_z = 2131165636;

	public static final int mtrl_btn_hovered_z = 2131165637;

	public static final int mtrl_btn_icon_btn_padding_left = 2131165638;

	public static final int mtrl_btn_icon_padding = 2131165639;

	public static final int mtrl_btn_inset = 2131165640;

	public static final int mtrl_btn_letter_spacing = 2131165641;

	public static final int mtrl_btn_padding_bottom = 2131165642;

	public static final int mtrl_btn_padding_left = 2131165643;

	public static final int mtrl_btn_padding_right = 2131165644;

	public static final int mtrl_btn_padding_top = 2131165645;

	public static final int mtrl_btn_pressed_z = 2131165646;

	public static final int mtrl_btn_stroke_size = 2131165647;

	public static final int mtrl_btn_text_btn_icon_padding = 2131165648;

	public static final int mtrl_btn_text_btn_padding_left = 2131165649;

	public static final int mtrl_btn_text_btn_padding_right = 2131165650;

	public static final int mtrl_btn_text_size = 2131165651;

	public static final int mtrl_btn_z = 2131165652;

	public static final int mtrl_card_elevation = 2131165653;

	public static final int mtrl_card_spacing = 2131165654;

	public static final int mtrl_chip_pressed_translation_z = 2131165655;

	public static final int mtrl_chip_text_size = 2131165656;

	public static final int mtrl_fab_elevation = 2131165657;

	public static final int mtrl_fab_translation_z_hovered_focused = 2131165658;

	public static final int mtrl_fab_translation_z_pressed = 2131165659;

	public static final int mtrl_navigation_elevation = 2131165660;

	public static final int mtrl_navigation_item_horizontal_padding = 2131165661;

	public static final int mtrl_navigation_item_icon_padding = 2131165662;

	public static final int mtrl_snackbar_background_corner_radius = 2131165663;

	public static final int mtrl_snackbar_margin = 2131165664;

	public static final int mtrl_textinput_box_bottom_offset = 2131165665;

	public static final int mtrl_textinput_box_corner_radius_medium =
			2131165666;

	public static final int mtrl_textinput_box_corner_radius_small = 2131165667;

	public static final int mtrl_textinput_box_label_cutout_padding = 2131165668;

	public static final int mtrl_textinput_box_padding_end = 2131165669;

	public static final int mtrl_textinput_box_stroke_width_default = 2131165670;

	public static final int mtrl_textinput_box_stroke_width_focused = 2131165671;

	public static final int mtrl_textinput_outline_box_expanded_padding =
			2131165672;

	public static final int mtrl_toolbar_default_height = 2131165673;

	/**
	 * navigation_drawer_width and the nearby_ fields follow straight on from 2131165674 to
	 * 2131165685, all as literals.
	 */
	public static final int navigation_drawer_width = 2131165674;

	public static final int nearby_default_margin_vertical = 2131165675;

	public static final int nearby_default_margin_vertical_edit_text =
			2131165676;

	public static final int nearby_dialog_edittext_size = 2131165677;

	public static final int nearby_dialog_subtitle_size = 2131165678;

	public static final int nearby_dialog_title_size = 2131165679;

	public static final int nearby_edittext_side_margin = 2131165680;

	public static final int nearby_fragment_header_height = 2131165681;

	public static final int nearby_fragment_list_padding_side = 2131165682;

	public static final int nearby_playlist_activity_padding_side = 2131165683;

	public static final int nearby_playlist_activity_padding_top = 2131165684;

	public static final int nearby_titleside_margin = 2131165685;

	/**
	 * The notification_ fields run contiguously from 2131165686 to 2131165706.
	 * notification_player_cover_size alone is a blank final, set to 2131165699 in the static
	 * block, between its literal neighbours 2131165698 and 2131165700.
	 */
	public static final int notification_action_icon_size = 2131165686;

	public static final int notification_action_text_size = 2131165687;

	public static final int notification_big_circle_margin = 2131165688;

	public static final int notification_big_default_margin_text = 2131165689;

	public static final int notification_big_default_size_indicator_deck = 2131165690;

	public static final int notification_big_player_cover_size = 2131165691;

	public static final int notification_content_margin_start = 2131165692;

	public static final int notification_default_margin_text = 2131165693;

	public static final int notification_default_size_indicator_deck = 2131165694;

	public static final int notification_large_icon_height = 2131165695;

	public static final int notification_large_icon_width = 2131165696;

	public static final int notification_main_column_padding_top = 2131165697;

	public static final int notification_media_narrow_margin = 2131165698;

	public static final int notification_player_cover_size;

	public static final int notification_right_icon_size = 2131165700;

	public static final int notification_right_side_padding_top = 2131165701;

	public static final int notification_small_icon_background_padding =
			2131165702;

	public static final int notification_small_icon_size_as_large = 2131165703;

	public static final int notification_subtext_size = 2131165704;

	public static final int notification_top_pad = 2131165705;

	public static final int notification_top_pad_large_text = 2131165706;

	/**
	 * Naming switches to camel case here, which the compiler ignores. paddingBottomVignette is
	 * 2131165718, then paddingRightVignette (2131165720), paddingSettings (2131165721, a blank
	 * final) and paddingTopVignette (2131165724). This leaves 2131165719, 2131165722 and
	 * 2131165723 unused.
	 */
	public static final int paddingBottomVignette = 2131165718;

	public static final int paddingRightVignette = 2131165720;

	public static final int paddingSettings;

	public static final int paddingTopVignette = 2131165724;

	/**
	 * The snake-case padding_ fields run from 2131165726 to 2131165732, skipping 2131165725. The
	 * _half, _x2 and _x4 suffixes are names only: each field is a distinct literal, not a product
	 * of padding_default.
	 */
	public static final int padding_custom_preference = 2131165726;

	public static final int padding_default = 2131165727;

	public static final int padding_default_half = 2131165728;

	public static final int padding_default_x2 = 2131165729;

	public static final int padding_default_x4 = 2131165730;

	public static final int padding_item_pub = 2131165731;

	public static final int padding_text_record = 2131165732;

	/**
	 * The permission_ fields take 2131165733 to 2131165741 in order, all as literals.
	 */
	public static final int permission_description_margin = 2131165733;

	public static final int permission_description_textsize = 2131165734;

	public static final int permission_icon_margin = 2131165735;

	public static final int permission_icon_play_size = 2131165736;

	public static final int permission_icon_size = 2131165737;

	public static final int permission_main_margin = 2131165738;

	public static final int permission_play_icon_alignement = 2131165739;

	public static final int permission_title_margin = 2131165740;

	public static final int permission_title_text_size = 2131165741;

	/**
	 * The platine_button fields hold 2131165744 and 2131165745, after which
	 * playlist_fragment_section_header_height jumps to 2131165766.
	 */
	public static final int platine_button_ads_width = 2131165744;

	public static final int platine_button_width = 2131165745;

	public static final int playlist_fragment_section_header_height = 2131165766;

	public static final int playlist_fragment_section_header_padding =
			2131165767;

	/**
	 * The question_section and queue_header fields continue from 2131165769.
	 * queue_header_max_scroll and queue_list_padding_top are blank finals set to 2131165774 and
	 * 2131165775.
	 */
	public static final int question_section_answer = 2131165769;

	public static final int question_section_btn = 2131165770;

	public static final int question_section_title = 2131165771;

	public static final int queue_header_height = 2131165772;

	public static final int queue_header_margin_top = 2131165773;

	public static final int queue_header_max_scroll;

	public static final int queue_list_padding_top;

	public static final int queue_separator_padding = 2131165776;

	public static final int queue_undo_text_margin = 2131165777;

	/**
	 * radius_default at 2131165779 skips 2131165778, and the row_ fields that follow begin at
	 * 2131165782.
	 */
	public static final int radius_default = 2131165779;

	/**
	 * Within the row_album fields, the cover height and width of both the library and simple
	 * variants are blank finals. The static block assigns them 2131165783, 2131165785, 2131165788
	 * and 2131165790. They sit between literal fields, so the sequence from 2131165782 to
	 * 2131165793 stays in declaration order.
	 */
	public static final int row_album_library_album_size_width = 2131165782;

	public static final int row_album_library_cover_height;

	public static final int row_album_library_cover_radius = 2131165784;

	public static final int row_album_library_cover_width;

	public static final int row_album_library_text_margin_end = 2131165786;

	public static final int row_album_library_text_margin_start = 2131165787;

	public static final int row_album_simple_cover_height;

	public static final int row_album_simple_cover_radius = 2131165789;

	public static final int row_album_simple_cover_width;

	public static final int row_album_simple_overflow_size = 2131165791;

	public static final int row_album_simple_text_margin_end = 2131165792;

	public static final int row_album_simple_text_margin_start = 2131165793;

	/**
	 * From row_artist_cover_size onward every row_ field is a literal, climbing to 2131165859 at
	 * row_track_number_text_margin_start. Only 2131165819 to 2131165821 and 2131165837 are unused
	 * along the way.
	 */
	public static final int row_artist_cover_size = 2131165794;

	public static final int row_artist_library_cover_radius = 2131165795;

	public static final int row_artist_overflow_size = 2131165796;

	public static final int row_artist_text_margin_end = 2131165797;

	public static final int row_artist_text_margin_start = 2131165798;

	public static final int row_current_list_bpm_margin_end = 2131165799;

	public static final int row_current_list_bpm_width = 2131165800;

	public static final int row_current_list_cover_height = 2131165801;

	public static final int row_current_list_cover_radius = 2131165802;

	public static final int row_current_list_cover_width = 2131165803;

	public static final int row_current_list_delete_size = 2131165804;

	public static final int row_current_list_drag_height = 2131165805;

	public static final int row_current_list_drag_width = 2131165806;

	public static final int row_current_list_duration_width = 2131165807;

	public static final int row_current_list_header_deck_pic_width = 2131165808;

	public static final int row_current_list_header_text_margin_end = 2131165809;

	public static final int row_current_list_header_text_margin_start = 2131165810;

	public static final int row_current_list_like_container_margin = 2131165811;

	public static final int row_current_list_text_margin_end = 2131165812;

	public static final int row_current_list_text_margin_start = 2131165813;

	public static final int row_deezer_recommendation_cover_radius = 2131165814;

	public static final int row_editable_playlist_bpm_margin_end = 2131165815;

	public static final int row_editable_playlist_picture_size = 2131165816;

	public static final int row_editable_playlist_text_margin_end = 2131165817;

	public static final int row_editable_playlist_text_margin_start = 2131165818;

	public static final int row_local_playlist_track_bpm_width = 2131165822;

	public static final int row_local_playlist_track_drag_width = 2131165823;

	public static final int row_local_playlist_track_duration_margin_end =
			2131165824;

	public static final int row_local_playlist_track_duration_width = 2131165825;

	public static final int row_local_playlist_track_height = 2131165826;

	public static final int row_local_playlist_track_number_margin = 2131165827;

	public static final int row_local_playlist_track_number_size = 2131165828;

	public static final int row_local_playlist_track_overflow_button_size =
			2131165829;

	public static final int row_mix_convert_margin_start = 2131165830;

	public static final int row_mix_cover_size = 2131165831;

	public static final int row_mix_duration_margin_end = 2131165832;

	public static final int row_mix_duration_width = 2131165833;

	public static final int row_mix_overflow_size = 2131165834;

	public static final int row_mix_text_margin_end = 2131165835;

	public static final int row_mix_text_margin_start = 2131165836;

	public static final int row_multi_source_search_more_width = 2131165838;

	public static final int row_multi_source_search_text_margin_end = 2131165839;

	public static final int row_multi_source_search_text_margin_start = 2131165840;

	public static final int row_playlist_library_cover_radius = 2131165841;

	public static final int row_radio_cover_size = 2131165842;

	public static final int row_radio_library_cover_radius = 2131165843;

	public static final int row_radio_text_margin_start = 2131165844;

	public static final int row_search_settings_icon_height = 2131165845;

	public static final int row_search_settings_icon_width = 2131165846;

	public static final int row_track_library_cover_radius = 2131165847;

	public static final int row_track_number_height = 2131165848;

	public static final int row_track_number_info_container_margin = 2131165849;

	public static final int row_track_number_info_width = 2131165850;

	public static final int row_track_number_number_margin = 2131165851;

	public static final int row_track_number_number_size = 2131165852;

	public static final int row_track_number_order_container_size = 2131165853;

	public static final int row_track_number_order_size = 2131165854;

	public static final int row_track_number_overflow_button_size = 2131165855;

	public static final int row_track_number_selector_mark_margin_start =
			2131165856;

	public static final int row_track_number_selector_mark_size = 2131165857;

	public static final int row_track_number_text_margin_end = 2131165858;

	public static final int row_track_number_text_margin_start = 2131165859;

	/**
	 * shadow_height is 2131165860 and share_music_list_height 2131165861;
	 * source_connexion_connect_text_size then takes 2131165863.
	 */
	public static final int shadow_height = 2131165860;

	public static final int share_music_list_height = 2131165861;

	public static final int source_connexion_connect_text_size = 2131165863;

	/**
	 * The subtitle_ fields start at 2131165896, after 32 unused numbers (2131165864 to
	 * 2131165895). They continue contiguously through the support_faq pair to 2131165901.
	 */
	public static final int subtitle_corner_radius = 2131165896;

	public static final int subtitle_outline_width = 2131165897;

	public static final int subtitle_shadow_offset = 2131165898;

	public static final int subtitle_shadow_radius = 2131165899;

	public static final int support_faq_question_btn_radius = 2131165900;

	public static final int support_faq_question_btn_stroke_width = 2131165901;

	/**
	 * textSizeVignette at 2131165903 and the text_size_ fields at 2131165906 to 2131165911 are
	 * independent literals. The text_size_ suffixes are declared in alphabetical order (l, m, s,
	 * xl, xs, xxl), and the numbers follow that order, not any order of size.
	 */
	public static final int textSizeVignette = 2131165903;

	public static final int text_size_l = 2131165906;

	public static final int text_size_m = 2131165907;

	public static final int text_size_s = 2131165908;

	public static final int text_size_xl = 2131165909;

	public static final int text_size_xs = 2131165910;

	public static final int text_size_xxl = 2131165911;

	/**
	 * toolbar_shadow_height and the tooltip_ fields take 2131165913 to 2131165921 without gaps.
	 */
	public static final int toolbar_shadow_height = 2131165913;

	public static final int tooltip_corner_radius = 2131165914;

	public static final int tooltip_horizontal_padding = 2131165915;

	public static final int tooltip_margin = 2131165916;

	public static final int tooltip_precise_anchor_extra_offset = 2131165917;

	public static final int tooltip_precise_anchor_threshold = 2131165918;

	public static final int tooltip_vertical_padding = 2131165919;

	public static final int tooltip_y_offset_non_touch = 2131165920;

	public static final int tooltip_y_offset_touch = 2131165921;

	/**
	 * view_cover_foreground_cover_padding jumps to 2131165951, leaving 2131165922 to 2131165950
	 * unused.
	 */
	public static final int view_cover_foreground_cover_padding = 2131165951;

	public static final int waiting_point_circle_radius = 2131165954;

	/**
	 * At 2131165955 this is the largest value in the class, 16317692 below Integer.MAX_VALUE of
	 * 2147483647.
	 */
	public static final int waiting_points_margin = 2131165955;

	// Assigned at class initialisation, so these are not compile-time constants.
	static {
		// These 44 assignments cover the blank finals declared above, in declaration order.
		// Removing one stops the class compiling, because that final field would never be
		// definitely assigned, and assigning one twice is rejected the same way.
		activity_album_clipping_header_max_scroll = 2131165274;
		activity_album_list_view_padding_top = 2131165281;
		activity_artist_clipping_header_max_scroll = 2131165288;
		activity_artist_list_view_padding_top = 2131165295;
		activity_folder_navigation_list_popup_menu_horizontal_offset = 2131165297;
		activity_gallery_covers_cover_radius = 2131165298;
		activity_genre_clipping_header_max_scroll = 2131165306;
		activity_genre_list_view_padding_top = 2131165313;
		activity_playlist_clipping_header_max_scroll = 2131165335;
		activity_playlist_list_view_padding_top = 2131165342;
		activity_radio_clipping_header_max_scroll = 2131165349;
		activity_radio_list_view_padding_top = 2131165356;
		activity_recommendation_clipping_header_height = 2131165358;
		activity_recommendation_container_height = 2131165359;
		activity_share_mix_cover_radius = 2131165367;
		activity_share_mix_cover_size = 2131165368;
		activity_share_row_items_margin_left = 2131165375;
		activity_soundcloud_user_clipping_header_height = 2131165377;
		activity_soundcloud_user_container_height = 2131165378;
		activity_soundcloud_user_side_padding = 2131165379;
		activity_soundcloud_user_top_padding = 2131165383;
		activity_top_charts_clipping_header_height = 2131165384;
		activity_top_charts_container_height = 2131165385;
		// These five values, 2131165404, 2131165409, 2131165410, 2131165417 and 2131165428, are
		// exactly the numbers missing from the dranera group's literal run.
		dranera_first_cover_rotation = 2131165404;
		dranera_menu_bottom_text_margin = 2131165409;
		dranera_menu_bottom_text_margin_transition = 2131165410;
		dranera_ratio_padding_cover_dynamical = 2131165417;
		dranera_translation_text_cover = 2131165428;
		// The values ascend down the block, so each assignment fills the gap its field leaves in
		// the sequence above. cover_big and cover_medium take 2131165455 and 2131165456, just
		// below cover_small.
		cover_big = 2131165455;
		cover_medium = 2131165456;
		lib_item_height_x1_5 = 2131165587;
		lib_item_padding = 2131165590;
		lib_padding_side = 2131165604;
		lib_padding_top = 2131165605;
		lib_padding_top_only_toolbar = 2131165606;
		lib_tab_maxscroll = 2131165610;
		// notification_player_cover_size takes 2131165699 and paddingSettings 2131165721, each one
		// above the literal declared just before it.
		notification_player_cover_size = 2131165699;
		paddingSettings = 2131165721;
		queue_header_max_scroll = 2131165774;
		queue_list_padding_top = 2131165775;
		row_album_library_cover_height = 2131165783;
		row_album_library_cover_width = 2131165785;
		row_album_simple_cover_height = 2131165788;
		// This is the last assignment. Once it completes, class initialisation is finished and all
		// 44 blank finals keep their values for as long as the class stays loaded.
		row_album_simple_cover_width = 2131165790;
	}
}
