/*
 * Shows one deck's loop-length control, or a loading spinner while that deck's audio analysis is
 * running. The constructors read the deck index, cache the controllers and callback managers of
 * decks 0 and 1, and start with the loading layout. Once attached, the view observes analysis on
 * both decks and rebuilds the loop layout on each completion. Building that layout converts the
 * deck's current loop span into beats and selects the matching length step on the button. Button
 * events pass through LoopListener to the deck controller, which sets, activates, deactivates,
 * doubles or halves the loop.
 */
package com.renvoza.edjingexpert.ui.platine.mvc.pages.platines.header.menu.tab;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.flags2.ViewStyleables;

import com.belberio.android.sdk.soundsystem.library.deck.SSDeck;
import com.belberio.android.sdk.soundsystem.library.deck.SSDeckController;
import com.belberio.android.sdk.soundsystem.library.deck.SSDeckControllerCallbackManager;
import com.belberio.android.sdk.soundsystem.library.event.SSAnalyseObserver;
import com.belberio.android.sdk.soundsystem.library.utils.SSDeviceFeature;
import com.belberio.apps.renvoza.expert.R;
import com.renvoza.edjingexpert.ui.platine.customviews.CustomProgressBar;
import com.renvoza.edjingexpert.ui.platine.customviews.LoopButton;

public class LoopMenuView extends RelativeLayout implements SSAnalyseObserver
{

	private SSDeckController[] 	deckControllers;
	/**
	 * Cached in loadAttributes so that attach and detach register and unregister on the same
	 * managers.
	 */
	private SSDeckControllerCallbackManager[] callbackManagers;
	private LoopButton 			loopButton;
	private int 				indexDeck;
	/**
	 * Inflating with this view as root returns this view itself, so its measured size is this
	 * view's own.
	 */
	private View 				inflatedView;
	private LinearLayout 		loadingContainer;


	public LoopMenuView(Context context) 
	{
		super(context);
		loadAttributes(context, null);
	}

	/**
	 * Builds the loop layout only when no button exists yet, for a measure or layout pass that
	 * sees analysis complete before any completion callback has run.
	 */
	private void ensureLoopButton()
	{
		if(loopButton == null)
		{
			setupLoopMenu();
		}
	}

	private void setupLoopMenu()
	{
		if(inflatedView != null)
		{
			removeAllViews();
		}

		inflatedView = LinearLayout.inflate(getContext(), R.layout.platine_composant_menu_loop, this);
		loopButton = (LoopButton) inflatedView.findViewById(R.id.loopButton);

		float BPMTime = getBpmTime();
		SSDeckController sSDeckController = deckControllers[indexDeck];
		// Loop span in frames divided by frames per beat gives beats: at 48000 frames/s and 500 ms
		// per beat, a beat is 48 * 500 = 24000 frames, so a 96000-frame loop is 4 beats.
		float lengthBeatNumber = (float) ((sSDeckController.getLoopOut() - sSDeckController.getLoopIn()) /
				(SSDeviceFeature.getInstance().getFrameRate() / 1000 * BPMTime));

		// Spans under a quarter beat, including no loop at all, leave the button's value as the
		// layout set it.
		if(lengthBeatNumber >= 0.25)
		{
			loopButton.setLoopValue(getLoopLengthIndex(lengthBeatNumber), deckControllers[indexDeck].isLoopActive());
		}
		loopButton.setOnLoopButtonListener(new LoopListener(indexDeck));

		// Deck 1 gets its own pressed, foreground and unactivated colors; deck 0 keeps the
		// layout's defaults.
		if(indexDeck == 1)
		{
			Resources resources = inflatedView.getResources();
			int colorBackgroundPressed = resources.getColor(R.color.loopBackgroundPressedB);
			int colorForeground = resources.getColor(R.color.loopForegroundB);
			int colorForegroundUnactivated = resources.getColor(R.color.loopForegroundUnactivatedB);

			loopButton.setColorBackgroundPressed(colorBackgroundPressed);
			loopButton.setColorForeground(colorForeground);
			loopButton.setColorForegroundUnactivated(colorForegroundUnactivated);
		}
	}

