/*
 * Runs the two-deck automatic mixing screen. It connects two SSDeckController instances, the
 * DraneraManager and the QueueManager to a horizontal cover list, a spectrum view, a vinyl view
 * and the transport buttons. Many manager and deck callbacks are posted onto a view, so their UI
 * work runs on the main thread's message queue. The cover list holds the queue in reverse order,
 * so queue ("deck") positions are turned into adapter indices by subtracting them from the track
 * count. Listeners registered in onCreate are detached in onDestroy. Subclasses supply play/pause
 * handling and may override the hooks for sound-system setup, authentication, play-state refresh
 * and the library screen.
 */
package com.renvoza.core.activities.dranera;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.Keep;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import app.resources.ColorIds;
import app.resources.Ids;
import app.resources.LayoutIds;
import app.resources.PlaybackState;
import app.resources.ResourceIds;
import app.dranera.DraneraManager;
import app.dranera.DeckTimeTracker;
import app.dranera.QueueManager;
import app.dranera.TrackManager;
import app.core.CoreApplication;
import app.media.library.MediaLibrary;
import app.dranera.drag.DraneraAnimator;
import app.ui.swap.drag.DragHelper;
import app.dranera.drag.DragPositionFilter;
import app.dranera.drag.SnappySwapHelper;
import app.dranera.drag.SwapPositionFilter;
import app.ui.swap.snap.SnapHelper;
import app.ui.swap.snap.SnapSide;
import app.ui.swap.snap.SnapSideProvider;
import app.util2.CorePreferences;
import app.util2.DeckResetManager;
import app.util2.MusicSourceHelper;
import app.util2.ScreenUtils;
import app.util2.BitmapBlur.BlurTransformation;
import app.session.TrackUtils;

import com.belberio.android.sdk.soundsystem.library.deck.SSDeck;
import com.belberio.android.sdk.soundsystem.library.deck.SSDeckController;
import com.belberio.android.sdk.soundsystem.library.deck.SSDeckControllerCallbackManager;
import com.belberio.android.sdk.soundsystem.library.event.SSCurrentTimeOnTrackListener;
import com.belberio.android.sdk.soundsystem.library.event.SSPlayingStatusObserver;
import com.belberio.android.sdk.soundsystem.library.soundsystem.SoundSystem;
import com.belberio.android.sdk.soundsystem.library.ui.spectrums.DraneraSpectrumGlSurfaceView;
import com.renvoza.core.activities.DraneraSettingsActivity;
import com.renvoza.core.activities.library.LibraryActivity;
import com.renvoza.core.ui.ToggleImageButton;
import com.renvoza.core.ui.dranera.DraneraTimeView;
import com.renvoza.core.ui.dranera.DraneraTitlePresentation;
import com.renvoza.core.ui.dranera.DraneraVinylView;
import com.renvoza.core.ui.dranera.SnappyItemAnimator;
import com.renvoza.core.ui.dranera.SnappyLinearLayoutManager;
import com.renvoza.core.ui.dranera.SnappyRecyclerView;
import com.renvoza.core.ui.dranera.track.DraneraTrackAdapter;
import com.renvoza.core.ui.dranera.track.TrackViewHolder;
import com.renvoza.core.ui.banner.BannerController;
import com.renvoza.core.ui.dialog.CellularDownloadDialogFragment;
import com.renvoza.core.ui.dialog.ConfirmationDialogFragment;
import com.sdk.android.djit.datamodels.Track;

import com.bumptech.glide.BitmapTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import java.io.File;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

/**
 * Abstract because onPlayPauseChanged has no body; the other hooks (refreshPlayState,
 * onCoverListLaidOut, onAuthenticationRequested, getSoundSystemSetupIntent,
 * getLibraryActivityClass) have defaults a subclass may replace.
 */
