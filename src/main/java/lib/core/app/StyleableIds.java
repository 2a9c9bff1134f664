package lib.core.app;

import com.belberio.apps.renvoza.expert.R;

/**
 * Attribute array of DraneraVinylView and its indexes (res/values/attrs_dranera.xml).
 */
public final class StyleableIds {
    public static final int[] DraneraVinylView = R.styleable.DraneraVinylView;
    public static final int DraneraVinylView_colorDeckA = R.styleable.DraneraVinylView_colorDeckA;
    public static final int DraneraVinylView_colorDeckB = R.styleable.DraneraVinylView_colorDeckB;
    public static final int DraneraVinylView_sizeCircleBeat = R.styleable.DraneraVinylView_sizeCircleBeat;
    public static final int DraneraVinylView_alphaBeatColor = R.styleable.DraneraVinylView_alphaBeatColor;

    private StyleableIds() {
    }
}
