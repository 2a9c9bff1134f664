package app.playtime;

import app.util2.Preconditions;

import com.belberio.android.sdk.multisource.soundcloud.model.soundcloud.SoundcloudTrack;
import com.sdk.android.djit.datamodels.Track;

import java.util.HashMap;
import java.util.Map;

/**
 * Counts a "listen" once a SoundCloud track has accumulated 30 seconds of play time, measured by
 * wall-clock gaps between progress updates while the deck is playing.
 */
class PlayTimeTrackerImpl implements PlayTimeTracker {

    private final PlaybackSource source;
    private final DeckListener deckListener;
    private final DeckProgressListener progressListener;

    // For each track, memorize the total play time counted from the progress updates
    private final Map<String, Long> listenedTimes;

    // For each track, memorize the latest progress and timestamp
    // to tell whether a progress notification brings a new progress.
    private final Map<String, TrackTimestamp> trackTimestamps;

    // Tracks that have been stopped, so that the next progress update does not count play time
    private final Map<String,Boolean> stopMarks;

    // Playing state per track, updated by the deck listener
    private final Map<String,Boolean> playingStates;

    private boolean sourceReady;
    private boolean registered;

    private PlayTimeCallback callback;

    PlayTimeTrackerImpl(PlaybackSource source) {
        Preconditions.requireNonNull(source);

        this.source = source;
        this.listenedTimes = new HashMap<>();
        this.trackTimestamps = new HashMap<>();
        this.stopMarks = new HashMap<>();

        this.progressListener = createProgressListener();
        this.deckListener = createDeckListener();
        this.playingStates = new HashMap<>();

        this.registered = false;
        this.sourceReady = false;
    }

    @Override
    public void setCallback(PlayTimeCallback callback) {
        Preconditions.requireNonNull(callback);

        // Only the first callback is kept; later calls are ignored, so listeners are never
        // registered twice.
        if (registered) {
            return;
        }

        this.callback = callback;
        this.source.setProgressListener(progressListener);
        // Registration fails while the decks do not exist yet; onProgress retries it.
        this.sourceReady = source.setDeckListener(deckListener);
        this.registered = true;
    }

    private String getTrackId(int deckNumber) {
        SoundcloudTrack track = getSoundcloudTrack(deckNumber);
        if (track == null) {
            return null;
        }
        return track.getDataId();
    }

    private SoundcloudTrack getSoundcloudTrack(int deckNumber) {
        Track track = source.getTrack(deckNumber);
        if (track == null) {
            return null;
        }

        if (!(track instanceof SoundcloudTrack)) {
            return null;
        }

        return (SoundcloudTrack) track;
    }

    private DeckProgressListener createProgressListener() {
        return new DeckProgressListener() {
            @Override
            public void onProgress(long progress, int deckNumber) {
                PlayTimeTrackerImpl.this.onProgress(progress, deckNumber);
            }
        };
    }

    /**
     * Progress updates for decks without a SoundCloud track are ignored entirely.
     */
    private void onProgress(long progress, int deckNumber) {

        final String idStr = getTrackId(deckNumber);
        if (idStr == null) {
            return;
        }

        // If the deck listener is not registered yet, try again now.
        if (!sourceReady) {
            sourceReady = source.setDeckListener(deckListener);

            if(sourceReady) {
                // Fake play started events for all running decks.
                for(int i=0;i<=1;++i) {
                    if(source.isDeckPlaying(i)) {
                        onDeckStarted(i);
                    }
                }
            }
        }

        final long now = source.getCurrentTime();

        final boolean playing = isPlaying(idStr);
        final boolean stopMarked = isStopMarked(idStr);

        // Must run before the stop mark is cleared, so the update right after a stop counts no
        // time.
        final boolean listenCounted = checkListenThreshold(idStr, progress, now, stopMarked, playing);

        // The stop mark applies to a single update
        if(stopMarked) {
            stopMarks.put(idStr, false);
        }

        if (!listenCounted) {
            return;
        }
        notifyListenCounted(idStr, progress, now);
    }

