/*
 * Coordinates loading tracks onto the two decks of the sound system and keeps per-deck state about
 * them. A lazily built singleton registers itself as an observer on both decks' callback managers,
 * and clearInstance undoes that. loadTrack picks a path by track type: device files go straight to
 * the deck controller through loadFile, and streamed tracks are fetched through their source with
 * a per-deck ProgressNotifier. It then records the track in loadedTracks and broadcasts it.
 * Analysis results are cached in the static preloadStore, keyed by track data id, and reused for
 * later loads and BPM values. Tracks noted during a recording through recordLoadedTrack become the
 * track list of the mix that buildMixFromFile persists.
 */
package app.dranera;

import android.annotation.TargetApi;
import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import app.resources.PlaybackState;
import app.core.CoreApplication;
import app.db.preload.PreLoadDataDatabase;
import app.keys.KeyProvider;
import app.util2.MiscUtils;
import app.util2.ProgressNotifier;
import app.session.TrackUtils;
import app.deezer.auth.DeezerProvider;
import app.cache.LocalSource;
import app.media.library.MediaLibrary;
import app.device.MixTrackSource;
import app.soundcloud.auth.SoundcloudSource;
import music.provider.ImageLoader;
import music.provider.MusicSourceListener;
import music.provider.ExtendedMusicSource;

import com.belberio.android.sdk.coverart.CoverArtManager;
import com.belberio.android.sdk.multisource.deezer.model.DeezerTrack;
import com.belberio.android.sdk.multisource.deezer.model.DeezerUser;
import com.belberio.android.sdk.multisource.edjingmix.model.dist.Music;
import com.belberio.android.sdk.multisource.edjingmix.model.local.RenvozaMix;
import com.belberio.android.sdk.multisource.local.data.LocalTrack;
import com.belberio.android.sdk.multisource.playlistmultisource.DjitPlaylistMultisource;
import com.belberio.android.sdk.multisource.playlistmultisource.djitplaylist.DjitTrack;
import com.belberio.android.sdk.multisource.soundcloud.model.soundcloud.SoundcloudTrack;
import com.belberio.android.sdk.soundsystem.library.deck.SSDeck;
import com.belberio.android.sdk.soundsystem.library.deck.SSDeckController;
import com.belberio.android.sdk.soundsystem.library.deck.SSDeckControllerCallbackManager;
import com.belberio.android.sdk.soundsystem.library.event.SSAnalyseObserver;
import com.belberio.android.sdk.soundsystem.library.event.SSLoadTrackObserver;
import com.belberio.android.sdk.soundsystem.library.event.SSPlayingStatusObserver;
import com.belberio.android.sdk.soundsystem.library.event.SSRecordObserver;
import com.belberio.android.sdk.soundsystem.library.turntable.SSTurntable;
import com.belberio.android.sdk.soundsystem.library.turntable.SSTurntableController;
import com.belberio.android.sdk.soundsystem.library.utils.initializer.SoundSystemDefaultValues;
import com.belberio.android.sdk.soundsystem.library.utils.preloaddata.PreLoadDataUtils;
import com.belberio.android.sdk.soundsystem.library.utils.preloaddata.SoundSystemPreloadData;
import com.renvoza.core.models.FakeLocalTrack;
import com.renvoza.core.models.PreLoadData;
import com.renvoza.core.receivers.PlatineReceiver;
import com.sdk.android.djit.datamodels.Track;
import com.sdk.android.djit.datamodels.User;

import lib.core.utils.FileDownloader;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Receives analysis, load and playing-status events from both decks; of the recording callbacks,
 * only recording start does any work.
 */
