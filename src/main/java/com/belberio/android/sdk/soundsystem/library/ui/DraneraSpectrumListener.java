package com.belberio.android.sdk.soundsystem.library.ui;

/**
 * Public callback for the dranera spectrum, reporting master and slave deck changes by integer
 * deck and transition state identifiers.
 */
public interface DraneraSpectrumListener
{
    /**
     * Callback method to be invoked when the spectrum hierarchy has been swapped.
     *
     * @param previousMasterDeckId The previous master deck identifier.
     * @param newMasterDeckId      The new master deck identifier.
     */
    void onDraneraSpectrumHierarchySwapped(int previousMasterDeckId, int newMasterDeckId);

    /**
     * Callback method to be invoked when the master deck transition state has changed on the spectrum.
     *
     * @param masterDeckId      The master deck identifier.
     * @param transitionStateId The transition state identifier.
     */
    void onDraneraSpectrumMasterDeckTransitionStateChanged(int masterDeckId, int transitionStateId);

    /**
     * Callback method to be invoked when the slave deck transition state has changed on the spectrum.
     *
     * @param slaveDeckId       The slave deck identifier.
     * @param transitionStateId The transition state identifier.
     */
    void onDraneraSpectrumSlaveDeckTransitionStateChanged(int slaveDeckId, int transitionStateId);
}
