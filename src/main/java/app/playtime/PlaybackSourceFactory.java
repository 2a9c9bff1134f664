/*
 * Adapts the app's track manager, sound-system decks and timer broadcasts into the PlaybackSource
 * that PlayTimeTrackerImpl reads from, and builds that tracker. Deck play and pause changes reach
 * the tracker through a playing-status observer that calls onDeckStarted or onDeckStopped.
 * Progress arrives through a NotificationTimerReceiver subclass. Only decks 0 and 1 are wired, and
 * deck listener registration reports failure until both decks have a controller.
 */
package app.playtime;

import android.content.Context;

import app.dranera.TrackManager;
import app.playtime.PlayTimeTrackerImpl.DeckListener;
import app.playtime.PlayTimeTrackerImpl.DeckProgressListener;
import app.playtime.PlayTimeTrackerImpl.PlaybackSource;
import app.util2.Preconditions;

import com.belberio.android.sdk.soundsystem.library.deck.SSDeck;
import com.belberio.android.sdk.soundsystem.library.deck.SSDeckController;
import com.belberio.android.sdk.soundsystem.library.deck.SSDeckControllerCallbackManager;
import com.belberio.android.sdk.soundsystem.library.event.SSPlayingStatusObserver;
import com.renvoza.core.receivers.NotificationTimerReceiver;
import com.sdk.android.djit.datamodels.Track;

import java.util.List;

class PlaybackSourceFactory {

    private final Context context;

    PlaybackSourceFactory(Context context) {
        Preconditions.requireNonNull(context);
        // The application context is kept so this factory and the source it builds hold no
        // activity.
        this.context = context.getApplicationContext();
    }

    private PlaybackSource createPlaybackSource() {
        return new PlaybackSource() {
            @Override
            public Track getTrack(int deckNumber) {
                // Returns whatever track the manager has loaded on that deck, and the tracker
                // treats any non-Soundcloud or null result as no track.
                return TrackManager.getInstance(context).getLoadedTrack(deckNumber);
            }

            @Override
            public boolean setDeckListener(DeckListener deckListener) {
                // The boolean goes back to the tracker, which stores it and, while it is false,
                // retries on each progress update.
                return registerDeckListener(deckListener);
            }

            @Override
            public void setProgressListener(DeckProgressListener progressListener) {
                // Each call registers a new receiver, so calling this twice delivers every update
                // twice.
                final NotificationTimerReceiver listener = new NotificationTimerReceiver(context) {
                    @Override
                    public void onTimeDeckUpdated(int progress, int deckNumber) {
                        // The base handling still runs before the tracker is told, and the int
                        // progress is widened to long.
                        super.onTimeDeckUpdated(progress, deckNumber);
                        progressListener.onProgress(progress, deckNumber);
                    }
                };
                NotificationTimerReceiver.register(listener);
            }

            @Override
            public long getCurrentTime() {
                // Uses wall-clock milliseconds, and the tracker clamps a negative gap between two
                // readings to zero.
                return System.currentTimeMillis();
            }

            @Override
            public boolean isDeckPlaying(int i) {
                // Only the first controller for the id is checked, and a deck with no controller
                // counts as not playing.
                List<SSDeckController> decks = SSDeck.getInstance().getDeckControllersForId(i);
                if(decks.isEmpty()) {
                    return false;
                }
                return decks.get(0).isPlaying();
            }
        };
    }

    private boolean registerDeckListener(DeckListener listener) {
        List<SSDeckController> decks0 = SSDeck.getInstance().getDeckControllersForId(0);
        List<SSDeckController> decks1 = SSDeck.getInstance().getDeckControllersForId(1);

        // Registration is all or nothing: if either deck lacks a controller, no observer is added
        // and false lets the tracker try again later.
        if (decks0.isEmpty()
                || decks1.isEmpty()) {
            return false;
        }

        final SSDeckController deck0 = decks0.get(0);
        final SSDeckController deck1 = decks1.get(0);
        final SSDeckControllerCallbackManager callbackManager0 = deck0.getSSDeckControllerCallbackManager();
        final SSDeckControllerCallbackManager callbackManager1 = deck1.getSSDeckControllerCallbackManager();

        // One observer serves both decks, because each notification carries its controller and the
        // deck number is read from it.
        final SSPlayingStatusObserver observer = createStatusObserver(listener);
        callbackManager0.addPlayingStatusObserver(observer);
        callbackManager1.addPlayingStatusObserver(observer);
        return true;
    }

    /**
     * The tracker gets a source that is not yet listening; its setCallback does the registration.
     */
    PlayTimeTracker createTracker() {
        PlaybackSource source = createPlaybackSource();
        return new PlayTimeTrackerImpl(source);
    }

    private SSPlayingStatusObserver createStatusObserver(DeckListener listener) {
        return new SSPlayingStatusObserver() {
            @Override
            public void onPlayingStatusDidChange(boolean playing, SSDeckController ssDeckController) {
                // The controller's own deck id picks the deck, so one observer can report for both
                // decks.
                int deckNumber = ssDeckController.getDeckId();

                if (playing) {
                    listener.onDeckStarted(deckNumber);
                } else {
                    listener.onDeckStopped(deckNumber);
                }
            }

            @Override
            public void onEndOfMusic(SSDeckController ssDeckController) {
                // nothing to do
            }
        };
    }
}
