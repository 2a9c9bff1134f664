/*
 * Resets the effect and EQ state of one deck and tells registered listeners which deck was reset,
 * through a lazily created shared instance. It also shows the error dialog used when a track
 * cannot be loaded on a deck.
 */
package app.util2;

import android.content.Context;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.belberio.android.sdk.soundsystem.library.deck.SSDeckController;
import com.renvoza.core.ui.dialog.ConfirmationDialogFragment;

import java.util.ArrayList;
import java.util.List;

import app.resources.ResourceIds;
import app.flags.FeatureFlags;

public class DeckResetManager {
    private static DeckResetManager instance;

    /**
     * Guarded by its own monitor in notifyListeners; listeners are called in list order while that
     * lock is held.
     */
    private final List<DeckListener> listeners;


    public interface DeckListener {
        void onDeckIdChanged(int deckId);
    }

    private DeckResetManager() {
        listeners = new ArrayList<>();
    }

    /**
     * Creates the instance on first use and hands back the same object afterwards.
     */
    public static DeckResetManager getInstance() {
        if (instance == null) {
            instance = new DeckResetManager();
        }
        return instance;
    }

    /**
     * Turns off looping, beat grid, absorb auto-sequence and every listed effect unconditionally;
     * only the EQ gains and absorb depend on feature flags. Listeners hear of it only after all
     * setters have run.
     */
    public void resetDeck(SSDeckController ssDeckController) {
        FeatureFlags featureFlags = FeatureFlags.getInstance();
        // The EQ gains are reset to 0.5 only when that flag is on.
        if (featureFlags.isResetEqEnabled()) {
            ssDeckController.setEqLowGain(0.5f);
            ssDeckController.setEqMedGain(0.5f);
            ssDeckController.setEqHighGain(0.5f);
        }
        ssDeckController.setLoopActive(false);
        if (featureFlags.isResetAbsorbEnabled()) {
            ssDeckController.setAbsorbActive(false);
        }
        ssDeckController.setAbsorbAutoSequenceActive(false);
        ssDeckController.setBeatGridActive(false);
        ssDeckController.setEchoActive(false);
        ssDeckController.setFlangerActive(false);
        ssDeckController.setResonatorActive(false);
        ssDeckController.setGateActive(false);
        ssDeckController.setPhaserActive(false);
        ssDeckController.setBlissActive(false);
        ssDeckController.setReverbActive(false);
        ssDeckController.setCvTkFilterActive(false);
        ssDeckController.setDvTkFilterActive(false);
        ssDeckController.setReverseActive(false);
        // Notify listeners that the deck was reset.
        notifyListeners(ssDeckController.getDeckId());
    }

    /**
     * Builds a confirmation dialog carrying the deck id and the given callback, then adds it as a
     * tagged fragment with no container in one committed transaction.
     */
    public void showLoadError(Context context, FragmentManager fragmentManager, final int deckId, ConfirmationDialogFragment.ConfirmationCallback callback) {
        // Display dialog.
        final ConfirmationDialogFragment dialogFragment = ConfirmationDialogFragment.newInstance(deckId, ResourceIds.dialog_impossible_load_track_title, android.R.string.ok, context.getString(ResourceIds.dialog_impossible_load_track_content));
        dialogFragment.setCallback(callback);

        final FragmentTransaction ft = fragmentManager.beginTransaction();

        ft.add(dialogFragment, "SoundSystemUtils.Tag.LoadError");

        ft.commit();
    }

    public void notifyListeners(int deckId) {
        synchronized (listeners) {
            for (DeckListener listener : listeners) {
                listener.onDeckIdChanged(deckId);
            }
        }
    }

}
