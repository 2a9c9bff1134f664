/*
 * Drives one deck's pitch controls: a horizontal slider that maps a pitch range centred on 1.0 to
 * a 0 to 1 position, a bend button that nudges the pitch in steps while held, a key-lock toggle,
 * and a fading label that shows the pitch change in BPM. User input flows from the slider, bend
 * button and lock container into the deck controller. Sound-system observers and a local broadcast
 * flow back into the slider. The range width pitchVariation is read from preferences in onStart
 * and replaced by broadcast, and both slider conversions depend on it. Observers and the receiver
 * are added in onStart and removed in onStop, and layout places children by the widths that
 * measure computed.
 */
package com.renvoza.edjingexpert.ui.platine.mvc.pages.platines.header.menu.smartphone;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.belberio.android.sdk.soundsystem.library.deck.SSDeck;
import com.belberio.android.sdk.soundsystem.library.deck.SSDeckController;
import com.belberio.android.sdk.soundsystem.library.event.SSAnalyseObserver;
import com.belberio.android.sdk.soundsystem.library.event.SSContinuousSynchronisationObserver;
import com.belberio.android.sdk.soundsystem.library.event.SSPitchObserver;
import com.belberio.android.sdk.soundsystem.library.turntable.SSTurntable;
import com.belberio.android.sdk.soundsystem.library.turntable.SSTurntableController;
import com.belberio.apps.renvoza.expert.R;
import com.renvoza.core.ui.selector.Selector;
import com.renvoza.edjingexpert.ui.platine.customviews.HorizontalSliderViewPro;
import com.renvoza.edjingexpert.ui.platine.customviews.PitchBendButton;

