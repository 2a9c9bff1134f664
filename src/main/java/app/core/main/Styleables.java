package app.core.main;

import com.belberio.apps.renvoza.expert.R;

/**
 * Attribute array of DraneraTimeView and its indexes (res/values/attrs_dranera.xml).
 */
public final class Styleables {
    public static final int[] DraneraTimeView = R.styleable.DraneraTimeView;
    public static final int DraneraTimeView_colorDeckA = R.styleable.DraneraTimeView_colorDeckA;
    public static final int DraneraTimeView_colorDeckB = R.styleable.DraneraTimeView_colorDeckB;
    public static final int DraneraTimeView_maxTextSize = R.styleable.DraneraTimeView_maxTextSize;

    private Styleables() {
    }
}