    /**
     * Returns true once the track's total reaches 30000 ms; otherwise it may store the new total
     * and timestamp. Example: stored 25000 ms, previous timestamp 1000, now 7000 while playing
     * gives 31000, so it returns true.
     */
    private boolean checkListenThreshold(final String idStr,
                                         long progress,
                                         long now,
                                         final boolean stopMarked,
                                         final boolean playing) {
        // For each track, remember the progress and the timeStamp of the former callback
        final TrackTimestamp current= new TrackTimestamp(progress, now);

        // Initialize timer for the first progress event
        if (!trackTimestamps.containsKey(idStr)) {
            // The first update only sets the baseline; a track needs at least two updates to
            // count.
            resetTimestamp(idStr, current);
            return false;
        }

        final TrackTimestamp previous = trackTimestamps.get(idStr);

        // When the progress did not change, the stored values are kept, except when no time was
        // counted.
        boolean progressChanged = progress != previous.progress;

        // Never null here, because resetTimestamp always stores both maps together.
        final Long listened = listenedTimes.get(idStr);

        // Count time if playing and not stopMark
        final long elapsed = playing && !stopMarked
                ? Math.max(now - previous.timestamp, 0) : 0;
        final long total = listened + elapsed;

        // Notify listen when 30 seconds elapsed
        if (total >= 30 * 1000) {
            // State is not stored here; notifyListenCounted resets it to zero.
            return true;
        }

        // Repeated updates with the same progress leave the old timestamp, so the gap keeps
        // growing and is counted once progress moves. An update while stopped, or right after a
        // stop, always stores the new timestamp, so the pause is never counted.
        if (!progressChanged && playing && !stopMarked) {
            return false;
        }

        // In all other cases, remember the values for next update.
        listenedTimes.put(idStr, total);
        trackTimestamps.put(idStr, current);

        return false;
    }

    private void notifyListenCounted(final String idStr, long progress, long now) {

        // Reset timestamps
        resetTimestamp(idStr, new TrackTimestamp(progress, now));

        // Notify listen counted
        callback.onListenCounted(idStr);
    }

    private void resetTimestamp(String idStr,
                                TrackTimestamp timestamp) {
        listenedTimes.put(idStr, 0L);
        trackTimestamps.put(idStr, timestamp);
    }

    private DeckListener createDeckListener() {
        return new DeckListener() {
            @Override
            public void onDeckStarted(int deckNumber) {
                PlayTimeTrackerImpl.this.onDeckStarted(deckNumber);
            }

            @Override
            public void onDeckStopped(int deckNumber) {
                PlayTimeTrackerImpl.this.onDeckStopped(deckNumber);
            }
        };
    }

    private void onDeckStopped(int deckNumber) {

        String idStr = getTrackId(deckNumber);
        if (idStr == null) {
            return;
        }

        // Repeated stop events for one track report onPlayStopped only once.
        if(playingStates.containsKey(idStr) && !playingStates.get(idStr)) {
            // State already "stopped", nothing to do
            return;
        }

        playingStates.put(idStr, false);

        // Mark stop event to discard the next update event
        stopMarks.put(idStr, true);

        callback.onPlayStopped(idStr);
    }

    private void onDeckStarted(int deckNumber) {
        String idStr = getTrackId(deckNumber);
        if (idStr == null) {
            return;
        }

        // Repeated start events report onPlayStarted only once.
        if(playingStates.containsKey(idStr)
                && playingStates.get(idStr)) {
            // State already "playing", nothing to do
            return;
        }
        playingStates.put(idStr, true);
        callback.onPlayStarted(idStr);
    }

    private boolean isPlaying(String idStr) {
        // A track never seen by the deck listener counts as not playing.
        if(!playingStates.containsKey(idStr)) {
            return false;
        }
        return playingStates.get(idStr);
    }

    private boolean isStopMarked(String idStr) {
        if(!stopMarks.containsKey(idStr)) {
            return false;
        }
        return stopMarks.get(idStr);
    }

    private class TrackTimestamp {
        private final long progress;
        private final long timestamp;

        private TrackTimestamp(long progress, long timestamp) {
            this.progress = progress;
            this.timestamp = timestamp;
        }
    }

    interface PlaybackSource {

        Track getTrack(int deckNumber);

        boolean setDeckListener(DeckListener deckListener);

        void setProgressListener(DeckProgressListener l);

        long getCurrentTime();

        boolean isDeckPlaying(int i);
    }

    interface DeckListener {

        void onDeckStarted(int deckNumber);

        void onDeckStopped(int deckNumber);
    }

    interface DeckProgressListener {

        void onProgress(long progress, int deckNumber);
    }
}
