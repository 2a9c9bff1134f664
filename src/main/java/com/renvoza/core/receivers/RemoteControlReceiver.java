package com.renvoza.core.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import app.dranera.DraneraManager;

import com.belberio.android.sdk.soundsystem.library.deck.SSDeck;
import com.belberio.android.sdk.soundsystem.library.deck.SSDeckController;
import com.belberio.android.sdk.soundsystem.library.soundsystem.SoundSystem;

/**
 * Handles hardware media buttons (headset hook, play/pause, next) by driving the sound system
 * decks and the dranera manager.
 */
public class RemoteControlReceiver extends BroadcastReceiver {

    /**
     * Returns true only when the key was consumed; false when the sound system is not started, the
     * intent has no key event, the event is not a key press, or the key code is not handled.
     */
    public static boolean handleMediaKey(Context context, Intent intent) {
        if (!SoundSystem.isSoundSystemStarted()) {
            return false;
        }

        DraneraManager draneraManager = DraneraManager.getInstance(context);
        SSDeck ssdeck = SSDeck.getInstance();
        // Deck 0 is read up front because every play/pause branch uses it to choose a deck when
        // dranera reports none.
        SSDeckController deckA = ssdeck.getDeckControllersForId(0).get(0);
        KeyEvent event = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
        // Only ACTION_DOWN is acted on, so one press toggles once instead of twice (down and up).
        if (event == null || event.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        }

        int action = event.getKeyCode();
        if (action == KeyEvent.KEYCODE_HEADSETHOOK || action == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE) {
            int activeDeck = draneraManager.getActiveDeck();
            // When dranera reports no active deck (-1), deck 0 is chosen if it is playing,
            // otherwise deck 1; so a press with nothing playing starts deck 1.
            if (activeDeck == -1) {
                if (deckA.isPlaying()) {
                    activeDeck = 0;
                } else {
                    activeDeck = 1;
                }
            }
            SSDeckController activeDeckController = ssdeck.getDeckControllersForId(activeDeck).get(0);
            if (activeDeckController.isPlaying()) {
                activeDeckController.pause();
            } else {
                activeDeckController.play();
            }
            return true;
        } else if (action == KeyEvent.KEYCODE_MEDIA_NEXT) {
            // Next is delegated to dranera as a transition request rather than skipping the track
            // on a deck.
            draneraManager.requestTransition();
            return true;
        } else if (action == KeyEvent.KEYCODE_MEDIA_PLAY) {
            int activeDeck = draneraManager.getActiveDeck();
            if (activeDeck == -1) {
                if (deckA.isPlaying()) {
                    activeDeck = 0;
                } else {
                    activeDeck = 1;
                }
            }
            SSDeck.getInstance().getDeckControllersForId(activeDeck).get(0).play();
            return true;
        } else if (action == KeyEvent.KEYCODE_MEDIA_PAUSE) {
            int activeDeck = draneraManager.getActiveDeck();
            if (activeDeck == -1) {
                if (deckA.isPlaying()) {
                    activeDeck = 0;
                } else {
                    activeDeck = 1;
                }
            }
            SSDeck.getInstance().getDeckControllersForId(activeDeck).get(0).pause();
            return true;
        }
        return false;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        final String intentAction = intent.getAction();
        // Any other action is ignored, so only media button broadcasts reach handleMediaKey.
        if (!Intent.ACTION_MEDIA_BUTTON.equals(intentAction)) {
            return;
        }

        handleMediaKey(context, intent);
    }
}