public class TrackManager implements SSPlayingStatusObserver, SSRecordObserver, SSAnalyseObserver, SSLoadTrackObserver {
    /**
     * Static but assigned and opened for writing by the constructor, so it stays null until an
     * instance has been fully built; loadFile reads it through the class name.
     */
    public static PreLoadDataDatabase preloadStore;
    private static TrackManager instance;
    /**
     * Every per-deck array here is indexed by deck id, so only ids 0 and 1 are valid.
     */
    private SSDeckController[] deckControllers;
    private SSDeckControllerCallbackManager[] callbackManagers;
    private MediaMetadataRetriever metadataRetriever;
    /**
     * Tracks used since the last recording start, kept in the order they were noted, and turned
     * into the mix's music list by buildMixFromFile.
     */
    private List<Track> recordedTracks;
    private Track[] loadedTracks;
    /**
     * The last track noted per deck, so that recordLoadedTrack skips a deck whose track has not
     * changed.
     */
    private Track[] previousTracks;
    private Context context;
    /**
     * -1 means loadTrack has not completed a load yet.
     */
    private int lastDeckId = -1;
    private int previousDeckId = -1;
    /**
     * One notifier per deck, handed to music sources as their download progress sink; external
     * listeners attach through addDeckListener.
     */
    private ProgressNotifier[] deckLoaders;
    /**
     * Set by loadFile from its autoPlay argument and consumed by onTrackLoaded.
     */
    private boolean[] pendingPlay;
    /**
     * Keeps each external download listener's wrapper, so unregisterDownloadListener can remove
     * that exact wrapper object from the deck notifier.
     */
    private final Map<FileDownloader.Listener, ProgressNotifier.ScanListener> downloadListeners = new HashMap<>();

