/*
 * Shows the spectrum views of a two-deck player and each deck's option and effect controls, laid
 * out in one of two ways chosen by the isTablet boolean resource. On tablets each deck has side
 * panels for FX and EQ that slide in. On smartphones each deck has a full FX page that slides in
 * behind the option bar. init inflates the layout, registers this view and an inner
 * EffectStateTracker on both deck controllers, and wires the chosen layout's listeners and
 * animators. Deck callbacks then enable or disable the freeze and edit-BPM controls, and effect
 * callbacks keep a per-deck count of active effects that shows or hides reset UI. The host calls
 * resume/pause with the screen, release to drop the deck observers and destroy to unregister the
 * receivers, while the layout state goes through a Bundle in
 * onSaveInstanceState/onRestoreInstanceState.
 */
package com.renvoza.edjingexpert.ui.platine.mvc.pages.platines;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.flags2.FeatureFlags;
import app.util2.NavigationHelper;

import com.belberio.android.sdk.dynamictuto.library.TouchableView;
import com.belberio.android.sdk.dynamictuto.library.TutorialView;
import com.belberio.android.sdk.soundsystem.library.deck.SSDeck;
import com.belberio.android.sdk.soundsystem.library.deck.SSDeckController;
import com.belberio.android.sdk.soundsystem.library.deck.SSDeckControllerCallbackManager;
import com.belberio.android.sdk.soundsystem.library.event.SSAbsorbObserver;
import com.belberio.android.sdk.soundsystem.library.event.SSAnalyseObserver;
import com.belberio.android.sdk.soundsystem.library.event.SSBeatGridObserver;
import com.belberio.android.sdk.soundsystem.library.event.SSBlissObserver;
import com.belberio.android.sdk.soundsystem.library.event.SSCurrentTimeOnTrackListener;
import com.belberio.android.sdk.soundsystem.library.event.SSEchoObserver;
import com.belberio.android.sdk.soundsystem.library.event.SSEchoOutObserver;
import com.belberio.android.sdk.soundsystem.library.event.SSEqualizerObserver;
import com.belberio.android.sdk.soundsystem.library.event.SSExtractionObserver;
import com.belberio.android.sdk.soundsystem.library.event.SSFlangerObserver;
import com.belberio.android.sdk.soundsystem.library.event.SSLoadTrackObserver;
import com.belberio.android.sdk.soundsystem.library.event.SSPhaserObserver;
import com.belberio.android.sdk.soundsystem.library.event.SSPlayingStatusObserver;
import com.belberio.android.sdk.soundsystem.library.event.SSResonatorObserver;
import com.belberio.android.sdk.soundsystem.library.event.SSReverbObserver;
import com.belberio.android.sdk.soundsystem.library.event.SSScratchObserver;
import com.belberio.android.sdk.soundsystem.library.ui.spectrums.LargeSpectrumGlSurfaceView;
import com.belberio.apps.renvoza.expert.R;
import com.renvoza.core.receivers.PlatineReceiver;
import com.renvoza.core.ui.dialog.ConfirmationDialogFragment;
import com.renvoza.core.ui.drop.DropHandler;
import com.renvoza.core.ui.platine.fx.FxModule;
import com.renvoza.edjingexpert.ui.platine.customviews.EQ.EQOptionView;
import com.renvoza.edjingexpert.ui.platine.customviews.FX.FxOptionView;
import com.renvoza.edjingexpert.ui.platine.customviews.OptionBarSmartphone;
import com.renvoza.edjingexpert.ui.platine.customviews.OptionBarTablet;
import com.renvoza.edjingexpert.ui.platine.customviews.OptionsView;
import com.renvoza.edjingexpert.ui.platine.customviews.PullDownMenu;
import com.renvoza.edjingexpert.ui.platine.customviews.RatioOpenMenuButtonViewSmartphone;
import com.renvoza.edjingexpert.ui.platine.mvc.pages.platines.fx.ColorPacksFx;
import com.renvoza.edjingexpert.ui.platine.mvc.pages.platines.fx.ContainerFxPage;
import com.renvoza.edjingexpert.ui.platine.mvc.pages.platines.fx.f.EqFx;
import com.renvoza.edjingexpert.ui.platine.mvc.pages.platines.fx.f.RollFilterFx;
import com.renvoza.edjingexpert.ui.platine.mvc.pages.platines.fx.f.WaitingFx;
import com.renvoza.edjingexpert.ui.platine.mvc.pages.platines.header.menu.smartphone.ContainerHeaderSmartphone;
import com.renvoza.edjingexpert.ui.platine.mvc.pages.platines.header.menu.smartphone.ContainerMenuPage;

/**
 * Both deck controllers call back into this single instance. Each callback therefore reads the
 * deck from getDeckId() and uses it as the index into the two-element per-deck arrays below, where
 * 0 is deck A and 1 is deck B.
 */
