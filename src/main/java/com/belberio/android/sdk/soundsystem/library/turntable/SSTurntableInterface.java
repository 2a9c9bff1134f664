package com.belberio.android.sdk.soundsystem.library.turntable;

/**
 * Api to control turntable.
 */
public interface SSTurntableInterface
{
    //--- CrossFader

    /**
     * Get the current crossfader's value.
     *
     * @return the crossfader's value.
     */
    float getCrossfader();

    /**
     * Set the crossfader's value.
     *
     * @param crossfader the new crossfader's value.
     */
    void setCrossfader(float crossfader);

    /**
     * Get the crossfader's mode.
     *
     * @return crossfader's mode
     */
    int getCrossfaderMode();

    /**
     * Set the crossfader's mode.
     *
     * @param mode the new crossfader's mode.
     */
    void setCrossfaderMode(int mode);

    /**
     * Set id of crossfader group for the specific deck id.
     * @param deckId the deck to assign to new crossfader group
     * @param group the id of crossfader group.
     */
    void setCrossfaderGroupForDeckId(int deckId, int group);

    /**
     * Set id of crossfader group for the specific sampler id.
     * @param samplerId sampler to assign to new crossfader group
     * @param group     the id of crossfader group.
     */
    void setCrossfaderGroupForSamplerId(int samplerId, int group);

    //--- Inertia

    /**
     * Set the inertia factor of the turntable.
     *
     * @param inertiaFactor the inertia factor of the turntable.
     */
    void setInertiaFactor(float inertiaFactor);

    /**
     * Set the brakeIn duration of the turntable.
     *
     * @param brakeInDuration the brakeIn duration of the turntable.
     */
    void setBrakeInDuration(float brakeInDuration);

    /**
     * Set the brakeOut duration of the turntable.
     *
     * @param brakeOutDuration the brakeOut duration of the turntable.
     */
    void setBrakeOutDuration(float brakeOutDuration);

    /**
     * Set the power brakeIn duration of the turntable.
     *
     * @param brakeInPowerDuration the power brakeIn duration of the turntable.
     */
    void setPowerBrakeInDuration(float brakeInPowerDuration);

    /**
     * Set the power brakeOut duration of the turntable.
     *
     * @param brakeOutPowerDuration the power brakeOut duration of the turntable.
     */
    void setPowerBrakeOutDuration(float brakeOutPowerDuration);

    /**
     * Set the quick start factor of the turntable.
     *
     * @param quickStartFactor the quick start factor of the turntable.
     */
    void setQuickStartFactor(float quickStartFactor);

    /**
     * Set the scratch's limit in crossfader of the turntable.
     *
     * @param scratchCrossfaderLimit the scratch's crossfader limit of the turntable.
     */
    void setScratchCrossfaderLimit(float scratchCrossfaderLimit);

    /**
     * Get the scratch's limit in crossfader of the turntable.
     *
     * @return float the scratch's crossfader limit of the turntable.
     */
    float getScratchCrossfaderLimit();

    /**
     * Sets the scratch smoothness factor of the turntable.
     *
     * @param factor smoothness factor
     */
    void setScratchSmoothnessFactor(float factor);

    /**
     * Get the length of the current turntable's record.
     *
     * @return the length of the current turntable's record.
     */
    double getCurrentRecordDuration();

    //--- Vinyle Mode

    /**
     * Set the vinyle mode for the turntable.
     *
     * @param vinyleModeFlag the new vinyle mode flag.
     */
    void setVinyleMode(int vinyleModeFlag);

    //--- Precueing

    /**
     * Get if the turntable's precueing is activate.
     *
     * @return true if the turntable's precueing is activate.
     */
    boolean isPrecueingRenderingOn();

    /**
     * Set the precueing's state for the turntable.
     *
     * @param isOn the new state.
     */
    void setPrecueingRenderingOn(boolean isOn);

    /**
     * Set the precueing's state for a deck of the turntable.
     *
     * @param isOn the precueing deck state.
     * @param deckId the deck identifier.
     */
    void setPrecueingOnDeckWithDeckId(boolean isOn, int deckId);

    /**
     * Get if the turntable's deck precueing is activate.
     *
     * @param deckId the deck identifier.
     * @return true if the turntable's deck precueing is activate.
     */
    boolean isPrecueingForDeckRenderingOn(int deckId);

    /**
     * Get the turntable's precueing mix.
     *
     * @return the precueing mix.
     */
    float getPrecueingMix();

    /**
     * Set the precueing mix for the turntable.
     *
     * @param precueingMix the new precueing mix.
     */
    void setPrecueingMix(float precueingMix);

    /**
     * Get the turntable's precueing gain.
     *
     * @return the precueing gain.
     */
    float getPrecueingGain();

    /**
     * Set the precueing gain for the turntable.
     *
     * @param precueingGain the new precueing gain.
     */
    void setPrecueingGain(float precueingGain);

    /**
     * Get the turntable's precueing mode.
     *
     * @return the precueing mode.
     */
    int getPrecueingMode();

    /**
     * Set the precueing mode for the turntable.
     *
     * @param precueingMode the new precueing mode.
     */
    void setPrecueingMode(int precueingMode);

    //--- Auto Gain

    /**
     * Set the auto gain of the turntable.
     *
     * @param autoGain the new auto gain flag of the turntable.
     */
    void setAutoGainActive(boolean autoGain);

    /**
     * Get the auto gain flag of the turntable.
     *
     * @return true if the autoGain is active.
     */
    boolean isAutoGainActive();

    //--- Continuous Synchronisation

    /**
     * Set if the continuous synchronisation is on between two decks.
     *
     * @param isOn the new continuous synchronisation's state.
     * @param slaveDeckId the new continuous synchronisation's slave deck id.
     * @param masterDeckId the new continuous synchronisation's master deck id.
     * @param bpmTolerance the BPM tolerance.
     */
    void setContinuousSynchronisationActive(boolean isOn, int slaveDeckId, int masterDeckId, float bpmTolerance);

    /**
     * Get if the continuous synchronisation is on for a slave deck of the turntable.
     *
     * @param slaveDeckId the continuous synchronisation's slave id.
     *
     * @return true if the continuous synchronisation is on.
     */
    boolean isContinuousSynchronisationActiveOnSlaveForDeckId(int slaveDeckId);

    /**
     * Get if the continuous synchronisation is allowed between two decks of the turntable.
     *
     * @param slaveDeckId the continuous synchronisation's slave id.
     * @param masterDeckId the continuous synchronisation's master id.
     * @param bpmTolerance the BPM tolerance.
     *
     * @return true if the continuous synchronisation is allowed.
     */
    boolean isContinusouSynchronisationPossibleOnSlaveForDeckId(int slaveDeckId , int masterDeckId, float bpmTolerance);

    //--- Record

    /**
     * Start recording the sound of the turntable in a specific file.
     *
     * @param filePath the path for recorded file.
     */
    void startRecord(String filePath);

    /**
     * Stop the recording of the sound of the turntable.
     */
    void stopRecord();

    /**
     * Get if the recording is on for the turntable's sound.
     *
     * @return true if the recording is on for the turntable's sound.
     */
    boolean isRecording();
}
