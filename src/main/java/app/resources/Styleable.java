package app.resources;

import com.belberio.apps.renvoza.expert.R;

/**
 * Attribute array of SliderView and its indexes (res/values/attrs_splash.xml).
 */
public final class Styleable {
    public static final int[] SliderView = R.styleable.SliderView;
    public static final int SliderView_StrokeSize = R.styleable.SliderView_StrokeSize;
    public static final int SliderView_ThumbWidth = R.styleable.SliderView_ThumbWidth;
    public static final int SliderView_ColorStroke = R.styleable.SliderView_ColorStroke;
    public static final int SliderView_FontDefault = R.styleable.SliderView_FontDefault;
    public static final int SliderView_ThumbHeight = R.styleable.SliderView_ThumbHeight;
    public static final int SliderView_thumbRadius = R.styleable.SliderView_thumbRadius;
    public static final int SliderView_IsBottomMode = R.styleable.SliderView_IsBottomMode;
    public static final int SliderView_DrawThumbLine = R.styleable.SliderView_DrawThumbLine;
    public static final int SliderView_FXSliderValue = R.styleable.SliderView_FXSliderValue;
    public static final int SliderView_IndicatorSize = R.styleable.SliderView_IndicatorSize;
    public static final int SliderView_ColorIndicator = R.styleable.SliderView_ColorIndicator;
    public static final int SliderView_ColorTrackZero = R.styleable.SliderView_ColorTrackZero;
    public static final int SliderView_LineZeroHeight = R.styleable.SliderView_LineZeroHeight;
    public static final int SliderView_ThumbLineColor = R.styleable.SliderView_ThumbLineColor;
    public static final int SliderView_StringIndicator = R.styleable.SliderView_StringIndicator;
    public static final int SliderView_ColorBackgroundActive = R.styleable.SliderView_ColorBackgroundActive;
    public static final int SliderView_ColorBackgroundHovered = R.styleable.SliderView_ColorBackgroundHovered;
    public static final int SliderView_ThumbHorizontalPadding = R.styleable.SliderView_ThumbHorizontalPadding;
    public static final int SliderView_ColorBackgroundInactive = R.styleable.SliderView_ColorBackgroundInactive;
    public static final int SliderView_HeightIndicatorContainer = R.styleable.SliderView_HeightIndicatorContainer;
    public static final int SliderView_ColorThumbBackgroundHover = R.styleable.SliderView_ColorThumbBackgroundHover;
    public static final int SliderView_ColorThumbBackgroundNormal = R.styleable.SliderView_ColorThumbBackgroundNormal;
}
