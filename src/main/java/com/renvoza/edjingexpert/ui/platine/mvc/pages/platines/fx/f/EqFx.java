/*
 * Shows one deck's three EQ bands and its gain as four sliders plus an animated VU meter, and
 * keeps sliders and deck controller in sync in both directions. Slider positions are the inverse
 * of controller values, so drags write 1 - value to the controller and controller callbacks write
 * 1 - value back to the slider. onAttach loads current values, then registers as equalizer and
 * gain observer and starts the meter; onDetach unregisters and ends the meter, so the two calls
 * must stay paired.
 */
package com.renvoza.edjingexpert.ui.platine.mvc.pages.platines.fx.f;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import app.util2.FloatUtils;

import com.belberio.android.sdk.soundsystem.library.deck.SSDeck;
import com.belberio.android.sdk.soundsystem.library.deck.SSDeckController;
import com.belberio.android.sdk.soundsystem.library.deck.SSDeckControllerCallbackManager;
import com.belberio.android.sdk.soundsystem.library.event.SSEqualizerObserver;
import com.belberio.android.sdk.soundsystem.library.event.SSGainObserver;
import com.belberio.apps.renvoza.expert.R;
import com.renvoza.core.ui.platine.fx.EQVuView;
import com.renvoza.core.ui.platine.fx.FxModule;
import com.renvoza.core.ui.platine.fx.SliderView;

public class EqFx extends FxModule implements SSEqualizerObserver, SSGainObserver {
  private SliderView filterSlider;
  private SliderView reverbSlider;
  private SliderView delaySlider;
  private SliderView echoSlider;
  private ObjectAnimator levelAnimator = null;
  private EQVuView vuMeter;
  private LinearLayout eqContainer;

  private SSDeckController deckController;
  private SSDeckControllerCallbackManager callbackManager;

  @SuppressLint("NewApi")
  public EqFx(int type, Context context) {
    super("EQPage", context, type);

    // Uses the first controller registered for this deck id; type serves as the deck id here and
    // in the deck checks of the observer callbacks.
    SSDeck deck = SSDeck.getInstance();
    deckController = deck.getDeckControllersForId(type).get(0);
    callbackManager = deckController.getSSDeckControllerCallbackManager();

    eqContainer = (LinearLayout) view.findViewById(R.id.fx_eq);
    filterSlider = (SliderView) view.findViewById(R.id.slider_filter);
    // filterSlider drives the low band, reverbSlider the mid band, delaySlider the high band and
    // echoSlider the deck gain, as the listener classes below show.
    filterSlider.setOnSliderValueChangeListener(new LowListener());

    reverbSlider = (SliderView) view.findViewById(R.id.slider_reverb);
    reverbSlider.setOnSliderValueChangeListener(new MidListener());

    delaySlider = (SliderView) view.findViewById(R.id.slider_delay);
    delaySlider.setOnSliderValueChangeListener(new HighListener());

    echoSlider = (SliderView) view.findViewById(R.id.slider_echo);
    echoSlider.setOnSliderValueChangeListener(new EchoListener());
    // Places the 0 dB mark in slider coordinates: a zero-dB gain position of 0.7 puts the mark at
    // 0.3.
    echoSlider.setGainDbZeroPosPercent(1 - deckController.getGainDbZeroPos());

    // Deck 1 gets white zero tracks on all four sliders and a VU meter bound to deck 1; other
    // decks keep the layout defaults.
    if (this.type == 1) {
      int color = context.getResources().getColor(R.color.renvoza_white);
      filterSlider.setColorTrackZero(color);
      reverbSlider.setColorTrackZero(color);
      delaySlider.setColorTrackZero(color);
      echoSlider.setColorTrackZero(color);
    }

    vuMeter = (EQVuView) view.findViewById(R.id.VU);
    if (this.type == 1) {
      vuMeter.setDeck(1);
    }

    // Animates the VU meter's level property from 0 to 100 every second and repeats without end;
    // it is started in onAttach and ended in onDetach.
    levelAnimator = ObjectAnimator.ofFloat(vuMeter, "level", 0f, 100f);
    levelAnimator.setDuration(1000);
    levelAnimator.setRepeatCount(ValueAnimator.INFINITE);
  }

  @Override
  public int getLayoutResId() {
    return R.layout.platine_eq_view;
  }

  @Override
  public View getView() {
    return view;
  }

  @Override
  public void onAttach() {
    super.onAttach();

    // Seeds each slider from the current controller state, inverted: a low gain of 0.25 puts
    // filterSlider at 0.75.
    filterSlider.setValue(1 - deckController.getEqLowGain(), true);
    reverbSlider.setValue(1 - deckController.getEqMedGain(), true);
    delaySlider.setValue(1 - deckController.getEqHighGain(), true);
    echoSlider.setValue(1 - deckController.getGain(), true);

    callbackManager.addEqualizerObserver(this);
    callbackManager.addGainObserver(this);

    levelAnimator.start();
  }

