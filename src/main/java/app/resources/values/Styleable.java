package app.resources.values;

import com.belberio.apps.renvoza.expert.R;

/**
 * Attribute array of EQVuView and its indexes (res/values/attrs_splash.xml).
 */
public final class Styleable {
    public static final int[] EQVuView = R.styleable.EQVuView;
    public static final int EQVuView_ColorVULow = R.styleable.EQVuView_ColorVULow;
    public static final int EQVuView_ColorVUMid = R.styleable.EQVuView_ColorVUMid;
    public static final int EQVuView_ColorVUHigh = R.styleable.EQVuView_ColorVUHigh;
    public static final int EQVuView_dash_step_N = R.styleable.EQVuView_dash_step_N;
    public static final int EQVuView_ColorVUDefault = R.styleable.EQVuView_ColorVUDefault;
}