public abstract class DraneraActivity extends AppCompatActivity
		implements ConfirmationDialogFragment.ConfirmationCallback,
		DraneraManager.CrossfadeListener,
		DraneraManager.DraneraProgressListener,
		DraneraManager.DraneraStatusListener,
		DraneraManager.DraneraStateListener,
		QueueManager.QueueChangeListener,
		DraneraTrackAdapter.TrackListener,
		SSCurrentTimeOnTrackListener,
		SSPlayingStatusObserver {

	/**
	 * Singletons fetched in onCreate; every manager and queue callback below assumes these three
	 * are set.
	 */
	protected QueueManager playlistManager;
	protected DraneraManager draneraManager;
	protected TrackManager trackRepository;

	protected ImageView addTrackButton;
	protected ImageView settingsButton;
	protected LinearLayout stopButton;
	/**
	 * Only animator for the next button's alpha; setNextButtonVisible cancels it before creating a
	 * new one, so two fades never run on the button at once.
	 */
	private ObjectAnimator alphaAnimator;
	/**
	 * Shared by animateBackToStartButton: overshoot when the button grows in, anticipate when it
	 * shrinks away.
	 */
	protected OvershootInterpolator overshootInterpolator = new OvershootInterpolator();
	protected AnticipateInterpolator anticipateInterpolator = new AnticipateInterpolator();
	protected DraneraSpectrumGlSurfaceView spectrumView;
	protected ImageView backgroundCover;
	protected DraneraTitlePresentation titlePresentation;
	protected DraneraVinylView vinylView;
	protected DraneraTimeView timeView;
	protected SnappyRecyclerView coverListView;
	protected DraneraTrackAdapter coverListAdapter;
	protected SnappyLinearLayoutManager coverListLayoutManager;
	/**
	 * Created disabled in setupCoverList; its animateTrackInsert result decides whether the
	 * shuffle branches of onTrackRemoved and onQueueTracksRemoved reorder the queue by hand.
	 */
	private DraneraAnimator coverListTouchHelper;
	protected SnappyItemAnimator coverListItemAnimator;
	/**
	 * Mirrors the shuffle toggle and is read by the removal callbacks to pick a random next track.
	 */
	protected boolean shuffleEnabled;
	protected ToggleImageButton shuffleButton;
	protected DeckTimeTracker draneraSession;
	protected ToggleImageButton playPauseButton;
	protected LinearLayout nextButton;
	protected ImageView nextImage;
	protected ImageView backToStartButton;
	protected int backgroundColorFilter;
	/**
	 * Target state of the back-to-start button, set when each animation begins, so
	 * updateBackToStartRotation starts a new animation only when the sign of its delta flips.
	 */
	protected boolean backToStartVisible;
	protected ObjectAnimator backToStartAnimator;
	protected View coverListBackground;
	protected View addLineButton;
	private BannerController bannerController;
	/**
	 * The deck colours come from resources; currentButtonColor and otherButtonColor are the end
	 * and start points that setValueColorButton blends between.
	 */
	protected int colorDeckA, colorDeckB, currentButtonColor, otherButtonColor;
	/**
	 * Used for the banner refresh; onPause removes everything queued on it, but runnables queued
	 * with View.post are not on this handler and are unaffected.
	 */
	public Handler handler = new Handler();
	/**
	 * Indexed by deck id, 0 or 1, as returned by getActiveDeck and getOtherDeck.
	 */
	protected SSDeckController[] deckControllers;
	/**
	 * Snapshot taken by setDecksPlaying when pausing, so that resuming restarts only what was
	 * running before.
	 */
	private boolean secondDeckWasPlaying;
	private boolean transitionWasRunning;
	/**
	 * Current scale of the back-to-start button and the start value of its next animation, so an
	 * interrupted animation continues from where it stopped.
	 */
	protected float backToStartScale;
	private SSDeckControllerCallbackManager[] deckCallbackManagers;
	/**
	 * Inserts and removals each schedule unstackFirstChild(false) 500 ms later; plain change
	 * notifications are ignored.
	 */
	private RecyclerView.AdapterDataObserver coverListDataObserver = new RecyclerView.AdapterDataObserver() {
		@Override
		public void onChanged() {
			// Nothing to do...
		}

		@Override
		public void onItemRangeChanged(int startPosition, int count) {
			// Nothing to do...
		}

		@Override
		public void onItemRangeInserted(int startPosition, int count) {
			coverListView.postDelayed(new Runnable() {
				@Override
				public void run() {
					coverListView.unstackFirstChild(false);
				}
			}, 500);
		}

		@Override
		public void onItemRangeRemoved(int startPosition, int count) {
			coverListView.postDelayed(new Runnable() {
				@Override
				public void run() {
					coverListView.unstackFirstChild(false);
				}
			}, 500);
		}
	};

	/**
	 * Maps how far the list has scrolled to a rotation and a show/hide decision. The centre x of
	 * the last fully visible item is measured against the list's midpoint, plus one item width for
	 * each position after it, and then divided by almost the full strip width. Example: list 1000
	 * px, item 200 px, 5 tracks, last visible index 4 centred at 500: delta = (500 - 500 + 1*200)
	 * / (1000 - 100) ≈ 0.22, so the rotation is about -20° and the button is shown. If no view
	 * exists at that position, nothing changes.
	 */
	private void updateBackToStartRotation() {
		float rvMidX = coverListView.getWidth() / 2;
		float totalSize = coverListAdapter.getTrackCount();
		int lastVisiblePosition = coverListLayoutManager.getLastCompletelyVisiblePosition();
		View lastItemView = coverListView.getChildAtPosition(lastVisiblePosition);
		if (lastItemView != null) {
			float transx = lastItemView.getRight() - lastItemView.getWidth() / 2;
			float deltaMax = (lastItemView.getWidth() * totalSize);
			float delta =
					(transx - rvMidX + (totalSize - lastVisiblePosition) * lastItemView.getWidth())
							/ (deltaMax - lastItemView.getWidth() / 2);
			backToStartButton.setRotation(-90f * delta);
			if (delta > 0 && !backToStartVisible) {
				animateBackToStartButton(true);
			} else if (delta <= 0 && backToStartVisible) {
				animateBackToStartButton(false);
			}
		}
	}

	/**
	 * Back does not leave directly. It opens a confirmation with request code 998, and the
	 * activity finishes only through onPositiveClick with that code.
	 */
	@Override
	public void onBackPressed() {
		ConfirmationDialogFragment confirmFragment =
				ConfirmationDialogFragment.newInstance(998,
						ResourceIds.dialog_close_dranera_app_message,
						ResourceIds.dialog_close_dranera_app_validate_button,
						ResourceIds.dialog_close_dranera_app_cancel_button,
						null);
		confirmFragment.show(getSupportFragmentManager(), null);
	}

	/**
	 * Called from the play/pause toggle before the decks themselves are paused or resumed.
	 */
	protected abstract void onPlayPauseChanged(boolean play);

	/**
	 * Invoked when the user accepts the no-authentication dialog shown by onDeckChanged; it does
	 * nothing by default.
	 */
	protected void onAuthenticationRequested(int deckId) {
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// Without a running sound system, the subclass's setup intent is launched and the activity
		// finishes before any view or listener exists. This is why onDestroy null-checks each
		// field.
		if (!SoundSystem.isSoundSystemStarted()) {
			startActivity(getSoundSystemSetupIntent());
			finish();
			return;
		}

		setContentView(LayoutIds.activity_dranera);

		// When the banner reports that it displayed an ads view, another update is scheduled one
		// second later on handler. Since each update can schedule the next, this repeats until no
		// ads view is displayed or onPause clears the handler.
		bannerController =
				new BannerController(this, 3, 2, new BannerController.Callback() {
					@Override
					public void onUpdated(boolean hasDisplayedAdsView) {
						if (hasDisplayedAdsView) {
							handler.postDelayed(new Runnable() {
								@Override
								public void run() {
									bannerController.update();
								}
							}, 1000);
						}
					}
				});

		// Its timer starts in every onResume, and it is stopped with stopIfIdle(true) in
		// onDestroy.
		draneraSession = new DeckTimeTracker(getApplicationContext());

		playlistManager = QueueManager.getInstance();
		trackRepository = TrackManager.getInstance(getApplicationContext());
		draneraManager = DraneraManager.getInstance(getApplicationContext());
		// Crossfade listeners are added to a collection, while state, progress and status each
		// take a single listener slot that this activity occupies; onDestroy clears all four.
		draneraManager.addCrossfadeListener(this);
		draneraManager.setStateListener(this);
		draneraManager.setProgressListener(this);
		draneraManager.setStatusListener(this);

		deckControllers = new SSDeckController[2];
		deckCallbackManagers = new SSDeckControllerCallbackManager[2];

		// Takes the first controller for each deck id. Both decks report their playing status
		// here, and onPlayingStatusDidChange ignores whichever one is not active.
		deckControllers[0] = SSDeck.getInstance().getDeckControllersForId(0).get(0);
		deckCallbackManagers[0] = deckControllers[0].getSSDeckControllerCallbackManager();
		deckCallbackManagers[0].addPlayingStatusObserver(this);

		deckControllers[1] = SSDeck.getInstance().getDeckControllersForId(1).get(0);
		deckCallbackManagers[1] = deckControllers[1].getSSDeckControllerCallbackManager();
		deckCallbackManagers[1].addPlayingStatusObserver(this);

		// The screen width, as a short, sets the little-spectrum size on both decks.
		short littleSpectrum = ScreenUtils.getScreenWidth(this);
		deckControllers[0].setLittleSpectrumSize(littleSpectrum);
		deckControllers[1].setLittleSpectrumSize(littleSpectrum);

		colorDeckA =
				ContextCompat.getColor(DraneraActivity.this,
						ColorIds.dranera_default_color_deck_a);
		colorDeckB =
				ContextCompat.getColor(DraneraActivity.this,
						ColorIds.dranera_default_color_deck_b);

		FrameLayout mainLayout = (FrameLayout) findViewById(Ids.dranera_main_container);
		spectrumView = (DraneraSpectrumGlSurfaceView) findViewById(Ids.dranera_spectrum);
		spectrumView.setOnCurrentTimeOnTrackListener(this);
		backgroundColorFilter =
				ContextCompat.getColor(this, ColorIds.dranera_background_color_filter);
		backgroundCover = (ImageView) findViewById(Ids.dranera_background_cover);
		backgroundCover.setColorFilter(backgroundColorFilter, PorterDuff.Mode.DARKEN);
		addLineButton = findViewById(Ids.dranera_button_add_line);
		coverListBackground = findViewById(Ids.dranera_cover_list_background);
		coverListBackground.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// consume the touch while the cover list background is visible
				return v.getAlpha() > 0.5f;
			}
		});

		stopButton = (LinearLayout) findViewById(Ids.dranera_button_stop_dranera);
		stopButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The stop button skips the confirmation by calling the platform back behaviour
				// directly, and unlike onPositiveClick it sets no activity result.
				DraneraActivity.super.onBackPressed();
			}
		});
		settingsButton = (ImageView) findViewById(Ids.dranera_button_settings);
		settingsButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent settingsIntent =
						new Intent(DraneraActivity.this, DraneraSettingsActivity.class);
				startActivity(settingsIntent);
			}
		});
		addTrackButton = (ImageView) findViewById(Ids.dranera_button_add_track);
		addTrackButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openLibrary();
			}
		});
		nextImage = (ImageView) findViewById(Ids.dranera_image_next);
		nextButton = (LinearLayout) findViewById(Ids.dranera_button_next);
		nextButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				draneraManager.requestCrossfade(true);
			}
		});
		playPauseButton = (ToggleImageButton) findViewById(Ids.dranera_button_play_pause);
		// Checked means playing. Setting it before the listener is attached keeps this initial
		// state from reaching onPlayPauseChanged or setDecksPlaying.
		playPauseButton.setChecked(true);
		playPauseButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// The subclass is told first, then both decks are paused or resumed.
				onPlayPauseChanged(isChecked);
				setDecksPlaying(isChecked);
			}
		});
		shuffleButton = (ToggleImageButton) findViewById(Ids.dranera_button_shuffle);
		shuffleButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Kept locally for the removal callbacks and pushed to the queue manager, which
				// owns the queue order.
				shuffleEnabled = isChecked;
				playlistManager.setShuffleEnabled(shuffleEnabled);
			}
		});
		titlePresentation = (DraneraTitlePresentation) findViewById(Ids.dranera_title_presentation);
		vinylView = (DraneraVinylView) findViewById(Ids.dranera_vinyl);
		timeView = (DraneraTimeView) findViewById(Ids.dranera_time_view);

		// Must run before the queue is appended below, because it creates coverListAdapter and
		// coverListView.
		setupCoverList();

		// Starts the manager only if it is not already running, so a recreated activity joins the
		// existing session; vinyl refreshing starts only in that case.
		if (!draneraManager.isDraneraStarted()) {
			draneraManager.start();
			vinylView.startRefreshVinyl();
		}

		int activeDeckId = draneraManager.getActiveDeck();
		// There are exactly two decks, so the non-active deck is whichever of 0 and 1 is not
		// active.
		int nonActiveDeckId = activeDeckId == 0 ? 1 : 0;

		short screenWidth = ScreenUtils.getScreenWidth(this);
		spectrumView.initWithDeckId(activeDeckId, nonActiveDeckId, screenWidth);

		timeView.setActiveDeck(activeDeckId);

		List<Track> draneraTracks = playlistManager.getDraneraQueue();
		// Reversed so the next queue track ends up last in the adapter; every deck-to-adapter
		// index conversion in this class depends on that order.
		Collections.reverse(draneraTracks);
		coverListAdapter.appendTracks(draneraTracks);

		// Both decks are reset through DeckResetManager once the cover list is filled.
		DeckResetManager.getInstance().resetDeck(deckControllers[0]);
		DeckResetManager.getInstance().resetDeck(deckControllers[1]);

		// Registered only after the adapter holds the initial queue, so queue change callbacks are
		// applied on top of that content.
		playlistManager.addChangeListener(this);
		refreshPlayState();
	}

	/**
	 * Each step is null-guarded because onCreate may have returned early, before these fields were
	 * assigned.
	 */
	@Override
	protected void onDestroy() {

		if (draneraSession != null) {
			draneraSession.stopIfIdle(true);
		}
		if (deckControllers != null) {
			// The callback managers are checked one by one, since only deckControllers guards this
			// block.
			if (deckCallbackManagers[0] != null) {
				deckCallbackManagers[0].removePlayingStatusObserver(this);
			}
			if (deckCallbackManagers[1] != null) {
				deckCallbackManagers[1].removePlayingStatusObserver(this);
			}
		}

		if (spectrumView != null) {
			spectrumView.setOnCurrentTimeOnTrackListener(null);
		}

		if (playlistManager != null) {
			playlistManager.removeChangeListener(this);
		}

		// All four manager listeners are detached before stop() is called on the manager.
		if (draneraManager != null) {
			draneraManager.removeCrossfadeListener(this);
			draneraManager.setStateListener(null);
			draneraManager.setProgressListener(null);
			draneraManager.setStatusListener(null);
			draneraManager.stop();
		}

		if (coverListAdapter != null) {
			coverListAdapter.unregisterAdapterDataObserver(coverListDataObserver);
			coverListAdapter.removeListener(this);
		}

		refreshPlayState();
		if (vinylView != null) {
			vinylView.stopRefreshVinyl();
		}
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		handler.removeCallbacksAndMessages(null);
		super.onPause();
	}

	/**
	 * Only the active deck counts. The toggle is changed only when its checked state disagrees
	 * with isPlaying, which is what the paired condition tests, and then the subclass gets
	 * refreshPlayState.
	 */
	@Override
	public void onPlayingStatusDidChange(final boolean isPlaying, SSDeckController deckController) {
		if (!(deckController.getDeckId() == draneraManager.getActiveDeck())) {
			return;
		}
		if (playPauseButton != null
				&& ((playPauseButton.isChecked() && !isPlaying) || (!playPauseButton.isChecked() && isPlaying))) {
			playPauseButton.setChecked(isPlaying);
			refreshPlayState();
		}
	}

	/**
	 * Pausing stops both decks and the crossfade, recording first what was running. Resuming
	 * always plays the active deck, plays the other deck and resumes the crossfade only if they
	 * were running at the last pause. The flags are not reset afterwards.
	 */
	private void setDecksPlaying(boolean keepPlaying) {
		if (!keepPlaying) {
			// Read before pause() is called, because afterwards isPlaying would no longer report
			// the earlier state.
			secondDeckWasPlaying =
					deckControllers[draneraManager.getOtherDeck()].isPlaying();
			transitionWasRunning = draneraManager.isTransitionInProgress();
			deckControllers[draneraManager.getActiveDeck()].pause();
			deckControllers[draneraManager.getOtherDeck()].pause();
			if (transitionWasRunning) {
				draneraManager.pauseCrossfade();
			}
		} else {
			deckControllers[draneraManager.getActiveDeck()].play();
			if (secondDeckWasPlaying) {
				deckControllers[draneraManager.getOtherDeck()].play();
			}

			if (transitionWasRunning) {
				draneraManager.resumeCrossfade();
			}
		}
	}

	/**
	 * Hook for subclasses; called after onCreate finishes, whenever the toggle follows a deck, and
	 * in onDestroy.
	 */
	protected void refreshPlayState() {
	};

	@Override
	protected void onResume() {
		super.onResume();

		// Pending manual-queue tracks are inserted at the add-track position the cover list
		// reports, before the banner, timer and settings refresh.
		if (playlistManager.getManualQueueSize() > 0) {
			int position = coverListView.getPositionAddTrack();
			playlistManager.insertManualQueue(position);
		}
		bannerController.update();

		draneraSession.startTimer();
		draneraManager.loadSettings();
	}

	/**
	 * Each focus change adds a new one-shot pre-draw listener, which removes itself on the first
	 * pre-draw and then lays out the cover list state.
	 */
	@Override
	@SuppressLint("NewApi")
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		ViewTreeObserver vto = coverListView.getViewTreeObserver();
		if (vto.isAlive()) {
			vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
				@Override
				public boolean onPreDraw() {
					coverListView.getViewTreeObserver().removeOnPreDrawListener(this);
					// Past the midpoint the list counts as expanded, so the back-to-start rotation
					// is refreshed and the background and add-line button become fully opaque.
					if (coverListView.isPastMidpoint()) {
						updateBackToStartRotation();
						coverListBackground.setAlpha(1f);
						addLineButton.setAlpha(1f);
					} else {
						// Otherwise the child at adapter position getDataSize is given the stack
						// offset and first-cover rotation, and every TrackViewHolder has its cover
						// animation set to 1.
						for (int i = 0; i < coverListView.getChildCount(); i++) {
							View view = coverListView.getChildAt(i);
							if (view != null) {
								if (coverListView.getChildPosition(view) == coverListAdapter.getDataSize()) {
									view.setTranslationX(coverListAdapter.getStackOffset());
									view.setRotation(coverListAdapter.getFirstCoverRotation());
								}
								RecyclerView.ViewHolder vh = coverListView.getChildViewHolder(view);
								if (vh instanceof TrackViewHolder) {
									coverListAdapter.updateCoverAnimation(1f, vh);
								}
							}
						}
					}
					onCoverListLaidOut();
					// Returning true lets the current frame draw.
					return true;
				}
			});
		}
	}

	protected void onCoverListLaidOut() {};

	/**
	 * Shows the same no-network dialog that checkDraneraAvailability uses for status -1.
	 */
	@Override
	public void onBlocked() {
		showNoNetworkDialog(this);
	}

	/**
	 * The default returns null; onCreate launches whatever intent a subclass returns here when the
	 * sound system is not started.
	 */
	protected Intent getSoundSystemSetupIntent() {
		return null;
	}

	@Keep
	protected void setExpendBackToStartButton(float f) {
		backToStartScale = f;
		backToStartButton.setScaleX(backToStartScale);
		backToStartButton.setScaleY(backToStartScale);
	}

	@SuppressLint("NewApi")
	private void animateBackToStartButton(final boolean visible) {
		backToStartVisible = visible;
		if (backToStartAnimator != null && backToStartAnimator.isRunning()) {
			backToStartAnimator.cancel();
		}
		backToStartAnimator =
				ObjectAnimator.ofFloat(this,
						"expendBackToStartButton",
						backToStartScale,
						visible ? 1f : 0f);
		backToStartAnimator.setInterpolator(visible ? overshootInterpolator
				: anticipateInterpolator);
		backToStartAnimator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationStart(Animator animation) {
				if (visible) {
					backToStartButton.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				if (!visible) {
					backToStartButton.setVisibility(View.GONE);
				}
			}
		});
		backToStartAnimator.start();
	}

	/**
	 * Builds the cover list: adapter, layout manager, swap, drag and snap helpers, touch animator,
	 * item animator, scroll and animation listeners, and the back-to-start button.
	 */
	private void setupCoverList() {
		coverListLayoutManager = new SnappyLinearLayoutManager(this, 1, 0, false);
		coverListLayoutManager.setInitialPosition(0);
		coverListLayoutManager.setSnapEnabled(true);

		// The adapter starts with an empty list; onCreate appends the real queue afterwards.
		LinkedList<Track> placeHolderTracks = new LinkedList<>();

		coverListAdapter = new DraneraTrackAdapter(getApplicationContext(), placeHolderTracks);
		coverListAdapter.registerAdapterDataObserver(coverListDataObserver);
		coverListAdapter.addListener(this);
		coverListView = (SnappyRecyclerView) findViewById(Ids.dranera_cover_list_view);
		coverListView.setLayoutManager(coverListLayoutManager);
		coverListView.setAdapter(coverListAdapter);
		coverListView.setHasFixedSize(true);
		SnappySwapHelper.Builder swapHelperBuilder = new SnappySwapHelper.Builder();
		swapHelperBuilder.on(coverListView);
		swapHelperBuilder.horizontal();
		// Swapping is allowed for any non-placeholder and dragging never is; the drag helper below
		// uses the opposite filter, so the two helpers split the gestures.
		swapHelperBuilder.withFilter(new SwapPositionFilter() {
			@Override
			public boolean isSwappable(int position) {
				return !coverListAdapter.isPlaceholder(position);
			}

			@Override
			public boolean isDraggable(int position) {
				return false;
			}
		});
		swapHelperBuilder.build();

		DragHelper.Builder dragHelperBuilder = new DragHelper.Builder();
		dragHelperBuilder.on(coverListView);
		dragHelperBuilder.horizontal();
		dragHelperBuilder.withFilter(new DragPositionFilter() {
			@Override
			public boolean isDraggable(int position) {
				return !coverListAdapter.isPlaceholder(position);
			}

			@Override
			public boolean isSwappable(int position) {
				return false;
			}
		});
		// Action events are disabled while an item is held. On release the first child is
		// unstacked, and 500 ms later a crossfade is requested and action events are enabled
		// again.
		dragHelperBuilder.withSelectionListener(new DragHelper.SelectionListener() {
			@Override
			public void onSelectionStarted(int position) {
				coverListView.setEnableActionEvent(false);
			}

			@Override
			public void onSelectionEnded() {
				coverListView.unstackFirstChild(true);
				coverListView.postDelayed(new Runnable() {
					@Override
					public void run() {
						draneraManager.requestCrossfade(false);
						coverListView.setEnableActionEvent(true);
					}
				}, 500);
			}
		});
		dragHelperBuilder.build();

		SnapHelper.Builder snapBuilder = new SnapHelper.Builder(SnapSide.TOP);
		// Placeholders never snap, and neither does any item while fewer than two tracks are
		// present; otherwise the provider's default side applies.
		snapBuilder.withSnapSideProvider(new SnapSideProvider() {
			@Override
			public SnapSide getSnapSide(int position) {
				if (coverListAdapter.isPlaceholder(position) ||
						coverListAdapter.getTrackCount() < 2) {
					return SnapSide.NONE;
				}
				return super.getSnapSide(position);
			}
		});
		snapBuilder.on(coverListView);
		snapBuilder.build();

		// Starts disabled. While one of its transitions runs, the list's action events are
		// switched off.
		coverListTouchHelper = new DraneraAnimator(getApplicationContext(),
				coverListView,
				coverListAdapter);
		coverListTouchHelper.setEnabled(false);
		coverListTouchHelper.setTransitionListener(new DraneraAnimator.TransitionListener() {
			@Override
			public void onTransitionStart() {
				coverListView.setEnableActionEvent(false);
			}

			@Override
			public void onTransitionEnd() {
				coverListView.setEnableActionEvent(true);
			}
		});

		coverListView.setHorizontalScrollBarEnabled(true);

		coverListItemAnimator = new SnappyItemAnimator(coverListView, coverListAdapter);
		coverListView.setItemAnimator(coverListItemAnimator);
		coverListView.setOnCoverListAnimationListener(new SnappyRecyclerView.CoverListAnimationListener() {

			// One progress value drives several views: at 0.3 the background and add-line are at
			// 0.3 alpha and the text at 0.7. The spectrum is hidden once progress passes 0.05 and
			// shown again at or below it.
			@Override
			public void onStartChildProgress(RecyclerView parent, final float progress) {
				coverListBackground.setAlpha(progress);
				addLineButton.setAlpha(progress);
				coverListView.setAnimationText(1f - progress);
				// Visibility is compared before it is set, so repeated progress updates do not
				// re-apply the same state.
				spectrumView.post(new Runnable() {
					@Override
					public void run() {
						if (spectrumView.getVisibility() != View.INVISIBLE
								&& progress > 0.05f) {
							spectrumView.setVisibility(View.INVISIBLE);
						} else if (spectrumView.getVisibility() != View.VISIBLE
								&& progress <= 0.05f) {
							spectrumView.setVisibility(View.VISIBLE);
						}
					}
				});
			}

			@Override
			public void onItemEndProgress(RecyclerView recyclerView, float diff) {
				addTrackButton.setTranslationX(diff);
				addLineButton.setAlpha(1f - (diff / 50f));
			}
		});
		coverListView.setExternalOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				// Every scroll recomputes the back-to-start rotation and visibility.
				updateBackToStartRotation();
			}

			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				// Nothing.
			}
		});

		backToStartButton = (ImageView) findViewById(Ids.dranera_cover_list_button_back_to_start);
		backToStartButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Scrolls to the last adapter item, which in the reversed layout is the front of
				// the queue.
				coverListView.smoothScrollToPosition(coverListAdapter.getItemCount() - 1);
			}
		});
	}

	/**
	 * Sets the blend end points for the deck. If both colours are the same nothing happens; a
	 * duration of 0 applies the final colour at once, and any other duration animates
	 * "valueColorButton" from 0 to 1.
	 */
	protected void animateColorButton(int deckId, int duration) {
		currentButtonColor = deckId == 0 ? colorDeckA : colorDeckB;
		otherButtonColor = deckId == 0 ? colorDeckB : colorDeckA;
		if (currentButtonColor == otherButtonColor) {
			return;
		} else if (duration != 0) {
			ObjectAnimator animator =
					ObjectAnimator.ofFloat(this, "valueColorButton", 0f, 1f);
			animator.setDuration(duration);
			animator.start();
		} else {
			setValueColorButton(1f);
		}
	}

	@Keep
	protected void setValueColorButton(float f) {
		int argb = Color.argb(
				255,
				Color.red(otherButtonColor)
						+ (int) ((Color.red(currentButtonColor) - Color.red(otherButtonColor)) * f),
				Color.green(otherButtonColor)
						+ (int) ((Color.green(currentButtonColor) - Color.green(otherButtonColor))
								* f),
				Color.blue(otherButtonColor)
						+ (int) ((Color.blue(currentButtonColor) - Color.blue(otherButtonColor)) * f)
				);
		nextImage.setColorFilter(argb);
		playPauseButton.setColorFilterOn(argb);
		playPauseButton.setColorFilterOff(argb);
		shuffleButton.setColorFilterOn(argb);
		shuffleButton.setColorFilterOff(argb);
		vinylView.setCircleBeatColor(argb);
	}

	/**
	 * Hook so subclasses can open a different library screen.
	 */
	protected Class getLibraryActivityClass() {
		return LibraryActivity.class;
	}

	private void openLibrary() {
		// Playback state is notified before the library screen is started.
		PlaybackState.notifyChanged(false);
		Intent libraryActivityIntent = new Intent(this, getLibraryActivityClass());
		startActivity(libraryActivityIntent);
	}

	/**
	 * Shows one no-authentication dialog at a time, found by its tag. The source name comes from
	 * MediaLibrary.getItem(deckId), and a positive answer calls onAuthenticationRequested with the
	 * same id.
	 */
	@Override
	public void onDeckChanged(final int deckId) {
		FragmentManager fm = getSupportFragmentManager();
		if (fm.findFragmentByTag("NoAuthenticatedDialog") == null) {
			ConfirmationDialogFragment dialogFragment =
					ConfirmationDialogFragment.newInstance(0,
							ResourceIds.dialog_no_authentication_title,
							ResourceIds.dialog_no_authentication_connect,
							android.R.string.cancel,
							getString(
									ResourceIds.dialog_no_authentication_content,
									MusicSourceHelper
											.getSourceName(this, MediaLibrary.getInstance()
													.getItem(deckId))));
			dialogFragment.setCallback(new ConfirmationDialogFragment.ConfirmationCallback() {
				@Override
				public void onPositiveClick(int code, Bundle result) {
					onAuthenticationRequested(deckId);
				}

				@Override
				public void onNegativeClick(int code, Bundle result) {

				}

				@Override
				public void onNeutralClick(int code, Bundle result) {

				}
			});
			FragmentTransaction ft = fm.beginTransaction();
			ft.add(dialogFragment, "NoAuthenticatedDialog");
			ft.commit();
		}
	}

	/**
	 * Reported by the streaming dialog: onSuccess after either confirming choice, onCancel when
	 * the dialog is cancelled.
	 */
	public interface DraneraStartCallback {
		void onSuccess();

		void onCancel();
	}

	public static boolean checkDraneraAvailability(
			final AppCompatActivity activity,
			final DraneraStartCallback callback) {
		// The offline flag is refreshed from preferences before the status is read. Codes -1, -2
		// and -3 each show a dialog and return false, and any other code means dranera may start.
		DraneraManager.mayPlayOffline =
				CorePreferences.getDownloadMp3AndVideoDraneraDialog(activity);

		DraneraManager draneraManager =
				DraneraManager.getInstance(activity.getApplicationContext());
		int status = draneraManager.getAvailabilityStatus();
		switch (status) {
			case -1:
				showNoNetworkDialog(activity);
			break;
			case -3:
				showNoLocalTrackDialog(activity);
			break;
			case -2:
				showDraneraWithStreamingDialog(activity, callback);
			break;
			default:
				return true;
		}
		return false;
	}

	/**
	 * The tag lookup stops a second dialog once the first has been added; commit() is applied
	 * asynchronously, so the fragment becomes visible to the lookup only after that.
	 */
	private static void showNoNetworkDialog(final AppCompatActivity activity) {
		FragmentManager fm = activity.getSupportFragmentManager();
		if (fm.findFragmentByTag("NoNetworkDialog") == null) {
			ConfirmationDialogFragment dialogFragment =
					ConfirmationDialogFragment.newInstance(0,
							ResourceIds.dialog_error_network_title,
							android.R.string.ok,
							activity.getString(ResourceIds.dialog_error_network_content));
			FragmentTransaction ft = fm.beginTransaction();
			ft.add(dialogFragment, "NoNetworkDialog");
			ft.commit();
		}
	}

	private static void showNoLocalTrackDialog(final AppCompatActivity activity) {
		FragmentManager fm = activity.getSupportFragmentManager();
		if (fm.findFragmentByTag("NoLocalTrackDialog") == null) {
			ConfirmationDialogFragment no_track_dialogFragment =
					ConfirmationDialogFragment.newInstance(0,
							ResourceIds.dialog_no_local_music_title,
							android.R.string.ok,
							activity.getString(ResourceIds.dialog_no_local_music_content));
			FragmentTransaction ft = fm.beginTransaction();
			ft.add(no_track_dialogFragment, "NoLocalTrackDialog");
			ft.commit();
		}
	}

	/**
	 * Offers the choice of streaming mobile data. The queue's tracks are captured when the dialog
	 * is built, and both confirming paths save the wifi-only choice, may drop online tracks, and
	 * then report success.
	 */
	public static void showDraneraWithStreamingDialog(final AppCompatActivity activity,
			final DraneraStartCallback callback) {
		FragmentManager fm = activity.getSupportFragmentManager();
		if (fm.findFragmentByTag("DraneraWithStreamingDialog") == null) {
			// The checkbox is preset to the inverse of the stored wifi-only preference, and
			// confirming saves the inverse of the checkbox, so an untouched dialog keeps the
			// stored value. Example: wifi-only true leaves the box unchecked, keepMp3 is true, the
			// preference stays true, and online tracks are removed.
			boolean downloadMp3WifiOnly = CorePreferences.isDownloadMp3WifiOnly(activity);
			final QueueManager playlist = QueueManager.getInstance();
			final List<Track> tracks = playlist.getTracks();
			final CellularDownloadDialogFragment dialogFragment = new CellularDownloadDialogFragment();
			dialogFragment.setCallback(new CellularDownloadDialogFragment.CellularDownloadCallback() {
				@Override
				public void onConfirmed() {
					// The checkbox is read inverted: "keepMp3" is true when it is unchecked. Only
					// then are online tracks removed, and they come out of the dranera queue too
					// if it has already started.
					boolean keepMp3 = !dialogFragment.getMp3Checked();
					DraneraManager draneraManager =
							DraneraManager.getInstance(activity.getApplicationContext());
					boolean needRemoveFromDranera = draneraManager.isDraneraStarted();

					CorePreferences.setDownloadMp3WifiOnly(activity, keepMp3);

					for (Track track : tracks) {
						if (keepMp3) {
							if (TrackUtils.isOnlineTrack(track)) {
								playlist.removeTrack(track);
								if (needRemoveFromDranera) {
									playlist.removeDraneraTrack(track);
								}
							}
						}
					}
					callback.onSuccess();
				}

				@Override
				public void onNdaRequested() {
					// This preference is what checkDraneraAvailability copies into
					// DraneraManager.mayPlayOffline. This path removes online tracks from the
					// queue only, not from the dranera queue.
					CorePreferences.setDownloadMp3AndVideoDraneraDialog(activity, true);

					boolean keepMp3 = !dialogFragment.getMp3Checked();

					CorePreferences.setDownloadMp3WifiOnly(activity, keepMp3);
					if (keepMp3) {
						for (Track track : tracks) {
							if (TrackUtils.isOnlineTrack(track)) {
								playlist.removeTrack(track);
							}
						}
					}
					callback.onSuccess();
				}

				@Override
				public void onCancelled() {
					// Cancel only forwards to the caller; no preference or track is changed.
					callback.onCancel();
				}
			});
			boolean showMp3Choice = !downloadMp3WifiOnly;
			dialogFragment.setMp3Checked(showMp3Choice);
			FragmentTransaction ft = fm.beginTransaction();
			ft.add(dialogFragment, "DraneraWithStreamingDialog");
			ft.commit();
		}
	}

	/**
	 * Fades the next button from its current alpha after startDelay. Hiding disables it as the
	 * fade starts, and showing enables it only when the fade ends, so a partly faded-in button
	 * stays disabled. onCoverClicked also treats anything but full alpha as unavailable.
	 */
	private void setNextButtonVisible(final boolean visible, int startDelay) {
		float alpha = visible ? 1f : 0f;
		if (alphaAnimator != null) {
			alphaAnimator.cancel();
		}
		alphaAnimator = ObjectAnimator.ofFloat(nextButton, "alpha", nextButton.getAlpha(), alpha);
		alphaAnimator.removeAllListeners();
		alphaAnimator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationStart(Animator animation) {
				if (!visible) {
					nextButton.setEnabled(false);
				}

			}

			@Override
			public void onAnimationEnd(Animator animation) {
				if (visible) {
					nextButton.setEnabled(true);
				}
			}
		});
		alphaAnimator.setStartDelay(startDelay);
		alphaAnimator.start();
	}

	@Override
	public void onDraneraStarted(final int deckId) {
		// Runs on the view's queue: the next button is hidden, the vinyl, title and button colours
		// switch to the deck at once, and the spectrum is made visible if it was hidden.
		nextButton.post(new Runnable() {
			@Override
			public void run() {
				setNextButtonVisible(false, 0);
				vinylView.setDeck(deckId);
				titlePresentation.setTrack(deckId);
				animateColorButton(deckId, 0);
				if (spectrumView.getVisibility() == View.INVISIBLE) {
					spectrumView.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	/**
	 * Loads the cover as a blurred bitmap into the darkened background. Null or empty URLs,
	 * low-end devices and load failures all clear the image instead.
	 */
	public void setBackgroundCover(String url) {
		if (url != null && !url.isEmpty() && !CoreApplication.isLowEndDevice()) {
			Context appContext = getApplicationContext();
			BitmapTypeRequest<String> loadImage =
					Glide.with(appContext).load(url).asBitmap();
			loadImage.transform(new BitmapTransformation[]{new BlurTransformation(appContext, url, 2, 3)});
			loadImage.into(new SimpleTarget<Bitmap>() {
				@Override
				public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
					backgroundCover.setImageDrawable(new BitmapDrawable(getResources(), resource));
				}

				@Override
				public void onLoadFailed(Exception e, Drawable errorDrawable) {
					backgroundCover.setImageDrawable(null);
				}
			});
		} else {
			backgroundCover.setImageDrawable(null);
		}
	}

	@Override
	public void onCrossfadeStart(final int deckId) {
		// The track is looked up on the calling thread before posting; only the view changes run
		// later.
		final Track track = trackRepository.getLoadedTrack(deckId);
		nextButton.post(new Runnable() {
			@Override
			public void run() {
				setNextButtonVisible(false, 0);
				spectrumView.onDraneraSpectrumTransitionStarted(draneraManager.getActiveDeck());
				timeView.startEnterAnimation();
				vinylView.setTransitionTrack(track);
				titlePresentation.setDurationStartAnimation(200);
				titlePresentation.startTrackTransition(deckId);
			}
		});
	}

	@Override
	public void onTrackStarted(int deckId) {
		// Shows the progress indicator on the holder at adapter position getDataSize. If that item
		// is not laid out, the lookup returns null and nothing is shown.
		coverListView.post(new Runnable() {
			@Override
			public void run() {
				RecyclerView.ViewHolder currentView =
						coverListView.findViewHolderForAdapterPosition(coverListAdapter
						.getDataSize());
				if (currentView != null && currentView instanceof TrackViewHolder) {
					((TrackViewHolder) currentView).setProgressVisible(true);
				}
			}
		});
	}

	@Override
	public void onCrossfadeProgress(final int deckId, final float progress) {
		// Crossfade progress drives the vinyl's transition scale directly.
		vinylView.post(new Runnable() {
			@Override
			public void run() {
				vinylView.setTransitionScale(progress);
			}
		});
	}

	@Override
	public void onCrossfadeEnd(final int deckId) {
		// At the end of a crossfade the spectrum moves to the other deck, the vinyls swap, the
		// title slides, the colours blend over 200 ms, and the background takes the new track's
		// 600x600 cover.
		nextButton.post(new Runnable() {
			@Override
			public void run() {
				spectrumView.onDraneraSpectrumTransitionEnd(draneraManager.getOtherDeck());
				timeView.startExitAnimation();
				vinylView.swapVinyls();
				titlePresentation.setDurationEndAnimation(200);
				titlePresentation.startSlideAnimation(deckId);
				animateColorButton(deckId, 200);
				setBackgroundCover(trackRepository.getLoadedTrack(deckId).getCover(600, 600));
			}
		});
	}

	@Override
	public void onProgress(int deckId, long position, long duration) {

	}

	@Override
	public void onEndOfMusic(SSDeckController deckController) {

	}

	@Override
	public void onTransitionFinished(boolean success) {
		// Only a failed transition brings the next button back, after 200 ms; success leaves it as
		// it is.
		if (!success) {
			nextButton.post(new Runnable() {
				@Override
				public void run() {
					setNextButtonVisible(true, 200);
				}
			});
		}
	}

	@Override
	public void onTimeChangedOnTrack(int deckId, int[] times) {

	}

	@Override
	public void onPositiveClick(int code, Bundle result) {
		// 998 is the code used by onBackPressed. The superclass method is called because this
		// class's override would only show the dialog again; other codes such as 997 from onFailed
		// are ignored here.
		if (code == 998) {
			spectrumView.setVisibility(View.INVISIBLE);
			setResult(Activity.RESULT_OK);
			super.onBackPressed();
		}
	}

	@Override
	public void onNegativeClick(int code, Bundle result) {

	}

	@Override
	public void onNeutralClick(int code, Bundle result) {

	}

	/**
	 * Works only while dranera runs and the next button is fully opaque. Clicking a real cover,
	 * such as position 3, removes adapter item 2, puts that track at the queue front and requests
	 * a crossfade 2 s later. Clicking position getDataSize requests it at once; otherwise a toast
	 * says no transition is available.
	 */
	@Override
	public void onCoverClicked(int position) {
		if (draneraManager.isDraneraStarted()) {
			if (nextButton.getAlpha() == 1f) {
				final boolean isEmpty = position == coverListAdapter.getDataSize();
				if (!isEmpty) {
					Track track = coverListAdapter.removeTrack(position - 1, true);
					playlistManager.insertDraneraTrack(0, track);
				}

				nextButton.postDelayed(new Runnable() {
					@Override
					public void run() {
						draneraManager.requestCrossfade(true);
					}
				}, isEmpty ? 0 : 2000);
			} else {
				Toast.makeText(
						this,
						ResourceIds.dranera_toast_transition_not_available,
						Toast.LENGTH_SHORT)
						.show();
			}
		}
	}

	@Override
	public void onDraneraStopped() {

	}

	@Override
	public void onCancelled() {
		// A cancelled transition hides the next button.
		nextButton.post(new Runnable() {
			@Override
			public void run() {
				setNextButtonVisible(false, 0);
			}
		});
	}

	@Override
	public void onTrackError(final int deckId) {
		// The spinner is cleared, the last adapter track, which is the queue front in the reversed
		// layout, is removed, and a download-failed toast is shown.
		coverListView.post(new Runnable() {
			@Override
			public void run() {
				RecyclerView.ViewHolder currentView =
						coverListView.findViewHolderForAdapterPosition(coverListAdapter
						.getDataSize());
				if (currentView != null && currentView instanceof TrackViewHolder) {
					((TrackViewHolder) currentView).setProgressVisible(false);
				}
				coverListAdapter.removeTrack(coverListAdapter.getTrackCount() - 1, true);
				Toast.makeText(getApplicationContext(),
						getResources().getString(ResourceIds.multisource_download_failed),
						Toast.LENGTH_SHORT)
						.show();
			}
		});
	}

	@Override
	public void onTrackReady(File file, int deckId) {
		// The spinner is cleared for the holder at getDataSize.
		coverListView.post(new Runnable() {
			@Override
			public void run() {
				RecyclerView.ViewHolder currentView =
						coverListView.findViewHolderForAdapterPosition(coverListAdapter
						.getDataSize());
				if (currentView != null && currentView instanceof TrackViewHolder) {
					((TrackViewHolder) currentView).setProgressVisible(false);
				}
			}
		});
	}

	@Override
	public void onFailed() {
		// The failed front track is removed from the adapter. The load-error dialog is shown once
		// per tag with code 997, which onPositiveClick ignores.
		coverListView.post(new Runnable() {
			@Override
			public void run() {
				coverListAdapter.removeTrack(coverListAdapter.getTrackCount() - 1, true);
			}
		});

		FragmentManager fm = getSupportFragmentManager();
		if (fm.findFragmentByTag("SoundSystemUtils.Tag.LoadError") == null) {
			DeckResetManager.getInstance().showLoadError(this, fm, 997, this);
		}
	}

	@Override
	public void onStateChanged() {
		// Shows the streaming dialog. Accepting it sets mayPlayOffline to true; cancelling changes
		// nothing.
		showDraneraWithStreamingDialog(this, new DraneraStartCallback() {
			@Override
			public void onSuccess() {
				DraneraManager.mayPlayOffline = true;
			}

			@Override
			public void onCancel() {

			}
		});
	}

	@Override
	public void onTracksAdded(final List<Track> tracks, final int deckPosition) {
		if (coverListAdapter != null) {
			coverListView.post(new Runnable() {
				@Override
				public void run() {
					Collections.reverse(tracks);
					int index = coverListAdapter.getTrackCount() - deckPosition;
					if (deckPosition == 0 && !draneraManager.isTransitionInProgress()) {
						draneraManager.loadTrack(draneraManager.getOtherDeck(),
								tracks.get(tracks.size() - 1), false);
					}
					if (index > coverListAdapter.getTrackCount()) {
						index = coverListAdapter.getTrackCount();
					}
					if (index < 0) {
						index = 0;
					}
					coverListAdapter.addTracks(index, tracks);
				}
			});
		}
	}

	@Override
	public void onCoverRemoved(Track track, int position, boolean animated) {
		if (draneraManager.isDraneraStarted()) {
			coverListItemAnimator.setDispatchImmediately(animated);
			int deckPosition = coverListAdapter.getTrackCount() - position;
			playlistManager.removeDraneraTrackAt(deckPosition, false);
			if (deckPosition == 0 && !draneraManager.isTransitionInProgress()) {
				draneraManager.loadTrack(draneraManager.getOtherDeck(),
						playlistManager.getNextDraneraTrack(),
						false);
			}
		}
	}

	@Override
	public void onTrackMoved(final Track track, int fromPosition, int toPosition) {
		if (draneraManager.isDraneraStarted()) {
			final int fromDeckPosition = coverListAdapter.getTrackCount() - 1 - fromPosition;
			final int toDeckPosition = coverListAdapter.getTrackCount() - 1 - toPosition;
			if (fromDeckPosition != -1
					&& toDeckPosition != -1
					&& fromDeckPosition != toDeckPosition) {
				playlistManager.moveDraneraTrack(fromDeckPosition, toDeckPosition);
			}
		}
	}

	@Override
	public void onQueueTrackMoved(Track track, int fromPosition, int toPosition) {
		if (!draneraManager.isTransitionInProgress()) {
			if (toPosition == 0) {
				draneraManager.loadTrack(draneraManager.getOtherDeck(), track, false);
			} else if (fromPosition == 0) {
				draneraManager.loadTrack(draneraManager.getOtherDeck(),
						playlistManager.getNextDraneraTrack(),
						false);
			}
		}
	}

	@Override
	public void onTrackAdded(final Track track, final int deckPosition) {
		if (coverListAdapter != null) {
			coverListView.post(new Runnable() {
				@Override
				public void run() {
					int index = coverListAdapter.getTrackCount() - deckPosition;
					if (deckPosition == 0 && !draneraManager.isTransitionInProgress()) {
						draneraManager.loadTrack(draneraManager.getOtherDeck(),
								track,
								false);
					}
					coverListAdapter.addTrack(index, track);
				}
			});
		}
	}

	@Override
	public void onTrackRemoved(final Track track, final int deckPosition) {
		if (coverListAdapter != null) {
			coverListView.post(new Runnable() {
				@Override
				public void run() {
					if (shuffleEnabled && deckPosition == 0 && coverListAdapter.getTrackCount() > 2) {
						int insertPosition = new Random().nextInt(coverListAdapter.getTrackCount() - 2 - 0) + 0;
						if (!coverListTouchHelper.animateTrackInsert(insertPosition)) {
							// Move the randomly chosen track to the front of the queue
							int queuePosition = coverListAdapter.getTrackCount() - 2 - insertPosition;
							Track newTrack = playlistManager.moveDraneraTrackNotifying(queuePosition, 0, false);
							coverListAdapter.setTrack(coverListAdapter.getTrackCount() - 1, newTrack,
									!coverListView.isPastMidpoint());
							coverListAdapter.removeTrack(insertPosition, false);
						}
					} else {
						int adapterPosition = coverListAdapter.getTrackCount() - 1 - deckPosition;
						coverListAdapter.removeTrack(adapterPosition, false);
						// The other deck is preloaded only when no transition is running and
						// dranera is not active, so a track already cueing is not replaced.
						if (deckPosition == 0 && !draneraManager.isTransitionInProgress()
								&& !draneraManager.isDraneraActive()) {
							draneraManager.loadTrack(draneraManager.getOtherDeck(),
									playlistManager.getNextDraneraTrack(), false);
						}
					}
				}
			});
		}
	}

	@Override
	public void onTracksRemoved(List<Track> tracks, int deckPosition) {
		if (draneraManager.isDraneraStarted()) {
			int index = coverListAdapter.getTrackCount() - deckPosition - (tracks.size() + 1);
			playlistManager.extractTracks(index, tracks.size());
			if (index == 0 && !draneraManager.isTransitionInProgress()) {
				draneraManager.loadTrack(draneraManager.getOtherDeck(),
						playlistManager.getNextDraneraTrack(),
						false);
			}
		}
	}

	@Override
	public void onQueueTracksRemoved(final List<Track> tracks, final int deckPosition,
			final int count) {
		if (coverListAdapter != null) {
			coverListView.post(new Runnable() {
				@Override
				public void run() {
					if (shuffleEnabled && deckPosition == 0 && coverListAdapter.getTrackCount() > 2) {
						int insertPosition = new Random().nextInt(coverListAdapter.getTrackCount() - 2 - 0) + 0;
						if (!coverListTouchHelper.animateTrackInsert(insertPosition)) {
							// Move the randomly chosen track to the front of the queue
							int queuePosition = coverListAdapter.getTrackCount() - 2 - insertPosition;
							Track newTrack = playlistManager.moveDraneraTrackNotifying(queuePosition, 0, false);
							coverListAdapter.setTrack(coverListAdapter.getTrackCount() - 1, newTrack,
									!coverListView.isPastMidpoint());
							coverListAdapter.removeTrack(insertPosition, false);
						}
					} else {
						int index =
								coverListAdapter.getTrackCount() - 1 - deckPosition - (count - 1);
						coverListAdapter.removeTracks(index, count, false);
						if (deckPosition == 0 && !draneraManager.isTransitionInProgress()) {
							draneraManager.loadTrack(draneraManager.getOtherDeck(),
									playlistManager.getNextDraneraTrack(),
									false);
						}
					}
				}
			});
		}
	}
}
