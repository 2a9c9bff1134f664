package com.belberio.android.sdk.soundsystem.library;

import com.belberio.android.sdk.soundsystem.library.utils.SoundSystemPreloadAnalyseData;
import com.belberio.android.sdk.soundsystem.library.utils.SoundSystemPreloadData;

/**
 * Operations the sound system exposes per deck or per turntable; each deck call acts on the deck
 * behind the given controller.
 */
public interface SSInterfaceInterface {

	/*********************************************************************/
	/****************************** GENERAL ******************************/
	/*********************************************************************/

	/**
	 * @return void
	 * @brief Method to start the current playback issued from a deck
	 * @param deckController
	 *            - The deck controller.
	 */
	public void play(SSDeckController deckController);

	/**
	 * @return void
	 * @brief Method to pause the current playback of a specific deck
	 * @param deckController
	 *            - The deck controller.
	 */
	public void pause(SSDeckController deckController);

	/**
	 * @return void
	 * @brief Method to reset a deck
	 * @param deckController
	 *            - The deck controller.
	 */
	public void reset(SSDeckController deckController);

	/**
	 * @return void
	 * @brief Method to change the progression of the playback of a deck.
	 * @param deckController
	 *            - The deck controller.
	 * @param newPosition
	 *            - The new read position.
	 */
	public void setReadPosition(SSDeckController deckController,
                                float newPosition);

	/**
	 * @return void
	 * @brief Method to set up the read jump seek Mode
	 * @param deckController
	 *            - The deck controller.
	 * @param seekMode
	 *            - The numeric representation of the seek mode.
	 */
	public void setSeekMode(SSDeckController deckController, int seekMode);

	/**
	 * Brake-out duration applied at turntable level rather than to a single deck.
	 */
	public void setTurntableBrakeOutDuration(SSTurntableInterface turntable,
                                             float brakeOutDuration);

	/**
	 * Brake-in duration applied at turntable level rather than to a single deck.
	 */
	public void setTurntableBrakeInDuration(SSTurntableInterface turntable,
                                            float brakeInDuration);

	/*********************************************************************/
	/******************************* GAIN ********************************/
	/*********************************************************************/

	/**
	 * @return void
	 * @brief Method to set the current modulation gain for a selected deck
	 * @param deckController
	 *            - The deck controller.
	 * @param newGain
	 *            - The new gain value.
	 */
	public void setGain(SSDeckController deckController, float newGain);

	/**
	 * @return void
	 * @brief Method to set the current fader value for a selected deck
	 * @param deckController
	 *            - The deck controller.
	 * @param newFader
	 *            - The new fader value.
	 */
	public void setFader(SSDeckController deckController, float newFader);

	/**
	 * @return void
	 * @brief Method to set the high gain from an EQ for a selected deck
	 * @param deckController
	 *            - The deck controller.
	 * @param newHighGain
	 *            - The new high gain value.
	 */
	public void setEqHighGain(SSDeckController deckController, float newHighGain);

	/**
	 * @return void
	 * @brief Method to set the middle gain of the EQ for a selected deck
	 * @param deckController
	 *            - The deck controller.
	 * @param newMedGain
	 *            - The new middle gain of the EQ.
	 */
	public void setEqMedGain(SSDeckController deckController, float newMedGain);

	/**
	 * @return void
	 * @brief Method to set the low gain of the EQ for a selected deck
	 * @param deckController
	 *            - The deck controller.
	 * @param newLowGain
	 *            - The new low gain of the EQ.
	 */
	public void setEqLowGain(SSDeckController deckController, float newLowGain);

	/**
	 * The mode is a numeric code interpreted by the implementation.
	 */
	public void setCrossFaderMode(final int mode, SSTurntableInterface turntable);

	/**
	 * @return void
	 * @brief Method to set the crossfade value between the decks
	 * @param crossFade
	 *            - The new crossfade value.
	 */
	public void setCrossFader(float crossFade, SSTurntableInterface turntable);

	/**
	 * Switches precueing output on or off for the whole turntable.
	 */
	public void setPrecueingRenderingON(final SSTurntableInterface turntable,
                                        final boolean onOff);

