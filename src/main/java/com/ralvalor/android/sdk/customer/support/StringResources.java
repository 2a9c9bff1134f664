/*
 * Holds int values that the shown views pass to Android text APIs such as TextView.setText and
 * Context.getString. Most fields are constant-initialized. Five are blank finals that the static
 * block below assigns.
 */
package com.ralvalor.android.sdk.customer.support;

public final class StringResources {

    public static final int abc_action_bar_home_description = 2131886080;

    public static final int password_toggle_content_description = 2131886585;

    public static final int mtrl_chip_close_icon_content_description = 2131886531;

    public static final int hide_bottom_view_on_scroll_behavior = 2131886412;

    public static final int fab_transformation_sheet_behavior = 2131886323;

    public static final int fab_transformation_scrim_behavior = 2131886322;

    public static final int character_counter_pattern = 2131886160;

    public static final int character_counter_content_description = 2131886159;

    public static final int bottom_sheet_behavior = 2131886154;

    public static final int appbar_scrolling_view_behavior = 2131886147;

    public static final int abc_toolbar_collapse_description = 2131886118;

    public static final int abc_shareactionprovider_share_with_application = 2131886117;

    public static final int abc_shareactionprovider_share_with = 2131886116;

    public static final int abc_searchview_description_voice = 2131886115;

    public static final int abc_searchview_description_submit = 2131886114;

    public static final int abc_searchview_description_search = 2131886113;

    public static final int abc_searchview_description_query = 2131886112;

    public static final int abc_searchview_description_clear = 2131886111;

    public static final int abc_search_hint = 2131886110;

    public static final int abc_prepend_shortcut_label = 2131886109;

    public static final int abc_menu_sym_shortcut_label = 2131886108;

    public static final int abc_menu_space_shortcut_label = 2131886107;

    public static final int abc_menu_shift_shortcut_label = 2131886106;

    public static final int abc_menu_meta_shortcut_label = 2131886105;

    public static final int abc_menu_function_shortcut_label = 2131886104;

    public static final int abc_menu_enter_shortcut_label = 2131886103;

    public static final int abc_menu_delete_shortcut_label = 2131886102;

    public static final int abc_menu_ctrl_shortcut_label = 2131886101;

    public static final int abc_menu_alt_shortcut_label = 2131886100;

    public static final int abc_font_family_title_material = 2131886099;

    public static final int abc_font_family_subhead_material = 2131886098;

    public static final int abc_font_family_menu_material = 2131886097;

    public static final int abc_font_family_headline_material = 2131886096;

    public static final int abc_font_family_display_4_material = 2131886095;

    public static final int abc_font_family_display_3_material = 2131886094;

    public static final int abc_font_family_display_2_material = 2131886093;

    public static final int abc_font_family_display_1_material = 2131886092;

    public static final int abc_font_family_caption_material = 2131886091;

    public static final int abc_font_family_button_material = 2131886090;

    public static final int abc_font_family_body_2_material = 2131886089;

    public static final int abc_font_family_body_1_material = 2131886088;

    public static final int abc_capital_on = 2131886087;

    public static final int abc_capital_off = 2131886086;

    public static final int abc_activitychooserview_choose_application = 2131886085;

    public static final int abc_activity_chooser_view_see_all = 2131886084;

    public static final int abc_action_mode_done = 2131886083;

    public static final int abc_action_menu_overflow_description = 2131886082;

    public static final int abc_action_bar_up_description = 2131886081;

    public static final int path_password_eye = 2131886586;

    public static final int path_password_eye_mask_visible = 2131886588;

    public static final int path_password_eye_mask_strike_through = 2131886587;

    public static final int path_password_strike_through = 2131886589;

    public static final int search_menu_title = 2131886779;

    public static final int status_bar_notification_info_overflow = 2131886906;

    /**
     * Has no initializer, so it is not a compile-time constant. Readers load it after class
     * initialization instead of having it inlined, and it cannot serve as a switch case label.
     * Each blank final here must be assigned exactly once in the static block, or the class does
     * not compile.
     */
    public static final int customer_support_error_link_no_application;

    public static final int mail_to_uri;

    public static final int customer_support_category;

    /**
     * CategoryAdapter shows this as the text of row 0, the prompt row.
     */
    public static final int customer_support_select_category_dropdown;

    /**
     * QuestionView formats this with two arguments: the current answer length, then the question's
     * minimum length. When the question is first set, it passes 0 as the answer length.
     */
    public static final int customer_support_form_minimum_length;

    public static final int customer_support_faq_question_title = 2131886190;

    public static final int customer_support_yes = 2131886194;

    public static final int customer_support_no = 2131886192;

    static {
        // No field read here depends on another, so the order of these assignments does not change
        // any value.
        customer_support_category = 2131886188;
        customer_support_error_link_no_application = 2131886189;
        customer_support_form_minimum_length = 2131886191;
        customer_support_select_category_dropdown = 2131886193;
        mail_to_uri = 2131886475;
    }
}