    private TrackManager(Context context) {
        // When deck 0 has no controller or there are no turntables, the constructor returns here
        // and leaves every array, the retriever and preloadStore null; getLoadedTrack and
        // clearInstance check for that state.
        if (SSDeck.getInstance().getDeckControllersForId(0)
                .size() == 0) {
            return;
        }
        if (SSTurntable.getInstance().getTurntableControllers().size() == 0) {
            return;
        }

        this.context = context;
        this.deckControllers = new SSDeckController[2];
        this.callbackManagers = new SSDeckControllerCallbackManager[2];
        // Only the first controller of each deck id is used.
        this.deckControllers[0] = SSDeck.getInstance()
                .getDeckControllersForId(0).get(0);
        this.deckControllers[1] = SSDeck.getInstance()
                .getDeckControllersForId(1).get(0);
        this.callbackManagers[0] = this.deckControllers[0].getSSDeckControllerCallbackManager();
        this.callbackManagers[1] = this.deckControllers[1].getSSDeckControllerCallbackManager();

        // The same instance observes both decks, so each callback tells decks apart by
        // ssDeckController.getDeckId().
        this.callbackManagers[0].addPlayingStatusObserver(this);
        this.callbackManagers[0].addAnalyseObserver(this);
        this.callbackManagers[0].addLoadTrackObserver(this);

        this.callbackManagers[1].addPlayingStatusObserver(this);
        this.callbackManagers[1].addAnalyseObserver(this);
        this.callbackManagers[1].addLoadTrackObserver(this);

        this.recordedTracks = new ArrayList<Track>();
        this.loadedTracks = new Track[2];
        this.previousTracks = new Track[2];

        this.metadataRetriever = new MediaMetadataRetriever();

        // The database is opened before loadFile or onComputationComplete can read from it or
        // write to it.
        this.preloadStore = PreLoadDataDatabase.getInstance();
        this.preloadStore.openWritableDatabase();

        this.deckLoaders = new ProgressNotifier[2];
        this.deckLoaders[0] = new ProgressNotifier(0);
        this.deckLoaders[1] = new ProgressNotifier(1);
        this.pendingPlay = new boolean[2];
        this.pendingPlay[0] = false;
        this.pendingPlay[1] = false;
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void clearRecordedTracks() {
        // Called when a recording starts.
        this.recordedTracks.clear();
    }

    /**
     * Unregisters the old instance from the deck callback managers and drops the reference.
     */
    public static void clearInstance() {
        if (instance == null) {
            return;
        }
        // callbackManagers is null when the constructor returned early, and then nothing was
        // registered.
        if (instance.callbackManagers != null) {
            for (SSDeckControllerCallbackManager manager : instance.callbackManagers) {
                manager.removePlayingStatusObserver(instance);
                manager.removeAnalyseObserver(instance);
                manager.removeLoadTrackObserver(instance);
            }
        }
        // The next getInstance call builds a fresh instance, which registers again and reassigns
        // preloadStore.
        instance = null;
    }

    /**
     * Reads every track of media service item 0 and sets the BPM stored in its cached preload
     * data. Only a BPM above 0 is written, so tracks with no cache entry or no analysed tempo keep
     * their current value.
     */
    private void applyPreloadedBpms() {
        MediaLibrary mediaLibrary = PlaybackState.getMediaService();
        LocalSource localMusicSource = (LocalSource) mediaLibrary.getItem(0);
        List<Track> tracks = localMusicSource.getAllTracks(0)
                .getResultList();

        for (Track t : tracks) {
            PreLoadData data = preloadStore.getPreLoadData(t.getDataId());
            if (data == null) {
                continue;
            }
            float bpm = PreLoadDataUtils.extractBpm(data.jsonPreloadData);
            if (bpm > 0)
                MiscUtils.setTrackBpm(t, bpm);
        }
    }

    /**
     * Same as {@link #clearInstance()}.
     */
    public static void clear() {
        clearInstance();
    }

    /**
     * Forwards the download events of a deck's pending track to a download listener: a scanned
     * file is the completed download, completion without a file a failed one.
     */
    public void registerDownloadListener(final FileDownloader.Listener listener, int deckId) {
        ProgressNotifier.ScanListener scanListener = new ProgressNotifier.ScanListener() {
            @Override
            public void onComplete(int code) {
                listener.onDownloadFailed(code);
            }

            @Override
            public void onProgress(long count, long total, int code) {
                listener.onDownloadProgress(count, total, code);
            }

            @Override
            public void onFileRemoved(File file, int code) {
                listener.onDownloadCompleted(file, code);
            }

            @Override
            public void onFileAdded(File file, int code) {
                listener.onFileCreated(file, code);
            }
        };
        // Registering the same listener again replaces its stored wrapper in the map.
        this.downloadListeners.put(listener, scanListener);
        addDeckListener(scanListener, deckId);
    }

    public void unregisterDownloadListener(FileDownloader.Listener listener, int deckId) {
        // An unknown or already removed listener gives null here, so the call then does nothing.
        ProgressNotifier.ScanListener scanListener = this.downloadListeners.remove(listener);
        if (scanListener != null) {
            removeDeckListener(scanListener, deckId);
        }
    }

    /**
     * The track a deck's download is for: the one last loaded on that deck.
     */
    public Track getPendingTrack(int deckId) {
        return getLoadedTrack(deckId);
    }

    public void addDeckListener(ProgressNotifier.ScanListener scanListener, int deckId) {
        // Needs a fully built instance; deckLoaders is null after an early constructor return.
        this.deckLoaders[deckId].addListener(scanListener);
    }

    /**
     * Returns true on the first queued track whose source does not allow recording it; an empty
     * queue gives false.
     */
    public boolean hasInvalidLibraryTrack() {
        QueueManager lib = QueueManager.getInstance();
        for (Track t : lib.getTracks()) {
            ImageLoader source = MediaLibrary.getInstance().getItem(t.getSourceId());
            if (!TrackUtils.isRecordAllowed(t, source)) {
                return true;
            }
        }
        return false;
    }

    /**
     * An empty deck counts as valid, so with nothing loaded the result is true. For example, deck
     * 0 allowed and deck 1 not gives true & false = false.
     */
    public boolean areLoadedTracksValid() {
        boolean ret = true;
        if (this.loadedTracks[0] != null) {
            ImageLoader sourceL = MediaLibrary.getInstance().getItem(this.loadedTracks[0].getSourceId());
            ret &= TrackUtils.isRecordAllowed(this.loadedTracks[0], sourceL);
        }

        if (this.loadedTracks[1] != null) {
            ImageLoader sourceR = MediaLibrary.getInstance().getItem(this.loadedTracks[1].getSourceId());
            ret &= TrackUtils.isRecordAllowed(this.loadedTracks[1], sourceR);
        }

        return ret;

    }

    /**
     * Sets BPM 0 on every local track; applyPreloadedBpms never writes 0, so 0 marks a track with
     * no known tempo.
     */
    public void resetBpms() {
        MediaLibrary mediaLibrary = PlaybackState.getMediaService();
        LocalSource localMusicSource = (LocalSource) mediaLibrary.getItem(0);
        List<Track> tracks = localMusicSource.getAllTracks(0)
                .getResultList();
        for (Track t : tracks) {
            MiscUtils.setTrackBpm(t, 0);
        }
    }

    @Override
    public void onComputationStarted(SSDeckController ssDeckController) {

    }

    @Override
    public void onComputationComplete(float v, SSDeckController ssDeckController) {
        // Analysis finished on a deck; the result is tied to the track that loadTrack or
        // prepareTrackFile last stored for that deck.
        int deckId = ssDeckController.getDeckId();

        Track track = this.loadedTracks[deckId];

        // loadFile alone does not fill loadedTracks, so a deck loaded outside loadTrack gets no
        // caching or BPM here.
        if (track == null) {
            return;
        }

        String trackDataId = track.getDataId();

        PreLoadData data = preloadStore.getPreLoadData(trackDataId);

        SoundSystemPreloadData preloadData;
        // With no cache entry, the deck's own analysis is read and serialized; otherwise the
        // cached JSON is parsed, and no analysis is read from the deck.
        if (data == null) {
            preloadData = PreLoadDataUtils.getPreloadData(ssDeckController);

            String dataString = PreLoadDataUtils.getJSONPreloadData(preloadData);
            // An empty serialization is not stored, but the analysis read from the deck is still
            // used below for BPM.
            if (dataString != null && !dataString.isEmpty()) {
                data = new PreLoadData(trackDataId, true, dataString);
                preloadStore.savePreLoadData(data);
            }
        } else {
            preloadData = PreLoadDataUtils.toSoundSystemPreloadData(data.jsonPreloadData);
        }

        if (preloadData != null) {
            // A loudness of exactly 0 sends the deck's current data through storeDeckPreload,
            // which overwrites the cache entry for this track.
            if (preloadData.getPreloadAnalyseData().getLoudness() == 0) {
                storeDeckPreload(ssDeckController, trackDataId);
            }
            // The BPM is applied whether it came from the cache or from the fresh analysis.
            MiscUtils.setTrackBpm(track, preloadData.getPreloadAnalyseData().getBpm());
        }
    }

    @Override
    public void onPlayingStatusDidChange(boolean b, SSDeckController ssDeckController) {
    }

    @Override
    public void onEndOfMusic(SSDeckController ssDeckController) {

    }

    @Override
    public void onRecordingStart(String s, SSTurntableController ssTurntableController) {
        // The mix built later then lists only tracks noted during this recording.
        this.clearRecordedTracks();
    }

    @Override
    public void onRecordingStop(SSTurntableController ssTurntableController) {

    }

    @Override
    public void onTrackLoaded(boolean b, SSDeckController ssDeckController) {
        // Playback starts only when the load succeeded and loadFile was called with autoPlay true.
        // The flag is cleared so a later reload does not start playing; after a failed load it
        // stays as set until the next loadFile.
        if (b) {
            if (pendingPlay[ssDeckController.getDeckId()]) {
                ssDeckController.play();
                pendingPlay[ssDeckController.getDeckId()] = false;
            }
        }
    }

    @Override
    public void onTrackUnloaded(boolean b, SSDeckController ssDeckController) {

    }

    @Override
    public void onTrackLoadFailed(SSDeckController ssDeckController, int errorCode,
            String errorMessage, String fileName) {
        try {
            // The metadata is read only to enrich the log, using its own retriever rather than the
            // shared field. Any exception, such as an unparseable or unreadable path, falls back
            // to the shorter log line.
            Uri uri = Uri.parse(fileName);
            MediaMetadataRetriever metadataRetriever = new MediaMetadataRetriever();
            metadataRetriever.setDataSource(context, uri);
            Log.e("TrackManager",
                    "Track load failed."
                            + " Error code: " + errorCode
                            + ". Error message: " + errorMessage
                            + ". Mime type: " + metadataRetriever
                            .extractMetadata(MediaMetadataRetriever.METADATA_KEY_MIMETYPE)
                            + ". Has audio in file: " + metadataRetriever
                            .extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO)
                            + ". Number tracks in file: " + metadataRetriever
                            .extractMetadata(MediaMetadataRetriever.METADATA_KEY_NUM_TRACKS)
            );
        } catch (Exception e) {
            Log.e("TrackManager", "Track load failed. Error code: " + errorCode +
                    ". for file at path : " + fileName);
        }

        // Whatever happened above, the failure is reported to the app logger as an
        // IllegalArgumentException carrying the code and message.
        String msg = "Track load failed." + " ErrorCode: " + errorCode +
                ", ErrorMessage: " + errorMessage;
        Exception exception = new IllegalArgumentException(msg);
        CoreApplication.getCoreComponent().getLogger().recordException(exception);
    }

