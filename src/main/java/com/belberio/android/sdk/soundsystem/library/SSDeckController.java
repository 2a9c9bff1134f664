package com.belberio.android.sdk.soundsystem.library;

import com.belberio.android.sdk.soundsystem.library.event.SSAbsorbObserver;
import com.belberio.android.sdk.soundsystem.library.event.SSAnalyseObserver;
import com.belberio.android.sdk.soundsystem.library.event.SSBeatGridObserver;
import com.belberio.android.sdk.soundsystem.library.event.SSBlissObserver;
import com.belberio.android.sdk.soundsystem.library.event.SSContinuousSynchronisationObserver;
import com.belberio.android.sdk.soundsystem.library.event.SSCrossFaderObserver;
import com.belberio.android.sdk.soundsystem.library.event.SSCueObserver;
import com.belberio.android.sdk.soundsystem.library.event.SSCvTKFilterObserver;
import com.belberio.android.sdk.soundsystem.library.event.SSDeckPrecueingObserver;
import com.belberio.android.sdk.soundsystem.library.event.SSDoubleflipObserver;
import com.belberio.android.sdk.soundsystem.library.event.SSDvTKFilterObserver;
import com.belberio.android.sdk.soundsystem.library.event.SSEchoObserver;
import com.belberio.android.sdk.soundsystem.library.event.SSEqualizerObserver;
import com.belberio.android.sdk.soundsystem.library.event.SSFaderObserver;
import com.belberio.android.sdk.soundsystem.library.event.SSFlangerObserver;
import com.belberio.android.sdk.soundsystem.library.event.SSGainObserver;
import com.belberio.android.sdk.soundsystem.library.event.SSGateObserver;
import com.belberio.android.sdk.soundsystem.library.event.SSLoadAudioItemObserver;
import com.belberio.android.sdk.soundsystem.library.event.SSLoopObserver;
import com.belberio.android.sdk.soundsystem.library.event.SSManualCorrectionObserver;
import com.belberio.android.sdk.soundsystem.library.event.SSOverloopObserver;
import com.belberio.android.sdk.soundsystem.library.event.SSPhaserObserver;
import com.belberio.android.sdk.soundsystem.library.event.SSPitchObserver;
import com.belberio.android.sdk.soundsystem.library.event.SSPlayingStatusObserver;
import com.belberio.android.sdk.soundsystem.library.event.SSResonatorObserver;
import com.belberio.android.sdk.soundsystem.library.event.SSReverseObserver;
import com.belberio.android.sdk.soundsystem.library.event.SSRollObserver;
import com.belberio.android.sdk.soundsystem.library.event.SSSchroderReverberationObserver;
import com.belberio.android.sdk.soundsystem.library.event.SSScratchObserver;
import com.belberio.android.sdk.soundsystem.library.event.SSSeekObserver;
import com.belberio.android.sdk.soundsystem.library.jniInterface.JNISoundSystemInterface;
import com.belberio.android.sdk.soundsystem.library.ui.JNISpectrumInterface;
import com.belberio.android.sdk.soundsystem.library.utils.SoundSystemCueJumpMode;
import com.belberio.android.sdk.soundsystem.library.utils.SoundSystemCueMode;
import com.belberio.android.sdk.soundsystem.library.utils.SoundSystemLoopJumpMode;
import com.belberio.android.sdk.soundsystem.library.utils.SoundSystemManualCorrectionError;
import com.belberio.android.sdk.soundsystem.library.utils.SoundSystemPitchMode;
import com.belberio.android.sdk.soundsystem.library.utils.SoundSystemPreloadData;
import com.belberio.android.sdk.soundsystem.library.utils.SoundSystemScratchMode;
import com.belberio.android.sdk.soundsystem.library.utils.SoundSystemSeekMode;

import java.nio.ByteBuffer;
import java.util.ArrayList;

/**
 * Controller for a {@link SoundSystem} deck.
 *
 */
public abstract class SSDeckController {

    /**
     * deckIdentifier - Integer identifying the deck
     */
    private int deckIdentifier = 0;


    //scratch
    private ByteBuffer scratchSharedMemory = null;

    //get playing position
    private ByteBuffer readPositionSharedMemory = null;

    // SSInterfaceInterface
    protected SSInterfaceInterface it = null;

    /**
     * Holds the last load-related event sent to the observers. onTrackUnloaded reads it to tell a
     * failed load apart from a normal unload. It starts as INVALID, so an unload that arrives
     * before any load event is reported only as an unload.
     */
    private PreviousStateFired previousLoadStateFired = PreviousStateFired.INVALID;

    // OBSERVERS LIST
    private ArrayList<SSLoadAudioItemObserver> loadAudioItemObservers;
    /**
     * Every observer list below is created once in the constructor and is never replaced, only
     * filled or cleared. Each list keeps insertion order, which is the order observers are
     * notified in. Adding the same observer twice registers it twice, and it is then notified
     * twice per event.
     */
    private ArrayList<SSAnalyseObserver> analyseObservers;
    private ArrayList<SSPlayingStatusObserver> playingStatusObservers;
    private ArrayList<SSLoopObserver> loopObservers;
    private ArrayList<SSRollObserver> rollObservers;
    private ArrayList<SSCueObserver> cueObservers;
    private ArrayList<SSGainObserver> gainObservers;
    private ArrayList<SSFaderObserver> faderObservers;
    private ArrayList<SSDeckPrecueingObserver> deckPrecueingObservers;
    private ArrayList<SSBeatGridObserver> beatGridObservers;
    private ArrayList<SSCrossFaderObserver> crossfaderObservers;
    private ArrayList<SSFlangerObserver> flangerObservers;
    private ArrayList<SSPhaserObserver> phaserObservers;
    private ArrayList<SSSchroderReverberationObserver> schroderReverberationObservers;
    private ArrayList<SSAbsorbObserver> absorbObservers;
    private ArrayList<SSDvTKFilterObserver> dvTKFilterObservers;
    private ArrayList<SSCvTKFilterObserver> cvTKFilterObservers;
    private ArrayList<SSResonatorObserver> resonatorObservers;
    private ArrayList<SSBlissObserver> blissObservers;
    private ArrayList<SSGateObserver> gateObservers;
    private ArrayList<SSEqualizerObserver> equalizerObservers;
    private ArrayList<SSEchoObserver> echoObservers;
    private ArrayList<SSOverloopObserver> overloopObservers;
    private ArrayList<SSReverseObserver> reverseObservers;
    private ArrayList<SSDoubleflipObserver> doubleflipObservers;
    private ArrayList<SSPitchObserver> pitchObservers;
    /**
     * This one list serves both addContinuousSynchronisationObserver and
     * onContinuousSynchronisationMatriceChanged, despite its singular name.
     */
    private ArrayList<SSContinuousSynchronisationObserver> syncMatriceObserver;
    private ArrayList<SSScratchObserver> scratchObservers;
    private ArrayList<SSSeekObserver> seekObservers;
    private ArrayList<SSManualCorrectionObserver> manualCorrectionObservers;


    /**
     * Constructor.
     *
     * @param deckIdentifier Identifier of the deck controlled
     */
    public SSDeckController(int deckIdentifier) {
        // The identifier is fixed for the life of the controller. Every native query in this class
        // is keyed by it, so two controllers built with the same identifier read and drive the
        // same native deck.
        this.deckIdentifier = deckIdentifier;

        // The lists are built before the shared-memory lookups below. This keeps observer
        // registration usable even if those lookups return null.
        this.loadAudioItemObservers = new ArrayList<>();
        this.analyseObservers = new ArrayList<>();
        this.playingStatusObservers = new ArrayList<>();
        this.loopObservers = new ArrayList<>();
        this.rollObservers = new ArrayList<>();
        this.cueObservers = new ArrayList<>();
        this.gainObservers = new ArrayList<>();
        this.faderObservers = new ArrayList<>();
        this.deckPrecueingObservers = new ArrayList<>();
        this.beatGridObservers = new ArrayList<>();
        this.crossfaderObservers = new ArrayList<>();
        this.flangerObservers = new ArrayList<>();
        this.phaserObservers = new ArrayList<>();
        this.schroderReverberationObservers = new ArrayList<>();
        this.absorbObservers = new ArrayList<>();
        this.dvTKFilterObservers = new ArrayList<>();
        this.cvTKFilterObservers = new ArrayList<>();
        this.resonatorObservers = new ArrayList<>();
        this.blissObservers = new ArrayList<>();
        this.gateObservers = new ArrayList<>();
        this.equalizerObservers = new ArrayList<>();
        this.echoObservers = new ArrayList<>();
        this.overloopObservers = new ArrayList<>();
        this.reverseObservers = new ArrayList<>();
        this.doubleflipObservers = new ArrayList<>();
        this.pitchObservers = new ArrayList<>();
        this.syncMatriceObserver = new ArrayList<>();
        this.scratchObservers = new ArrayList<>();
        this.seekObservers = new ArrayList<>();
        this.manualCorrectionObservers = new ArrayList<>();

        // The scratch buffer is fetched here, but setScratchStart fetches it again before every
        // scratch. setScratchAngle writes into whichever buffer the last fetch returned, or writes
        // nothing if that fetch returned null.
        scratchSharedMemory = JNISoundSystemInterface.getScratchSharedMemory(deckIdentifier);

        // This value is only an initial one. getReadPosition fetches the buffer again on every
        // call and never relies on this field.
        readPositionSharedMemory = JNISoundSystemInterface.getReadPositionSharedMemory(deckIdentifier);
    }

    /**
     * Returns the identifier of the deck managed.
     *
     * @return The identifier of the deck managed
     */
    public int getDeckIdentifier() {
        return deckIdentifier;
    }


    /**
     * Getters/Setters.
     */
    public SSInterfaceInterface getIt() {
        // Returns the bridge most calls route through. While it is null, the guarded setters in
        // this class do nothing.
        return it;
    }

    /**
     * Until a bridge is set, every method guarded by "it != null" is silently dropped. This
     * includes loadFile, play, pause, reset, setGain and the mode setters. The methods that call
     * this.it directly need it set before they are used.
     */
    public void setIt(SSInterfaceInterface it) {
        this.it = it;
    }


    // LOAD
    /**
     * Load an audioTrack into the deck.
     *
     * @param audioTrack  The audioTrack to load
     * @param preLoadData {@link SoundSystemPreloadData} to use
     */
    public void loadFile(SSLoadAudioItem audioTrack, SoundSystemPreloadData preLoadData) {
        // With no bridge set, the load request is dropped and no load event is ever fired to the
        // observers.
        if (it != null) {
            // The controller passes itself, so the bridge can route the later load callbacks
            // (onTrackLoading, onTrackLoaded and the rest) back to this deck.
            it.loadFile(audioTrack, this, preLoadData);
        }
    }

    /**
     * Load an android record in the deck.
     *
     * @param loadAudioItem {@link SSLoadAudioItem} to use
     */
    public void loadAndroidRecordFile(SSLoadAudioItem loadAudioItem) {
        if (it != null) {
            // The controller passes itself so that the load callbacks for the record come back to
            // this deck.
            it.loadRecordFile(loadAudioItem, this);
        }
    }

    /**
     * Play track and player.
     */
    public void play() {
        if (it != null) {
            // play and pause only forward the request. Observers learn of the actual change
            // through onPlayingStatusChange, which the bridge calls back.
            it.play(this);
        }
    }

    /**
     * Pause track and player.
     */
    public void pause() {
        if (it != null) {
            it.pause(this);
        }
    }

    /**
     * Reset the deck.
     */
    public void reset() {
        if (it != null) {
            // The reset request is ignored while no bridge is set.
            it.reset(this);
        }
    }

    /**
     * Returns a boolean to know if a track is loaded or not.
     *
     * @return {@literal true} if a track is loaded, {@literal false} otherwise
     */
    public boolean getIsLoaded() {
        // This is queried from native state on every call and is not cached, so it reflects loads
        // and unloads made through any path.
        return JNISoundSystemInterface.getIsLoaded(deckIdentifier);
    }

    /**
     * Set the read position value, if a track is loaded.
     *
     * @param seekPosition the new position
     */
    public void seekToFrame(float seekPosition) {
        // A seek on an empty deck is dropped here rather than sent to native code. Unlike
        // setReadPosition, this method goes straight to native code and does not go through the
        // bridge.
        if (getIsLoaded()) {
            JNISoundSystemInterface.seekToFrame(deckIdentifier, seekPosition);
        }
    }

    /**
     * Update analyze data using data stored into a {@link SoundSystemPreloadData} object.
     *
     * @param preLoadDataUtils {@link SoundSystemPreloadData} object.
     */
    public void setupResultsAnalyseWithPreloadAnalyseData(SoundSystemPreloadData preLoadDataUtils) {
        if (it != null) {
            // Only the analyse part of the preload data is forwarded. A null argument fails here
            // before anything is sent, but only when a bridge is set.
            it.setupResultsAnalyseWithPreloadAnalyseData(this, preLoadDataUtils.getPreloadAnalyseData());
        }
    }

