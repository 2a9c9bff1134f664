/*
 * Binds one deck's four effect controls (filter, reverb, delay, echo) to the sound-system deck
 * controller, in both directions. setDeckId inflates the layout, picks the deck's controller and
 * gives each control a slider listener and a toggle listener; these write user changes to the
 * controller, with each slider position being one minus the engine value. While attached to a
 * window, the view registers as absorb, echo, echo-out and reverb observer and copies engine
 * changes back onto the buttons and sliders, ignoring callbacks for other decks. setDeckId must
 * run before the view is attached, because attach and detach dereference the controller it sets.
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
import com.belberio.android.sdk.soundsystem.library.event.SSAbsorbObserver;
import com.belberio.android.sdk.soundsystem.library.event.SSEchoObserver;
import com.belberio.android.sdk.soundsystem.library.event.SSEchoOutObserver;
import com.belberio.android.sdk.soundsystem.library.event.SSReverbObserver;
import com.belberio.apps.renvoza.expert.R;
import com.renvoza.core.ui.platine.fx.SliderView;

public class FxColorPackOneView extends LinearLayout implements FxPackView,
        SSAbsorbObserver.Params,
        SSAbsorbObserver.State,
        SSEchoObserver.State,
        SSEchoOutObserver.State,
        SSReverbObserver.State,
        SSReverbObserver.Params {

    private Context context;
    /**
     * Deck this view was built for; observer callbacks whose controller reports another deck id
     * are ignored.
     */
    private int deckId;
    /**
     * Null until setDeckId runs; the attach and detach hooks and every listener dereference it.
     */
    private SSDeckController deckController;
    /**
     * These widget fields stay null until setDeckId, which is why the observer callbacks test them
     * before use.
     */
    private SliderView filterSlider;
    private SliderView reverbSlider;
    private SliderView delaySlider;
    private SliderView echoSlider;
    private ToggleButton filterButton;
    private ToggleButton reverbButton;
    private ToggleButton delayButton;
    private ToggleButton echoButton;

    public FxColorPackOneView(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * The constructor only stores the context, so the view has no children and no controller until
     * this is called.
     */
    @Override
    public void setDeckId(int id) {
        this.deckId = id;

        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating with this view as parent and attachToRoot true adds the layout's children to
        // this LinearLayout and returns this view itself, so the lookups below search this view's
        // own children.
        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.platine_fx_color_pack1, this);
        // Only the first controller listed for the deck id is used; an empty list would throw
        // here.
        deckController = SSDeck.getInstance().getDeckControllersForId(id).get(0);

        // Each effect pairs a slider with a toggle; the listeners are inner classes, so they reach
        // deckController and the widget fields directly.
        filterSlider = (SliderView) root.findViewById(R.id.slider_filter);
        filterSlider.setOnSliderValueChangeListener(new FilterSliderListener());
        filterButton = (ToggleButton) root.findViewById(R.id.btn_filter);
        filterButton.setOnCheckedChangeListener(new FilterCheckedListener());

        reverbSlider = (SliderView) root.findViewById(R.id.slider_reverb);
        reverbSlider.setOnSliderValueChangeListener(new ReverbSliderListener());
        reverbButton = (ToggleButton) root.findViewById(R.id.btn_reverb);
        reverbButton.setOnCheckedChangeListener(new ReverbCheckedListener());

        delaySlider = (SliderView) root.findViewById(R.id.slider_delay);
        delaySlider.setOnSliderValueChangeListener(new DelaySliderListener());
        delayButton = (ToggleButton) root.findViewById(R.id.btn_delay);
        delayButton.setOnCheckedChangeListener(new DelayCheckedListener());

        echoSlider = (SliderView) root.findViewById(R.id.slider_echo);
        echoSlider.setOnSliderValueChangeListener(new EchoSliderListener());
        echoButton = (ToggleButton) root.findViewById(R.id.btn_echo);
        echoButton.setOnCheckedChangeListener(new EchoCheckedListener());

        // Only deck 1 gets the white zero-track colour on all four sliders and the btn_selector_b
        // background on all four toggles; other deck ids keep the layout's own styling.
        if (id == 1) {
            int colorBlanc = context.getResources().getColor(R.color.renvoza_white);
            filterSlider.setColorTrackZero(colorBlanc);
            reverbSlider.setColorTrackZero(colorBlanc);
            delaySlider.setColorTrackZero(colorBlanc);
            echoSlider.setColorTrackZero(colorBlanc);

            Resources res = root.getResources();
            int androidVersion = Build.VERSION.SDK_INT;

            // View.setBackground exists only from API level 16, so older releases use the
            // deprecated setBackgroundDrawable with the same drawable.
            if (androidVersion < 16) {
                filterButton.setBackgroundDrawable(res.getDrawable(R.drawable.btn_selector_b));
                reverbButton.setBackgroundDrawable(res.getDrawable(R.drawable.btn_selector_b));
                delayButton.setBackgroundDrawable(res.getDrawable(R.drawable.btn_selector_b));
                echoButton.setBackgroundDrawable(res.getDrawable(R.drawable.btn_selector_b));
            } else {
                filterButton.setBackground(res.getDrawable(R.drawable.btn_selector_b));
                reverbButton.setBackground(res.getDrawable(R.drawable.btn_selector_b));
                delayButton.setBackground(res.getDrawable(R.drawable.btn_selector_b));
                echoButton.setBackground(res.getDrawable(R.drawable.btn_selector_b));
            }
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        refreshControls();
    }

    /**
     * Observers are registered only while the view is on screen, and the controller is re-read
     * afterwards, so changes made while detached show up once the view is back.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        SSDeckControllerCallbackManager callbackManager = deckController.getSSDeckControllerCallbackManager();
        callbackManager.addAbsorbParamsObserver(this);
        callbackManager.addAbsorbStateObserver(this);
        callbackManager.addEchoStateObserver(this);
        callbackManager.addEchoOutStateObserver(this);
        callbackManager.addReverbParamsObserver(this);
        callbackManager.addReverbStateObserver(this);
        refreshControls();
    }

    /**
     * Removes exactly the six observers added on attach, so the callback manager keeps no
     * reference to a detached view.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        SSDeckControllerCallbackManager callbackManager = deckController.getSSDeckControllerCallbackManager();
        callbackManager.removeAbsorbParamsObserver(this);
        callbackManager.removeAbsorbStateObserver(this);
        callbackManager.removeEchoStateObserver(this);
        callbackManager.removeEchoOutStateObserver(this);
        callbackManager.removeReverbParamsObserver(this);
        callbackManager.removeReverbStateObserver(this);
    }

    /**
     * Copies the controller's current state onto every control, with sliders inverted: for
     * example, an absorb frequency of 0.25 puts the filter slider at 0.75. The delay and echo
     * sliders both show the echo amount, while their toggles show the echo and echo-out flags
     * respectively.
     */
    public void refreshControls() {
        filterSlider.setValue(1 - deckController.getAbsorbLHFreq(), false);
        // CompoundButton.setChecked runs the toggle's listener when the state changes, so this
        // also updates the slider's active look and writes the same flag back to the controller.
        filterButton.setChecked(deckController.isAbsorbActive());

        deckController.setReverbRVT(.7f);
        reverbSlider.setValue(1 - deckController.getReverbRVT(), false);
        reverbButton.setChecked(deckController.isReverbActive());

        delaySlider.setValue(1 - deckController.getEchoAmount(), false);
        delayButton.setChecked(deckController.isEchoActive());

        echoSlider.setValue(1 - deckController.getEchoAmount(), false);
        echoButton.setChecked(deckController.isEchoOutActive());
    }

    /**
     * Controllers for other decks can report through the same observer interfaces, so only a
     * matching deck id touches the button.
     */
    @Override
    public void onAbsorbActiveChanged(boolean active, SSDeckController deckController) {
        if (filterButton != null && deckController.getDeckId() == deckId) {
            filterButton.setChecked(active);
        }
    }

    @Override
    public void onAbsorbAutoSequenceActiveChanged(boolean active, SSDeckController deckController) {

    }

    @Override
    public void onAbsorbLHFreqChanged(float freq, SSDeckController deckController) {
        // Skips the update when the slider already shows the value within FloatUtils tolerance.
        // For example, a drag to 0.3 writes 0.7 to the engine; if 0.7 comes back here, 1 - 0.7
        // equals the slider value and the slider is not set again.
        if (filterSlider != null && !FloatUtils.approximatelyEquals(filterSlider.getSliderValue
                (), 1 - freq)
                && deckController.getDeckId() == deckId) {
            filterSlider.setValue(1 - freq, false);
        }
    }

    @Override
    public void onReverbActiveChanged(boolean active, SSDeckController deckController) {
        if (reverbButton != null && deckController.getDeckId() == deckId) {
            reverbButton.setChecked(active);
        }
    }

    @Override
    public void onReverbRVTChanged(float rvt, SSDeckController deckController) {
        // Same tolerance and deck checks as the filter slider, applied to the reverb RVT value.
        if (reverbSlider != null && !FloatUtils.approximatelyEquals(reverbSlider
                .getSliderValue(), 1 - rvt) && deckController.getDeckId() == deckId) {
            reverbSlider.setValue(1 - rvt, false);
        }
    }

    /**
     * The delay toggle follows the echo active flag.
     */
    @Override
    public void onEchoActiveChanged(boolean active, SSDeckController deckController) {
        if (delayButton != null && deckController.getDeckId() == deckId) {
            delayButton.setChecked(active);
        }
    }

    /**
     * The echo toggle follows the echo-out active flag, not the plain echo flag.
     */
    @Override
    public void onEchoOutActiveChanged(boolean active, SSDeckController deckController) {
        if (echoButton != null && deckController.getDeckId() == deckId) {
            echoButton.setChecked(active);
        }
    }

    @Override
    public void onReverbDryWetChanged(float v, SSDeckController deckController) {

    }

    /**
     * Toggle listeners enable or grey out their slider through setIsActive and switch the matching
     * effect on the controller; the identity check limits each one to the button it was attached
     * to.
     */
    private class EchoCheckedListener implements CompoundButton.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (buttonView == echoButton) {
                echoSlider.setIsActive(isChecked);
                deckController.setEchoOutActive(isChecked);
            }
        }
    }

    private class DelayCheckedListener implements CompoundButton.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (buttonView == delayButton) {
                delaySlider.setIsActive(isChecked);
                deckController.setEchoActive(isChecked);
            }
        }
    }

    private class ReverbCheckedListener implements CompoundButton.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (buttonView == reverbButton) {
                reverbSlider.setIsActive(isChecked);
                deckController.setReverbActive(isChecked);
            }
        }
    }

    private class FilterCheckedListener implements CompoundButton.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (buttonView == filterButton) {
                filterSlider.setIsActive(isChecked);
                deckController.setAbsorbActive(isChecked);
            }
        }
    }

    /**
     * Slider listeners invert before writing: a slider value of 0.2 sends 0.8 to the controller. A
     * reset writes 0.5, which is the midpoint in both scales.
     */
    private class EchoSliderListener implements SliderView.SliderListener {
        @Override
        public void onValueChanged(float value) {
            deckController.setEchoAmount(1 - value);
        }

        @Override
        public void onReset() {
            deckController.setEchoAmount(.5f);
        }

        @Override
        public void onTouchStart() {

        }

        @Override
        public void onTouchEnd() {

        }
    }

    /**
     * Writes the same echo amount as the echo slider, so after a refresh both sliders show
     * whichever of them moved last.
     */
    private class DelaySliderListener implements SliderView.SliderListener {
        @Override
        public void onValueChanged(float value) {
            deckController.setEchoAmount(1 - value);
        }

        @Override
        public void onReset() {
            deckController.setEchoAmount(.5f);
        }

        @Override
        public void onTouchStart() {

        }

        @Override
        public void onTouchEnd() {

        }
    }

    /**
     * Sends the inverted slider value to the reverb dry/wet, and 0.5 on reset.
     */
    private class ReverbSliderListener implements SliderView.SliderListener {
        @Override
        public void onValueChanged(float value) {
            deckController.setReverbDryWet(1 - value);
        }

        @Override
        public void onReset() {
            deckController.setReverbDryWet(.5f);
        }

        @Override
        public void onTouchStart() {

        }

        @Override
        public void onTouchEnd() {

        }
    }

    /**
     * Drives the absorb low/high frequency that onAbsorbLHFreqChanged mirrors back onto this
     * slider.
     */
    private class FilterSliderListener implements SliderView.SliderListener {
        @Override
        public void onValueChanged(float value) {
            deckController.setAbsorbLHFreq(1f - value);
        }

        @Override
        public void onReset() {
            deckController.setAbsorbLHFreq(.5f);
        }

        @Override
        public void onTouchStart() {

        }

        @Override
        public void onTouchEnd() {

        }
    }
}
