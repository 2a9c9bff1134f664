/*
 * Declares the callbacks through which deck state changes are reported, one method per property or
 * event. Every method except onPlayingStatusDidChange takes the deck id first and then the new
 * value. Effect callbacks come in families sharing a prefix: an active flag, one or more scalar
 * settings, and an X-and-Y pair. A listener that mirrors deck state therefore needs one field per
 * parameter. The interface is package-private, so only types in this package can implement it.
 */
package com.belberio.android.sdk.soundsystem.library.deck;

/**
 * Native listener of the sound system deck.
 */
interface NativeSSDeckListener {

    /**
     * Unlike every other callback here, this one puts the flag first and the deck id second, so
     * implementations must not assume a uniform (deckId, value) order.
     */
    void onPlayingStatusDidChange(final boolean isPlaying, final int deckId);

    void onFaderChanged(final int deckId, final float fader);

    /**
     * Gain arrives twice, as the raw value and as gainDb, so a listener needs no conversion of its
     * own. The three EQ band callbacks below use the same pair.
     */
    void onGainChanged(final int deckId, final float gain, final float gainDb);

    void onEqHighGainChanged(final int deckId, final float gain, final float gainDb);

    void onEqMedGainChanged(final int deckId, final float gain, final float gainDb);

    void onEqLowGainChanged(final int deckId, final float gain, final float gainDb);

    void onReverseActiveChanged(final int deckId, final boolean active);

    void onRollActiveChanged(final int deckId, final boolean active);

    /**
     * Roll in/out and loop in/out are the only double-valued parameters in this interface; the
     * effect settings are floats.
     */
    void onRollInChanged(final int deckId, final double rollIn);

    void onRollOutChanged(final int deckId, final double rollOut);

    /**
     * Roll and roll-filter ratios arrive as ints, unlike the float echo delay ratio.
     */
    void onRollBPMRatio(final int deckId, final int rollBPMRatio);

    void onRollFilterActiveChanged(final int deckId, final boolean active);

    void onRollFilterBPMRatio(final int deckId, final int rollFilterBPMRatio);

    void onEchoActiveChanged(final int deckId, final boolean active);

    void onEchoOutActiveChanged(final int deckId, final boolean active);

    void onEchoAmountChanged(final int deckId, final float echoAmount);

    void onEchoDelayRatioChanged(final int deckId, final float echoDelayRatio);

    /**
     * Both pad coordinates come in a single call, while the echo's amount and delay ratio are
     * reported through their own methods.
     */
    void onEchoXandYChanged(final int deckId, final float echoX, final float echoY);

    void onLoopActiveChanged(final int deckId, final boolean active);

    void onLoopInChanged(final int deckId, final double loopIn);

    void onLoopOutChanged(final int deckId, final double loopOut);

    void onLoopStandardLengthChanged(final int deckId, final int standardLength);

    void onDoubleFlipActiveChanged(final int deckId, final boolean active);

    void onFlangerActiveChanged(final int deckId, final boolean active);

    void onFlangerDelayChanged(final int deckId, final float flangerDelay);

    void onFlangerSpeedChanged(final int deckId, final float flangerSpeed);

    void onFlangerDepthChanged(final int deckId, final float flangerDepth);

    void onFlangerDryWetChanged(final int deckId, final float flangerDryWet);

    void onFlangerXAndYChanged(final int deckId, final float flangerX, final float flangerY);

    void onAbsorbActiveChanged(final int deckId, final boolean active);

    void onAbsorbLHFreqChanged(final int deckId, final float absorbLHFreq);

    void onAbsorbAutoSequenceActiveChanged(final int deckId, final boolean active);

    void onCvTKFilterActiveChanged(final int deckId, final boolean active);

    void onCvTKFilterXandYChanged(final int deckId, final float cvTKFilterX, final float cvTKFilterY);

    void onDvTKFilterActiveChanged(final int deckId, final boolean active);

    void onDvTKFilterXandYChanged(final int deckId, final float dvTKFilterX, final float dvTKFilterY);

    void onBrakeOutStateChanged(final int deckId, final boolean brakeOutState);

    void onGateActiveChanged(final int deckId, final boolean active);

    void onGateLowGainChanged(final int deckId, final float gateLowGain);

    void onGateIntervalMuxChanged(final int deckId, final float gateIntervalMux);

    void onGateXandYChanged(final int deckId, final float gateX, final float gateY);

    void onPhaserActiveChanged(final int deckId, final boolean active);

    void onPhaserFrequencyChanged(final int deckId, final float phaserFrequency);

    void onPhaserDryWetChanged(final int deckId, final float phaserDryWet);

    void onPhaserXandYChanged(final int deckId, final float phaserX, final float phaserY);

