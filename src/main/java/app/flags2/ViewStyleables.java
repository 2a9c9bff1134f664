package app.flags2;

import com.belberio.apps.renvoza.expert.R;

/**
 * Attribute arrays of the deck-screen views (res/values/attrs_splash.xml). The views read them
 * by position; the attribute names of each array sort in that order.
 */
public final class ViewStyleables {
    public static final int[] ContainerFxPage = R.styleable.ContainerFxPage;
    public static final int[] ContainerHeaderTablet = R.styleable.ContainerHeaderTablet;
    public static final int[] ContainerMenuPage = R.styleable.ContainerMenuPage;
    public static final int[] ContainerOptionBarSmartPhone = R.styleable.ContainerOptionBarSmartPhone;
    public static final int[] CrossfaderView = R.styleable.CrossfaderView;
    public static final int[] CueMenuView = R.styleable.CueMenuView;
    public static final int[] CuesButton = R.styleable.CuesButton;
    public static final int[] CustomProgressBar = R.styleable.CustomProgressBar;
    public static final int[] EQOptionView = R.styleable.EQOptionView;
    public static final int[] EQSliderView = R.styleable.EQSliderView;
    public static final int[] EditBpmView = R.styleable.EditBpmView;
    public static final int[] FlashingButton = R.styleable.FlashingButton;
    public static final int[] FxOptionView = R.styleable.FxOptionView;
    public static final int[] HorizontalSliderViewPro = R.styleable.HorizontalSliderViewPro;
    public static final int[] LoopButton = R.styleable.LoopButton;
    public static final int[] LoopMenuView = R.styleable.LoopMenuView;
    public static final int[] MyToggleButton = R.styleable.MyToggleButton;
    public static final int[] OpenMenuButton = R.styleable.OpenMenuButton;
    public static final int[] OptionBarSmartphone = R.styleable.OptionBarSmartphone;
    public static final int[] OptionBarTablet = R.styleable.OptionBarTablet;
    public static final int[] OptionsView = R.styleable.OptionsView;
    public static final int[] PitchBendButton = R.styleable.PitchBendButton;
    public static final int[] PitchMenuView = R.styleable.PitchMenuView;
    public static final int[] RatioEngine = R.styleable.RatioEngine;
    public static final int[] RatioSyncButton = R.styleable.RatioSyncButton;
    public static final int[] SquaresView = R.styleable.SquaresView;
    public static final int[] TapTapView = R.styleable.TapTapView;
    public static final int[] VinylView = R.styleable.VinylView;
}
