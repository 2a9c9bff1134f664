/*
 * Shows one deck's compact header page: a small GL spectrum, the deck letter, title, artist,
 * elapsed time and track duration. Elapsed time comes from two sources that both end in
 * showElapsedTime: a timer receiver that reports only while the deck plays, and the spectrum
 * view's own time callback. Duration is written on the first onStart and again whenever a track
 * loads successfully on this deck. onStart and onStop pair the GL view's resume and pause with
 * adding and removing the receiver and the load-track observer.
 */
package com.renvoza.edjingexpert.ui.platine.mvc.pages.platines.header.menu.smartphone;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import app.resources.PlaybackState;
import app.util2.MiscUtils;

import com.belberio.android.sdk.soundsystem.library.deck.SSDeck;
import com.belberio.android.sdk.soundsystem.library.deck.SSDeckController;
import com.belberio.android.sdk.soundsystem.library.event.SSCurrentTimeOnTrackListener;
import com.belberio.android.sdk.soundsystem.library.event.SSLoadTrackObserver;
import com.belberio.android.sdk.soundsystem.library.ui.spectrums.LittleSpectrumGlSurfaceView;
import com.belberio.apps.renvoza.expert.R;
import com.renvoza.core.receivers.NotificationTimerReceiver;
import com.renvoza.edjingexpert.activities.PlatineActivity;
import com.renvoza.edjingexpert.library.ExpertLibraryActivity;

