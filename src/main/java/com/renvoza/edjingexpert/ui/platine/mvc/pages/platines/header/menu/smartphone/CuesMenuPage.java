/*
 * Maps the four cue pads of a CuesButton onto the cue points of one deck's controller. Touching a
 * pad stores a cue, removing one clears it, and both persist the deck's cue points through
 * TrackManager. While the page is started, a local DATA_RESET broadcast clears all four cues.
 * onStart also redraws the pads from the controller's stored cue points.
 */
package com.renvoza.edjingexpert.ui.platine.mvc.pages.platines.header.menu.smartphone;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.dranera.TrackManager;

import com.belberio.android.sdk.soundsystem.library.deck.SSDeck;
import com.belberio.android.sdk.soundsystem.library.deck.SSDeckController;
import com.belberio.apps.renvoza.expert.R;
import com.renvoza.edjingexpert.ui.platine.customviews.CuesButton;

public class CuesMenuPage extends BaseMenuPage implements CuesButton.OnCuesButtonListener
{
	/* les attributs */

	private BroadcastReceiver resetReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive (Context context, Intent intent) {
			cuesButton = (CuesButton)rootView.findViewById(R.id.cuesButton);
			for (int i = 0; i < 4; i++) {
				cuesButton.setCueActive(false,i);
				deckController.removeCuePositionForCueIndex(i);
			}
			cuesButton.invalidate();
		}
	};
	private SSDeckController deckController;
	private CuesButton cuesButton;

	/* constructors */

	public CuesMenuPage (Context context, int id) {
		// The base constructor inflates the view from getLayoutId() before this class's fields are
		// assigned, so that method may only return a constant, and the button can be looked up
		// right after.
		super("MenuCue", context, id);

		deckController = SSDeck.getInstance().getDeckControllersForId(id).get(0);
		// récupération du bouton
		cuesButton = (CuesButton)rootView.findViewById(R.id.cuesButton);
		cuesButton.setOnCuesButtonListener(this);

		// changement des couleurs pour le deck B
		if (deckId == 1)
		{
			Resources resources = rootView.getResources();

			cuesButton.setColorForeground(resources.getColor(R.color.cuesForegroundB));
		}
	}

	/* méthodes */

	@Override
	public int getLayoutId () {
		return R.layout.platine_composant_menu_cue;
	}

	/* notifications */

	@Override
	public void onCueStateChanged (int cueIndex, boolean state) {
		deckController.setCuePress(cueIndex, state);
	}

	@Override
	public void onCueTouchDown (int cueIndex) {
		// Without a loaded track, no cue is set and nothing is saved.
		if(deckController.isLoaded()){
			deckController.setCuePointForCueIndex(cueIndex);


			TrackManager.getInstance(context).saveCuePoints(deckId);
		}
	}

	@Override
	public void onCueRemoved (int cueIndex) {
		// Unlike setting a cue, removal is persisted even when no track is loaded.
		deckController.removeCuePositionForCueIndex(cueIndex);
		TrackManager.getInstance(context).saveCuePoints(deckId);

	}

	@Override
	public void onStart () {
		super.onStart();
		LocalBroadcastManager
			.getInstance(rootView.getContext())
			.registerReceiver(resetReceiver, new IntentFilter("Build_Key.DATA_RESET"));

		updateCueButtons();
	}

	@Override
	public void onStop () {
		LocalBroadcastManager
			.getInstance(rootView.getContext())
			.unregisterReceiver(resetReceiver);

		super.onStop();
	}

	/* traitements */

	public void updateCueButtons () {
		for (int i = 0; i < 4; i++)
		{
			// -1 marks a cue index with no stored point; every other value lights the pad.
			if(deckController.getCuePointForCueIndex(i)!= -1)
			{
				cuesButton.setCueActive(true,i);
			}
			else
			{
				cuesButton.setCueActive(false,i);
			}
		}
		cuesButton.invalidate();
	}

	@Override
	protected void measure (int widthMeasureSpec, int heightMeasureSpec) {
		super.measure(widthMeasureSpec, heightMeasureSpec);

		// The button gets the page's full measured width and its height minus its own vertical
		// padding: a page 120 px tall with 10 px padding at top and bottom gives 100 px.
		int width = View.MeasureSpec.makeMeasureSpec(rootView.getMeasuredWidth(),View.MeasureSpec.EXACTLY);
		int height = View.MeasureSpec.makeMeasureSpec(
			rootView.getMeasuredHeight()
				- cuesButton.getPaddingTop()
				- cuesButton.getPaddingBottom(),
			View.MeasureSpec.EXACTLY);
		cuesButton.measure(width, height);
	}

	@Override
	protected void layout (int left, int top, int right, int bottom) {
		super.layout(left, top, right, bottom);

		int width = cuesButton.getMeasuredWidth();

		// The button is placed from x = 0 rather than from left, spans its measured width, and is
		// inset by its top and bottom padding.
		cuesButton.layout(
			0,
			top + cuesButton.getPaddingTop(),
			width,
			bottom - cuesButton.getPaddingBottom());
	}

	@Override
	public void restoreState (Bundle state) {

	}

	@Override
	public void saveState (Bundle state) {

	}
}