    void onBeatGridStatusDidChanged(final int deckId, final boolean beatGridActive);

    void onBeatGridPresetDidChanged(final int deckId, final int beatGridPreset);

    /**
     * Arrays here, such as this one and the file name in onTrackLoadFailed, are passed by
     * reference, so a listener that keeps one sees any later writes to it.
     */
    void onBeatGridMatriceDidChanged(final int deckId, final int[] beatGridLength);

    void onQuickStartFactorChanged(final int deckId, final float quickStartFactor);

    void onInertiaFactorChanged(final int deckId, final float inertiaFactor);

    /**
     * @param deckId      deck identifier
     * @param cueIndex    index of the cue whose mode changed
     */
    void onCueModeChanged(final int deckId, final int cueIndex);

    /**
     * @param deckId      deck identifier
     * @param cueIndex    index of the cue whose jump mode changed
     */
    void onCueJumpModeChanged(final int deckId, final int cueIndex);

    /**
     * The two cue callbacks above pass only the cue index, so the new mode must be read back, for
     * example through getCueModeForCueIndex. This one passes the new loop jump mode itself.
     */
    void onLoopJumpModeChanged(final int deckId, final int loopJumpMode);

    void onPitchChanged(final int deckId, final float pitch);

    void onResonatorActiveChanged(final int deckId, final boolean active);

    void onResonatorDryWetChanged(final int deckId, final float resonatorDryWet);

    void onResonatorDelayMSChanged(final int deckId, final float resonatorDelayMS);

    void onResonatorXandYChanged(final int deckId, final float resonatorX, final float resonatorY);


    void onReverbActiveChanged(final int deckId, final boolean active);

    void onReverbDryWetChanged(final int deckId, final float reverbDryWet);

    void onReverbRVTChanged(final int deckId, final float reverbRVT);

    void onReverbXandYChanged(final int deckId, final float reverbX, final float reverbY);

    void onBlissActiveChanged(final int deckId, final boolean active);

    void onBlissGainChanged(final int deckId, final float blissGain);

    void onBlissFrequencyChanged(final int deckId, final float blissFrequency);

    void onBlissXandYChanged(final int deckId, final float blissX, final float blissY);

    /**
     * The scratch mode is reported as an int, matching the int accepted by setScratchMode in
     * SSDeckInterface.
     */
    void onScratchActiveChanged(final int deckId, final boolean active);

    void onScratchModeChanged(final int deckId, final int scratchMode);

    void onScratchSmoothnessFactorChanged(final int deckId, final float scratchSmoothnessFactor);

    /**
     * @param deckId   deck identifier
     * @param cueIndex specify which cue it is
     */
    void onCuePressChanged(final int deckId, final int cueIndex);

    /**
     * @param deckId   deck identifier
     * @param cueIndex the cue index
     */
    void onCuePointForCueIndexChanged(final int deckId, final int cueIndex);

    /**
     * @param deckId        deck identifier
     * @param pitchModeLeft the new pitch mode
     */
    void onPitchModeChanged(final int deckId, final int pitchModeLeft);

    /**
     * The offset arrives as a char, matching setAnalyseBeatSequenceOffset and
     * getBeatSequenceOffset in SSDeckInterface.
     */
    void onAnalyseBeatSequenceOffsetChanged(final int deckId, final char analyseBeatSequenceOffset);

    /**
     * @param deckId   deck identifier
     * @param isLoaded returns true if a track is loaded
     */
    void onTrackLoaded(final int deckId, final boolean isLoaded);

    /**
     * @param deckId deck identifier
     */
    void onTrackUnloaded(final int deckId, final boolean isUnloaded);

    /**
     * @param deckId         deck identifier
     * @param errorCode      the error code
     * @param etrackFileName the track file name
     */
    void onTrackLoadFailed(final int deckId, final int errorCode, final char[] etrackFileName);

    /**
     * This callback and onEndOfMusic carry only the deck id, with no value.
     */
    void onEndOfInertia(final int deckId);

    void onEndOfMusic(final int deckId);

    /**
     * @param deckId   deck identifier
     */
    void onComputationStarted(final int deckId);

    /**
     * A beatGridProgressRatio comes with both the ready-to-play and the complete callbacks, so
     * progress is known at each stage.
     */
    void onComputationReadyToPlay(final int deckId, final float beatGridProgressRatio);

    /**
     * @param deckId   deck identifier
     */
    void onComputationComplete(final int deckId, final float beatGridProgressRatio);

    /**
     * @param deckId deck identifier
     */
    void onAllDataExtracted(final int deckId);

    /**
     * @param deckId deck identifier
     */
    void onManualAnalyzeCorrectorTapFailed(final int deckId, final int errorCode);
}
