/*
 * Drives one deck's loop through a LoopButton. Toggling either sets a standard-length loop and
 * activates it, or deactivates the loop; increase and decrease double or halve the loop length.
 * onStart reads the current loop span from the controller, converts it to beats using the tempo,
 * rounds it to a quarter beat and selects the matching button index. Deck 1 uses its own colour
 * set.
 */
package com.renvoza.edjingexpert.ui.platine.mvc.pages.platines.header.menu.smartphone;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;

import com.belberio.android.sdk.soundsystem.library.deck.SSDeck;
import com.belberio.android.sdk.soundsystem.library.deck.SSDeckController;
import com.belberio.android.sdk.soundsystem.library.utils.SSDeviceFeature;
import com.belberio.apps.renvoza.expert.R;
import com.renvoza.edjingexpert.ui.platine.customviews.LoopButton;

/**
 * loop menu page
 * 
 */
public class LoopMenuPage extends BaseMenuPage implements LoopButton.OnLoopButtonListener {

	/* les attributs */

	private SSDeckController deckController;
	private LoopButton loopButton;

	/* constructors */

	public LoopMenuPage(Context context, int id) {
		super("MenuLoop", context, id);
		deckController = SSDeck.getInstance().getDeckControllersForId(id).get(0);
		loopButton = (LoopButton) rootView.findViewById(R.id.loopButton);

		// changement des couleurs pour le deck B
		if (deckId == 1) {
			Resources resources = rootView.getResources();

			loopButton.setColorBackgroundPressed(resources
					.getColor(R.color.loopBackgroundPressedB));
			loopButton.setColorForeground(resources.getColor(R.color.loopForegroundB));
			loopButton.setColorForegroundUnactivated(resources
					.getColor(R.color.loopForegroundUnactivatedB));
		}
		loopButton.setOnLoopButtonListener(this);
	}

	/* méthodes */

	@Override
	public int getLayoutId() {
		return R.layout.platine_composant_menu_loop;
	}

	/* notifications */

	@Override
	public void onLoopToggled(boolean active, int loopIndex) {
		// In loop jump mode 2, an active loop only has its end moved to the standard length for
		// loopIndex, while an inactive one starts at the closest beat. In other modes the loop
		// starts at the current position. The loop is then activated in every case.
		if (active) {
			if (deckController
					.getLoopJumpMode() == 2) {
				if (deckController.isLoopActive())
					deckController.setLoopEndWithStandardLength(loopIndex);
				else
					deckController.setLoopFromClosestBeatWithStandardLength(loopIndex);
			} else {
				deckController.setLoopFromCurrentPositionWithStandardLength(loopIndex);
			}
			deckController.setLoopActive(true);
		} else {
			deckController.setLoopActive(false);
		}
	}

	@Override
	public void onLoopIncreased(int loopIndex) {
		deckController.setLoopEndWithTwiceLoopLength();
	}

	@Override
	public void onLoopDecreased(int loopIndex) {
		deckController.setLoopEndWithHalfLoopLength();
	}

	@Override
	public void onStart() {
		super.onStart();

		updateLoopButton();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	/* traitements */

	private float computeLoopUnit() {
		// bpm / 60000 × duration is the beat count, so duration / beatCount reduces to 60000 /
		// bpm, the length of one beat in ms: 120 bpm gives 500.
		float bpm = deckController.getBpm();
		float duration = deckController.getDurationMilliseconds();

		float beatCount = bpm / 60000f * duration;
		float loopUnit = duration / beatCount;

		return loopUnit;
	}

	private void updateLoopButton() {
		float unit = computeLoopUnit();
		// The loop span is divided by getFrameRate()/1000 × unit, so a span equal to that product
		// gives 1. Spans under 0.25 leave the button unchanged.
		float loopSize = (float) ((deckController.getLoopOut() -
			deckController.getLoopIn())
			/ (SSDeviceFeature.getInstance().getFrameRate() / 1000 * unit));
		if (loopSize >= 0.25f)
			loopButton.setLoopValue(loopSizeToIndex(loopSize), deckController.isLoopActive());
	}

	@Override
	protected void measure(int widthMeasureSpec, int heightMeasureSpec) {
		super.measure(widthMeasureSpec, heightMeasureSpec);

		// The button is looked up again on each measure pass. Its width is the exact page width,
		// and its height is the page height minus the button's padding.
		loopButton = (LoopButton) rootView.findViewById(R.id.loopButton);
		int width = View.MeasureSpec.makeMeasureSpec(rootView.getMeasuredWidth(),
				View.MeasureSpec.EXACTLY);
		int height = View.MeasureSpec.makeMeasureSpec(
				rootView.getMeasuredHeight()
						- loopButton.getPaddingTop()
						- loopButton.getPaddingBottom(),
				View.MeasureSpec.EXACTLY);
		loopButton.measure(width, height);
	}

	@Override
	protected void layout(int left, int top, int right, int bottom) {
		super.layout(left, top, right, bottom);

		int width = loopButton.getMeasuredWidth();

		// The button is placed at left with its measured width and inset vertically by its own
		// padding.
		loopButton.layout(
				left,
				top + loopButton.getPaddingTop(),
				left + width,
				bottom - loopButton.getPaddingBottom());

	}

	@Override
	public void restoreState(Bundle state) {

	}

	@Override
	public void saveState(Bundle state) {

	}

	/**
	 * transformation d'une taille de boucle en index de boucle
	 * 
	 * @param sizeNotRounded taille de boucle non arrondie
	 * @return index de boucle
	 */
	private int loopSizeToIndex(double sizeNotRounded) {
		int result = 9;
		// Rounds to the nearest multiple of 0.25, rounding up when the remainder exceeds 0.125:
		// 2.9 leaves 0.15, so 2.75 becomes 3.0.
		double remainder = sizeNotRounded % 0.25f;
		double size = sizeNotRounded - remainder;
		if (remainder > 0.25f * 0.5f)
			size += 0.25f;

		// Zero or negative sizes count as 0.25, the smallest step.
		if (size <= 0.0f)
			size = 0.25f;

		// Each power of two maps to one index, from 0.25 → 5 up to 128 or more → 14, and each band
		// is closed below: 3.0 falls in [2, 4) and gives 8, while exactly 4 gives 9.
		if (size >= 128f)
			result = 14;
		else if (size >= 64f)
			result = 13;
		else if (size >= 32f)
			result = 12;
		else if (size >= 16f)
			result = 11;
		else if (size >= 8f)
			result = 10;
		else if (size >= 4f)
			result = 9;
		else if (size >= 2f)
			result = 8;
		else if (size >= 1f)
			result = 7;
		else if (size >= 0.5f)
			result = 6;
		else if (size >= 0.25f)
			result = 5;
		else if (size >= 0.125f)
			result = 4;
		else if (size >= 0.0625f)
			result = 3;
		else if (size >= 0.03125f)
			result = 2;
		else if (size >= 0.015625f)
			result = 1;

		return result;
	}
}
