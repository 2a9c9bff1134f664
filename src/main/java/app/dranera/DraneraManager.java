package app.dranera;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;

import app.media.library.MediaLibrary;
import app.resources.EffectResources;
import app.resources.ResourceIds;
import app.session.TrackUtils;
import music.provider.ExtendedMusicSource;
import app.util2.CorePreferences;
import app.util2.MiscUtils;
import app.util2.ProgressNotifier;

import com.belberio.android.sdk.multisource.deezer.model.DeezerTrack;
import com.belberio.android.sdk.multisource.soundcloud.model.soundcloud.SoundcloudTrack;
import com.belberio.android.sdk.soundsystem.library.deck.SSDeck;
import com.belberio.android.sdk.soundsystem.library.deck.SSDeckController;
import com.belberio.android.sdk.soundsystem.library.deck.SSDeckControllerCallbackManager;
import com.belberio.android.sdk.soundsystem.library.event.SSLoadTrackObserver;
import com.belberio.android.sdk.soundsystem.library.event.SSPlayingStatusObserver;
import com.belberio.android.sdk.soundsystem.library.turntable.SSTurntable;
import com.belberio.android.sdk.soundsystem.library.turntable.SSTurntableInterface;
import com.renvoza.core.receivers.NotificationTimerReceiver;
import com.sdk.android.djit.datamodels.Track;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

/**
 * Class manager of the dranera
 */
public class DraneraManager implements SSPlayingStatusObserver, SSLoadTrackObserver {

    /**
     * When set, remote tracks may be played even when the device isn't on Wi-Fi.
     */
    public static boolean mayPlayOffline;

    /* The android context */
    private final Context context;

    /* Singleton */
    private static DraneraManager instance;

    /* The dranera track queue */
    private final QueueManager trackQueue;
    /* The class that controls the deck loading status */
    private final TrackManager deckLoader;

    /* Used to run some actions (ex: load next track) after a defined delay */
    private final Handler mainHandler = new Handler();
    /**
     * Separate handler for the delayed next-track load after a crossfade, so it is not removed
     * with mainHandler callbacks.
     */
    private final Handler transitionHandler = new Handler();

    /* The turntable from the sdk */
    private final SSTurntableInterface turntable;
    /* The deck controllers from the sdk */
    private final SSDeckController[] deckControllers;
    /* The deck listeners from the sdk */
    private final SSDeckControllerCallbackManager[] deckCallbackManagers;

    /* The dranera interval in ms */
    private float draneraIntervalMs = 30000f;
    /* The crossfade duration in ms */
    private float transitionDurationMs = 10000f;


    /* If the dranera is started */
    private boolean draneraStarted = false;
    /* If the dranera is ready to crossfade */
    private boolean transitionArmed = false;
    /* If the dranera crossfade is in progress */
    private boolean transitionInProgress = false;
    /* If the next track is in download */
    private boolean nextTrackDownloading = false;
    /* The active deck */
    private int activeDeck = -1;
    /* The deck that receives the next track */
    private int targetDeck = -1;
    /* True from the start of the dranera until its first crossfade ends */
    private boolean draneraActive = false;
    /* If the dranera is running */
    private boolean draneraEnabled = false;

    /* Whether a crossfade should start once the next track is loaded */
    private boolean playAfterLoad;
    /* Flag if the autoSync feature is enabled */
    private boolean autoSyncEnabled = false;
    /* The active effect when song change automatically */
    private String draneraEffect;

    /* The dranera listener to listen the state of a deck */
    private DraneraStateListener stateListener;
    /* The dranera listener to listen the crossfade status */
    private DraneraStatusListener statusListener;
    /* The default shared preferences */
    private final SharedPreferences preferences;

    /* The download listeners of each deck */

    private DeckLoadListener[] draneraCallbacks;


    /**
     * Receiver whose callback may start a crossfade from the active deck.
     */
    private final NotificationTimerReceiver connectionReceiver;

    /* Reference to the current pitch reset task */
    private PitchResetTask pitchResetTask;
    /* Reference to the crossfade task */
    private CrossfadeTask pendingCrossfade;

    /**
     * Localized effect names; index 0 means no effect, 1 echo and 2 reverse, as applyEffect
     * compares them.
     */
    private final String[] draneraEffectNames;