    /**
     * Returns the total frames of the loaded track.
     *
     * @return The total frames of the loaded track.
     */
    public int getTotalNumberFrames() {
        // Read from native code every time. getBeatList is documented as being used together with
        // this count.
        return JNISoundSystemInterface.getTotalNumberFrames(deckIdentifier);
    }

    /**
     * Returns The BPM of the track.
     *
     * @return BPM of the track.
     */
    public float getBPM() {
        return JNISoundSystemInterface.getBPM(deckIdentifier);
    }

    /**
     * Returns the sampleRate of the loaded track.
     *
     * @return The sampleRate of the loaded track.
     */
    public float getSampleRate() {
        return JNISoundSystemInterface.getSampleRate(deckIdentifier);
    }

    /**
     * Set the read position value.
     *
     * @param newReadPosition the new position
     */
    public void setReadPosition(float newReadPosition) {
        if (it != null) {
            // Unlike seekToFrame, this goes through the bridge and does not check getIsLoaded
            // itself.
            it.setReadPosition(this, newReadPosition);
        }
    }

    /**
     * Remove all observers.
     */
    public void removeAllObservers() {
        // Clears all thirty observer lists, including ones such as crossfaderObservers and
        // manualCorrectionObservers that sit at the end. A new observer list added to the class
        // must also be cleared here, or it will survive this call.
        this.loadAudioItemObservers.clear();
        this.analyseObservers.clear();
        this.playingStatusObservers.clear();
        this.loopObservers.clear();
        this.rollObservers.clear();
        this.phaserObservers.clear();
        this.schroderReverberationObservers.clear();
        this.absorbObservers.clear();
        this.dvTKFilterObservers.clear();
        this.cvTKFilterObservers.clear();
        this.resonatorObservers.clear();
        this.blissObservers.clear();
        this.gateObservers.clear();
        this.equalizerObservers.clear();
        this.echoObservers.clear();
        this.pitchObservers.clear();
        this.syncMatriceObserver.clear();
        this.cueObservers.clear();
        this.gainObservers.clear();
        this.faderObservers.clear();
        this.overloopObservers.clear();
        this.reverseObservers.clear();
        this.doubleflipObservers.clear();
        this.deckPrecueingObservers.clear();
        this.flangerObservers.clear();
        this.beatGridObservers.clear();
        this.manualCorrectionObservers.clear();
        this.scratchObservers.clear();
        this.seekObservers.clear();
        this.crossfaderObservers.clear();
    }

    /**
     * Return the read position used when sleep mode is active.
     *
     * @return the sleep read position
     */
    public double getSleepReadPosition() {
        // Native value for this deck. It is only meaningful in the sleep scratch mode.
        return JNISoundSystemInterface.getSleepReadPosition(deckIdentifier);
    }

    /**
     * Return the projected read position.
     *
     * @return the projected read position
     */
    public double getProjectionReadPosition() {
        return JNISoundSystemInterface.getProjectionReadPosition(deckIdentifier);
    }

    /**
     * Returns a boolean to know if sleep computing is in progress.
     *
     * @return {@link Boolean#true} if sleep computing is in progress.
     */
    public boolean getIsSleepComputing() {
        // A polling query. Nothing in this class caches or notifies it.
        return JNISoundSystemInterface.getIsSleepComputing(deckIdentifier);
    }


    /**
     * Returns the native step counter of the tap-based correction for this deck.
     */
    public int getManualAnalyzeCorrectionTappedStep() {
        return JNISoundSystemInterface.getManualAnalyzeCorrectionTappedStep(deckIdentifier);
    }

    /**
     * Each tap goes through the bridge. A failed tap comes back through
     * onManualAnalyzeCorrectorTapFailed to the manual correction observers.
     */
    public void manualAnalyzeCorrectionTapped() {
        if (it != null) {
            it.manualAnalyzeCorrectionTapped(this);
        }
    }

    /**
     * The cancel request is dropped while no bridge is set.
     */
    public void cancelManualAnalyzeCorrection() {
        if (it != null) {
            it.cancelManualAnalyzeCorrection(this);
        }
    }

    /**
     * The division and multiplication buttons go straight to native code and do not depend on the
     * bridge being set.
     */
    public void onManualAnalyzeCorrectionDivisionButtonClick() {
        JNISoundSystemInterface.onManualAnalyzeCorrectionDivisionButtonClick(deckIdentifier);
    }

    public void onManualAnalyzeCorrectionMultiplicationButtonClick() {
        JNISoundSystemInterface.onManualAnalyzeCorrectionMultiplicationButtonClick(deckIdentifier);
    }

    /**
     * Sends the beat list from before the edit together with the new tap position. saveChanges is
     * passed through unchanged.
     */
    public void setManualAnalyzeCorrectionWithPositions(double[] beatListBefore, double newTapPosition, boolean saveChanges) {
        if (it != null) {
            it.setManualAnalyzeCorrectionWithPositions(this, beatListBefore, newTapPosition, saveChanges);
        }
    }

    /**
     * Returns the VuMeterValue of the channel 1
     *
     * @return VuMeterValue
     */
    public float getVuMeterChannel1Value() {
        // The four VU meter getters read live native values, and each call is a separate native
        // query.
        return JNISoundSystemInterface.getVuMeterChannel1Value(deckIdentifier);
    }

    /**
     * Returns the VuMeterValue of the channel 2
     *
     * @return VuMeterValue
     */
    public float getVuMeterChannel2Value() {
        return JNISoundSystemInterface.getVuMeterChannel2Value(deckIdentifier);
    }

    /**
     * Returns the VuMeterSecondValue of the channel 1
     *
     * @return VuMeterSecondValue
     */
    public float getVuMeterChannel1SecondValue() {
        return JNISoundSystemInterface.getVuMeterChannel1SecondValue(deckIdentifier);
    }

    /**
     * Returns the secondVuMeterValue of the channel 2
     *
     * @return secondVuMeterValue
     */
    public float getVuMeterChannel2SecondValue() {
        return JNISoundSystemInterface.getVuMeterChannel2SecondValue(deckIdentifier);
    }

    /**
     * Set the gain of the deck.
     *
     * @param gainValue The gain to apply
     */
    public void setGain(float gainValue) {
        // The new gain reaches observers only through onGainChanged, when the bridge calls back.
        if (it != null) {
            it.setGain(this, gainValue);
        }
    }

    /**
     * Returns the gainValue applied to the deck.
     *
     * @return gainValue applied to the deck
     */
    public float getGain() {
        // Reads the native value, which may differ from the last value passed to setGain until the
        // engine applies it.
        return JNISoundSystemInterface.getGain(deckIdentifier);
    }

    /**
     * Set the fader of the deck.
     *
     * @param faderValue The fader value to apply
     */
    public void setFader(float faderValue) {
        if (it != null) {
            it.setFader(this, faderValue);
        }
    }

    /**
     * Returns the faderValue applied to the deck.
     *
     * @return the faderValue applied to the deck.
     */
    public float getFader() {
        return JNISoundSystemInterface.getFader(deckIdentifier);
    }

    /**
     * Returns a boolean to know if all data complete processing is completed.
     *
     * @return {@link Boolean#true} if data complete processing is completed.
     */
    public boolean getIsComputationComplete() {
        // A polling query. Completion is also pushed to observers through onAllDataExtracted.
        return JNISoundSystemInterface.getIsComputationComplete(deckIdentifier);
    }

    /**
     * Returns the progress ratio of the current processing
     *
     * @return the progress ratio
     */
    public float getComputationProgressRatio() {
    	// Read from native code on each call, for progress display while the computation runs.
    	return JNISoundSystemInterface.getComputationProgressRatio(deckIdentifier);
    }

    /**
     * Turn on/off deck precueing
     *
     * @param active : {@link Boolean#true} to turn on precueing
     */
    public void setPrecueingActive(boolean active) {
        if (it != null) {
            // The result comes back through onDeckPrecueingActiveChanged.
            it.setPrecueingActive(this, active);
        }
    }

    /**
     * This calls the bridge directly with no null check, so a bridge must be set before it is
     * used. The same holds for every setter below that uses this.it.
     */
    public void setBrakeInDuration(float seconds) {
        this.it.setBrakeInDuration(this, seconds);
    }

    public float getBrakeInDuration() {
        // Returns the native duration, in the same unit that setBrakeInDuration receives
        // (seconds).
        return JNISoundSystemInterface.getBrakeInDuration(deckIdentifier);
    }

    public void setBrakeOutDuration(float seconds) {
        this.it.setBrakeOutDuration(this, seconds);
    }

    public float getBrakeOutDuration() {
        return JNISoundSystemInterface.getBrakeOutDuration(deckIdentifier);
    }

    /**
     * Read live while braking is under way.
     */
    public float getBrakingSpeed() {
        return JNISoundSystemInterface.getBrakingSpeed(deckIdentifier);
    }

    public boolean getIsBrakingIn() {
        return JNISoundSystemInterface.getIsBrakingIn(deckIdentifier);
    }

    public boolean getIsBrakingOut() {
        return JNISoundSystemInterface.getIsBrakingOut(deckIdentifier);
    }


    // Loop
    /**
     * Turn on/off the loop of the deck.
     *
     * @param loop {@link Boolean#true} to turn on the loop, {@link Boolean#false} to turn it off.
     */
    public void setLoopActive(boolean loop) {
        if (it != null) {
            // Observers are notified through onLoopActiveChanged once the bridge reports the
            // change.
            it.setLoopActive(this, loop);
        }
    }

    /**
     * Get the loop active state of the deck.
     *
     * @return {@link Boolean#true} if a loop is active, {@link Boolean#false} otherwise.
     */
    public boolean getIsLoopActive() {
        return JNISoundSystemInterface.getIsLoopActive(deckIdentifier);
    }

    /**
     * Set the position of the beginning of a loop.
     *
     * @param startingPositionOfTheLoop Position of the beginning of the loop
     */
    public void setLoopIn(double startingPositionOfTheLoop) {
        if (it != null) {
            // The loop bounds are sent one at a time, so each setter produces its own
            // onLoopInChanged or onLoopOutChanged.
            it.setLoopIn(this, startingPositionOfTheLoop);
        }
    }

    /**
     * Get the position of the beginning of the loop.
     *
     * @return the position of the beginning of the loop
     */
    public double getLoopIn() {
        return JNISoundSystemInterface.getLoopIn(deckIdentifier);
    }

    /**
     * Set the position of the end of a loop.
     *
     * @param endingPositionOfTheLoop Position of the end of the loop
     */
    public void setLoopOut(double endingPositionOfTheLoop) {
        if (it != null) {
            it.setLoopOut(this, endingPositionOfTheLoop);
        }
    }

    /**
     * Get the position of the end of the loop.
     *
     * @return the position of the end of the loop
     */
    public double getLoopOut() {
        return JNISoundSystemInterface.getLoopOut(deckIdentifier);
    }

    /**
     * Set the value of the jump mode of the loop.
     *
     * @param soundSystemLoopJumpMode to set
     */
    public void setLoopJumpMode(SoundSystemLoopJumpMode soundSystemLoopJumpMode) {
        if (it != null) {
            // Only STANDARD is sent as itself. Any other value, null included, is sent as
            // WAITSCALEBPM.
            if (soundSystemLoopJumpMode == SoundSystemLoopJumpMode.SOUND_SYSTEM_LOOP_JUMP_MODE_STANDARD) {
                it.setLoopJumpMode(this, SoundSystemLoopJumpMode.SOUND_SYSTEM_LOOP_JUMP_MODE_STANDARD.getValue());
            } else {
                it.setLoopJumpMode(this, SoundSystemLoopJumpMode.SOUND_SYSTEM_LOOP_JUMP_MODE_WAITSCALEBPM.getValue());
            }
        }
    }

    /**
     * Get the value of the jump mode of the loop.
     *
     * @return the value of the jump mode of the loop.
     */
    public SoundSystemLoopJumpMode getLoopJumpMode() {
        // Any native value other than STANDARD is reported as WAITSCALEBPM, so an unknown native
        // code never yields null.
        if (JNISoundSystemInterface.getLoopJumpMode(deckIdentifier) == SoundSystemLoopJumpMode.SOUND_SYSTEM_LOOP_JUMP_MODE_STANDARD.getValue()) {
            return SoundSystemLoopJumpMode.SOUND_SYSTEM_LOOP_JUMP_MODE_STANDARD;
        }

        return SoundSystemLoopJumpMode.SOUND_SYSTEM_LOOP_JUMP_MODE_WAITSCALEBPM;
    }


    // Roll
    /**
     * Turn on/off the roll of the deck.
     *
     * @param roll {@link Boolean#true} to turn on the roll, {@link Boolean#false} to turn it off.
     */
    public void setRollActive(boolean roll) {
        if (it != null) {
            // Roll mirrors loop. Its changes come back through onRollActiveChanged,
            // onRollInChanged and onRollOutChanged.
            it.setRollActive(this, roll);
        }
    }

