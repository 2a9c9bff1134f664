package com.renvoza.edjingexpert.ui.platine.mvc.pages.platines.header.menu.smartphone;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.renvoza.core.ui.pages.Page;

/**
 * abstract page class
 * 
 */
public abstract class BaseMenuPage implements Page {

	/* les attributs */

	protected int deckId = -1;

	/**
	 * Non-null name given by the subclass, such as "MenuCue".
	 */
	protected String id;
	protected Context context;
	protected View rootView;

	/* constructeurs */

	public BaseMenuPage(String id, Context context, int deckId) {
		if (id == null)
			throw new IllegalArgumentException("Id cannot be null.");

		this.id = id;
		this.deckId = deckId;
		this.context = context;

		// The constructor calls getLayoutId() before subclass fields are set, so that method must
		// only return a constant.
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated without a parent; the container attaches it in setPage.
		rootView = inflater.inflate(getLayoutId(), null, false);
	}

	/* méthodes */

	public String getId() {
		return id;
	}

	public View getRootView() {
		return rootView;
	}

	/* notifications */

	/**
	 * notification de création de la vue
	 */
	public void onStart() {

	}

	/**
	 * notification d'arrêt de la vue
	 */
	public void onStop() {

	}

	/**
	 * Récupération du Layout ID de la page
	 * 
	 * @return R.layout.*
	 */
	abstract public int getLayoutId();

	/**
	 * restauration de l'état de la vue
	 */
	abstract public void restoreState(Bundle state);

	/**
	 * sauvegarde de l'état de la vue
	 */
	abstract public void saveState(Bundle state);

	/* traitements */

	protected void measure(int widthMeasureSpec, int heightMeasureSpec) {
		// Subclasses call this first and then size their child views from the root's measured
		// size.
		rootView.measure(widthMeasureSpec, heightMeasureSpec);
	}

	protected void layout(int left, int top, int right, int bottom) {
		rootView.layout(left, top, right, bottom);
	}
}
