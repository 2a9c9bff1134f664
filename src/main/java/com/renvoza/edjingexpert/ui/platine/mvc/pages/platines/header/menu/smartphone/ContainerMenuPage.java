/*
 * Hosts one menu page at a time for a single deck, whose id comes from the layout attributes.
 * setPage shows the requested page directly or, while that deck's track analysis is unfinished,
 * shows a shared WaitingMenu and keeps the request in pendingPage. onComputationComplete later
 * replays that request through setPage. The outgoing page gets onStop before its view is removed,
 * and the incoming one gets onStart before its view is added. onMeasure records the size in
 * bounds, which onLayout then hands to the current page.
 */
package com.renvoza.edjingexpert.ui.platine.mvc.pages.platines.header.menu.smartphone;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.flags2.ViewStyleables;

import com.belberio.android.sdk.soundsystem.library.deck.SSDeck;
import com.belberio.android.sdk.soundsystem.library.deck.SSDeckController;
import com.belberio.android.sdk.soundsystem.library.event.SSAnalyseObserver;
import com.renvoza.core.ui.pages.Page;
import com.renvoza.core.ui.pages.PageContainer;

public class ContainerMenuPage extends FrameLayout implements Page, PageContainer, SSAnalyseObserver
{
	protected BaseMenuPage currentPage = null;
	protected Rect bounds;

	protected BaseMenuPage pendingPage = null;
	private WaitingMenu cachedPage;
	private int deckId;
	private SSDeckController deckController;

	/* constructor */

	public ContainerMenuPage(Context context)
	{
		super(context);
		init(context, null);
	}

	public ContainerMenuPage(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init(context, attrs);
	}

