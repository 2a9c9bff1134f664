package com.belberio.android.sdk.dynamictuto.library;

/*
 * Boolean resource ids of the library.
 */
public final class BoolRes {
    /**
     * Hard-coded ids: each must equal the id the build assigns to that resource, or lookups return
     * another resource or fail.
     */
    public static final int isTabletTuto                 = 2131034117;

    /* AppCompat library's resources */
    public static final int abc_allow_stacked_button_bar = 2131034113;
    public static final int abc_config_actionMenuItemAllCaps = 2131034114;
    public static final int abc_action_bar_embed_tabs    = 2131034112;
}
