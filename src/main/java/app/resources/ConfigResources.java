/*
 * Holds named integer constants used as identifiers. The class is final and holds only
 * compile-time values, so it has no state or behavior.
 */
package app.resources;

public final class ConfigResources {
    public static final int abc_action_bar_embed_tabs = 2131034112;
    public static final int abc_allow_stacked_button_bar = 2131034113;
    public static final int abc_config_actionMenuItemAllCaps = 2131034114;
    public static final int isLandscape = 2131034115;
    public static final int isTablet = 2131034116;
    public static final int mtrl_btn_textappearance_all_caps = 2131034118;
}
