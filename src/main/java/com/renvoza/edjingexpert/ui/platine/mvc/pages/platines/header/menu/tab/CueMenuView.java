/*
 * Shows one deck's four cue buttons, or a loading spinner while that deck's audio analysis is
 * still running. The constructors read the deck index, fetch the first controller of decks 0 and
 * 1, and start with the loading layout. Once attached, the view observes analysis on both decks
 * and rebuilds the cue layout when one completes. onMeasure and onLayout choose which child to
 * size and place from isComputationComplete, building the cue layout on demand. Cue presses, sets
 * and removals go to the deck controller, sets and removals are saved through TrackManager, and a
 * local reset broadcast clears every cue.
 */
package com.renvoza.edjingexpert.ui.platine.mvc.pages.platines.header.menu.tab;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.dranera.TrackManager;
import app.flags2.ViewStyleables;

import com.belberio.android.sdk.soundsystem.library.deck.SSDeck;
import com.belberio.android.sdk.soundsystem.library.deck.SSDeckController;
import com.belberio.android.sdk.soundsystem.library.event.SSAnalyseObserver;
import com.belberio.apps.renvoza.expert.R;
import com.renvoza.edjingexpert.ui.platine.customviews.CuesButton;
import com.renvoza.edjingexpert.ui.platine.customviews.CustomProgressBar;

public class CueMenuView extends RelativeLayout implements SSAnalyseObserver
{
	/**
	 * Holds the controllers for decks 0 and 1; deckIndex picks the one this view drives.
	 */
	private SSDeckController[]			deckControllers;
	private int							deckIndex;
	/**
	 * Inflating with this view as root attaches the layout's children here and returns this view
	 * itself, so its measured size is this view's own.
	 */
	private View						inflatedView;
	private CuesButton					cuesButton;
	private LinearLayout				loadingContainer;