    /**
     * Get the roll active state of the deck.
     *
     * @return {@link Boolean#true} if a roll is active, {@link Boolean#false} otherwise.
     */
    public boolean getIsRollActive() {
        return JNISoundSystemInterface.getIsRollActive(deckIdentifier);
    }

    /**
     * Set the position of the beginning of a roll.
     *
     * @param startingPositionOfTheRoll Position of the beginning of the roll
     */
    public void setRollIn(double startingPositionOfTheRoll) {
        if (it != null) {
            it.setRollIn(this, startingPositionOfTheRoll);
        }
    }

    /**
     * Get the position of the beginning of the roll.
     *
     * @return the position of the beginning of the roll
     */
    public double getRollIn() {
        return JNISoundSystemInterface.getRollIn(deckIdentifier);
    }

    /**
     * Set the position of the end of a roll.
     *
     * @param endingPositionOfTheRoll Position of the end of the roll
     */
    public void setRollOut(double endingPositionOfTheRoll) {
        if (it != null) {
            it.setRollOut(this, endingPositionOfTheRoll);
        }
    }

    /**
     * Get the position of the end of the roll.
     *
     * @return the position of the end of the roll
     */
    public double getRollOut() {
        return JNISoundSystemInterface.getRollOut(deckIdentifier);
    }


    //Overloop
    /**
     * Turn on/off the overloop of the deck.
     *
     * @param overloop {@link Boolean#true} to turn on the overloop, {@link Boolean#false} to turn it off.
     */
    public void setOverloopActive(boolean overloop) {
        if (it != null) {
            it.setOverloopActive(this, overloop);
        }

    }

    /**
     * Returns a boolean to know if a overloop is active.
     *
     * @return {@link Boolean#true} if a overloop is active
     */
    public boolean getIsOverloopActive() {
        return JNISoundSystemInterface.getIsOverloopActive(deckIdentifier);
    }

    /**
     * Returns the number of beat applied to the overloop.
     *
     * @return the number of beat applied to the overloop
     */
    public int getOverloopNumberOfBeat() {
        // Native beat count. The setter below forwards it unchecked.
        return JNISoundSystemInterface.getOverloopNumberOfBeat(deckIdentifier);
    }

    /**
     * Set the number of beat applied to overloop.
     *
     * @param overloopNumberOfBeat The number of beat applied to overloop
     */
    public void setOverloopNumberOfBeat(int overloopNumberOfBeat) {
        if (it != null) {
            // The request is dropped when no bridge is set.
            it.setOverloopNumberOfBeat(this, overloopNumberOfBeat);
        }
    }

    /**
     * Set the gain applied to overloop.
     *
     * @param overloopGain The gain applied to overloop
     */
    public void setOverloopGain(float overloopGain) {
        if (it != null) {
            it.setOverloopGain(this, overloopGain);
        }
    }

    /**
     * Returns the overloop gain
     *
     * @return the overloop gain
     */
    public float getOverloopGain() {
        return JNISoundSystemInterface.getOverloopGain(deckIdentifier);
    }


    //Reverse
    /**
     * Turn on/off the reverse of the deck.
     *
     * @param reverse {@link Boolean#true} to turn on the reverse, {@link Boolean#false} to turn it off.
     */
    public void setReverseActive(boolean reverse) {
        if (it != null) {
            it.setReverseActive(this, reverse);
        }
    }

    /**
     * Returns a boolean to know if a reverse is active.
     *
     * @return {@link Boolean#true} if a reverse is active
     */
    public boolean getIsReverseActive() {
        return JNISoundSystemInterface.getIsReverseActive(deckIdentifier);
    }


    //Doubleflip
    /**
     * Turn on/off the doubleflip of the deck.
     *
     * @param doubleflip {@link Boolean#true} to turn on the doubleflip, {@link Boolean#false} to turn it off.
     */
    public void setDoubleFlipActive(boolean doubleflip) {
        if (it != null) {
            it.setDoubleFlipActive(this, doubleflip);
        }
    }

    /**
     * Returns a boolean to know if a doubleflip is active.
     *
     * @return {@link Boolean#true} if a doubleflip is active
     */
    public boolean getIsDoubleFlipActive() {
        return JNISoundSystemInterface.getIsDoubleFlipActive(deckIdentifier);
    }

    /**
     * Returns the index of current doubleflip.
     *
     * @return currentDoubleFlipIndex
     */
    public int getCurrentDoubleFlipIndex() {
        // A live native index of the current doubleflip step.
        return JNISoundSystemInterface.getCurrentDoubleFlipIndex(deckIdentifier);
    }


    //Cue
    /**
     * Remove the value of the cuePoint at the cue point index.
     *
     * @param cuePointIndex The cue point index
     */
    public void removeCuePointForCueIndex(int cuePointIndex) {
        if (it != null) {
            // Every cue setter takes the cue index unchecked. Range checking, if any, happens
            // beyond the bridge.
            it.removeCuePointForCueIndex(this, cuePointIndex);
        }
    }

    /**
     * Set the position of the cuePoint at the cue point index.
     *
     * @param cuePointPosition The position to set
     * @param cuePointIndex    The cue point index
     */
    public void setCuePositionForCueIndex(double cuePointPosition, int cuePointIndex) {
        if (it != null) {
            it.setCuePositionForCueIndex(this, cuePointPosition, cuePointIndex);
        }
    }

    /**
     * Set the value of the cuePoint at the cue point index.
     *
     * @param cuePointIndex The cue point index
     */
    public void setCuePointForCueIndex(int cuePointIndex) {
        if (it != null) {
            // This takes no position, unlike setCuePositionForCueIndex, so the point is set from
            // native state.
            it.setCuePointForCueIndex(this, cuePointIndex);
        }
    }

    /**
     * Set the value of the cuePress at the cue point index.
     *
     * @param cuePressValue The value of the cuePress
     * @param cuePointIndex The cue point index
     */
    public void setCuePress(boolean cuePressValue, int cuePointIndex) {
        if (it != null) {
            it.setCuePress(this, cuePressValue, cuePointIndex);
        }
    }

    /**
     * Set the value of the cuePointMode at the cue point index.
     *
     * @param cuePointModeValue The value of the cue mode
     * @param cuePointIndex     The cue point index
     */
    public void setCueMode(SoundSystemCueMode cuePointModeValue, int cuePointIndex) {
        if (it != null) {
            // Only CUE is sent as itself. Any other value, null included, is sent as HOTCUE.
            if (cuePointModeValue == SoundSystemCueMode.SOUND_SYSTEM_CUE_POINT_MODE_CUE) {
                it.setCueMode(this, SoundSystemCueMode.SOUND_SYSTEM_CUE_POINT_MODE_CUE.getValue(), cuePointIndex);
            } else {
                it.setCueMode(this, SoundSystemCueMode.SOUND_SYSTEM_CUE_POINT_MODE_HOTCUE.getValue(), cuePointIndex);
            }
        }
    }

    /**
     * Set the value of the cuePointJumpMode at the cue point index.
     *
     * @param cuePointJumpModeValue The value of the cue jump mode
     * @param cuePointIndex         The cue point index
     */
    public void setCueJumpMode(SoundSystemCueJumpMode cuePointJumpModeValue, int cuePointIndex) {
        if (it != null) {
            // Only STANDARD is sent as itself. Anything else, null included, is sent as BEATSCALE.
            if (cuePointJumpModeValue == SoundSystemCueJumpMode.SOUND_SYSTEM_CUE_JUMP_MODE_STANDARD) {
                it.setCueJumpMode(this, SoundSystemCueJumpMode.SOUND_SYSTEM_CUE_JUMP_MODE_STANDARD.getValue(), cuePointIndex);
            } else {
                it.setCueJumpMode(this, SoundSystemCueJumpMode.SOUND_SYSTEM_CUE_JUMP_MODE_BEATSCALE.getValue(), cuePointIndex);
            }
        }
    }

    /**
     * Returns the position of the cuePoint at the cue point index.
     *
     * @param cuePointIndex The cue point index
     * @return the position of the cuePoint at the cue point index.
     */
    public double getCuePointForCueIndex(int cuePointIndex) {
        // Both the deck and the cue index key the native query.
        return JNISoundSystemInterface.getCuePointForCueIndex(deckIdentifier, cuePointIndex);
    }

    /**
     * Returns the state of the cuePointPress at the cue point index
     *
     * @param cuePointIndex The cue point index
     * @return {@literal true} if cue is pressed
     */
    public boolean getIsCuePressForCueIndex(int cuePointIndex) {
        return JNISoundSystemInterface.getIsCuePressForCueIndex(deckIdentifier, cuePointIndex);
    }

    /**
     * Returns the value of the cuePointMode at the cue point index.
     *
     * @param cuePointIndex The cue point index
     * @return The cuePointMode
     */
    public SoundSystemCueMode getCueModeForCueIndex(int cuePointIndex) {
        // Any native code other than CUE is reported as HOTCUE.
        if (JNISoundSystemInterface.getCueModeForCueIndex(deckIdentifier, cuePointIndex) == SoundSystemCueMode.SOUND_SYSTEM_CUE_POINT_MODE_CUE.getValue()) {
            return SoundSystemCueMode.SOUND_SYSTEM_CUE_POINT_MODE_CUE;
        }

        return SoundSystemCueMode.SOUND_SYSTEM_CUE_POINT_MODE_HOTCUE;
    }

    /**
     * Returns the value of the cuePointJumpMode at the cue point index.
     *
     * @param cuePointIndex The cue point index
     * @return The cuePointJumpMode
     */
    public SoundSystemCueJumpMode getCueJumpModeForCueIndex(int cuePointIndex) {
        // Any native code other than STANDARD is reported as BEATSCALE.
        if (JNISoundSystemInterface.getCueJumpModeForCueIndex(deckIdentifier, cuePointIndex) == SoundSystemCueJumpMode.SOUND_SYSTEM_CUE_JUMP_MODE_STANDARD.getValue()) {
            return SoundSystemCueJumpMode.SOUND_SYSTEM_CUE_JUMP_MODE_STANDARD;
        }

        return SoundSystemCueJumpMode.SOUND_SYSTEM_CUE_JUMP_MODE_BEATSCALE;
    }


    public float getPitch() {
        return JNISoundSystemInterface.getPitch(deckIdentifier);
    }

    public void setPitch(float pitch) {
        // This calls the bridge directly with no null check. The change comes back through
        // onPitchChanged.
        this.it.setPitch(this, pitch);
    }

    public SoundSystemPitchMode getPitchMode() {
        // Any native code other than NORMAL is reported as SOLA, matching onPitchModeChanged.
        if (JNISoundSystemInterface.getPitchMode(deckIdentifier) == SoundSystemPitchMode.SOUND_SYSTEM_MODE_NORMAL.getValue()) {
            return SoundSystemPitchMode.SOUND_SYSTEM_MODE_NORMAL;
        } else {
            return SoundSystemPitchMode.SOUND_SYSTEM_MODE_SOLA;
        }
    }

    public void setPitchMode(SoundSystemPitchMode soundSystemPitchMode) {
        if (it != null) {
            // Only NORMAL is sent as itself. Anything else, null included, is sent as SOLA.
            if (soundSystemPitchMode == SoundSystemPitchMode.SOUND_SYSTEM_MODE_NORMAL) {
                it.setPitchMode(this, SoundSystemPitchMode.SOUND_SYSTEM_MODE_NORMAL.getValue());
            } else {
                it.setPitchMode(this, SoundSystemPitchMode.SOUND_SYSTEM_MODE_SOLA.getValue());
            }
        }
    }

    public boolean getIsBeatGridActive() {
        return JNISoundSystemInterface.getIsBeatGridActive(deckIdentifier);
    }

    public void setBeatGridActive(boolean beatGridActive) {
        this.it.setBeatGridActive(this, beatGridActive);
    }

    /**
     * Returns the native array as it comes back from the JNI call.
     */
    public int[] getBeatGridMatrice() {
        return JNISoundSystemInterface.getBeatGridMatrice(deckIdentifier);
    }

    public void setBeatGridMatrice(int[] beatGridMatrice) {
        // Sent through the bridge. The change comes back through onBeatGridMatriceDidChanged.
        this.it.setBeatGridMatrice(this, beatGridMatrice);
    }

    public int getCurrentBeatGridIndex() {
        return JNISoundSystemInterface.getCurrentBeatGridIndex(deckIdentifier);
    }

    public boolean getIsFlangerActive() {
        return JNISoundSystemInterface.getIsFlangerActive(deckIdentifier);
    }

    public void setFlangerActive(boolean flangerActive) {
        this.it.setFlangerActive(this, flangerActive);
    }

    public float getFlangerDelay() {
        return JNISoundSystemInterface.getFlangerDelay(deckIdentifier);
    }

    public void setFlangerDelay(float flangerDelay) {
        this.it.setFlangerDelay(this, flangerDelay);
    }

    public float getFlangerDepth() {
        return JNISoundSystemInterface.getFlangerDepth(deckIdentifier);
    }

    public void setFlangerDepth(float flangerDepth) {
        this.it.setFlangerDepth(this, flangerDepth);
    }