public class CenterContainer extends FrameLayout
        implements DropHandler, SSPlayingStatusObserver, SSAnalyseObserver, SSExtractionObserver,
        SSLoadTrackObserver, ConfirmationDialogFragment.ConfirmationCallback, SSScratchObserver,
        SSScratchObserver.Mode {

    /**
     * Deck A and deck B highlight colors, plus the color that onFxOptionSelected and
     * refreshOptionColors give to unselected FX option entries.
     */
    private static final int COLOR_ORANGE = Color.parseColor("#fd9c55");
    private static final int COLOR_WHITE = Color.parseColor("#FFFFFF");
    private static final int COLOR_INACTIVE = Color.parseColor("#FF747579");

    private LargeSpectrumGlSurfaceView[] spectrumViews;
    private View[] spectrumOptionsViews;
    private OptionBarTablet[] optionBarsTablet;
    private View spectrumsView;
    private ImageView[] defaultDeckImages;
    private ImageView[] musicCoverImages;
    private ImageView[] addMusicImages;
    private OptionsView optionsView;
    private View[] opaqueViews;
    private ContainerFxPage[] fxPages;
    private EqFx[] eqPages;
    private ColorPacksFx[] colorFxPages;
    private RollFilterFx[] rollFltPages;
    private WaitingFx[] extraFxPages;
    private LinearLayout[] fxOptionsLayouts;
    /**
     * Animates the property "centerContainerTranslationY", which ObjectAnimator resolves by
     * reflection to setCenterContainerTranslationY. Renaming that setter would stop the slide
     * without a compile error.
     */
    private ObjectAnimator centerContainerAnimator;
    /**
     * Three entries: index 0 and 1 move deck A's and deck B's FX option layouts, and index 2 moves
     * the smartphone option bar. onOptionSelected picks the deck entry with deckIndex and always
     * adds entry 2.
     */
    private ObjectAnimator[] fxOptionsAnimators;
    private RatioOpenMenuButtonViewSmartphone[] openMenuButtons;
    private ObjectAnimator[] ratioButtonAnimators;
    private ObjectAnimator[] pullDownMenuAnimators;
    private ObjectAnimator fxHeightAnimator;
    /**
     * currentFxLayouts, optionLevels and currentFxPages hold the last option that
     * onFxOptionSelected recorded for each deck. A ColorFx pick behind the feature flag is not
     * recorded, so restoreFxOption can return to this entry after the purchase dialog closes.
     */
    private LinearLayout[] currentFxLayouts;
    private int[] optionLevels;
    private ObjectAnimator[] fxOptionSlideAnimators;
    private ObjectAnimator[] eqOptionSlideAnimators;
    private FxModule[] currentFxPages;
    /**
     * The deck that was not opened in the last onOptionSelected call.
     * setCenterContainerTranslationY moves that deck's add-music, opaque, menu and cover views
     * with the spectrums.
     */
    private int otherDeckIndex;
    private Resources resources;
    /**
     * The deck whose FX page setCenterContainerTranslationY moves. It is set before the center
     * animation starts, so every animation frame reads the new deck.
     */
    private int selectedDeck;
    private PlatineReceiver deckReceiver;
    private ObjectAnimator[] spectrumSlideAnimators;
    /**
     * Open flags for the tablet FX and EQ side panels. OptionSelectionListener passes the old
     * values to the slide methods and only then stores the new selection, and resetDeck clears
     * both.
     */
    private boolean[] fxOptionOpen;
    private boolean[] eqOptionOpen;
    /**
     * Set by onAllDataExtracted and cleared by resetDeck. Edit-BPM is enabled only when this flag
     * is set and the controller also reports computation complete.
     */
    private boolean[] allDataExtracted;
    /**
     * Number of active effects per deck. EffectStateTracker changes it on the UI thread,
     * resetDeckEffects zeroes it, and it is saved in the instance state.
     */
    private int[] activeEffectCounts;

    private SSDeckController[] deckControllers;
    private SSDeckControllerCallbackManager[] callbackManagers;
    /**
     * Whether both spectrum renderers are paused. spectrumAnimatorListener flips it at the start
     * of every center container animation, and it is saved and restored with the smartphone state.
     */
    private boolean isSpectrumsOnPause = false;

    private OptionSelectionListener[] optionSelectionListeners;
    private LinearLayout[] colorOptionLayouts;
    private LinearLayout[] eqOptionLayouts;
    private LinearLayout[] shapeOptionLayouts;
    /**
     * The option entry currently shown in the deck color for each deck. onFxOptionSelected
     * compares the tapped view's id against it to decide whether the highlight moves.
     */
    private LinearLayout[] currentOptionLayouts;
    /**
     * Option id of the last highlighted FX option (0 color, 1 EQ, 2 shape). It is read by
     * getCurrentOption and refreshOptionColors after a restore.
     */
    private int openedFxOption;

    private EQOptionView[] eqOptionViews;
    private FxOptionView[] fxOptionViews;
    private ContainerHeaderSmartphone[] headerContainers;

    /**
     * Assigned only from the restored Bundle. It selects which deck's page and option highlight
     * onRestoreInstanceState rebuilds.
     */
    private int openedDeck;

    /**
     * Slide animations run for 300 ms. The PQ and edit-BPM alpha fades use half of that, 150 ms.
     */
    private static final int ANIMATION_DURATION = 300;
    private boolean isTablet;
    private Drawable[] freezeSelectedDrawables;
    private LinearLayout[] freezeOptionLayouts;
    private LinearLayout[] editBpmLayouts;
    private LinearLayout[] pqOptionLayouts;
    private ObjectAnimator[] pqOptionAnimators;
    private ObjectAnimator[] editBpmAnimators;
    private ContainerOptionBarSmartphone optionBarContainer;
    private OptionBarSmartphone optionBarSmartphone;
    private ContainerMenuPage[] menuPages;
    /**
     * Highlight color per deck, indexed by deck: COLOR_ORANGE for deck A and COLOR_WHITE for deck
     * B.
     */
    private int[] deckColors;
    /**
     * The tutorial this view last showed. tutorialCloseListener dismisses only this instance.
     */
    private TutorialView tutorialView;

    private OpenEditBpmListener openEditBpmListener;

    private EffectStateTracker effectStateTracker;

    /**
     * Every constructor runs init after super, so the view is built the same way whether it is
     * created in code or inflated from XML.
     */
    public CenterContainer(Context context) {
        super(context);
        init(context);
    }

    public CenterContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CenterContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * The four-argument FrameLayout constructor exists only from API 21, hence the target
     * annotation.
     */
    @TargetApi(21)
    public CenterContainer(Context context, AttributeSet attrs, int defStyleattr, int defStyleRes) {
        super(context, attrs, defStyleattr, defStyleRes);
        init(context);
    }

    public View getView() {
        return null;
    }

    /**
     * Restarts GL rendering of each spectrum that exists. fxPages is set only in the smartphone
     * layout, so the null check skips that step on tablets.
     */
    public void resume() {
        if (spectrumViews[0] != null) {
            spectrumViews[0].onResume();
        }
        if (spectrumViews[1] != null) {
            spectrumViews[1].onResume();
        }
        if (fxPages != null) {
            fxPages[0].pause();
            fxPages[1].pause();
        }
    }

    /**
     * Counterpart of resume for the spectrum renderers. As in resume, the fxPages step runs only
     * in the smartphone layout.
     */
    public void pause() {
        if (spectrumViews[0] != null) {
            spectrumViews[0].onPause();
        }
        if (spectrumViews[1] != null) {
            spectrumViews[1].onPause();
        }
        if (fxPages != null) {
            fxPages[0].resume();
            fxPages[1].resume();
        }
    }

    /**
     * Undoes the observer registrations made in init for both decks. The null checks cover the
     * fields that only the smartphone layout creates: fxPages, optionBarContainer and menuPages.
     */
    public void release() {
        if (deckControllers != null) {
            removeDeckObservers(deckControllers[0]);
            removeDeckObservers(deckControllers[1]);
        }
        if (fxPages != null) {
            fxPages[0].unregisterAnalyseObserver();
            fxPages[1].unregisterAnalyseObserver();
        }
        if (optionBarContainer != null) {
            optionBarContainer.unregisterAnalyseObservers();
        }
        if (menuPages != null) {
            menuPages[0].release();
            menuPages[1].release();
        }
    }

    /**
     * Unregisters the PlatineReceiver registered at the end of init. optionsView exists only on
     * smartphones, hence its null check.
     */
    public void destroy() {
        if (deckReceiver != null) {
            PlatineReceiver.unregister(deckReceiver);
        }
        if (optionsView != null) {
            optionsView.unregisterReceiver();
        }
    }

    @Override
    public void onTrackUnloaded(boolean success, SSDeckController ssDeckController) {
        // Nothing to do
    }

    /**
     * A successful load greys out freeze and edit-BPM until the new track's analysis is done;
     * onComputationComplete and onAllDataExtracted turn them back on. Any fade left from the
     * freeze toggle is stopped, and the PQ and edit-BPM layouts return to full opacity. PQ is made
     * clickable again, but edit-BPM stays non-clickable from disableDeckControls.
     */
    @Override
    public void onTrackLoaded(boolean success, SSDeckController ssDeckController) {
        if (success) {
            int deckId = ssDeckController.getDeckId();
            disableDeckControls(deckId);
            if (isTablet) {
                fxOptionViews[deckId].disableFx();
            }
            // The PQ and edit-BPM fades always start together, so checking the PQ animator is
            // enough to cancel both.
            if (pqOptionAnimators[deckId].isRunning()) {
                pqOptionAnimators[deckId].cancel();
                editBpmAnimators[deckId].cancel();
            }
            pqOptionLayouts[deckId].setAlpha(1f);
            pqOptionLayouts[deckId].setClickable(true);
            editBpmLayouts[deckId].setAlpha(1f);
        }
    }

    @Override
    public void onTrackLoadFailed(SSDeckController ssDeckController, int errorCode, String errorMessage, String filePath) {

    }

    /**
     * Setter target of centerContainerAnimator, called on every frame. It moves the selected
     * deck's FX page, the shared spectrums and options view, and the other deck's views by the
     * same amount. It dereferences fields that only the smartphone branch of init creates.
     */
    public void setCenterContainerTranslationY(float translationY) {
        fxPages[selectedDeck].setTranslationY(translationY);
        spectrumsView.setTranslationY(translationY);
        optionsView.setTranslationY(translationY);
        addMusicImages[otherDeckIndex].setTranslationY(translationY);
        opaqueViews[otherDeckIndex].setTranslationY(translationY);
        menuPages[otherDeckIndex].setTranslationY(translationY);
        musicCoverImages[otherDeckIndex].setTranslationY(translationY);
    }

    /**
     * Receives the index of the deck whose edit-BPM option was tapped.
     */
    public interface OpenEditBpmListener {
        void onEditBpmRequested(int deckIndex);
    }

    /**
     * The edit-BPM click handlers call this listener without a null check, so it must be set
     * before those layouts become clickable.
     */
    public void setOpenEditBpmView(OpenEditBpmListener openEditBpmView) {
        this.openEditBpmListener = openEditBpmView;
    }

    /**
     * Setup order matters. The deck controllers are fetched and observed first because the
     * spectrum setup reads their scratch mode. The layout-specific branch then builds the tablet
     * panels or smartphone pages. The shared freeze, PQ and edit-BPM controls follow, are disabled
     * until analysis completes, and the receiver that resets a deck when a track is added is
     * registered last.
     */
    private void init(Context context) {
        // recup ressources
        View root = LayoutInflater.from(context).inflate(R.layout.layout_center_container, this);
        resources = context.getResources();
        // This flag picks every layout branch in the class: init, onMeasure, onLayout, the state
        // Bundle and the deck callbacks.
        isTablet = resources.getBoolean(R.bool.isTablet);
        // Created before the loop because the loop registers it on both decks as the observer for
        // each effect's state.
        effectStateTracker = new EffectStateTracker();

        deckControllers = new SSDeckController[2];
        callbackManagers = new SSDeckControllerCallbackManager[2];
        // With two entries the ternary gives the same value as i. Each slot takes the first
        // controller that SSDeck returns for that deck id.
        for (int i = 0; i < callbackManagers.length; ++i) {
            int deckId = (i == 0) ? 0 : 1;

            deckControllers[i] = SSDeck.getInstance().getDeckControllersForId(deckId).get(0);
            callbackManagers[i] = deckControllers[i].getSSDeckControllerCallbackManager();
            callbackManagers[i].addPlayingStatusObserver(this);
            callbackManagers[i].addAnalyseObserver(this);
            callbackManagers[i].addLoadTrackObserver(this);
            callbackManagers[i].addScratchModeObserver(this);
            callbackManagers[i].addExtractionObserver(this);
            callbackManagers[i].addAbsorbStateObserver(effectStateTracker);
            callbackManagers[i].addEchoOutStateObserver(effectStateTracker);
            callbackManagers[i].addEchoStateObserver(effectStateTracker);
            callbackManagers[i].addReverbStateObserver(effectStateTracker);
            callbackManagers[i].addBeatGridStateObserver(effectStateTracker);
            callbackManagers[i].addEqualizerObserver(effectStateTracker);
            callbackManagers[i].addFlangerStateObserver(effectStateTracker);
            callbackManagers[i].addBlissStateObserver(effectStateTracker);
            callbackManagers[i].addResonatorStateObserver(effectStateTracker);
            callbackManagers[i].addPhaserStateObserver(effectStateTracker);
        }

        // ** Spectrums + Options ** //
        spectrumsView = root.findViewById(R.id.spectrums);
        // Both counts start at zero.
        activeEffectCounts = new int[2];
        activeEffectCounts[0] = 0;
        activeEffectCounts[1] = 0;

        defaultDeckImages = new ImageView[2];
        defaultDeckImages[0] = (ImageView) spectrumsView.findViewById(R.id.defaultDeckA);
        defaultDeckImages[1] = (ImageView) spectrumsView.findViewById(R.id.defaultDeckB);
        spectrumViews = new LargeSpectrumGlSurfaceView[2];
        spectrumViews[0] = (LargeSpectrumGlSurfaceView) spectrumsView.findViewById(R.id.spectrumA);
        // Deck A's spectrum uses the orange palette and deck B's the white one, with a shared
        // background color.
        spectrumViews[0].initWithDeckId(0,
                resources.getColor(R.color.soundsystem_large_spectrum_freq_low_orange),
                resources.getColor(R.color.soundsystem_large_spectrum_freq_med_orange),
                resources.getColor(R.color.soundsystem_large_spectrum_freq_high_orange),
                resources.getColor(R.color.soundsystem_large_spectrum_background_color),
                false);
        spectrumViews[1] = (LargeSpectrumGlSurfaceView) spectrumsView.findViewById(R.id.spectrumB);
        spectrumViews[1].initWithDeckId(1,
                resources.getColor(R.color.soundsystem_large_spectrum_freq_low_white),
                resources.getColor(R.color.soundsystem_large_spectrum_freq_med_white),
                resources.getColor(R.color.soundsystem_large_spectrum_freq_high_white),
                resources.getColor(R.color.soundsystem_large_spectrum_background_color),
                false);

        // **************************************************
        spectrumViews[0].setSmoothnessFactor(0.2f);
        spectrumViews[0].setInertiaFactor(0.5f);
        // Scratch mode 2 sets the quick start factor to 1.0 and any other mode sets 0.75.
        // onScratchModeChanged applies the same pair when the mode changes later.
        if (deckControllers[0].getScratchMode() == 2) {
            spectrumViews[0].setQuickStartFactor(1.0f);
        } else {
            spectrumViews[0].setQuickStartFactor(0.75f);
        }
        // **************************************************

        spectrumViews[1].setSmoothnessFactor(0.2f);
        spectrumViews[1].setInertiaFactor(0.5f);
        if (deckControllers[1].getScratchMode() == 2) {
            spectrumViews[1].setQuickStartFactor(1.0f);
        } else {
            spectrumViews[1].setQuickStartFactor(0.75f);
        }
        // **************************************************

        spectrumViews[0].setOnCurrentTimeOnTrackListener(currentTimeListener);
        // Both spectrums share one time listener, which receives the deck id and routes the time
        // array to that deck's smartphone header.
        spectrumViews[1].setOnCurrentTimeOnTrackListener(currentTimeListener);

        deckColors = new int[2];
        deckColors[0] = COLOR_ORANGE;
        deckColors[1] = COLOR_WHITE;
        allDataExtracted = new boolean[] {false, false};

        // Tablet layout: FX and EQ side panels per deck, driven by OptionBarTablet selections and
        // translated in X.
        if (isTablet) {
            eqOptionViews = new EQOptionView[2];
            eqOptionViews[0] = (EQOptionView) findViewById(R.id.container_eq_deck_a);
            eqOptionViews[1] = (EQOptionView) findViewById(R.id.container_eq_deck_b);

            fxOptionViews = new FxOptionView[2];
            fxOptionViews[0] = (FxOptionView) findViewById(R.id.container_fx_deck_a);
            fxOptionViews[1] = (FxOptionView) findViewById(R.id.container_fx_deck_b);

            // One listener per deck, so each keeps its own count of open panels.
            optionSelectionListeners = new OptionSelectionListener[2];
            optionSelectionListeners[0] = new OptionSelectionListener();
            optionSelectionListeners[1] = new OptionSelectionListener();

            optionBarsTablet = new OptionBarTablet[2];
            optionBarsTablet[0] = (OptionBarTablet) root.findViewById(R.id.layoutOptionBarDeckA);
            optionBarsTablet[0].setDeck(0);
            optionBarsTablet[0].setOnOptionSelectionChangedListener(optionSelectionListeners[0]);
            optionBarsTablet[1] = (OptionBarTablet) root.findViewById(R.id.layoutOptionBarDeckB);
            optionBarsTablet[1].setDeck(1);
            optionBarsTablet[1].setOnOptionSelectionChangedListener(optionSelectionListeners[1]);

            // Deck B options are drawn in white
            optionBarsTablet[1].setColorDrawableOption(Color.WHITE);

            // Created with the single end value 0. Callers replace the values with setFloatValues
            // before each start, and a single value animates from the view's current translation.
            fxOptionSlideAnimators = new ObjectAnimator[2];
            eqOptionSlideAnimators = new ObjectAnimator[2];
            fxOptionSlideAnimators[0] = ObjectAnimator.ofFloat(fxOptionViews[0], "translationX", 0);
            fxOptionSlideAnimators[1] = ObjectAnimator.ofFloat(fxOptionViews[1], "translationX", 0);
            eqOptionSlideAnimators[0] = ObjectAnimator.ofFloat(eqOptionViews[0], "translationX", 0);
            eqOptionSlideAnimators[1] = ObjectAnimator.ofFloat(eqOptionViews[1], "translationX", 0);

            fxOptionSlideAnimators[0].setDuration(150);
            fxOptionSlideAnimators[1].setDuration(150);
            eqOptionSlideAnimators[0].setDuration(150);
            eqOptionSlideAnimators[1].setDuration(150);

            fxOptionSlideAnimators[0].setInterpolator(new LinearInterpolator());
            fxOptionSlideAnimators[1].setInterpolator(new LinearInterpolator());
            eqOptionSlideAnimators[0].setInterpolator(new LinearInterpolator());
            eqOptionSlideAnimators[1].setInterpolator(new LinearInterpolator());

            // Both bars share one reset listener, which receives the deck id.
            optionBarsTablet[0].setOnClickResetListener(resetListener);
            optionBarsTablet[1].setOnClickResetListener(resetListener);

            // Slides each spectrum sideways when a side panel opens or closes, over the 300 ms
            // slide duration.
            spectrumSlideAnimators = new ObjectAnimator[2];
            spectrumSlideAnimators[0] = ObjectAnimator.ofFloat(spectrumViews[0], "translationX", 0);
            initSlideAnimator(spectrumSlideAnimators[0]);
            spectrumSlideAnimators[1] = ObjectAnimator.ofFloat(spectrumViews[1], "translationX", 0);
            initSlideAnimator(spectrumSlideAnimators[1]);
        } else {
            // Smartphone layout: each deck has an FX page containing three option entries (color,
            // EQ, shape). The page slides vertically when the option bar reports a deck's options
            // opening or closing.
            optionsView = (OptionsView) root.findViewById(R.id.optionsView);
            opaqueViews = new View[2];
            opaqueViews[0] = root.findViewById(R.id.opaqueViewDeckA);
            opaqueViews[1] = root.findViewById(R.id.opaqueViewDeckB);
            fxPages = new ContainerFxPage[2];
            fxPages[0] = (ContainerFxPage) root.findViewById(R.id.containerOptionsDeckA);
            fxPages[1] = (ContainerFxPage) root.findViewById(R.id.containerOptionsDeckB);
            eqPages = new EqFx[2];
            colorFxPages = new ColorPacksFx[2];
            rollFltPages = new RollFilterFx[2];
            extraFxPages = new WaitingFx[2];

            currentFxPages = new FxModule[2];
            currentFxLayouts = new LinearLayout[2];
            optionLevels = new int[2];

            LinearLayout[] optionLayouts = new LinearLayout[2];
            optionLayouts[0] =
                    (LinearLayout) root.findViewById(R.id.options_fx_deck_a);
            optionLayouts[1] =
                    (LinearLayout) root.findViewById(R.id.options_fx_deck_b);

            Button[] resetButtons = new Button[2];
            colorOptionLayouts = new LinearLayout[2];
            eqOptionLayouts = new LinearLayout[2];
            shapeOptionLayouts = new LinearLayout[2];
            currentOptionLayouts = new LinearLayout[2];
            // Builds four FX modules per deck. The color, EQ and shape entries map to option ids
            // 0, 1 and 2, and no entry maps to the WaitingFx module. Each deck starts on the shape
            // option: its page is shown, the entry is tinted with the deck color and it is stored
            // as both highlighted and recorded.
            for (int i = 0; i < 2; ++i) {
                eqPages[i] = new EqFx(i, context);
                colorFxPages[i] = new ColorPacksFx(i, context);
                rollFltPages[i] = new RollFilterFx(i, context);
                extraFxPages[i] = new WaitingFx(i, context);

                resetButtons[i] = (Button) optionLayouts[i].findViewById(R.id.resetFxButton);
                colorOptionLayouts[i] =
                        (LinearLayout) optionLayouts[i].findViewById(R.id.optionColor);
                colorOptionLayouts[i].setOnClickListener(new FxOptionClickListener(colorFxPages[i],
                        i, 0));
                eqOptionLayouts[i] = (LinearLayout) optionLayouts[i].findViewById(R.id.optionEqual);
                eqOptionLayouts[i].setOnClickListener(new FxOptionClickListener(eqPages[i], i,
                        1));
                shapeOptionLayouts[i] =
                        (LinearLayout) optionLayouts[i].findViewById(R.id.optionShape);
                shapeOptionLayouts[i].setOnClickListener(new FxOptionClickListener(rollFltPages[i],
                        i, 2));

                fxPages[i].showPage(rollFltPages[i]);

                currentOptionLayouts[i] = shapeOptionLayouts[i];
                // mutate() gives this entry its own drawable state, so the color filter does not
                // tint other drawables loaded from the same resource.
                shapeOptionLayouts[i].getChildAt(0).getBackground().mutate()
                        .setColorFilter(deckColors[i], PorterDuff.Mode.SRC_ATOP);
                ((TextView) shapeOptionLayouts[i].getChildAt(1)).setTextColor(deckColors[i]);

                currentFxPages[i] = rollFltPages[i];
                currentFxLayouts[i] = shapeOptionLayouts[i];
                // Matches the shape option's id, so a later restoreFxOption reselects shape.
                optionLevels[i] = 2;
            }

            // A reset tap closes that deck's options in the option bar container and then returns
            // every effect of the deck to its neutral value.
            resetButtons[0].setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    optionBarContainer.closeDeckOptions(0);
                    resetDeckEffects(0);
                }
            });
            resetButtons[1].setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    optionBarContainer.closeDeckOptions(1);
                    resetDeckEffects(1);
                }
            });

            optionBarSmartphone = (OptionBarSmartphone) findViewById(R.id.optionBarSmartphone);

            headerContainers = new ContainerHeaderSmartphone[2];
            headerContainers[0] = (ContainerHeaderSmartphone) findViewById(R.id.platineHeaderDeckA);
            headerContainers[1] = (ContainerHeaderSmartphone) findViewById(R.id.platineHeaderDeckB);
            musicCoverImages = new ImageView[2];
            musicCoverImages[0] =
                    (ImageView) findViewById(R.id.platineSpectrumSmallCoverDeckA);
            musicCoverImages[1] =
                    (ImageView) findViewById(R.id.platineSpectrumSmallCoverDeckB);
            addMusicImages = new ImageView[2];
            addMusicImages[0] = (ImageView) findViewById(R.id.addMusicDeckA);
            addMusicImages[1] = (ImageView) findViewById(R.id.addMusicDeckB);
            menuPages = new ContainerMenuPage[2];
            menuPages[0] =
                    (ContainerMenuPage) findViewById(R.id.platineHeaderMenuDeckA);
            menuPages[1] =
                    (ContainerMenuPage) findViewById(R.id.platineHeaderMenuDeckB);
            PullDownMenu[] pullDownMenus = new PullDownMenu[2];
            pullDownMenus[0] = (PullDownMenu) findViewById(R.id.platineHeaderPullDownMenuA);
            pullDownMenus[1] = (PullDownMenu) findViewById(R.id.platineHeaderPullDownMenuB);
            openMenuButtons = new RatioOpenMenuButtonViewSmartphone[2];
            openMenuButtons[0] =
                    (RatioOpenMenuButtonViewSmartphone) findViewById(R.id.platineHeaderButtonOpenMenuA);
            openMenuButtons[1] =
                    (RatioOpenMenuButtonViewSmartphone) findViewById(R.id.platineHeaderButtonOpenMenuB);
            fxOptionsLayouts = new LinearLayout[2];
            fxOptionsLayouts[0] =
                    (LinearLayout) findViewById(R.id.options_fx_deck_a);
            fxOptionsLayouts[1] =
                    (LinearLayout) findViewById(R.id.options_fx_deck_b);

            // One listener per deck page. onOptionSelected sets the visibility it applies when the
            // center animation ends.
            final VisibilityAnimatorListener[] visibilityListeners = new VisibilityAnimatorListener[2];
            visibilityListeners[0] = new VisibilityAnimatorListener(fxPages[0]);
            visibilityListeners[1] = new VisibilityAnimatorListener(fxPages[1]);

            // The target object is this view, so each frame calls setCenterContainerTranslationY.
            centerContainerAnimator = ObjectAnimator.ofFloat(this, "centerContainerTranslationY", 0);
            initSlideAnimator(centerContainerAnimator);

            // Each of these buttons and pull-down menus belongs to the deck that is not opened.
            // They are pushed aside by one button height while the other deck's page is open.
            ratioButtonAnimators = new ObjectAnimator[2];
            ratioButtonAnimators[0] = ObjectAnimator.ofFloat(openMenuButtons[0], "translationY", 0);
            ratioButtonAnimators[0].setDuration(150);
            ratioButtonAnimators[1] = ObjectAnimator.ofFloat(openMenuButtons[1], "translationY", 0);
            ratioButtonAnimators[1].setDuration(150);

            pullDownMenuAnimators = new ObjectAnimator[2];
            pullDownMenuAnimators[0] = ObjectAnimator.ofFloat(pullDownMenus[0], "translationY", 0);
            pullDownMenuAnimators[0].setDuration(150);
            pullDownMenuAnimators[1] = ObjectAnimator.ofFloat(pullDownMenus[1], "translationY", 0);
            pullDownMenuAnimators[1].setDuration(150);

            // Animates the option bar's int property currentHeightFx, shrinking it to the small
            // height on open and returning it to the normal height on close.
            fxHeightAnimator = ObjectAnimator.ofInt(optionBarSmartphone, "currentHeightFx", 0);
            fxHeightAnimator.setDuration(150);
            fxHeightAnimator.setInterpolator(new LinearInterpolator());

            fxOptionsAnimators = new ObjectAnimator[3];
            fxOptionsAnimators[0] = ObjectAnimator.ofFloat(fxOptionsLayouts[0], "translationY", 0);
            fxOptionsAnimators[0].setDuration(150);
            fxOptionsAnimators[0].setInterpolator(new LinearInterpolator());
            fxOptionsAnimators[1] = ObjectAnimator.ofFloat(fxOptionsLayouts[1], "translationY", 0);
            fxOptionsAnimators[1].setDuration(150);
            fxOptionsAnimators[1].setInterpolator(new LinearInterpolator());
            fxOptionsAnimators[2] = ObjectAnimator.ofFloat(optionBarSmartphone, "translationY", 0);
            fxOptionsAnimators[2].setDuration(150);
            fxOptionsAnimators[2].setInterpolator(new LinearInterpolator());

            optionBarContainer =
                    (ContainerOptionBarSmartphone) findViewById(R.id.containerOptionBarSmartphone);
            // Handles opening or closing one deck's FX page on smartphones. All start and end
            // values are computed from measured sizes at tap time. The center container slides
            // first, and the bar, option layouts, button and pull-down menu follow 150 ms later.
            optionBarContainer
                    .setOnClickOptionListener(new ContainerOptionBarSmartphone.OnClickOptionListener() {
                        @Override
                        public void onOptionSelected(int deckIndex, boolean open) {
                            // Kept in the field because setCenterContainerTranslationY reads it
                            // while the animation runs.
                            otherDeckIndex = (deckIndex == 0) ? 1 : 0;
                            int translationY;

                            // Deck A's page sits above the top edge and moves down by its height,
                            // while deck B's page sits below the bottom edge and moves up. With a
                            // 400 px page, opening deck A animates to +400, opening deck B to
                            // −400, and closing either returns to 0.
                            if (deckIndex == 0) {
                                translationY = fxPages[deckIndex].getMeasuredHeight();
                            } else {
                                translationY = -fxPages[deckIndex].getMeasuredHeight();
                            }

                            if (open) {
                                fxPages[deckIndex].setVisibility(VISIBLE);
                                fxOptionsLayouts[deckIndex].setVisibility(VISIBLE);
                                // When opening, the other deck's page and options are hidden
                                // immediately so only one deck's FX page is visible. When closing,
                                // the page stays visible until its slide ends.
                                visibilityListeners[deckIndex].setEndVisibility(VISIBLE);
                                fxPages[otherDeckIndex].setVisibility(GONE);
                                fxOptionsLayouts[otherDeckIndex].setVisibility(GONE);
                            } else {
                                visibilityListeners[deckIndex].setEndVisibility(GONE);
                            }

                            // Starts from the spectrums' current translation, which the same
                            // setter drives. An open or close tapped mid-animation therefore
                            // continues from where the views are instead of jumping.
                            centerContainerAnimator.setFloatValues(spectrumsView.getTranslationY(),
                                    (open) ? translationY : 0);

                            // Must be set before start, because the setter reads selectedDeck on
                            // every frame.
                            selectedDeck = deckIndex;

                            // On open, deck A's option layout drops by its own height and the bar
                            // moves down by half its height plus the header height; deck B mirrors
                            // this upward. With a 100 px bar and a 60 px header the bar ends at
                            // +110 for deck A and −110 for deck B. On close all go back to 0.
                            if (open) {
                                if (deckIndex == 0) {
                                    fxOptionsAnimators[0]
                                            .setFloatValues(fxOptionsLayouts[deckIndex]
                                                    .getMeasuredHeight());
                                    fxOptionsAnimators[2].setFloatValues(
                                            (optionBarSmartphone.getMeasuredHeight() / 2) +
                                                    headerContainers[deckIndex].getMeasuredHeight());
                                } else {
                                    fxOptionsAnimators[2].setFloatValues(
                                            (-optionBarSmartphone.getMeasuredHeight() / 2) -
                                                    headerContainers[deckIndex].getMeasuredHeight());
                                    fxOptionsAnimators[1]
                                            .setFloatValues(
                                            -fxOptionsLayouts[deckIndex].getMeasuredHeight());
                                }
                            } else {
                                if (deckIndex == 0) {
                                    fxOptionsAnimators[0]
                                            .setFloatValues(0);
                                } else {
                                    fxOptionsAnimators[1]
                                            .setFloatValues(0);
                                }
                                fxOptionsAnimators[2].setFloatValues(0);
                            }

                            // Shrinks the option bar's FX height while a page is open and restores
                            // the normal height on close, always starting from the current value.
                            if (open) {
                                fxHeightAnimator
                                        .setIntValues(optionBarSmartphone.getCurrentHeightFx(),
                                                optionBarSmartphone.getSmallHeightFx());
                            } else {
                                fxHeightAnimator
                                        .setIntValues(optionBarSmartphone.getCurrentHeightFx(),
                                                optionBarSmartphone.getNormalHeightFx());
                            }

                            // Deck A's button height is used for both decks. Opening deck A with a
                            // 48 px button moves deck B's button and pull-down menu by +48,
                            // opening deck B moves deck A's by −48, and closing returns them to 0.
                            if (open) {
                                final int heightButton = openMenuButtons[0].getMeasuredHeight();
                                ratioButtonAnimators[otherDeckIndex].setFloatValues((deckIndex ==
                                        0) ? heightButton
                                        : -heightButton);
                                pullDownMenuAnimators[otherDeckIndex]
                                        .setFloatValues((deckIndex != 0)
                                                ? -heightButton : heightButton);
                            } else {
                                ratioButtonAnimators[otherDeckIndex].setFloatValues(0);
                                pullDownMenuAnimators[otherDeckIndex].setFloatValues(0);
                            }

                            // A new set is built on each tap. Its listeners toggle spectrum
                            // rendering at start and apply the page's end visibility when it
                            // finishes.
                            AnimatorSet animatorSet = new AnimatorSet();
                            animatorSet.addListener(spectrumAnimatorListener);
                            animatorSet.addListener(visibilityListeners[deckIndex]);
                            animatorSet.play(centerContainerAnimator);
                            animatorSet.start();

                            // These five animators run together after a 150 ms delay, so they move
                            // once the center slide is under way.
                            AnimatorSet followingAnimatorSet = new AnimatorSet();
                            followingAnimatorSet.play(ratioButtonAnimators[otherDeckIndex])
                                    .with(fxHeightAnimator).with(
                                    fxOptionsAnimators[deckIndex]).with(
                                    fxOptionsAnimators[2]).with(pullDownMenuAnimators[otherDeckIndex])
                                    .after(150);
                            followingAnimatorSet.start();
                        }
                    });
        }
        // Allocated in both layouts because resetDeck and OptionSelectionListener use them.
        fxOptionOpen = new boolean[2];
        eqOptionOpen = new boolean[2];

        spectrumOptionsViews = new View[2];
        spectrumOptionsViews[0] = root.findViewById(R.id.spectrumOptionsA);
        spectrumOptionsViews[1] = root.findViewById(R.id.spectrumOptionsB);

        // Each freeze option toggles its own deck through a FreezeClickListener bound to that deck
        // index.
        freezeOptionLayouts = new LinearLayout[2];
        freezeOptionLayouts[0] = (LinearLayout) spectrumOptionsViews[0]
                .findViewById(R.id.freezeOption_layout);
        freezeOptionLayouts[0].setOnClickListener(new FreezeClickListener(0));
        freezeOptionLayouts[1] = (LinearLayout) spectrumOptionsViews[1]
                .findViewById(R.id.freezeOption_layout);
        freezeOptionLayouts[1].setOnClickListener(new FreezeClickListener(1));

        // Backgrounds for a freeze option that is switched on, one per deck color.
        freezeSelectedDrawables = new Drawable[2];
        freezeSelectedDrawables[0] =
                getDrawableCompat(resources, R.drawable.spectrum_options_selected_a);
        freezeSelectedDrawables[1] =
                getDrawableCompat(resources, R.drawable.spectrum_options_selected_b);

        pqOptionLayouts = new LinearLayout[2];
        pqOptionLayouts[0] = (LinearLayout) spectrumOptionsViews[0]
                .findViewById(R.id.pqOption_layout_a);
        pqOptionLayouts[1] = (LinearLayout) spectrumOptionsViews[1]
                .findViewById(R.id.pqOption_layout_b);

        // Fade animators for the PQ layouts. Values are set before each start, and they run for
        // half the slide duration.
        pqOptionAnimators = new ObjectAnimator[2];
        pqOptionAnimators[0] = ObjectAnimator.ofFloat(pqOptionLayouts[0], "alpha", 0f);
        pqOptionAnimators[1] = ObjectAnimator.ofFloat(pqOptionLayouts[1], "alpha", 0f);

        initAnimator(pqOptionAnimators[0], ANIMATION_DURATION / 2);
        initAnimator(pqOptionAnimators[1], ANIMATION_DURATION / 2);

        editBpmLayouts = new LinearLayout[2];
        editBpmLayouts[0] = (LinearLayout) spectrumOptionsViews[0]
                .findViewById(R.id.editBpm_layout);
        // Forwards the tap to openEditBpmListener with deck 0. This only happens while the layout
        // is clickable, which enableDeckControls and the freeze toggle control.
        editBpmLayouts[0].setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openEditBpmListener.onEditBpmRequested(0);
            }
        });

        editBpmLayouts[1] = (LinearLayout) spectrumOptionsViews[1]
                .findViewById(R.id.editBpm_layout);
        editBpmLayouts[1].setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openEditBpmListener.onEditBpmRequested(1);
            }
        });

        editBpmAnimators = new ObjectAnimator[2];
        editBpmAnimators[0] = ObjectAnimator.ofFloat(editBpmLayouts[0], "alpha", 0f);
        initAnimator(editBpmAnimators[0], ANIMATION_DURATION / 2);
        editBpmAnimators[1] = ObjectAnimator.ofFloat(editBpmLayouts[1], "alpha", 0f);
        initAnimator(editBpmAnimators[1], ANIMATION_DURATION / 2);

        // Both decks start with freeze and edit-BPM disabled until their track analysis reports
        // completion.
        disableDeckControls(0);
        disableDeckControls(1);

        // When a track is added to a deck, the deck's layout is returned to its closed position
        // first. On tablets the bar is re-enabled and its open-panel count cleared, since
        // resetDeck closed both panels. On smartphones the deck is marked active, and the FX page
        // is refreshed when the track comes with saved FX.
        deckReceiver = new PlatineReceiver(context) {
            @Override
            public void onAddTrackToDeck(int deck, String musicId, String musicPath, String musicTitle,
                                         double bpm, String musicCover, boolean fromHotCues,
                                         boolean fxSaved, boolean keyLock) {
                resetDeck(deck);
                if (isTablet) {
                    optionBarsTablet[deck].setEnabled(true);
                    optionSelectionListeners[deck].resetCount();
                } else {
                    optionBarSmartphone.setDeckActive(deck, true);
                    if (fxSaved) {
                        refreshFxPage(deck);
                    }
                }
            }
        };
        // Paired with PlatineReceiver.unregister in destroy.
        PlatineReceiver.register(deckReceiver);
    }

    /**
     * Calls showPage again with the deck's current page unless that page is the EQ or waiting
     * module. It indexes fxPages, so it applies only to the smartphone layout.
     */
    public void refreshFxPage(int deckIndex) {
        if (!(fxPages[deckIndex].getCurrentPage() instanceof EqFx) &&
                !(fxPages[deckIndex].getCurrentPage() instanceof WaitingFx)) {
            fxPages[deckIndex].showPage(fxPages[deckIndex].getCurrentPage());
        }
    }

    @Override
    public void onEndOfMusic(SSDeckController ssDeckController) {
        // Nothing to do
    }

    /**
     * Mode 1 sets the controller's quick start factor to 0.75 and mode 2 sets it to 1.0. Other
     * modes leave it unchanged.
     */
    @Override
    public void onScratchModeChanged(int mode, SSDeckController ssDeckController) {
        if (mode == 1) {
            ssDeckController.setQuickStartFactor(0.75f);
        } else if (mode == 2) {
            ssDeckController.setQuickStartFactor(1.0f);
        }
    }

    @Override
    public void onComputationStarted(SSDeckController ssDeckController) {
        // Nothing to do
    }

    /**
     * Called when analysis completes. Freeze becomes usable at once in the deck's color, and on
     * tablets the FX panel and option bar are enabled. Edit-BPM needs both this event and
     * onAllDataExtracted, and each of the two checks for the other, so it is enabled by whichever
     * arrives second.
     */
    @Override
    public void onComputationComplete(float progress, SSDeckController ssDeckController) {
        final int index = ssDeckController.getDeckId();
        spectrumViews[index].onComputationComplete();
        if (isTablet) {
            fxOptionViews[index].enableFx();
            optionBarsTablet[index].setEnabled(true);
        }

        // The icon, text color and selector background are reset to the unfrozen look, matching a
        // spectrum mode of 1.
        freezeOptionLayouts[index].setClickable(true);
        if (index == 0) {
            ((ImageView) freezeOptionLayouts[index].getChildAt(0))
                    .setImageResource(R.drawable.pro_freeze_icon_a);
            ((TextView) freezeOptionLayouts[index].getChildAt(1))
                    .setTextColor(resources.getColor(R.color.renvoza_orange));
        } else {
            ((ImageView) freezeOptionLayouts[index].getChildAt(0))
                    .setImageResource(R.drawable.pro_freeze_icon_b);
            ((TextView) freezeOptionLayouts[index].getChildAt(1))
                    .setTextColor(resources.getColor(R.color.renvoza_white));
        }

        // setBackground exists only from API 16, so older versions use setBackgroundDrawable.
        if (android.os.Build.VERSION.SDK_INT < 16) {
            freezeOptionLayouts[index]
                    .setBackgroundDrawable(
                            resources.getDrawable(R.drawable.spectrum_options_selector));
        } else {
            freezeOptionLayouts[index].setBackground(
                    resources.getDrawable(R.drawable.spectrum_options_selector)
            );
        }
        // The extraction already finished before analysis did, so this is the second of the two
        // events.
        if (allDataExtracted[index]) {
            enableDeckControls(index);
        }
    }

    /**
     * Counterpart of onComputationComplete. If analysis has not finished yet, the flag is stored
     * and onComputationComplete enables the controls later.
     */
    @Override
    public void onAllDataExtracted(SSDeckController ssDeckController) {
        int index = ssDeckController.getDeckId();
        allDataExtracted[index] = true;
        if (ssDeckController.isComputationComplete()) {
            enableDeckControls(index);
        }
    }

    /**
     * Sets the 300 ms duration and linear timing shared by the slide animations.
     */
    private void initSlideAnimator(ObjectAnimator objectAnimator) {
        objectAnimator.setDuration(ANIMATION_DURATION);
        objectAnimator.setInterpolator(new LinearInterpolator());
    }

    /**
     * Replaces the deck's placeholder image with its spectrum. On smartphones the add-music image
     * is shown as well.
     */
    public void showSpectrum(int index) {
        defaultDeckImages[index].setVisibility(GONE);
        spectrumViews[index].setVisibility(VISIBLE);

        if (!isTablet) {
            addMusicImages[index].setVisibility(VISIBLE);
        }
    }

    /**
     * Returns the deck to its placeholder image and disables its freeze and edit-BPM controls. On
     * tablets the option bar is disabled and its effect count shown as zero; on smartphones the
     * deck is marked inactive in the option bar.
     */
    public void showDefaultDeck(int index) {
        defaultDeckImages[index].setVisibility(VISIBLE);
        spectrumViews[index].setVisibility(GONE);

        if (!isTablet) {
            addMusicImages[index].setVisibility(GONE);
        }

        disableDeckControls(index);
        if (isTablet) {
            optionBarsTablet[index].setEnabled(false);
            optionBarsTablet[index].setNumberActiveEffects(0);
        } else {
            optionBarSmartphone.setDeckActive(index, false);
        }
    }

    /**
     * Only a switch to playing has an effect, revealing the spectrum. Stopping leaves the spectrum
     * visible.
     */
    @Override
    public void onPlayingStatusDidChange(boolean playing, SSDeckController ssDeckController) {
        final int index = ssDeckController.getDeckId();
        if (playing) {
            showSpectrum(index);
        }
    }

    /**
     * Mirrors every registration made in init's loop. A null controller is skipped.
     */
    private void removeDeckObservers(SSDeckController deckController) {
        if (deckController != null) {
            final SSDeckControllerCallbackManager callbackManager =
                    deckController.getSSDeckControllerCallbackManager();
            callbackManager.removePlayingStatusObserver(this);
            callbackManager.removeAnalyseObserver(this);
            callbackManager.removeLoadTrackObserver(this);
            callbackManager.removeScratchModeObserver(this);
            callbackManager.removeExtractionObserver(this);
            callbackManager.removeAbsorbStateObserver(effectStateTracker);
            callbackManager.removeEchoOutStateObserver(effectStateTracker);
            callbackManager.removeEchoStateObserver(effectStateTracker);
            callbackManager.removeReverbStateObserver(effectStateTracker);
            callbackManager.removeBeatGridStateObserver(effectStateTracker);
            callbackManager.removeEqualizerObserver(effectStateTracker);
            callbackManager.removeFlangerStateObserver(effectStateTracker);
            callbackManager.removeBlissStateObserver(effectStateTracker);
            callbackManager.removeResonatorStateObserver(effectStateTracker);
            callbackManager.removePhaserStateObserver(effectStateTracker);
        }
    }

    /**
     * Binds an FX module, its deck and its option id (0 color, 1 EQ, 2 shape) to one option entry.
     */
    private class FxOptionClickListener implements OnClickListener {

        private FxModule fxPage;
        private int deckIndex;
        private int id;

        public FxOptionClickListener(FxModule pFxPage, int pDeckIndex, int pId) {
            fxPage = pFxPage;
            deckIndex = pDeckIndex;
            id = pId;
        }

        @Override
        public void onClick(View v) {
            onFxOptionSelected(v, fxPage, deckIndex, id);
        }
    }

    /**
     * When the feature flag is on and the module id is "ColorFx", the purchase popup is shown and
     * the pick is not recorded, while the page and highlight still switch below. Example: deck 0
     * on shape (2), tap color: the popup opens and color is shown. When the dialog closes,
     * restoreFxOption passes the recorded shape entry back here, and the highlight and page return
     * to shape.
     */
    private void onFxOptionSelected(View view, FxModule fxModule, int index, int id) {

        if (FeatureFlags.ENABLED && "ColorFx".equalsIgnoreCase(fxModule.getId())) {
            showResetDialog(index);
        } else {
            currentFxPages[index] = fxModule;
            currentFxLayouts[index] = (LinearLayout) view;
            optionLevels[index] = id;
        }

        // Views are compared by id, so tapping the entry that is already highlighted changes
        // nothing here.
        if (currentOptionLayouts[index].getId() != view.getId()) {

            fxPages[index].showPage(fxModule);

            LinearLayout currentOption = (LinearLayout) view;
            currentOption.getChildAt(0).getBackground().mutate()
                    .setColorFilter(deckColors[index], PorterDuff.Mode.SRC_ATOP);
            ((TextView) currentOption.getChildAt(1)).setTextColor(deckColors[index]);

            // Dims the previously highlighted entry with the inactive color.
            if (currentOptionLayouts[index] != null) {
                currentOptionLayouts[index].getChildAt(0).getBackground().mutate()
                        .setColorFilter(COLOR_INACTIVE, PorterDuff.Mode.SRC_ATOP);
                ((TextView) currentOptionLayouts[index].getChildAt(1)).setTextColor(COLOR_INACTIVE);
            }

            // Stored so that a later save and restore knows which entry to highlight.
            openedFxOption = id;
            currentOptionLayouts[index] = currentOption;
        }
    }

    /**
     * Tablet handler for a deck's option bar. Option 0 toggles the FX panel and any other id
     * toggles the EQ panel. selectedCount is the number of that deck's panels open, 0 to 2, and
     * decides where the spectrum slides.
     */
    private class OptionSelectionListener implements OptionBarTablet.OnOptionSelectionChangedListener {

        private int selectedCount = 0;

        @Override
        public void onSelectionChanged(int deckId, int optionId, boolean selected) {

            // The old open flags are passed to the slide methods, and the new selection is stored
            // after the slide has started.
            if (optionId == 0) {

                // The FX panel stays disabled while the deck has no loaded, fully analyzed track.
                if (!deckControllers[deckId].isComputationComplete() ||
                        !deckControllers[deckId].isLoaded()) {
                    fxOptionViews[deckId].disableFx();
                }
                slideFxOptions(fxOptionSlideAnimators[deckId], fxOptionViews[deckId],
                        eqOptionViews[deckId], fxOptionOpen[deckId], eqOptionOpen[deckId]);
                fxOptionOpen[deckId] = selected;
                selectedCount += (selected) ? 1 : -1;
            } else {
                slideEqOptions(eqOptionSlideAnimators[deckId], fxOptionSlideAnimators[deckId],
                        eqOptionViews[deckId], fxOptionViews[deckId], eqOptionOpen[deckId],
                        fxOptionOpen[deckId]);
                eqOptionOpen[deckId] = selected;
                selectedCount += (selected) ? 1 : -1;
            }
            // The spectrum shifts left by half of (spectrum width − panel width): an 800 px
            // spectrum with a 300 px panel ends at −250. Opening uses the width of the panel not
            // being toggled. Closing while the other panel stays open uses the width of the panel
            // just closed. When the count reaches 0 the spectrum returns to 0.
            if (selected) {
                if (optionId == 0) {
                    spectrumSlideAnimators[deckId].setFloatValues(-(
                            spectrumViews[deckId].getMeasuredWidth() -
                                    eqOptionViews[deckId].getMeasuredWidth()) / 2);
                } else {
                    spectrumSlideAnimators[deckId].setFloatValues(-(
                            spectrumViews[deckId].getMeasuredWidth() -
                                    fxOptionViews[deckId].getMeasuredWidth()) / 2);
                }
                spectrumSlideAnimators[deckId].start();
            } else if (selectedCount > 0) {
                if (optionId == 1) {
                    spectrumSlideAnimators[deckId].setFloatValues(-(
                            spectrumViews[deckId].getMeasuredWidth() -
                                    eqOptionViews[deckId].getMeasuredWidth()) / 2);
                } else {
                    spectrumSlideAnimators[deckId].setFloatValues(-(
                            spectrumViews[deckId].getMeasuredWidth() -
                                    fxOptionViews[deckId].getMeasuredWidth()) / 2);
                }
                spectrumSlideAnimators[deckId].start();
            } else if (selectedCount == 0) {
                spectrumSlideAnimators[deckId].setFloatValues(0);
                spectrumSlideAnimators[deckId].start();
            }
        }

        /**
         * Called when a new track is added, after resetDeck has closed both panels.
         */
        public void resetCount() {
            selectedCount = 0;
        }
    }

    /**
     * open and otherOpen are the states before the toggle. Translation 0 is the hidden position
     * next to the bar, and −width slides a panel into view. If EQ is open and FX is opening, FX
     * jumps to −eqW and slides to −eqW − fxW + margin, beside the EQ panel. For example, 300 px
     * panels and a 10 px margin give −300 to −590. Any closing FX goes to 0, and FX opening alone
     * goes to −fxW.
     */
    private void slideFxOptions(ObjectAnimator fxOptionSlider, RelativeLayout fxOptionView,
            LinearLayout eqOptionView, boolean open, boolean otherOpen) {
        // Cancelling first lets the new values start from wherever a previous slide stopped.
        if (fxOptionSlider.isRunning()) {
            fxOptionSlider.cancel();
        }
        if (otherOpen && !open) {
            fxOptionSlider.setFloatValues(-eqOptionView.getMeasuredWidth(),
                    -eqOptionView.getMeasuredWidth() - fxOptionView.getMeasuredWidth() +
                            resources.getDimensionPixelOffset(R.dimen.spectrum_options_margin));
        } else if (otherOpen) {
            fxOptionSlider.setFloatValues(0);
        } else if (open) {
            fxOptionSlider.setFloatValues(0);
        } else {
            fxOptionSlider.setFloatValues(-fxOptionView.getMeasuredWidth());
        }
        fxOptionSlider.start();
    }

    /**
     * open is the EQ state before the toggle and otherOpen the FX state. A closing EQ panel
     * returns to 0, and an open FX panel moves back to −fxW beside the bar. An opening EQ panel
     * slides to −eqW, and an open FX panel shifts further left to −eqW − fxW + margin so both fit.
     * The FX slide starts just before the EQ slide and both run together.
     */
    private void slideEqOptions(ObjectAnimator eqOptionSlider,
            ObjectAnimator fxOptionSlider, LinearLayout eqOptionView,
            RelativeLayout fxOptionView, boolean open, boolean otherOpen) {
        if (eqOptionSlider.isRunning()) {
            eqOptionSlider.cancel();
        }
        if (open) {
            eqOptionSlider.setFloatValues(0);
            if (otherOpen) {
                fxOptionSlider.setFloatValues(-fxOptionView.getMeasuredWidth());
                fxOptionSlider.start();
            }
        } else {
            eqOptionSlider.setFloatValues(-eqOptionView.getMeasuredWidth());
            if (otherOpen) {
                fxOptionSlider.setFloatValues(-eqOptionView.getMeasuredWidth() -
                        fxOptionView.getMeasuredWidth() +
                        resources.getDimensionPixelOffset(R.dimen.spectrum_options_margin));
                fxOptionSlider.start();
            }
        }
        eqOptionSlider.start();

    }

    /**
     * Maps openedFxOption to that option's layout for openedDeck. Values other than 0, 1 and 2
     * throw. It is used only when restoring smartphone state.
     */
    private LinearLayout getCurrentOption() {
        switch (openedFxOption) {
            case 0:
                return colorOptionLayouts[openedDeck];
            case 1:
                return eqOptionLayouts[openedDeck];
            case 2:
                return shapeOptionLayouts[openedDeck];
            default:
                throw new IllegalStateException("Unknow open option FX, 1 <= mOpenOptionFx <= 2");
        }
    }

    /**
     * After the default pass, some children are measured again with exact sizes.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        final int width = getMeasuredWidth();
        final int height = getMeasuredHeight();

        // Tablet: each panel gets half the height and a width of (W − barWidth + margin) / 2. With
        // W = 1200, a 100 px bar, a 10 px margin and H = 800, each panel is 555 × 400.
        if (isTablet) {

            final int heightSpec = MeasureSpec.makeMeasureSpec(height / 2, MeasureSpec.EXACTLY);
            final int widthSpec =
                    MeasureSpec.makeMeasureSpec((width - optionBarsTablet[0].getMeasuredWidth() +
                            resources.getDimensionPixelOffset(R.dimen.spectrum_options_margin)) / 2,
                            MeasureSpec.EXACTLY);
            final int fxHeightSpec = MeasureSpec.makeMeasureSpec(height / 2, MeasureSpec.EXACTLY);
            final int fxWidthSpec =
                    MeasureSpec.makeMeasureSpec((width - optionBarsTablet[0].getMeasuredWidth() +
                            resources.getDimensionPixelOffset(R.dimen.spectrum_options_margin)) / 2,
                            MeasureSpec.EXACTLY);
            fxOptionViews[0].measure(fxWidthSpec, fxHeightSpec);
            eqOptionViews[0].measure(widthSpec, heightSpec);
            fxOptionViews[1].measure(fxWidthSpec, fxHeightSpec);
            eqOptionViews[1].measure(widthSpec, heightSpec);
        } else {
            // Smartphone: headers keep their own measured height at the parent's width spec. Both
            // FX pages get the width left beside the option bar and the height left under one
            // header, for example H = 1000 with a 120 px header gives 880 px pages.
            int newHeightSpec =
                    MeasureSpec.makeMeasureSpec(headerContainers[0].getMeasuredHeight(),
                            MeasureSpec.EXACTLY);
            headerContainers[0].measure(widthMeasureSpec, newHeightSpec);
            headerContainers[1].measure(widthMeasureSpec, newHeightSpec);

            int newWidthSpec =
                    MeasureSpec.makeMeasureSpec(width - optionBarSmartphone.getMeasuredWidth(),
                            MeasureSpec.EXACTLY);
            newHeightSpec =
                    MeasureSpec.makeMeasureSpec(height - headerContainers[0].getMeasuredHeight(),
                            MeasureSpec.EXACTLY);
            fxPages[0].measure(newWidthSpec, newHeightSpec);
            fxPages[1].measure(newWidthSpec, newHeightSpec);
        }
    }

    /**
     * Children placed here overwrite the positions FrameLayout gave them in super.onLayout.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Tablet panels start at x = W − barWidth and extend to the right past the view edge, deck
        // A's at the top and deck B's at the bottom. The negative X slides bring them into view.
        if (isTablet) {
            fxOptionViews[0].layout(getMeasuredWidth() - optionBarsTablet[0].getMeasuredWidth(), 0,
                    getMeasuredWidth() + fxOptionViews[0].getMeasuredWidth() -
                            optionBarsTablet[0]
                                    .getMeasuredWidth(), fxOptionViews[0].getMeasuredHeight());
            eqOptionViews[0].layout(getMeasuredWidth() - optionBarsTablet[0].getMeasuredWidth(), 0,
                    getMeasuredWidth() + eqOptionViews[0].getMeasuredWidth() -
                            optionBarsTablet[0].getMeasuredWidth(), eqOptionViews[0].getMeasuredHeight());
            fxOptionViews[1].layout(getMeasuredWidth() - optionBarsTablet[0].getMeasuredWidth(),
                    getMeasuredHeight() - fxOptionViews[1].getMeasuredHeight(),
                    getMeasuredWidth() + fxOptionViews[0].getMeasuredWidth() -
                            optionBarsTablet[0].getMeasuredWidth(), getMeasuredHeight());
            eqOptionViews[1].layout(getMeasuredWidth() - optionBarsTablet[0].getMeasuredWidth(),
                    getMeasuredHeight() - eqOptionViews[1].getMeasuredHeight(),
                    getMeasuredWidth() + eqOptionViews[0].getMeasuredWidth() - optionBarsTablet[0].getMeasuredWidth(), getMeasuredHeight());
        } else {
            // Smartphone pages are placed off-screen beside their headers. With H = 1000, a 120 px
            // header and an 880 px page, deck A's page spans −760..120 and deck B's spans
            // 880..1760. onOptionSelected's translation of +880 or −880 brings them to 120..1000
            // and 0..880.
            fxPages[0].layout(0, headerContainers[0].getMeasuredHeight() - fxPages[0]
                    .getMeasuredHeight(), fxPages[0].getMeasuredWidth(),
                    headerContainers[0].getMeasuredHeight());
            fxPages[1].layout(0, getMeasuredHeight() - headerContainers[1].getMeasuredHeight(),
                    fxPages[0].getMeasuredWidth(), getMeasuredHeight() -
                            headerContainers[1].getMeasuredHeight() + fxPages[1].getMeasuredHeight());
            headerContainers[0].layout(0, 0, headerContainers[0].getMeasuredWidth(),
                    headerContainers[0].getMeasuredHeight());
            headerContainers[1].layout(0, getMeasuredHeight() - headerContainers[1].getMeasuredHeight(),
                    headerContainers[1].getMeasuredWidth(), getMeasuredHeight());
        }
    }

    /**
     * Accepts only the Bundle built by onSaveInstanceState, and the keys must match the ones
     * written there. Any other Parcelable restores the parent with EMPTY_STATE and skips
     * everything else.
     */
    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            super.onRestoreInstanceState(bundle.getParcelable("Bundle.Keys.SAVED_INSTANCE"));
            // Missing visibilities default to GONE, which shows the placeholder image instead of
            // the spectrum.
            int spectrumVisibilityA = bundle.getInt("Bundle.Keys.SPECTRUM_VISIBILITY_DECK_A", GONE);
            int spectrumVisibilityB = bundle.getInt("Bundle.Keys.SPECTRUM_VISIBILITY_DECK_B", GONE);
            spectrumViews[0].setVisibility(spectrumVisibilityA);
            defaultDeckImages[0].setVisibility(spectrumVisibilityA == VISIBLE ? GONE : VISIBLE);
            spectrumViews[1].setVisibility(spectrumVisibilityB);
            defaultDeckImages[1].setVisibility(spectrumVisibilityB == VISIBLE ? GONE : VISIBLE);
            int optionVisibilityA =
                    bundle.getInt("Bundle.Keys.SPECTRUM_OPTION_VISIBILITY_DECK_A", GONE);
            int optionVisibilityB =
                    bundle.getInt("Bundle.Keys.SPECTRUM_OPTION_VISIBILITY_DECK_B", GONE);
            spectrumOptionsViews[0].setVisibility(optionVisibilityA);
            spectrumOptionsViews[1].setVisibility(optionVisibilityB);
            // These arrays replace the ones allocated in init, so later effect counts and
            // extraction checks use the saved values.
            activeEffectCounts = bundle.getIntArray("Bundle.Keys.NUMBER_FX_ACTIVE");
            allDataExtracted = bundle.getBooleanArray("Bundle.Keys.ALL_DATA_EXTRACTED");
            // Only the opened deck's FX page is shown again; the other deck keeps the page init
            // gave it. An id other than the three that getFxPage knows throws.
            if (!isTablet) {
                openedFxOption = bundle.getInt("Bundle.Keys.ID_OPTION_FX");
                openedDeck = bundle.getInt("Bundle.Keys.OPENED_DECK");
                isSpectrumsOnPause = bundle.getBoolean("Bundle.Keys.IS_SPECTRUMS_ON_PAUSE");
                String[] pageIds = {bundle.getString("Bundle.Keys.CURRENT_PAGE_ID_DECK_A"),
                        bundle.getString("Bundle.Keys.CURRENT_PAGE_ID_DECK_B")};
                fxPages[openedDeck].showPage(getFxPage(openedDeck, pageIds[openedDeck]));
                spectrumsView.setTranslationY(bundle.getFloat("Bundle.Keys.SPECTRUM_TRANSLATION"));
                fxOptionsLayouts[0].setTranslationY(
                        bundle.getFloat("Bundle.Keys.OPTIONS_FX_TRANSLATION_DECK_A"));
                fxOptionsLayouts[0].setVisibility(
                        bundle.getInt("Bundle.Keys.OPTIONS_FX_VISIBILITY_DECK_A"));
                fxOptionsLayouts[1].setTranslationY(
                        bundle.getFloat("Bundle.Keys.OPTIONS_FX_TRANSLATION_DECK_B"));
                fxOptionsLayouts[1].setVisibility(
                        bundle.getInt("Bundle.Keys.OPTIONS_FX_VISIBILITY_DECK_B"));
                musicCoverImages[0].setTranslationY(bundle.getFloat("Bundle.Keys.MUSIC_COVER_DECK_A"));
                musicCoverImages[1].setTranslationY(bundle.getFloat("Bundle.Keys.MUSIC_COVER_DECK_B"));
                addMusicImages[0].setTranslationY(bundle.getFloat("Bundle.Keys.ADD_MUSIC_DECK_A"));
                addMusicImages[1].setTranslationY(bundle.getFloat("Bundle.Keys.ADD_MUSIC_DECK_B"));
                // The highlight is rebuilt from openedFxOption, and refreshOptionColors then tints
                // all three of that deck's entries.
                currentOptionLayouts[openedDeck] = getCurrentOption();
                refreshOptionColors();
            }
        } else {
            // Falls back to the parent's empty state.
            super.onRestoreInstanceState(BaseSavedState.EMPTY_STATE);
        }
    }

    /**
     * The parent's state is nested under its own key so that onRestoreInstanceState can hand it
     * back to super.
     */
    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        Bundle bundle = new Bundle();
        bundle.putParcelable("Bundle.Keys.SAVED_INSTANCE", superState);
        bundle.putInt("Bundle.Keys.SPECTRUM_VISIBILITY_DECK_A", spectrumViews[0].getVisibility());
        bundle.putInt("Bundle.Keys.SPECTRUM_VISIBILITY_DECK_B", spectrumViews[1].getVisibility());
        bundle.putInt("Bundle.Keys.SPECTRUM_OPTION_VISIBILITY_DECK_A",
                spectrumOptionsViews[0].getVisibility());
        bundle.putInt("Bundle.Keys.SPECTRUM_OPTION_VISIBILITY_DECK_B",
                spectrumOptionsViews[1].getVisibility());
        bundle.putIntArray("Bundle.Keys.NUMBER_FX_ACTIVE", activeEffectCounts);
        bundle.putBooleanArray("Bundle.Keys.ALL_DATA_EXTRACTED", allDataExtracted);
        // The translations and page ids exist only in the smartphone layout. The opened deck comes
        // from the option bar rather than the openedDeck field.
        if (!isTablet) {
            bundle.putFloat("Bundle.Keys.SPECTRUM_TRANSLATION", spectrumsView.getTranslationY());
            bundle.putFloat("Bundle.Keys.OPTIONS_FX_TRANSLATION_DECK_A",
                    fxOptionsLayouts[0].getTranslationY());
            bundle.putFloat("Bundle.Keys.OPTIONS_FX_TRANSLATION_DECK_B",
                    fxOptionsLayouts[1].getTranslationY());
            bundle.putInt("Bundle.Keys.OPTIONS_FX_VISIBILITY_DECK_A",
                    fxOptionsLayouts[0].getVisibility());
            bundle.putInt("Bundle.Keys.OPTIONS_FX_VISIBILITY_DECK_B",
                    fxOptionsLayouts[1].getVisibility());
            // The cast assumes every page shown in a ContainerFxPage is an FxModule, which holds
            // for the four modules built in init.
            bundle.putString("Bundle.Keys.CURRENT_PAGE_ID_DECK_A",
                    ((FxModule) fxPages[0].getCurrentPage()).getId());
            bundle.putString("Bundle.Keys.CURRENT_PAGE_ID_DECK_B",
                    ((FxModule) fxPages[1].getCurrentPage()).getId());
            bundle.putInt("Bundle.Keys.ID_OPTION_FX", openedFxOption);
            bundle.putInt("Bundle.Keys.OPENED_DECK", optionBarSmartphone.getOpenedDeck());
            bundle.putFloat("Bundle.Keys.MUSIC_COVER_DECK_A", musicCoverImages[0].getTranslationY());
            bundle.putFloat("Bundle.Keys.MUSIC_COVER_DECK_B", musicCoverImages[1].getTranslationY());
            bundle.putFloat("Bundle.Keys.ADD_MUSIC_DECK_A", addMusicImages[0].getTranslationY());
            bundle.putFloat("Bundle.Keys.ADD_MUSIC_DECK_B", addMusicImages[1].getTranslationY());
            bundle.putBoolean("Bundle.Keys.IS_SPECTRUMS_ON_PAUSE", isSpectrumsOnPause);
        }
        return bundle;
    }

    /**
     * Colors the FX options of the opened deck: the opened option gets the deck color, the others
     * the inactive color.
     */
    private void refreshOptionColors() {
        // Each block compares openedFxOption with its own id (0 color, 1 EQ, 2 shape). A value
        // from 0 to 2 colors exactly one entry with the deck color, and any other value leaves all
        // three inactive.
        int colorOptionColor;
        if (openedFxOption == 0) {
            colorOptionColor = deckColors[openedDeck];
        } else {
            colorOptionColor = COLOR_INACTIVE;
        }
        colorOptionLayouts[openedDeck].getChildAt(0).getBackground().mutate()
                .setColorFilter(colorOptionColor, PorterDuff.Mode.SRC_ATOP);
        ((TextView) colorOptionLayouts[openedDeck].getChildAt(1)).setTextColor(colorOptionColor);

        int eqOptionColor;
        if (openedFxOption == 1) {
            eqOptionColor = deckColors[openedDeck];
        } else {
            eqOptionColor = COLOR_INACTIVE;
        }
        eqOptionLayouts[openedDeck].getChildAt(0).getBackground().mutate()
                .setColorFilter(eqOptionColor, PorterDuff.Mode.SRC_ATOP);
        ((TextView) eqOptionLayouts[openedDeck].getChildAt(1)).setTextColor(eqOptionColor);

        int shapeOptionColor;
        if (openedFxOption == 2) {
            shapeOptionColor = deckColors[openedDeck];
        } else {
            shapeOptionColor = COLOR_INACTIVE;
        }
        shapeOptionLayouts[openedDeck].getChildAt(0).getBackground().mutate()
                .setColorFilter(shapeOptionColor, PorterDuff.Mode.SRC_ATOP);
        ((TextView) shapeOptionLayouts[openedDeck].getChildAt(1)).setTextColor(shapeOptionColor);
    }

    /**
     * Sets linear timing and the given duration. It is used for the 150 ms alpha fades.
     */
    private void initAnimator(ObjectAnimator objectAnimator, int duration) {
        objectAnimator.setInterpolator(new LinearInterpolator());
        objectAnimator.setDuration(duration);
    }

    /**
     * Disable deck controls.
     *
     * @param deckId deck id
     */
    @SuppressLint("NewApi")
    private void disableDeckControls(int deckId) {
        // Both controls stop taking taps. Their icons and texts turn grey, and the freeze
        // background returns to the default selector, which drops the frozen background set by
        // FreezeClickListener.
        freezeOptionLayouts[deckId].setClickable(false);
        editBpmLayouts[deckId].setClickable(false);
        ((ImageView) freezeOptionLayouts[deckId].getChildAt(0))
                .setImageResource(R.drawable.pro_freeze_icon_inactive);
        ((TextView) freezeOptionLayouts[deckId].getChildAt(1))
                .setTextColor(resources.getColor(R.color.spectrum_option_disabled));
        // Same API 16 split as in onComputationComplete.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            freezeOptionLayouts[deckId]
                    .setBackgroundDrawable(
                            resources.getDrawable(R.drawable.spectrum_options_selector));
        } else {
            freezeOptionLayouts[deckId]
                    .setBackground(resources.getDrawable(R.drawable.spectrum_options_selector));
        }

        ((ImageView) editBpmLayouts[deckId].getChildAt(0))
                .setImageResource(R.drawable.pro_beatlist_icon_inactive);
        ((TextView) editBpmLayouts[deckId].getChildAt(1))
                .setTextColor(resources.getColor(R.color.spectrum_option_disabled));
    }

    /**
     * Toggles the deck's spectrum between mode 1 and mode 2. From mode 1 it switches to 2, shows
     * the active freeze look and fades PQ and edit-BPM out while making them untappable. From any
     * other mode it switches to 1, restores the deck-colored look and fades both back in as
     * tappable.
     */
    private class FreezeClickListener implements OnClickListener {

        private int deckId;

        public FreezeClickListener(int deckId) {
            this.deckId = deckId;
        }

        @SuppressLint("NewApi")
        @Override
        public void onClick(View view) {
            // Only mode 1 takes this branch. Every other mode, not just 2, goes to the else
            // branch.
            if (spectrumViews[deckId].getMode() == 1) {
                spectrumViews[deckId].setMode(2);
                ((ImageView) freezeOptionLayouts[deckId].getChildAt(0))
                        .setImageResource(R.drawable.pro_freeze_icon_active);
                if (Build.VERSION.SDK_INT < 16) {
                    freezeOptionLayouts[deckId].setBackgroundDrawable(
                            freezeSelectedDrawables[deckId]);
                } else {
                    freezeOptionLayouts[deckId].setBackground(
                            freezeSelectedDrawables[deckId]);
                }
                ((TextView) freezeOptionLayouts[deckId].getChildAt(1))
                        .setTextColor(resources.getColor(R.color.renvoza_black));
                // A running fade is cancelled so the new fade starts from the current alpha. The
                // single value set below is the end alpha.
                if (pqOptionAnimators[deckId].isRunning()) {
                    pqOptionAnimators[deckId].cancel();
                    editBpmAnimators[deckId].cancel();
                }
                pqOptionAnimators[deckId].setFloatValues(0f);
                pqOptionAnimators[deckId].start();
                pqOptionLayouts[deckId].setClickable(false);
                editBpmAnimators[deckId].setFloatValues(0f);
                editBpmAnimators[deckId].start();
                editBpmLayouts[deckId].setClickable(false);
            } else {
                spectrumViews[deckId].setMode(1);
                ((TextView) freezeOptionLayouts[deckId].getChildAt(1)).setTextColor(deckColors[deckId]);
                if (deckId == 0) {
                    ((ImageView) freezeOptionLayouts[deckId].getChildAt(0))
                            .setImageResource(R.drawable.pro_freeze_icon_a);
                } else {
                    ((ImageView) freezeOptionLayouts[deckId].getChildAt(0))
                            .setImageResource(R.drawable.pro_freeze_icon_b);
                }
                if (Build.VERSION.SDK_INT < 16) {
                    freezeOptionLayouts[deckId].setBackgroundDrawable(resources
                            .getDrawable(R.drawable.spectrum_options_selector));
                } else {
                    freezeOptionLayouts[deckId].setBackground(resources
                            .getDrawable(R.drawable.spectrum_options_selector));
                }
                if (pqOptionAnimators[deckId].isRunning()) {
                    pqOptionAnimators[deckId].cancel();
                    editBpmAnimators[deckId].cancel();
                }
                pqOptionAnimators[deckId].setFloatValues(1f);
                pqOptionAnimators[deckId].start();
                pqOptionLayouts[deckId].setClickable(true);
                editBpmAnimators[deckId].setFloatValues(1f);
                editBpmAnimators[deckId].start();
                editBpmLayouts[deckId].setClickable(true);
            }
        }
    }

    /**
     * 998 is the dialog id that showResetDialog passes. The recorded option is reselected before
     * the market opens on its "fx" section.
     */
    @Override
    public void onPositiveClick(int id, Bundle parameters) {
        if (id == 998) {
            restoreFxOption(parameters);
            NavigationHelper.openExpertMarket(getContext(), "fx");
        }
    }

    @Override
    public void onNeutralClick(int id, Bundle parameters) {
        // Nothing to do
    }

    /**
     * Declining also returns the deck to its recorded option, so the page does not stay on the
     * color page.
     */
    @Override
    public void onNegativeClick(int id, Bundle parameters) {
        if (id == 998) {
            restoreFxOption(parameters);
        }
    }

    /**
     * The deck comes from the dialog parameters and defaults to 0 when they or the key are
     * missing. currentFxPages is null on tablets, so nothing happens there. The recorded entry is
     * never ColorFx, so onFxOptionSelected takes its recording branch and moves the highlight
     * back.
     */
    private void restoreFxOption(Bundle parameters) {
        int deckIndex = 0;
        if (parameters != null && parameters.containsKey("ConfirmatioDialog.Key.Deck")) {
            deckIndex = parameters.getInt("ConfirmatioDialog.Key.Deck");
        }
        if (currentFxPages != null) {
            onFxOptionSelected(currentFxLayouts[deckIndex], currentFxPages[deckIndex], deckIndex,
                    optionLevels[deckIndex]);
        }
    }

    /**
     * Enables edit-BPM with the deck's icon and color. Freeze is enabled separately in
     * onComputationComplete.
     */
    private void enableDeckControls(int deckId) {
        editBpmLayouts[deckId].setClickable(true);
        if (deckId == 0) {
            ((ImageView) editBpmLayouts[deckId].getChildAt(0))
                    .setImageResource(R.drawable.pro_beatlist_icon_a);
            ((TextView) editBpmLayouts[deckId].getChildAt(1))
                    .setTextColor(resources.getColor(R.color.renvoza_orange));
        } else {
            ((ImageView) editBpmLayouts[deckId].getChildAt(0))
                    .setImageResource(R.drawable.pro_beatlist_icon_b);
            ((TextView) editBpmLayouts[deckId].getChildAt(1))
                    .setTextColor(resources.getColor(R.color.renvoza_white));
        }
    }

    /**
     * Shows the reset tutorial on the deck's tablet option bar once per install, keyed by
     * "pref_key_tuto_reset". It is only called from the tablet path of updateEffectState. A
     * context other than an Activity throws.
     */
    private void showResetTutorial(final int deckId) {

        Context context = getContext();
        if (!(context instanceof Activity)) {
            throw new IllegalStateException("Context must be an Activity");
        }

        Activity activity = (Activity) context;

        // Guard on the preference key, so the tutorial is skipped once it has been played.
        if (!TutorialView.wasPlayedWithKey(activity, true,
                "pref_key_tuto_reset")) {

            TouchableView touchableView = new TouchableView(optionBarsTablet[deckId]);

            TutorialView.TutorialBuilder tutorialBuilder =
                    new TutorialView.TutorialBuilder(activity);
            tutorialBuilder.setTarget(touchableView,
                    resources.getString(R.string.tuto_single_reset), 0,
                    4);
            tutorialBuilder.setCustomPrefKey("pref_key_tuto_reset");
            tutorialBuilder.setDrawCircles(false);
            tutorialBuilder.setNoNumber(true);
            tutorialBuilder.setTimer(6000);
            tutorialBuilder.setCloseTutoClickOnView(true);
            tutorialBuilder.setSavePreference(true);
            tutorialBuilder.setSimpleMode(true);
            tutorialBuilder.setTouchNotBlocked(true);

            // The returned view is kept so that tutorialCloseListener can compare against it, and
            // the key is marked played as soon as the tutorial is shown.
            tutorialView = tutorialBuilder.showIfNeeded(activity,
                    "pref_key_tuto_reset", false);
            tutorialView.setCloseTutoListener(tutorialCloseListener);
            TutorialView.setPlayed(activity, "pref_key_tuto_reset");
        }
    }

    /**
     * Dismisses a closing tutorial only when it is the one this view stored.
     */
    private TutorialView.CloseListener tutorialCloseListener = new TutorialView.CloseListener() {
        @Override
        public void onCloseTuto(TutorialView tutorial, boolean pleaseChange) {
            if (tutorialView == tutorial) {
                tutorialView.dismiss(false);
            }
        }
    };

    /**
     * Flips rendering at the start of every center container animation. An open followed by a
     * close therefore pauses and then resumes both spectrums. The flag is saved in instance state
     * so the alternation carries over when the view is recreated.
     */
    private Animator.AnimatorListener spectrumAnimatorListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {
            // Toggles the spectrums rendering at each center container animation
            if (isSpectrumsOnPause) {
                spectrumViews[0].onResume();
                spectrumViews[1].onResume();
            } else {
                spectrumViews[0].onPause();
                spectrumViews[1].onPause();
            }
            isSpectrumsOnPause = !isSpectrumsOnPause;
        }

        @Override
        public void onAnimationEnd(Animator animation) {

        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    };

    /**
     * Applies the visibility chosen before the animation once it ends. Android also calls
     * onAnimationEnd after a cancel, so a cancelled slide still ends with that visibility.
     */
    @SuppressLint("WrongConstant")
    private class VisibilityAnimatorListener implements Animator.AnimatorListener {
        private View target;
        private int endVisibility;

        public VisibilityAnimatorListener(View target) {
            this.target = target;
        }

        public void setEndVisibility(int visibility) {
            endVisibility = visibility;
        }

        @Override
        public void onAnimationStart(Animator animation) {

        }

        @Override
        public void onAnimationEnd(Animator animation) {
            target.setVisibility(endVisibility);
        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    }

    /**
     * Only smartphone headers show the track time. On tablets the update is dropped.
     */
    private SSCurrentTimeOnTrackListener currentTimeListener =
            new SSCurrentTimeOnTrackListener() {
                @Override
                public void onTimeChangedOnTrack(int deckId, int[] timeArray) {
                    if (!isTablet) {
                        headerContainers[deckId].setMenuItems(timeArray);
                    }
                }
            };

    /**
     * A tablet reset hides the reset control, shows zero active effects and returns every effect
     * of the deck to neutral.
     */
    private OptionBarTablet.OnResetClickListener resetListener =
            new OptionBarTablet.OnResetClickListener() {
                @Override
                public void onReset(int deckId) {
                    optionBarsTablet[deckId].hideResetHeight();
                    optionBarsTablet[deckId].setNumberActiveEffects(0);
                    resetDeckEffects(deckId);
                }
            };

    /**
     * Returns a deck's layout to its closed position when a new track is added to it.
     */
    private void resetDeck(int deckId) {
        // Cleared so edit-BPM waits for the new track's extraction.
        allDataExtracted[deckId] = false;
        // Tablet: both panels go back to their hidden translation with their open flags cleared,
        // the spectrum recenters, and both bar options are deselected.
        if (isTablet) {
            fxOptionViews[deckId].setTranslationX(0);
            eqOptionViews[deckId].setTranslationX(0);
            fxOptionOpen[deckId] = false;
            eqOptionOpen[deckId] = false;

            spectrumViews[deckId].setTranslationX(0);
            optionBarsTablet[deckId].setOptionState(0, false);
            optionBarsTablet[deckId].setOptionState(1, false);
        } else {
            // Smartphone: every view that onOptionSelected or setCenterContainerTranslationY moved
            // goes back to 0, including the other deck's views, which were pushed aside.
            int otherIndex = (deckId == 0) ? 1 : 0;

            optionBarSmartphone.resetDeck(deckId);
            optionBarSmartphone.setTranslationY(0);
            fxOptionsLayouts[deckId].setTranslationY(0);
            headerContainers[deckId].closeMenu();
            fxPages[deckId].setTranslationY(0);
            spectrumsView.setTranslationY(0);
            optionsView.setTranslationY(0);
            optionBarContainer.setTranslationY(0);
            menuPages[otherIndex].setTranslationY(0);
            opaqueViews[otherIndex].setTranslationY(0);
            musicCoverImages[otherIndex].setTranslationY(0);
            addMusicImages[otherIndex].setTranslationY(0);
            openMenuButtons[otherIndex].setTranslationY(0);
        }
    }

    /**
     * Zeroes the count first, then sends each effect to its neutral value. The EQ gains go to 0.5,
     * the value EffectStateTracker treats as inactive.
     */
    private void resetDeckEffects(int deckIndex) {
        activeEffectCounts[deckIndex] = 0;
        // If the controller reports these changes to the observers, the tracker's decrements stay
        // at zero because of the clamp in updateEffectState.
        deckControllers[deckIndex].setEqLowGain(0.5f);
        deckControllers[deckIndex].setEqMedGain(0.5f);
        deckControllers[deckIndex].setEqHighGain(0.5f);
        deckControllers[deckIndex].setAbsorbActive(false);
        deckControllers[deckIndex].setReverbActive(false);
        deckControllers[deckIndex].setEchoActive(false);
        deckControllers[deckIndex].setEchoOutActive(false);
        deckControllers[deckIndex].setBeatGridActive(false);
        deckControllers[deckIndex].setFlangerActive(false);
        deckControllers[deckIndex].setBlissActive(false);
        deckControllers[deckIndex].setResonatorActive(false);
        deckControllers[deckIndex].setPhaserActive(false);
    }

    /**
     * Maps the page ids stored in the Bundle back to this deck's modules. Any other id throws.
     */
    private FxModule getFxPage(int deckIndex, String id) {
        switch (id) {
            case "ColorFx":
                return colorFxPages[deckIndex];
            case "EQPage":
                return eqPages[deckIndex];
            case "RollFltFx":
                return rollFltPages[deckIndex];
            default:
                throw new IllegalStateException("Unknow FX page");
        }
    }

    /**
     * The theme-aware overload exists from API 21 and is called with a null theme. Older versions
     * use the one-argument form.
     */
    @SuppressLint("NewApi")
    private Drawable getDrawableCompat(Resources res, int resId) {
        Drawable result;
        if (Build.VERSION.SDK_INT >= 21) {
            result = res.getDrawable(resId, null);
        } else {
            //noinspection deprecation
            result = res.getDrawable(resId);
        }
        return result;
    }

    /**
     * Shows the purchase popup with dialog id 998 and this view as its callback. The deck index
     * travels under the key that restoreFxOption reads.
     */
    private void showResetDialog(int deckIndex) {
        final Bundle parameters = new Bundle();
        parameters.putInt("ConfirmatioDialog.Key.Deck", deckIndex);

        // The cast requires the context to be an AppCompatActivity.
        NavigationHelper.showPurchasePopup(getContext(),
                ((androidx.appcompat.app.AppCompatActivity) getContext()).getSupportFragmentManager(),
                998, "fx", this, parameters);
    }

    /**
     * Records the active state of each effect for each deck and updates the number of active
     * effects.
     */
    private class EffectStateTracker
            implements SSEqualizerObserver, SSAbsorbObserver.State, SSBeatGridObserver,
            SSFlangerObserver, SSBlissObserver, SSResonatorObserver, SSPhaserObserver,
            SSEchoObserver.State, SSEchoOutObserver.State, SSReverbObserver.State,
            SSBeatGridObserver.State, SSFlangerObserver.State, SSBlissObserver.State,
            SSResonatorObserver.State, SSPhaserObserver.State {

        /**
         * Two decks × 12 effect slots: 0–2 EQ low/med/high, 3 absorb, 4 echo, 5 echo out, 6
         * reverb, 7 beat grid, 8 flanger, 9 bliss, 10 resonator, 11 phaser.
         */
        private boolean[][] activeStates;

        private EffectStateTracker() {
            activeStates = new boolean[2][12];
        }

        @Override
        public void onAbsorbAutoSequenceActiveChanged(boolean active,
                SSDeckController ssDeckController) {

        }

        @Override
        public void onAbsorbActiveChanged(boolean active, SSDeckController ssDeckController) {
            // Absorb changes are not counted while the deck reports roll as active.
            if (!ssDeckController.isRollActive()) {
                updateEffectState(ssDeckController.getDeckId(), active, 3);
            }
        }

        @Override
        public void onBeatGridStatusDidChanged(boolean active, SSDeckController ssDeckController) {
            updateEffectState(ssDeckController.getDeckId(), active, 7);
        }

        @Override
        public void onBlissActiveChanged(boolean active, SSDeckController ssDeckController) {
            updateEffectState(ssDeckController.getDeckId(), active, 9);
        }

        @Override
        public void onEchoActiveChanged(boolean active, SSDeckController ssDeckController) {
            updateEffectState(ssDeckController.getDeckId(), active, 4);
        }

        @Override
        public void onEchoOutActiveChanged(boolean active, SSDeckController ssDeckController) {
            updateEffectState(ssDeckController.getDeckId(), active, 5);
        }

        /**
         * A gain counts as active when it is not exactly 0.5. For example, 0.5 is inactive and
         * 0.51 is active.
         */
        @Override
        public void onEqHighGainChanged(float value, float position, SSDeckController ssDeckController) {
            updateEffectState(ssDeckController.getDeckId(), value != 0.5f, 2);
        }

        @Override
        public void onEqLowGainChanged(float value, float position, SSDeckController ssDeckController) {
            updateEffectState(ssDeckController.getDeckId(), value != 0.5f, 0);
        }

        @Override
        public void onEqMedGainChanged(float value, float position, SSDeckController ssDeckController) {
            updateEffectState(ssDeckController.getDeckId(), value != 0.5f, 1);
        }

        @Override
        public void onFlangerActiveChanged(boolean active, SSDeckController ssDeckController) {
            updateEffectState(ssDeckController.getDeckId(), active, 8);
        }

        @Override
        public void onPhaserActiveChanged(boolean active, SSDeckController ssDeckController) {
            updateEffectState(ssDeckController.getDeckId(), active, 11);
        }

        @Override
        public void onResonatorActiveChanged(boolean active, SSDeckController ssDeckController) {
            updateEffectState(ssDeckController.getDeckId(), active, 10);
        }

        @Override
        public void onReverbActiveChanged(boolean active, SSDeckController ssDeckController) {
            updateEffectState(ssDeckController.getDeckId(), active, 6);
        }

        /**
         * Records one effect's state for one deck and keeps the deck's count in step.
         */
        private void updateEffectState(final int deckIndex, final boolean active,
                int effectIndex) {

            final int index = effectIndex;

            // post queues the update on the view's message queue, so count changes and UI calls
            // run on the main thread in arrival order.
            post(new Runnable() {
                @Override
                public void run() {
                    // A repeated report of an unchanged state is ignored, so the count changes
                    // only on real transitions.
                    if (activeStates[deckIndex][index] != active) {
                        activeStates[deckIndex][index] = active;
                        activeEffectCounts[deckIndex] += (active) ? 1 : -1;
                        // resetDeckEffects zeroes the count but keeps activeStates. Later reports
                        // of those effects turning off would otherwise push the count below zero.
                        if (activeEffectCounts[deckIndex] < 0) {
                            activeEffectCounts[deckIndex] = 0;
                        }

                        // Only the transitions matter. The first active effect (count becomes 1
                        // while activating) shows the reset UI, and the last one switching off
                        // (count 0) hides it. For example, EQ low at 0.7 gives 1 and shows it,
                        // echo on gives 2, echo off gives 1, and EQ low back at 0.5 gives 0 and
                        // hides it.
                        if (isTablet) {
                            if (activeEffectCounts[deckIndex] == 1 && active) {
                                optionBarsTablet[deckIndex]
                                        .setNumberActiveEffects(activeEffectCounts[deckIndex]);
                                optionBarsTablet[deckIndex].showResetHeight();
                                showResetTutorial(deckIndex);
                            } else if (activeEffectCounts[deckIndex] == 0) {
                                optionBarsTablet[deckIndex]
                                        .setNumberActiveEffects(activeEffectCounts[deckIndex]);
                                optionBarsTablet[deckIndex].hideResetHeight();
                            }
                        } else {
                            // On smartphones the same transitions open and close the deck's
                            // options in the option bar container.
                            if (activeEffectCounts[deckIndex] == 1 && active) {
                                optionBarContainer.openDeckOptions(deckIndex);
                            } else if (activeEffectCounts[deckIndex] == 0) {
                                optionBarContainer.closeDeckOptions(deckIndex);
                            }
                        }
                    }
                }
            });
        }
    }
}
