/*
 * Builds a deck's pitch control in the header: a loading spinner until track analysis completes,
 * then a lock toggle, a pitch-bend button, a horizontal slider and a pitch-difference label.
 * Slider positions from 0 to 1 map linearly to pitch ratios in 1 ± pitchInterval through
 * sliderToPitch and pitchToSlider, with the interval read from shared preferences. Pitch, analysis
 * and sync callbacks from the deck controller are handed to the UI thread as runnables that take
 * this view. Listeners are also built with this view and share its package-private fields, such as
 * the slider, the pressed flags and pitchScale. Observers and a local broadcast receiver are
 * registered while the view is attached and removed on detach.
 */
package com.renvoza.edjingexpert.ui.platine.mvc.pages.platines.header;

import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belberio.android.sdk.soundsystem.library.SSDeckController;
import com.belberio.android.sdk.soundsystem.library.SSDefaultDeckController;
import com.belberio.android.sdk.soundsystem.library.SSInterface;
import com.belberio.android.sdk.soundsystem.library.event.SSAnalyseObserver;
import com.belberio.android.sdk.soundsystem.library.event.SSContinuousSynchronisationObserver;
import com.belberio.android.sdk.soundsystem.library.event.SSPitchObserver;
import com.belberio.android.sdk.soundsystem.library.utils.SoundSystemPitchMode;
import com.belberio.apps.renvoza.expert.R;
import com.renvoza.edjingexpert.Styleable;
import com.renvoza.edjingexpert.ui.platine.customviews.CustomProgressBar;
import com.renvoza.edjingexpert.ui.platine.customviews.HorizontalSliderViewPro;
import com.renvoza.edjingexpert.ui.platine.customviews.PitchBendButton;

/**
 * Observes only the controller of its own deck, chosen by deckId.
 */
public class PitchMenuView extends RelativeLayout implements SSAnalyseObserver, SSContinuousSynchronisationObserver, SSPitchObserver {

    private static PitchMenuView instance = null;

    /**
     * Read from the first styled attribute, default 0. It selects the controller and also the deck
     * B theming when it is 1.
     */
    protected int deckId = 0;
    /**
     * Half-width of the pitch range around 1. With the default 0.3, the slider covers pitch 0.7 to
     * 1.3.
     */
    float pitchInterval;
    /**
     * Pitch and sync callbacks move the slider only while this is exactly 1. The shown code only
     * ever sets it to 1.
     */
    float pitchScale;
    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the view.
     */
    Handler handler = new Handler();
    PitchRunnable pitchRunnable = new PitchRunnable(this);
    HorizontalSliderViewPro pitchSlider;
    ImageView pitchToggleButton;
    boolean isSliderPressed = false;
    boolean isSelectorPressed = false;
    /**
     * The first controller for deckId, fixed in initialize. All observer registration in this view
     * goes through it.
     */
    SSDefaultDeckController deckController;
    /**
     * Half the slider's measured width, refreshed on each measure pass in which the slider is
     * found. A slider 200 px wide gives 100.
     */
    private int sliderCenter;
    private PitchBendButton pitchBendButton;
    private FrameLayout lockContainer;
    private View contentView;
    private LinearLayout loadingContainer;
    TextView diffPitchText;
    ObjectAnimator alphaAnimator;
    Drawable unlockedDrawable;
    Drawable lockedDrawable;
    boolean isSolaMode;
    int indicatorPadding;

    /**
     * Constructor.
     */
    public PitchMenuView(Context context) {
        super(context);
        this.initialize(context, null);
    }