    public float getFlangerSpeed() {
        return JNISoundSystemInterface.getFlangerSpeed(deckIdentifier);
    }

    public void setFlangerSpeed(float flangerSpeed) {
        this.it.setFlangerSpeed(this, flangerSpeed);
    }

    public float getFlangerDryWet() {
        return JNISoundSystemInterface.getFlangerDryWet(deckIdentifier);
    }

    public void setFlangerDryWet(float flangerDryWet) {
        this.it.setFlangerDryWet(this, flangerDryWet);
    }

    public boolean getIsPhaserActive() {
        return JNISoundSystemInterface.getIsPhaserActive(deckIdentifier);
    }

    public void setPhaserActive(boolean phaserActive) {
        this.it.setPhaserActive(this, phaserActive);
    }

    public float getPhaserFrequency() {
        return JNISoundSystemInterface.getPhaserFrequency(deckIdentifier);
    }

    public void setPhaserFrequency(float phaserFrequency) {
        this.it.setPhaserFrequency(this, phaserFrequency);
    }

    public float getPhaserDryWet() {
        return JNISoundSystemInterface.getPhaserDryWet(deckIdentifier);
    }

    public void setPhaserDryWet(float phaserDryWet) {
        this.it.setPhaserDryWet(this, phaserDryWet);
    }

    public boolean getIsSchroderReverberationActive() {
        return JNISoundSystemInterface.getIsSchroderReverberationActive(deckIdentifier);
    }

    public void setSchroderReverberationActive(boolean schroderReverberationActive) {
        this.it.setSchroderReverberationActive(this, schroderReverberationActive);
    }

    public float getSchroderReverberationRVT() {
        return JNISoundSystemInterface.getSchroderReverberationRVT(deckIdentifier);
    }

    public void setSchroderReverberationRVT(float schroderReverberationRVT) {
        this.it.setSchroderReverberationRVT(this, schroderReverberationRVT);
    }

    public float getSchroderReverberationDryWet() {
        return JNISoundSystemInterface.getSchroderReverberationDryWet(deckIdentifier);
    }

    public void setSchroderReverberationDryWet(float schroderReverberationDryWet) {
        this.it.setSchroderReverberationDryWet(this, schroderReverberationDryWet);
    }

    public boolean getIsAbsorbActive() {
        return JNISoundSystemInterface.getIsAbsorbActive(deckIdentifier);
    }

    public void setAbsorbActive(boolean absorbActive) {
        this.it.setAbsorbActive(this, absorbActive);
    }

    public float getAbsorbLHFreq() {
        return JNISoundSystemInterface.getAbsorbLHFreq(deckIdentifier);
    }

    public void setAbsorbLHFreq(float absorbLHFreq) {
        this.it.setAbsorbLHFreq(this, absorbLHFreq);
    }

    public boolean getIsAbsorbAutoSequenceActive() {
        return JNISoundSystemInterface.getIsAbsorbAutoSequenceActive(deckIdentifier);
    }

    public void setAbsorbAutoSequenceActive(boolean absorbAutoSequenceActive) {
        this.it.setAbsorbAutoSequenceActive(this, absorbAutoSequenceActive);
    }

    public boolean getIsDvTKFilterActive() {
        return JNISoundSystemInterface.getIsDvTKFilterActive(deckIdentifier);
    }

    public void setDvTKFilterActive(boolean dvTKFilterActive) {
        this.it.setDvTKFilterActive(this, dvTKFilterActive);
    }

    public float getDvTKFilterLF() {
        return JNISoundSystemInterface.getDvTKFilterLF(deckIdentifier);
    }

    public float getDvTKFilterHF() {
        return JNISoundSystemInterface.getDvTKFilterHF(deckIdentifier);
    }

    /**
     * The "Real" getters read a separate native value from the plain LF and HF getters above.
     */
    public float getRealDvTKFilterLF() {
        return JNISoundSystemInterface.getRealDvTKFilterLF(deckIdentifier);
    }

    public float getRealDvTKFilterHF() {
        return JNISoundSystemInterface.getRealDvTKFilterHF(deckIdentifier);
    }

    public float getDvTKFilterQ() {
        return JNISoundSystemInterface.getDvTKFilterQ(deckIdentifier);
    }

    public void setDvTKFilterQ(float q) {
        this.it.setDvTKFilterQ(this, q);
    }

    public void setDvTKFilterXandY(float x, float y) {
        // X and Y are sent together in one call. The matching event, onDvTKFilterXandYChanged,
        // carries no values, so observers read them back with the getters.
        this.it.setDvTKFilterXandY(this, x, y);
    }

    public boolean getIsCvTKFilterActive() {
        return JNISoundSystemInterface.getIsCvTKFilterActive(deckIdentifier);
    }

    public void setCvTKFilterActive(boolean cvTKFilterActive) {
        this.it.setCvTKFilterActive(this, cvTKFilterActive);
    }

    public float getCvTKFilterLF() {
        return JNISoundSystemInterface.getCvTKFilterLF(deckIdentifier);
    }

    public float getCvTKFilterHF() {
        return JNISoundSystemInterface.getCvTKFilterHF(deckIdentifier);
    }

    public float getRealCvTKFilterLF() {
        return JNISoundSystemInterface.getRealCvTKFilterLF(deckIdentifier);
    }

    public float getRealCvTKFilterHF() {
        return JNISoundSystemInterface.getRealCvTKFilterHF(deckIdentifier);
    }

    public float getCvTKFilterQ() {
        return JNISoundSystemInterface.getCvTKFilterQ(deckIdentifier);
    }

    public void setCvTKFilterQ(float q) {
        this.it.setCvTKFilterQ(this, q);
    }

    public void setCvTKFilterXandY(float x, float y) {
        // As with DvTK, X and Y go together. onCvTKFilterXandYChanged carries no values.
        this.it.setCvTKFilterXandY(this, x, y);
    }

    public boolean getIsResonatorActive() {
        return JNISoundSystemInterface.getIsResonatorActive(deckIdentifier);
    }

    public void setResonatorActive(boolean resonatorActive) {
        this.it.setResonatorActive(this, resonatorActive);
    }

    public float getResonatorDelayMS() {
        return JNISoundSystemInterface.getResonatorDelayMS(deckIdentifier);
    }

    public void setResonatorDelayMS(float resonatorDelayMS) {
        this.it.setResonatorDelayMS(this, resonatorDelayMS);
    }

    public float getResonatorDryWet() {
        return JNISoundSystemInterface.getResonatorDryWet(deckIdentifier);
    }

    public void setResonatorDryWet(float resonatorDryWet) {
        this.it.setResonatorDryWet(this, resonatorDryWet);
    }

    public boolean getIsBlissActive() {
        return JNISoundSystemInterface.getIsBlissActive(deckIdentifier);
    }

    public void setBlissActive(boolean blissActive) {
        this.it.setBlissActive(this, blissActive);
    }

    public float getBlissGain() {
        return JNISoundSystemInterface.getBlissGain(deckIdentifier);
    }

    public void setBlissGain(float blissGain) {
        this.it.setBlissGain(this, blissGain);
    }

    public float getBlissFrequency() {
        return JNISoundSystemInterface.getBlissFrequency(deckIdentifier);
    }

    public void setBlissFrequency(float bliss) {
        this.it.setBlissFrequency(this, bliss);
    }

    public boolean getIsPrecueing() {
        return JNISoundSystemInterface.getIsPrecueing(deckIdentifier);
    }

    public boolean getIsGateActive() {
        return JNISoundSystemInterface.getIsGateActive(deckIdentifier);
    }

    public void setGateActive(boolean gateActive) {
        this.it.setGateActive(this, gateActive);
    }

    public float getGateIntervalMux() {
        return JNISoundSystemInterface.getGateIntervalMux(deckIdentifier);
    }

    public void setGateIntervalMux(float gateIntervalMux) {
        this.it.setGateIntervalMux(this, gateIntervalMux);
    }

    public float getGateFadeDuration() {
        return JNISoundSystemInterface.getGateFadeDuration(deckIdentifier);
    }

    public void setGateFadeDuration(float gateFadeDuration) {
        this.it.setGateFadeDuration(this, gateFadeDuration);
    }

    public float getEqLowGain() {
        return JNISoundSystemInterface.getEqLowGain(deckIdentifier);
    }

    public void setEqLowGain(float eqLowGain) {
        this.it.setEqLowGain(this, eqLowGain);
    }

    public float getEqMedGain() {
        return JNISoundSystemInterface.getEqMedGain(deckIdentifier);
    }

    public void setEqMedGain(float eqMedGain) {
        this.it.setEqMedGain(this, eqMedGain);
    }

    public float getEqHighGain() {
        return JNISoundSystemInterface.getEqHighGain(deckIdentifier);
    }

    public void setEqHighGain(float eqHighGain) {
        this.it.setEqHighGain(this, eqHighGain);
    }

    public boolean getIsEchoActive() {
        // The getter name differs from the native call it uses (getEchoActive).
        return JNISoundSystemInterface.getEchoActive(deckIdentifier);
    }

    public void setEchoActive(boolean echoActive) {
        this.it.setEchoActive(this, echoActive);
    }

    public float getEchoDryWet() {
        return JNISoundSystemInterface.getEchoDryWet(deckIdentifier);
    }

    public void setEchoDryWet(float echoDryWet) {
        this.it.setEchoDryWet(this, echoDryWet);
    }

    public boolean getIsEchoOutActive() {
        // This reads getEchoOutActive, a value separate from the echo on/off state.
        return JNISoundSystemInterface.getEchoOutActive(deckIdentifier);
    }

    public void setEchoOutActive(boolean echoOutActive) {
        this.it.setEchoOutActive(this, echoOutActive);
    }

    public float getEchoGain() {
        return JNISoundSystemInterface.getEchoGain(deckIdentifier);
    }

    public void setEchoGain(float echoGain) {
        this.it.setEchoGain(this, echoGain);
    }

    public SoundSystemSeekMode getSeekMode() {
        // Any native code other than STANDARD is reported as BEATSCALED.
        if (JNISoundSystemInterface.getSeekMode(deckIdentifier) == SoundSystemSeekMode.SOUND_SYSTEM_SEEK_MODE_STANDARD.getValue()) {
            return SoundSystemSeekMode.SOUND_SYSTEM_SEEK_MODE_STANDARD;
        } else {
            return SoundSystemSeekMode.SOUND_SYSTEM_SEEK_MODE_BEATSCALED;
        }
    }

    public void setSeekMode(SoundSystemSeekMode soundSystemSeekMode) {
        if (it != null) {
            // Only STANDARD is sent as itself. Anything else, null included, is sent as
            // BEATSCALED.
            if (soundSystemSeekMode == SoundSystemSeekMode.SOUND_SYSTEM_SEEK_MODE_STANDARD) {
                it.setSeekMode(this, SoundSystemSeekMode.SOUND_SYSTEM_SEEK_MODE_STANDARD.getValue());
            } else {
                it.setSeekMode(this, SoundSystemSeekMode.SOUND_SYSTEM_SEEK_MODE_BEATSCALED.getValue());
            }
        }
    }

    public boolean getIsContinuousSynchronisationActive() {
        return JNISoundSystemInterface.getIsContinuousSynchronisationActive(deckIdentifier);
    }

    public void setContinuousSynchronisationActive(boolean active) {
        this.it.setContinuousSynchronisationActive(this, active);
    }

    public void setScratchStart(float mostRecentBackAngle) {
        // The buffer is fetched again at the start of every scratch, and setScratchAngle then
        // writes into it. If the fetch returns null, the scratch is not started and later angle
        // writes are skipped.
        this.scratchSharedMemory = JNISoundSystemInterface.getScratchSharedMemory(this.deckIdentifier);

        if (this.scratchSharedMemory != null) {
            // mostRecentBackAngle sets the starting angle. Following angles go through shared
            // memory, not through this call.
            JNISoundSystemInterface.setScratchStart(this.deckIdentifier, mostRecentBackAngle);
        }
    }

    public void setScratchEnd() {
        // This is sent whether or not a start was accepted.
        JNISoundSystemInterface.setScratchEnd(this.deckIdentifier);
    }

    public void setScratchAngle(float currentAngle) {
        // The angle is written into shared memory rather than passed through a JNI call per value.
        // With no buffer, the write is skipped.
        if (this.scratchSharedMemory != null) {
            JNISoundSystemInterface.setScratchAngleIntoMemory(this.scratchSharedMemory, currentAngle);
        }
    }

    public boolean getIsScratchActive() {
        return JNISoundSystemInterface.getIsScratchActive(this.deckIdentifier);
    }

    public SoundSystemScratchMode getScratchMode() {
        // Any native code other than STANDARD is reported as SLEEP.
        if (JNISoundSystemInterface.getScratchMode(deckIdentifier) == SoundSystemScratchMode.SOUND_SYSTEM_SCRATCH_MODE_STANDARD.getValue()) {
            return SoundSystemScratchMode.SOUND_SYSTEM_SCRATCH_MODE_STANDARD;
        } else {
            return SoundSystemScratchMode.SOUND_SYSTEM_SCRATCH_MODE_SLEEP;
        }
    }