    public static TrackManager getInstance(Context context) {
        // Not synchronized; the context is used only on the first call, and later calls ignore it.
        if (instance == null) {
            instance = new TrackManager(context);
        }
        return instance;
    }

    public Track getLoadedTrack(int deckId) {
        // Null when the constructor returned early or the deck has no stored track; a deck id
        // outside 0 and 1 throws.
        if (loadedTracks == null) {
            return null;
        }
        return loadedTracks[deckId];
    }

    public void applyBpmsWhenReady() {
        MediaLibrary mediaLibrary = PlaybackState.getMediaService();
        LocalSource localMusicSource = (LocalSource) mediaLibrary.getItem(0);
        // A state of 0 or more is taken to mean the local tracks are available now; otherwise the
        // BPMs are applied once the source reports all tracks fetched.
        if (localMusicSource.getState() >= 0) {
            applyPreloadedBpms();
        } else {
            localMusicSource.register(new MusicSourceListener() {
                @Override
                public void onAllTracksFetched(ImageLoader.MusicSourceSearchCallback<Track> musicSourceSearchCallback) {
                    applyPreloadedBpms();
                }
            });
        }
    }

    /**
     * Returns 0 when the load was started, 1 when a remote track has no network, 2 when recording
     * rules forbid the track, and 3 when the auto-play limit is reached.
     */
    public int loadTrack(int deckId, Track track, boolean autoPlay) {
        int limitCountMessageDisplayed = 10;

        // In auto-play mode each call raises the shared counter until it reaches 10. For example,
        // a counter of 9 becomes 10 and the load goes on; the next call sees 10 and returns 3
        // without changing it.
        if (PlaybackState.isAutoPlay()) {
            int counterForAutoPlay = PlaybackState.getCounter();
            if (counterForAutoPlay >= limitCountMessageDisplayed) {
                return 3;
            } else {
                PlaybackState.setCounter(PlaybackState.getCounter() + 1);
            }
        }

        File tmpFile = null;
        // whether the track is played from a file on the device
        boolean isLocalFile;

        boolean isFakeTrack = track instanceof FakeLocalTrack;

        if (!isFakeTrack) {
            PlaybackState.isAutoPlay();
        }

        ImageLoader source = MediaLibrary.getInstance().getItem(track.getSourceId());
        List<SSTurntableController> turntables = SSTurntable.getInstance()
                .getTurntableControllers();
        // Recording is taken from the first turntable only; with no turntables it counts as not
        // recording.
        boolean deviceRecordAvailable = !turntables.isEmpty() && turntables.get(0).isRecording();
        boolean isTrackRecordable = TrackUtils.isRecordAllowedIfRequired(track, source,
                deviceRecordAvailable);
        if (!isTrackRecordable) {
            return 2;
        }

        // LocalTrack, FakeLocalTrack, RenvozaMix and a DjitTrack whose origin data type is 100
        // skip the network check; every other type returns 1 when offline.
        if (!(track instanceof LocalTrack) && !isFakeTrack && !(track instanceof RenvozaMix)
                && !(track instanceof DjitTrack && ((DjitTrack) track)
                .getOriginTrackDataType() == 100)) {
            if (!MiscUtils.isNetworkAvailable(context)) {
                return 1;
            }
        }

        if (track instanceof LocalTrack) {
            this.loadFile(track, ((LocalTrack) track).getMusicUrl(), deckId, autoPlay);
            isLocalFile = true;
        } else if (track instanceof DeezerTrack) {
            DeezerProvider source2 = (DeezerProvider) MediaLibrary.getInstance()
                    .getItem(2);

            ImageLoader.MusicSourceSearchCallback<User> userCallback = source2.fetchUser();

            DeezerUser user;
            if (userCallback.getResultList().isEmpty()) {
                user = null;
            } else {
                user = (DeezerUser) userCallback.getResultList().get(0);
            }

            if (user != null && user.getStatus().equals("2")) {

                this.prepareTrackFile(track, ((DeezerTrack) track).getSourceId(), deckId);

            } else {

                // On the remote paths autoPlay never reaches pendingPlay; it only travels in the
                // deck broadcast below.
                tmpFile = source2.getPreviewFile(track, deckLoaders[deckId]);
            }

            PlatineReceiver.sendTrackDownloading(context, deckId);
            isLocalFile = false;
        } else if (track instanceof SoundcloudTrack) {

            this.prepareTrackFile(track, ((SoundcloudTrack) track).getSourceId(), deckId);

            PlatineReceiver.sendTrackDownloading(context, deckId);
            isLocalFile = false;
        } else if (track instanceof RenvozaMix) {

            RenvozaMix mix = (RenvozaMix) track;
            // A mix with a data uri is loaded like a local file; without one it is fetched through
            // its source.
            if (mix.getDataUri() != null) {

                this.loadFile(track, mix.getDataUri(), deckId, autoPlay);
                isLocalFile = true;

            } else {

                this.prepareTrackFile(track, ((RenvozaMix) track).getSourceId(), deckId);

                PlatineReceiver.sendTrackDownloading(context, deckId);
                isLocalFile = false;
            }
        } else if (isFakeTrack) {
            FakeLocalTrack fakeLocalTrack = (FakeLocalTrack) track;
            // Only the path part of the fake track's Uri is handed to the deck.
            String filePath = fakeLocalTrack.getUri().getPath();
            this.loadFile(track, filePath, deckId, autoPlay);
            isLocalFile = true;
        } else if (track instanceof DjitTrack) {
            Track localTrack;
            DjitPlaylistMultisource djitPlaylistMultisource = (DjitPlaylistMultisource)
                    MediaLibrary.getInstance()
                            .getItem(10);
            // The Djit track is rebuilt with the builder of media library item 10 and loaded
            // through a recursive call. In auto-play mode this raises the counter a second time,
            // and the rebuilt track, not the Djit one, ends up in loadedTracks.
            localTrack = djitPlaylistMultisource.getDjitTrackBuilder().fromDjitTrack(
                    (DjitTrack) track);
            return loadTrack(deckId, localTrack, autoPlay);
        } else {
            // Any other Track subtype is rejected with an exception.
            throw new IllegalArgumentException(
                    "Type of track not supported : " + track.getClass().getSimpleName());
        }

        if (deckId == 0) {
            this.loadedTracks[0] = track;

            // The broadcast carries the track's metadata, its 1000 by 1000 cover url, autoPlay,
            // whether it plays from a device file, and whether it is a SoundCloud track.
            PlatineReceiver.sendAddTrackToDeckA(
                    context,
                    track.getTrackName(),
                    track.getTrackArtist(),
                    this.getCoverArtUrl(track),
                    track.getTrackDuration(),
                    track.getDataId(),
                    autoPlay,
                    isLocalFile,
                    track instanceof SoundcloudTrack);

        } else if (deckId == 1) {
            this.loadedTracks[1] = track;

            PlatineReceiver.sendAddTrackToDeckB(
                    context,
                    track.getTrackName(),
                    track.getTrackArtist(),
                    this.getCoverArtUrl(track),
                    track.getTrackDuration(),
                    track.getDataId(),
                    autoPlay,
                    isLocalFile,
                    track instanceof SoundcloudTrack);
        }

        // On the first load both ids become the current deck; afterwards previousDeckId holds the
        // deck of the prior load. Loads on 0, then 1, then 1 leave previousDeckId at 0, 0, then 1.
        previousDeckId = lastDeckId == -1 ? deckId : lastDeckId;
        lastDeckId = deckId;

        // Only the Deezer preview path sets tmpFile. The notification fires after loadedTracks
        // holds the track, so a listener calling getPendingTrack sees this track and not the
        // previous one.
        if (tmpFile != null) {
            deckLoaders[deckId].notifyFileScanned(tmpFile);
        }

        return 0;
    }