    private DraneraManager(Context context) {
        this.context = context;

        this.trackQueue = QueueManager.getInstance();
        this.deckLoader = TrackManager.getInstance(context);

        // Only the first turntable controller is used, so the list must not be empty.
        List turntables = SSTurntable.getInstance().getTurntableControllers();
        this.turntable = ((SSTurntableInterface)turntables.get(0));
        // Two decks with ids 0 and 1; every deck index used below must be 0 or 1.
        this.deckControllers = new SSDeckController[2];
        this.deckCallbackManagers = new SSDeckControllerCallbackManager[2];
        this.deckControllers[0] = SSDeck.getInstance().getDeckControllersForId(0).get(0);
        this.deckControllers[1] = SSDeck.getInstance().getDeckControllersForId(1).get(0);
        this.deckCallbackManagers[0] = this.deckControllers[0].getSSDeckControllerCallbackManager();
        this.deckCallbackManagers[1] = this.deckControllers[1].getSSDeckControllerCallbackManager();

        this.draneraCallbacks = new DeckLoadListener[2];
        this.draneraCallbacks[0] = new DeckLoadListener();
        this.draneraCallbacks[1] = new DeckLoadListener();

        // Starts a crossfade only for the active deck while the dranera runs; if the transition
        // isn't armed yet, the crossfade is deferred until the next track has loaded.
        this.connectionReceiver = new NotificationTimerReceiver(context) {
            @Override
            public void onDraneraStart(int loadResult,int deckId) {
                if (!DraneraManager.this.draneraStarted)
                    return;
                if (deckId != DraneraManager.this.getActiveDeck())
                    return;
                if (DraneraManager.this.transitionArmed) {
                    if (!DraneraManager.this.isTransitionInProgress()) {
                        // The other deck is the destination: deck 0 fades to 1 and 1 fades to 0.
                        DraneraManager.this.startCrossfade(deckId, deckId == 0 ? 1 : 0);
                    }
                } else
                    DraneraManager.this.playAfterLoad = true;
            }
        };
        // Must be set before loadSettings, which reads it.
        preferences = PreferenceManager.getDefaultSharedPreferences(context);

        // Must be loaded before loadSettings, which uses entry 0 as the default effect.
        draneraEffectNames = context.getResources().getStringArray(EffectResources.list_entry_dranera_effects);

        this.loadSettings();

    }

    /**
     * Returns the deck that is currently the main playing one.
     *
     * @return a deck.
     */

    private int computeActiveDeck() {
        // Without a previous deck or a track loaded on the other deck, that previous deck,
        // possibly -1, is returned as is.
        int previousDeckId = this.deckLoader.getPreviousDeckId();
        if ((previousDeckId != -1) && (this.deckLoader.getLoadedTrack(previousDeckId == 0 ? 1 : 0) != null)) {
            // Audible level per deck: crossfader 0 is fully left. Example: crossfader 0.25 with
            // both gains 1 gives left 0.75 and right 0.25, so deck 0 wins.
            float newVolumeLeft = (1.0F - this.turntable.getCrossfader()) * this.deckControllers[0].getGain();
            float newVolumeRight = this.turntable.getCrossfader() * this.deckControllers[1].getGain();
            if (newVolumeLeft > newVolumeRight) {
                return 0;
            }
            if (newVolumeRight > newVolumeLeft) {
                return 1;
            }
            // On equal levels, playing state breaks the tie; if both decks play, the previous deck
            // is kept.
            if (!this.deckControllers[0].isPlaying() && !this.deckControllers[1].isPlaying()) {
                return previousDeckId;
            }
            if ((this.deckControllers[0].isPlaying()) && (!this.deckControllers[1].isPlaying())) {
                return 0;
            }
            if ((!this.deckControllers[0].isPlaying()) && (this.deckControllers[1].isPlaying())) {
                return 1;
            }
        }
        return previousDeckId;
    }

    /**
     * Off Wi-Fi with filtered tracks, returns true only when the dialog preference is off;
     * otherwise it may remove online tracks and returns false.
     */
    private boolean isBlockedOffline() {
        boolean isDlMp3AndVideoDraneraDialog = CorePreferences.getDownloadMp3AndVideoDraneraDialog(this.context);
        if ((!MiscUtils.isWifiConnected(context)) && (this.trackQueue.hasFilteredTrack())) {
            if (!isDlMp3AndVideoDraneraDialog) {
                return true;
            }
            boolean removeDownloadStream = CorePreferences.isDownloadMp3WifiOnly(this.context);
            List tracks = this.trackQueue.getTracks();
            // Removes while iterating the list from getTracks.
            for (Iterator localIterator = tracks.iterator(); localIterator.hasNext(); ) {
                Track track = (Track) localIterator.next();

                if ((removeDownloadStream) && (TrackUtils.isOnlineTrack(track))) {
                    this.trackQueue.removeTrack(track);
                }
            }
        }
        return false;
    }

    /**
     * Drops the singleton so the next getInstance builds a new one; listeners and observers
     * registered by the old instance are left as they are.
     */
    public static void reset() {
        if (instance != null) {
            instance = null;
        }
        mayPlayOffline = false;
    }

    /**
     * Same as {@link #reset()}.
     */
    public static void releaseInstance() {
        reset();
    }

    /**
     * Called once the sound system's decks are (re)subscribed: drops an instance bound to the
     * previous decks, the next getInstance builds on the new ones.
     */
    public static void init() {
        reset();
    }