	private float getBpmTime()
	{
		// Milliseconds per beat: duration / (bpm / 60000 * duration) reduces to 60000 / bpm, e.g.
		// 500 at 120 BPM.
		float bpm = deckControllers[indexDeck].getBpm();
		float durationMilliseconds = deckControllers[indexDeck].getDurationMilliseconds();
		return durationMilliseconds / (bpm / 60000f * durationMilliseconds);
	}

	@Override
	protected void onAttachedToWindow()
	{
		super.onAttachedToWindow();
		for(int i = 0; i < 2; i++)
		{
			// Observes both decks, so finishing analysis on either one rebuilds this menu.
			callbackManagers[i].addAnalyseObserver(this);
		}
	}

	@Override
	public void onComputationStarted(SSDeckController deckController)
	{
	}

	@Override
	public void onComputationComplete(float progress, SSDeckController deckController)
	{
		// update UI once computation is terminated
		setupLoopMenu();
	}

	@Override
	protected void onDetachedFromWindow()
	{
		for(int i = 0; i < 2; i++)
		{
			SSDeckControllerCallbackManager callbackManager = callbackManagers[i];
			callbackManager.removeAnalyseObserver(this);
		}
		super.onDetachedFromWindow();
	}

	@Override
	public void onLayout(boolean changed, int l, int t, int r, int b)
	{
		super.onLayout(changed, l, t, r, b);
		int paddingTop, paddingBottom;
		// super lets RelativeLayout place the children first; the active child is then placed
		// again from x = -6 to its measured width, 6 px wider than measured, and stretched over
		// this view's height (b - t) less its own padding.
		if(deckControllers[indexDeck].isComputationComplete())
		{
			ensureLoopButton();
			paddingTop = loopButton.getPaddingTop();
			paddingBottom = loopButton.getPaddingBottom();
			// Top and bottom are in this view's own coordinates, with padding applied.
			loopButton.layout(-6, paddingTop, loopButton.getMeasuredWidth(), (b - t) - paddingBottom);
		}
		else
		{
			paddingTop = loadingContainer.getPaddingTop();
			paddingBottom = loadingContainer.getPaddingBottom();
			loadingContainer.layout(-6, paddingTop, loadingContainer.getMeasuredWidth(), (b - t) - paddingBottom);
		}
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		// super measures this view and its children; the active child is then measured again to
		// exactly this view's size.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int width = inflatedView.getMeasuredWidth();
		int measureSpecWidth = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
		int height = inflatedView.getMeasuredHeight();
		int measureSpecHeight = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
		// The analysis state decides which child is active; ensureLoopButton builds the loop
		// layout here if no completion callback has done so yet.
		if(deckControllers[indexDeck].isComputationComplete())
		{
			ensureLoopButton();
			loopButton.measure(measureSpecWidth, measureSpecHeight);
		}
		else
		{
			loadingContainer.measure(measureSpecWidth, measureSpecHeight);
		}

	}