    public void loadFile(Track track, String path, int deckId, boolean autoPlay) {
        // The deck receives the cached preload JSON for the track, or an empty string when none
        // exists. SoundCloud tracks also get key bytes from KeyProvider; other types get null.
        // loadedTracks is not touched here.
        PreLoadData data = TrackManager.preloadStore.getPreLoadData(track.getDataId());

        byte[] bArray = null;
        if (track instanceof SoundcloudTrack) {
            KeyProvider keyProvider = KeyProvider.KeyProviderHolder.getInstance();
            bArray = keyProvider.getKey();
        }
        if (data != null) {
            this.deckControllers[deckId].loadFile(path, data.jsonPreloadData, bArray);
        } else {
            this.deckControllers[deckId].loadFile(path, "", bArray);
        }
        // Overwrites any earlier flag for the deck, so a call with false cancels a pending
        // auto-play.
        pendingPlay[deckId] = autoPlay;
    }

    public void savePreloadData(int deckId) {
        // Stores the deck's current preload string with false as the flag, where the analysis
        // paths pass true; the deck must have a stored track, or this throws.
        PreLoadData data = new PreLoadData(this.loadedTracks[deckId].getDataId(), false,
                this.deckControllers[deckId].getStringPreloadData());

        preloadStore.savePreLoadData(data);
    }

