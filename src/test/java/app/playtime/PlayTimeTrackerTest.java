package app.playtime;

import com.belberio.android.sdk.multisource.soundcloud.model.soundcloud.SoundcloudTrack;
import com.sdk.android.djit.datamodels.Track;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

public class PlayTimeTrackerTest {

    /** The decks as the tracker sees them: one SoundCloud track on deck 0, a clock the test moves. */
    private static class Decks implements PlayTimeTrackerImpl.PlaybackSource {
        final SoundcloudTrack track = new SoundcloudTrack();
        PlayTimeTrackerImpl.DeckListener deckListener;
        PlayTimeTrackerImpl.DeckProgressListener progressListener;
        long now;

        Decks() {
            track.fromJson("{\"urn\":\"soundcloud:tracks:42\",\"title\":\"Owl Call\"}");
        }

        @Override public Track getTrack(int deckNumber) { return deckNumber == 0 ? track : null; }
        @Override public boolean setDeckListener(PlayTimeTrackerImpl.DeckListener l) { deckListener = l; return true; }
        @Override public void setProgressListener(PlayTimeTrackerImpl.DeckProgressListener l) { progressListener = l; }
        @Override public long getCurrentTime() { return now; }
        @Override public boolean isDeckPlaying(int i) { return false; }
    }

    private final List<String> events = new ArrayList<>();

    private PlayTimeTracker.PlayTimeCallback recorder() {
        return new PlayTimeTracker.PlayTimeCallback() {
            @Override public void onPlayStarted(String idStr) { events.add("started " + idStr); }
            @Override public void onListenCounted(String idStr) { events.add("listen " + idStr); }
            @Override public void onPlayStopped(String idStr) { events.add("stopped " + idStr); }
        };
    }

    @Test
    public void aListenIsCountedAfterThirtySecondsOfPlay() {
        Decks decks = new Decks();
        PlayTimeTracker tracker = new PlayTimeTrackerImpl(decks);
        tracker.setCallback(recorder());

        decks.deckListener.onDeckStarted(0);
        for (int second = 0; second <= 30; second += 10) {
            decks.now = second * 1000L;
            decks.progressListener.onProgress(second * 1000L, 0);
        }

        assertEquals(List.of("started soundcloud:tracks:42", "listen soundcloud:tracks:42"), events);
    }

    @Test
    public void timeWhileStoppedIsNotCounted() {
        Decks decks = new Decks();
        PlayTimeTracker tracker = new PlayTimeTrackerImpl(decks);
        tracker.setCallback(recorder());

        decks.deckListener.onDeckStarted(0);
        decks.progressListener.onProgress(0, 0);
        decks.now = 20_000;
        decks.progressListener.onProgress(20_000, 0);
        decks.deckListener.onDeckStopped(0);
        decks.now = 60_000;
        decks.progressListener.onProgress(20_001, 0);

        assertEquals(List.of("started soundcloud:tracks:42", "stopped soundcloud:tracks:42"), events);
    }

    @Test
    public void aPauseWhileTheOtherDeckPlaysIsNotCounted() {
        Decks decks = new Decks();
        PlayTimeTracker tracker = new PlayTimeTrackerImpl(decks);
        tracker.setCallback(recorder());

        decks.deckListener.onDeckStarted(0);
        decks.progressListener.onProgress(0, 0);
        decks.now = 20_000;
        decks.progressListener.onProgress(20_000, 0);
        decks.deckListener.onDeckStopped(0);
        // the deck timer ticks on for the other deck: the paused deck keeps its position
        for (decks.now = 21_000; decks.now <= 80_000; decks.now += 1_000) {
            decks.progressListener.onProgress(20_000, 0);
        }
        decks.deckListener.onDeckStarted(0);
        decks.now = 85_000;
        decks.progressListener.onProgress(25_000, 0);

        assertEquals(List.of("started soundcloud:tracks:42", "stopped soundcloud:tracks:42",
                "started soundcloud:tracks:42"), events);
    }
}