	/**
	 * For creation from XML.
	 * @param context
	 * @param attrs
	 */
	public LoopMenuView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		loadAttributes(context, attrs);
	}



	/**
	 * Constructor for a custom style view
	 * @param context
	 * @param attrs Every attributes User wants to modify the style of his view
	 * @param defStyle
	 */
	public LoopMenuView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		loadAttributes(context, attrs);
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public LoopMenuView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
	{
		super(context, attrs, defStyleAttr, defStyleRes);
		loadAttributes(context, attrs);
	}

	protected void loadAttributes(Context context, AttributeSet attrs)
	{
		TypedArray a = context.getTheme().obtainStyledAttributes(
				attrs, ViewStyleables.LoopMenuView, 0, 0);
		try {
			// indexDeck defaults to 0 and must be set before showLoading, which picks the spinner
			// color from it.
			indexDeck = a.getInt(0, 0);
		}
		finally
		{
			a.recycle();
		}

		deckControllers = new SSDeckController[2];
		callbackManagers = new SSDeckControllerCallbackManager[2];

		deckControllers[0] = SSDeck.getInstance().getDeckControllersForId(0).get(0);
		deckControllers[1] = SSDeck.getInstance().getDeckControllersForId(1).get(0);

		// The managers are fetched once here and reused by onAttachedToWindow and
		// onDetachedFromWindow.
		callbackManagers[0] = deckControllers[0].getSSDeckControllerCallbackManager();
		callbackManagers[1] = deckControllers[1].getSSDeckControllerCallbackManager();

		showLoading();
	}


	/*
	 * Returns the number of the length of the loop to select
	 */
	private int getLoopLengthIndex(double value)
	{
		// Rounds to the nearest quarter beat (a remainder of exactly 0.125 rounds down), raises
		// non-positive results to 0.25, then maps each power of two to a step, from 0.25 giving 5
		// up to 128 or more giving 14, with values between powers taking the lower step. For
		// example, 2.9 leaves a remainder of 0.15, rounds up to 3.0 and returns 8.
		double aux = value % 0.25;
		value -= aux;
		if(aux > 0.125)
		{
			value += 0.25;
		}

		if(value <= 0)
		{
			value = 0.25;
		}

		if(value >= 128){
			return 14;
		}else if(value >= 64){
			return 13;
		}else if(value >= 32){
			return 12;
		}else if(value >= 16){
			return 11;
		}else if(value >= 8){
			return 10;
		}else if(value >= 4){
			return 9;
		}else if(value >= 2){
			return 8;
		}else if(value >= 1){
			return 7;
		}else if(value >= 0.5){
			return 6;
		}else if(value >= 0.25){
			return 5;
		}else if(value >= 0.125){
			return 4;
		}else if(value >= 0.0625){
			return 3;
		}else if(value >= 0.03125){
			return 2;
		}else if(value >= 0.015625){
			return 1;
		}else {
			// default
			return 9;
		}
	}

	/**
	 * Listener called when the state changes in the menu loop
	 */
	private class LoopListener implements LoopButton.OnLoopButtonListener
	{
		/**
		 * Deck this listener drives, fixed when setupLoopMenu creates it.
		 */
		private int deckNumber;

		/**
		 * Constructor
		 * @param deckNumber
		 */

		public LoopListener(int deckNumber)
		{
			this.deckNumber = deckNumber;
		}

		@Override
		public void onLoopToggled(boolean isLoopManageByController, int index)
		{	
			// When the button hands the loop to the controller, index selects a standard length.
			// In loop jump mode 2, an active loop keeps its start and only moves its end, while an
			// inactive one starts from the closest beat; other modes start at the current
			// position. The loop is then activated; otherwise it is only deactivated.
			SSDeckController sSDeckController = deckControllers[deckNumber];
			if(isLoopManageByController)
			{
				if(sSDeckController.getLoopJumpMode() == 2)
				{
					if(sSDeckController.isLoopActive())
					{
						sSDeckController.setLoopEndWithStandardLength(index);
					}
					else
					{
						sSDeckController.setLoopFromClosestBeatWithStandardLength(index);
					}
				}
				else
				{
					sSDeckController.setLoopFromCurrentPositionWithStandardLength(index);
				}
				sSDeckController.setLoopActive(true);
			}
			else
			{
				sSDeckController.setLoopActive(false);
			}
		}

		@Override
		public void onLoopIncreased(int index) 
		{
			// The controller doubles the current loop by moving its end; index does not enter the
			// call.
			deckControllers[deckNumber].setLoopEndWithTwiceLoopLength();
		}

		@Override
		public void onLoopDecreased(int index) 
		{
			// The controller halves the current loop by moving its end; index does not enter the
			// call.
			deckControllers[deckNumber].setLoopEndWithHalfLoopLength();
		}
	}

	public void showLoading()
	{
		if(inflatedView != null)
		{
			removeAllViews();
		}

		// Replaces the children with the loading layout, with an orange spinner for deck 0 and
		// white otherwise; loadAttributes calls this, so it is the view's first content.
		inflatedView = LinearLayout.inflate(getContext(), R.layout.waiting_loading_menu, this);

		loadingContainer = (LinearLayout) inflatedView.findViewById(R.id.container);
		loadingContainer.setBackgroundColor(getResources().getColor(R.color.container_header_background));

		int color =  indexDeck == 0 ? R.color.application_orange_color  : R.color.renvoza_white;
		color = inflatedView.getResources().getColor(color);

		CustomProgressBar customProgress = (CustomProgressBar) inflatedView.findViewById(R.id.progress_bar_loading);
		customProgress.setColorAnimator(color);
		customProgress.startAnimation();
	}
}