    public void saveCuePoints(int deckId) {
        // Indices 0 to 8 are read from the deck, and any array entries past index 8 stay 0.0
        // before the cues of the deck's stored track are updated.
        double[] cuePoints = new double[SoundSystemDefaultValues.NB_CUES];

        for (int i = 0; i < 9; i++) {
            cuePoints[i] = this.deckControllers[deckId].getCuePointForCueIndex(i);
        }

        preloadStore.updateCues(this.loadedTracks[deckId].getDataId(), cuePoints);
    }

    public String getCoverArtUrl(Track track) {
        // Asked for at 1000 by 1000 for the deck broadcasts; buildMixFromFile asks with 0 by 0
        // instead.
        String coverArtUrl = CoverArtManager.getInstance(context).getCoverUri(track, 1000, 1000);

        return coverArtUrl;
    }

    public void recordLoadedTrack(int deckId) {
        // Compared by reference with the last track noted for this deck. Noting deck 0 with A,
        // then A again, adds A once; loading B and noting again adds B. A track that returns to a
        // deck after another one is added again.
        if (this.previousTracks[deckId] != this.loadedTracks[deckId]) {
            this.recordedTracks.add(this.loadedTracks[deckId]);
            this.previousTracks[deckId] = this.loadedTracks[deckId];
        }
    }

