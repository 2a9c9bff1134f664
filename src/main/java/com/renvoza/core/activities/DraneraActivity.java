/*
 * Full-screen player screen that plays a queue of tracks across two sound decks, ids 0 and 1, and
 * shows the queue as a horizontal cover list with spectrum, vinyl and time views. onCreate
 * registers this activity with the shared PlaybackController, the DraneraTrackManager and both
 * deck controllers, and onDestroy undoes each of those registrations. Deck, playback and
 * track-list callbacks mostly post small runnables onto a view, so the UI changes run on the UI
 * thread. The cover list shows the manager's tracks in reverse order, so the swipe and drag
 * callbacks mirror adapter positions before they change the manager. The static helpers check
 * whether dranera may start and show the dialog that explains why it cannot.
 */
package com.renvoza.core.activities;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.core.res.generated.Colors;
import com.core.res.generated.Drawables;
import com.core.res.generated.Ids;
import com.core.res.generated.Layouts;
import com.core.res.generated.Strings;
import com.belberio.android.sdk.soundsystem.library.SSDeckController;
import com.belberio.android.sdk.soundsystem.library.SSDefaultDeckController;
import com.belberio.android.sdk.soundsystem.library.SSInterface;
import com.belberio.android.sdk.soundsystem.library.event.SSPlayingStatusObserver;
import com.belberio.android.sdk.soundsystem.library.ui.spectrums.DraneraSpectrumGlSurfaceView;
import com.belberio.android.sdk.sources.SourceManager;
import com.renvoza.core.LibraryOptions;
import com.renvoza.core.managers.DraneraSessionHelper;
import com.renvoza.core.managers.DraneraTrackManager;
import com.renvoza.core.managers.PlaybackController;
import com.renvoza.core.managers.PlaybackListener;
import com.renvoza.core.managers.PlaybackListenerFour;
import com.renvoza.core.managers.PlaybackListenerThree;
import com.renvoza.core.managers.PlaybackListenerTwo;
import com.renvoza.core.managers.TrackListListener;
import com.renvoza.core.managers.TrackProvider;
import com.renvoza.core.services.PlaybackService;
import com.renvoza.core.ui.ToggleImageButton;
import com.renvoza.core.ui.dranera.DraneraItemAnimator;
import com.renvoza.core.ui.dranera.DraneraLayoutManager;
import com.renvoza.core.ui.dranera.DraneraTimeView;
import com.renvoza.core.ui.dranera.DraneraTitlePresentation;
import com.renvoza.core.ui.dranera.DraneraVinylView;
import com.renvoza.core.ui.dranera.SnappyRecyclerView;
import com.renvoza.core.ui.dranera.adapters.DraneraCoverListAdapter;
import com.renvoza.core.ui.dranera.adapters.CoverListActionListener;
import com.renvoza.core.ui.dialogs.DialogActionListener;
import com.renvoza.core.ui.dialogs.DownloadWifiDialog;
import com.renvoza.core.ui.dialogs.SimpleMessageDialog;
import com.renvoza.core.utils.CoverTransformation;
import com.renvoza.core.utils.NetworkUtils;
import com.renvoza.core.utils.SoundSystemUtils;
import com.renvoza.core.utils.SourceUtils;
import com.renvoza.core.utils.SpectrumUtils;
import com.recycler.touch.helper.drag.DragDirection;
import com.recycler.touch.helper.drag.DragDropTouchHelper;
import com.recycler.touch.helper.swipe.ItemTouchListener;
import com.recycler.touch.helper.swipe.RecyclerTouchHelper;
import com.recycler.touch.helper.swipe.SwipeDismissTouchListener;
import com.sdk.android.djit.datamodels.Track;