	/**
	 * Precueing gain applies to the turntable, not to a single deck.
	 */
	public void setPrecueingGain(final SSTurntableInterface turntable,
                                 final float gain);

	/**
	 * Precueing mix applies to the turntable, not to a single deck.
	 */
	public void setPrecueingMix(final SSTurntableInterface turntable,
                                final float mix);

	/**
	 * Routes this deck to the precueing output.
	 */
	public void setPrecueingActive(SSDeckController deckController,
                                   boolean active);

	/**
	 * Enables or disables the absorb effect on the deck.
	 */
	public void setAbsorbActive(SSDeckController deckController,
                                boolean absorbActive);

	/**
	 * Sets the absorb low/high frequency value for the deck.
	 */
	public void setAbsorbLHFreq(SSDeckController deckController, float LHFreq);

	/**
	 * Toggles automatic sequencing of the absorb effect.
	 */
	public void setAbsorbAutoSequenceActive(SSDeckController deckController,
			boolean autoSequenceActive);

	/**
	 * Enables or disables the CvTK filter on the deck.
	 */
	public void setCvTKFilterActive(SSDeckController deckController,
                                    boolean active);

	/**
	 * Sets both filter coordinates in one call.
	 */
	public void setCvTKFilterXandY(SSDeckController deckController, float x,
                                   float y);

	public void setCvTKFilterQ(SSDeckController deckController, float newQ);

	/**
	 * Enables or disables the DvTK filter on the deck.
	 */
	public void setDvTKFilterActive(SSDeckController deckController,
                                    boolean active);

	/**
	 * Sets both DvTK filter coordinates in one call.
	 */
	public void setDvTKFilterXandY(SSDeckController deckController, float x,
                                   float y);

	public void setDvTKFilterQ(SSDeckController deckController, float newQ);

	public void setResonatorActive(SSDeckController deckController,
                                   boolean active);

	/**
	 * Resonator delay is given in milliseconds.
	 */
	public void setResonatorDelayMS(SSDeckController deckController,
                                    float newValue);

	public void setResonatorDryWet(SSDeckController deckController,
                                   float newValue);

	public void setBlissActive(SSDeckController deckController, boolean active);

	public void setBlissGain(SSDeckController deckController, float newValue);

	public void setBlissFrequency(SSDeckController deckController,
                                  float newValue);

	public void setEchoActive(SSDeckController deckController, boolean active);

	public void setEchoGain(SSDeckController deckController, float newValue);

	public void setEchoOutActive(SSDeckController deckController, boolean active);

	public void setEchoDryWet(SSDeckController deckController, float newValue);

	public void setInertiaActive(SSDeckController deckController, boolean active);

	public void setInertiaFactor(SSDeckController deckController, float newValue);

	public void setRollActive(SSDeckController deckController, boolean active);

	/**
	 * Roll bounds are doubles, like loop and cue positions.
	 */
	public void setRollIn(SSDeckController deckController, double newValue);

	public void setRollOut(SSDeckController deckController, double newValue);

	/**
	 * Sets the position of the cue at indexCue.
	 */
	public void setCuePositionForCueIndex(SSDeckController deckController,
                                          double newPos, int indexCue);

	/**
	 * The jump mode is a numeric code; SSDefaultDeckController.setFreezeJumpMode applies one mode
	 * across a range of cue indexes.
	 */
	public void setCueJumpMode(SSDeckController deckController,
                               int newCueJumpMode, int indexCue);

	/**
	 * Sets the numeric cue mode for the cue at indexCue.
	 */
	public void setCueMode(SSDeckController deckController, int newCueMode,
                           int indexCue);

	/**
	 * Sets the cue at indexCue at the current position, since no position is passed.
	 */
	public void setCuePointForCueIndex(SSDeckController deckController,
                                       int indexCue);

	/**
	 * Reports a press or release of the cue at indexCue.
	 */
	public void setCuePress(SSDeckController deckController, boolean press,
                            int indexCue);


	public void setFlangerActive(SSDeckController deckController, boolean active);

	public void setFlangerDelay(SSDeckController deckController, float newValue);

	public void setFlangerDepth(SSDeckController deckController, float newValue);

	public void setFlangerSpeed(SSDeckController deckController, float newValue);