public class PitchMenu extends BaseMenuPage
        implements SSPitchObserver.State,
        SSAnalyseObserver,
        SSContinuousSynchronisationObserver,
        HorizontalSliderViewPro.SliderValueChangeListener,
        PitchBendButton.OnPitchBendButtonListener,
        HorizontalSliderViewPro.SelectorPressedListener {

    private PitchBendButton pitchBendButton;
    /**
     * Set while the right or left half of the bend button is held; the ramp task checks these
     * flags on each tick and stops once neither applies.
     */
    private boolean rampingUp = false;
    private boolean rampingDown = false;
    /**
     * Pitch captured when a bend starts and restored when it ends; during a bend the applied pitch
     * is basePitch + pitchOffset.
     */
    private float basePitch;
    private float pitchOffset;
    /**
     * Half-width of the pitch range, so the slider spans 1 - pitchVariation to 1 + pitchVariation;
     * with 0.3 that is 0.7 to 1.3.
     */
    private float pitchVariation;
    private Drawable unlockedIcon, lockedIcon;

    private HorizontalSliderViewPro pitchSlider;

    private FrameLayout lockContainer;
    private ImageView pitchToggleView;
    /**
     * Mirrors whether the deck is in pitch mode 2, which both the constructor and the lock click
     * handler treat as locked.
     */
    private boolean keyLock;
    private SSDeckController deckController;
    private SSTurntableController turntableController;
    private TextView pitchDiffView;
    /**
     * Pixel gap kept between the label and the slider thumb when the label follows the thumb.
     */
    private int labelOffset;
    private ObjectAnimator labelFadeAnimator;
    private SharedPreferences preferences;
    /**
     * Built with no looper argument, so it posts to the looper of the thread that constructs the
     * menu, and the ramp ticks run there.
     */
    private Handler handler = new Handler();
    /**
     * A single ramp instance serves both bend directions, so removing its callbacks before each
     * post keeps only one tick chain alive.
     */
    private PitchBendRamp rampTask =  new PitchBendRamp();
    
    //receiver for pitch variation
    private BroadcastReceiver pitchVariationReceiver = new BroadcastReceiver() {
        @Override public void onReceive(Context context, Intent intent) {
            // Replaces the range width, using 0.3 when the extra is absent, then re-maps the
            // current pitch because the same pitch now sits at a different slider position.
            pitchVariation = intent.getFloatExtra("Build_Key.PITCH_VARIATION", 0.3f);
            pitchSlider.setPitchValue(toSliderValue(deckController.getPitch()), false);
        }
    };

    public PitchMenu(Context ctx, int deckId) {
        super("MenuPitch", ctx, deckId);
        // Takes the first controller registered for this deck and the first turntable controller,
        // and keeps both for the page's whole life.
        this.deckController = SSDeck.getInstance().getDeckControllersForId(deckId).get(0);
        this.turntableController = SSTurntable.getInstance().getTurntableControllers().get(0);

        //Pitch mode toggle
        CompoundButton.OnCheckedChangeListener pitchModeToggleListener = new PitchModeToggleListener();

        //By default we init the pitch as-if has no automatic changes
        basePitch = 1.0f;
        pitchOffset = 0f;

        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        
        //this will show the amount of pitch change in bpm 
        pitchDiffView = (TextView) rootView.findViewById(R.id.diff_pitch);
        // Used by ThumbPositionListener to keep the label offset from the thumb.
        labelOffset = rootView.getResources().getDimensionPixelOffset(R.dimen.paddingVignetteWithIndicator);
        
        //fade animation for the label
        labelFadeAnimator = ObjectAnimator.ofFloat(pitchDiffView, "alpha", 0f);
        labelFadeAnimator.setInterpolator(new LinearInterpolator());
        labelFadeAnimator.setDuration(150);
        labelFadeAnimator.addListener(new FadeOutListener());

        pitchSlider = (HorizontalSliderViewPro) rootView.findViewById(R.id.pitchSliderView);
        pitchSlider.setSliderValue(toSliderValue(deckController.getPitch()));
        pitchSlider.setOnSliderValueChangeListener(this);
        pitchSlider.setOnSelectorPressedListener(this);
        pitchSlider.setOnPositionThumbChangeListener(new ThumbPositionListener());

        pitchBendButton = (PitchBendButton) rootView.findViewById(R.id.pitchBendButton);
        pitchBendButton.setOnPitchBendButtonListener(this);

        pitchToggleView = (ImageView) rootView.findViewById(R.id.pitchToggleButton);
        lockContainer = (FrameLayout) rootView.findViewById(R.id.containerImageLock);
        // Each click flips keyLock, sends mode 2 when it becomes locked or mode 1 when unlocked,
        // and swaps the icon to match.
        lockContainer.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                keyLock = !keyLock;
                if (keyLock) { //lock on
                    deckController.setPitchMode(2);
                    pitchToggleView.setImageDrawable(lockedIcon);
                } else { //lock off
                    deckController.setPitchMode(1);
                    pitchToggleView.setImageDrawable(unlockedIcon);
                }
            }
        });

        Resources res = rootView.getResources();
        unlockedIcon = res.getDrawable(R.drawable.pro_unlocked);

        // Only deck 1 overrides the bend button and slider colours; other decks keep the layout's
        // colours and get the pro_locked_a icon.
        if (this.deckId == 1) {
            lockedIcon = res.getDrawable(R.drawable.pro_locked_b);

            int progressBgColor = res.getColor(R.color.pitchBendForegroundInactiveB);
            int progressFgColor = res.getColor(R.color.pitchBendForegroundActiveB);

            int buttonColorFg = res.getColor(R.color.pitchBendBackgroundPressedB);
            int buttonColorBg = res.getColor(R.color.pitchsliderColorCenterLineHoveredB);

            pitchBendButton.setColorBackgroundPressed(buttonColorFg);
            pitchBendButton.setColorForegroundActive(progressFgColor);
            pitchBendButton.setColorForegroundInactive(progressBgColor);

            pitchSlider.setColorCenterLineHovered(buttonColorBg);

            pitchToggleView.setImageDrawable(unlockedIcon);
        }
        else lockedIcon = res.getDrawable(R.drawable.pro_locked_a);

        // The icon and keyLock are finally taken from the controller's current mode, so the page
        // opens matching the deck's existing state.
        if (deckController.getPitchMode() == 2) {
            pitchToggleView.setImageDrawable(lockedIcon);
            keyLock = true;
        }
        else {
            pitchToggleView.setImageDrawable(unlockedIcon);
            keyLock = false;
        }
    }

    @Override public int getLayoutId() {
        return R.layout.platine_composant_menu_pitch;
    }

    /**
     * Splits the root width by fixed fractions: slider 50%, bend button 25%, lock 25%, label 15%;
     * with an 800 px root that gives 400, 200, 200 and 120 px. Each child's height is the root
     * height minus that child's own vertical padding.
     */
    @Override public void measure(int parentWidth, int parentHeight) {
        super.measure(parentWidth, parentHeight);

        // on recupere toute les vues dont on aura besoin
        pitchSlider = (HorizontalSliderViewPro) rootView.findViewById(R.id.pitchSliderView);
        pitchBendButton = (PitchBendButton) rootView.findViewById(R.id.pitchBendButton);
        lockContainer = (FrameLayout) rootView.findViewById(R.id.containerImageLock);

        float section = 0.5f;

        //Measure the slider
        int pitchSliderWidthMS = View.MeasureSpec.makeMeasureSpec((int) (rootView.getMeasuredWidth()*section),
                View.MeasureSpec.EXACTLY);
        int pitchSliderHeightMS = View.MeasureSpec.makeMeasureSpec(rootView.getMeasuredHeight()
                - pitchSlider.getPaddingTop() - pitchSlider.getPaddingBottom(), View.MeasureSpec.EXACTLY);

        pitchSlider.measure(pitchSliderWidthMS, pitchSliderHeightMS);

        //Measure the pitch bend button
        section = 0.25f;
        int pitchBendButtonWidthMS = View.MeasureSpec.makeMeasureSpec((int) (rootView.getMeasuredWidth()*section),
                View.MeasureSpec.EXACTLY);
        int pitchBendButtonHeightMS = View.MeasureSpec.makeMeasureSpec(rootView.getMeasuredHeight()
                - pitchBendButton.getPaddingTop() - pitchBendButton.getPaddingBottom(), View.MeasureSpec.EXACTLY);

        pitchBendButton.measure(pitchBendButtonWidthMS, pitchBendButtonHeightMS);

        //Measure the lock container
        section = 0.25f;
        int pitchKeyLockWidthMS = View.MeasureSpec.makeMeasureSpec((int) (rootView.getMeasuredWidth()*section),
                View.MeasureSpec.EXACTLY);
        int pitchKeyLockHeightMS = View.MeasureSpec.makeMeasureSpec(rootView.getMeasuredHeight()
                - lockContainer.getPaddingTop() - lockContainer.getPaddingBottom(), View.MeasureSpec.EXACTLY);

        lockContainer.measure(pitchKeyLockWidthMS, pitchKeyLockHeightMS);
        
        //Measure the label
        section = 0.15f;
        int pitchDiffWidthMS = View.MeasureSpec.makeMeasureSpec((int) (rootView.getMeasuredWidth()*section),
                View.MeasureSpec.EXACTLY);
        int pitchDiffHeightMS = View.MeasureSpec.makeMeasureSpec(rootView.getMeasuredHeight()
                - pitchDiffView.getPaddingTop() - pitchDiffView.getPaddingBottom(), View.MeasureSpec.EXACTLY);
        
        pitchDiffView.measure(pitchDiffWidthMS, pitchDiffHeightMS);

    }

    /**
     * Lays children left to right from l: lock, then bend button, then slider, each at its
     * measured width and inset vertically by its own padding. With l = 0 and widths 200, 200 and
     * 400, that gives lock 0 to 200, bend 200 to 400 and slider 400 to 800.
     */
    @Override public void layout(int l, int t, int r, int b) {
        super.layout(l, t, r, b);

        //the lock button comes first, at the left edge
        int lockRight = l + lockContainer.getMeasuredWidth();
        lockContainer.layout(l, t + lockContainer.getPaddingTop(), lockRight, b - lockContainer.getPaddingBottom());

        //the button will be to the right of the lock
        int pitchRight = lockRight + pitchBendButton.getMeasuredWidth();
        pitchBendButton.layout(lockRight, t + pitchBendButton.getPaddingTop(), pitchRight, b - pitchBendButton.getPaddingBottom());
        
        //finally we set the main slider
        int sliderRight = pitchRight + pitchSlider.getMeasuredWidth();
        pitchSlider.layout(pitchRight, t + pitchSlider.getPaddingTop(), sliderRight, b - pitchSlider.getPaddingBottom());
        
        //the label goes to the left of the slider
        int pitchDiffLeft = pitchSlider.getLeft() - pitchDiffView.getMeasuredWidth() - pitchDiffView.getPaddingRight();
        pitchDiffView.layout(pitchDiffLeft, t + pitchDiffView.getPaddingTop(), pitchSlider.getLeft() - pitchDiffView.getPaddingRight(),
                b - pitchDiffView.getPaddingBottom());

    }

    /**
     * Nothing is saved or restored; the constructor and onStart read the pitch and mode from the
     * deck controller instead.
     */
    @Override public void restoreState(Bundle inState) {
    }

    @Override public void saveState(Bundle outState) {
    }

    /**
     * Registers the pitch, analyse and sync observers, loads the range width from preferences with
     * a default of 0.3, and re-maps the slider to that range before listening for range
     * broadcasts.
     */
    @Override public void onStart() {
        super.onStart();

        deckController.getSSDeckControllerCallbackManager().addPitchStateObserver(this);
        deckController.getSSDeckControllerCallbackManager().addAnalyseObserver(this);
        turntableController.getSSTurntableControllerCallbackManager().addContinuousSynchronisationObserver(this);

        pitchVariation = preferences.getFloat(context.getString(R.string.prefKeyManagePitchInterval), 0.3f);
        pitchSlider.setPitchValue(toSliderValue(deckController.getPitch()), false);
        LocalBroadcastManager.getInstance(context).registerReceiver(pitchVariationReceiver,
                new IntentFilter("Build_Key.NEW_PITCH_VARIATION"));
    }

    /**
     * Undoes each registration made in onStart before handing over to the base class.
     */
    @Override public void onStop() {
        deckController.getSSDeckControllerCallbackManager().removeAnalyseObserver(this);
        deckController.getSSDeckControllerCallbackManager().removePitchStateObserver(this);
        SSTurntable.getInstance().getTurntableControllers().get(0).getSSTurntableControllerCallbackManager()
                .removeContinuousSynchronisationObserver(this);
        LocalBroadcastManager.getInstance(context).unregisterReceiver(pitchVariationReceiver);
        super.onStop();
    }

    /**
     * A new analysis resets the bend state, so any pending offset is dropped and the base returns
     * to 1.0.
     */
    @Override public void onComputationStarted(SSDeckController deckController) {
        this.basePitch = 1.0f;
        this.pitchOffset = 0;
    }

    @Override public void onComputationComplete(float confidence, SSDeckController deckController) {
        //Ignore it
    }

    /**
     * Refreshes the slider only for this deck and only while no bend offset is applied; the update
     * runs on the UI thread through the slider's context, which must be an Activity for the cast
     * to succeed.
     */
    @Override public void onContinuousSynchronisationStatusChanged(boolean toSlave, int deckId, SSTurntableController controller) {
        if (deckId == this.deckController.getDeckId() && pitchOffset == 0) {
            ((Activity)this.pitchSlider.getContext()).runOnUiThread(new Runnable() {
                @Override public void run() {
                    pitchSlider.setPitchValue(toSliderValue(deckController.getPitch()), false);
                }
            });
        }
    }

    @Override
    public void onContinuousSynchronisationFailedForSlaveId(int slaveId, SSTurntableController sSTurntableController) {

    }

    /**
     * Only changes for this page's deck reach the slider; the pitch is final so the UI-thread
     * runnable can read it.
     */
    @Override public void onPitchChanged(final float pitch, SSDeckController deckController) {
        if (deckController.getDeckId() == deckId) {
            ((Activity)this.pitchSlider.getContext()).runOnUiThread(new Runnable() {
                @Override public void run() {
                    pitchSlider.setPitchValue(toSliderValue(pitch), false);
                }
            });
        }
    }

    //Called from the pitch bend button
    @Override public void onRightPressedChanged(boolean on) {
        if (on) {
            rampingUp = true;
            //send ramp
            basePitch = deckController.getPitch();
            handler.removeCallbacks(rampTask);
            handler.post(rampTask);
        }
        else {
            rampingUp = false;
            pitchOffset = 0;
            deckController.setPitch(basePitch);
        }
    }

    //Called from the pitch bend button
    @Override public void onLeftPressedChanged(boolean on) {
        if (on) {
            rampingDown = true;
            //send ramp
            basePitch = deckController.getPitch();
            handler.removeCallbacks(rampTask);
            handler.post(rampTask);
        }
        else{
            rampingDown = false;
            pitchOffset = 0;
            deckController.setPitch(basePitch);
        }
    }
    
    /**
     * Each tick moves the offset by one thirtieth and reschedules itself 300 ms later, as long as
     * the matching flag is set and the pitch is still inside the range. The bound is checked
     * before stepping, so the last step can land up to one step past 1 ± pitchVariation. If both
     * flags are set, the upward branch wins, and when neither branch applies the chain ends.
     */
    class PitchBendRamp implements Runnable {
        
        @Override public void run() {
            if (rampingUp && basePitch + pitchOffset < 1+pitchVariation) {
                pitchOffset += 0.033333333f;
                deckController.setPitch(basePitch + pitchOffset);
                handler.postDelayed(this, 300);
            }
            else if (rampingDown && basePitch + pitchOffset > 1-pitchVariation) {
                pitchOffset -= 0.033333333f;
                deckController.setPitch(basePitch + pitchOffset);
                handler.postDelayed(this, 300);
            }
        }
    }

    //helper method for conversion
    private float toSliderValue(float pitch) {
        return Math.min(Math.max((pitch-(1-pitchVariation))/(2*pitchVariation), 0), 1);
    }

    //helper method for conversion
    private float toPitch(float slideValue) {
        return Math.min(Math.max(1-pitchVariation+slideValue*(2*pitchVariation), 1-pitchVariation), 1+pitchVariation);
    }

    //called by the Slider
    @Override public void onValueChanged(float sliderValue) {
        float pitchValue = toPitch(sliderValue);
        deckController.setPitch(pitchValue);
        String sign = "";
        if(pitchValue>=1) sign = "+";
        pitchDiffView.setText(sign + String.format("%.1f", (pitchValue-1)*deckController.getBpm()));
    }
    
    /**
     * A touch makes the label visible and fades it in, and a release fades it out; any running
     * fade is ended first, so the new one starts from a fixed alpha and the end listener still
     * counts the interrupted animation as finished.
     */
    @Override public void onPressed(Selector selector) {
        if(selector.isTouched()) {
            if (labelFadeAnimator.isRunning()) labelFadeAnimator.end();
            pitchDiffView.setVisibility(View.VISIBLE);
            labelFadeAnimator.setFloatValues(0f, 1f);
            labelFadeAnimator.start();
        }
        else {
            if (labelFadeAnimator.isRunning()) labelFadeAnimator.end();
            labelFadeAnimator.setFloatValues(1f, 0f);
            labelFadeAnimator.start();
        }
    }

    private class PitchModeToggleListener implements CompoundButton.OnCheckedChangeListener {
        @Override public void onCheckedChanged(CompoundButton button, boolean isChecked) {
            if (isChecked) deckController.setPitchMode(2);
            else deckController.setPitchMode(1);
        }
    }

    /**
     * Keeps the label beside the thumb at x = slider left - label width - labelOffset + thumb
     * offset; with the slider at 400, a 120 px label, an 8 px offset and the thumb at 150, the
     * label moves to 422.
     */
    public class ThumbPositionListener implements HorizontalSliderViewPro.PositionThumbChangeListener {
        @Override
        public void onPositionChanged(float selectorOffset) {
            //final position 
            float left = pitchSlider.getLeft() - pitchDiffView.getMeasuredWidth() - labelOffset;
            left += selectorOffset;
            pitchDiffView.setX(left);
        }
    }
    
    /**
     * Toggles shown on every animation end, so it depends on fade-ins and fade-outs alternating:
     * the first end (a fade-in) sets it true, and the next (a fade-out) sets it false and hides
     * the label with GONE so it stops taking layout space.
     */
    private class FadeOutListener extends AnimatorListenerAdapter {
        
        private boolean shown = false;
        
        @Override public void onAnimationEnd(Animator animation) {
            shown = !shown;
            if(!shown) pitchDiffView.setVisibility(View.GONE);
        }
    }
}
