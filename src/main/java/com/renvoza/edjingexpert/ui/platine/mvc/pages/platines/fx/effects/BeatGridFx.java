/*
 * Beat-grid effect panel for one deck: four squares each choose a beat-grid preset on that deck's
 * first SSDeckController. On attach it registers as beat-grid state observer, highlights the
 * square whose preset matches the controller's current preset, and only then becomes the squares'
 * listener; on detach it unregisters. Selecting a square writes the preset and turns the grid on;
 * clearing turns it off and writes preset 0. When the controller reports that the grid does not
 * map beats, the highlight is cleared. measure and layout size the panel and center the squares
 * inside it.
 */
package com.renvoza.edjingexpert.ui.platine.mvc.pages.platines.fx.effects;

import android.content.Context;
import android.content.res.Resources;
import android.widget.LinearLayout;

import com.belberio.android.sdk.soundsystem.library.deck.SSDeck;
import com.belberio.android.sdk.soundsystem.library.deck.SSDeckController;
import com.belberio.android.sdk.soundsystem.library.event.SSBeatGridObserver;
import com.belberio.apps.renvoza.expert.R;
import com.renvoza.core.ui.platine.fx.FxModule;
import com.renvoza.edjingexpert.ui.platine.customviews.FX.SquaresView;

/**
 * {@link FxModule} for beat grid
 */
public class BeatGridFx extends FxModule implements SquaresView.SquareChangedListener,
    SSBeatGridObserver.State {

  /**
   * Square index i selects preset beatGridPresets[i], so square 2 sets preset 4; a preset missing
   * from this table, such as the 0 written on clear, leaves no square highlighted.
   */
  private static final int[] beatGridPresets = new int[] {2, 3, 4, 5};

  private LinearLayout beatGridLayout;
  private SquaresView squaresView;
  private SSDeckController deckController;

  /**
   * Constructor
   *
   * @param index the id of the deck this fx applies to
   * @param context the context
   */
  public BeatGridFx(int index, Context context) {
    super("BtgridFx", context, index);

    // Only the first controller returned for this deck id is driven by the panel.
    deckController = SSDeck.getInstance().getDeckControllersForId(index).get(0);
    beatGridLayout = (LinearLayout) view.findViewById(R.id.fx_btgrid);
    squaresView = (SquaresView) view.findViewById(R.id.foursquare);

    // Deck index 1 gets the deck-B palette; any other index keeps the SquaresView default colors.
    if (this.index == 1) {
      Resources res = view.getResources();
      squaresView.setColors(res.getColor(R.color.platine_deck_b_black),
          res.getColor(R.color.platine_deck_b_white), res.getColor(R.color.platine_deck_b_white));
    }
  }

  @Override
  public void measure(int widthMeasureSpec, int heightMeasureSpec) {
    beatGridLayout.measure(widthMeasureSpec, heightMeasureSpec);
    squaresView.measure(widthMeasureSpec, heightMeasureSpec);
  }

  @Override
  public void layout(boolean changed, int l, int t, int r, int b) {
    beatGridLayout.layout(l, t, r, b);
    int foursquareWidth = squaresView.getWidth();
    // Centers the squares horizontally: a 300 px panel with 200 px squares gives margin 50, so the
    // squares span l+50 to r-50. The width used is the squares view's current width, from its
    // previous layout.
    int margin = (beatGridLayout.getWidth() - foursquareWidth) / 2;
    squaresView.layout(l + margin, t, r - margin, b);
  }

  @Override
  public void onAttach() {
    super.onAttach();
    // Registered before the preset is read, so status changes from here on reach
    // onBeatGridStatusDidChanged.
    deckController.getSSDeckControllerCallbackManager().addBeatGridStateObserver(this);

    // select the correct square
    int selectedSquareIndex = -1;
    for (int i = 0; i < beatGridPresets.length; i++) {
      if (beatGridPresets[i] == deckController.getBeatGridPreset()) {
        selectedSquareIndex = i;
        break;
      }
    }

    // -1 means the controller's preset is none of the four, for example 0 after
    // onSelectionCleared.
    if (selectedSquareIndex == -1) {
      squaresView.clearSelection();
    } else {
      squaresView.selectSquare(selectedSquareIndex, true);
    }
    // Installed after the initial highlight, so the squares already show the deck's state when
    // user changes start arriving.
    squaresView.setOnSquareChangedListener(this);
  }

  @Override
  public void onDetach() {
    // Unregisters before the base detach, so the deck stops calling back into this panel once it
    // leaves the screen.
    deckController.getSSDeckControllerCallbackManager().removeBeatGridStateObserver(this);
    super.onDetach();
  }

  @Override
  public void onBeatGridStatusDidChanged(boolean doesBeatGridMapBeats,
      SSDeckController sSDeckControllerReader) {
    // This only clears; a true status does not reselect a square, and the highlight is rebuilt on
    // the next onAttach.
    if (!doesBeatGridMapBeats) {
      squaresView.clearSelection();
    }
  }

  @Override
  public void onSquareSelected(int preset) {
    // preset is a square index and must be 0..3, or the array access throws
    // ArrayIndexOutOfBoundsException.
    deckController.setBeatGridPreset(beatGridPresets[preset]);
    if (!deckController.isBeatGridActive()) {
      deckController.setBeatGridActive(true);
    }
  }

  @Override
  public void onSelectionCleared() {
    // The grid is deactivated first, then the preset is reset to 0, a value that maps to no square
    // in beatGridPresets.
    deckController.setBeatGridActive(false);
    deckController.setBeatGridPreset(0);
  }

  @Override
  public int getLayoutResId() {
    return R.layout.platine_fx_btgrid;
  }
}