    @Override
    public void onEndOfMusic(SSDeckController ssDeckController) {
    }

    @Override
    public void onTrackUnloaded(boolean b, SSDeckController ssDeckController) {

    }

    @Override
    public void onTrackLoadFailed(SSDeckController ssDeckController, int i, String s, String s1) {
        if (this.stateListener != null)
            this.stateListener.onFailed();
    }


    @Override
    public void onPlayingStatusDidChange(boolean isPlaying, SSDeckController deckController) {
    }

    @Override
    public void onTrackLoaded(boolean isLoaded, SSDeckController deckController) {
        // Ignores failed loads and loads on any deck other than the one awaiting the next track.
        if (!isLoaded)
            return;
        if (deckController.getDeckId() != this.targetDeck)
            return;
        // playOnTrackLoad comes from the last loadTrack call.
        if (this.playOnTrackLoad)
            this.deckControllers[this.targetDeck].play();
        startTransition();
    }

    public boolean isDraneraStarted() {
        return draneraStarted;
    }

    /**
     * Same as {@link #isDraneraStarted()}.
     */
    public boolean isRunning() {
        return isDraneraStarted();
    }

    public boolean isNextTrackDownloading() {
        return nextTrackDownloading;
    }

    public boolean isDraneraActive() {
        return draneraActive;
    }

    public boolean isTransitionInProgress() {
        return this.transitionInProgress;
    }

    public void cancelTransitionArm() {
        this.transitionArmed = false;
        // Notify now that the transitionArmed is false
        if (this.statusListener != null) this.statusListener.onCancelled();
    }

    /**
     * Called once the next track is loaded: crosses from the other deck into targetDeck if a
     * crossfade was requested, then arms the next transition.
     */
    public void startTransition() {
        // Initiate crossfade if playAfterLoad is true
        int crossfadeStarted = 0;
        if (playAfterLoad) {
            this.startCrossfade(this.targetDeck == 0 ? 1 : 0, this.targetDeck);
            crossfadeStarted = 1;
        }

        // Arm the transition
        targetDeck = -1;
        transitionArmed = true;
        if (this.statusListener != null) this.statusListener.onTransitionFinished(crossfadeStarted != 0);
    }


    /**
     * Registers the observers, loads the first dranera track and picks the active deck; a second
     * call only logs a warning.
     */
    public void start() {
        if (this.draneraStarted) {
            Log.w("DraneraManager", "The dranera is Already Started.");
            return;
        }
        this.draneraStarted = true;
        this.draneraActive = true;
        this.deckCallbackManagers[0].addPlayingStatusObserver(this);
        this.deckCallbackManagers[0].addLoadTrackObserver(this);
        this.deckCallbackManagers[1].addPlayingStatusObserver(this);
        this.deckCallbackManagers[1].addLoadTrackObserver(this);

        NotificationTimerReceiver.register(this.connectionReceiver);

        this.deckLoader.addDeckListener(this.draneraCallbacks[0], 0);
        this.deckLoader.addDeckListener(this.draneraCallbacks[1], 1);

        // Computed before draneraActive takes effect? No: draneraActive is already true, so the
        // deck is computed directly rather than through getActiveDeck.
        int oldActiveDeck =  computeActiveDeck();
        // Setup the queue
        this.trackQueue.startDranera();
        // The crossfade starts as soon as the first track has loaded.
        this.playAfterLoad = true;
        int nextDeck;
        // If a deck is already playing, the new track goes to the other deck so playback isn't
        // cut; that deck is paused first.
        if ((oldActiveDeck != -1) && (this.deckControllers[oldActiveDeck].isPlaying())) {
            // Load the next track on the other deck
            nextDeck = (oldActiveDeck == 0 ? 1 : 0);
            if (this.deckControllers[nextDeck].isPlaying())
                this.deckControllers[nextDeck].pause();
            loadTrack(nextDeck, this.trackQueue.popNextTrack(false), true);
            this.activeDeck = nextDeck;
        } else { // play on 0
            loadTrack(0, this.trackQueue.popNextTrack(false), true);
            this.activeDeck = 0;
        }
        this.draneraEnabled = true;

        if (this.statusListener != null) this.statusListener.onDraneraStarted(this.activeDeck);



    }

    /**
     * Disarms and stops any crossfade before detaching observers and listeners, so no callback
     * starts a new transition during teardown.
     */
    public void stop() {
        if (!this.draneraStarted) {
            Log.w("DraneraManager", "The dranera is Already Stopped.");
            return;
        }
        this.cancelTransitionArm();
        if (this.pendingCrossfade != null) this.pendingCrossfade.cancel();
        this.draneraStarted = false;

        this.deckCallbackManagers[0].removePlayingStatusObserver(this);
        this.deckCallbackManagers[0].removeLoadTrackObserver(this);
        this.deckCallbackManagers[1].removePlayingStatusObserver(this);
        this.deckCallbackManagers[1].removeLoadTrackObserver(this);

        NotificationTimerReceiver.unregister(this.connectionReceiver);


        this.deckLoader.removeDeckListener(this.draneraCallbacks[0], 0);
        this.deckLoader.removeDeckListener(this.draneraCallbacks[1], 1);
        this.trackQueue.stopDranera();
        this.draneraEnabled = false;

        if (this.statusListener != null) this.statusListener.onDraneraStopped();

    }