	public void setFlangerDryWet(SSDeckController deckController, float newValue);

	/**
	 * Clears the cue point at indexCue.
	 */
	public void removeCuePointForCueIndex(SSDeckController deckController,
                                          int indexCue);

	/**
	 * Loop bounds; SSDefaultDeckController uses 0 and total frames minus one buffer for repeat.
	 */
	public void setLoopIn(SSDeckController deckController, double newLI);

	public void setLoopOut(SSDeckController deckController, double newLO);

	/**
	 * The loop jump mode is a numeric code.
	 */
	public void setLoopJumpMode(SSDeckController deckController,
                                int newLoopJumpMode);

	public void setLoopActive(SSDeckController deckController, boolean active);

	public void setGateActive(SSDeckController deckController, boolean active);

	public void setGateIntervalMux(SSDeckController deckController,
                                   float newMux);

	public void setGateFadeDuration(SSDeckController deckController,
                                    float newFadeDur);

	public void setSchroderReverberationActive(SSDeckController deckController,
                                               boolean active);

	public void setSchroderReverberationRVT(SSDeckController deckController,
                                            float newRVT);

	public void setSchroderReverberationDryWet(SSDeckController deckController,
                                               float newDW);

	public void setDoubleFlipActive(SSDeckController deckController,
                                    boolean active);

	public void setReverseActive(SSDeckController deckController,
                                 boolean active);

	public void setPitch(SSDeckController deckController, float newPitch);

	public void setPitchBendActive(SSDeckController deckController,
                                   boolean active);

	public void setBrakeOutDuration(SSDeckController deckController,
                                    float newBD);

	public void setBrakeInDuration(SSDeckController deckController, float newBD);

	public void setQuickStartFactor(SSDeckController deckController,
                                    float newQSF);

	public void setPitchMode(SSDeckController deckController, int mode);

	public void setPhaserActive(SSDeckController deckController, boolean active);

	public void setPhaserFrequency(SSDeckController deckController,
                                   float newFreq);

	public void setPhaserDryWet(SSDeckController deckController, float newDW);

	public void setScratchMode(SSDeckController deckController, int newSM);

	public void setScratchSmoothnessFactor(SSDeckController deckController,
                                           float newSSF);

	public void setOverloopActive(SSDeckController deckController, boolean active);

	/**
	 * Despite the parameter name, this sets a number of beats.
	 */
	public void setOverloopNumberOfBeat(SSDeckController deckController, int bpm);

	public void setOverloopGain(SSDeckController deckController, float gain);

	public void setContinuousSynchronisationActive(
			SSDeckController deckController, boolean newCSAv);

	/**
	 * Beat grid data passed as a raw int array.
	 */
	public void setBeatGridMatrice(SSDeckController deckController, int[] arr);

	public void setBeatGridActive(SSDeckController deckController, boolean bgav);

	/**
	 * Applies stored analysis results instead of analysing again.
	 */
	public void setupResultsAnalyseWithPreloadAnalyseData(
			SSDeckController deckController, final SoundSystemPreloadAnalyseData preloadData);

	public void manualAnalyzeCorrectionTapped(SSDeckController deckController);

	/**
	 * @return void
	 * @brief Method to load a new file to a selected deck
	 * @param item
	 *            The SSLoadAudioItem to be loaded
	 * @param deckController
	 *            The deck controller.
	 */

	public void loadFile(SSLoadAudioItem item, SSDeckController deckController, SoundSystemPreloadData preloadAnalyseData);

	/**
	 * Loads a recorded file onto the deck, without preload data.
	 */
	public void loadRecordFile(SSLoadAudioItem item, SSDeckController deckController);

	/**
	 * The string is passed straight to the implementation.
	 */
	public void startRecord(String string);

	public void stopRecord();


	/**
	 * Supplies the manual correction positions and cue-in; the boolean selects whether the
	 * correction is applied.
	 */
	public void setManualAnalyzeCorrectionWithPositions(SSDeckController deckController, double[] manualAnalyseCorrectionPositions, double cueIn, boolean withMAnalyseCorrection);

	/**
	 * Abandons a pending manual analysis correction.
	 */
	public void cancelManualAnalyzeCorrection(SSDeckController deckController);

}