    /**
     * Constructor.
     */
    public PitchMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initialize(context, attrs);
    }

    /**
     * Constructor.
     */
    public PitchMenuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.initialize(context, attrs);
    }

    /**
     * Constructor.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public PitchMenuView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.initialize(context, attrs);
    }

    /**
     * Initialize the view.
     *
     * @param context the context.
     * @param attrs   the attribute set.
     */
    protected void initialize(Context context, AttributeSet attrs) {
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, Styleable.PitchMenuView, 0, 0);

        try {
            deckId = a.getInt(0, 0);
        } finally {
            a.recycle();
        }

        // Falls back to 0.3 when the preference is unset.
        pitchInterval = PreferenceManager.getDefaultSharedPreferences(context).getFloat(context.getString(R.string.prefKeyManagePitchInterval), 0.3f);
        pitchScale = 1f;
        deckController = (SSDefaultDeckController) SSInterface.getInstance().getDeckControllersForId(deckId).get(0);
        deckController.addPitchObserver(this);
        deckController.addAnalyseObserver(this);
        deckController.addContinuousSynchronisationObserver(this);
        // The pitch controls are built only by showPitchMenu, on attach or after analysis
        // completes.
        showLoadingView();
    }

    public void showLoadingView() {

        if (contentView != null) {
            this.removeAllViews();
        }

        // With a root, inflate returns this view, so contentView is the view itself and
        // findViewById searches its current children.
        contentView = inflate(getContext(), R.layout.waiting_loading_menu, this);
        loadingContainer = (LinearLayout) contentView.findViewById(R.id.container);
        loadingContainer.setBackgroundColor(getResources().getColor(R.color.container_header_background));

        Resources r = contentView.getResources();

        int color;
        // Deck 0 gets an orange spinner; any other deck gets the deck B colour.
        if (deckId == 0) {
            color = r.getColor(R.color.application_orange_color);
        } else {
            color = r.getColor(R.color.deckb_white);
        }

        CustomProgressBar pb = (CustomProgressBar) contentView.findViewById(R.id.progress_bar_loading);
        pb.setColorAnimator(color);
        pb.startLoadingAnimation();
        this.invalidate();
    }

    /**
     * Show the pitch menu.
     */
    final void showPitchMenu() {

        // inflate adds to this view, so the loading children are cleared first.
        if (contentView != null) {
            this.removeAllViews();
        }

        contentView = inflate(getContext(), R.layout.platine_composant_menu_pitch, this);

        diffPitchText = (TextView) contentView.findViewById(R.id.diff_pitch);
        // A single target value makes the animator start from the label's current alpha and fade
        // it to 0 over 150 ms at a constant rate.
        alphaAnimator = ObjectAnimator.ofFloat(diffPitchText, "alpha", 0f);
        alphaAnimator.setInterpolator(new LinearInterpolator());
        alphaAnimator.setDuration(150);
        alphaAnimator.addListener(new DiffPitchAnimatorListener(this));

        indicatorPadding = contentView.getResources().getDimensionPixelOffset(R.dimen.paddingVignetteWithIndicator);

        pitchSlider = (HorizontalSliderViewPro) contentView.findViewById(R.id.pitchSliderView);
        // Seeds the slider from the deck's current pitch. For example, pitch 1.15 with interval
        // 0.3 gives (1.15 - 0.7) / 0.6 = 0.75.
        pitchSlider.setSliderValue(pitchToSlider(deckController.getPitch()), false);
        // Listeners receive this view. Deck 1 repeats the value-listener and selector setup below,
        // with index 1 for the value listener.
        pitchSlider.setOnSliderValueChangeListener(new SliderValueChangeListener(this, 0));
        pitchSlider.setOnSelectorPressedListener(new SelectorPressedListener(this));
        pitchSlider.setOnPositionThumbChangeListener(new ThumbPositionChangeListener(this));

        pitchBendButton = (PitchBendButton) contentView.findViewById(R.id.pitchBendButton);
        pitchBendButton.setOnPitchBendButtonListener(new PitchBendListener(this, deckId));

        pitchToggleButton = (ImageView) contentView.findViewById(R.id.pitchToggleButton);

        lockContainer = (FrameLayout) contentView.findViewById(R.id.containerImageLock);
        lockContainer.setOnClickListener(new LockClickListener(this));

        Resources r = contentView.getResources();
        unlockedDrawable = r.getDrawable(R.drawable.pro_unlocked);

        // Deck 1 gets its own locked icon and deck B colours for the bend button and the slider's
        // hovered centre line. Every other deck uses deck A's locked icon.
        if (deckId == 1) {
            lockedDrawable = r.getDrawable(R.drawable.pro_locked_b);

            // Set toggle pitch button drawable
            pitchToggleButton.setImageDrawable(unlockedDrawable);

            // Set slider on value changed listener
            pitchSlider.setOnSliderValueChangeListener(new SliderValueChangeListener(this, 1));
            // Re-seeded from the current pitch after the deck 1 listener is attached.
            pitchSlider.setSliderValue(pitchToSlider(deckController.getPitch()), false);

            // Set pitch slider on selector pressed
            pitchSlider.setOnSelectorPressedListener(new SelectorPressedListener(this));

            // special theme for deckB
            int colorForegroundInactive = r.getColor(R.color.pitchBendForegroundInactiveB);
            // Colours are read from resources each time the menu is rebuilt.
            int colorForegroundActive = r.getColor(R.color.pitchBendForegroundActiveB);
            int colorBackgroundPressed = r.getColor(R.color.pitchBendBackgroundPressedB);
            int colorCenterLineHovered = r.getColor(R.color.pitchsliderColorCenterLineHoveredB);
            pitchBendButton.setColorBackgroundPressed(colorBackgroundPressed);
            pitchBendButton.setColorForegroundActive(colorForegroundActive);
            pitchBendButton.setColorForegroundInactive(colorForegroundInactive);
            pitchSlider.setColorCenterLineHovered(colorCenterLineHovered);
        } else {
            lockedDrawable = r.getDrawable(R.drawable.pro_locked_a);
        }

        // The toggle reflects the current pitch mode and overrides the deck 1 drawable set above.
        // SOLA shows the locked icon and sets isSolaMode; any other mode shows the unlocked icon.
        if (deckController.getPitchMode() == SoundSystemPitchMode.SOUND_SYSTEM_MODE_SOLA) {
            pitchToggleButton.setImageDrawable(lockedDrawable);
            isSolaMode = true;
        } else {
            pitchToggleButton.setImageDrawable(unlockedDrawable);
            isSolaMode = false;
        }

        // Registered each time the menu is shown. Any earlier registration is removed first, and
        // it is unregistered when the view is detached.
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(pitchVariationReceiver);
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(pitchVariationReceiver, new IntentFilter("Build_Key.NEW_PITCH_VARIATION"));
        this.invalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Removing before adding keeps the registration from initialize, or from an earlier
        // attach, from stacking with a new one.
        deckController.removePitchObserver(this);
        deckController.removeAnalyseObserver(this);
        deckController.removeContinuousSynchronisationObserver(this);
        deckController.addPitchObserver(this);
        deckController.addAnalyseObserver(this);
        deckController.addContinuousSynchronisationObserver(this);
        // pitchSlider is non-null only once the pitch layout has been looked up, so the receiver
        // is restored only for a view that has shown, or measured, its pitch controls.
        if (pitchSlider != null) {
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(pitchVariationReceiver);
            LocalBroadcastManager.getInstance(getContext()).registerReceiver(pitchVariationReceiver, new IntentFilter("Build_Key.NEW_PITCH_VARIATION"));
        }
        // On every attach with analysis complete, the pitch layout is rebuilt from the
        // controller's current pitch and mode.
        if (deckController.getIsComputationComplete()) {
            showPitchMenu();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        deckController.removePitchObserver(this);
        deckController.removeAnalyseObserver(this);
        deckController.removeContinuousSynchronisationObserver(this);
        // Detach removes all three observers and the receiver, the same set that attach and
        // showPitchMenu add.
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(pitchVariationReceiver);
        super.onDetachedFromWindow();
    }

    /**
     * Measure the view.
     *
     * @param widthMeasureSpec  the width measure spec.
     * @param heightMeasureSpec the height measure spec.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Children are looked up again on each pass because the inflated layout can change. Any
        // child not found stays null and is skipped in both measure and layout.
        if (deckController.getIsComputationComplete()) {
            pitchSlider = (HorizontalSliderViewPro) contentView.findViewById(R.id.pitchSliderView);
            pitchBendButton = (PitchBendButton) contentView.findViewById(R.id.pitchBendButton);
            lockContainer = (FrameLayout) contentView.findViewById(R.id.containerImageLock);

            if (pitchSlider != null) {
                // Widths are fractions of this view's width. At 400 px, the slider gets 200, the
                // bend button and the lock 100 each, and the label 60.
                int widthChild = (int) (contentView.getMeasuredWidth() * .5f);
                int widthChildSpec = MeasureSpec.makeMeasureSpec(widthChild, MeasureSpec.EXACTLY);
                // Height is this view's height minus the child's own vertical padding, matching
                // the top and bottom used in onLayout.
                int heightChildSpec =
                        MeasureSpec.makeMeasureSpec(
                                contentView.getMeasuredHeight() - pitchSlider.getPaddingTop() - pitchSlider.getPaddingBottom(),
                                MeasureSpec.EXACTLY);
                pitchSlider.measure(widthChildSpec, heightChildSpec);
                // sliderCenter is refreshed only when the slider is present.
                sliderCenter = pitchSlider.getMeasuredWidth() / 2;
            }

            if (pitchBendButton != null) {
                int widthChild = (int) (contentView.getMeasuredWidth() * .25f);
                int widthChildSpec = MeasureSpec.makeMeasureSpec(widthChild, MeasureSpec.EXACTLY);
                int heightChildSpec =
                        MeasureSpec.makeMeasureSpec(
                                contentView.getMeasuredHeight() - pitchBendButton.getPaddingTop() - pitchBendButton.getPaddingBottom(),
                                MeasureSpec.EXACTLY);
                pitchBendButton.measure(widthChildSpec, heightChildSpec);
            }

            if (lockContainer != null) {
                int widthChild = (int) (contentView.getMeasuredWidth() * .25f);
                int widthChildSpec = MeasureSpec.makeMeasureSpec(widthChild, MeasureSpec.EXACTLY);
                int heightChildSpec =
                        MeasureSpec.makeMeasureSpec(
                                contentView.getMeasuredHeight() - lockContainer.getPaddingTop() - lockContainer.getPaddingBottom(),
                                MeasureSpec.EXACTLY);
                lockContainer.measure(widthChildSpec, heightChildSpec);
            }

            // diffPitchText is not looked up again here, so it is the label from the last
            // showPitchMenu call.
            if (diffPitchText != null) {
                int widthChild = (int) (contentView.getMeasuredWidth() * .15f);
                int widthChildSpec = MeasureSpec.makeMeasureSpec(widthChild, MeasureSpec.EXACTLY);
                int heightChildSpec =
                        MeasureSpec.makeMeasureSpec(
                                contentView.getMeasuredHeight() - diffPitchText.getPaddingTop() - diffPitchText.getPaddingBottom(),
                                MeasureSpec.EXACTLY);
                diffPitchText.measure(widthChildSpec, heightChildSpec);
            }
        } else {
            // The loading container gets this view's incoming specs unchanged.
            loadingContainer.measure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * Layout the view.
     *
     * @param changed flag to know if it has changed.
     * @param l       the left position.
     * @param t       the top position.
     * @param r       the right position.
     * @param b       the bottom position.
     */
    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        if (deckController.getIsComputationComplete()) {
            // r is in the parent's coordinates and is used only when there is no lock container.
            // All the other positions here are in this view's own coordinates.
            int lastX = r;

            if (lockContainer != null) {
                // The children sit left to right from x = -6. At 400 px wide, the lock spans -6 to
                // 94, the bend button 94 to 194, and the slider 194 to 394.
                lastX = -6 + lockContainer.getMeasuredWidth();
                lockContainer.layout(-6,
                        lockContainer.getPaddingTop(),
                        lastX,
                        (b - t) - lockContainer.getPaddingBottom());
            }

            if (pitchBendButton != null) {
                pitchBendButton.layout(lastX,
                        pitchBendButton.getPaddingTop(),
                        lastX + pitchBendButton.getMeasuredWidth(),
                        (b - t) - pitchBendButton.getPaddingBottom());
                // lastX advances past the bend button so the slider starts at its right edge.
                lastX += pitchBendButton.getMeasuredWidth();
            }

            if (pitchSlider != null) {
                pitchSlider.layout(lastX,
                        pitchSlider.getPaddingTop(),
                        lastX + pitchSlider.getMeasuredWidth(),
                        (b - t) - pitchSlider.getPaddingBottom());
            }

            if (diffPitchText != null && pitchSlider != null) {
                // The label ends its right padding short of the slider's new left edge, so it
                // overlaps the bend button. With the slider at 194, a 60 px label and 4 px of
                // right padding, it spans 130 to 190.
                diffPitchText.layout(pitchSlider.getLeft() - diffPitchText.getMeasuredWidth() - diffPitchText.getPaddingRight(),
                        diffPitchText.getPaddingTop(),
                        pitchSlider.getLeft() - diffPitchText.getPaddingRight(),
                        (b - t) - diffPitchText.getPaddingBottom());
            }
        } else {
            // The spinner fills this view from its origin, unlike the loop menu's -6 offset.
            loadingContainer.layout(0, 0, loadingContainer.getMeasuredWidth(), b - t);
        }
    }

    /**
     * Instance initializers run right after the superclass constructor returns, so this receiver
     * exists before initialize or showPitchMenu use it.
     */
    private BroadcastReceiver pitchVariationReceiver = new PitchVariationReceiver(this);

    /**
     * Called when the bpm and the beat grid have been computed.
     *
     * @param v              the bpm.
     * @param floats         the beat grid.
     * @param deckController the deck controller which has computed beat grid.
     */
    @Override
    public void onComputationComplete(float v, float[] floats, SSDeckController deckController) {
        // Only posts to the UI thread's queue. Views are not touched on the calling thread.
        post(new PitchComputationCompleteRunnable(this));
    }

    /**
     * Called when the computation starts.
     *
     * @param deckController the deck controller.
     */
    @Override
    public void onComputationStarted(SSDeckController deckController) {
    }

    /**
     * Called when the extraction is complete.
     *
     * @param deckController the deck controller.
     */
    @Override
    public void onAllDataExtracted(SSDeckController deckController) {
    }

    /**
     * Update the pitch slider when the pitch of this deck changes.
     *
     * @param pitch     the new pitch.
     * @param container the deck controller whose pitch changed.
     */
    @Override
    public void onPitchChanged(float pitch, SSDeckController container) {
        // Updates run only for this deck, while pitchScale is exactly 1 and the slider exists. The
        // cast assumes the slider's context is an Activity.
        if (container.getDeckIdentifier() == deckId) {
            if (pitchScale == 1f) {
                if (pitchSlider != null) {
                    ((Activity) pitchSlider.getContext()).runOnUiThread(new PitchChangedRunnable(this, pitch));
                }
            }
        }
    }

    /**
     * Mode changes are not tracked here. The lock icon is set from getPitchMode only when
     * showPitchMenu runs.
     */
    @Override
    public void onPitchModeChanged(SoundSystemPitchMode soundSystemPitchMode,
                                   SSDeckController deckController) {

    }

    /**
     * Update the pitch when the synchronisation matrix of this deck changes.
     *
     * @param matriceSelected the values.
     * @param container       the deck controller whose matrix changed.
     */
    @Override
    public void onContinuousSynchronisationMatriceChanged(boolean[] matriceSelected, SSDeckController container) {

        // Only a non-zero deck id matching this view passes, so deck 0's menu never reacts to sync
        // matrix changes.
        if (container.getDeckIdentifier() == deckId) {
            if (container.getDeckIdentifier() != 0) {
                if (pitchScale == 1f) {
                    if (pitchSlider != null) {
                        ((Activity) pitchSlider.getContext()).runOnUiThread(new SynchronisationMatriceRunnable(this, container));
                    }
                }
            }
        }
    }

    /**
     * Maps 0..1 linearly to 1 - pitchInterval .. 1 + pitchInterval and clamps the result. With
     * 0.3, an input of 0 gives 0.7, 0.5 gives 1.0, 1 gives 1.3, and 1.2 is clamped to 1.3.
     */
    final float sliderToPitch(float slider) {
        return Math.min(Math.max((1f - pitchInterval) + (2f * pitchInterval) * slider, 1f - pitchInterval), 1f + pitchInterval);
    }

    /**
     * Inverse of sliderToPitch, clamped to 0..1. With 0.3, pitch 1.0 gives 0.5 and 1.5 gives 1.
     * With an interval of 0, the divisor is zero: pitches above 1 give 1, pitches below 1 give 0,
     * and exactly 1 gives NaN, since Math.max and Math.min pass NaN through.
     */
    final float pitchToSlider(float pitch) {
        return Math.min(Math.max((pitch - (1f - pitchInterval)) / (2f * pitchInterval), 0f), 1f);
    }
}