import java.io.File;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class DraneraActivity extends AppCompatActivity implements SSPlayingStatusObserver, PlaybackListener, PlaybackListenerTwo, PlaybackListenerThree,
        PlaybackListenerFour, TrackListListener, DialogActionListener, CoverListActionListener {

    /**
     * SoundSystem
     */
    protected SSDefaultDeckController[] deckControllers;

    protected TrackProvider trackProvider;
    protected PlaybackController playbackController;
    protected DraneraTrackManager trackListManager;
    protected DraneraSessionHelper sessionHelper;

    /**
     * Both colors are set together by animateButtonColors: currentColor is the default color of
     * the deck that just became current and otherColor that of the other deck. setValueColorButton
     * blends from otherColor toward currentColor.
     */
    protected int currentColor;
    protected int otherColor;
    protected int defaultDeckAColor;
    protected int defaultDeckBColor;
    protected int backgroundColorFilter;

    protected DraneraTimeView timeView;
    protected DraneraVinylView vinylView;
    private ObjectAnimator alphaAnimator;

    protected ImageView backgroundCover;
    protected FrameLayout mainContainer;
    protected DraneraTitlePresentation titlePresentation;

    /**
     * Cover list
     */
    protected ImageView backToStartButton;
    protected ObjectAnimator backToStartAnimator;
    /**
     * Last scale the animator applied to the back-to-start button. A new animation starts from
     * this value, so an interrupted expand or contract carries on from where it stopped instead of
     * jumping.
     */
    protected float backToStartScale;
    /**
     * Target state of the last requested animation, not its progress. updateBackToStartButton
     * compares against it so that an animation starts only when the state flips.
     */
    protected boolean backToStartExpanded;

    protected SnappyRecyclerView coverListView;
    protected DraneraCoverListAdapter coverListAdapter;
    protected DraneraItemAnimator coverListAnimator;
    protected DraneraLayoutManager coverLayoutManager;
    RecyclerTouchHelper coverListTouchHelper;
    protected View coverListBackground;

    /**
     * Bottom bar
     */
    protected ToggleImageButton shuffleButton;
    protected ToggleImageButton playPauseButton;
    protected LinearLayout stopDraneraButton;
    protected LinearLayout nextButton;
    protected ImageView nextImage;
    protected ImageView settingsButton;
    protected ImageView addTrackButton;
    protected View addLineButton;

    /*
     * Spectrum
     */
    protected DraneraSpectrumGlSurfaceView spectrumView;

    protected boolean isRefreshPending;

    protected OvershootInterpolator overshootInterpolator = new OvershootInterpolator();
    protected AnticipateInterpolator anticipateInterpolator = new AnticipateInterpolator();
    /**
     * Kept in a field so that onDestroy can remove the very same instance from the adapter.
     */
    private RecyclerView.OnScrollListener coverListScrollListener = new CoverListScrollListener(this);

    /**
     * Returns true only when the availability check gives a code other than -3, -2 or -1. For
     * those codes it shows the matching dialog and returns false, so the caller must not start
     * dranera.
     */
    public static boolean checkDraneraPreconditions(AppCompatActivity activity, DraneraStartCallback callback) {

        // Stores the current network state in the controller's static field before the
        // availability check is made.
        PlaybackController.networkAvailable = NetworkUtils.isNetworkAvailable(activity);
        int result = PlaybackController.getInstance(activity.getApplicationContext()).checkDraneraAvailability();

        // -3: no local track, -2: download without wifi, -1: no network
        switch (result) {
            case -3:
                showNoLocalTrackDialog(activity);
                break;
            case -2:
                showDownloadWifiDialog(activity, callback);
                break;
            case -1:
                showNoNetworkDialog(activity);
                break;
            default:
                return true;
        }

        return false;
    }

    public static void showDownloadWifiDialog(AppCompatActivity activity, final DraneraStartCallback callback) {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        // The tag lookup stops a second copy of this dialog from being added while one is already
        // attached; the other dialog helpers in this class use the same guard with their own tags.
        if (fragmentManager.findFragmentByTag("DownloadWithNoWifiDialog") == null) {

            boolean wifiEnabled = NetworkUtils.isWifiEnabled(activity);
            boolean downloadOnWifi = NetworkUtils.isDownloadOnWifiEnabled(activity);
            final DraneraTrackManager trackListManager = DraneraTrackManager.getInstance();
            // The tracks still to download, the manager and the caller's callback are all handed
            // to the dialog's listener together with the dialog and activity.
            final List<Track> list = trackListManager.getTracksToDownload();

            DownloadWifiDialog dialog = new DownloadWifiDialog();
            dialog.setListener(new DownloadWifiDialogListener(dialog, activity, list,
                    trackListManager, callback));

            // Both flags are passed negated, so the dialog receives true for whichever of the two
            // settings is off.
            dialog.setWifiDisabled(!wifiEnabled);
            dialog.setDownloadOnWifiDisabled(!downloadOnWifi);
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(dialog, "DownloadWithNoWifiDialog");
            transaction.commit();
        }
    }

    private static void showNoNetworkDialog(AppCompatActivity activity) {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        if (fragmentManager.findFragmentByTag("NoNetworkDialog") == null) {
            SimpleMessageDialog dialog = SimpleMessageDialog.newInstance(0, Strings.dialog_error_network_title, android.R.string.ok, activity.getString(Strings.dialog_error_network_content));
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(dialog, "NoNetworkDialog");
            transaction.commit();
        }
    }

    private static void showNoLocalTrackDialog(AppCompatActivity activity) {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        if (fragmentManager.findFragmentByTag("NoLocalTrackDialog") == null) {
            SimpleMessageDialog dialog = SimpleMessageDialog.newInstance(0, Strings.dialog_no_local_music_title, android.R.string.ok, activity.getString(Strings.dialog_no_local_music_content));
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(dialog, "NoLocalTrackDialog");
            transaction.commit();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Layouts.activity_dranera);

        sessionHelper = new DraneraSessionHelper(getApplicationContext());
        trackListManager = DraneraTrackManager.getInstance();
        trackProvider = TrackProvider.getInstance(getApplicationContext());
        playbackController = PlaybackController.getInstance(getApplicationContext());
        // Listener Four is added to the controller, while the other three go through single-slot
        // setters; onDestroy mirrors this by removing the first and setting the others to null.
        playbackController.addPlaybackListenerFour((PlaybackListenerFour) this);
        playbackController.setPlaybackListener((PlaybackListener) this);
        playbackController.setPlaybackListenerTwo((PlaybackListenerTwo) this);
        playbackController.setPlaybackListenerThree((PlaybackListenerThree) this);

        // One controller per deck id, taking the first controller the sound system returns for id
        // 0 and for id 1. Each gets this activity as playing-status observer, removed again in
        // onDestroy.
        deckControllers = new SSDefaultDeckController[2];
        deckControllers[0] = (SSDefaultDeckController) SSInterface.getInstance().getDeckControllersForId(0).get(0);
        deckControllers[0].addPlayingStatusObserver(this);
        deckControllers[1] = (SSDefaultDeckController) SSInterface.getInstance().getDeckControllersForId(1).get(0);
        deckControllers[1].addPlayingStatusObserver(this);

        // Both decks get the same small spectrum size computed for this screen; deck 0's value is
        // read back later to size the spectrum view.
        int smallSpectrumSize = SpectrumUtils.computeLittleSpectrumSize(this);
        deckControllers[0].setLittleSpectrumSize(smallSpectrumSize);
        deckControllers[1].setLittleSpectrumSize(smallSpectrumSize);

        defaultDeckAColor = getResources().getColor(Colors.dranera_default_color_deck_a);
        defaultDeckBColor = getResources().getColor(Colors.dranera_default_color_deck_b);

        mainContainer = (FrameLayout) findViewById(Ids.dranera_main_container);

        spectrumView = (DraneraSpectrumGlSurfaceView) findViewById(Ids.dranera_spectrum);

        backgroundColorFilter = getResources().getColor(Colors.dranera_background_color_filter);
        backgroundCover = (ImageView) findViewById(Ids.dranera_background_cover);
        // DARKEN keeps, per color channel, the darker of the cover pixel and the filter color, so
        // the background cover is dimmed by the filter.
        backgroundCover.setColorFilter(backgroundColorFilter, PorterDuff.Mode.DARKEN);

        addLineButton = findViewById(Ids.dranera_button_add_line);

        coverListBackground = findViewById(Ids.dranera_cover_list_background);
        coverListBackground.setOnTouchListener(new CoverListBackgroundTouchListener(this));

        stopDraneraButton = (LinearLayout) findViewById(Ids.dranera_button_stop_dranera);
        stopDraneraButton.setOnClickListener(new StopDraneraClickListener(this));

        settingsButton = (ImageView) findViewById(Ids.dranera_button_settings);
        settingsButton.setOnClickListener(new SettingsClickListener(this));

        addTrackButton = (ImageView) findViewById(Ids.dranera_button_add_track);
        addTrackButton.setOnClickListener(new AddTrackClickListener(this));

        nextImage = (ImageView) findViewById(Ids.dranera_image_next);
        nextButton = (LinearLayout) findViewById(Ids.dranera_button_next);
        nextButton.setOnClickListener(new NextClickListener(this));

        playPauseButton = (ToggleImageButton) findViewById(Ids.dranera_button_play_pause);
        // The button starts checked, and this initial state is set before its change listener is
        // attached. onPlayingStatusDidChange later corrects it if the current deck reports a
        // different playing state.
        playPauseButton.setChecked(true);

        playPauseButton.setOnCheckedChangeListener(new PlayPauseCheckedChangeListener(this));
        shuffleButton = (ToggleImageButton) findViewById(Ids.dranera_button_shuffle);
        shuffleButton.setOnCheckedChangeListener(new ShuffleCheckedChangeListener(this));

        titlePresentation = (DraneraTitlePresentation) findViewById(Ids.dranera_title_presentation);

        vinylView = (DraneraVinylView) findViewById(Ids.dranera_vinyl);
        vinylView.setAnimated(true);
        timeView = (DraneraTimeView) findViewById(Ids.dranera_time_view);
        // Must run before the tracks are handed to coverListAdapter below, because this call is
        // what creates the adapter.
        setupCoverList();

        // start playback if it's not started
        if(!playbackController.isStarted()) {
            playbackController.start();
        }

        // The spectrum view is set up only after playback has been started above, using the
        // current and next deck ids the controller reports and deck 0's small spectrum size.
        int deckSpectrumSize = deckControllers[0].getLittleSpectrumSize();
        spectrumView.initWithDeckId(playbackController.getCurrentDeckId(), playbackController.getNextDeckId(), deckSpectrumSize);

        List<Track> draneraList = trackListManager.getTracks();
        // The list is reversed before it reaches the adapter, so the manager's index 0 ends up at
        // the last adapter position. The swipe, drag and load-error handlers convert positions on
        // this basis.
        Collections.reverse(draneraList);
        coverListAdapter.setTracks(draneraList);

        SoundSystemUtils.configureDeck(deckControllers[0], false);
        SoundSystemUtils.configureDeck(deckControllers[1], false);

        // The track-list listener is registered only after the adapter has been filled, so
        // list-change callbacks find it populated.
        trackListManager.addTrackListListener((TrackListListener) this);
        PlaybackService.updateState(getApplicationContext());
    }

    @Override
    protected void onResume() {
        super.onResume();

        sessionHelper.resume();
        playbackController.resume();

        // openLibrary sets this flag before leaving, so returning from the library refreshes the
        // cover list here.
        if (coverListAnimator.isRefreshNeeded()) {
            coverListAnimator.refresh();
        }
    }

    private void setupCoverList() {
        coverLayoutManager = new DraneraLayoutManager(this, 1, 0, false);
        coverLayoutManager.setScrollOffset(0);
        coverLayoutManager.setScrollEnabled(true);

        // The adapter starts with an empty list; onCreate supplies the reversed track list once
        // setup has finished.
        LinkedList<Track> list = new LinkedList<>();
        coverListAdapter = new DraneraCoverListAdapter(getApplicationContext(), list);
        coverListAdapter.addScrollListener(coverListScrollListener);
        coverListAdapter.addCoverListActionListener(this);

        coverListView = (SnappyRecyclerView) findViewById(Ids.dranera_cover_list_view);

        coverListView.setLayoutManager(coverLayoutManager);
        coverListView.setAdapter(coverListAdapter);
        // Tells RecyclerView that adapter changes do not change the list's own size, so inserts
        // and removals need no layout pass of the parent.
        coverListView.setHasFixedSize(true);

        // Swipelistener
        SwipeDismissTouchListener swipeDismissTouchListener = new SwipeDismissTouchListener().attachTo(coverListView);
        // Together with the two helpers below, three gesture layers share the list:
        // swipe-to-dismiss, item touches with a primary and a secondary callback, and
        // drag-and-drop limited to the TOP direction. Each layer reports through its own callback
        // object bound to this activity.
        swipeDismissTouchListener.withDefaults().setCallback(new CoverSwipeDismissCallback(this)).build();

        new ItemTouchListener().attachTo(coverListView).withDefaults().setCallback(new CoverTouchCallback(this)).setSecondaryCallback(new CoverTouchSecondaryCallback(this)).build();

        DragDropTouchHelper recyclerDragNDropTouchHelper = new DragDropTouchHelper(DragDirection.TOP).setListener(new CoverDragDropListener(this)).attachTo(coverListView);
        recyclerDragNDropTouchHelper.enable();

        coverListTouchHelper = new RecyclerTouchHelper(getApplicationContext(), coverListView, coverListAdapter);
        coverListTouchHelper.setListener(new CoverListTouchListener(this));

        coverListView.setHorizontalScrollBarEnabled(true);
        coverListAdapter.setPaddingItemCount(1);
        // The item animator is given both the list and the adapter; onResume and openLibrary use
        // its refresh-needed flag.
        coverListAnimator = new DraneraItemAnimator(coverListView, coverListAdapter);
        coverListView.setItemAnimator(coverListAnimator);
        coverListView.setOnCoverListAnimationListener(new CoverListAnimationListener(this));
        coverListView.setExternalOnScrollListener(new CoverListExternalScrollListener(this));

        // Back to start button
        backToStartButton = (ImageView) findViewById(Ids.dranera_cover_list_button_back_to_start);
        backToStartButton.setOnClickListener(new BackToStartClickListener(this));
    }

    /**
     * Load the cover image in background.
     *
     * @param path path of the cover
     */
    public void loadCoverImage(String path) {

        // Glide decodes the path as a bitmap, passes it through CoverTransformation and hands the
        // result to CoverImageTarget. The big cover icon is shown while loading and also when
        // loading fails.
        Glide.with(getApplicationContext()).load(path)
                .asBitmap()
                .transform(new CoverTransformation(getApplicationContext(), path, 2, 3))
                .placeholder(Drawables.ic_cover_track_big)
                .error(Drawables.ic_cover_track_big)
                .into(new CoverImageTarget(this));
    }

    /**
     * Turns the scroll position into a distance relative to the whole list, rotates the button by
     * up to -90 degrees and expands it while that distance is positive. Example: list 1000 px wide
     * (middle 500), 10 tracks, first visible position 8 with width 200 and right edge 300: item
     * middle 200, full distance 2000, current distance 200 - 500 + 2 * 200 = 100, corrected 1900,
     * relative about 0.053, rotation about -4.7 degrees. The middle point is an integer division
     * before widening, so an odd width drops its half pixel.
     */
    final void updateBackToStartButton() {
        // Get the middle of the screen
        float middleScreenPoint = coverListView.getWidth() / 2;

        float listDistance = coverListAdapter.getTrackCount();
        int currentFirstPosition = coverLayoutManager.findFirstVisibleItemPosition();

        // If the first item in the list is visible
        View v = coverListView.findViewByPosition(currentFirstPosition);
        // findViewByPosition returns null when that position has no attached view, and the button
        // is then left unchanged for this frame.
        if (v != null) {
            // Get the middle point of this item
            float firstItemMiddlePoint = v.getRight() - (v.getWidth() / 2);
            float listCompleteDistance = listDistance * v.getWidth();
            float currentDistance = firstItemMiddlePoint - middleScreenPoint +
                    ((listDistance - currentFirstPosition) * v.getWidth());
            float correctedDistance = listCompleteDistance - v.getWidth() / 2;
            float currentRelativeDistance = currentDistance / correctedDistance;

            float rotation = -90 * currentRelativeDistance;
            backToStartButton.setRotation(rotation);
            // Checking the flag starts an expand or contract only when the sign of the relative
            // distance flips, not on every scroll frame.
            if (currentRelativeDistance > 0 && backToStartExpanded == false) {
                animateBackToStartButton(true);
            } else if (currentRelativeDistance <= 0 && backToStartExpanded) {
                animateBackToStartButton(false);
            }
        }
    }

    /**
     * Animate the swipeToStartButton. Expand and contract it.
     *
     * @param expand if true then expand else contract
     */
    private void animateBackToStartButton(boolean expand) {
        // The flag is set before the animation starts, so scroll updates arriving during it
        // already see the new target.
        backToStartExpanded = expand;

        // Canceling leaves backToStartScale at its midway value, which becomes the start value of
        // the new animation.
        if (backToStartAnimator != null && backToStartAnimator.isRunning()) {
            backToStartAnimator.cancel();
        }

        // ObjectAnimator finds setExpendBackToStartButton from this property name by reflection,
        // so the name and the setter must be renamed together.
        backToStartAnimator = ObjectAnimator.ofFloat(this, "expendBackToStartButton",
                backToStartScale, expand ? 1f : 0f);
        // Overshoot lets the expanding button grow briefly past 1 before settling; anticipate
        // pulls the shrinking button back a little before it drops to 0.
        backToStartAnimator.setInterpolator(expand ? overshootInterpolator : anticipateInterpolator);
        backToStartAnimator.addListener(new BackToStartAnimatorListener(this, expand));
        backToStartAnimator.start();
    }

    /**
     * Stores the scale first, so the next animation can start from it, then applies it on both
     * axes.
     */
    @SuppressWarnings("UnusedDeclaration") // used in ObjectAnimator
    protected void setExpendBackToStartButton(float expendBackToStartButton) {
        this.backToStartScale = expendBackToStartButton;
        backToStartButton.setScaleX(backToStartScale);
        backToStartButton.setScaleY(backToStartScale);
    }

    @Override
    @SuppressLint("NewApi")
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // A ViewTreeObserver that is no longer alive throws when used, hence the check. A new
        // pre-draw listener is attached on each focus change, both when focus is gained and when
        // it is lost.
        ViewTreeObserver observer = coverListView.getViewTreeObserver();
        if (observer.isAlive()) {
            observer.addOnPreDrawListener(new CoverListPreDrawListener(this));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Undoes each registration made in onCreate: session, both deck observers, the track-list
        // listener and the playback listeners. The single-slot listeners are set to null so the
        // shared controller no longer refers to this activity.
        sessionHelper.release();
        deckControllers[0].removePlayingStatusObserver(this);
        deckControllers[1].removePlayingStatusObserver(this);
        trackListManager.removeTrackListListener(this);
        playbackController.removePlaybackListenerFour(this);
        playbackController.setPlaybackListener((PlaybackListener)null);
        playbackController.setPlaybackListenerTwo((PlaybackListenerTwo)null);
        playbackController.setPlaybackListenerThree((PlaybackListenerThree)null);
        playbackController.release();

        // The adapter's listeners are removed only if setupCoverList got as far as creating the
        // adapter.
        if (coverListAdapter != null) {
            coverListAdapter.removeScrollListener(coverListScrollListener);
            coverListAdapter.removeCoverListActionListener(this);
        }

        PlaybackService.updateState(getApplicationContext());
        super.onDestroy();
    }

    final void openLibrary(int targetDeckId) {
        // The static library options are set before startActivity so that they are in place when
        // LibraryActivity starts.
        LibraryOptions.setStandaloneMode(false);
        LibraryOptions.setTargetDeck(targetDeckId);
        startActivity(new Intent(this, LibraryActivity.class));
        // Marks the cover list for a refresh, which onResume performs when this activity comes
        // back.
        coverListAnimator.setRefreshNeeded(true);
    }

    @Override
    public void onBackPressed() {
        // Back does not leave directly. It shows a confirmation with request code 998, and only a
        // positive answer reaches super.onBackPressed in onDialogPositiveClick.
        SimpleMessageDialog.newInstanceWithCancel(998, Strings.dialog_close_dranera_app_message,
                Strings.dialog_close_dranera_app_validate_button,
                Strings.dialog_close_dranera_app_cancel_button, null).show(getSupportFragmentManager(), null);
    }

    @Override
    public void onDialogPositiveClick(int what, Bundle arg1) {
        // Only code 998, the close confirmation, is acted on; other codes, such as 997 from
        // onLoadError, fall through without effect.
        switch (what) {
            case 998: {
                spectrumView.setVisibility(View.INVISIBLE);
                super.onBackPressed();
                break;
            }
        }
    }

    @Override
    public void onDialogNegativeClick(int what, Bundle arg1) {
    }

    @Override
    public void onDialogNeutralClick(int what, Bundle arg1) {
    }

    @Override
    public void onPlayingStatusDidChange(boolean isPlaying, SSDeckController deckController) {
        // Only status changes from the deck the controller reports as current may change the
        // play/pause button.
        int playbackControllerId = playbackController.getCurrentDeckId();

        if (deckController.getDeckIdentifier() == playbackControllerId) {
            if (playPauseButton != null) {
                // Posts only when the button disagrees with the deck, that is checked while
                // stopped or unchecked while playing. post moves the change onto the button's UI
                // thread.
                if (playPauseButton.isChecked() && !isPlaying || !playPauseButton.isChecked() && isPlaying) {
                    playPauseButton.post(new PlayPauseStatusRunnable(this, isPlaying));
                }
            }
        }
    }

    // Hook for subclasses.
    protected void onDeckSelected(int toDeck) {
    }

    @Override
    public void onEndOfMusic(SSDeckController deckController) {
    }

    @Override
    public void onBrakeInActiveChanged(boolean b, SSDeckController deckController) {
    }

    @Override
    public void onBrakeInDurationChanged(float v, SSDeckController deckController) {
    }

    @Override
    public void onBrakeOutActiveChanged(boolean b, SSDeckController deckController) {
    }

    @Override
    public void onBrakeOutDurationChanged(float v, SSDeckController deckController) {
    }

    @Override
    public void onTrackClicked(Track t, int pos) {
    }

    @Override
    public void onTrackSwiped(Track t, final int pos, boolean removeFromDB) {
        coverListAnimator.setRemovedFromDatabase(removeFromDB);
        // Adapter positions mirror the manager's order, so pos is converted against the track
        // count before the removal. With 5 tracks, pos 2 becomes manager index 3.
        final int reversedPos = coverListAdapter.getTrackCount() - pos;
        trackListManager.removeTrack(reversedPos, false);

        // Index 0 is the track that onTrackMoved loads onto the next deck. When it is removed, the
        // new getNextTrack is loaded there instead, unless a transition is running.
        if (reversedPos == 0) {
            if (!playbackController.isTransitionRunning()) {
                playbackController.loadTrack(playbackController.getNextDeckId(),
                        trackListManager.getNextTrack(), false);
            }
        }
    }

    @Override
    public void onTracksSwiped(List<Track> t, int pos) {
        // Converts the adapter position of a swiped group into the manager index of its first
        // track. Example: 10 tracks, pos 2, 3 tracks swiped gives 10 - 2 - 4 = 4, so removeTracks
        // gets start 4 and count 3. Index 0 then triggers the same next-deck reload as a single
        // swipe.
        final int reversedPos = coverListAdapter.getTrackCount() - pos - (t.size() + 1);
        trackListManager.removeTracks(reversedPos, t.size());

        if (reversedPos == 0) {
            if (!playbackController.isTransitionRunning()) {
                playbackController.loadTrack(playbackController.getNextDeckId(),
                        trackListManager.getNextTrack(), false);
            }
        }
    }

    @Override
    public void onTrackDragged(Track t, int from, int target) {
        // Both positions are mirrored as count - 1 - position; with 5 tracks, a drag from 0 to 4
        // becomes a move from manager index 4 to 0. A position equal to the track count mirrors to
        // -1 and the drag is ignored, as is a drag that ends where it started.
        int reverseSource = coverListAdapter.getTrackCount() - 1 - from;
        int reverseTarget = coverListAdapter.getTrackCount() - 1 - target;
        if (reverseSource != -1 && reverseTarget != -1) {
            if (reverseSource != reverseTarget) {
                trackListManager.moveTrack(reverseSource, reverseTarget);
            }
        }
    }

    @Override
    public void onDeckTrackLoaded(final int index) {

        // The track is looked up at once on the calling thread, and only the view update is posted
        // together with it.
        final Track nextTrack = trackProvider.getTrackForDeck(index);
        nextButton.post(new DeckTrackLoadedRunnable(this, index, nextTrack));
    }

    @Override
    public void onNextTrackReadyChanged(final boolean checked) {
        // Only the not-ready case changes the UI here; a true value is ignored.
        if (!checked) {
            nextButton.post(new NextTrackNotReadyRunnable(this));
        }
    }

    @Override
    public void onTransitionStarted() {
        nextButton.post(new TransitionStartedRunnable(this));
    }

    @Override
    public void onTransitionEnded() {
    }

    @Override
    public void onCurrentDeckTrackChanged(int index) {
        final Track currentTrack = trackProvider.getTrackForDeck(index);
        // Same pattern as onDeckTrackLoaded: the current track is fetched right away and the view
        // update runs later through post.
        nextButton.post(new CurrentDeckTrackRunnable(this, currentTrack, index));
    }

    @Override
    public void onDeckProgressChanged(int deckId, final float progress) {
        // Every progress update posts its own runnable to the vinyl view, carrying the progress
        // value it was called with.
        vinylView.post(new VinylProgressRunnable(this, progress));
    }

    @Override
    public void onCurrentDeckChanged(int index) {
        nextButton.post(new CurrentDeckChangedRunnable(this, index));
    }

    /**
     * Deck 0 takes the deck A color as target and any other id takes the deck B color, and the
     * buttons blend from the other deck's color into it. If both default colors are equal, nothing
     * changes; a duration of 0 applies the final color at once.
     */
    protected void animateButtonColors(int deckId, int duration) {
        currentColor = (deckId == 0) ? defaultDeckAColor : defaultDeckBColor;
        otherColor = (deckId == 0) ? defaultDeckBColor : defaultDeckAColor;

        if (currentColor != otherColor) {
            if (duration != 0) {
                // Animates the property valueColorButton from 0 to 1; ObjectAnimator resolves it
                // to setValueColorButton by name.
                ObjectAnimator colorTransition = ObjectAnimator.ofFloat(this,
                        "valueColorButton", new float[]{0f, 1f});
                colorTransition.setDuration(duration);
                colorTransition.start();
            } else {
                setValueColorButton(1f);
            }
        }
    }

    /**
     * Linear blend per channel, other + (current - other) * value, truncated toward zero by the
     * int cast. Example: current red 200, other red 100 and value 0.5 give 50 + 100 = 150. Value 0
     * gives otherColor, value 1 gives currentColor, and alpha is always 255.
     */
    protected void setValueColorButton(float value) {
        int currentRed = Color.red(currentColor);
        // The variables named blue hold the green channel and those named green hold the blue
        // channel, so argb below still receives red, green and blue in that order.
        int currentBlue = Color.green(currentColor);
        int currentGreen = Color.blue(currentColor);

        int otherRed = Color.red(otherColor);
        int otherBlue = Color.green(otherColor);
        int otherGreen = Color.blue(otherColor);

        int red = (int) ((currentRed - otherRed) * value);
        int blue = (int) ((currentBlue - otherBlue) * value);
        int green = (int) ((currentGreen - otherGreen) * value);

        int updatedColor = Color.argb(255,
                red + otherRed, blue + otherBlue, green + otherGreen);

        // The same blended color tints the next icon, both states of the play/pause and shuffle
        // buttons, and the vinyl's beat circle.
        nextImage.setColorFilter(updatedColor);
        playPauseButton.setColorFilterOn(updatedColor);
        playPauseButton.setColorFilterOff(updatedColor);
        shuffleButton.setColorFilterOn(updatedColor);
        shuffleButton.setColorFilterOff(updatedColor);

        vinylView.setCircleBeatColor(updatedColor);
    }

    private void animateNextButtonAlpha(boolean visible, int delay) {
        float endValue = visible ? 1.0f : 0.0f;
        if (alphaAnimator != null) {
            alphaAnimator.cancel();
        }
        alphaAnimator = ObjectAnimator.ofFloat(nextButton, "alpha",
                nextButton.getAlpha(), endValue);
        alphaAnimator.removeAllListeners();
        alphaAnimator.addListener(new NextButtonAlphaListener(this, visible));
        alphaAnimator.setStartDelay(delay);
        alphaAnimator.start();
    }

    @Override
    public void onTracksAdded(final List<Track> track, final int pos) {
        // Added tracks reach the cover list 2000 ms later, through a runnable posted on the list
        // view.
        coverListView.postDelayed(new TracksAddedRunnable(this, track, pos), 2000);
    }

    @Override
    public void onTrackAdded(final Track t, final int p, boolean immediate) {
        Runnable updateAction = new TrackAddedRunnable(this, p, t);

        // Non-immediate additions wait 1000 ms before the list is updated; immediate ones run on
        // the next pass of the UI loop.
        if (!immediate) {
            coverListView.postDelayed(updateAction, 1000L);
        } else {
            coverListView.post(updateAction);
        }
    }

    @Override
    public void onTrackRemoved(final Track t, final int pos) {
        // The list update is posted only once the adapter exists.
        if (coverListAdapter != null) {
            coverListView.post(new TrackRemovedRunnable(this, pos));
        }
    }

    @Override
    public void onTracksRemoved(final List<Track> t, final int start, final int end) {
        if (coverListAdapter != null) {
            coverListView.post(new TracksRemovedRunnable(this, start, end));
        }
    }

    @Override
    public void onTrackMoved(final Track t, final int fromPosition, final int toPosition) {
        // Deck loading follows the head of the list: a track moved to index 0 is loaded onto the
        // next deck, and when the old head moves away, the new getNextTrack is loaded there
        // instead. Moves between other positions, and any move during a transition, leave the
        // decks alone.
        if (!playbackController.isTransitionRunning()) {
            if (toPosition == 0) {
                playbackController.loadTrack(playbackController.getNextDeckId(), t, false);
            } else if (fromPosition == 0) {
                playbackController.loadTrack(playbackController.getNextDeckId(), trackListManager.getNextTrack(), false);
            }
        }
    }

    @Override
    public void onTrackListChanged() {
    }

    @Override
    public void onTrackUpdated(int index) {
        // Update, cover-ready and update-failure callbacks each post a runnable to the list view
        // rather than touching the adapter on the calling thread.
        coverListView.post(new TrackUpdatedRunnable(this));
    }

    @Override
    public void onDeckPositionChanged(final int deckId, final long currentPosition, final long duration) {

    }

    @Override
    public void onCoverFileReady(final File cover, final int pos) {
        coverListView.post(new CoverFileReadyRunnable(this));
    }

    @Override
    public void onTrackUpdateFailed(int pos) {
        coverListView.post(new TrackUpdateFailedRunnable(this));
    }

    @Override
    public void onWifiRequired() {
        // Reuses the static Wi-Fi dialog helper, with a DraneraRestartCallback bound to this
        // activity as the callback.
        showDownloadWifiDialog(this, new DraneraRestartCallback(this));
    }

    @Override
    public void onSourceNotAuthenticated(int trackId) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // The same tag guard as in the static helpers keeps this dialog from stacking. The message
        // names the source that SourceManager returns for the given id, and the dialog's listener
        // receives that id as well.
        if (fragmentManager.findFragmentByTag("NoAuthenticatedDialog") == null) {
            SimpleMessageDialog dialog = SimpleMessageDialog
                    .newInstanceWithCancel(0, Strings.dialog_no_authentication_title,
                            Strings.dialog_no_authentication_connect, android.R.string.cancel,
                            getString(Strings.dialog_no_authentication_content,
                                    SourceUtils.getSourceName(
                                            this,
                                            SourceManager.getInstance().getSourceById(trackId))
                            )
                    );
            dialog.setListener(new AuthenticationDialogListener(this, trackId));
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(dialog, "NoAuthenticatedDialog");
            transaction.commit();
        }
    }

    @Override
    public void onLoadError() {
        // Marks the last adapter position as an error; under the mirrored order count - 1 -
        // position, that is manager index 0. This happens even when the dialog below is already
        // showing.
        coverListAdapter.markItemError(coverListAdapter.getTrackCount() - 1, true);
        FragmentManager fragmentManager = getSupportFragmentManager();
        // A new load-error dialog is shown only when none with this tag is attached; it uses
        // request code 997 and this activity as its listener.
        if (fragmentManager.findFragmentByTag("SoundSystemUtils.Tag.LoadError") == null) {
            SoundSystemUtils.showLoadErrorDialog(this, fragmentManager, 997, this);
        }
    }

    @Override
    public void onNetworkUnavailable() {
        // Shows the same dialog that checkDraneraPreconditions shows for code -1.
        showNoNetworkDialog(this);
    }

    // Hook for subclasses.
    protected void onPlaybackIdle() {
    }

}
