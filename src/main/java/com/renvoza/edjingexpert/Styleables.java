package com.renvoza.edjingexpert;

import com.belberio.apps.renvoza.expert.R;

/**
 * Attribute array of the tablet header's spectrum menu (res/values/attrs_splash.xml); read by
 * position.
 */
public final class Styleables {
    public static final int[] SpectrumMenuView = R.styleable.SpectrumMenuView;
}