    /**
     * Pauses the crossfade if it's currently running.
     */
    public void pauseCrossfade() {
        if (this.pendingCrossfade != null) this.pendingCrossfade.setPaused(true);
    }

    /**
     * Resumes the crossfade if it was paused, has no effect if the crossfade isn't running or wasn't paused.
     */
    public void resumeCrossfade() {
        if (this.pendingCrossfade != null) this.pendingCrossfade.setPaused(false);
    }

    /**
     * Reads seconds from preferences and converts to ms, capping the transition to fit the
     * interval and the time left on the active deck.
     */
    public void loadSettings() {
        draneraIntervalMs = (preferences.getFloat(context.getString(ResourceIds.prefKeyStartDranera), 30f) * 1000f);
        transitionDurationMs = (preferences.getFloat(context.getString(ResourceIds.prefKeyDurationTransitionDranera), 10f) * 1000f);
         // Example: interval 5 s and transition 10 s give a 3500 ms transition.
         if (transitionDurationMs > draneraIntervalMs) {
            transitionDurationMs = (draneraIntervalMs - 1500f);
        }
        int activeDeck = getActiveDeck();

        if (activeDeck != -1) {
            // Example: 8000 ms left on the track with a 10000 ms transition gives 7000 ms; near
            // the end it is one 50 ms step of the crossfade.
            int currentDurationMs = this.deckControllers[activeDeck].getDurationMilliseconds() - this.deckControllers[activeDeck].getCurrentTimeMilliseconds();
            if (currentDurationMs < transitionDurationMs) {
                 transitionDurationMs = Math.max(currentDurationMs - 1000, 50);
            }
        }
        this.autoSyncEnabled = preferences.getBoolean(context.getString(ResourceIds.prefKeyActiveAutosync), false);

        this.draneraEffect = preferences.getString(context.getString(ResourceIds.prefKeyDraneraEffects), draneraEffectNames[0]);
    }

    public boolean requestTransition() {
        return this.requestCrossfade(false);
    }

    /**
     * Getter for the dranera interval
     * @return an interval in ms
     */
    public float getIntervalMs() {
        return draneraIntervalMs;
    }

    /**
     * While draneraActive is true the stored deck is used; otherwise it is derived from
     * crossfader, gains and playing state.
     */
    public int getActiveDeck() {
        return this.draneraActive ? this.activeDeck : computeActiveDeck();
    }

    /**
     * -1 when no active deck is known.
     */
    public int getOtherDeck() {
        int activeDeck = getActiveDeck();
        if (activeDeck == -1) {
            return -1;
        }
        return activeDeck == 0 ? 1 : 0;
    }

    /**
     * Removes a crossfade listener.
     */
    public boolean removeCrossfadeListener(CrossfadeListener listener) {
        return this.crossfadeListeners.remove(listener);
    }

    /**
     * The listeners that listen the status of a download dranera track
     */
    private DraneraProgressListener progressListener;
    /**
     * List of all registered crossfade listeners.
     */
    private List<CrossfadeListener> crossfadeListeners = new ArrayList<>();

    /**
     * Source ids whose tracks can't be loaded at the moment; rebuilt on each track load.
     */
    private HashSet<Integer> excludedSourceIds = new HashSet<>();

    private Track pendingTrack;

    /**
     * Stores the application context so the singleton doesn't hold an activity.
     */
    public static DraneraManager getInstance(Context context) {
        if (instance == null) {
            instance = new DraneraManager(context.getApplicationContext());
        }
        return instance;
    }
    protected Handler trackHandler = new Handler();
    protected List<DelayedTrackLoad> delayedLoads = new ArrayList<>();

    /**
     * Deferred load of a remote track, run on trackHandler.
     */
    private class DelayedTrackLoad implements Runnable {
        private final int deck;
        private final Track track;
        private final boolean playOnLoad;

        public DelayedTrackLoad(int deck, Track track, boolean playOnLoad) {
            this.deck = deck;
            this.track = track;
            this.playOnLoad = playOnLoad;
        }

        @Override
        public void run() {
            deckLoader.loadTrack(this.deck, this.track, this.playOnLoad);
        }
    }


    private boolean playOnTrackLoad;

