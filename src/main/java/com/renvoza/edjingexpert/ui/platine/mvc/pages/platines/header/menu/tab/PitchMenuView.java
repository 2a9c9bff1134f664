/*
 * Shows a deck's pitch controls: a slider, a lock toggle, a two-sided pitch bend button and a
 * fading label with the BPM difference. A loading layout is shown until the deck controller
 * reports its analysis complete. Then setupPitchView swaps in the full layout, and onMeasure and
 * onLayout size and place its children. Slider moves, bend presses and lock clicks write to the
 * deck controller, and pitch and synchronisation callbacks move the slider back in step.
 * basePitch, pitchOffset and pitchVariation are shared by the pitch mapping, the bend stepping and
 * the receiver, so all of them see the same slider range.
 */
package com.renvoza.edjingexpert.ui.platine.mvc.pages.platines.header.menu.tab;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.flags2.ViewStyleables;

import com.belberio.android.sdk.soundsystem.library.deck.SSDeck;
import com.belberio.android.sdk.soundsystem.library.deck.SSDeckController;
import com.belberio.android.sdk.soundsystem.library.deck.SSDeckControllerCallbackManager;
import com.belberio.android.sdk.soundsystem.library.event.SSAnalyseObserver;
import com.belberio.android.sdk.soundsystem.library.event.SSContinuousSynchronisationObserver;
import com.belberio.android.sdk.soundsystem.library.event.SSPitchObserver;
import com.belberio.android.sdk.soundsystem.library.turntable.SSTurntable;
import com.belberio.android.sdk.soundsystem.library.turntable.SSTurntableController;
import com.belberio.android.sdk.soundsystem.library.turntable.SSTurntableControllerCallbackManager;
import com.belberio.apps.renvoza.expert.R;
import com.renvoza.core.ui.selector.Selector;
import com.renvoza.edjingexpert.ui.platine.customviews.CustomProgressBar;
import com.renvoza.edjingexpert.ui.platine.customviews.HorizontalSliderViewPro;
import com.renvoza.edjingexpert.ui.platine.customviews.PitchBendButton;

/**
 * Registered as a pitch, analysis and continuous-synchronisation observer only while attached to a
 * window.
 */
public class PitchMenuView extends RelativeLayout implements SSPitchObserver, SSContinuousSynchronisationObserver, SSAnalyseObserver, SSPitchObserver.State {
    /**
     * Read from styleable index 0 in readAttributes, defaulting to 0. It picks the deck
     * controller, the deck 1 colours and the loading colour, and it is also overwritten whenever a
     * SliderValueListener is constructed.
     */
    protected int deckId = 0;
    /**
     * Pitch captured when a bend starts and restored when the bend button is released; reset to
     * 1.0 when a new analysis starts.
     */
    private float basePitch;
    /**
     * Amount added to basePitch by bend steps; it is zero whenever no bend is held, which
     * onContinuousSynchronisationStatusChanged relies on.
     */
    private float pitchOffset;
    private Drawable unlockedDrawable;
    private Drawable lockedDrawable;
    private boolean pitchLocked;
    private View rootView;
    private SSDeckControllerCallbackManager deckCallbackManager;
    private SSTurntableControllerCallbackManager turntableCallbackManager;
    private SSDeckController deckController;
    /**
     * Half-width of the pitch range around 1.0. With 0.3, the slider spans pitch 0.7 to 1.3.
     */
    private float pitchVariation;
    /**
     * Pixel gap subtracted when the diff label follows the slider thumb.
     */
    private int diffLabelOffset;
    private ObjectAnimator diffAnimator;
    private LinearLayout loadingContainer;
    private TextView diffLabel;
    private HorizontalSliderViewPro pitchSlider;
    private PitchBendButton pitchBendButton;
    private FrameLayout lockContainer;
    private ImageView pitchToggleButton;
    /**
     * Created on the constructing thread, so the bend steps run on that thread's looper.
     */
    private Handler handler = new Handler();
    /**
     * One shared instance, so removeCallbacks in the bend listener cancels any pending step before
     * a new bend starts.
     */
    private PitchStepRunnable pitchStepRunnable = new PitchStepRunnable();
    private boolean bendingUp = false;
    private boolean bendingDown = false;
    /**
     * Registered in setupPitchView and unregistered on detach. It receives a new slider range and
     * re-places the thumb for the deck's current pitch; the pitch itself is not changed.
     */
    private BroadcastReceiver pitchVariationReceiver = new BroadcastReceiver() {
        @Override // android.content.BroadcastReceiver
        public void onReceive(Context context, Intent intent) {
            // Falls back to 0.3 when the broadcast carries no value, the same default
            // readAttributes uses for the stored preference.
            PitchMenuView.this.pitchVariation = intent.getFloatExtra("Build_Key.PITCH_VARIATION", 0.3f);
            PitchMenuView.this.pitchSlider.setPitchValue(PitchMenuView.this.pitchToSlider(PitchMenuView.this.deckController.getPitch()), false);
        }
    };

