/*
 * Binds a vertical volume control and three equalizer sliders (low, mid, high) to one deck
 * controller, found in the SSDeck singleton by the deck id read from the layout attributes. Each
 * slider holds the inverse of the controller's value (slider = 1 − gain). A user drag therefore
 * calls the controller setter with 1 − f, and controller changes come back through the equalizer
 * and gain observer callbacks, which write 1 − gain into the slider. The constructors build
 * everything through init. onAttachedToWindow then syncs the sliders silently, registers the
 * observers and starts the VU animation, and onDetachedFromWindow unregisters and stops it.
 */
package com.renvoza.edjingexpert.ui.platine.customviews.EQ;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import app.util2.FloatUtils;
import app.flags2.ViewStyleables;

import com.belberio.android.sdk.soundsystem.library.deck.SSDeck;
import com.belberio.android.sdk.soundsystem.library.deck.SSDeckController;
import com.belberio.android.sdk.soundsystem.library.deck.SSDeckControllerCallbackManager;
import com.belberio.android.sdk.soundsystem.library.event.SSEqualizerObserver;
import com.belberio.android.sdk.soundsystem.library.event.SSGainObserver;
import com.belberio.apps.renvoza.expert.R;
import com.renvoza.core.ui.platine.fx.EQVuView;

public class EQOptionView extends LinearLayout implements SSEqualizerObserver, SSGainObserver {

    /**
     * Read from attribute index 0 in init and 0 when absent. It picks the deck controller and
     * filters observer callbacks, and the value 1 also switches the hover colors and the VU deck.
     */
    private int deckId;

    /**
     * Taken from deckController in init. This view is registered with it only between
     * onAttachedToWindow and onDetachedFromWindow.
     */
    private SSDeckControllerCallbackManager callbackManager;

    private SSDeckController deckController;

    EQVolumeView volumeView;

    EQSliderView lowGainSlider;
    EQSliderView midGainSlider;
    EQSliderView highGainSlider;
    EQVuView vuView;
    /**
     * Built at the end of init, started on attach and cancelled on detach, so init must have run
     * before the view is attached.
     */
    ObjectAnimator vuAnimator;

    public EQOptionView(Context context) {
        super(context);
        this.deckId = 0;
        this.vuAnimator = null;
        init(context, null);
    }

