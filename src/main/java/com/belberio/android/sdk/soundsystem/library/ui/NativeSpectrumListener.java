package com.belberio.android.sdk.soundsystem.library.ui;

/**
 * Package-private form of the dranera callbacks, with the same arguments as
 * DraneraSpectrumListener.
 */
interface NativeSpectrumListener
{
    /**
     * Callback method to be invoked when the spectrum hierarchy has been swapped.
     *
     * @param previousMasterDeckId The previous master deck identifier.
     * @param newMasterDeckId      The new master deck identifier.
     */
    void onHierarchySwapped(int previousMasterDeckId, int newMasterDeckId);

    /**
     * Callback method to be invoked when the master deck transition state has changed on the spectrum.
     *
     * @param masterDeckId      The master deck identifier.
     * @param transitionStateId The transition state identifier.
     */
    void onMasterDeckTransitionStateChanged(int masterDeckId, int transitionStateId);

    /**
     * Callback method to be invoked when the slave deck transition state has changed on the spectrum.
     *
     * @param slaveDeckId       The slave deck identifier.
     * @param transitionStateId The transition state identifier.
     */
    void onSlaveDeckTransitionStateChanged(int slaveDeckId, int transitionStateId);
}