    public void setScratchMode(SoundSystemScratchMode soundSystemScratchMode) {
        if (it != null) {
            // Only STANDARD is sent as itself. Anything else, null included, is sent as SLEEP.
            if (soundSystemScratchMode == SoundSystemScratchMode.SOUND_SYSTEM_SCRATCH_MODE_STANDARD) {
                it.setScratchMode(this, SoundSystemScratchMode.SOUND_SYSTEM_SCRATCH_MODE_STANDARD.getValue());
            } else {
                it.setScratchMode(this, SoundSystemScratchMode.SOUND_SYSTEM_SCRATCH_MODE_SLEEP.getValue());
            }
        }
    }

    public float getVinylAngle() {
        return JNISoundSystemInterface.getVinylAngle(this.deckIdentifier);
    }

    /**
     * Inertia, smoothness and quick start changes come back to scratchObservers through their own
     * events.
     */
    public void setInertiaActive(boolean inertiaTouchActivated) {
        if (it != null) {
            it.setInertiaActive(this, inertiaTouchActivated);
        }
    }

    public void setScratchSmoothnessFactor(float scratchSmoothnessFactor) {
        if (it != null) {
            it.setScratchSmoothnessFactor(this, scratchSmoothnessFactor);
        }
    }

    public float getScratchSmoothnessFactor() {
        return JNISoundSystemInterface.getScratchSmoothnessFactor(deckIdentifier);
    }

    public void setInertiaFactor(float inertiaFactor) {
        if (it != null) {
            it.setInertiaFactor(this, inertiaFactor);
        }
    }

    public float getInertiaFactor() {
        return JNISoundSystemInterface.getInertiaFactor(deckIdentifier);
    }

    public void setQuickStartFactor(float quickStartFactor) {
        if (it != null) {
            it.setQuickStartFactor(this, quickStartFactor);
        }
    }

    public float getQuickStartFactor() {
        return JNISoundSystemInterface.getQuickStartFactor(deckIdentifier);
    }

    public boolean getIsPlaying() {
        return JNISoundSystemInterface.getIsPlaying(deckIdentifier);
    }

    public double getReadPosition() {
        // The buffer is fetched again on each call, so a buffer the native side replaced is picked
        // up. If the fetch returns null, the position reads as 0, which cannot be told apart from
        // a real position of 0.
        this.readPositionSharedMemory = JNISoundSystemInterface.getReadPositionSharedMemory(this.deckIdentifier);
        return this.readPositionSharedMemory == null ? 0 : JNISoundSystemInterface.getReadPositionIntoMemory(this.readPositionSharedMemory);
    }

    /**
     * Returns the beats of the track.
     *
     * @return The beat list of the track. You can use {@link #getTotalNumberFrames()} together with it.
     */
    public float[] getBeatList() {
        // Read from native code on each call. onComputationCompleted delivers the same kind of
        // array when analysis ends.
        return JNISoundSystemInterface.getBeatList(deckIdentifier);
    }

    /**
     * Forward a pinch on the BPM edit spectrum.
     *
     * @param typeInfo   Type of the pinch information
     * @param value      Value of the information
     * @param markerType The marker on the spectrum
     */
    public void onPinch(byte typeInfo, float value, int markerType) {
        // This ignores deckIdentifier and forwards to the spectrum interface. It is not tied to
        // this deck in the shown code.
        JNISpectrumInterface.onBpmEditSpectrumPinch(typeInfo, value, markerType);
    }

    /**
     * Forward a pan on the BPM edit spectrum.
     *
     * @param typePan    Type of the pan
     * @param value      Value of the pan
     * @param markerType The marker on the spectrum
     */
    public void onPan(byte typePan, float value, int markerType) {
        // As with onPinch, the deck is not passed along.
        JNISpectrumInterface.onBpmEditSpectrumPan(typePan, value, markerType);
    }

    /**
     * Add an observer.
     *
     * @param scratchObserver {@link SSScratchObserver} to add
     */
    public void addScratchObserver(SSScratchObserver scratchObserver) {
        // Duplicates are allowed and each one is notified. Null is stored as-is and will fail when
        // dispatched.
        scratchObservers.add(scratchObserver);
    }

    /**
     * Remove an observer.
     *
     * @param scratchObserver {@link SSScratchObserver} to remove
     */
    public void removeScratchObserver(SSScratchObserver scratchObserver) {
        // Removes only the first matching entry, so an observer added twice stays registered once.
        // An observer that is not registered is ignored.
        scratchObservers.remove(scratchObserver);
    }

    /**
     * Add an observer.
     *
     * @param seekObserver {@link SSSeekObserver} to add
     */
    public void addSeekObserver(SSSeekObserver seekObserver) {
        seekObservers.add(seekObserver);
    }

    /**
     * Remove an observer.
     *
     * @param seekObserver {@link SSSeekObserver} to remove
     */
    public void removeSeekObserver(SSSeekObserver seekObserver) {
        seekObservers.remove(seekObserver);
    }

    /**
     * Add an observer.
     *
     * @param manualCorrectionObserver {@link SSManualCorrectionObserver} to add
     */
    public void addManualCorrectionObserver(SSManualCorrectionObserver manualCorrectionObserver) {
        manualCorrectionObservers.add(manualCorrectionObserver);
    }

    /**
     * Remove an observer.
     *
     * @param manualCorrectionObserver {@link SSManualCorrectionObserver} to remove
     */
    public void removeManualCorrectionObserver(SSManualCorrectionObserver manualCorrectionObserver) {
        manualCorrectionObservers.remove(manualCorrectionObserver);
    }

    /**
     * Add an observer.
     *
     * @param loadAudioItemObserver {@link SSLoadAudioItemObserver} to add
     */
    public void addLoadAudioItemObserver(SSLoadAudioItemObserver loadAudioItemObserver) {
        loadAudioItemObservers.add(loadAudioItemObserver);
    }

    /**
     * Remove an observer.
     *
     * @param loadAudioItemObserver {@link SSLoadAudioItemObserver} to remove
     */
    public void removeLoadAudioItemObserver(SSLoadAudioItemObserver loadAudioItemObserver) {
        loadAudioItemObservers.remove(loadAudioItemObserver);
    }

    /**
     * Add an observer.
     *
     * @param analyseObserver {@link SSAnalyseObserver} to add
     */
    public void addAnalyseObserver(SSAnalyseObserver analyseObserver) {
        this.analyseObservers.add(analyseObserver);
    }

    /**
     * Remove an observer.
     *
     * @param analyseObserver {@link SSAnalyseObserver} to remove
     */
    public void removeAnalyseObserver(SSAnalyseObserver analyseObserver) {
        this.analyseObservers.remove(analyseObserver);
    }

    /**
     * Add an observer.
     *
     * @param playingStatusObserver {@link SSPlayingStatusObserver} to add
     */
    public void addPlayingStatusObserver(SSPlayingStatusObserver playingStatusObserver) {
        this.playingStatusObservers.add(playingStatusObserver);
    }

    /**
     * Remove an observer.
     *
     * @param playingStatusObserver {@link SSPlayingStatusObserver} to remove
     */
    public void removePlayingStatusObserver(SSPlayingStatusObserver playingStatusObserver) {
        this.playingStatusObservers.remove(playingStatusObserver);
    }

    /**
     * Add an observer.
     *
     * @param gainObserver {@link SSGainObserver} to add
     */
    public void addGainObserver(SSGainObserver gainObserver) {
        this.gainObservers.add(gainObserver);
    }

    /**
     * Remove an observer.
     *
     * @param gainObserver {@link SSGainObserver} to remove
     */
    public void removeGainObserver(SSGainObserver gainObserver) {
        this.gainObservers.remove(gainObserver);
    }

    /**
     * Add an observer.
     *
     * @param faderObserver {@link SSFaderObserver} to add
     */
    public void addFaderObserver(SSFaderObserver faderObserver) {
        this.faderObservers.add(faderObserver);
    }

    /**
     * Remove an observer.
     *
     * @param faderObserver {@link SSFaderObserver} to remove
     */
    public void removeFaderObserver(SSFaderObserver faderObserver) {
        this.faderObservers.remove(faderObserver);
    }

    /**
     * Add an observer.
     *
     * @param crossFaderObserver {@link SSCrossFaderObserver} to add
     */
    public void addCrossFaderObserver(SSCrossFaderObserver crossFaderObserver) {
        this.crossfaderObservers.add(crossFaderObserver);
    }

    /**
     * Remove an observer.
     *
     * @param crossFaderObserver {@link SSCrossFaderObserver} to remove
     */
    public void removeCrossFaderObserver(SSCrossFaderObserver crossFaderObserver) {
        this.crossfaderObservers.remove(crossFaderObserver);
    }

    /**
     * Add an observer.
     *
     * @param deckPrecueingObserver {@link SSDeckPrecueingObserver} to add
     */
    public void addDeckPrecueingObserver(SSDeckPrecueingObserver deckPrecueingObserver) {
        this.deckPrecueingObservers.add(deckPrecueingObserver);
    }

    /**
     * Remove an observer.
     *
     * @param deckPrecueingObserver {@link SSDeckPrecueingObserver} to remove
     */
    public void removeDeckPrecueingObserver(SSDeckPrecueingObserver deckPrecueingObserver) {
        this.deckPrecueingObservers.remove(deckPrecueingObserver);
    }

    /**
     * Add an observer.
     *
     * @param syncMatriceObserver {@link SSContinuousSynchronisationObserver} to add
     */
    public void addContinuousSynchronisationObserver(SSContinuousSynchronisationObserver syncMatriceObserver) {
        // This list also receives onContinuousSynchronisationMatriceChanged.
        this.syncMatriceObserver.add(syncMatriceObserver);
    }

    /**
     * Remove an observer.
     *
     * @param syncMatriceObserver {@link SSContinuousSynchronisationObserver} to remove
     */
    public void removeContinuousSynchronisationObserver(SSContinuousSynchronisationObserver syncMatriceObserver) {
        this.syncMatriceObserver.remove(syncMatriceObserver);
    }

    /**
     * Add an observer.
     *
     * @param pitchObserver {@link SSPitchObserver} to add
     */
    public void addPitchObserver(SSPitchObserver pitchObserver) {
        this.pitchObservers.add(pitchObserver);
    }

    /**
     * Remove an observer.
     *
     * @param pitchObserver {@link SSPitchObserver} to remove
     */
    public void removePitchObserver(SSPitchObserver pitchObserver) {
        this.pitchObservers.remove(pitchObserver);
    }

    /**
     * Add an observer.
     *
     * @param rollObserver {@link SSRollObserver} to add
     */
    public void addRollObserver(SSRollObserver rollObserver) {
        this.rollObservers.add(rollObserver);
    }

    /**
     * Remove an observer.
     *
     * @param rollObserver {@link SSRollObserver} to remove
     */
    public void removeRollObserver(SSRollObserver rollObserver) {
        this.rollObservers.remove(rollObserver);
    }

    /**
     * Add an observer.
     *
     * @param loopObserver {@link SSLoopObserver} to add
     */
    public void addLoopObserver(SSLoopObserver loopObserver) {
        this.loopObservers.add(loopObserver);
    }

    /**
     * Remove an observer.
     *
     * @param loopObserver {@link SSLoopObserver} to remove
     */
    public void removeLoopObserver(SSLoopObserver loopObserver) {
        this.loopObservers.remove(loopObserver);
    }

    /**
     * Add an observer.
     *
     * @param overloopObserver {@link SSOverloopObserver} to add
     */
    public void addOverloopObserver(SSOverloopObserver overloopObserver) {
        this.overloopObservers.add(overloopObserver);
    }

    /**
     * Remove an observer.
     *
     * @param overloopObserver {@link SSOverloopObserver} to remove
     */
    public void removeOverloopObserver(SSOverloopObserver overloopObserver) {
        this.overloopObservers.remove(overloopObserver);
    }

    /**
     * Add an observer.
     *
     * @param reverseObserver {@link SSReverseObserver} to add
     */
    public void addReverseObserver(SSReverseObserver reverseObserver) {
        this.reverseObservers.add(reverseObserver);
    }

    /**
     * Remove an observer.
     *
     * @param reverseObserver {@link SSReverseObserver} to remove
     */
    public void removeReverseObserver(SSReverseObserver reverseObserver) {
        this.reverseObservers.remove(reverseObserver);
    }

    /**
     * Add an observer.
     *
     * @param doubleflipObserver {@link SSDoubleflipObserver} to add
     */
    public void addDoubleflipObserver(SSDoubleflipObserver doubleflipObserver) {
        this.doubleflipObservers.add(doubleflipObserver);
    }

    /**
     * Remove an observer.
     *
     * @param doubleflipObserver {@link SSDoubleflipObserver} to remove
     */
    public void removeDoubleflipObserver(SSDoubleflipObserver doubleflipObserver) {
        this.doubleflipObservers.remove(doubleflipObserver);
    }

