/*
 * Holds the integer resource ids of the views the library module can look up, for example with
 * TouchableView's id-based constructor. Each one is a static final int with a constant
 * initializer, so Java inlines the value into any class that uses it at compile time. Callers
 * compiled against older values keep those values until they are recompiled.
 */
package com.belberio.android.sdk.dynamictuto.library;

/**
 * Resource ids of the views known to the library module.
 */
public final class ViewIds {

    /**
     * The values rise strictly down the list but have gaps, so no two constants share a value and
     * no id can be worked out from a neighbour. Each must be used exactly as written. Uppercase
     * and lowercase names that read alike, such as BOTTOM and bottom, hold different values and
     * are not interchangeable.
     */
    public static final int BOTTOM = 2131361793;
    public static final int LEFT = 2131361796;
    public static final int RIGHT = 2131361798;
    public static final int TOP = 2131361801;
    public static final int action0 = 2131361803;
    public static final int action_bar = 2131361804;
    public static final int action_bar_activity_content = 2131361805;
    public static final int action_bar_container = 2131361806;
    public static final int action_bar_root = 2131361807;
    public static final int action_bar_spinner = 2131361808;
    public static final int action_bar_subtitle = 2131361809;
    public static final int action_bar_title = 2131361810;
    public static final int action_container = 2131361811;
    public static final int action_context_bar = 2131361812;
    public static final int action_divider = 2131361813;
    public static final int action_image = 2131361814;
    public static final int action_menu_divider = 2131361815;
    public static final int action_menu_presenter = 2131361816;
    public static final int action_mode_bar = 2131361817;
    public static final int action_mode_bar_stub = 2131361818;
    public static final int action_mode_close_button = 2131361819;
    public static final int action_text = 2131361821;
    public static final int actions = 2131361822;
    public static final int activity_chooser_view_content = 2131361844;
    public static final int add = 2131361934;
    public static final int alertTitle = 2131361941;
    public static final int always = 2131361943;
    public static final int arrow_view = 2131361944;
    public static final int beginning = 2131361977;
    public static final int bottom = 2131361979;
    public static final int btn_start = 2131361998;
    public static final int buttonPanel = 2131362002;
    public static final int cancel_action = 2131362003;
    public static final int checkbox = 2131362017;
    public static final int chronometer = 2131362018;
    public static final int collapseActionView = 2131362022;
    public static final int container_box_and_close = 2131362036;
    public static final int container_dialog_tuto = 2131362037;
    public static final int contentPanel = 2131362051;
    public static final int custom = 2131362056;
    public static final int customPanel = 2131362057;
    public static final int decor_content_parent = 2131362064;
    public static final int default_activity_button = 2131362070;
    public static final int dialog = 2131362079;
    public static final int dialog_number = 2131362092;
    public static final int dialog_text = 2131362095;
    public static final int disableHome = 2131362100;
    public static final int edit_query = 2131362107;
    public static final int end = 2131362112;
    public static final int end_padder = 2131362113;
    public static final int expand_activities_button = 2131362117;
    public static final int expanded_menu = 2131362118;
    public static final int home = 2131362167;
    public static final int homeAsUp = 2131362168;
    public static final int icon = 2131362169;
    public static final int icon_group = 2131362170;
    public static final int ifRoom = 2131362172;
    public static final int image = 2131362173;
    public static final int img_close_tuto = 2131362177;
    public static final int info = 2131362180;
    public static final int line1 = 2131362221;
    public static final int line3 = 2131362222;
    public static final int listMode = 2131362225;
    public static final int list_item = 2131362229;
    public static final int media_actions = 2131362238;
    public static final int middle = 2131362261;
    public static final int multiply = 2131362276;
    public static final int never = 2131362281;
    public static final int none = 2131362282;
    public static final int normal = 2131362283;
    public static final int notification_background = 2131362293;
    public static final int notification_main_column = 2131362294;
    public static final int notification_main_column_container = 2131362295;
    public static final int parentPanel = 2131362325;
    public static final int progress_circular = 2131362407;
    public static final int progress_horizontal = 2131362408;
    public static final int radio = 2131362413;
    public static final int right_icon = 2131362432;
    public static final int right_side = 2131362433;
    public static final int screen = 2131362581;
    public static final int scrollIndicatorDown = 2131362583;
    public static final int scrollIndicatorUp = 2131362584;
    public static final int scrollView = 2131362585;
    public static final int search_badge = 2131362588;
    public static final int search_bar = 2131362589;
    public static final int search_button = 2131362590;
    public static final int search_close_btn = 2131362591;
    public static final int search_edit_frame = 2131362592;
    public static final int search_go_btn = 2131362593;
    public static final int search_mag_icon = 2131362594;
    public static final int search_plate = 2131362595;
    public static final int search_src_text = 2131362596;
    public static final int search_voice_btn = 2131362597;
    public static final int select_dialog_listview = 2131362600;
    public static final int shortcut = 2131362613;
    public static final int showCustom = 2131362614;
    public static final int showHome = 2131362615;
    public static final int showTitle = 2131362616;
    public static final int spacer = 2131362634;
    public static final int split_action_bar = 2131362643;
    public static final int src_atop = 2131362646;
    public static final int src_in = 2131362647;
    public static final int src_over = 2131362648;
    public static final int status_bar_latest_event_content = 2131362651;
    public static final int submenuarrow = 2131362653;
    public static final int submit_area = 2131362654;
    public static final int tabMode = 2131362656;
    public static final int text = 2131362662;
    public static final int text2 = 2131362663;
    public static final int textSpacerNoButtons = 2131362664;
    public static final int textSpacerNoTitle = 2131362665;
    public static final int time = 2131362676;
    public static final int title = 2131362680;
    public static final int titleDividerNoCustom = 2131362681;
    public static final int title_template = 2131362682;
    public static final int top = 2131362685;
    public static final int topPanel = 2131362686;
    public static final int up = 2131362711;
    public static final int useLogo = 2131362712;
    public static final int withText = 2131362749;
    public static final int wrap_content = 2131362751;

}
