package com.belberio.android.sdk.soundsystem.library.deck;

/**
 * Control and state queries for one deck; the range comments give the values each setter expects.
 */
public interface SSDeckInterface {

    /**
     * load a track
     *
     * @param filePath   The absolute path of your file from its location in the smartphone
     */
    void loadFile(String filePath, String fileName, byte[] fileType);

    void setSeekMode(final int seekMode);

    int getSeekMode();

    void manualAnalyzeCorrection();

    void onManualAnalyzeCorrectionMultiplicationButtonClick();

    void onManualAnalyzeCorrectionDivisionButtonClick();

    /**
     * @param littleSpectrumSize size of the spectrum
     */
    void setLittleSpectrumSize(final int littleSpectrumSize);

    void setAnalyseBeatSequenceOffset(final char analyseBeatSequenceOffset);

    /**
     * @return return normalized index of current beat (the value is ready to use, like 0.8f)
     */
    float getCurrentSequenceProgress();

    /**
     * @return return beat grid beat list
     */
    float[] getBeatList();

    /**
     * @return return beat list length
     */
    int getAnalyseBeatListLength();

    /**
     * @return return analyse list
     */
    float[] getAnalyseBeatList();

    /**
     * @return return total number of frames of the track
     */
    int getTotalNumberFrames();

    /**
     * @return return analyse version number
     */
    int getAnalyseVersion();

    /**
     * @return return correlation datas
     */
    float[] getAnalyseXCorr();

    /**
     * @return return correlation datas length
     */
    int getAnalyseXCorrLength();

    /**
     * @return returns the current speed factor of the quickstart
     */
    float getQuickStartFactor();

    /**
     * @return returns the current speed factor of the inertia
     */
    float getInertiaFactor();

    /**
     * @return return normalized vinyl angle between [0 - 1.0]
     */
    float getVinylAngle();

    /**
     * @param mode 0: off // 1: sync to beat sequence // 2: ignore beat sequence (default)
     */
    void setVinylMode(final int mode);

    /**
     * @return get the vinylMode previously set
     */
    int getVinylMode();

    /**
     * @param angle The maximum value is 2PI and it corresponds both directions (positive and negative)
     */
    void setScratchAngle(final float angle);

    /* The number of beat to jump in the loop
     * 0 = jump to the beginning of the beat sequence
     * 1 = standard loop jumiping mode
     * 2 = iterate through active cue points
     * Other (positive) values = number of beat jump
     * Negative values = shrink / grow loop length */
    void setLoopJumpMode(final int loopJumpMode);

    /**
     * @param scratchMode 0: Sndcld_OFF or CD
     *                    1: Sndcld_HYBRID or ROTT
     *                    2: Sndcld_VINYL
     */
    void setScratchMode(final int scratchMode);

    /**
     * @param position to start scratching
     */
    void setScratchStart(float position);
    /**
     * this method stop playing sound
     */
    void pause();

    /**
     * this method ends scratching
     */
    void setScratchEnd();
    /**
     * this method play sound
     */
    void play();

    /**
     * @param scratchSmoothnessFactor the scratch smoothness factor
     */
    void setScratchSmoothnessFactor(final float scratchSmoothnessFactor);

    void setPitch(final float pitch);

    /**
     * @param mode 0: Sndcld_OFF
     *             1: Sndcld_SYNC_AT_PLAY
     *             2: Sndcld_HYBRID
     */
    void setPitchMode(final int mode);

    /**
     * @param fader returns values from 0 to 1.0
     */
    void setFader(final float fader);
    /**
     * @param gain a value between -1.0 and 1.0
     */
    void setGain(final float gain);

    /**
     * @param eqHighGain a value between -1.0 and 1.0 applies a signal processing on the deck output
     */
    void setEqHighGain(final float eqHighGain);

    /**
     * @param eqLowGain a value between -1.0 and 1.0 applies a signal processing on the deck
     *                  output
     */
    void setEqLowGain(final float eqLowGain);

    /**
     * @param eqMedGain a value between -1.0 and 1.0 applies a signal processing on the deck
     *                  output
     */
    void setEqMedGain(final float eqMedGain);

    void setInertiaActive(final boolean inertiaActive);

    void setReverseActive(final boolean reverseActive);

