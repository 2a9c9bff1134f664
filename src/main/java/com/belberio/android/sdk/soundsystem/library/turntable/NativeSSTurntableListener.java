/*
 * Receives the turntable engine events relayed by NativeSSTurntable's static hooks; SSTurntable
 * implements it to fan each event out to subscribed controllers.
 */
package com.belberio.android.sdk.soundsystem.library.turntable;

interface NativeSSTurntableListener {

    void onCrossFaderModeChanged(int crossFaderMode);

    void onCrossFaderValueChanged(float crossFaderValue);

    void onPrecueingGainChanged(float precueingGain);

    void onPrecueingMixChanged(float precueingMix);

    void onPrecueingModeChanged(int precueingMode);

    void onPrecueingRenderingStatusChanged(boolean precueingRenderingStatus);

    void onPrecueingRenderingStatusForDeckChanged(boolean precueingRenderingStatus, int deckId);

    /**
     * Carries the new turntable's id, crossfader value and slave flag; SSTurntable's
     * implementation ignores it.
     */
    void onTurntableCreated(int turntableId, float crossfaderValue, boolean isSlave);

    void onSamplerCrossfaderAttached(int samplerId);

    void onSamplerCrossfaderDetached(int samplerId);

    /**
     * Reports the new on/off state for one slave deck id.
     */
    void onContinuousSynchronisationStatusChanged(boolean isContinuousSynchronisationActive, int slaveId);

    void onContinuousSynchronisationFailedForSlaveId(int slaveId);

}
