package com.belberio.android.sdk.dynamictuto.library;

import com.belberio.apps.renvoza.expert.R;

/*
 * Layout resource ids of the library; each entry is the app R's layout.
 */
public final class LayoutRes {
    public static final int tuto_view_showcase = R.layout.tuto_view_showcase;
}
