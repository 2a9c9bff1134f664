/*
 * Pauses and resumes the two sound-system decks when audio focus changes. A temporary loss pauses
 * each playing deck and marks it, a permanent loss pauses it without marking, and a focus gain
 * resumes only the marked decks and clears their marks. Any other focus code just clears the
 * marks.
 */
package app.util2;

import android.media.AudioManager;

import com.belberio.android.sdk.soundsystem.library.deck.SSDeck;
import com.belberio.android.sdk.soundsystem.library.deck.SSDeckController;

public class AudioFocusHandler implements AudioManager.OnAudioFocusChangeListener {

    private static SSDeckController[] decks;

    private boolean deck0PausedByFocus = false;
    private boolean deck1PausedByFocus = false;

    public AudioFocusHandler() {
        // Each id must already have a controller, because get(0) on an empty list throws.
        decks = new SSDeckController[2];

        //init decks
        decks[0] = SSDeck.getInstance().getDeckControllersForId(
                0).get(0);
        decks[1] = SSDeck.getInstance().getDeckControllersForId(
                1).get(0);
    }

    @Override
    public void onAudioFocusChange(int focusChange) {

        if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
            // Only decks that were actually playing are marked, so a deck the user had paused
            // stays paused when focus returns.
            if (decks[0].isPlaying()) {
                decks[0].pause();
                deck0PausedByFocus = true;
            }

            if (decks[1].isPlaying()) {
                decks[1].pause();
                deck1PausedByFocus = true;
            }
        }
        else if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
            if (decks[0].isPlaying()) {
                decks[0].pause();
                // Clearing the mark means a later gain does not restart this deck after a
                // permanent loss.
                deck0PausedByFocus = false;
            }

            if (decks[1].isPlaying()) {
                decks[1].pause();
                deck1PausedByFocus = false;
            }
        }
        else if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
            // A deck is resumed only if a temporary loss paused it, and the mark is cleared so a
            // repeated gain does nothing.
            if (deck0PausedByFocus) {
                decks[0].play();
                deck0PausedByFocus = false;
            }

            if (deck1PausedByFocus) {
                decks[1].play();
                deck1PausedByFocus = false;
            }

        }
        else {
            // For any other focus code, playback is left as it is, but a later gain will no longer
            // resume anything.
            deck0PausedByFocus = false;
            deck1PausedByFocus = false;
        }
    }
}