    /**
     * On the DATA_RESET local broadcast, clears all four cue slots on both the button and the deck
     * controller, then redraws; the button is fetched again because the layout may have been
     * rebuilt since.
     */
    private BroadcastReceiver resetReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            cuesButton = (CuesButton) inflatedView.findViewById(R.id.cuesButton);
            for(int i = 0; i < 4; i++){
                cuesButton.setCueActive(false,i);
                deckControllers[deckIndex].removeCuePositionForCueIndex(i);
            }
            cuesButton.invalidate();
        }
    };

	public CueMenuView(Context context)
	{
		super(context);
		loadAttributes(context, null);
	}

	@Override
	protected void onAttachedToWindow()
	{
		super.onAttachedToWindow();
		// Observes both decks, not only deckIndex, so finishing analysis on either deck rebuilds
		// this menu.
		for(int i = 0; i < 2; i++)
		{
			deckControllers[i].getSSDeckControllerCallbackManager().addAnalyseObserver(this);
		}
	}

	@Override
	public void onComputationStarted(SSDeckController deckController)
	{
	}

	@Override
	public void onComputationComplete(float progress, SSDeckController deckController)
	{
		setupCueMenu();
	}

	@Override
	protected void onDetachedFromWindow()
	{
		for(int i = 0; i < 2; i++)
		{
			deckControllers[i].getSSDeckControllerCallbackManager().removeAnalyseObserver(this);
		}
        // Drops the reset receiver registered by setupCueMenu; LocalBroadcastManager ignores an
        // unregister for a receiver that isn't registered.
        LocalBroadcastManager.getInstance(inflatedView.getContext()).unregisterReceiver(resetReceiver);
		super.onDetachedFromWindow();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom)
	{
		// super lets RelativeLayout place the children first; the active child is then placed
		// again from x = -6 to its measured width, making it 6 px wider than measured.
		super.onLayout(changed, left, top, right, bottom);

		if(deckControllers[deckIndex].isComputationComplete())
		{
			ensureCuesButton();
			cuesButton.layout(-6, 0, cuesButton.getMeasuredWidth(), cuesButton.getMeasuredHeight());
		}
		else
		{
			loadingContainer.layout(-6, 0, loadingContainer.getMeasuredWidth(), loadingContainer.getMeasuredHeight());
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		// super measures this view and its children; the active child is then measured again to
		// exactly this view's size.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int width = inflatedView.getMeasuredWidth();
		int measureSpecWidth = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
		int height = inflatedView.getMeasuredHeight();
		int measureSpecHeight = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);

		// The analysis state decides which child is active; ensureCuesButton builds the cue layout
		// here if no completion callback has done so yet.
		if(deckControllers[deckIndex].isComputationComplete())
		{
			ensureCuesButton();
			cuesButton.measure(measureSpecWidth, measureSpecHeight);
		}
		else
		{
			loadingContainer.measure(measureSpecWidth, measureSpecHeight);
		}
	}

	/**
	 * Swaps in the cue layout only if no cue button exists yet, through setupCueMenu, so its
	 * states, listener and colors are set.
	 */
	private void ensureCuesButton()
	{
		if(cuesButton == null)
		{
			setupCueMenu();
		}
	}

	private void setupCueMenu()
	{
		if(inflatedView != null)
		{
			// Removes the current loading or cue children before the cue layout is inflated into
			// this view.
			removeAllViews();
		}

		inflatedView = LinearLayout.inflate(getContext(), R.layout.platine_composant_menu_cue, this);

		cuesButton = (CuesButton) inflatedView.findViewById(R.id.cuesButton);
		// Marks the slots from the deck's stored cue points before the listener is attached.
		refreshCueStates();

		cuesButton.setOnCuesButtonListener(new CuesButton.OnCuesButtonListener()
		{
			@Override
			public void onCueStateChanged(int cueNbr, boolean isInCue)
			{
				deckControllers[deckIndex].setCuePress(cueNbr, isInCue);
			}


			@Override
			public void onCueTouchDown(int cueNbr)
			{
				// A cue point is set and saved only when a track is loaded, whereas a removal is
				// saved without that check.
				if(deckControllers[deckIndex].isLoaded())
				{
					deckControllers[deckIndex].setCuePointForCueIndex(cueNbr);
					TrackManager.getInstance(cuesButton.getContext()).saveCuePoints(deckIndex);
				}
			}

			@Override
			public void onCueRemoved(int cueNbr) 
			{
				deckControllers[deckIndex].removeCuePositionForCueIndex(cueNbr);
				TrackManager.getInstance(cuesButton.getContext()).saveCuePoints(deckIndex);
			}
		});

		// Deck 1 gets its own foreground color; deck 0 keeps the layout's default.
		if(deckIndex == 1)
		{
			int colorForeground = getResources().getColor(R.color.cuesForegroundUnactivatedB);
			cuesButton.setColorForeground(colorForeground);
		}
        // Registered on every rebuild; any earlier registration is removed first.
        LocalBroadcastManager.getInstance(inflatedView.getContext()).unregisterReceiver(resetReceiver);
        LocalBroadcastManager.getInstance(inflatedView.getContext()).registerReceiver(resetReceiver,new IntentFilter("Build_Key.DATA_RESET"));
	}

	/**
	 * A slot is lit when its cue point is non-zero, 0f meaning unset, so cue points 1500, 0, 0,
	 * 8200 light slots 0 and 3. Nothing happens before the first inflate, or while the loading
	 * layout, which has no cue button, is shown.
	 */
	public void refreshCueStates()
	{
		if(inflatedView != null)
		{
			cuesButton = (CuesButton) inflatedView.findViewById(R.id.cuesButton);

			if (cuesButton != null)
			{
				for(int i = 0; i < 4; i++)
				{
					if(deckControllers[deckIndex].getCuePointForCueIndex(i) != 0f)
					{
						cuesButton.setCueActive(true, i);
					}
					else
					{
						cuesButton.setCueActive(false, i);
					}
				}
				cuesButton.invalidate();
			}
		}
	}



	/**
	 * For creation from XML.
	 * @param context
	 * @param attrs Attributes defined into the XML of the view.
	 */
	public CueMenuView(Context context, AttributeSet attrs)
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
	public CueMenuView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		loadAttributes(context, attrs);
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public CueMenuView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
	{
		super(context, attrs, defStyleAttr, defStyleRes);
		loadAttributes(context, attrs);
	}

	/**
	 * deckIndex defaults to 0 and must be set before showLoading, which picks the spinner color
	 * from it; the controllers are the first ones listed for ids 0 and 1.
	 */
	protected void loadAttributes(Context context, AttributeSet attrs)
	{
		TypedArray a = context.getTheme().obtainStyledAttributes(
				attrs, ViewStyleables.CueMenuView, 0, 0);
		try {
			deckIndex = a.getInt(0, 0);
		}
		finally
		{
			a.recycle();
		}

		deckControllers = new SSDeckController[2];
		deckControllers[0] = SSDeck.getInstance().getDeckControllersForId(0).get(0);
		deckControllers[1] = SSDeck.getInstance().getDeckControllersForId(1).get(0);

		showLoading();
	}

	public void showLoading()
	{
		if(inflatedView != null)
		{
			removeAllViews();
		}

		// Replaces the current children with the loading layout; the spinner is orange for deck 0
		// and white otherwise.
		inflatedView = LinearLayout.inflate(getContext(), R.layout.waiting_loading_menu, this);

		loadingContainer = (LinearLayout) inflatedView.findViewById(R.id.container);
		loadingContainer.setBackgroundColor(getResources().getColor(R.color.container_header_background));


		int color =  deckIndex == 0 ? R.color.application_orange_color  : R.color.renvoza_white;
		color = inflatedView.getResources().getColor(color);

		CustomProgressBar customProgress = (CustomProgressBar) inflatedView.findViewById(R.id.progress_bar_loading);
		customProgress.setColorAnimator(color);
		customProgress.startAnimation();
	}
}