    public PitchMenuView(Context context) {
        super(context);
        readAttributes(context, null);
    }

    public PitchMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public PitchMenuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }

    /**
     * Observers are added on each attach and removed on detach, so listeners do not pile up across
     * reattachments. If analysis is already done, the pitch layout is built at once; otherwise
     * onComputationComplete builds it.
     */
    @Override // android.view.ViewGroup, android.view.View
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        this.turntableCallbackManager.addContinuousSynchronisationObserver(this);
        this.deckCallbackManager.addPitchStateObserver(this);
        this.deckCallbackManager.addAnalyseObserver(this);
        if (this.deckController.isComputationComplete()) {
            setupPitchView();
        }
    }

    /**
     * Rebuilds the pitch layout each time an analysis finishes, replacing whatever layout is
     * current.
     */
    @Override // com.belberio.android.sdk.soundsystem.library.event.SSAnalyseObserver
    public void onComputationComplete(float result, SSDeckController controller) {
        setupPitchView();
    }

    /**
     * Only the bend state is reset here; the current layout stays in place until the next
     * computation completes.
     */
    @Override // com.belberio.android.sdk.soundsystem.library.event.SSAnalyseObserver
    public void onComputationStarted(SSDeckController controller) {
        this.basePitch = 1.0f;
        this.pitchOffset = 0.0f;
    }

    /**
     * Deregistration mirrors onAttachedToWindow, and the receiver is unregistered too, so no
     * broadcast reaches a detached view.
     */
    @Override // android.view.ViewGroup, android.view.View
    protected void onDetachedFromWindow() {
        this.turntableCallbackManager.removeContinuousSynchronisationObserver(this);
        this.deckCallbackManager.removePitchStateObserver(this);
        this.deckCallbackManager.removeAnalyseObserver(this);
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(this.pitchVariationReceiver);
        super.onDetachedFromWindow();
    }

    /**
     * Until analysis completes, only the loading layout is measured. Afterwards each child gets an
     * exact width share of the root (slider 50%, bend button 25%, lock 25%, label 15%) and full
     * height minus its own vertical padding.
     */
    @Override // android.view.View
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent pass runs first, so rootView's measured size is known. rootView is this view,
        // because inflate was given this as the root. The children are then re-measured with exact
        // specs.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (this.deckController.isComputationComplete()) {
            // Children are looked up again on every pass, because setupPitchView or
            // showLoadingView may have replaced the inflated content since the last measure.
            this.pitchSlider = (HorizontalSliderViewPro) this.rootView.findViewById(R.id.pitchSliderView);
            this.pitchBendButton = (PitchBendButton) this.rootView.findViewById(R.id.pitchBendButton);
            this.lockContainer = (FrameLayout) this.rootView.findViewById(R.id.containerImageLock);
            if (this.pitchSlider != null) {
                // Example: a root 400 px wide gives the slider 200 px, the bend button and lock
                // 100 px each, and the label 60 px.
                int pitchSliderWidthSpec = MeasureSpec.makeMeasureSpec((int) (this.rootView.getMeasuredWidth() * 0.5f), MeasureSpec.EXACTLY);
                int pitchSliderHeightSpec = MeasureSpec.makeMeasureSpec((this.rootView.getMeasuredHeight() - this.pitchSlider.getPaddingTop()) - this.pitchSlider.getPaddingBottom(), MeasureSpec.EXACTLY);
                this.pitchSlider.measure(pitchSliderWidthSpec, pitchSliderHeightSpec);
            }
            if (this.pitchBendButton != null) {
                int buttonWidthSpec = MeasureSpec.makeMeasureSpec((int) (this.rootView.getMeasuredWidth() * 0.25f), MeasureSpec.EXACTLY);
                int buttonHeightSpec = MeasureSpec.makeMeasureSpec((this.rootView.getMeasuredHeight() - this.pitchBendButton.getPaddingTop()) - this.pitchBendButton.getPaddingBottom(), MeasureSpec.EXACTLY);
                this.pitchBendButton.measure(buttonWidthSpec, buttonHeightSpec);
            }
            if (this.lockContainer != null) {
                int imageWidthSpec = MeasureSpec.makeMeasureSpec((int) (this.rootView.getMeasuredWidth() * 0.25f), MeasureSpec.EXACTLY);
                int imageHeightSpec = MeasureSpec.makeMeasureSpec((this.rootView.getMeasuredHeight() - this.lockContainer.getPaddingTop()) - this.lockContainer.getPaddingBottom(), MeasureSpec.EXACTLY);
                this.lockContainer.measure(imageWidthSpec, imageHeightSpec);
            }
            if (this.diffLabel != null) {
                int widthSpec = MeasureSpec.makeMeasureSpec((int) (this.rootView.getMeasuredWidth() * 0.15f), MeasureSpec.EXACTLY);
                int heightSpec = MeasureSpec.makeMeasureSpec((this.rootView.getMeasuredHeight() - this.diffLabel.getPaddingTop()) - this.diffLabel.getPaddingBottom(), MeasureSpec.EXACTLY);
                this.diffLabel.measure(widthSpec, heightSpec);
                return;
            }
            return;
        }
        // Before analysis completes, only the loading container is measured, using the specs this
        // view was given.
        this.loadingContainer.measure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override // android.view.ViewGroup, android.view.View
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // The parent layout runs first; the children are then placed again from left to right. The
        // right argument is reused as a running x cursor.
        super.onLayout(changed, left, top, right, bottom);
        if (this.deckController.isComputationComplete()) {
            if (this.lockContainer != null) {
                // The lock is shifted 6 px left of this view's edge. Example: with a 100 px lock
                // it spans -6 to 94, the button 94 to 194 and a 200 px slider 194 to 394.
                int lockLeft = -6;
                int lockRight = this.lockContainer.getMeasuredWidth() - 6;
                int lockTop = this.lockContainer.getPaddingTop();
                int lockBottom = (bottom - top) - this.lockContainer.getPaddingBottom();
                this.lockContainer.layout(lockLeft, lockTop, lockRight, lockBottom);
                // Leaves the cursor at the lock's right edge. If the lock is absent, the cursor
                // stays at the right value passed in.
                right = lockRight;
            }
            if (this.pitchBendButton != null) {
                int btnLeft = right;
                int btnRight = btnLeft + this.pitchBendButton.getMeasuredWidth();
                int btnTop = this.pitchBendButton.getPaddingTop();
                int btnBottom = (bottom - top) - this.pitchBendButton.getPaddingBottom();
                this.pitchBendButton.layout(btnLeft, btnTop, btnRight, btnBottom);
                right = btnRight;
            }
            if (this.pitchSlider != null) {
                int sliderLeft = right;
                int sliderRight = sliderLeft + this.pitchSlider.getMeasuredWidth();
                int sliderTop = this.pitchSlider.getPaddingTop();
                int sliderBottom = (bottom - top) - this.pitchSlider.getPaddingBottom();
                this.pitchSlider.layout(sliderLeft, sliderTop, sliderRight, sliderBottom);
            }
            if (this.diffLabel != null && this.pitchSlider != null) {
                // The label is right-aligned to the slider's left edge, so it overlaps the bend
                // button's area. ThumbPositionListener moves it on from there as the thumb moves.
                int diffRight = this.pitchSlider.getLeft() - this.diffLabel.getPaddingRight();
                int diffLeft = (this.pitchSlider.getLeft() - this.diffLabel.getMeasuredWidth()) - this.diffLabel.getPaddingRight();
                int diffTop = this.diffLabel.getPaddingTop();
                int diffBottom = (bottom - top) - this.diffLabel.getPaddingBottom();
                this.diffLabel.layout(diffLeft, diffTop, diffRight, diffBottom);
                return;
            }
            return;
        }
        // In the loading state, the container keeps its measured width and fills this view's full
        // height.
        this.loadingContainer.layout(0, 0, this.loadingContainer.getMeasuredWidth(), bottom - top);
    }

    /**
     * Builds the interactive layout once analysis is done. Everything in it depends on the deck
     * controller: the slider start position, the lock icon and the pitch mode.
     */
    private void setupPitchView() {
        if (this.rootView != null) {
            // Drops the loading layout, or an earlier pitch layout, before inflating, so only one
            // set of children exists.
            removeAllViews();
        }
        this.rootView = inflate(getContext(), R.layout.platine_composant_menu_pitch, this);
        this.diffLabel = (TextView) this.rootView.findViewById(R.id.diff_pitch);
        // Only an end value is given here; SelectorPressedListener sets both ends before every
        // start.
        this.diffAnimator = ObjectAnimator.ofFloat(this.diffLabel, "alpha", 0.0f);
        this.diffAnimator.setInterpolator(new LinearInterpolator());
        this.diffAnimator.setDuration(150L);
        // FadeOutListener hides the label after each fade-out completes.
        this.diffAnimator.addListener(new FadeOutListener());
        this.diffLabelOffset = this.rootView.getResources().getDimensionPixelOffset(R.dimen.paddingVignetteWithIndicator);
        this.pitchSlider = (HorizontalSliderViewPro) this.rootView.findViewById(R.id.pitchSliderView);
        this.pitchSlider.setPitchValue(pitchToSlider(this.deckController.getPitch()), false);
        // Constructing this listener also writes deckId into the enclosing view.
        this.pitchSlider.setOnSliderValueChangeListener(new SliderValueListener(this.deckId));
        this.pitchSlider.setOnSelectorPressedListener(new SelectorPressedListener());
        this.pitchSlider.setOnPositionThumbChangeListener(new ThumbPositionListener());
        this.pitchBendButton = (PitchBendButton) this.rootView.findViewById(R.id.pitchBendButton);
        this.pitchBendButton.setOnPitchBendButtonListener(new PitchBendButtonListener());
        this.pitchToggleButton = (ImageView) this.rootView.findViewById(R.id.pitchToggleButton);
        this.lockContainer = (FrameLayout) this.rootView.findViewById(R.id.containerImageLock);
        // Each click flips the lock, writes pitch mode 2 (locked) or 1 (unlocked) to the
        // controller, and swaps the icon to match.
        this.lockContainer.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View v) {
                PitchMenuView.this.pitchLocked = !PitchMenuView.this.pitchLocked;
                if (PitchMenuView.this.pitchLocked) {
                    PitchMenuView.this.deckController.setPitchMode(2);
                    PitchMenuView.this.pitchToggleButton.setImageDrawable(PitchMenuView.this.lockedDrawable);
                    return;
                }
                PitchMenuView.this.deckController.setPitchMode(1);
                PitchMenuView.this.pitchToggleButton.setImageDrawable(PitchMenuView.this.unlockedDrawable);
            }
        });
        Resources res = this.rootView.getResources();
        this.unlockedDrawable = res.getDrawable(R.drawable.pro_unlocked);
        // Deck 1 gets its own locked icon, pressed and active colours, and hover colour. The
        // listener and slider value set above are applied again here with deck id 1.
        if (this.deckId == 1) {
            this.lockedDrawable = res.getDrawable(R.drawable.pro_locked_b);
            this.pitchToggleButton.setImageDrawable(this.unlockedDrawable);
            this.pitchSlider.setOnSliderValueChangeListener(new SliderValueListener(1));
            this.pitchSlider.setPitchValue(pitchToSlider(this.deckController.getPitch()), false);
            this.pitchSlider.setOnSelectorPressedListener(new SelectorPressedListener());
            int colorForegroundInactive = res.getColor(R.color.pitchBendForegroundInactiveB);
            int colorForegroundActive = res.getColor(R.color.pitchBendForegroundActiveB);
            int backgroundPressed = res.getColor(R.color.pitchBendBackgroundPressedB);
            int colorHovered = res.getColor(R.color.pitchsliderColorCenterLineHoveredB);
            this.pitchBendButton.setColorBackgroundPressed(backgroundPressed);
            this.pitchBendButton.setColorForegroundActive(colorForegroundActive);
            this.pitchBendButton.setColorForegroundInactive(colorForegroundInactive);
            this.pitchSlider.setColorCenterLineHovered(colorHovered);
        } else {
            this.lockedDrawable = res.getDrawable(R.drawable.pro_locked_a);
        }
        // The initial lock state comes from the controller rather than from the old field value,
        // so a rebuilt layout matches the deck. Mode 2 is shown as locked, like the click handler.
        if (this.deckController.getPitchMode() == 2) {
            this.pitchToggleButton.setImageDrawable(this.lockedDrawable);
            this.pitchLocked = true;
        } else {
            this.pitchToggleButton.setImageDrawable(this.unlockedDrawable);
            this.pitchLocked = false;
        }
        // From here on, a new pitch interval broadcast updates pitchVariation and redraws the
        // slider position. Any earlier registration is removed first.
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(this.pitchVariationReceiver);
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(this.pitchVariationReceiver, new IntentFilter("Build_Key.NEW_PITCH_VARIATION"));
    }

    /**
     * Called from every constructor. It resolves the deck, loads the stored slider range (0.3 when
     * unset), and starts on the loading layout.
     */
    protected void readAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, ViewStyleables.PitchMenuView, 0, 0);
        try {
            this.deckId = a.getInt(0, 0);
        } finally {
            a.recycle();
        }
        this.pitchVariation = PreferenceManager.getDefaultSharedPreferences(context).getFloat(context.getString(R.string.prefKeyManagePitchInterval), 0.3f);
        // Uses the first controller for this deck id; the lookup assumes the list is not empty.
        this.deckController = SSDeck.getInstance().getDeckControllersForId(this.deckId).get(0);
        this.deckCallbackManager = this.deckController.getSSDeckControllerCallbackManager();
        // Synchronisation callbacks come from the first turntable controller only.
        this.turntableCallbackManager = SSTurntable.getInstance().getTurntableControllers().get(0).getSSTurntableControllerCallbackManager();
        this.basePitch = 1.0f;
        this.pitchOffset = 0.0f;
        showLoadingView();
    }

    @TargetApi(21)
    public PitchMenuView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        readAttributes(context, attrs);
    }

    /**
     * Maps pitch linearly onto 0..1 with 1.0 at the centre, clamped at both ends. With variation
     * 0.3: pitch 1.0 gives 0.5, pitch 1.15 gives 0.75, and pitch 1.5 clamps to 1.
     */
    private float pitchToSlider(float pitch) {
        return Math.min(Math.max((pitch - (1.0f - this.pitchVariation)) / (2.0f * this.pitchVariation), 0.0f), 1.0f);
    }

    /**
     * Inverse of pitchToSlider, clamped to [1 - variation, 1 + variation]. With variation 0.3,
     * slider 0.75 gives 0.7 + 0.6 × 0.75 = 1.15.
     */
    private float sliderToPitch(float sliderValue) {
        return Math.min(Math.max((1.0f - this.pitchVariation) + ((2.0f * this.pitchVariation) * sliderValue), 1.0f - this.pitchVariation), this.pitchVariation + 1.0f);
    }

    /**
     * Replaces any current content with the loading layout and starts its progress animation. Deck
     * 0 uses the orange colour; every other deck id uses white.
     */
    public void showLoadingView() {
        if (this.rootView != null) {
            removeAllViews();
        }
        this.rootView = inflate(getContext(), R.layout.waiting_loading_menu, this);
        this.loadingContainer = (LinearLayout) this.rootView.findViewById(R.id.container);
        this.loadingContainer.setBackgroundColor(getResources().getColor(R.color.container_header_background));
        int defaultColor = this.deckId == 0 ? R.color.application_orange_color : R.color.renvoza_white;
        int color = this.rootView.getResources().getColor(defaultColor);
        CustomProgressBar progressBar = (CustomProgressBar) this.rootView.findViewById(R.id.progress_bar_loading);
        progressBar.setColorAnimator(color);
        progressBar.startAnimation();
    }

    /**
     * Ignores events for other decks and any event that arrives before the slider exists.
     * setPitchValue is called with false, just as in the other places that sync the slider from
     * the controller.
     */
    @Override // com.belberio.android.sdk.soundsystem.library.event.SSPitchObserver
    public void onPitchChanged(float pitch, SSDeckController controller) {
        if (this.pitchSlider != null && controller.getDeckId() == this.deckId && this.pitchSlider != null) {
            this.pitchSlider.setPitchValue(pitchToSlider(pitch), false);
        }
    }

    /**
     * Re-syncs the slider only when this deck is the slave and no bend offset is active. While a
     * bend is held and pitchOffset is non-zero, the slider is left alone.
     */
    @Override // com.belberio.android.sdk.soundsystem.library.event.SSContinuousSynchronisationObserver
    public void onContinuousSynchronisationStatusChanged(boolean isActive, int slaveId, SSTurntableController turntableController) {
        if (this.pitchSlider != null && this.deckController.getDeckId() == slaveId && this.pitchOffset == 0.0f && this.pitchSlider != null) {
            this.pitchSlider.setPitchValue(pitchToSlider(this.deckController.getPitch()), false);
        }
    }

    @Override // com.belberio.android.sdk.soundsystem.library.event.SSContinuousSynchronisationObserver
    public void onContinuousSynchronisationFailedForSlaveId(int slaveId, SSTurntableController turntableController) {
    }

    /**
     * Turns slider movement into a deck pitch and a signed BPM difference shown in diffLabel.
     */
    private class SliderValueListener implements HorizontalSliderViewPro.SliderValueChangeListener {
        public SliderValueListener(int deckId) {
            PitchMenuView.this.deckId = deckId;
        }

        @Override // com.renvoza.edjingexpert.ui.platine.customviews.HorizontalSliderViewPro.SliderValueChangeListener
        public void onValueChanged(float value) {
            // Example with variation 0.3 and 120 BPM: value 0.75 gives pitch 1.15, and the label
            // reads "+18.0". Value 0.25 gives 0.85, and the label reads "-18.0", where the sign
            // comes from the format.
            float pitch = PitchMenuView.this.sliderToPitch(value);
            PitchMenuView.this.deckController.setPitch(pitch);
            // A plus is added for pitch 1.0 too, so no change reads "+0.0". String.format uses the
            // default locale for the decimal separator.
            String addToValue = pitch >= 1.0f ? "+" : "";
            PitchMenuView.this.diffLabel.setText(addToValue + String.format("%.1f", Float.valueOf((pitch - 1.0f) * PitchMenuView.this.deckController.getBpm())));
        }
    }

    /**
     * Fades diffLabel in over 150 ms while the slider's selector is pressed and fades it out on
     * release.
     */
    private class SelectorPressedListener implements HorizontalSliderViewPro.SelectorPressedListener {
        private SelectorPressedListener() {
        }

        @Override // com.renvoza.edjingexpert.ui.platine.customviews.HorizontalSliderViewPro.SelectorPressedListener
        public void onPressed(Selector selector) {
            if (selector.isPressed()) {
                // A running fade is ended before starting the other direction. end() also fires
                // onAnimationEnd, which keeps FadeOutListener's toggle in step.
                if (PitchMenuView.this.diffAnimator.isRunning()) {
                    PitchMenuView.this.diffAnimator.end();
                }
                PitchMenuView.this.diffLabel.setVisibility(View.VISIBLE);
                PitchMenuView.this.diffAnimator.setFloatValues(0.0f, 1.0f);
                PitchMenuView.this.diffAnimator.start();
                return;
            }
            if (PitchMenuView.this.diffAnimator.isRunning()) {
                PitchMenuView.this.diffAnimator.end();
            }
            PitchMenuView.this.diffAnimator.setFloatValues(1.0f, 0.0f);
            PitchMenuView.this.diffAnimator.start();
        }
    }

    /**
     * Keeps diffLabel next to the thumb: its x is the slider's left edge minus the label width and
     * diffLabelOffset, plus the thumb position.
     */
    public class ThumbPositionListener implements HorizontalSliderViewPro.PositionThumbChangeListener {
        @Override // com.renvoza.edjingexpert.ui.platine.customviews.HorizontalSliderViewPro.PositionThumbChangeListener
        public void onPositionChanged(float newPos) {
            PitchMenuView.this.diffLabel.setX(((PitchMenuView.this.pitchSlider.getLeft() - PitchMenuView.this.diffLabel.getMeasuredWidth()) - PitchMenuView.this.diffLabelOffset) + newPos);
        }
    }

    /**
     * Holding either side starts repeated pitch steps from the current pitch. Releasing that side
     * stops them and restores the pitch held when the press began.
     */
    private class PitchBendButtonListener implements PitchBendButton.OnPitchBendButtonListener {
        private PitchBendButtonListener() {
        }

        @Override // com.renvoza.edjingexpert.ui.platine.customviews.PitchBendButton.OnPitchBendButtonListener
        public void onLeftPressedChanged(boolean pressed) {
            if (pressed) {
                PitchMenuView.this.bendingDown = true;
                // Cancels any pending step, so a new press never runs two step chains at once.
                PitchMenuView.this.handler.removeCallbacks(PitchMenuView.this.pitchStepRunnable);
                PitchMenuView.this.basePitch = PitchMenuView.this.deckController.getPitch();
                PitchMenuView.this.handler.post(PitchMenuView.this.pitchStepRunnable);
                return;
            }
            PitchMenuView.this.bendingDown = false;
            PitchMenuView.this.pitchOffset = 0.0f;
            // Restores the pre-bend pitch; onPitchChanged then moves the slider back, assuming the
            // controller reports the change.
            PitchMenuView.this.deckController.setPitch(PitchMenuView.this.basePitch);
        }

        @Override // com.renvoza.edjingexpert.ui.platine.customviews.PitchBendButton.OnPitchBendButtonListener
        public void onRightPressedChanged(boolean pressed) {
            if (pressed) {
                PitchMenuView.this.bendingUp = true;
                PitchMenuView.this.handler.removeCallbacks(PitchMenuView.this.pitchStepRunnable);
                PitchMenuView.this.basePitch = PitchMenuView.this.deckController.getPitch();
                PitchMenuView.this.handler.post(PitchMenuView.this.pitchStepRunnable);
                return;
            }
            PitchMenuView.this.bendingUp = false;
            PitchMenuView.this.pitchOffset = 0.0f;
            PitchMenuView.this.deckController.setPitch(PitchMenuView.this.basePitch);
        }
    }

    /**
     * Each run moves pitch one step of 1/30 (about 0.0333) in the held direction and reschedules
     * itself 300 ms later. It stops once the range bound is passed or the press ends.
     */
    class PitchStepRunnable implements Runnable {
        PitchStepRunnable() {
        }

        @Override // java.lang.Runnable
        public void run() {
            // The bound is tested on the value before the step is added. Example: with base 1.0
            // and variation 0.3, pitch rises 1.0333, 1.0667 and so on, about one step every 300
            // ms.
            if (PitchMenuView.this.bendingUp && PitchMenuView.this.basePitch + PitchMenuView.this.pitchOffset < PitchMenuView.this.pitchVariation + 1.0f) {
                PitchMenuView.this.pitchOffset += 0.03333333f;
                PitchMenuView.this.deckController.setPitch(PitchMenuView.this.basePitch + PitchMenuView.this.pitchOffset);
                // If neither flag is set, or the bound is reached, no new post is made, which ends
                // the chain.
                PitchMenuView.this.handler.postDelayed(this, 300L);
            } else if (PitchMenuView.this.bendingDown && PitchMenuView.this.basePitch + PitchMenuView.this.pitchOffset > 1.0f - PitchMenuView.this.pitchVariation) {
                PitchMenuView.this.pitchOffset -= 0.03333333f;
                PitchMenuView.this.deckController.setPitch(PitchMenuView.this.basePitch + PitchMenuView.this.pitchOffset);
                PitchMenuView.this.handler.postDelayed(this, 300L);
            }
        }
    }

    /**
     * Flips visible on each animation end, so ends alternate between fade-in and fade-out. The
     * label is hidden only on a fade-out end.
     */
    private class FadeOutListener extends AnimatorListenerAdapter {
        private boolean visible;

        private FadeOutListener() {
            // Starts false, matching the first animation being a fade-in from a press.
            this.visible = false;
        }

        @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
        public void onAnimationEnd(Animator animation) {
            this.visible = !this.visible;
            if (!this.visible) {
                PitchMenuView.this.diffLabel.setVisibility(View.GONE);
            }
        }
    }
}