    /**
     * Disarms the transition and records the target deck; remote tracks outside the first
     * crossfade are loaded after a 2000 ms delay, other tracks load at once.
     */
    public void loadTrack(int deck, Track track, boolean playOnLoad) {
        cancelTransitionArm();
        playOnTrackLoad = playOnLoad;

        // Cleared so isTrackAllowed rebuilds the excluded source set for this track.
        excludedSourceIds.clear();
        // a workaround to always play a track is to skip it and go to next one
        // that we know will be loaded
        if ((!isTrackAllowed(track, false)) && (!excludedSourceIds.isEmpty()) && (excludedSourceIds.contains(track.getSourceId()))) {
            List<Track> tracks = this.trackQueue.getDraneraQueue();
            // find the first allowed track
            int playableTrackIndex = -1;
            for (int i = 0; i < tracks.size(); i++) {
                Track dataTrack = tracks.get(i);
                if (!excludedSourceIds.contains(dataTrack.getSourceId())) {
                    playableTrackIndex = i;
                    break;
                }
            }
            // Playable track not found
            if (playableTrackIndex == -1) {
                Track playableTrack = this.trackQueue.pollNextTrack();
                if (playableTrack != null) {
                    if (this.draneraActive)
                        loadTrack(deck, playableTrack, playOnLoad);
                    else
                        this.trackQueue.insertDraneraTrack(0, playableTrack);
                }
                return;
            }
            // Moves the blocked leading tracks to the queue end and returns without loading; index
            // 0 falls through and loads the given track.
            if (playableTrackIndex > 0) {
                // Remove these and add them back at the end
                List<Track> tracksToRemove = this.trackQueue.extractTracks(0, playableTrackIndex);
                this.trackQueue.addDraneraTracks(tracksToRemove);
                return;
            }
        }
        this.targetDeck = deck;
        // Without a progress listener nothing is loaded.
        if (progressListener != null) {
            if ((TrackUtils.isRemoteTrack(track))&& !this.draneraActive) {


                this.pendingTrack = track;
                progressListener.onTrackStarted(deck);


                // Only the newest delayed load may run; earlier pending ones are removed from the
                // handler.
                if (!this.delayedLoads.isEmpty()) {
                    for(DelayedTrackLoad load: delayedLoads) {
                        this.trackHandler.removeCallbacks(load);
                    }
                    this.delayedLoads.clear();
                }

                DelayedTrackLoad load = new DelayedTrackLoad(deck, track, false);
                this.delayedLoads.add(load);
                this.trackHandler.postDelayed(load, 2000);
            } else {

                if (this.draneraActive)
                    this.pendingTrack = track;
                deckLoader.loadTrack(deck, track, false);
                progressListener.onTrackReady(null, deck);
            }
        }
    }

    /**
     * Returns false for remote tracks with no network, off Wi-Fi without permission, or from a
     * disconnected source, adding the blocked source ids to excludedSourceIds; local tracks are
     * always allowed.
     */
    public boolean isTrackAllowed(Track trackData, boolean skip) {
        boolean allowed = true;

        if (TrackUtils.isRemoteTrack(trackData)) {
            if (!MiscUtils.isNetworkAvailable(context)) {
                // No connection: exclude all source ids
                this.excludedSourceIds.addAll(TrackUtils.getSourceIds());
                if (this.stateListener != null)
                    this.stateListener.onBlocked();
                return false;
            }


            boolean isDlMp3AndVideoDraneraDialog = CorePreferences.getDownloadMp3AndVideoDraneraDialog(context);

            if (!MiscUtils.isWifiConnected(context)) {
                // Off Wi-Fi, remote playback needs the static override or the dialog preference.
                boolean mayPlay = (mayPlayOffline || isDlMp3AndVideoDraneraDialog);
                if (!mayPlay) {
                    if (this.stateListener != null)
                        this.stateListener.onStateChanged();
                    excludedSourceIds.addAll(TrackUtils.getSourceIds());
                    if (this.stateListener != null) this.stateListener.onStateChanged();
                    return false;
                }
                boolean should3GPlayBlocked = TrackUtils.isOnlineTrack(trackData) && CorePreferences.isDownloadMp3WifiOnly(context);

                if (should3GPlayBlocked) {
                    excludedSourceIds.addAll(TrackUtils.getAvailableSourceIds());
                    if (skip)
                        if (this.stateListener != null) this.stateListener.onStateChanged();
                    allowed = false;
                }
            }

            // A disconnected source excludes the track even when the checks above passed.
            int sourceId = getSourceIdForTrack(trackData);
            if (sourceId != -1) {
                excludedSourceIds.add(Integer.valueOf(sourceId));
                if (this.stateListener != null) this.stateListener.onDeckChanged(sourceId);
                return false;
            }
        }


        return allowed;
    }