    /**
     * Add an observer.
     *
     * @param cueObserver {@link SSCueObserver} to add
     */
    public void addCueObserver(SSCueObserver cueObserver) {
        this.cueObservers.add(cueObserver);
    }

    /**
     * Remove an observer.
     *
     * @param cueObserver {@link SSCueObserver} to remove
     */
    public void removeCueObserver(SSCueObserver cueObserver) {
        this.cueObservers.remove(cueObserver);
    }

    /**
     * Add an observer.
     *
     * @param beatGridObserver {@link SSBeatGridObserver} to add
     */
    public void addBeatGridObserver(SSBeatGridObserver beatGridObserver) {
        this.beatGridObservers.add(beatGridObserver);
    }

    /**
     * Remove an observer.
     *
     * @param beatGridObserver {@link SSBeatGridObserver} to remove
     */
    public void removeBeatGridObserver(SSBeatGridObserver beatGridObserver) {
        this.beatGridObservers.remove(beatGridObserver);
    }

    /**
     * Add an observer.
     *
     * @param flangerObserver {@link SSFlangerObserver} to add
     */
    public void addFlangerObserver(SSFlangerObserver flangerObserver) {
        this.flangerObservers.add(flangerObserver);
    }

    /**
     * Remove an observer.
     *
     * @param flangerObserver {@link SSFlangerObserver} to remove
     */
    public void removeFlangerObserver(SSFlangerObserver flangerObserver) {
        this.flangerObservers.remove(flangerObserver);
    }

    /**
     * Add an observer.
     *
     * @param phaserObserver {@link SSPhaserObserver} to add
     */
    public void addPhaserObserver(SSPhaserObserver phaserObserver) {
        this.phaserObservers.add(phaserObserver);
    }

    /**
     * Remove an observer.
     *
     * @param phaserObserver {@link SSPhaserObserver} to remove
     */
    public void removePhaserObserver(SSPhaserObserver phaserObserver) {
        this.phaserObservers.remove(phaserObserver);
    }

    /**
     * Add an observer.
     *
     * @param schroderReverberationObserver {@link SSSchroderReverberationObserver} to add
     */
    public void addSchroderObserver(SSSchroderReverberationObserver schroderReverberationObserver) {
        this.schroderReverberationObservers.add(schroderReverberationObserver);
    }

    /**
     * Remove an observer.
     *
     * @param schroderReverberationObserver {@link SSSchroderReverberationObserver} to remove
     */
    public void removeSchroderObserver(SSSchroderReverberationObserver schroderReverberationObserver) {
        this.schroderReverberationObservers.remove(schroderReverberationObserver);
    }

    /**
     * Add an observer.
     *
     * @param absorbObserver {@link SSAbsorbObserver} to add
     */
    public void addAbsorbObserver(SSAbsorbObserver absorbObserver) {
        this.absorbObservers.add(absorbObserver);
    }

    /**
     * Remove an observer.
     *
     * @param absorbObserver {@link SSAbsorbObserver} to remove
     */
    public void removeAbsorbObserver(SSAbsorbObserver absorbObserver) {
        this.absorbObservers.remove(absorbObserver);
    }

    /**
     * Add an observer.
     *
     * @param dvTKFilterObserver {@link SSDvTKFilterObserver} to add
     */
    public void addDvTKFilterObserver(SSDvTKFilterObserver dvTKFilterObserver) {
        this.dvTKFilterObservers.add(dvTKFilterObserver);
    }

    /**
     * Remove an observer.
     *
     * @param dvTKFilterObserver {@link SSDvTKFilterObserver} to remove
     */
    public void removeDvTKFilterObserver(SSDvTKFilterObserver dvTKFilterObserver) {
        this.dvTKFilterObservers.remove(dvTKFilterObserver);
    }

    /**
     * Add an observer.
     *
     * @param cvTKFilterObserver {@link SSCvTKFilterObserver} to add
     */
    public void addCvTKFilterObserver(SSCvTKFilterObserver cvTKFilterObserver) {
        this.cvTKFilterObservers.add(cvTKFilterObserver);
    }

    /**
     * Remove an observer.
     *
     * @param cvTKFilterObserver {@link SSCvTKFilterObserver} to remove
     */
    public void removeCvTKFilterObserver(SSCvTKFilterObserver cvTKFilterObserver) {
        this.cvTKFilterObservers.remove(cvTKFilterObserver);
    }

    /**
     * Add an observer.
     *
     * @param resonatorObserver {@link SSResonatorObserver} to add
     */
    public void addResonatorObserver(SSResonatorObserver resonatorObserver) {
        this.resonatorObservers.add(resonatorObserver);
    }

    /**
     * Remove an observer.
     *
     * @param resonatorObserver {@link SSResonatorObserver} to remove
     */
    public void removeResonatorObserver(SSResonatorObserver resonatorObserver) {
        this.resonatorObservers.remove(resonatorObserver);
    }

    /**
     * Add an observer.
     *
     * @param blissObserver {@link SSBlissObserver} to add
     */
    public void addBlissObserver(SSBlissObserver blissObserver) {
        this.blissObservers.add(blissObserver);
    }

    /**
     * Remove an observer.
     *
     * @param blissObserver {@link SSBlissObserver} to remove
     */
    public void removeBlissObserver(SSBlissObserver blissObserver) {
        this.blissObservers.remove(blissObserver);
    }

    /**
     * Add an observer.
     *
     * @param gateObserver {@link SSGateObserver} to add
     */
    public void addGateObserver(SSGateObserver gateObserver) {
        this.gateObservers.add(gateObserver);
    }

    /**
     * Remove an observer.
     *
     * @param gateObserver {@link SSGateObserver} to remove
     */
    public void removeGateObserver(SSGateObserver gateObserver) {
        this.gateObservers.remove(gateObserver);
    }

    /**
     * Add an observer.
     *
     * @param equalizerObserver {@link SSEqualizerObserver} to add
     */
    public void addEqualizerObserver(SSEqualizerObserver equalizerObserver) {
        this.equalizerObservers.add(equalizerObserver);
    }

    /**
     * Remove an observer.
     *
     * @param equalizerObserver {@link SSEqualizerObserver} to remove
     */
    public void removeEqualizerObserver(SSEqualizerObserver equalizerObserver) {
        this.equalizerObservers.remove(equalizerObserver);
    }

    /**
     * Add an observer.
     *
     * @param echoObserver {@link SSEchoObserver} to add
     */
    public void addEchoObserver(SSEchoObserver echoObserver) {
        this.echoObservers.add(echoObserver);
    }

    /**
     * Remove an observer.
     *
     * @param echoObserver {@link SSEchoObserver} to remove
     */
    public void removeEchoObserver(SSEchoObserver echoObserver) {
        this.echoObservers.remove(echoObserver);
    }

    /**
     * Notify each observer that the deckPrecueingActive has been changed
     *
     * @param active - New boolean value for the deck precueing activation
     */
    public void onDeckPrecueingActiveChanged(boolean active) {
        // The count is read once, so an observer added during dispatch is not called in this pass.
        // The same pattern applies to every notify method below.
        int count = this.deckPrecueingObservers.size();
        for (int i = 0; i < count; i++) {
            deckPrecueingObservers.get(i).onDeckPrecueingActiveChanged(active, this);
        }
    }

    /**
     * Notify each observer that the gain has been changed
     *
     * @param gain - New float value for the gain
     */
    public void onGainChanged(float gain) {
        int count = this.gainObservers.size();
        for (int i = 0; i < count; i++) {
            gainObservers.get(i).onGainChanged(gain, this);
        }
    }

    /**
     * Notify each observer that the fader has been changed
     *
     * @param fader - New float value for the fader
     */
    public void onFaderChanged(float fader) {
        int count = this.faderObservers.size();
        for (int i = 0; i < count; i++) {
            faderObservers.get(i).onFaderChanged(fader, this);
        }
    }

    /**
     * Notify each observer that the scratchMode changed
     *
     * @param mode - New int value for the scratchMode
     */
    public void onScratchModeChanged(int mode) {
        // The scratch mode arrives as the raw int here, while getScratchMode maps it to the enum.
        int count = this.scratchObservers.size();
        for (int i = 0; i < count; i++) {
            scratchObservers.get(i).onScratchModeChanged(mode, this);
        }
    }

    /**
     * Notify each observer that the scratchActive changed
     *
     * @param active - New boolean value for the scratchActive
     */
    public void onScratchActiveChanged(boolean active) {
        int count = this.scratchObservers.size();
        for (int i = 0; i < count; i++) {
            scratchObservers.get(i).onScratchActiveChanged(active, this);
        }
    }

    /**
     * Notify each observer that the scratchSmoothnessFactor changed
     *
     * @param factor - New float value for the scratchSmoothnessFactor
     */
    public void onScratchSmoothnessFactorChanged(float factor) {
        int count = this.scratchObservers.size();
        for (int i = 0; i < count; i++) {
            scratchObservers.get(i).onScratchSmoothnessFactorChanged(factor, this);
        }
    }

    /**
     * Notify each observer that the inertiaFactor changed
     *
     * @param factor - New float value for the inertiaFactor
     */
    public void onInertiaFactorChanged(float factor) {
        int count = this.scratchObservers.size();
        for (int i = 0; i < count; i++) {
            scratchObservers.get(i).onInertiaFactorChanged(factor, this);
        }
    }

    /**
     * Notify each observer that the quickStartFactor changed
     *
     * @param factor - New float value for the quickStartFactor
     */
    public void onQuickStartFactorChanged(float factor) {
        int count = this.scratchObservers.size();
        for (int i = 0; i < count; i++) {
            scratchObservers.get(i).onQuickStartFactorChanged(factor, this);
        }
    }


    /**
     * Notify each observer that the seek mode changed
     *
     * @param mode - the new seek mode
     */
    public void onSeekModeChanged(int mode) {
        // The seek mode is passed to observers as the raw native int.
        int count = this.seekObservers.size();
        for (int i = 0; i < count; i++) {
            seekObservers.get(i).onSeekModeChanged(mode, this);
        }
    }

    /**
     * Notify each observer that the audioTrack has been loaded
     *
     * @param loaded - {@link Boolean#true} if the audioTrack is loaded, {@link Boolean#false} otherwise
     */
    public void onTrackLoaded(boolean loaded) {
        // Observers are notified before the state is recorded.
        int count = this.loadAudioItemObservers.size();
        for (int i = 0; i < count; i++) {
            loadAudioItemObservers.get(i).onTrackLoaded(this, loaded);
        }

        // Recorded whatever the value of loaded, so a later unload after this is never reported as
        // a load failure.
        this.previousLoadStateFired = PreviousStateFired.LOADED;
    }

    /**
     * Notify each observer that the audioTrack is loading
     *
     * @param inLoading - {@link Boolean#true} if an audioTrack is currently load, {@link Boolean#false} otherwise
     */
    public void onTrackLoading(boolean inLoading) {
        int count = this.loadAudioItemObservers.size();
        for (int i = 0; i < count; i++) {
            loadAudioItemObservers.get(i).onTrackLoading(this, inLoading);
        }

        // A following onTrackUnloaded takes LOADING to mean the load failed.
        this.previousLoadStateFired = PreviousStateFired.LOADING;
    }

    /**
     * Notify each observer that the audioTrack has been unloaded
     *
     * @param unloaded - {@link Boolean#true} if the audioTrack is unloaded, {@link Boolean#false} otherwise
     */
    public void onTrackUnloaded(boolean unloaded) {
        int count = this.loadAudioItemObservers.size();
        for (int i = 0; i < count; i++) {
            // onTrackUnloaded is always sent first, and onTrackLoadFailed after it.
            loadAudioItemObservers.get(i).onTrackUnloaded(this, unloaded);
        }

        //Unloading after Loading = Load Failed
        if (this.previousLoadStateFired == PreviousStateFired.LOADING) {
            // This reuses the count taken before the first loop. Observers added during the
            // onTrackUnloaded callbacks are not told of the failure.
            for (int i = 0; i < count; i++) {
                loadAudioItemObservers.get(i).onTrackLoadFailed(this);
            }
        }

        // Reset to UNLOADED, so a second unload is not reported as a second failure.
        this.previousLoadStateFired = PreviousStateFired.UNLOADED;
    }

    /**
     * Notify each observer that the audioTrack is being unloaded
     *
     * @param inUnloading - {@link Boolean#true} if an audioTrack is being unloaded, {@link Boolean#false} otherwise
     */
    public void onTrackUnloading(boolean inUnloading) {
        int count = this.loadAudioItemObservers.size();
        for (int i = 0; i < count; i++) {
            loadAudioItemObservers.get(i).onTrackUnloading(this, inUnloading);
        }

        // Recorded so that an unload following this is treated as normal, not as a failed load.
        this.previousLoadStateFired = PreviousStateFired.UNLOADING;
    }