    /**
     * @param beatRatio the value must be included in this list: 1/32, 1/16, 1/8, 1/4, 1/2, 1/1,
     *                  2/1, 3/1, 4/1, 5/1,
     *                  6/1, 7/1, 8/1, 16/1, 32/1 or it will snap to the closest user-buttons ratio
     */
    void startRollFilterWithBpmRatio(final int beatRatio);

    /**
     * @param beatRatio the value must be included in this list: 1/32, 1/16, 1/8, 1/4, 1/2, 1/1,
     *                  2/1, 3/1, 4/1, 5/1,
     *                  6/1, 7/1, 8/1, 16/1, 32/1 or it will snap to the closest user-buttons ratio
     */
    void startRollWithBpmRatio(final int beatRatio);

    void stopRoll();

    void stopRollFilter();

    /**
     * @param active    set to true for ECHO ON
     *                  this is a wet effect on the DRY signal
     */
    void setEchoActive(final boolean active);

    /**
     * @param active set to true to activate the echo out
     *               this is a wet effect on the DRY signal
     */
    void setEchoOutActive(final boolean active);

    /**
     * @param echoAmount a normalized value between 0.0f and 1.0f
     */
    void setEchoAmount(final float echoAmount);
    /**
     * @param echoDelayRatio the ratio value of the delay
     */
    void setEchoDelayRatio(final float echoDelayRatio);

    /**
     * @param echoX returns the current echo X (feedback) value
     * @param echoY returns the current echo y (delay) value
     */
    void setEchoXandY(final float echoX, final float echoY);

    void setLoopFromClosestBeatWithStandardLength(final int loopFromClosestBeatWithStandardLength);

    void setLoopFromCurrentPositionWithStandardLength(final int loopFromCurrentPositionWithStandardLength);

    /**
     * The position is moved onto the nearest beat, unlike setLoopIn.
     */
    void setLoopInToClosestBeat(final double beatPosInLoopLeft);

    void setLoopOutToClosestBeat(final double beatPosInLoopLeft);

    void setLoopEndWithStandardLength(final int standardLength);

    /**
     * Halves the current loop, so an 8 beat loop becomes 4 beats.
     */
    void setLoopEndWithHalfLoopLength();

    /**
     * Doubles the current loop, so a 4 beat loop becomes 8 beats.
     */
    void setLoopEndWithTwiceLoopLength();

    void setLoopActive(final boolean active);

    void setLoopIn(final double loopIn);

    void setLoopOut(final double loopOut);

    void unsetLoopIn();

    void unsetLoopOut();

    /**
     * @param active set to true to activate the double flip
     */
    void setDoubleFlipActive(final boolean active);

    /**
     * @param active set to true for FLANGER ON
     *               this is a wet effect on the DRY signal
     */
    void setFlangerActive(final boolean active);

    /**
     * @param flangerDelay returns the current FLANGER X (delay) value
     */
    void setFlangerDelay(final float flangerDelay);

    /**
     * @param flangerSpeed returns the current FLANGER LFO frequency value
     */
    void setFlangerSpeed(final float flangerSpeed);

    /**
     * @param flangerDepth the flanger depth
     */
    void setFlangerDepth(final float flangerDepth);

    /**
     * @param flangerDryWet return the dry//wet balance
     */
    void setFlangerDryWet(final float flangerDryWet);

    /**
     * @param flangerX the current FLANGER X value
     * @param flangerY returns the current FLANGER Y (wet / dry balance) value
     */
    void setFlangerXandY(final float flangerX, final float flangerY);

    /**
     * @param active set to true for ABSORB ON
     */
    void setAbsorbActive(final boolean active);

    /**
     * @param absorbLHFreq retruns the current freq of the higpass
     */
    void setAbsorbLHFreq(final float absorbLHFreq);

    /**
     * @param absorbAutoSequenceActive true for activation
     */
    void setAbsorbAutoSequenceActive(final boolean absorbAutoSequenceActive);

    /**
     * @param active: set to true to activate the CV
     */

    void setCvTkFilterActive(final boolean active);
    /**
     * @param cvTkFilterX returns the current value (between 0.0f and 1.0f) of the cr_filter lowpass
     */
    void setCvTkFilterXandY(final float cvTkFilterX, final float cvTkFilterY);
    /**
     * @param active: set to true to activate the DV
     */
    void setDvTkFilterActive(final boolean active);
    /**
     * @param dvTkFilterX returns the current value (between 0.0f and 1.0f) of the mr_filter lowpass
     */
    void setDvTkFilterXandY(final float dvTkFilterX, final float dvTkFilterY);

