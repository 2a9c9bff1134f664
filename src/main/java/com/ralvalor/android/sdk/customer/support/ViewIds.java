/*
 * Gives each name under it a public static final int that callers use instead of the bare number.
 * Literal initializers make every field a compile-time constant, inlined into reading classes,
 * which must be recompiled to see a changed value. Values rise strictly as names advance in ASCII
 * order, from 2131361804 to 2131362751. No two are equal, so any set of them can serve together as
 * case labels in one switch without a duplicate-label error.
 */
package com.ralvalor.android.sdk.customer.support;

@SuppressWarnings("unused")
public final class ViewIds {
    /**
     * The action_ fields open with a run from 2131361804 to 2131361819 that climbs by one per
     * line. The next value, action_text, is 2131361821, so adjacent names do not imply adjacent
     * numbers.
     */
    public final static int action_bar = 2131361804;
    public final static int action_bar_activity_content = 2131361805;
    public final static int action_bar_container = 2131361806;
    public final static int action_bar_root = 2131361807;
    public final static int action_bar_spinner = 2131361808;
    public final static int action_bar_subtitle = 2131361809;
    public final static int action_bar_title = 2131361810;
    public final static int action_container = 2131361811;
    public final static int action_context_bar = 2131361812;
    public final static int action_divider = 2131361813;
    public final static int action_image = 2131361814;
    public final static int action_menu_divider = 2131361815;
    public final static int action_menu_presenter = 2131361816;
    public final static int action_mode_bar = 2131361817;
    public final static int action_mode_bar_stub = 2131361818;
    public final static int action_mode_close_button = 2131361819;
    public final static int action_text = 2131361821;
    public final static int actions = 2131361822;
    public final static int activity_chooser_view_content = 2131361844;
    /**
     * From here short names follow longer prefixed ones. add (2131361934) sorts after
     * activity_chooser_view_content because 'd' follows 'c' at the second character, and its value
     * is 90 higher.
     */
    public final static int add = 2131361934;
    public final static int alertTitle = 2131361941;
    public final static int async = 2131361945;
    public final static int auto = 2131361946;
    public final static int blocking = 2131361978;
    public final static int bottom = 2131361979;
    public final static int buttonPanel = 2131362002;
    public final static int center = 2131362012;
    public final static int checkbox = 2131362017;
    public final static int chronometer = 2131362018;
    public final static int container = 2131362029;
    public final static int content = 2131362050;
    public final static int contentPanel = 2131362051;
    public final static int coordinator = 2131362052;
    public final static int custom = 2131362056;
    public final static int customPanel = 2131362057;
    /**
     * These three are consecutive, 2131362058 to 2131362060. customer_support_tool_bar_menu_send
     * comes right after customer_support_tool_bar because a name sorts directly after any name
     * that is its own prefix.
     */
    public final static int customer_support_categories_section = 2131362058;
    public final static int customer_support_tool_bar = 2131362059;
    public final static int customer_support_tool_bar_menu_send = 2131362060;
    public final static int decor_content_parent = 2131362064;
    public final static int default_activity_button = 2131362070;
    /**
     * The design_ group is unbroken from 2131362074 to 2131362078. In the values,
     * design_menu_item_action_area_stub lands one above design_menu_item_action_area, again by the
     * prefix-first rule.
     */
    public final static int design_bottom_sheet = 2131362074;
    public final static int design_menu_item_action_area = 2131362075;
    public final static int design_menu_item_action_area_stub = 2131362076;
    public final static int design_menu_item_text = 2131362077;
    public final static int design_navigation_view = 2131362078;
    public final static int edit_query = 2131362107;
    public final static int end = 2131362112;
    public final static int expand_activities_button = 2131362117;
    public final static int expanded_menu = 2131362118;
    public final static int fill = 2131362119;
    public final static int filled = 2131362122;
    public final static int fixed = 2131362123;
    public final static int forever = 2131362125;
    public final static int ghost_view = 2131362142;
    public final static int group_divider = 2131362147;
    public final static int home = 2131362167;
    public final static int icon = 2131362169;
    public final static int icon_group = 2131362170;
    public final static int image = 2131362173;
    public final static int info = 2131362180;
    public final static int italic = 2131362182;
    public final static int item_touch_helper_previous_elevation = 2131362186;
    public final static int labeled = 2131362187;
    public final static int largeLabel = 2131362188;
    public final static int left = 2131362192;
    public final static int line1 = 2131362221;
    public final static int line3 = 2131362222;
    public final static int listMode = 2131362225;
    public final static int list_item = 2131362229;
    public final static int masked = 2131362237;
    public final static int message = 2131362258;
    public final static int mini = 2131362262;
    public final static int mtrl_child_content_container = 2131362274;
    public final static int mtrl_internal_children_alpha_tag = 2131362275;
    public final static int multiply = 2131362276;
    public final static int navigation_header_container = 2131362280;
    public final static int none = 2131362282;
    public final static int normal = 2131362283;
    public final static int notification_background = 2131362293;
    public final static int notification_main_column = 2131362294;
    public final static int notification_main_column_container = 2131362295;
    public final static int outline = 2131362320;
    public final static int parallax = 2131362323;
    public final static int parentPanel = 2131362325;
    public final static int parent_matrix = 2131362326;
    public final static int pin = 2131362329;
    /**
     * The values jump from pin (2131362329) to 2131362407, a gap of 78. Spacing between groups
     * varies, so no constant here can be computed from another outside an unbroken run.
     */
    public final static int progress_circular = 2131362407;
    public final static int progress_horizontal = 2131362408;
    public final static int radio = 2131362413;
    public final static int right = 2131362431;
    public final static int right_icon = 2131362432;
    public final static int right_side = 2131362433;
    public final static int save_image_matrix = 2131362578;
    public final static int save_non_transition_alpha = 2131362579;
    public final static int save_scale_type = 2131362580;
    public final static int screen = 2131362581;
    /**
     * scrollIndicatorDown, scrollIndicatorUp, scrollView and scrollable appear in that order
     * because 'I' (73) and 'V' (86) come before 'a' (97). The values follow suit, 2131362583 to
     * 2131362586.
     */
    public final static int scrollIndicatorDown = 2131362583;
    public final static int scrollIndicatorUp = 2131362584;
    public final static int scrollView = 2131362585;
    public final static int scrollable = 2131362586;
    /**
     * The search_ group runs one per line from 2131362588 to 2131362597, ten fields with no skip.
     */
    public final static int search_badge = 2131362588;
    public final static int search_bar = 2131362589;
    public final static int search_button = 2131362590;
    public final static int search_close_btn = 2131362591;
    public final static int search_edit_frame = 2131362592;
    public final static int search_go_btn = 2131362593;
    public final static int search_mag_icon = 2131362594;
    public final static int search_plate = 2131362595;
    public final static int search_src_text = 2131362596;
    public final static int search_voice_btn = 2131362597;
    public final static int select_dialog_listview = 2131362600;
    public final static int selected = 2131362601;
    public final static int shortcut = 2131362613;
    public final static int smallLabel = 2131362626;
    public final static int snackbar_action = 2131362627;
    public final static int snackbar_text = 2131362628;
    public final static int spacer = 2131362634;
    public final static int split_action_bar = 2131362643;
    public final static int src_atop = 2131362646;
    public final static int src_in = 2131362647;
    public final static int src_over = 2131362648;
    public final static int start = 2131362650;
    public final static int stretch = 2131362652;
    public final static int submenuarrow = 2131362653;
    public final static int submit_area = 2131362654;
    public final static int tabMode = 2131362656;
    public final static int tag_transition_group = 2131362657;
    public final static int tag_unhandled_key_event_manager = 2131362658;
    public final static int tag_unhandled_key_listeners = 2131362659;
    public final static int text = 2131362662;
    public final static int text2 = 2131362663;
    public final static int textSpacerNoButtons = 2131362664;
    public final static int textSpacerNoTitle = 2131362665;
    public final static int text_input_password_toggle = 2131362668;
    public final static int textinput_counter = 2131362672;
    public final static int textinput_error = 2131362673;
    public final static int textinput_helper_text = 2131362674;
    public final static int time = 2131362676;
    public final static int title = 2131362680;
    public final static int titleDividerNoCustom = 2131362681;
    public final static int title_template = 2131362682;
    public final static int top = 2131362685;
    public final static int topPanel = 2131362686;
    public final static int touch_outside = 2131362692;
    public final static int transition_current_scene = 2131362693;
    public final static int transition_layout_save = 2131362694;
    public final static int transition_position = 2131362696;
    public final static int transition_scene_layoutid_cache = 2131362697;
    public final static int transition_transform = 2131362698;
    public final static int uniform = 2131362709;
    public final static int unlabeled = 2131362710;
    public final static int up = 2131362711;
    public final static int view_offset_helper = 2131362729;
    /**
     * The six view_support_ fields run unbroken from 2131362734 to 2131362739. The faq_question
     * names sort first because 'f' precedes 'q', which gives them the three lower values.
     */
    public final static int view_support_faq_question_negative_btn = 2131362734;
    public final static int view_support_faq_question_positive_btn = 2131362735;
    public final static int view_support_faq_question_title = 2131362736;
    public final static int view_support_question_min_length = 2131362737;
    public final static int view_support_question_title = 2131362738;
    public final static int view_support_question_user_answer = 2131362739;
    public final static int visible = 2131362740;
    /**
     * This is the largest value here, 2131362751. It sits above every DimensionIds value and below
     * the single LayoutIds value, 2131623936, so the three classes occupy separate ranges.
     */
    public final static int wrap_content = 2131362751;
}
