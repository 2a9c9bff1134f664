package app.core.common;

import com.belberio.apps.renvoza.expert.R;

/**
 * Attribute arrays of the automix screen's widgets and their indexes (res/values/attrs_dranera.xml).
 */
public final class Styleable {
    public static final int[] ProgressPoints = R.styleable.ProgressPoints;
    public static final int ProgressPoints_colorPoints = R.styleable.ProgressPoints_colorPoints;
    public static final int ProgressPoints_circleRadius = R.styleable.ProgressPoints_circleRadius;
    public static final int ProgressPoints_circlePadding = R.styleable.ProgressPoints_circlePadding;

    public static final int[] MyToggleButton = R.styleable.MyToggleButton;
    public static final int MyToggleButton_defaultFont = R.styleable.MyToggleButton_myToggleButton00;

    public static final int[] MyTextView = R.styleable.MyTextView;
    public static final int MyTextView_defaultFont = R.styleable.MyTextView_defaultFont;

    public static final int[] ToggleImageButton = R.styleable.ToggleImageButton;
    public static final int ToggleImageButton_isTextState = R.styleable.ToggleImageButton_isTextState;
    public static final int ToggleImageButton_scaleImageClipToPadding = R.styleable.ToggleImageButton_scaleImageClipToPadding;
    public static final int ToggleImageButton_imageOn = R.styleable.ToggleImageButton_imageOn;
    public static final int ToggleImageButton_imageOff = R.styleable.ToggleImageButton_imageOff;
    public static final int ToggleImageButton_alphaOff = R.styleable.ToggleImageButton_alphaOff;
    public static final int ToggleImageButton_colorFilterOn = R.styleable.ToggleImageButton_colorFilterOn;
    public static final int ToggleImageButton_colorFilterOff = R.styleable.ToggleImageButton_colorFilterOff;
    public static final int ToggleImageButton_colorPressed = R.styleable.ToggleImageButton_colorPressed;
    public static final int ToggleImageButton_desabledColor = R.styleable.ToggleImageButton_desabledColor;

    private Styleable() {
    }
}
