/*
 * Drives a deck's roll filter and beat grid from two rows of squares. Selecting a roll square
 * starts the roll filter at a BPM ratio and forces absorb on; clearing the selection stops the
 * filter and restores absorb. Selecting a grid square sets a beat grid preset and turns the grid
 * on, and clearing turns it off. onAttach mirrors the controller's grid state into the grid
 * squares and subscribes to grid state changes, so the squares are cleared when the grid is
 * switched off.
 */
package com.renvoza.edjingexpert.ui.platine.mvc.pages.platines.fx.f;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.belberio.android.sdk.soundsystem.library.deck.SSDeck;
import com.belberio.android.sdk.soundsystem.library.deck.SSDeckController;
import com.belberio.android.sdk.soundsystem.library.event.SSBeatGridObserver;
import com.belberio.apps.renvoza.expert.R;
import com.renvoza.core.ui.platine.fx.FxModule;
import com.renvoza.edjingexpert.ui.platine.customviews.FX.SquaresView;

import java.util.HashMap;

public class RollFilterFx extends FxModule implements SSBeatGridObserver.State {
  private RelativeLayout shapeContainer;
  private SquaresView gridSquares;
  private SSDeckController deckController;
  private Handler handler;
  private Runnable refreshRunnable;
  HashMap<Integer, Float> ratios;
  private boolean absorbWasActive;

  /**
   * Square index i maps to BEAT_GRID_PRESETS[i] or BPM_RATIOS[i], so square 2 means grid preset 4
   * or BPM ratio 3, and an index above 3 would fall outside these arrays.
   */
  private static final int[] BEAT_GRID_PRESETS = { 2, 3, 4, 5 };
  private static final int[] BPM_RATIOS = { 1, 2, 3, 4 };

  public RollFilterFx(int deckId, Context context) {
    super("RollFltFx", context, deckId);
    deckController = SSDeck.getInstance().getDeckControllersForId(deckId).get(0);
    ratios = new HashMap<>();
    ratios.put(0, 0.125f);
    ratios.put(1, 0.25f);
    ratios.put(2, 0.5f);

    shapeContainer = (RelativeLayout) view.findViewById(R.id.fx_shape);
    SquaresView rollSquares = (SquaresView) view.findViewById(R.id.rollflt_squares);
    rollSquares.setOnSquareChangedListener(new RollSquaresListener());

    gridSquares = (SquaresView) view.findViewById(R.id.grid_squares);
    gridSquares.setOnSquareChangedListener(new GridSquaresListener());
    if (type == 1) {
      rollSquares.setColors(ContextCompat.getColor(context, R.color.platine_deck_b_black),
          ContextCompat.getColor(context, R.color.platine_deck_b_white),
          ContextCompat.getColor(context, R.color.platine_deck_b_white));
      gridSquares.setColors(ContextCompat.getColor(context, R.color.platine_deck_b_black),
          ContextCompat.getColor(context, R.color.platine_deck_b_white),
          ContextCompat.getColor(context, R.color.platine_deck_b_white));
    }
    // Bound to the main looper, so the selection clear runs on the UI thread whichever thread
    // delivers the beat grid callback.
    handler = new Handler(Looper.getMainLooper());
    refreshRunnable = new Runnable() {
      @Override
      public void run() {
        if (gridSquares != null) {
          gridSquares.clearSelection();
        }
      }
    };
  }

  private void postRefresh() {
    handler.post(refreshRunnable);
  }

  @Override
  public int getLayoutResId() {
    return R.layout.platine_fx_shape;
  }

  @Override
  public void onAttach() {
    super.onAttach();
    // Finds the square for the active preset by searching BEAT_GRID_PRESETS: preset 5 selects
    // square 3, and a preset missing from the table falls back to square 0.
    if (deckController.isBeatGridActive()) {
      int selection = 0;
      for (int i = 0; i < BEAT_GRID_PRESETS.length; i++) {
        if (BEAT_GRID_PRESETS[i] != deckController.getBeatGridPreset()) continue;
        selection = i;
        break;
      }
      gridSquares.selectSquare(selection, true);
    } else {
      gridSquares.clearSelection();
    }
    deckController.getSSDeckControllerCallbackManager().addBeatGridStateObserver(this);
  }

  @Override
  public void onDetach() {
    // Unsubscribes before the base detach runs, the reverse of the order in onAttach.
    deckController.getSSDeckControllerCallbackManager().removeBeatGridStateObserver(this);
    super.onDetach();
  }

  @Override
  public void onBeatGridStatusDidChanged(boolean active, SSDeckController deckController) {
    // Only a switch-off is handled here; clearing the squares stops them from showing a preset
    // while the grid is inactive.
    if (!active) {
      postRefresh();
    }
  }

  @Override
  public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    shapeContainer.measure(widthMeasureSpec, heightMeasureSpec);
  }

  @Override
  public void onLayout(boolean changed, int left, int top, int right, int bottom) {
    shapeContainer.layout(left, top, right, bottom);
  }

  private class RollSquaresListener implements SquaresView.SquareChangedListener {
    /**
     * True while a roll square is selected, so absorbWasActive is captured only on the first
     * selection and is not overwritten by the absorb this listener forced on.
     */
    private boolean rollActive;

    @Override
    public void onSquareSelected(int index) {
      // A selection made before the deck's computation is complete does nothing, and absorb is
      // left untouched.
      if (deckController.isComputationComplete()) {
        deckController.startRollFilterWithBpmRatio(BPM_RATIOS[index]);
        if (!rollActive) {
          absorbWasActive = deckController.isAbsorbActive();
        }
        rollActive = true;
        deckController.setAbsorbActive(true);
        deckController.setAbsorbAutoSequenceActive(true);
      }
    }

    @Override
    public void onSelectionCleared() {
      rollActive = false;
      deckController.stopRollFilter();
      // Turns absorb off only if it was off before the roll began, so an absorb the user had
      // enabled stays on after the roll.
      if (!absorbWasActive) {
        deckController.setAbsorbActive(false);
      }
      deckController.setAbsorbAutoSequenceActive(false);
    }
  }

  private class GridSquaresListener implements SquaresView.SquareChangedListener {
    @Override
    public void onSquareSelected(int index) {
      deckController.setBeatGridPreset(BEAT_GRID_PRESETS[index]);
      if (!deckController.isBeatGridActive()) {
        deckController.setBeatGridActive(true);
      }
    }

    @Override
    public void onSelectionCleared() {
      // Turns the grid off when the grid squares lose their selection.
      deckController.setBeatGridActive(false);
    }
  }
}