    @Override // android.view.View
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Sliders are set with notify=false so this initial sync does not push values back to the
        // controller; for example, a controller gain of 0.8 puts the slider at 0.2.
        this.volumeView.setSliderValue(1.0f - this.deckController.getGain(), false);
        this.lowGainSlider.setSliderValue(1.0f - this.deckController.getEqLowGain(), false);
        this.midGainSlider.setSliderValue(1.0f - this.deckController.getEqMedGain(), false);
        this.highGainSlider.setSliderValue(1.0f - this.deckController.getEqHighGain(), false);
        // Observers are added only after the sliders hold the controller's current values.
        this.callbackManager.addEqualizerObserver(this);
        this.callbackManager.addGainObserver(this);
        this.vuAnimator.start();
    }

    @Override // android.view.View
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.callbackManager.removeEqualizerObserver(this);
        this.callbackManager.removeGainObserver(this);
        this.vuAnimator.cancel();
    }

    /**
     * All four observer callbacks follow the same pattern; this one serves the high band.
     */
    @Override // com.belberio.android.sdk.soundsystem.library.event.SSEqualizerObserver
    public void onEqHighGainChanged(float gain, float rawGain, SSDeckController controller) {
        EQSliderView slider = this.highGainSlider;
        if (slider != null) {
            float sliderValue = slider.getSliderValue();
            float invertedGain = 1.0f - gain;
            // The update is skipped when the slider already matches 1 − gain according to
            // FloatUtils.approximatelyEquals, and for events from another deck's controller.
            // Setting with notify=true runs the slider listener, which calls setEqHighGain(1 − (1
            // − gain)). Any callback that triggers then finds the slider already matching and
            // stops there.
            if (!FloatUtils.approximatelyEquals(sliderValue, invertedGain) && controller.getDeckId() == this.deckId) {
                this.highGainSlider.setSliderValue(invertedGain, true);
            }
        }
    }

    /**
     * Same guard as the high band, applied to the low slider.
     */
    @Override // com.belberio.android.sdk.soundsystem.library.event.SSEqualizerObserver
    public void onEqLowGainChanged(float gain, float rawGain, SSDeckController controller) {
        EQSliderView slider = this.lowGainSlider;
        if (slider != null) {
            float sliderValue = slider.getSliderValue();
            float invertedGain = 1.0f - gain;
            if (!FloatUtils.approximatelyEquals(sliderValue, invertedGain) && controller.getDeckId() == this.deckId) {
                this.lowGainSlider.setSliderValue(invertedGain, true);
            }
        }
    }

    /**
     * Same guard as the high band, applied to the mid slider.
     */
    @Override // com.belberio.android.sdk.soundsystem.library.event.SSEqualizerObserver
    public void onEqMedGainChanged(float gain, float rawGain, SSDeckController controller) {
        EQSliderView slider = this.midGainSlider;
        if (slider != null) {
            float sliderValue = slider.getSliderValue();
            float invertedGain = 1.0f - gain;
            if (!FloatUtils.approximatelyEquals(sliderValue, invertedGain) && controller.getDeckId() == this.deckId) {
                this.midGainSlider.setSliderValue(invertedGain, true);
            }
        }
    }

    /**
     * Same guard as the equalizer bands, applied to the volume control through onGainChanged.
     */
    @Override // com.belberio.android.sdk.soundsystem.library.event.SSGainObserver
    public void onGainChanged(float gain, float rawGain, SSDeckController controller) {
        EQVolumeView eQVolumeView = this.volumeView;
        if (eQVolumeView != null) {
            float sliderValue = eQVolumeView.getSliderValue();
            float invertedGain = 1.0f - gain;
            if (!FloatUtils.approximatelyEquals(sliderValue, invertedGain) && controller.getDeckId() == this.deckId) {
                this.volumeView.setSliderValue(invertedGain, true);
            }
        }
    }

    public EQOptionView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.deckId = 0;
        this.vuAnimator = null;
        init(context, attributeSet);
    }

    /**
     * Called from both constructors. onAttachedToWindow uses the controller, callback manager,
     * sliders and animator set here, so they must exist before attach.
     */
    protected void init(Context context, AttributeSet attributeSet) {
        TypedArray obtainStyledAttributes = context.getTheme().obtainStyledAttributes(attributeSet, ViewStyleables.EQOptionView, 0, 0);
        try {
            // Index 0 of ViewStyleables.EQOptionView with default 0; a null attribute set leaves
            // the default.
            this.deckId = obtainStyledAttributes.getInt(0, 0);
        } finally {
            obtainStyledAttributes.recycle();
        }
        // "layout_inflater" is the value of Context.LAYOUT_INFLATER_SERVICE. Inflating with this
        // view as root attaches the layout and returns this view, so the findViewById calls below
        // search its children.
        View inflate = ((LayoutInflater) context.getSystemService("layout_inflater")).inflate(R.layout.platine_eq_view, this);
        // Uses the first controller listed for the deck id; the code needs at least one controller
        // for that id.
        this.deckController = SSDeck.getInstance().getDeckControllersForId(this.deckId).get(0);
        this.callbackManager = this.deckController.getSSDeckControllerCallbackManager();
        this.volumeView = (EQVolumeView) inflate.findViewById(R.id.volume);
        // Each listener inverts the slider value before calling the matching controller setter;
        // for example, a slider at 0.25 sets gain 0.75.
        this.volumeView.setOnSliderValueChangeListener(new EQVolumeView.ValueChangeListener() {
            @Override // com.renvoza.edjingexpert.ui.platine.customviews.EQ.EQVolumeView.ValueChangeListener
            public void onValueChanged(float f) {
                EQOptionView.this.deckController.setGain(1.0f - f);
            }
        });
        this.lowGainSlider = (EQSliderView) inflate.findViewById(R.id.lowGain);
        this.lowGainSlider.setOnSliderValueChangeListener(new EQSliderView.OnSliderValueChangeListener() {
            @Override // com.renvoza.edjingexpert.ui.platine.customviews.EQ.EQSliderView.OnSliderValueChangeListener
            public void onValueChanged(float f) {
                EQOptionView.this.deckController.setEqLowGain(1.0f - f);
            }
        });
        this.midGainSlider = (EQSliderView) inflate.findViewById(R.id.midGain);
        this.midGainSlider.setOnSliderValueChangeListener(new EQSliderView.OnSliderValueChangeListener() {
            @Override // com.renvoza.edjingexpert.ui.platine.customviews.EQ.EQSliderView.OnSliderValueChangeListener
            public void onValueChanged(float f) {
                EQOptionView.this.deckController.setEqMedGain(1.0f - f);
            }
        });
        this.highGainSlider = (EQSliderView) inflate.findViewById(R.id.highGain);
        this.highGainSlider.setOnSliderValueChangeListener(new EQSliderView.OnSliderValueChangeListener() {
            @Override // com.renvoza.edjingexpert.ui.platine.customviews.EQ.EQSliderView.OnSliderValueChangeListener
            public void onValueChanged(float f) {
                EQOptionView.this.deckController.setEqHighGain(1.0f - f);
            }
        });
        this.vuView = (EQVuView) inflate.findViewById(R.id.VU);
        // Deck 1 gets white hover colors on all four controls and passes its deck number to the VU
        // view; other ids keep the slider defaults.
        if (this.deckId == 1) {
            int color = context.getResources().getColor(android.R.color.white);
            this.lowGainSlider.setDefaultColorHovered(color);
            this.midGainSlider.setDefaultColorHovered(color);
            this.highGainSlider.setDefaultColorHovered(color);
            this.volumeView.setDefaultColorTrackCenterHovered(color);
            this.vuView.setDeck(1);
        }
        // Animates the VU view's "level" property from 0 to 100 over 1000 ms, repeating without
        // end. ObjectAnimator resolves that property by name on the target at runtime.
        this.vuAnimator = ObjectAnimator.ofFloat(this.vuView, "level", 0.0f, 100.0f);
        this.vuAnimator.setDuration(1000L);
        this.vuAnimator.setRepeatCount(ObjectAnimator.INFINITE);
    }
}