    /**
     * @param gateActive : true if you want to activate it
     */
    void setGateActive(final boolean gateActive);

    /**
     * @param gateLowGain   a normalized value between 0 (no attenuation) and 1.0 (no sound)
     */
    void setGateLowGain(final float gateLowGain);
    /**
     * @param gateIntervalMux the ratio between the time the player is playing and not playing in the past 2 meas
     */
    void setGateIntervalMux(final float gateIntervalMux);

    /**
     * @param gateX returns horizontal coordinnate of the trianglerr
     */
    void setGateXandY(final float gateX, final float gateY);

    /**
     * @param active set to true to activate the phaser
     */
    void setPhaserActive(final boolean active);

    /**
     * @param phaserFrequency the cutoff frequency of the APF
     */
    void setPhaserFrequency(final float phaserFrequency);

    /**
     * @param phaserDryWet the dry/wet balance of the APF
     */
    void setPhaserDryWet(final float phaserDryWet);

    /**
     * @param phaserX X coordinate of the triangle
     * @param phaserY Y coordinate of the triangle
     */
    void setPhaserXandY(final float phaserX, final float phaserY);

    /**
     * @return returns the inertia active state
     */
    boolean isInertiaActive();

    /**
     * @return returns the active state of the double flip
     */
    boolean isDoubleFlipActive();

    /**
     * @return returns true if the BeatGrid is active
     */
    boolean isBeatGridActive();

    /**
     * Define the beat grid status for the deck
     */
    void setBeatGridActive(final boolean beatGridActive);

    /**
     * @return returns the beat grid state (off or quantized)
     */
    int getBeatGridPreset();

    /**
     * Set the beat grid preset
     */
    void setBeatGridPreset(final int beatGridPreset);

    /**
     * Set the beat grid matrice
     */
    void setBeatGridMatrice(final int[] beatGridMatrice);

    /**
     * @return returns an array of the size of the current beat grid and each value represents the
     * relative position of each value.
     */
    int[] getBeatGridMatrice();

    /**
     * @return returns the current beat Grid Progression as a ratio in the current beat Sequence.
     */
    float getCurrentBeatGridProgressRatio();

    /**
     * @return current progression index through the double flip array
     */
    int getCurrentDoubleFlipIndex();

    /**
     * @return returns the return state of the flanger button
     */
    boolean isFlangerActive();

    /**
     * @return return x from the XY pad of the flanger effect
     */
    float getFlangerX();

    /**
     * @return return y from the XY pad of the flanger effect.
     */
    float getFlangerY();

    /**
     * @return return the delay of the flanger effect
     */
    float getFlangerDelay();

    /**
     * @return returns the speed of the flanger effect
     */
    float getFlangerSpeed();

    /**
     * @return returns the depth of the flanger effect
     */
    float getFlangerDepth();

    /**
     * @return returns the dryWet(interpolation) of the flanger effect
     */
    float getFlangerDryWet();

    /**
     * @return returns the fader normalized value
     */
    float getFader();

    /**
     * @return returns the fader value in dB
     */
    float getFaderDb();

    /**
     * @return return value of the loudness estimated level
     */
    float getLoudness();

    /**
     * @return returns the value from -1.0f to 1.0f of the gain
     */
    float getGain();

    float getEqHighGain();

    float getEqLowGain();

    float getEqMedGain();

    float getEqHighGainDb();

    /**
     * The dB min and max pairs give the range that the matching getEq...GainDb values fall within.
     */
    float getEqHighGainDbMinValue();

    float getEqHighGainDbMaxValue();

    float getEqLowGainDb();

    float getEqLowGainDbMinValue();

    float getEqLowGainDbMaxValue();

    float getEqMedGainDb();

    float getEqMedGainDbMinValue();

    float getEqMedGainDbMaxValue();

    float getGainDb();

    /**
     * The normalized gain position that matches 0 dB.
     */
    float getGainDbZeroPos();

    float getGainMinValue();
    float getGainMaxValue();

    /**
     * @return return the vu meter value of channel 1
     */
    float getVuMeterChannel1Value();

    /**
     * @return return x from the XY pad of the Echo effect
     */
    float getEchoX();

    /**
     * @return return y from the XY pad of the Echo effect
     */
    float getEchoY();

