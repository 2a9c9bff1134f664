/*
 * Roll effect panel that also drives the deck's absorb filter. Each of four squares starts a roll
 * on the deck's first SSDeckController with a BPM ratio and turns absorb and its auto sequence on.
 * rollActive and absorbWasActive together remember whether absorb was already on when a roll run
 * began. Clearing the selection stops the roll, turns the auto sequence off and restores absorb to
 * that earlier state. The panel is its squares' listener from construction; attach and detach only
 * defer to FxModule.
 */
package com.renvoza.edjingexpert.ui.platine.mvc.pages.platines.fx.effects;

import android.content.Context;
import android.content.res.Resources;
import android.widget.LinearLayout;

import com.belberio.android.sdk.soundsystem.library.deck.SSDeck;
import com.belberio.android.sdk.soundsystem.library.deck.SSDeckController;
import com.belberio.apps.renvoza.expert.R;
import com.renvoza.core.ui.platine.fx.FxModule;
import com.renvoza.edjingexpert.ui.platine.customviews.FX.SquaresView;

import java.util.HashMap;

/*
 * FxModule for roll fx combined with absorb
 */
public class RollFltFx extends FxModule implements SquaresView.SquareChangedListener {
	/**
	 * Square index i starts the roll with ratio rollRatios[i], which is i + 1; the index must be
	 * 0..3.
	 */
	private static final int[] rollRatios = new int[] {1, 2, 3, 4};

	private LinearLayout rollLayout;
	private SquaresView squaresView;
	private SSDeckController deckController;
	private boolean absorbWasActive;
	private boolean rollActive;
	HashMap<Integer, Float> ratiosByIndex;

	/**
	 * constructor
	 *
	 * @param index   : id of the deck this fx applies to
	 * @param context : current context
	 */
	public RollFltFx(int index, Context context) {
		super("RollFltFx", context, index);
		deckController = SSDeck.getInstance().getDeckControllersForId(index).get(0);
		ratiosByIndex = new HashMap<>();
		ratiosByIndex.put(0,0.125f);
		ratiosByIndex.put(1,0.25f);
		ratiosByIndex.put(2,1f);
		ratiosByIndex.put(3,0.5f);

		rollLayout = (LinearLayout) view.findViewById(R.id.fx_roll);
		squaresView = (SquaresView) view.findViewById(R.id.foursquare);
		// Registered in the constructor rather than in onAttach, so it stays for the panel's
		// lifetime.
		squaresView.setOnSquareChangedListener(this);

		if (this.index == 1) {
			Resources res = view.getResources();
			squaresView.setColors(res.getColor(R.color.platine_deck_b_black),
					res.getColor(R.color.platine_deck_b_white), res.getColor(R.color.platine_deck_b_white));
		}
	}

	@Override
	public void measure(int widthMeasureSpec, int heightMeasureSpec) {
		rollLayout.measure(widthMeasureSpec, heightMeasureSpec);
		squaresView.measure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	public void onAttach() {
		super.onAttach();
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void layout(boolean changed, int l, int t, int r, int b) {
		rollLayout.layout(l, t, r, b);
		int foursquareWidth = squaresView.getWidth();
		// Centers the squares: the margin is half the width left after the squares, e.g. 300 − 200
		// gives 50 on each side.
		int margin = (rollLayout.getWidth() - foursquareWidth) / 2;
		squaresView.layout(l + margin, t, r - margin, b);

	}

	@Override
	public void onSquareSelected(int index) {
		// A selection made before the deck's computation completes does nothing, leaving roll and
		// absorb untouched; clearing has no such guard.
		if (deckController.isComputationComplete()) {
			deckController.startRollFilterWithBpmRatio(rollRatios[index]);
			// Absorb state is captured only at the first square of a run, because switching
			// squares mid-run would otherwise record the absorb this method itself turned on.
			// Example: absorb off, select 0 then 2, then clear: absorbWasActive stays false, so
			// absorb is switched off again.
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
		deckController.stopRollFilter();
		rollActive = false;
		// Absorb that was on before the roll stays on; the auto sequence is switched off in every
		// case.
		if (!absorbWasActive) {
			deckController.setAbsorbActive(false);
		}
		deckController.setAbsorbAutoSequenceActive(false);
	}

	@Override
	public int getLayoutResId() {
		return R.layout.platine_fx_roll_flt;
	}
}