    /**
     * Starts a crossfade to the other deck if the dranera is running and the transition is armed.
     */
    public boolean requestCrossfade(boolean playNow) {
        // Stored even when no crossfade starts, so a later track load may still start one.
        this.playAfterLoad = playNow;
        if ((this.draneraEnabled) && (this.transitionArmed) && (!this.transitionInProgress)) {
            startCrossfade(getActiveDeck(), getOtherDeck());
            return true;
        }
        return false;
    }



    /**
     * Performs a crossfade from an active deck to an inactive deck.
     *
     * @param sourceDeck the deck that will be faded out.
     * @param destDeck   the deck that will be faded in.
     */
    private void startCrossfade(int sourceDeck, int destDeck) {
        // Both decks must be known; -1 comes from getActiveDeck when no deck is active.
        if ((sourceDeck == -1) || (destDeck == -1)) {
            throw new IllegalArgumentException("The sourceDeck or/and destDeck isn't valid");
        }
        playAfterLoad = false;
        // Listeners and queue advance are skipped during the first crossfade of a session.
        if (!this.draneraActive) {
            for (CrossfadeListener listener : this.crossfadeListeners) {
                listener.onCrossfadeStart(destDeck);
            }
            this.trackQueue.popNextTrack(true);
        }
        // Reloaded so the transition length reflects the time left on the active deck.
        this.loadSettings();
        if ((!this.deckControllers[destDeck].isPlaying()) && (this.deckControllers[destDeck].isLoaded())) {
            this.deckControllers[destDeck].play();
        }
        if (this.autoSyncEnabled) {
            this.turntable.setContinuousSynchronisationActive(true, destDeck, sourceDeck, 1.0F);
        }
        applyEffect(this.draneraEffect, true, sourceDeck);
        // A running pitch reset would fight the auto sync, so it is stopped first.
        if (this.pitchResetTask != null) {
            this.pitchResetTask.cancelPitchReset();
            this.mainHandler.removeCallbacks(this.pitchResetTask);
        }
        this.pendingCrossfade = new CrossfadeTask(sourceDeck, destDeck);
        // The fade runs in 50 ms steps on mainHandler.
        this.mainHandler.postDelayed(this.pendingCrossfade, 50L);

    }

    public int getAvailabilityStatus() {
        List<Track> queue = this.trackQueue.getTracks();
        List<Track> allTracks = MediaLibrary.getInstance().getItem(0).getAllTracks(0).getResultList();
        // -3: nothing queued and no track on the device.
        if ((queue.isEmpty()) && (allTracks.size() == 0)) {
            return -3;
        }
        // -1 means no network, -2 blocked off Wi-Fi, 0 available.
        if ((!queue.isEmpty()) && (this.trackQueue.hasFilteredTrack())) {
            if (!MiscUtils.isNetworkAvailable(this.context)) {
                return -1;
            }
            if (isBlockedOffline()) {
                return -2;
            }
        }
        return 0;
    }

    /**
     * Returns the id of a disconnected SoundCloud or Deezer source for the track, or -1 for local
     * tracks, other types or a connected source.
     */
    public int getSourceIdForTrack(Track track) {
        ExtendedMusicSource musicSource = null;

        if (!TrackUtils.isRemoteTrack(track)) {
            return -1;
        }
        if ((track instanceof SoundcloudTrack)) {
             musicSource = (ExtendedMusicSource) MediaLibrary.getInstance().getItem(3);
        } else if ((track instanceof DeezerTrack)) {
            musicSource = (ExtendedMusicSource) MediaLibrary.getInstance().getItem(2);
        }
        if ((musicSource != null && !musicSource.getConnection().isConnected())) {
            return musicSource.getId();
        }
        return -1;
    }

    private void applyEffect(String effectName, boolean active, int activeDeck) {
        // Effect names are compared without case; an unknown name applies nothing.
        if (effectName.equalsIgnoreCase(this.draneraEffectNames[0])) {
            return;
        }
        if (effectName.equalsIgnoreCase(this.draneraEffectNames[1])) {
            this.deckControllers[activeDeck].setEchoActive(active);
        } else if (effectName.equalsIgnoreCase(this.draneraEffectNames[2])) {
            this.deckControllers[activeDeck].setReverseActive(active);
        }
    }

    public void addCrossfadeListener(CrossfadeListener crossfadeListener) {
        crossfadeListeners.add(crossfadeListener);
    }

    public void setStatusListener(DraneraStatusListener listener) {
        this.statusListener = listener;
    }

    public void setStateListener(DraneraStateListener listener) {
        this.stateListener = listener;
    }

    public void setProgressListener(DraneraProgressListener listener) {
        this.progressListener = listener;
    }

    /**
     * Per-deck download callbacks forwarded to the progress listener.
     */
    private class DeckLoadListener implements ProgressNotifier.ScanListener {
        @Override
        public void onProgress(long position, long duration, int deckId) {
            if (DraneraManager.this.progressListener != null)
                DraneraManager.this.progressListener.onProgress(deckId, position, duration);
        }