public class SpectrumMenu extends BaseMenuPage implements SSLoadTrackObserver,
		View.OnClickListener {

	private LittleSpectrumGlSurfaceView spectrumView;
	private TextView timeFromBeginningView;
	private TextView timeToEndView;
	private TextView titleView, artistView;
	private String artist, title;
	private boolean durationShown;

    NotificationTimerReceiver positionReceiver;

	private SSDeckController deckController;

    public SpectrumMenu(Context ctx, int deckId, int barsCount) {
        super("MenuSpectrum", ctx, deckId);

		new Handler();
		artist = "";
		title = "";
		durationShown = false;

        deckController = SSDeck.getInstance().getDeckControllersForId(deckId).get(0);

		android.content.res.Resources res = context.getResources();

		rootView.setOnTouchListener(new View.OnTouchListener() {
			@Override public boolean onTouch(View view, MotionEvent motionEvent) {
				// We catch the touch event in the spectrumMenu so the other
				// menu can't have touch event.
				return true;
			}
		});

		this.timeToEndView = (TextView) rootView.findViewById(R.id.platineSpectrumTimeToEnd);
		this.timeFromBeginningView = (TextView) rootView.findViewById(R.id.platineSpectrumTimeFromBeginning);

		TextView deckLetterView = (TextView) rootView.findViewById(R.id.platineDeckInfo);
		// Deck 0 is labelled A, and every other id is labelled B.
		deckLetterView.setText(this.deckId == 0 ? "A" : "B");

		titleView = (TextView) rootView.findViewById(R.id.platineSpectrumSmallTitle);
		titleView.setText(title);

		artistView = (TextView) rootView.findViewById(R.id.platineSpectrumSmallArtist);
		artistView.setText(artist);

        // Ignores ticks for other decks and ticks while the deck is not playing, so the elapsed
        // label holds still when playback stops.
        positionReceiver = new NotificationTimerReceiver(timeToEndView.getContext()) {
            @Override public void onTimeDeckUpdated(int time, int deck) {
                super.onTimeDeckUpdated(time, deck);
                if (deck == SpectrumMenu.this.deckId && deckController.isPlaying()) showElapsedTime(time);
            }
        };

		spectrumView = ((LittleSpectrumGlSurfaceView) rootView.findViewById(R.id.littleSpectrum));

        // context must be an activity
        if (!(context instanceof Activity)) {
            // Construction ends here with an exception when the context is not an Activity, before
            // the spectrum view is initialised.
            throw new IllegalStateException("Context must be an Activity");
        }

        // Only ids 0 and 1 initialise the spectrum; deck 1 also switches the title, letter and
        // time colours to its own resources.
        if (this.deckId == 0) {
			spectrumView.initWithDeckId(this.deckId, res.getColor(R.color.soundsystem_little_spectrum_elapse_central_orange),
					barsCount, 1, false);
			spectrumView.setSpectrumBackgroundColor(res.getColor(R.color.spectrum_background));

		} else if (this.deckId == 1) {
			spectrumView.initWithDeckId(this.deckId, res.getColor(R.color.soundsystem_little_spectrum_elapse_central_white),
					barsCount, 1, false);
			spectrumView.setSpectrumBackgroundColor(res.getColor(R.color.spectrum_background));

			this.titleView.setTextColor(res.getColor(android.R.color.white));
			deckLetterView.setTextColor(res.getColor(android.R.color.white));

			this.timeFromBeginningView.setTextColor(res
					.getColor(R.color.spectrum_time_from_beginning_deck_b));
			this.timeToEndView.setTextColor(res
					.getColor(R.color.spectrum_time_to_end_deck_b));
		}

        // Reads index 1 as minutes and index 2 as seconds; for [x, 3, 25] that is 205 s, passed on
        // as 205000 ms.
        spectrumView.setOnCurrentTimeOnTrackListener(new SSCurrentTimeOnTrackListener() {
            @Override public void onTimeChangedOnTrack(int i, int[] ints) {
                int seconds = ints[1]*60 + ints[2];
                int milliseconds = seconds * 1000;
                showElapsedTime(milliseconds);
            }
        });
	}

	@Override
	public int getLayoutId() {
		return R.layout.platine_composant_menu_spectrum_smartphone;
	}

	/**
	 * Takes the parent's full width and its height less the root's vertical padding, both as exact
	 * sizes; only the size part of each argument is used.
	 */
	@Override public void measure(int parentWidth, int parentHeight) {
		int wMS = View.MeasureSpec.makeMeasureSpec(
				View.MeasureSpec.getSize(parentWidth),
				View.MeasureSpec.EXACTLY);
		int hMS = View.MeasureSpec.makeMeasureSpec(
				View.MeasureSpec.getSize(parentHeight) - rootView.getPaddingTop()
						- rootView.getPaddingBottom(),
				View.MeasureSpec.EXACTLY);

		rootView.measure(wMS, hMS);
	}

	/**
	 * Places the root at the left edge at its measured width, inset top and bottom by its padding.
	 */
	@Override public void layout(int l, int t, int r, int b) {
		int right = l + rootView.getMeasuredWidth();
		rootView.layout(l, t + rootView.getPaddingTop(), right,
				b - rootView.getPaddingBottom());
	}

	@Override
	public void restoreState(Bundle inState) {

	}

	@Override
	public void saveState(Bundle outState) {

	}

	/**
	 * durationShown limits this write to the first start; later durations come from onTrackLoaded.
	 */
	@Override public void onStart() {
		super.onStart();
		if (spectrumView != null) spectrumView.onResume();
        if(positionReceiver!=null) NotificationTimerReceiver.register(positionReceiver);
        deckController.getSSDeckControllerCallbackManager().addLoadTrackObserver(this);

		if (!durationShown && timeToEndView != null) {
            long duration = deckController.getDurationMilliseconds();
            timeToEndView.setText(MiscUtils.formatDuration((int) duration));
			durationShown = true;
		}
	}

	/**
	 * Pauses the spectrum drawing while the deck screen is in the background.
	 */
	public void pause() {
		if (spectrumView != null) spectrumView.onPause();
	}

	/**
	 * Restarts spectrum drawing after pause.
	 */
	public void resume() {
		if (spectrumView != null) spectrumView.onResume();
	}

	/**
	 * Reverses onStart before the base class stops.
	 */
	@Override public void onStop() {
		if (spectrumView != null) spectrumView.onPause();
        if(positionReceiver!=null) NotificationTimerReceiver.unregister(positionReceiver);
        deckController.getSSDeckControllerCallbackManager().removeLoadTrackObserver(this);
		super.onStop();
	}

	/**
	 * Records this deck as the playback position and notifies listeners, then opens the library
	 * from the PlatineActivity, passing the flag that consumeTutoPending returns; any other
	 * context type throws.
	 */
	@Override
	public void onClick(View v) {
        PlaybackState.setPosition(deckId);
        PlaybackState.notifyChanged(true);

        if(!(v.getContext() instanceof PlatineActivity))
            throw new IllegalStateException("Context must be a PlatineActivity");

        PlatineActivity activity = (PlatineActivity)v.getContext();
        boolean displayTutoForLibrary = activity.consumeTutoPending();
        ExpertLibraryActivity.startFromSource(activity, displayTutoForLibrary);
	}

	public void showElapsedTime(int milliseconds) {
        if(timeFromBeginningView!=null)
		    timeFromBeginningView.setText(MiscUtils.formatDuration(milliseconds));
	}

	/**
	 * Stores title and artist even when views are missing, but updates the labels only when all
	 * four text views exist, and resets the elapsed label to 00 : 00 for the new track.
	 */
	public void setTrackInfo(String title, String artist, String genre) {
		this.artist = artist;
		this.title = title;

		if (titleView != null && artistView != null && timeToEndView != null
				&& timeFromBeginningView != null) {
			titleView.setText(this.title);
			artistView.setText(this.artist);

			timeFromBeginningView.setText("00 : 00");
		}
	}

    /**
     * Reacts only to successful loads on this deck; the duration is read from this page's own
     * controller rather than from the one passed in.
     */
    @Override public void onTrackLoaded(boolean success, SSDeckController deckController) {
        if(success && deckController.getDeckId() == deckId) {
            if (timeToEndView != null) {
                long duration = this.deckController.getDurationMilliseconds();
                timeToEndView.setText(MiscUtils.formatDuration((int) duration));
            }
        }
    }

    @Override
    public void onTrackLoadFailed(SSDeckController sSDeckController, int errorCode, String errorMessage, String filePath) {

    }

    @Override
    public void onTrackUnloaded(boolean success, SSDeckController sSDeckController) {

    }
}