    /**
     * Reads the recording's duration through the shared retriever, builds a WAV mix listing the
     * recorded tracks, and inserts it through media library item 1. Returns null when the insert
     * id is 0 or less, or on any exception, including a missing or non-numeric duration in
     * parseInt.
     */
    public RenvozaMix buildMixFromFile(File recordedFile) {
        RenvozaMix renvozaMix = null;
        try {
            this.metadataRetriever.setDataSource(recordedFile.getAbsolutePath());

            String mixDuration = this.metadataRetriever
                    .extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);

            List<Music> listMusics = new ArrayList<>();
            for (Track t : this.recordedTracks) {
                String artist = t.getTrackArtist();
                // An empty artist is passed as null.
                if (artist != null && artist.isEmpty()) {
                    artist = null;
                }
                Music music = new Music.Builder()
                        .setTitle(t.getTrackName())
                        .setArtist(artist)
                        .setCoverUri(CoverArtManager.getInstance(context).getCoverUri(t, 0, 0))
                        .build();
                listMusics.add(music);
            }

            renvozaMix = new RenvozaMix.Builder()
                    .setAudioFormat(RenvozaMix.AUDIO_FORMAT.WAV)
                    .setDataUri(recordedFile.getAbsolutePath())
                    .setDuration(Integer.parseInt(mixDuration))
                    .setListMusics(listMusics)
                    .build();
            MediaLibrary mediaLibraryInstance = MediaLibrary.getInstance();
            MixTrackSource mixTrackSource = (MixTrackSource) mediaLibraryInstance
                    .getItem(1);
            Long newMixIdPersisted = mixTrackSource.insertMix(renvozaMix);

            ((MixTrackSource) MediaLibrary.getInstance().getItem(1))
                    .clearState();

            // An id of 0 or less counts as a failed insert.
            if (newMixIdPersisted <= 0) {
                renvozaMix = null;
            }
        } catch (Exception e) {
            // The exception is logged with the file's path, existence and length, and is not
            // rethrown.
            CoreApplication.getCoreComponent().getLogger().recordException(new IllegalStateException(
                    "Could not setDataSource from the file, we are not crashing but just" +
                            " logging to avoid crash. file is "
                            + recordedFile.getPath() + "file exist : " +
                            recordedFile.exists() + "length : " + recordedFile.length()
                            + e.getMessage()));//just log
            e.printStackTrace();
            return null;
        }
        return renvozaMix;
    }

    public void prepareTrackFile(Track track, int sourceId, int deckId) {
        ExtendedMusicSource source = null;
        // The source is chosen by track type; any other type leaves it null, and nothing happens.
        if (track instanceof DeezerTrack) {
            source = (DeezerProvider) MediaLibrary.getInstance().getItem(sourceId);
        }
        if (track instanceof SoundcloudTrack) {
            source = (SoundcloudSource) MediaLibrary.getInstance().getItem(sourceId);
        }
        if (track instanceof RenvozaMix) {
            source = (MixTrackSource) MediaLibrary.getInstance().getItem(sourceId);
        }

        if (source != null && this.deckLoaders[deckId] != null) {
            // A non-null file is stored with the track and announced through the deck notifier at
            // once; a null result leaves loadedTracks unchanged here, though loadTrack still
            // stores the track afterwards.
            File fileA = source.getTrackFile(track, this.deckLoaders[deckId]);

            if (fileA != null) {
                this.loadedTracks[deckId] = track;
                this.deckLoaders[deckId].notifyFileScanned(fileA);
            }
        }
    }

    public void removeDeckListener(ProgressNotifier.ScanListener scanListener, int deckId) {
        this.deckLoaders[deckId].removeListener(scanListener);
    }

    private void storeDeckPreload(SSDeckController ssDeckControler, String trackId) {
        // Cue slots 0 to 3 whose position is exactly 0 are removed before the deck's data is
        // serialized.
        for (int i = 0; i < 4; i++) {
            if (ssDeckControler.getCuePointForCueIndex(i) == 0) {
                ssDeckControler.removeCuePositionForCueIndex(i);
            }
        }

        String dataString = ssDeckControler.getStringPreloadData();
        // An empty serialization is not saved; otherwise it replaces the cache entry for the
        // track.
        if (dataString != null && !dataString.isEmpty()) {
            PreLoadData data = new PreLoadData(trackId, true, dataString);

            preloadStore.savePreLoadData(data);
        }
    }

    public int getPreviousDeckId() {
        // -1 until loadTrack has completed a load.
        return previousDeckId;
    }
}