    /**
     * @return return the echo amount
     */
    float getEchoAmount();

    /**
     * @return return the BPM ratio of the Delay Effect
     */
    float getEchoDelayRatio();

    /**
     * @return return the loop in as a position in the track
     */
    double getLoopIn();

    /**
     * @return return the loop out
     */
    double getLoopOut();

    /**
     * @return returns the gate interval mux
     */
    float getGateIntervalMux();

    /**
     * @return returns the Gate Y as a value (between 0.0f and 1.0f)
     */
    float getGateY();

    /**
     * @return returns the gate low gain
     */
    float getGateLowGain();
    /**
     * @return returns the Gate X
     */
    float getGateX();

    /**
     * @return returns the phaser frequency
     */
    float getPhaserFrequency();

    /**
     * @return returns the phaser dryWet value
     */
    float getPhaserDryWet();

    /**
     * @return returns the y value of the pad
     */
    float getPhaserY();
    /**
     * @return returns the x value of the pad
     */
    float getPhaserX();

    /**
     * @return returns true if the track is playing
     */
    boolean isPlaying();

    /**
     * @return return the beat sequence offset
     */
    char getBeatSequenceOffset();

    /**
     * @return returns the value ok the low freq of the absorb knob's
     */
    float getAbsorbLHFreq();

    /**
     * @return returns the state of absorbAutoSequence
     */
    boolean isAbsorbAutoSequenceActive();

    /**
     * @return get the stored value for the CvTkFilter active state
     */
    boolean isCvTkFilterActive();

    /**
     * @return returns the X normalized position of the lowPass)
     */
    float getCvTkFilterX();

    /**
     * @return returns the Y normalized position of the lowPass)
     */
    float getCvTkFilterY();

    /**
     * @return returns the active state of the DvTkFilter
     */
    boolean isDvTkFilterActive();

    /**
     * @return returns the X normalized position of the highpass)
     */
    float getDvTkFilterX();

    /**
     * @return returns the Y normalized position of the highpass)
     */
    float getDvTkFilterY();

    /**
     * @return returns true if the absorb is active
     */
    boolean isAbsorbActive();

    /**
     * @return returns true if the gate is active
     */
    boolean isGateActive();
    /**
     * @return returns the value of the High freq of the CV Knob
     */
    float getCvTkFilterHF();

    /**
     * @return returns the value of the Low freq of the CV Knob
     */
    float getCvTkFilterLF();

    /**
     * @return returns the value ok the high freq of the DV knob
     */
    float getDvTkFilterHF();

    /**
     * @return returns the value ok the low freq of the DV knob
     */
    float getDvTkFilterLF();

    /**
     * @return returns the value of the real high freq generated by the DSP
     */
    float getRealDvTkFilterHF();

    /**
     * @return returns the value of the real low freq generated by the DSP
     */
    float getRealDvTkFilterLF();

    /**
     * @return returns a value between 0 and 1 for the High freq slider of the CV KNOB
     */
    float getRealCvTkFilterHF();

    /**
     * @return returns a value between 0 and 1 for the Low freq slider of the CV KNOB
     */
    float getRealCvTkFilterLF();

    /**
     * @param cuePoint the selected cue index
     * @return returns true if the cue is pressed
     */
    boolean isCuePressForCueIndex(final int cuePoint);

    /**
     * @return returns the cue point's position in the track
     */
    double getCuePointForCueIndex(final int cuePoint);

    /**
     * @return the cue mode
     */
    int getCueModeForCueIndex(final int cueIndex);

    /**
     * @param cueIndex the cue index to check the jump mode
     * @return return the cue Jump mode
     */
    int getCueJumpModeForCueIndex(final int cueIndex);

    /**
     * @param cuePoint the cue point we want to change the position
     * @param newPos   the new curvalue from where the new cue should ideally be placed in
     */
    void setCuePositionForCueIndex(final double newPos, final int cuePoint);

    /**
     * @param cuePoint remove the selected cue index position and its state
     */
    void removeCuePositionForCueIndex(final int cuePoint);

    /**
     * @param cuePress if a cue toggled the cue
     */
    void setCuePress(final int index, final boolean cuePress);

    /**
     * @param cueMode     the new cueMode
     * @param cuePointIDX the cue index
     */
    void setCueMode(final int cuePointIDX, final int cueMode);

