/*
 * Binds one deck's flanger, bliss, resonator and phaser controls to the deck controller, in both
 * directions. setDeckId inflates the layout, takes the deck's controller and attaches a slider
 * listener and a toggle listener for each effect; user input is written to the controller with the
 * slider value inverted. While attached, the view observes state and parameter events for all four
 * effects and copies active flags and dry/wet or gain values back, ignoring other decks. On the
 * first attach only, it also sets the four effects' main parameters to 0.5; setDeckId must run
 * before attach.
 */
package com.renvoza.edjingexpert.ui.platine.mvc.pages.platines.fx;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import app.util2.FloatUtils;

import com.belberio.android.sdk.soundsystem.library.deck.SSDeck;
import com.belberio.android.sdk.soundsystem.library.deck.SSDeckController;
import com.belberio.android.sdk.soundsystem.library.deck.SSDeckControllerCallbackManager;
import com.belberio.android.sdk.soundsystem.library.event.SSBlissObserver;
import com.belberio.android.sdk.soundsystem.library.event.SSFlangerObserver;
import com.belberio.android.sdk.soundsystem.library.event.SSPhaserObserver;
import com.belberio.android.sdk.soundsystem.library.event.SSResonatorObserver;
import com.belberio.apps.renvoza.expert.R;
import com.renvoza.core.ui.platine.fx.SliderView;

