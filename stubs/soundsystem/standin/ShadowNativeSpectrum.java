package soundsystem.standin;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the engine's spectrum renderers (libsoundsystem, NativeSpectrum's JNI side), for
 * the Edit BPM spectrum: a renderer is made for a deck, and its x2 and /2 buttons give that
 * deck twice or half its BPM; and for the deck's waveform (large time spectrum), whose renderer
 * keeps its mode (1 live, from its making, 2 frozen). Nothing is drawn; the other renderers keep
 * the no-op natives.
 */
@Implements(className = "com.belberio.android.sdk.soundsystem.library.ui.NativeSpectrum",
        isInAndroidSdk = false)
public class ShadowNativeSpectrum {

    private static final Map<Integer, Integer> sBpmEditDecks = new ConcurrentHashMap<>();
    private static final Map<Integer, Integer> sLargeTimeModes = new ConcurrentHashMap<>();

    /** One waveform renderer a deck, its id the deck's (the crossfader's alpha takes 0 for deck A). */
    @Implementation
    protected byte native_init_new_large_time_spectrum_renderer(int deck, float first_value, float second_value) {
        sLargeTimeModes.put(deck, 1);
        return (byte) deck;
    }

    @Implementation
    protected void native_set_large_spectrum_mode(int id, int mode_large_spectrum) {
        sLargeTimeModes.put(id, mode_large_spectrum);
    }

    @Implementation
    protected int native_get_large_time_spectrum_mode(int id) {
        return sLargeTimeModes.getOrDefault(id, 0);
    }

    @Implementation
    protected synchronized byte native_init_new_bpm_edit_spectrum_renderer(int deckId) {
        int id = 0;
        while (sBpmEditDecks.containsKey(id)) id++;
        sBpmEditDecks.put(id, deckId);
        return (byte) id;
    }

    @Implementation
    protected void native_destroy_bpm_edit_spectrum_renderer(int id) {
        sBpmEditDecks.remove(id);
    }

    @Implementation
    protected void native_on_bpm_edit_spectrum_multiplication_button_click(int id) {
        ShadowNativeSSDeck.Deck deck = ShadowNativeSSDeck.deck(sBpmEditDecks.get(id));
        ShadowNativeSSDeck.correctBpm(deck, deck.bpm * 2);
    }

    @Implementation
    protected void native_on_bpm_edit_spectrum_division_button_click(int id) {
        ShadowNativeSSDeck.Deck deck = ShadowNativeSSDeck.deck(sBpmEditDecks.get(id));
        ShadowNativeSSDeck.correctBpm(deck, deck.bpm / 2);
    }
}