        @Override
        public void onFileAdded(File file,int deckId) {
            DraneraManager.this.nextTrackDownloading = true;
            if (DraneraManager.this.progressListener != null)
                DraneraManager.this.progressListener.onTrackStarted(deckId);
        }

        @Override
        public void onFileRemoved(File file, int deckId) {
            Track loadedTrack = DraneraManager.this.deckLoader.getLoadedTrack(deckId);
            // Loads the downloaded file only when it belongs to the pending track on this deck.
            if ((DraneraManager.this.pendingTrack != null) && (DraneraManager.this.pendingTrack.equals(loadedTrack))) {
                DraneraManager.this.pendingTrack = null;
                DraneraManager.this.nextTrackDownloading = false;
                if (DraneraManager.this.progressListener != null)
                    DraneraManager.this.progressListener.onTrackReady(file, deckId);
                // There is a pending track load it now
                DraneraManager.this.targetDeck = deckId;
                DraneraManager.this.deckLoader.loadFile(loadedTrack, file.getAbsolutePath(), deckId, false);
            }
        }

        @Override
        public void onComplete(int deckId) {
            DraneraManager.this.nextTrackDownloading = false;
            DraneraManager.this.pendingTrack = null;
            // During the first crossfade a finished download moves on to the next track; otherwise
            // it is reported as an error.
            if (DraneraManager.this.draneraActive) {
                DraneraManager.this.loadTrack(DraneraManager.this.targetDeck,
                        DraneraManager.this.trackQueue.popNextTrack(true), true);

            } else if (DraneraManager.this.progressListener != null) {
                DraneraManager.this.progressListener.onTrackError(deckId);
            }
        }
    }

    /**
     * Moves the crossfader toward destDeck by a fixed step every 50 ms until it reaches 0 or 1.
     */
    class CrossfadeTask implements Runnable {
        private float otherVolume;
        /* The crossfader value */
        private float crossfaderValue;
        /* The step to reach the required crossfader value */
        private float step;
        private boolean paused;
        /* This will cancel the runnable */
        private boolean cancelled;
        /* The deck that is faded out */
        private int sourceDeck;
        /* The deck that is faded in */
        private int destDeck;
        /* The effect applied to the source deck when the crossfade started */
        private final String effect = DraneraManager.this.draneraEffect;
        /* Will load the next track automatically  */
        private final Runnable loadNextTrack = new Runnable() {
            @Override
            public void run() {
                if ((DraneraManager.this.isTransitionInProgress()) || (!DraneraManager.this.draneraStarted)) {
                    return;
                }
                Track nextTrack = DraneraManager.this.trackQueue.getNextDraneraTrack();
                if (nextTrack != null) {
                    DraneraManager.this.loadTrack(CrossfadeTask.this.sourceDeck, nextTrack, false);
                }

            }
        };

        public CrossfadeTask(int sourceDeck, int destDeck) {
            this.sourceDeck = sourceDeck;
            this.destDeck = destDeck;
            // Distance to travel times 50 ms over the duration. Example: from 0 to 1 in 10000 ms
            // gives 0.005 per tick, 200 ticks.
            step = Math.abs(DraneraManager.this.turntable.getCrossfader() - (float)destDeck);
            step = step * 50f / transitionDurationMs;

            // Set here so requestCrossfade and the receiver refuse a second crossfade.
            transitionInProgress = true;
            cancelled = false;
        }

        @Override
        public void run() {
            if (this.cancelled) {
                return;
            }
            try {
                if (!this.paused) {
                    if (this.sourceDeck == 0) {
                        // Clamped so the exact comparison with destDeck below can succeed.
                        crossfaderValue = Math.min(1.0f, Math.max(0.0f, DraneraManager.this.turntable.getCrossfader() + step));
                        otherVolume = crossfaderValue;
                    } else {
                        crossfaderValue = Math.min(1.0f, Math.max(0.0f, DraneraManager.this.turntable.getCrossfader() - this.step));
                        otherVolume = 1.0f - crossfaderValue;
                    }
                    DraneraManager.this.turntable.setCrossfader(crossfaderValue);
                    if (!DraneraManager.this.draneraActive) {
                        for (CrossfadeListener crossfadeListener : DraneraManager.this.crossfadeListeners) {
                            crossfadeListener.onCrossfadeProgress(this.destDeck, otherVolume);
                        }
                    }
                    // Float equality works because clamping yields exactly 0 or 1.
                    if (crossfaderValue == destDeck) {
                        if (!DraneraManager.this.draneraActive) {
                            for (CrossfadeListener crossfadeListener : DraneraManager.this.crossfadeListeners) {
                                crossfadeListener.onCrossfadeEnd(this.destDeck);
                            }
                        }

                        // Pause the other turntable
                        DraneraManager.this.deckControllers[this.sourceDeck].pause();
                        DraneraManager.this.applyEffect(this.effect, false, this.sourceDeck);

                        // load the next track after the transition
                        DraneraManager.this.transitionHandler.postDelayed(loadNextTrack, 3000);


                        if (DraneraManager.this.autoSyncEnabled) {
                            // Reset the pitch once the transition is finished
                            DraneraManager.this.pitchResetTask = new PitchResetTask(this.destDeck);
                            DraneraManager.this.mainHandler.postDelayed(pitchResetTask, 1000L);
                        }
                        DraneraManager.this.cancelTransitionArm();
                        DraneraManager.this.transitionInProgress = false;
                        // Ends the first-crossfade phase, so getActiveDeck derives the deck from
                        // then on.
                        DraneraManager.this.draneraActive = false;

                        cancel();
                    }
                }
            } finally {
                // Reposted even when paused; after cancel the next run returns at once and stops
                // the loop.
                DraneraManager.this.mainHandler.postDelayed(this, 50L);
            }
            return;
        }