	public ContainerMenuPage(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public ContainerMenuPage(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
	{
		super(context, attrs, defStyleAttr, defStyleRes);
		init(context, attrs);
	}

	/**
	 * Reads the deck id from the first entry of the ContainerMenuPage styleable, defaulting to 0,
	 * then subscribes to analysis events of that deck's first controller; the subscription stays
	 * until release() removes it.
	 */
	protected void init(Context context, AttributeSet attrs)
	{
		TypedArray a = context.getTheme().obtainStyledAttributes(
			attrs,
			ViewStyleables.ContainerMenuPage,
			0, 0);

		try
		{
			deckId = a.getInt(0, 0);
		}
		finally
		{
			a.recycle();
		}
		bounds = new Rect();
		deckController = SSDeck.getInstance().getDeckControllersForId(deckId).get(0);
		deckController.getSSDeckControllerCallbackManager().addAnalyseObserver(this);
	}

	public View getView()
	{
		return null;
	}

	public Page getCurrentPage()
	{
		return currentPage;
	}
	public void setPage(Page page)
	{
		// until the track analysis is done, only the spectrum and default pages can be shown directly
		if(!(page instanceof SpectrumMenu) && !(page instanceof DefaultMenuPage) &&
				!deckController.isComputationComplete())
		{
			// The WaitingMenu is built once, on first need, and reused for every later deferred
			// request.
			if(cachedPage==null)
			{
				cachedPage = new WaitingMenu(getContext(),deckId);
			}
			// If the waiting page is already shown, it is neither stopped nor removed here, but it
			// is still started again below.
			if(currentPage != null && currentPage != cachedPage)
			{
				currentPage.onStop();
				if(currentPage.getRootView() != null)
					removeView(currentPage.getRootView());
			}
			currentPage = cachedPage;
			// Only the latest deferred request is kept, so a second one before analysis finishes
			// replaces the first. The cast requires every page passed in to extend BaseMenuPage.
			pendingPage = (BaseMenuPage)page;
			currentPage.onStart();
			// A view can have only one parent, so the page view is detached from any previous
			// parent before addView, which would otherwise throw.
			if((currentPage.getRootView().getParent())!=null)
				((ViewGroup)currentPage.getRootView().getParent()).removeView(currentPage.getRootView());
			addView(currentPage.getRootView());
		}
		else if(currentPage == null || currentPage!= page)
		{
			// Reached when analysis is complete or the page is the spectrum or default page;
			// asking for the page already shown changes nothing. A direct switch drops any
			// deferred request.
			pendingPage = null;
			// As in the other branch, the outgoing page is stopped and its view removed before
			// the new one starts.
			if(currentPage != null)
			{
				currentPage.onStop();
			}
			if(currentPage != null && currentPage.getRootView() != null)
				removeView(currentPage.getRootView());
			currentPage = (BaseMenuPage)page;
			currentPage.onStart();
			if((currentPage.getRootView().getParent())!=null)
				((ViewGroup)currentPage.getRootView().getParent()).removeView(currentPage.getRootView());
			addView(currentPage.getRootView());
		}
	}

	public void release(){
		// the shown page stops too, or its receivers outlive the deck screen
		if(currentPage!=null)
			currentPage.onStop();
		if(deckController!=null)
			deckController.getSSDeckControllerCallbackManager().removeAnalyseObserver(this);
	}

	/**
	 * time[1] and time[2] are read as minutes and seconds and turned into milliseconds, and
	 * time[0] is ignored: {0, 2, 5} shows 125000 ms. Pages other than SpectrumMenu ignore the
	 * call.
	 */
	public void seekTo(int[] time) {
		if(currentPage instanceof SpectrumMenu)
			((SpectrumMenu)currentPage).showElapsedTime((time[1]*60+time[2])*1000);
	}

	@Override
	public void onComputationStarted(SSDeckController deckController) {

	}

	@Override
	public void onComputationComplete(float ratio, SSDeckController deckController) {
		// Only the deck this container was built for counts; a pending page is replayed once and
		// then cleared.
		if(deckId == deckController.getDeckId())
		{
			if(pendingPage != null)
			{
				setPage(pendingPage);
				pendingPage = null;
			}
		}
	}

	/* TRAITEMENTS */

	@Override
	protected void onLayout (boolean changed, int left, int top, int right, int bottom) {
		if (currentPage != null)
		{
			// The arguments are ignored: the page always fills (0,0) to the size recorded by the
			// last onMeasure.
			currentPage.layout(0, 0, bounds.width(), bounds.height());
		}
	}

	@Override
	protected void onMeasure (int widthMeasureSpec, int heightMeasureSpec) {
		// super.onMeasure runs first so that getMeasuredWidth and getMeasuredHeight below return
		// this pass's size.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		bounds.set(0, 0, getMeasuredWidth(), getMeasuredHeight());
		if (currentPage != null)
		{
			currentPage.measure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	@Override
	protected void onRestoreInstanceState (Parcelable state) {
		// classes Parcelables sauvegardées
		if (state instanceof Bundle)
		{
			// The Bundle is the one built by onSaveInstanceState, so these key strings must match
			// the ones written there.
			Bundle bundle = (Bundle) state;

			// données du parent

			super.onRestoreInstanceState (bundle.getParcelable("Bundle.Keys.SAVED_INSTANCE"));
			setTranslationY(bundle.getFloat ("Bundle.Keys.TRANSLATION_Y"));

			// restauration du menu courant
			currentPage.restoreState(bundle);
		}
		// classes Parcelables non sauvegardées, on passe les données du parent
		else
		{
			// Any other state object was not produced here, so the parent is given an empty state
			// instead.
			super.onRestoreInstanceState (View.BaseSavedState.EMPTY_STATE);
		}
	}

	@Override
	protected Parcelable onSaveInstanceState () {
		// création du bundle cible
		Parcelable parcelable = super.onSaveInstanceState();
		Bundle bundle = new Bundle ();

		// sauvegarde des données du parent
		bundle.putParcelable ("Bundle.Keys.SAVED_INSTANCE", parcelable);
		// Translation is saved next to the parent state, and the current page adds its own entries
		// to the same Bundle.
		bundle.putFloat ("Bundle.Keys.TRANSLATION_Y", getTranslationY());

		// sauvegarde du menu courant
		currentPage.saveState (bundle);

		return bundle;
	}
}