    /**
     * @param cueJumpMode the new cueJumpMode
     * @param cuePointInd the cue index to check the jump mode
     */
    void setCueJumpMode(final int cueJumpMode, final int cuePointInd);

    /**
     * @param currentPos add a cue point at the current position in the track
     */
    void setCuePointForCueIndex(final int currentPos);

    float getPitch();

    boolean isComputationComplete();

    /**
     * @return return the pitch mode
     */
    int getPitchMode();

    /**
     * @return get the scratchSmoothFactor previously set
     */
    float getScratchSmoothnessFactor();
    boolean isScratchActive();
    int getScratchMode();

    /**
     * @return get the loopJump previously set
     */
    int getLoopJumpMode();
    boolean isReverbActive();
    boolean isResonatorActive();

    void setResonatorActive(final boolean active);

    /**
     * @param resonatorDryWet return the dry//wet balance
     */
    void setResonatorDryWet(final float resonatorDryWet);

    /**
     * @param resonatorDelayMS the resonator delay in ms
     */
    void setResonatorDelayMS(final float resonatorDelayMS);
    /**
     * @param resonatorX returns the current resonator X (feedback) value
     * @param resonatorY returns the current resonator y (delay) value
     */
    void setResonatorXandY(final float resonatorX, final float resonatorY);
    /**
     * @return return the BPM ratio of the Rool
     */
    int getRollBpmRatio();
    /**
     * @return return the state of the roll button
     */
    boolean isRollActive();
    /**
     * @return return the BPM ratio of the roll filter
     */
    int getRollFilterBpmRatio();
    /**
     * @return returns the state of the RollFilter button
     */
    boolean isRollFilterActive();
    /**
     * @return return the roll in position
     */
    double getRollIn();
    /**
     * @return return the roll out position
     */
    double getRollOut();
    boolean isEchoActive();
    /**
     * @return return whether echo out is active
     */
    boolean isEchoOutActive();
    boolean isReverseActive();
    boolean isLoopActive();
    boolean isPhaserActive();
    /**
     * @return return the x value of the resonator pad
     */
    float getResonatorX();
    /**
     * @return return the y value of the resonator pad
     */
    float getResonatorY();
    /**
     * @return return the dry/wet ratio of the resonator
     */
    float getResonatorDryWet();

    /**
     * @return return the delay of the resonator
     */
    float getResonatorDelayMS();
    /**
     * @return return the x value of the reverb pad
     */
    float getReverbX();
    /**
     * @param rvt the reverb RVT
     */
    void setReverbRVT(final float rvt);
    /**
     * @param reverbDryWet return the dry//wet balance
     */
    void setReverbDryWet(final float reverbDryWet);
    /**
     * @param reverbX returns the current reverb X (feedback) value
     * @param reverbY returns the current reverb y (delay) value
     */
    void setReverbXandY(final float reverbX, final float reverbY);
    /**
     * @param active set to true to activate the ReverB
     */
    void setReverbActive(final boolean active);
    /**
     * @return return the y value of the reverb pad
     */
    float getReverbY();

    float getReverbDryWet();

    /**
     * @return return the rvt of the reverb pad
     */
    float getReverbRVT();

    double getReadPosition();

    float getSampleRate();

    float getBpm();

    void setBlissXandY(final float blissX, final float blissY);

    /**
     * @param blissActive set to true to activate the bliss
     */
    void setBlissActive(final boolean blissActive);

    /**
     * @param blissFrequency a normalized value between 0 and 1.0f
     */
    void setBlissFrequency(final float blissFrequency);

    /**
     * @param blissGain a normalized value between 0 and 1.0f
     */
    void setBlissGain(final float blissGain);

    /**
     * The argument is the inertia factor, despite its name.
     */
    void setInertiaFactor(final float quickStartFactor);

    /**
     * @param quickStartFactor between 10% and 400% of the normal speed
     */
    void setQuickStartFactor(final float quickStartFactor);

    boolean isBlissActive();
    float getBlissX();
    float getBlissY();
    float getBlissGain();
    float getBlissFrequency();

    /**
     * The position is in frames; see getTotalNumberFrames and getSampleRate.
     */
    void seekToFrame(double frame);

    boolean isLoaded();

    /**
     * Takes a progress value rather than a frame count, unlike seekToFrame.
     */
    void setProjectionReadPosition(float progress);

}