        protected void cancel() {
            this.cancelled = true;
        }

        public void setPaused(boolean value) {
            this.paused = value;
        }

    }

    /**
     * Interface listen the crossfade event of the turntable
     */
    public interface CrossfadeListener {

        /**
         * Callback fired when a crossfade is starting.
         *
         * @param newDeck the index of the new deck playing.
         */
        void onCrossfadeStart(int newDeck);

        /**
         * Callback fired during the crossfade.
         *
         * @param deck        the current active deck.
         * @param otherVolume the volume of the other track.
         */
        void onCrossfadeProgress(int deck, float otherVolume);

        /**
         * Callback fired when a crossfade has finished.
         *
         * @param deck the current active deck.
         */
        void onCrossfadeEnd(int deck);
    }

    /**
     * Interface listen the state of the dranera
     */
    public interface DraneraStateListener {

        /**
         * Callback fired when a track fails to load.
         */
        void onFailed();

        /**
         * Callback fired when a remote track can't be played because no network is available.
         */
        void onBlocked();

        /**
         * Callback fired when the tracks of a source are excluded.
         *
         * @param sourceId the id of the excluded source.
         */
        void onDeckChanged(int sourceId);

        /**
         * Callback fired when remote tracks are excluded because of the connection type.
         */
        void onStateChanged();
    }

    /**
     * Interface listen the state of the dranera progress
     */
    public interface DraneraProgressListener {

        /**
         * Callback fired when dranera load the next track
         * @param deck The new deck.
         */
        void onTrackStarted(int deck);

        /**
         * Callback fired when the next dranera track failed to download
         * @param deck The new deck.
         */
        void onTrackError(int deck);

        /**
         * Callback fired when the next dranera track is ready
         * @param file The downloaded file, or null.
         * @param deck The last filled deck.
         */
        void onTrackReady(File file, int deck);

        /**
         * Callback fired periodically during next track downloading.
         * @param position downloading progression position.
         * @param duration downloading progression duration.
         */
        void onProgress(int deck, long position, long duration);
    }

    /**
     * Interface listen the status of the dranera
     */
    public interface DraneraStatusListener {

        /**
         * Callback fired when the next transition is armed.
         *
         * @param crossfadeStarted whether a crossfade was started.
         */
        void onTransitionFinished(boolean crossfadeStarted);

        /**
         * Callback fired when the dranera is started.
         */
        void onDraneraStarted(int activeDeck);


        /**
         * Callback fired when the dranera is stopped.
         */
        void onDraneraStopped();

        /**
         * Callback fired when the transition is disarmed
         */
        void onCancelled();
    }

    /**
     * Gradually brings the pitch of a deck back to 1 after an auto-synced transition.
     */
    class PitchResetTask implements Runnable {
        private final SSDeckController deck;
        private boolean stopped;

        public PitchResetTask(int deckId) {
            this.deck = DraneraManager.this.deckControllers[deckId];
            this.stopped = false;
        }

        protected void cancelPitchReset() {
            this.stopped = true;
        }

        /**
         * Moves the pitch 0.025 toward 1 each second and stops once it reaches 1. Example: 0.95
         * reaches 1 after two steps.
         */
        @Override
        public void run() {
            if (this.stopped) {
                return;
            }
            final float step = 0.025f;
            try {
                float pitch = this.deck.getPitch();
                if (pitch < 1.0f) {
                    pitch = Math.min(pitch + step, 1.0f);
                } else {
                    pitch = Math.max(pitch - step, 1.0f);
                }
                this.deck.setPitch(pitch);
                // Exact compare works because min and max clamp to 1.
                if (pitch == 1.0f) {
                    cancelPitchReset();
                }
            } finally {
                // Keeps ticking while stopped is false; once cancelled the next run returns.
                DraneraManager.this.mainHandler.postDelayed(this, 1000L);
            }
        }
    }

}
