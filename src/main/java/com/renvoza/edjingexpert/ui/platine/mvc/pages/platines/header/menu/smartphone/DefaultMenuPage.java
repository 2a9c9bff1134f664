/*
 * Shows the page for a deck with no track. A click anywhere on it records this deck in
 * PlaybackState, notifies listeners, and opens the library screen from the hosting
 * PlatineActivity.
 */
package com.renvoza.edjingexpert.ui.platine.mvc.pages.platines.header.menu.smartphone;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.resources.PlaybackState;

import com.belberio.apps.renvoza.expert.R;
import com.renvoza.edjingexpert.activities.PlatineActivity;
import com.renvoza.edjingexpert.library.ExpertLibraryActivity;

public class DefaultMenuPage extends BaseMenuPage implements View.OnClickListener
{
	/* les attributs */

	private TextView importText;

	/* constructors */

	public DefaultMenuPage(Context context, int id)
	{
		super("MenuDefault", context, id);
		importText = (TextView) rootView.findViewById(R.id.platineDefaultImportText);
		rootView.setOnClickListener(this);
	}

	/* méthodes */

	@Override
	public int getLayoutId()
	{
		return R.layout.platine_composant_menu_default;
	}

	@Override
	public void onClick(View v)
	{
		PlaybackState.setPosition(deckId);
		PlaybackState.notifyChanged(true);

		final Context context = v.getContext();
		// Only a PlatineActivity can start the library here, passing along what
		// consumeTutoPending() returns; any other context throws IllegalStateException.
		if(context instanceof PlatineActivity)
		{
			PlatineActivity platine = (PlatineActivity) context;
			ExpertLibraryActivity.startWithTuto(platine, platine.consumeTutoPending());
		}
		else
		{
			throw new IllegalStateException("Context must be a PlatineActivity");
		}
	}

	/* traitements */

	@Override
	protected void measure (int widthMeasureSpec, int heightMeasureSpec) {
		super.measure(widthMeasureSpec, heightMeasureSpec);

		int heightLayout = rootView.getMeasuredHeight();
		// The text width is the page width minus the page height, so an 800×100 page gives a 700
		// px wide text.
		int width = View.MeasureSpec.makeMeasureSpec(
				rootView.getMeasuredWidth()-heightLayout,
				View.MeasureSpec.EXACTLY);
		// The height is the page height minus the text's own top and bottom padding.
		int height = View.MeasureSpec.makeMeasureSpec(
				rootView.getMeasuredHeight()
						- importText.getPaddingTop()
						- importText.getPaddingBottom(),
				View.MeasureSpec.EXACTLY);
		importText.measure(width, height);
	}

	@Override
	protected void layout (int left, int top, int right, int bottom) {
		super.layout(left, top, right, bottom);

		// The text spans the full left-to-right range passed in and is inset vertically by its
		// padding.
		importText.layout(left, top + importText.getPaddingTop(), right, bottom - importText.getPaddingBottom());

	}

	@Override
	public void onStart () {
		super.onStart();
	}

	@Override
	public void restoreState (Bundle state) {

	}

	@Override
	public void saveState (Bundle state) {

	}
}
