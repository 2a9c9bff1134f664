package com.belberio.android.sdk.dynamictuto.library;

import com.belberio.apps.renvoza.expert.R;

/*
 * Attributes of the ArrowIndicator view (res/values/tuto_splash.xml).
 */
public final class ArrowIndicatorAttrs {
    public static final int[] ArrowIndicator = R.styleable.ArrowIndicator;
    public static final int ArrowIndicator_arrowOrientation = R.styleable.ArrowIndicator_arrowOrientation;
}
