package com.belberio.android.sdk.soundsystem.library.event;

import com.belberio.android.sdk.soundsystem.library.deck.SSDeckController;

/**
 * This is the main listener interface for receiving Equalizer events.
 *
 */
public interface SSEqualizerObserver {

    /**
     * Called when a value has changed on Lows band equalizer
     *
     * @param lowValue:
     *            Value changed on Lows band equalizer
     * @param position: The position of the equalizer
     * @param sourceId: The datasource linked to this call
     */
    void onEqLowGainChanged(float lowValue, float position, SSDeckController sourceId);

    /**
     * Called when a value has changed on Mids band equalizer
     *
     * @param midValue:
     *            Value changed on Mids band equalizer
     * @param position: The position of the equalizer
     * @param sourceId: The datasource linked to this call
     */
    void onEqMedGainChanged(float midValue, float position, SSDeckController sourceId);

    /**
     * Called when a value has changed on Highs band equalizer
     *
     * @param highValue:
     *            Value changed on Highs band equalizer
     * @param position: The position of the equalizer
     * @param sourceId: The datasource linked to this call
     */
    void onEqHighGainChanged(float highValue, float position, SSDeckController sourceId);
}