public class FxColorPackTwoView extends LinearLayout implements FxPackView,
        SSFlangerObserver,
        SSBlissObserver,
        SSResonatorObserver,
        SSPhaserObserver,
        SSFlangerObserver.State,
        SSBlissObserver.State,
        SSResonatorObserver.State,
        SSPhaserObserver.State,
        SSFlangerObserver.Params,
        SSBlissObserver.Params,
        SSResonatorObserver.Params,
        SSPhaserObserver.Params {

    private Context context;
    /**
     * Deck this view was built for; callbacks from controllers with another deck id are dropped.
     */
    private int deckId;
    /**
     * Null until setDeckId; the attach and detach hooks and all listeners dereference it.
     */
    private SSDeckController deckController;

    /**
     * Widget fields stay null until setDeckId, hence the null tests in the observer callbacks.
     */
    private SliderView flangerSlider;
    private SliderView blissSlider;
    private SliderView resonatorSlider;
    private SliderView phaserSlider;

    private ToggleButton flangerButton;
    private ToggleButton blissButton;
    private ToggleButton resonatorButton;
    private ToggleButton phaserButton;

    /**
     * Set on the first attach so that applyDefaults runs once per view instance; detaching and
     * re-attaching then keeps whatever the user has set since.
     */
    private boolean initialized = false;

    public FxColorPackTwoView(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * All children are built here rather than in the constructor, so the view is empty until this
     * is called.
     */
    @Override
    public void setDeckId(int id) {
        this.deckId = id;

        LayoutInflater inflater = LayoutInflater.from(context);
        // With this view as parent and attachToRoot true, inflate returns this view, so the
        // lookups below search its own children.
        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.platine_fx_color_pack2, this);
        // Only the first controller for the deck id is used; an empty list would throw.
        deckController = SSDeck.getInstance().getDeckControllersForId(id).get(0);

        flangerSlider = (SliderView) root.findViewById(R.id.slider_flanger);
        flangerSlider.setOnSliderValueChangeListener(new FlangerSliderListener());
        flangerButton = (ToggleButton) root.findViewById(R.id.btn_flanger);
        flangerButton.setOnCheckedChangeListener(new FlangerCheckedListener());

        blissSlider = (SliderView) root.findViewById(R.id.slider_bliss);
        blissSlider.setOnSliderValueChangeListener(new BlissSliderListener());
        blissButton = (ToggleButton) root.findViewById(R.id.btn_bliss);
        blissButton.setOnCheckedChangeListener(new BlissCheckedListener());

        // The resonator effect is wired to the steel slider and button ids in the layout.
        resonatorSlider = (SliderView) root.findViewById(R.id.slider_steel);
        resonatorSlider.setOnSliderValueChangeListener(new ResonatorSliderListener());
        resonatorButton = (ToggleButton) root.findViewById(R.id.btn_steel);
        resonatorButton.setOnCheckedChangeListener(new ResonatorCheckedListener());

        phaserSlider = (SliderView) root.findViewById(R.id.slider_phaser);
        phaserSlider.setOnSliderValueChangeListener(new PhaserSliderListener());
        phaserButton = (ToggleButton) root.findViewById(R.id.btn_phaser);
        phaserButton.setOnCheckedChangeListener(new PhaserCheckedListener());

        // Only deck 1 gets the white zero-track colour and the btn_selector_b toggle background;
        // other decks keep the layout's styling.
        if (id == 1) {
            int colorBlanc = context.getResources().getColor(R.color.renvoza_white);
            flangerSlider.setColorTrackZero(colorBlanc);
            blissSlider.setColorTrackZero(colorBlanc);
            resonatorSlider.setColorTrackZero(colorBlanc);
            phaserSlider.setColorTrackZero(colorBlanc);

            Resources res = root.getResources();
            int androidVersion = Build.VERSION.SDK_INT;

            // setBackground exists only from API level 16; older releases use
            // setBackgroundDrawable with the same drawable.
            if (androidVersion < 16) {
                flangerButton.setBackgroundDrawable(res.getDrawable(R.drawable.btn_selector_b));
                blissButton.setBackgroundDrawable(res.getDrawable(R.drawable.btn_selector_b));
                resonatorButton.setBackgroundDrawable(res.getDrawable(R.drawable.btn_selector_b));
                phaserButton.setBackgroundDrawable(res.getDrawable(R.drawable.btn_selector_b));
            } else {
                flangerButton.setBackground(res.getDrawable(R.drawable.btn_selector_b));
                blissButton.setBackground(res.getDrawable(R.drawable.btn_selector_b));
                resonatorButton.setBackground(res.getDrawable(R.drawable.btn_selector_b));
                phaserButton.setBackground(res.getDrawable(R.drawable.btn_selector_b));
            }
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        refreshControls();
    }

    /**
     * Order matters here: observers first, then a refresh from the controller, then the one-time
     * defaults. On the first attach, the sliders therefore end at the defaults, while the toggles
     * keep the engine's active flags.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        SSDeckControllerCallbackManager callbackManager = deckController.getSSDeckControllerCallbackManager();
        callbackManager.addFlangerStateObserver(this);
        callbackManager.addFlangerParamsObserver(this);
        callbackManager.addBlissStateObserver(this);
        callbackManager.addBlissParamsObserver(this);
        callbackManager.addResonatorStateObserver(this);
        callbackManager.addResonatorParamsObserver(this);
        callbackManager.addPhaserStateObserver(this);
        callbackManager.addPhaserParamsObserver(this);

        refreshControls();

        if (!initialized) {
            initialized = true;
            applyDefaults();
        }
    }

    /**
     * Removes exactly the eight observers added on attach, so a detached view gets no more
     * callbacks.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        SSDeckControllerCallbackManager callbackManager = deckController.getSSDeckControllerCallbackManager();
        callbackManager.removeFlangerStateObserver(this);
        callbackManager.removeFlangerParamsObserver(this);
        callbackManager.removeBlissStateObserver(this);
        callbackManager.removeBlissParamsObserver(this);
        callbackManager.removeResonatorStateObserver(this);
        callbackManager.removeResonatorParamsObserver(this);
        callbackManager.removePhaserStateObserver(this);
        callbackManager.removePhaserParamsObserver(this);
    }

    /**
     * Writes 0.5 to the flanger, resonator and phaser dry/wet and to both bliss gain and
     * frequency, then positions each slider from the value read back from the controller. With 0.5
     * stored, each slider lands at 1 - 0.5 = 0.5.
     */
    private void applyDefaults() {
        float defaultFlang = .5f;
        deckController.setFlangerDryWet(defaultFlang);
        flangerSlider.setValue(1 - deckController.getFlangerDryWet(), false);

        float defaultSteel = .5f;
        deckController.setResonatorDryWet(defaultSteel);
        resonatorSlider.setValue(1 - deckController.getResonatorDryWet(), false);

        float defaultPhaser = .5f;
        deckController.setPhaserDryWet(defaultPhaser);
        phaserSlider.setValue(1 - deckController.getPhaserDryWet(), false);

        float defaultBliss = .5f;
        // Bliss gain and frequency are always set together, here and in the slider listener, but
        // only gain is read back for the slider.
        deckController.setBlissGain(defaultBliss);
        deckController.setBlissFrequency(defaultBliss);
        blissSlider.setValue(1 - deckController.getBlissGain(), false);
    }

    /**
     * Sliders show one minus the engine value; for example, a phaser dry/wet of 0.8 puts its
     * slider at 0.2.
     */
    public void refreshControls() {
        flangerSlider.setValue(1 - deckController.getFlangerDryWet(), false);
        // setChecked runs the toggle listener when the state changes, so this also refreshes the
        // slider's active look and writes the same flag back to the controller.
        flangerButton.setChecked(deckController.isFlangerActive());

        blissSlider.setValue(1 - deckController.getBlissGain(), false);
        blissButton.setChecked(deckController.isBlissActive());

        resonatorSlider.setValue(1 - deckController.getResonatorDryWet(), false);
        resonatorButton.setChecked(deckController.isResonatorActive());

        phaserSlider.setValue(1 - deckController.getPhaserDryWet(), false);
        phaserButton.setChecked(deckController.isPhaserActive());
    }

    /**
     * Flanger depth, delay and speed, bliss frequency, resonator delay and phaser frequency have
     * no control in this view, so their callbacks are left empty.
     */
    @Override
    public void onFlangerDepthChanged(float depth, SSDeckController deckController) {

    }

    @Override
    public void onFlangerDelayChanged(float delay, SSDeckController deckController) {

    }

    @Override
    public void onFlangerSpeedChanged(float speed, SSDeckController deckController) {

    }

    @Override
    public void onFlangerDryWetChanged(float dryWet, SSDeckController deckController) {
        // Skips values the slider already shows within FloatUtils tolerance. For example, a drag
        // to 0.3 writes 0.7, and if 0.7 comes back, 1 - 0.7 matches the slider and it is not set
        // again.
        if (flangerSlider != null && !FloatUtils.approximatelyEquals(flangerSlider.getSliderValue
                (), 1 - dryWet)
                && deckController.getDeckId() == deckId) {
            flangerSlider.setValue(1 - dryWet, false);
        }
    }

    @Override
    public void onFlangerActiveChanged(boolean active, SSDeckController deckController) {
        // Only events from this view's deck move the button.
        if (flangerButton != null && deckController.getDeckId() == deckId) {
            flangerButton.setChecked(active);
        }
    }

    /**
     * The bliss slider follows gain alone; its listener keeps frequency equal to gain.
     */
    @Override
    public void onBlissFrequencyChanged(float frequency, SSDeckController deckController) {

    }

    @Override
    public void onBlissGainChanged(float gain, SSDeckController deckController) {
        // Gain 0.8 from the engine moves the slider to 0.2 unless it is already there within
        // tolerance.
        if (blissSlider != null && !FloatUtils.approximatelyEquals(blissSlider.getSliderValue(), 1
                - gain) && deckController.getDeckId() == deckId) {
            blissSlider.setValue(1 - gain, false);
        }
    }

    @Override
    public void onBlissActiveChanged(boolean active, SSDeckController deckController) {
        if (blissButton != null && deckController.getDeckId() == deckId) {
            blissButton.setChecked(active);
        }
    }

    @Override
    public void onResonatorDelayMSChanged(float delay, SSDeckController deckController) {

    }

    @Override
    public void onResonatorDryWetChanged(float dryWet, SSDeckController deckController) {
        // Resonator dry/wet is shown on the steel slider.
        if (resonatorSlider != null && !FloatUtils.approximatelyEquals(resonatorSlider
                .getSliderValue(), 1 - dryWet) && deckController.getDeckId() == deckId) {
            resonatorSlider.setValue(1 - dryWet, false);
        }
    }

    @Override
    public void onResonatorActiveChanged(boolean active, SSDeckController deckController) {
        if (resonatorButton != null && deckController.getDeckId() == deckId) {
            resonatorButton.setChecked(active);
        }
    }

    @Override
    public void onPhaserFrequencyChanged(float frequency, SSDeckController deckController) {

    }

    @Override
    public void onPhaserDryWetChanged(float dryWet, SSDeckController deckController) {
        // Same tolerance and deck checks as the other dry/wet callbacks, applied to the phaser.
        if (phaserSlider != null && !FloatUtils.approximatelyEquals(phaserSlider
                .getSliderValue(), 1 - dryWet) && deckController.getDeckId() == deckId) {
            phaserSlider.setValue(1 - dryWet, false);
        }
    }

    @Override
    public void onPhaserActiveChanged(boolean active, SSDeckController deckController) {
        if (phaserButton != null && deckController.getDeckId() == deckId) {
            phaserButton.setChecked(active);
        }
    }

    /**
     * Toggle listeners enable or grey out their slider through setIsActive and switch the effect
     * on the controller; the identity check confines each one to its own button.
     */
    private class PhaserCheckedListener implements CompoundButton.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (buttonView == phaserButton) {
                phaserSlider.setIsActive(isChecked);
                deckController.setPhaserActive(isChecked);
            }
        }
    }

    private class ResonatorCheckedListener implements CompoundButton.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (buttonView == resonatorButton) {
                resonatorSlider.setIsActive(isChecked);
                deckController.setResonatorActive(isChecked);
            }
        }
    }

    private class BlissCheckedListener implements CompoundButton.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (buttonView == blissButton) {
                blissSlider.setIsActive(isChecked);
                deckController.setBlissActive(isChecked);
            }
        }
    }

    private class FlangerCheckedListener implements CompoundButton.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (buttonView == flangerButton) {
                flangerSlider.setIsActive(isChecked);
                deckController.setFlangerActive(isChecked);
            }
        }
    }

    /**
     * Slider listeners invert before writing, so a slider value of 0.2 sends 0.8. A reset writes
     * 0.5, the midpoint on both scales.
     */
    private class PhaserSliderListener implements SliderView.SliderListener {
        @Override
        public void onValueChanged(float value) {
            // Dry Wet
            deckController.setPhaserDryWet(1 - value);
        }

        @Override
        public void onReset() {
            deckController.setPhaserDryWet(.5f);
        }

        @Override
        public void onTouchStart() {

        }

        @Override
        public void onTouchEnd() {

        }
    }

    /**
     * Drives the resonator dry/wet that onResonatorDryWetChanged mirrors back.
     */
    private class ResonatorSliderListener implements SliderView.SliderListener {
        @Override
        public void onValueChanged(float value) {
            // Dry Wet
            deckController.setResonatorDryWet(1 - value);
        }

        @Override
        public void onReset() {
            deckController.setResonatorDryWet(.5f);
        }

        @Override
        public void onTouchStart() {

        }

        @Override
        public void onTouchEnd() {

        }
    }

    /**
     * One slider drives two parameters: a slider value of 0.25 sets both bliss gain and bliss
     * frequency to 0.75, and a reset sets both to 0.5.
     */
    private class BlissSliderListener implements SliderView.SliderListener {
        @Override
        public void onValueChanged(float value) {
            // Gain and frequency
            deckController.setBlissGain(1 - value);
            deckController.setBlissFrequency(1 - value);
        }

        @Override
        public void onReset() {
            deckController.setBlissGain(.5f);
            deckController.setBlissFrequency(.5f);
        }

        @Override
        public void onTouchStart() {

        }

        @Override
        public void onTouchEnd() {

        }
    }

    /**
     * Drives the flanger dry/wet that onFlangerDryWetChanged mirrors back onto this slider.
     */
    private class FlangerSliderListener implements SliderView.SliderListener {
        @Override
        public void onValueChanged(float value) {
            // Dry Wet
            deckController.setFlangerDryWet(1 - value);
        }

        @Override
        public void onReset() {
            deckController.setFlangerDryWet(.5f);
        }

        @Override
        public void onTouchStart() {

        }

        @Override
        public void onTouchEnd() {

        }
    }
}