    /**
     * Notify each observer that a manual analyze correction tap failed
     *
     * @param error - A {@link SoundSystemManualCorrectionError} that describes the type of error
     */
    public void onManualAnalyzeCorrectorTapFailed(SoundSystemManualCorrectionError error) {
        int count = this.manualCorrectionObservers.size();
        for (int i = 0; i < count; i++) {
            manualCorrectionObservers.get(i).onManualAnalyzeCorrectorTapFailed(error, this);
        }
    }

    /**
     * Notify each observer that the analyse has completed
     *
     * @param bpmValue   - Current BPMValue
     * @param beatMatrix - float array of beats
     */
    public void onComputationCompleted(float bpmValue, float[] beatMatrix) {
        // The beat array is handed unchanged to every observer, so all of them share the same
        // array.
        int count = this.analyseObservers.size();
        for (int i = 0; i < count; i++) {
            analyseObservers.get(i).onComputationComplete(bpmValue, beatMatrix, this);
        }
    }

    /**
     * Notify each observer that the analyse has started
     */
    public void onComputationStarted() {
        int count = this.analyseObservers.size();
        for (int i = 0; i < count; i++) {
            analyseObservers.get(i).onComputationStarted(this);
        }
    }

    /**
     * Notify each observer that all Data Computation is completed.
     */
    public void onAllDataExtracted() {
        int count = this.analyseObservers.size();
        for (int i = 0; i < count; i++) {
            analyseObservers.get(i).onAllDataExtracted(this);
        }
    }

    /**
     * Notify each observer that the playing mode of the deckManager has been changed
     *
     * @param playing - {@link Boolean#true} If the deckManager is in playing mode, {@link Boolean#false} otherwise
     */
    public void onPlayingStatusChange(boolean playing) {
        // Playing status, end of music, brake and mute events all go to the one
        // playingStatusObservers list.
        int count = this.playingStatusObservers.size();
        for (int i = 0; i < count; i++) {
            playingStatusObservers.get(i).onPlayingStatusDidChange(playing, this);
        }
    }

    /**
     * Notify each observer that the deckManager triggered an end of music event
     */
    public void onEndOfMusic() {
        int count = this.playingStatusObservers.size();
        for (int i = 0; i < count; i++) {
            playingStatusObservers.get(i).onEndOfMusic(this);
        }
    }

    /**
     * Notify each observer that the brakeIn mode of the deckManager has been changed
     *
     * @param activeBrakeIn - the new brakeIn mode
     */
    public void onBrakeInActiveChanged(boolean activeBrakeIn) {
        int count = this.playingStatusObservers.size();
        for (int i = 0; i < count; i++) {
            playingStatusObservers.get(i).onBrakeInActiveChanged(activeBrakeIn, this);
        }
    }

    /**
     * Notify each observer that the brakeOut mode of the deckManager has been changed
     *
     * @param activeBrakeOut - the new brakeOut mode
     */
    public void onBrakeOutActiveChanged(boolean activeBrakeOut) {
        int count = this.playingStatusObservers.size();
        for (int i = 0; i < count; i++) {
            playingStatusObservers.get(i).onBrakeOutActiveChanged(activeBrakeOut, this);
        }
    }

    /**
     * Notify each observer that the brakeIn duration of the deckManager has been changed
     *
     * @param newBrakeInDuration - the new brakeIn duration
     */
    public void onBrakeInDurationChanged(float newBrakeInDuration) {
        int count = this.playingStatusObservers.size();
        for (int i = 0; i < count; i++) {
            playingStatusObservers.get(i).onBrakeInDurationChanged(newBrakeInDuration, this);
        }
    }

    /**
     * Notify each observer that the brakeOut duration of the deckManager has been changed
     *
     * @param newBrakeOutDuration - the new brakeOut duration
     */
    public void onBrakeOutDurationChanged(float newBrakeOutDuration) {
        int count = this.playingStatusObservers.size();
        for (int i = 0; i < count; i++) {
            playingStatusObservers.get(i).onBrakeOutDurationChanged(newBrakeOutDuration, this);
        }
    }

    /**
     * Notify each observer that the mute mode of the deckManager has been changed
     *
     * @param mute - {@link Boolean#true} if the deckManager is muted, {@link Boolean#false} otherwise
     */
    public void onMuteSourceActiveChanged(boolean mute) {
        int count = this.playingStatusObservers.size();
        for (int i = 0; i < count; i++) {
            playingStatusObservers.get(i).onMuteSourceActiveChanged(mute, this);
        }
    }

    /**
     * Notify each observer that the roll mode of the deckManager has been changed
     *
     * @param active - {@link Boolean#true} if the deckManager has just triggered a roll, {@link Boolean#false} otherwise
     */
    public void onRollActiveChanged(boolean active) {
        int count = this.rollObservers.size();
        for (int i = 0; i < count; i++) {
            rollObservers.get(i).onRollActiveChanged(active, this);
        }
    }

    /**
     * Notify each observer that the rollIn value has been changed
     *
     * @param rollIn - New value of the rollIn
     */
    public void onRollInChanged(double rollIn) {
        int count = this.rollObservers.size();
        for (int i = 0; i < count; i++) {
            rollObservers.get(i).onRollInChanged(rollIn, this);
        }
    }

    /**
     * Notify each observer that the rollOut value has been changed
     *
     * @param rollOut - New value of the rollOut
     */
    public void onRollOutChanged(double rollOut) {
        int count = this.rollObservers.size();
        for (int i = 0; i < count; i++) {
            rollObservers.get(i).onRollOutChanged(rollOut, this);
        }
    }

    /**
     * Notify each observer that the loop mode of the deckManager has been changed
     *
     * @param active - {@link Boolean#true} if the loop mode is active, {@link Boolean#false} otherwise
     */
    public void onLoopActiveChanged(boolean active) {
        int count = this.loopObservers.size();
        for (int i = 0; i < count; i++) {
            loopObservers.get(i).onLoopActiveChanged(active, this);
        }
    }

    /**
     * Notify each observer that the loopIn value has been changed
     *
     * @param loopIn - New value of the loopIn
     */
    public void onLoopInChanged(double loopIn) {
        int count = this.loopObservers.size();
        for (int i = 0; i < count; i++) {
            loopObservers.get(i).onLoopInChanged(loopIn, this);
        }
    }

    /**
     * Notify each observer that the loopOut value has been changed
     *
     * @param loopOut - New value of the loopOut
     */
    public void onLoopOutChanged(double loopOut) {
        int count = this.loopObservers.size();
        for (int i = 0; i < count; i++) {
            loopObservers.get(i).onLoopOutChanged(loopOut, this);
        }
    }

    /**
     * Notify each observer that the loop jump mode has been changed
     *
     * @param loopJumpMode - New int value of the loop jump mode
     */
    public void onLoopJumpModeChanged(int loopJumpMode) {
        int count = this.loopObservers.size();
        for (int i = 0; i < count; i++) {
            loopObservers.get(i).onLoopJumpModeChanged(loopJumpMode, this);
        }
    }

    /**
     * Notify each observer that the overloop mode of the deckManager has been changed
     *
     * @param active - {@link Boolean#true} if the overloop mode is active, {@link Boolean#false} otherwise
     */
    public void onOverloopActiveChanged(boolean active) {
        int count = this.overloopObservers.size();
        for (int i = 0; i < count; i++) {
            overloopObservers.get(i).onOverloopActiveChanged(active, this);
        }
    }

    /**
     * Notify each observer that the overloopNumberOfBeat value has been changed
     *
     * @param numberOfBeat - New int value of the numberOfBeat
     */
    public void onOverloopNumberOfBeatChanged(int numberOfBeat) {
        int count = this.overloopObservers.size();
        for (int i = 0; i < count; i++) {
            overloopObservers.get(i).onOverloopNumberOfBeatChanged(numberOfBeat, this);
        }
    }

    /**
     * Notify each observer that the overloopGain value has been changed
     *
     * @param gain - New float value of the gain
     */
    public void onOverloopGainChanged(float gain) {
        int count = this.overloopObservers.size();
        for (int i = 0; i < count; i++) {
            overloopObservers.get(i).onOverloopGainChanged(gain, this);
        }
    }

    /**
     * Notify each observer that the reverse mode of the deckManager has been changed
     *
     * @param active - {@link Boolean#true} if the reverse mode is active, {@link Boolean#false} otherwise
     */
    public void onReverseActiveChanged(boolean active) {
        int count = this.reverseObservers.size();
        for (int i = 0; i < count; i++) {
            reverseObservers.get(i).onReverseActiveChanged(active, this);
        }
    }

    /**
     * Notify each observer that the doubleflip mode of the deckManager has been changed
     *
     * @param active - {@link Boolean#true} if the doubleflip mode is active, {@link Boolean#false} otherwise
     */
    public void onDoubleflipActiveChanged(boolean active) {
        int count = this.doubleflipObservers.size();
        for (int i = 0; i < count; i++) {
            doubleflipObservers.get(i).onDoubleflipActiveChanged(active, this);
        }
    }

    /**
     * Notify each observer that a cuePoint has been changed
     *
     * @param cuePointIndex - index of the cuePoint
     */
    public void onCuePointForCueIndexChanged(int cuePointIndex) {
        int count = this.cueObservers.size();
        for (int i = 0; i < count; i++) {
            cueObservers.get(i).onCuePointForCueIndexChanged(cuePointIndex, this);
        }
    }

    /**
     * Notify each observer that a cuePointPress has been changed
     *
     * @param cuePointIndex - index of the cuePoint
     */
    public void onCuePressChanged(int cuePointIndex) {
        int count = this.cueObservers.size();
        for (int i = 0; i < count; i++) {
            cueObservers.get(i).onCuePressChanged(cuePointIndex, this);
        }
    }

    /**
     * Notify each observer that the cuePointMode at the cue point index has been changed
     *
     * @param cuePointIndex - index of the cuePoint
     */
    public void onCueModeChanged(int cuePointIndex) {
        int count = this.cueObservers.size();
        for (int i = 0; i < count; i++) {
            cueObservers.get(i).onCueModeChanged(cuePointIndex, this);
        }
    }

    /**
     * Notify each observer that the cuePointJumpMode at the cue point index has been changed
     *
     * @param cuePointIndex - index of the cuePoint
     */
    public void onCueJumpModeChanged(int cuePointIndex) {
        int count = this.cueObservers.size();
        for (int i = 0; i < count; i++) {
            cueObservers.get(i).onCueJumpModeChanged(cuePointIndex, this);
        }
    }

    /**
     * Notify each observer that the sync matrice of the deckManager has been changed
     *
     * @param activeMap - {@link Boolean} Array of activated matrice.
     */
    public void onContinuousSynchronisationMatriceChanged(boolean[] activeMap) {
        // activeMap is handed unchanged to every observer.
        int count = this.syncMatriceObserver.size();
        for (int i = 0; i < count; i++) {
            syncMatriceObserver.get(i).onContinuousSynchronisationMatriceChanged(activeMap, this);
        }
    }

    /**
     * Notify each observer that the pitch value of the deck has been changed.
     *
     * @param pitch - New float value for the pitch
     */
    public void onPitchChanged(float pitch) {
        int count = this.pitchObservers.size();
        for (int i = 0; i < count; i++) {
            pitchObservers.get(i).onPitchChanged(pitch, this);
        }
    }

    /**
     * Notify each observer that the value of the pitch mode has been changed.
     *
     * @param soundSystemPitchMode - New int value for the pitch mode
     */
    public void onPitchModeChanged(int soundSystemPitchMode) {
        // The raw code is mapped to the enum before dispatch. Any value other than NORMAL becomes
        // SOLA, matching getPitchMode.
        SoundSystemPitchMode mode = soundSystemPitchMode == SoundSystemPitchMode.SOUND_SYSTEM_MODE_NORMAL.getValue() ? SoundSystemPitchMode.SOUND_SYSTEM_MODE_NORMAL : SoundSystemPitchMode.SOUND_SYSTEM_MODE_SOLA;

        int count = this.pitchObservers.size();
        for (int i = 0; i < count; i++) {
            pitchObservers.get(i).onPitchModeChanged(mode, this);
        }
    }

    /**
     * Notify each observer that beatGrid status has been changed
     *
     * @param activeBeatGrid - {@link Boolean} Value of activateBeatGrid
     */
    public void onBeatGridStatusDidChanged(boolean activeBeatGrid) {
        int count = this.beatGridObservers.size();
        for (int i = 0; i < count; i++) {
            beatGridObservers.get(i).onBeatGridStatusDidChanged(activeBeatGrid, this);
        }
    }

    /**
     * Notify each observer that beatGrid matrice has been changed
     *
     * @param matrice - int[] array of matrice
     */
    public void onBeatGridMatriceDidChanged(int[] matrice) {
        int count = this.beatGridObservers.size();
        for (int i = 0; i < count; i++) {
            // The same matrice array is shared across all observers.
            beatGridObservers.get(i).onBeatGridMatriceDidChanged(matrice, this);
        }
    }