  @Override
  public void onDetach() {
    super.onDetach();

    callbackManager.removeEqualizerObserver(this);
    callbackManager.removeGainObserver(this);

    levelAnimator.end();
  }

  /**
   * The four callbacks share one pattern: convert the new value to a slider position, skip it when
   * the slider already shows that position within FloatUtils tolerance, and apply it only when the
   * reporting controller's deck id equals this module's deck.
   */
  @Override
  public void onEqHighGainChanged(float value, float position, SSDeckController deckController) {
    // set high
    if (delaySlider != null) {
      float pos = delaySlider.getSliderValue();
      float sliderNewPos = 1 - value;
      if (FloatUtils.approximatelyEquals(pos, sliderNewPos) == false) {
        if (deckController.getDeckId() == type) {
          delaySlider.setValue(sliderNewPos, true);
        }
      }
    }
  }

  @Override
  public void onEqLowGainChanged(float value, float position, SSDeckController deckController) {
    if (filterSlider != null) {
      float pos = filterSlider.getSliderValue();
      float sliderNewPos = 1 - value;
      if (FloatUtils.approximatelyEquals(pos, sliderNewPos) == false) {
        if (deckController.getDeckId() == type) {
          filterSlider.setValue(sliderNewPos, true);
        }
      }
    }
  }

  @Override
  public void onEqMedGainChanged(float value, float position, SSDeckController deckController) {
    if (reverbSlider != null) {
      float pos = reverbSlider.getSliderValue();
      float sliderNewPos = 1 - value;
      if (FloatUtils.approximatelyEquals(pos, sliderNewPos) == false) {
        if (deckController.getDeckId() == type) {
          reverbSlider.setValue(sliderNewPos, true);
        }
      }
    }
  }

  /**
   * Same pattern for the deck gain: a gain of 0.4 moves echoSlider to 0.6.
   */
  @Override
  public void onGainChanged(float value, float offset, SSDeckController deckController) {
    if (echoSlider != null) {
      float pos = echoSlider.getSliderValue();
      float sliderNewPos = 1 - value;
      if (FloatUtils.approximatelyEquals(pos, sliderNewPos) == false) {
        if (deckController.getDeckId() == type) {
          echoSlider.setValue(sliderNewPos, true);
        }
      }
    }
  }

  /**
   * Measuring and layout go straight to the EQ container.
   */
  @Override
  public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    eqContainer.measure(widthMeasureSpec, heightMeasureSpec);
  }

  @Override
  public void onLayout(boolean changed, int left, int top, int right, int bottom) {
    eqContainer.layout(left, top, right, bottom);
  }

  /**
   * Slider-to-controller path for the low band: a slider move writes 1 - value, so a position of
   * 0.75 sets a low gain of 0.25; a reset puts the band at 0.5, which is the same point on both
   * scales.
   */
  private class LowListener implements SliderView.SliderListener {
    @Override
    public void onValueChanged(float value) {
      if (value != deckController.getEqLowGain()) {
        deckController.setEqLowGain(1 - value);
      }
    }

    @Override
    public void onReset() {
      if (0.5f != deckController.getEqLowGain()) {
        deckController.setEqLowGain(0.5f);
      }
    }

    @Override
    public void onTouchStart() {}

    @Override
    public void onTouchEnd() {}
  }

  /**
   * Same mapping as LowListener, applied to the mid band.
   */
  private class MidListener implements SliderView.SliderListener {
    @Override
    public void onValueChanged(float value) {
      if (value != deckController.getEqMedGain()) {
        deckController.setEqMedGain(1 - value);
      }
    }

    @Override
    public void onReset() {
      if (0.5f != deckController.getEqMedGain()) {
        deckController.setEqMedGain(0.5f);
      }
    }

    @Override
    public void onTouchStart() {}

    @Override
    public void onTouchEnd() {}
  }

  /**
   * Same mapping as LowListener, applied to the high band.
   */
  private class HighListener implements SliderView.SliderListener {
    @Override
    public void onValueChanged(float value) {
      if (value != deckController.getEqHighGain()) {
        deckController.setEqHighGain(1 - value);
      }
    }

    @Override
    public void onReset() {
      if (0.5f != deckController.getEqHighGain()) {
        deckController.setEqHighGain(0.5f);
      }
    }

    @Override
    public void onTouchStart() {}

    @Override
    public void onTouchEnd() {}
  }

  /**
   * Gain version of the listeners: moves write 1 - value, but a reset restores the controller's 0
   * dB gain position instead of 0.5.
   */
  private class EchoListener implements SliderView.SliderListener {

    @Override
    public void onValueChanged(float value) {
      if (value != deckController.getGain()) {
        deckController.setGain(1 - value);
      }
    }

    @Override
    public void onReset() {
      float zeroDbPos = deckController.getGainDbZeroPos();
      if (zeroDbPos != deckController.getGain()) {
        deckController.setGain(zeroDbPos);
      }
    }

    @Override
    public void onTouchStart() {}

    @Override
    public void onTouchEnd() {}
  }
}