    /**
     * Notify each observer that the Flanger status has been changed
     *
     * @param active - {@link Boolean} Value of FlangerActive
     */
    public void onFlangerActiveChanged(boolean active) {
        int count = this.flangerObservers.size();
        for (int i = 0; i < count; i++) {
            flangerObservers.get(i).onFlangerActiveChanged(active, this);
        }
    }

    /**
     * Notify each observer that the Flanger delay has been changed
     *
     * @param delay - float
     */
    public void onFlangerDelayChanged(float delay) {
        int count = this.flangerObservers.size();
        for (int i = 0; i < count; i++) {
            flangerObservers.get(i).onFlangerDelayChanged(delay, this);
        }
    }

    /**
     * Notify each observer that the Flanger depth has been changed
     *
     * @param depth - float
     */
    public void onFlangerDepthChanged(float depth) {
        int count = this.flangerObservers.size();
        for (int i = 0; i < count; i++) {
            flangerObservers.get(i).onFlangerDepthChanged(depth, this);
        }
    }

    /**
     * Notify each observer that the Flanger speed has been changed
     *
     * @param speed - float
     */
    public void onFlangerSpeedChanged(float speed) {
        int count = this.flangerObservers.size();
        for (int i = 0; i < count; i++) {
            flangerObservers.get(i).onFlangerSpeedChanged(speed, this);
        }
    }

    /**
     * Notify each observer that the Flanger dryWet has been changed
     *
     * @param dryWet - float
     */
    public void onFlangerDryWetChanged(float dryWet) {
        int count = this.flangerObservers.size();
        for (int i = 0; i < count; i++) {
            flangerObservers.get(i).onFlangerDryWetChanged(dryWet, this);
        }
    }

    /**
     * Notify each observer that the Phaser status has been changed.
     *
     * @param active - {@link Boolean} new value of phaserActive
     */
    public void onPhaserActiveChanged(boolean active) {
        int count = this.phaserObservers.size();
        for (int i = 0; i < count; i++) {
            phaserObservers.get(i).onPhaserActiveChanged(active, this);
        }
    }

    /**
     * Notify each observer that the Phaser frequency has been changed
     *
     * @param frequency - float
     */
    public void onPhaserFrequencyChanged(float frequency) {
        int count = this.phaserObservers.size();
        for (int i = 0; i < count; i++) {
            phaserObservers.get(i).onPhaserFrequencyChanged(frequency, this);
        }
    }

    /**
     * Notify each observer that the Phaser dryWet has been changed
     *
     * @param dryWet - float
     */
    public void onPhaserDryWetChanged(float dryWet) {
        int count = this.phaserObservers.size();
        for (int i = 0; i < count; i++) {
            phaserObservers.get(i).onPhaserDryWetChanged(dryWet, this);
        }
    }

    /**
     * Notify each observer that the SchroderReverberation status has been changed.
     *
     * @param active - {@link Boolean} new value of schroderReverberationActive
     */
    public void onSchroderReverberationActiveChanged(boolean active) {
        int count = this.schroderReverberationObservers.size();
        for (int i = 0; i < count; i++) {
            schroderReverberationObservers.get(i).onSchroderReverberationActiveChanged(active, this);
        }
    }

    /**
     * Notify each observer that the SchroderReverberation RVT value has been changed
     *
     * @param rvt - float
     */
    public void onSchroderReverberationRVTChanged(float rvt) {
        int count = this.schroderReverberationObservers.size();
        for (int i = 0; i < count; i++) {
            schroderReverberationObservers.get(i).onSchroderReverberationRVTChanged(rvt, this);
        }
    }

    /**
     * Notify each observer that the SchroderReverberation dryWet has been changed
     *
     * @param dryWet - float
     */
    public void onSchroderReverberationDryWetChanged(float dryWet) {
        int count = this.schroderReverberationObservers.size();
        for (int i = 0; i < count; i++) {
            schroderReverberationObservers.get(i).onSchroderReverberationDryWetChanged(dryWet, this);
        }
    }

    /**
     * Notify each observer that the Absorb status has been changed
     *
     * @param active - {@link Boolean} new value activeAbsorb
     */
    public void onAbsorbActiveChanged(boolean active) {
        int count = this.absorbObservers.size();
        for (int i = 0; i < count; i++) {
            absorbObservers.get(i).onAbsorbActiveChanged(active, this);
        }
    }

    /**
     * Notify each observer that the Absorb LH frequency has been changed
     *
     * @param lhFreq - float
     */
    public void onAbsorbLHFreqChanged(float lhFreq) {
        int count = this.absorbObservers.size();
        for (int i = 0; i < count; i++) {
            absorbObservers.get(i).onAbsorbLHFreqChanged(lhFreq, this);
        }
    }

    /**
     * Notify each observer that the Absorb auto sequence status has been changed
     *
     * @param active - {@link Boolean} new value of activeAbsorbAutoSequence
     */
    public void onAbsorbAutoSequenceActiveChanged(boolean active) {
        int count = this.absorbObservers.size();
        for (int i = 0; i < count; i++) {
            absorbObservers.get(i).onAbsorbAutoSequenceActiveChanged(active, this);
        }
    }

    /**
     * Notify each observer that DvTKFilter Active status has been changed.
     *
     * @param active - {@link Boolean} new value of isActiveDvTKFilter
     */
    public void onDvTKFilterActiveChanged(boolean active) {
        int count = this.dvTKFilterObservers.size();
        for (int i = 0; i < count; i++) {
            dvTKFilterObservers.get(i).onDvTKFilterActiveChanged(active, this);
        }
    }

    /**
     * Notify each observer that DvTKFilter Q has been changed.
     *
     * @param Q - float
     */
    public void onDvTKFilterQChanged(float Q) {
        int count = this.dvTKFilterObservers.size();
        for (int i = 0; i < count; i++) {
            dvTKFilterObservers.get(i).onDvTKFilterQChanged(Q, this);
        }
    }

    /**
     * Notify each observer that X and Y of DvTKFilter have been changed.
     */
    public void onDvTKFilterXandYChanged() {
        int count = this.dvTKFilterObservers.size();
        for (int i = 0; i < count; i++) {
            // No values are carried. Observers read X and Y through the getters.
            dvTKFilterObservers.get(i).onDvTKFilterXandYChanged(this);
        }
    }

    /**
     * Notify each observer that CvTKFilter Active status has been changed.
     *
     * @param active - {@link Boolean} new value of isActiveCvTKFilter
     */
    public void onCvTKFilterActiveChanged(boolean active) {
        int count = this.cvTKFilterObservers.size();
        for (int i = 0; i < count; i++) {
            cvTKFilterObservers.get(i).onCvTKFilterActiveChanged(active, this);
        }
    }

    /**
     * Notify each observer that CvTKFilter Q has been changed.
     *
     * @param Q - float
     */
    public void onCvTKFilterQChanged(float Q) {
        int count = this.cvTKFilterObservers.size();
        for (int i = 0; i < count; i++) {
            cvTKFilterObservers.get(i).onCvTKFilterQChanged(Q, this);
        }
    }

    /**
     * Notify each observer that X and Y of CvTKFilter have been changed.
     */
    public void onCvTKFilterXandYChanged() {
        int count = this.cvTKFilterObservers.size();
        for (int i = 0; i < count; i++) {
            cvTKFilterObservers.get(i).onCvTKFilterXandYChanged(this);
        }
    }

    /**
     * Notify each observer that the resonator status has been changed.
     *
     * @param active - {@link Boolean} value of resonatorActive
     */
    public void onResonatorActiveChanged(boolean active) {
        int count = this.resonatorObservers.size();
        for (int i = 0; i < count; i++) {
            resonatorObservers.get(i).onResonatorActiveChanged(active, this);
        }
    }

    /**
     * Notify each observer that the resonator delay has been changed.
     *
     * @param delayMS - float
     */
    public void onResonatorDelayMSChanged(float delayMS) {
        int count = this.resonatorObservers.size();
        for (int i = 0; i < count; i++) {
            resonatorObservers.get(i).onResonatorDelayMSChanged(delayMS, this);
        }
    }

    /**
     * Notify each observer that the resonator dryWet has been changed.
     *
     * @param dryWet - float
     */
    public void onResonatorDryWetChanged(float dryWet) {
        int count = this.resonatorObservers.size();
        for (int i = 0; i < count; i++) {
            resonatorObservers.get(i).onResonatorDryWetChanged(dryWet, this);
        }
    }

    /**
     * Notify each observer that Bliss status has been changed.
     *
     * @param active - {@link Boolean} new value of activeBliss
     */
    public void onBlissActiveChanged(boolean active) {
        int count = this.blissObservers.size();
        for (int i = 0; i < count; i++) {
            blissObservers.get(i).onBlissActiveChanged(active, this);
        }
    }

    /**
     * Notify each observer that Bliss gain has been changed.
     *
     * @param gain - float
     */
    public void onBlissGainChanged(float gain) {
        int count = this.blissObservers.size();
        for (int i = 0; i < count; i++) {
            blissObservers.get(i).onBlissGainChanged(gain, this);
        }
    }

    /**
     * Notify each observer that Bliss frequency has been changed.
     *
     * @param frequency - float
     */
    public void onBlissFrequencyChanged(float frequency) {
        int count = this.blissObservers.size();
        for (int i = 0; i < count; i++) {
            blissObservers.get(i).onBlissFrequencyChanged(frequency, this);
        }
    }

    /**
     * Notify each observer that the Gate status has been changed.
     *
     * @param active - {@link Boolean} new value of activateGate
     */
    public void onGateActiveChanged(boolean active) {
        int count = this.gateObservers.size();
        for (int i = 0; i < count; i++) {
            gateObservers.get(i).onGateActiveChanged(active, this);
        }
    }

    /**
     * Notify each observer that the Gate intervalMux has been changed.
     *
     * @param intervalMux - float
     */
    public void onGateIntervalMuxChanged(float intervalMux) {
        int count = this.gateObservers.size();
        for (int i = 0; i < count; i++) {
            gateObservers.get(i).onGateIntervalMuxChanged(intervalMux, this);
        }
    }

    /**
     * Notify each observer that the Gate fadeDuration has been changed.
     *
     * @param fadeDuration - float
     */
    public void onGateFadeDurationChanged(float fadeDuration) {
        int count = this.gateObservers.size();
        for (int i = 0; i < count; i++) {
            gateObservers.get(i).onGateFadeDurationChanged(fadeDuration, this);
        }
    }

    /**
     * Notify each observer that the Equalizer low gain has been changed.
     *
     * @param eqLowGain - float
     */
    public void onEqLowGainChanged(float eqLowGain) {
        int count = this.equalizerObservers.size();
        for (int i = 0; i < count; i++) {
            equalizerObservers.get(i).onEqLowGainChanged(eqLowGain, this);
        }
    }

    /**
     * Notify each observer that the Equalizer med gain has been changed.
     *
     * @param eqMedGain - float
     */
    public void onEqMedGainChanged(float eqMedGain) {
        int count = this.equalizerObservers.size();
        for (int i = 0; i < count; i++) {
            equalizerObservers.get(i).onEqMedGainChanged(eqMedGain, this);
        }
    }

    /**
     * Notify each observer that the Equalizer high gain has been changed.
     *
     * @param eqHighGain - float
     */
    public void onEqHighGainChanged(float eqHighGain) {
        int count = this.equalizerObservers.size();
        for (int i = 0; i < count; i++) {
            equalizerObservers.get(i).onEqHighGainChanged(eqHighGain, this);
        }
    }

    /**
     * Notify each observer that the echo status has been changed.
     *
     * @param active - {@link Boolean}
     */
    public void onEchoActiveChanged(boolean active) {
        int count = this.echoObservers.size();
        for (int i = 0; i < count; i++) {
            echoObservers.get(i).onEchoActiveChanged(active, this);
        }
    }

    /**
     * Notify each observer that the echo dryWet value has been changed.
     *
     * @param echoDryWet - float
     */
    public void onEchoDryWetChanged(float echoDryWet) {
        int count = this.echoObservers.size();
        for (int i = 0; i < count; i++) {
            echoObservers.get(i).onEchoDryWetChanged(echoDryWet, this);
        }
    }

    /**
     * Notify each observer that the echo out status has been changed.
     *
     * @param active - {@link Boolean}
     */
    public void onEchoOutActiveChanged(boolean active) {
        int count = this.echoObservers.size();
        for (int i = 0; i < count; i++) {
            echoObservers.get(i).onEchoOutActiveChanged(active, this);
        }
    }

    /**
     * Notify each observer that the echo gain value has been changed.
     *
     * @param echoGain - float
     */
    public void onEchoGainChanged(float echoGain) {
        int count = this.echoObservers.size();
        for (int i = 0; i < count; i++) {
            echoObservers.get(i).onEchoGainChanged(echoGain, this);
        }
    }

    /**
     * Last load state notified to the observers.
     */
    public enum PreviousStateFired {
        /**
         * INVALID is the starting state before any load event. LOADING is the only state that
         * makes onTrackUnloaded report a failed load.
         */
        INVALID,
        UNLOADING,
        UNLOADED,
        LOADING,
        LOADED
    }

}
