/*
 * Wraps one deck of the sound engine: each control call is forwarded to an SSDeck together with
 * the deck id fixed at construction, so callers use methods without a deck argument. The SSDeck
 * arrives later through the package-private setInterface, which also fetches the read-position and
 * scratch ByteBuffers shared with the JNI side. Until then every forwarding method throws
 * NullPointerException, while the freeze, spectrum-mode and callback-manager accessors, which only
 * touch fields held here, keep working. Time helpers combine getReadPosition with getSampleRate or
 * getTotalNumberFrames, and preload data travels as JSON through PreLoadDataUtils when a file is
 * loaded or analysis is reset. Scratch angles are written straight into the shared buffer, which
 * setScratchStart refreshes before a gesture.
 */
package com.belberio.android.sdk.soundsystem.library.deck;

import android.content.Context;

import com.belberio.android.sdk.soundsystem.library.utils.preloaddata.PreLoadDataUtils;
import com.belberio.android.sdk.soundsystem.library.utils.preloaddata.SoundSystemPreloadData;

import java.nio.ByteBuffer;

/**
 * Use this class to perform task on a deck.
 */

public class SSDeckController implements SSDeckInterface {
    private static final String TAG = "SSDeckController";
    /**
     * Inclusive bounds of the cue indices that setFreezeJumpMode updates, read once from SSDeck
     * when the class is initialised, so later changes on the SSDeck side are not seen here.
     */
    private static final int FREEZE_CUE_RANGE_MIN = SSDeck.getFreezeCueRangeMin();
    private static final int FREEZE_CUE_RANGE_MAX = SSDeck.getFreezeCueRangeMax();
    /**
     * Absolute byte index of the scratch angle inside the shared scratch buffer; putFloat fills
     * the four bytes starting here in whatever byte order the buffer carries.
     */
    private static final int JNI_SCRATCH_BYTE_OFFSET = 0;

    /**
     * Null until setInterface supplies a deck, and set back to null when setInterface receives
     * null; every method that calls through it needs it non-null.
     */
    private SSDeck mSSDeck = null;
    private int mDeckId;
    /**
     * Refreshed by setInterface and setScratchStart and written by setScratchAngle; while it is
     * null, scratch angles are dropped.
     */
    private ByteBuffer mScratchSharedMemory = null;
    /**
     * Overwritten on every getReadPosition call, so it always holds the buffer most recently
     * returned by the deck.
     */
    private ByteBuffer mReadPositionSharedMemory = null;
    /**
     * Kept only in this controller: setFreezeReadPosition stores it and getFreezeReadPosition
     * returns it, and neither forwards it to SSDeck.
     */
    private float mFreezeReadPosition = 0.f;
    private SSDeckControllerCallbackManager mSSDeckControllerCallbackManager;
    /**
     * Held only on the Java side with a default of 1; unlike setLittleSpectrumSize, its setter
     * never reaches SSDeck.
     */
    private int mSpectrumMode = 1;
    /**
     * Defaults to 2, but that default is not pushed to the freeze cues until setFreezeJumpMode is
     * called, so the deck's own cue jump modes may differ from it until then.
     */
    private int mFreezeJumpMode = 2;

    /**
     * Only records the id and creates the callback manager from the context; no deck is attached,
     * so setInterface must run before any forwarding method is used.
     */
    public SSDeckController(Context context, int deckId) {
        mDeckId = deckId;
        mSSDeckControllerCallbackManager = new SSDeckControllerCallbackManager(context);
    }

    /**
     * Like each plain override below, this passes mDeckId as the first argument so the SSDeck call
     * addresses this controller's deck, and returns its result unchanged.
     */
    @Override
    public float getAbsorbLHFreq() {
        return mSSDeck.getAbsorbLHFreq(mDeckId);
    }

    @Override
    public float[] getAnalyseBeatList() {
        return mSSDeck.getAnalyseBeatList(mDeckId);
    }

    @Override
    public int getAnalyseBeatListLength() {
        return mSSDeck.getAnalyseBeatListLength(mDeckId);
    }

    @Override
    public int getAnalyseVersion() {
        return mSSDeck.getAnalyseVersion(mDeckId);
    }

    @Override
    public float[] getAnalyseXCorr() {
        return mSSDeck.getAnalyseXCorr(mDeckId);
    }

    @Override
    public int getAnalyseXCorrLength() {
        return mSSDeck.getAnalyseXCorrLength(mDeckId);
    }

    @Override
    public int[] getBeatGridMatrice() {
        return mSSDeck.getBeatGridMatrice(mDeckId);
    }

    @Override
    public int getBeatGridPreset() {
        return mSSDeck.getBeatGridPreset(mDeckId);
    }

    @Override
    public float[] getBeatList() {
        return mSSDeck.getBeatList(mDeckId);
    }

    /**
     * Returned as a char to match setAnalyseBeatSequenceOffset, which takes the same type, so a
     * value read here can be written back without conversion.
     */
    @Override
    public char getBeatSequenceOffset() {
        return mSSDeck.getBeatSequenceOffset(mDeckId);
    }

    @Override
    public float getBlissFrequency() {
        return mSSDeck.getBlissFrequency(mDeckId);
    }

    @Override
    public float getBlissGain() {
        return mSSDeck.getBlissGain(mDeckId);
    }

    @Override
    public float getBlissX() {
        return mSSDeck.getBlissX(mDeckId);
    }

    @Override
    public float getBlissY() {
        return mSSDeck.getBlissY(mDeckId);
    }

    @Override
    public float getBpm() {
        return mSSDeck.getBpm(mDeckId);
    }

    /**
     * Despite its m prefix, the parameter is an ordinary cue index argument and not a field.
     */
    @Override
    public int getCueJumpModeForCueIndex(int mCueJumpModeCueIndex) {
        return mSSDeck.getCueJumpModeForCueIndex(mDeckId, mCueJumpModeCueIndex);
    }

    @Override
    public int getCueModeForCueIndex(int cueIndex) {
        return mSSDeck.getCueModeForCueIndex(mDeckId, cueIndex);
    }

    @Override
    public double getCuePointForCueIndex(int cueIndex) {
        // Cue points come back as double frame positions, the same form setCuePositionForCueIndex
        // and seekToFrame accept.
        return mSSDeck.getCuePointForCueIndex(mDeckId, cueIndex);
    }

    @Override
    public float getCurrentBeatGridProgressRatio() {
        return mSSDeck.getCurrentBeatGridProgressRatio(mDeckId);
    }

    @Override
    public int getCurrentDoubleFlipIndex() {
        return mSSDeck.getCurrentDoubleFlipIndex(mDeckId);
    }

    @Override
    public float getCurrentSequenceProgress() {
        return mSSDeck.getCurrentSequenceProgress(mDeckId);
    }

    /**
     * Gets current time in [H,M,S] array
     * @return current time array
     */
    public int[] getCurrentTime() {
        // Frames divided by frames per second gives seconds as a double. Example: a read position
        // of 8,000,000 at 44,100 Hz gives about 181.4 s, so hour = 181 / 3600 = 0, minute = 181 /
        // 60 = 3 and second = (int)(181.4 - 180) = 1, returning [0, 3, 1].
        double currentPositionS = getReadPosition() / getSampleRate();
        // The cast applies to currentPositionS before the division, so this is integer division of
        // whole seconds by 3600.
        int hour = (int)currentPositionS/3600;
        int minute = (int)(currentPositionS-(hour*3600))/60;
        int second = (int)(currentPositionS-(hour*3600)-(minute*60));
        return new int[]{hour, minute, second};
    }

    /**
     * Gets the current time of this playback, measured in milliseconds.
     *
     * @return The current position, in milliseconds.
     */
    public int getCurrentTimeMilliseconds() {
        // The cast truncates the seconds before the multiplication, so the result moves in
        // whole-second steps: 181.4 s becomes 181 and then 181,000 ms, never 181,400.
        return (int) (getReadPosition() / getSampleRate()) * 1000;
    }

    /**
     * Gets the current time index in the file, expressed as ratio of file position.
     *
     * @return The current position, as a ratio of the total number of frames.
     */
    public float getCurrentTimeProgress() {
        // The double read position divided by the int frame count gives a double ratio before
        // narrowing to float; for example 220,500 of 441,000 frames gives 0.5.
        return (float) (getReadPosition() / getTotalNumberFrames());
    }

    @Override
    public float getCvTkFilterHF() {
        return mSSDeck.getCvTkFilterHF(mDeckId);
    }

    @Override
    public float getCvTkFilterLF() {
        return mSSDeck.getCvTkFilterLF(mDeckId);
    }

    @Override
    public float getCvTkFilterX() {
        return mSSDeck.getCvTkFilterX(mDeckId);
    }

    @Override
    public float getCvTkFilterY() {
        return mSSDeck.getCvTkFilterY(mDeckId);
    }

    /**
     * @return a deck ID as an integer.
     */
    public int getDeckId() {
        return mDeckId;
    }

    /**
     * Gets the duration of the file this deck is associated with, measured in milliseconds.
     *
     * @return
     *
     * 'The total number of frames of the file divided by the sample rate'
     * is in fact the number of seconds of the file.
     * This number is cast as an Integer, then multiplied by 1000
     * to give the number of milliseconds.
     */
    public int getDurationMilliseconds() {
        // Example of the truncation described above: 463,050 frames at 44,100 Hz is 10.5 s, which
        // becomes 10 and then 10,000 ms, dropping the half second.
        return (int) ((float) getTotalNumberFrames() / getSampleRate()) * 1000;
    }

    @Override
    public float getDvTkFilterHF() {
        return mSSDeck.getDvTkFilterHF(mDeckId);
    }

    @Override
    public float getDvTkFilterLF() {
        return mSSDeck.getDvTkFilterLF(mDeckId);
    }

    @Override
    public float getDvTkFilterX() {
        return mSSDeck.getDvTkFilterX(mDeckId);
    }

    @Override
    public float getDvTkFilterY() {
        return mSSDeck.getDvTkFilterY(mDeckId);
    }

    @Override
    public float getEchoAmount() {
        return mSSDeck.getEchoAmount(mDeckId);
    }

    @Override
    public float getEchoDelayRatio() {
        return mSSDeck.getEchoDelayRatio(mDeckId);
    }

    @Override
    public float getEchoX() {
        return mSSDeck.getEchoX(mDeckId);
    }

    @Override
    public float getEchoY() {
        return mSSDeck.getEchoY(mDeckId);
    }

    @Override
    public float getEqHighGain() {
        return mSSDeck.getEqHighGain(mDeckId);
    }

    @Override
    public float getEqHighGainDb() {
        return mSSDeck.getEqHighGainDb(mDeckId);
    }

    @Override
    public float getEqHighGainDbMaxValue() {
        return mSSDeck.getEqHighGainDbMaxValue(mDeckId);
    }

    @Override
    public float getEqHighGainDbMinValue() {
        return mSSDeck.getEqHighGainDbMinValue(mDeckId);
    }

    @Override
    public float getEqLowGain() {
        return mSSDeck.getEqLowGain(mDeckId);
    }

    @Override
    public float getEqLowGainDb() {
        return mSSDeck.getEqLowGainDb(mDeckId);
    }

    @Override
    public float getEqLowGainDbMaxValue() {
        return mSSDeck.getEqLowGainDbMaxValue(mDeckId);
    }

    @Override
    public float getEqLowGainDbMinValue() {
        return mSSDeck.getEqLowGainDbMinValue(mDeckId);
    }

    @Override
    public float getEqMedGain() {
        return mSSDeck.getEqMedGain(mDeckId);
    }

    @Override
    public float getEqMedGainDb() {
        return mSSDeck.getEqMedGainDb(mDeckId);
    }

    @Override
    public float getEqMedGainDbMaxValue() {
        return mSSDeck.getEqMedGainDbMaxValue(mDeckId);
    }

    @Override
    public float getEqMedGainDbMinValue() {
        return mSSDeck.getEqMedGainDbMinValue(mDeckId);
    }

    @Override
    public float getFader() {
        return mSSDeck.getFader(mDeckId);
    }

    @Override
    public float getFaderDb() {
        return mSSDeck.getFaderDb(mDeckId);
    }

    @Override
    public float getFlangerDelay() {
        return mSSDeck.getFlangerDelay(mDeckId);
    }

    @Override
    public float getFlangerDepth() {
        return mSSDeck.getFlangerDepth(mDeckId);
    }

    @Override
    public float getFlangerDryWet() {
        return mSSDeck.getFlangerDryWet(mDeckId);
    }

    @Override
    public float getFlangerSpeed() {
        return mSSDeck.getFlangerSpeed(mDeckId);
    }

    @Override
    public float getFlangerX() {
        return mSSDeck.getFlangerX(mDeckId);
    }

    @Override
    public float getFlangerY() {
        return mSSDeck.getFlangerY(mDeckId);
    }

    /**
     * Gets the freeze mode.
     *
     * @return The freeze mode
     */
    public int getFreezeJumpMode() {
        // Returns the value stored by setFreezeJumpMode, or the default 2, without asking SSDeck;
        // it can differ from what the deck reports per cue through getCueJumpModeForCueIndex.
        return mFreezeJumpMode;
    }

    /**
     * Gets the frozen read position.
     *
     * @return The frozen read position
     */
    public float getFreezeReadPosition() {
        return mFreezeReadPosition;
    }

    @Override
    public float getGain() {
        return mSSDeck.getGain(mDeckId);
    }

    @Override
    public float getGainDb() {
        return mSSDeck.getGainDb(mDeckId);
    }

    @Override
    public float getGainDbZeroPos() {
        return mSSDeck.getGainDbZeroPos(mDeckId);
    }

    @Override
    public float getGainMaxValue() {
        return mSSDeck.getGainMaxValue(mDeckId);
    }

    @Override
    public float getGainMinValue() {
        return mSSDeck.getGainMinValue(mDeckId);
    }

    @Override
    public float getGateIntervalMux() {
        return mSSDeck.getGateIntervalMux(mDeckId);
    }

    @Override
    public float getGateLowGain() {
        return mSSDeck.getGateLowGain(mDeckId);
    }

    @Override
    public float getGateX() {
        return mSSDeck.getGateX(mDeckId);
    }

    @Override
    public float getGateY() {
        return mSSDeck.getGateY(mDeckId);
    }

    @Override
    public float getInertiaFactor() {
        return mSSDeck.getInertiaFactor(mDeckId);
    }

    public int getLargeSpectrumMode() {
        // Reads the locally stored mode only; the deck is never queried.
        return mSpectrumMode;
    }

    @Override
    public double getLoopIn() {
        // Loop bounds are frame positions as doubles, matching setLoopIn and setLoopOut.
        return mSSDeck.getLoopIn(mDeckId);
    }

    @Override
    public int getLoopJumpMode() {
        return mSSDeck.getLoopJumpMode(mDeckId);
    }

    @Override
    public double getLoopOut() {
        return mSSDeck.getLoopOut(mDeckId);
    }

    @Override
    public float getLoudness() {
        return mSSDeck.getLoudness(mDeckId);
    }

    @Override
    public float getPhaserDryWet() {
        return mSSDeck.getPhaserDryWet(mDeckId);
    }

    @Override
    public float getPhaserFrequency() {
        return mSSDeck.getPhaserFrequency(mDeckId);
    }

    @Override
    public float getPhaserX() {
        return mSSDeck.getPhaserX(mDeckId);
    }

    @Override
    public float getPhaserY() {
        return mSSDeck.getPhaserY(mDeckId);
    }

    @Override
    public float getPitch() {
        return mSSDeck.getPitch(mDeckId);
    }

    @Override
    public int getPitchMode() {
        return mSSDeck.getPitchMode(mDeckId);
    }

    /**
     * This gets internal read position of this deck from its shared memory.
     */
    @Override
    public double getReadPosition(){
        // The buffer is fetched again on every call instead of reusing the one cached by
        // setInterface, so the value is read from whatever buffer the deck currently exposes.
        mReadPositionSharedMemory = mSSDeck.getReadPositionSharedMemory(mDeckId);
        if (mReadPositionSharedMemory != null) {
            return mSSDeck.getReadPositionIntoMemory(mReadPositionSharedMemory);
        }
        // With no buffer available the position reads as 0.0, which looks the same as a deck
        // sitting at the first frame.
        return 0.0;
    }

    @Override
    public float getQuickStartFactor() {
        return mSSDeck.getQuickStartFactor(mDeckId);
    }

    @Override
    public float getRealCvTkFilterHF() {
        return mSSDeck.getRealCvTkFilterHF(mDeckId);
    }

    @Override
    public float getRealCvTkFilterLF() {
        return mSSDeck.getRealCvTkFilterLF(mDeckId);
    }

    @Override
    public float getRealDvTkFilterHF() {
        return mSSDeck.getRealDvTkFilterHF(mDeckId);
    }

    @Override
    public float getRealDvTkFilterLF() {
        return mSSDeck.getRealDvTkFilterLF(mDeckId);
    }

    @Override
    public float getResonatorDelayMS() {
        return mSSDeck.getResonatorDelayMS(mDeckId);
    }

    @Override
    public float getResonatorDryWet() {
        return mSSDeck.getResonatorDryWet(mDeckId);
    }

    @Override
    public float getResonatorX() {
        return mSSDeck.getResonatorX(mDeckId);
    }

    @Override
    public float getResonatorY() {
        return mSSDeck.getResonatorY(mDeckId);
    }

    /**
     * The reverb accessors here map onto SSDeck's Reverberation-named methods; only the names
     * differ.
     */
    @Override
    public float getReverbDryWet() {
        return mSSDeck.getReverberationDryWet(mDeckId);
    }

    @Override
    public float getReverbRVT() {
        return mSSDeck.getReverberationRVT(mDeckId);
    }

    @Override
    public float getReverbX() {
        return mSSDeck.getReverberationX(mDeckId);
    }

    @Override
    public float getReverbY() {
        return mSSDeck.getReverberationY(mDeckId);
    }

    @Override
    public int getRollBpmRatio() {
        return mSSDeck.getRollBpmRatio(mDeckId);
    }

    @Override
    public int getRollFilterBpmRatio() {
        return mSSDeck.getRollFilterBpmRatio(mDeckId);
    }

    @Override
    public double getRollIn() {
        return mSSDeck.getRollIn(mDeckId);
    }

    @Override
    public double getRollOut() {
        return mSSDeck.getRollOut(mDeckId);
    }

    public SSDeckControllerCallbackManager getSSDeckControllerCallbackManager(){
        // The same manager instance created in the constructor is returned for the controller's
        // whole life.
        return mSSDeckControllerCallbackManager;
    }

    @Override
    public float getSampleRate() {
        return mSSDeck.getSampleRate(mDeckId);
    }

    @Override
    public int getScratchMode() {
        return mSSDeck.getScratchMode(mDeckId);
    }

    @Override
    public float getScratchSmoothnessFactor() {
        return mSSDeck.getScratchSmoothnessFactor(mDeckId);
    }

    @Override
    public int getSeekMode() {
        return mSSDeck.getSeekMode(mDeckId);
    }

    /**
     * This gets the preload data of this deck as a JSON string.
     */
    public String getStringPreloadData() {
        // Builds the preload data from this controller and serialises it to JSON, so the string
        // can later be passed back to loadFile or resetAnalyseWithPreloadAnalyseData.
        return PreLoadDataUtils.getJSONPreloadData(PreLoadDataUtils.getPreloadData(this));
    }

    @Override
    public int getTotalNumberFrames() {
        return mSSDeck.getTotalNumberFrames(mDeckId);
    }

    @Override
    public float getVinylAngle() {
        return mSSDeck.getVinylAngle(mDeckId);
    }

    @Override
    public int getVinylMode() {
        return mSSDeck.getVinylMode(mDeckId);
    }

    @Override
    public float getVuMeterChannel1Value() {
        return mSSDeck.getVuMeterChannel1Value(mDeckId);
    }

    @Override
    public boolean isAbsorbActive() {
        return mSSDeck.isAbsorbActive(mDeckId);
    }

    @Override
    public boolean isAbsorbAutoSequenceActive() {
        return mSSDeck.isAbsorbAutoSequenceActive(mDeckId);
    }

    @Override
    public boolean isBeatGridActive() {
        return mSSDeck.isBeatGridActive(mDeckId);
    }

    @Override
    public boolean isBlissActive() {
        return mSSDeck.isBlissActive(mDeckId);
    }

    @Override
    public boolean isComputationComplete() {
        return mSSDeck.isComputationComplete(mDeckId);
    }

    @Override
    public boolean isCuePressForCueIndex(int cueIndex) {
        return mSSDeck.isCuePressForCueIndex(mDeckId, cueIndex);
    }

    @Override
    public boolean isCvTkFilterActive() {
        return mSSDeck.isCvTkFilterActive(mDeckId);
    }

    @Override
    public boolean isDoubleFlipActive() {
        return mSSDeck.isDoubleFlipActive(mDeckId);
    }

    @Override
    public boolean isDvTkFilterActive() {
        return mSSDeck.isDvTkFilterActive(mDeckId);
    }

    @Override
    public boolean isEchoActive() {
        return mSSDeck.isEchoActive(mDeckId);
    }

    @Override
    public boolean isEchoOutActive() {
        return mSSDeck.isEchoOutActive(mDeckId);
    }

    @Override
    public boolean isFlangerActive() {
        return mSSDeck.isFlangerActive(mDeckId);
    }

    @Override
    public boolean isGateActive() {
        return mSSDeck.isGateActive(mDeckId);
    }

    @Override
    public boolean isInertiaActive() {
        return mSSDeck.isInertiaActive(mDeckId);
    }

    @Override
    public boolean isLoaded() {
        return mSSDeck.isLoaded(mDeckId);
    }

    @Override
    public boolean isLoopActive() {
        return mSSDeck.isLoopActive(mDeckId);
    }

    @Override
    public boolean isPhaserActive() {
        return mSSDeck.isPhaserActive(mDeckId);
    }

    @Override
    public boolean isPlaying() {
        return mSSDeck.isPlaying(mDeckId);
    }

    @Override
    public boolean isResonatorActive() {
        return mSSDeck.isResonatorActive(mDeckId);
    }

    @Override
    public boolean isReverbActive() {
        return mSSDeck.isReverbActive(mDeckId);
    }

    @Override
    public boolean isReverseActive() {
        return mSSDeck.isReverseActive(mDeckId);
    }

    @Override
    public boolean isRollActive() {
        return mSSDeck.isRollActive(mDeckId);
    }

    @Override
    public boolean isRollFilterActive() {
        return mSSDeck.isRollFilterActive(mDeckId);
    }

    @Override
    public boolean isScratchActive() {
        return mSSDeck.isScratchActive(mDeckId);
    }

    /**
     * Load audio file with its preload data
     *
     * @param path       "path/to/file"
     * @param preloadJSONData the preloadData in JSON format
     * @param fileBytes array of bytes to read
     */
    @Override
    public void loadFile(String path, String preloadJSONData, byte[] fileBytes) {
        // Unlike resetAnalyseWithPreloadAnalyseData, there is no null or empty check here, so the
        // outcome for such input depends on toSoundSystemPreloadData; the parsed object is passed
        // to the deck along with the path and bytes.
        SoundSystemPreloadData preloadData = PreLoadDataUtils.toSoundSystemPreloadData(preloadJSONData);
        mSSDeck.loadFile(mDeckId, path, preloadData, fileBytes);
    }

    @Override
    public void manualAnalyzeCorrection(){
        mSSDeck.manualAnalyzeCorrection(mDeckId);
    }

    @Override
    public void onManualAnalyzeCorrectionDivisionButtonClick() {
        mSSDeck.onManualAnalyzeCorrectionDivisionButtonClick(mDeckId);
    }

    @Override
    public void onManualAnalyzeCorrectionMultiplicationButtonClick() {
        mSSDeck.onManualAnalyzeCorrectionMultiplicationButtonClick(mDeckId);
    }

    @Override
    public void pause() {
        mSSDeck.pause(mDeckId);
    }

    @Override
    public void play() {
        mSSDeck.play(mDeckId);
    }

    @Override
    public void removeCuePositionForCueIndex(int cueIndex) {
        mSSDeck.removeCuePositionForCueIndex(mDeckId, cueIndex);
    }

    /**
     * This inits analyse result with loaded preloadData.
     * Nothing is done when the given data is null or empty.
     */
    public void resetAnalyseWithPreloadAnalyseData(String preloadJSONData) {
        if(preloadJSONData!=null && !preloadJSONData.isEmpty()) {
            // Despite its m prefix, mPreloadData is a local variable, and only its analyse part
            // reaches the deck; the rest of the parsed data is ignored here.
            SoundSystemPreloadData mPreloadData = PreLoadDataUtils.toSoundSystemPreloadData(preloadJSONData);
            mSSDeck.setupResultsAnalyseWithPreloadAnalyseData(mDeckId, mPreloadData.getPreloadAnalyseData());
        }
    }

    @Override
    public void seekToFrame(double position) {
        // The position is a frame index as a double, the same unit returned by getReadPosition and
        // getCuePointForCueIndex.
        mSSDeck.seekToFrame(mDeckId, position);
    }

    @Override
    public void setAbsorbActive(boolean absorbActive) {
        mSSDeck.setAbsorbActive(mDeckId, absorbActive);
    }

    @Override
    public void setAbsorbAutoSequenceActive(boolean absorbAutoSequenceActive) {
        mSSDeck.setAbsorbAutoSequenceActive(mDeckId, absorbAutoSequenceActive);
    }

    @Override
    public void setAbsorbLHFreq(float frequencyLF) {
        mSSDeck.setAbsorbLHFreq(mDeckId, frequencyLF);
    }

    @Override
    public void setAnalyseBeatSequenceOffset(char beatSequenceOffset) {
        // Takes a char, pairing with getBeatSequenceOffset.
        mSSDeck.setAnalyseBeatSequenceOffset(mDeckId, beatSequenceOffset);
    }

    @Override
    public void setBeatGridActive(boolean mode) {
        mSSDeck.setBeatGridActive(mDeckId, mode);
    }

    @Override
    public void setBeatGridMatrice(int[] beatGridMatrice) {
        mSSDeck.setBeatGridMatrice(mDeckId, beatGridMatrice);
    }

    @Override
    public void setBeatGridPreset(int preset) {
        mSSDeck.setBeatGridPreset(mDeckId, preset);
    }

    @Override
    public void setBlissActive(boolean blissActive) {
        mSSDeck.setBlissActive(mDeckId, blissActive);
    }

    @Override
    public void setBlissFrequency(float frequency) {
        mSSDeck.setBlissFrequency(mDeckId, frequency);
    }

    @Override
    public void setBlissGain(float blissGain) {
        mSSDeck.setBlissGain(mDeckId, blissGain);
    }

    @Override
    public void setBlissXandY(float x, float y) {
        mSSDeck.setBlissXandY(mDeckId, x, y);
    }

    @Override
    public void setCueJumpMode(int mode, int cueIndex) {
        // Argument order is mode then cue index, the reverse of setCueMode; setFreezeJumpMode
        // relies on this order.
        mSSDeck.setCueJumpMode(mDeckId, mode, cueIndex);
    }

    @Override
    public void setCueMode(int cueIndex, int mode) {
        // Argument order is cue index then mode, opposite to setCueJumpMode, so swapping the two
        // calls silently sets the wrong cue.
        mSSDeck.setCueMode(mDeckId, cueIndex, mode);
    }

    @Override
    public void setCuePointForCueIndex(int cueIndex) {
        // No position is passed, so the position recorded for the cue is chosen entirely inside
        // SSDeck; setCuePositionForCueIndex sets an explicit frame instead.
        mSSDeck.setCuePointForCueIndex(mDeckId, cueIndex);
    }

    @Override
    public void setCuePositionForCueIndex(double position, int cueIndex) {
        // The explicit-position counterpart of setCuePointForCueIndex;
        // removeCuePositionForCueIndex clears it again.
        mSSDeck.setCuePositionForCueIndex(mDeckId, position, cueIndex);
    }

    @Override
    public void setCuePress(int cueIndex, boolean cuePress) {
        mSSDeck.setCuePress(mDeckId, cueIndex, cuePress);
    }

    @Override
    public void setCvTkFilterActive(boolean cvTkFilterActive) {
        mSSDeck.setCvTkFilterActive(mDeckId, cvTkFilterActive);
    }

    @Override
    public void setCvTkFilterXandY(float x, float y) {
        mSSDeck.setCvTkFilterXandY(mDeckId, x, y);
    }

    @Override
    public void setDoubleFlipActive(boolean doubleFlipActive) {
        mSSDeck.setDoubleFlipActive(mDeckId, doubleFlipActive);
    }

    @Override
    public void setDvTkFilterActive(boolean dvTkFilterActive) {
        mSSDeck.setDvTkFilterActive(mDeckId, dvTkFilterActive);
    }

    @Override
    public void setDvTkFilterXandY(float x, float y) {
        mSSDeck.setDvTkFilterXandY(mDeckId, x, y);
    }

    @Override
    public void setEchoActive(boolean echoActive) {
        mSSDeck.setEchoActive(mDeckId, echoActive);
    }

    @Override
    public void setEchoAmount(float echoAmount) {
        mSSDeck.setEchoAmount(mDeckId, echoAmount);
    }

    @Override
    public void setEchoDelayRatio(float echoDelayRatio) {
        mSSDeck.setEchoDelayRatio(mDeckId, echoDelayRatio);
    }

    @Override
    public void setEchoOutActive(boolean echoOutActive) {
        mSSDeck.setEchoOutActive(mDeckId, echoOutActive);
    }

    @Override
    public void setEchoXandY(float x, float y) {
        mSSDeck.setEchoXandY(mDeckId, x, y);
    }

    @Override
    public void setEqHighGain(float eqHighGain) {
        mSSDeck.setEqHighGain(mDeckId, eqHighGain);
    }

    @Override
    public void setEqLowGain(float eqLowGain) {
        mSSDeck.setEqLowGain(mDeckId, eqLowGain);
    }

    @Override
    public void setEqMedGain(float eqMedGain) {
        mSSDeck.setEqMedGain(mDeckId, eqMedGain);
    }

    @Override
    public void setFader(float fader) {
        mSSDeck.setFader(mDeckId, fader);
    }

    @Override
    public void setFlangerActive(boolean isFlangerActive) {
        mSSDeck.setFlangerActive(mDeckId, isFlangerActive);
    }

    @Override
    public void setFlangerDelay(float delay) {
        mSSDeck.setFlangerDelay(mDeckId, delay);
    }

    @Override
    public void setFlangerDepth(float depth) {
        mSSDeck.setFlangerDepth(mDeckId, depth);
    }

    @Override
    public void setFlangerDryWet(float dryWet) {
        mSSDeck.setFlangerDryWet(mDeckId, dryWet);
    }

    @Override
    public void setFlangerSpeed(float speed) {
        mSSDeck.setFlangerSpeed(mDeckId, speed);
    }

    @Override
    public void setFlangerXandY(float x, float y) {
        mSSDeck.setFlangerXandY(mDeckId, x, y);
    }

    /**
     * Use this method to set the jump mode of freeze loops mode.
     * This takes effect on the SSDeck by setting it to all FREEZE_CUE_RANGE_MIN to FREEZE_CUE_RANGE_MAX
     * @param freezeJumpMode
     */
    public void setFreezeJumpMode(int freezeJumpMode) {
        // The field is updated before the loop, so getFreezeJumpMode reports the new mode even if
        // a forwarding call in the loop throws because no deck is attached yet.
        mFreezeJumpMode = freezeJumpMode;
        // Inclusive on both ends: with, for example, a minimum of 3 and a maximum of 5, cues 3, 4
        // and 5 all receive the mode; if the minimum exceeded the maximum, no cue would be updated
        // and only the field would change.
        for (int freezeCueIndex=FREEZE_CUE_RANGE_MIN; freezeCueIndex<=FREEZE_CUE_RANGE_MAX; freezeCueIndex++) {
            // Goes through the override so each cue update reaches SSDeck with this deck's id, in
            // the mode-then-index argument order.
            setCueJumpMode(freezeJumpMode, freezeCueIndex);
        }
    }

    /**
     * This sets the frozen read position
     * @param freezeReadPosition
     */
    public void setFreezeReadPosition(float freezeReadPosition) {
        mFreezeReadPosition = freezeReadPosition;
    }

    @Override
    public void setGain(float gain) {
        mSSDeck.setGain(mDeckId, gain);
    }

    @Override
    public void setGateActive(boolean isGateActive) {
        mSSDeck.setGateActive(mDeckId, isGateActive);
    }

    @Override
    public void setGateIntervalMux(float intervalMux) {
        mSSDeck.setGateIntervalMux(mDeckId, intervalMux);
    }

    @Override
    public void setGateLowGain(float gateLowGain) {
        mSSDeck.setGateLowGain(mDeckId, gateLowGain);
    }

    @Override
    public void setGateXandY(float x, float y) {
        mSSDeck.setGateXandY(mDeckId, x, y);
    }

    @Override
    public void setInertiaActive(boolean isInertiaActive) {
        mSSDeck.setInertiaActive(mDeckId, isInertiaActive);
    }

    @Override
    public void setInertiaFactor(float factor) {
        mSSDeck.setInertiaFactor(mDeckId, factor);
    }

    /**
     *
     * @param ssDeck is given to SSDeckController and
     * this method also reinits the read position and scratch shared memories
     */
    void setInterface(SSDeck ssDeck) {
        mSSDeck = ssDeck;
        // unsubscribeController passes null: there are no buffers to reinit then
        if (mSSDeck != null) {
            // this needs to be done to reinit ByteBuffers
            mReadPositionSharedMemory = mSSDeck.getReadPositionSharedMemory(mDeckId);
            // Caching the scratch buffer here lets setScratchAngle write angles even before
            // setScratchStart has fetched a fresh one.
            mScratchSharedMemory = mSSDeck.getScratchSharedMemory(mDeckId);
        }

    }

    /**
     * @param largeSpectrumMode
     */
    public void setLargeSpectrumMode(int largeSpectrumMode) {
        // Stored only; nothing in this class passes the large spectrum mode to SSDeck.
        mSpectrumMode = largeSpectrumMode;
    }

    @Override
    public void setLittleSpectrumSize(int littleSpectrumSize) {
        // Unlike the large spectrum mode, the little spectrum size is forwarded to the deck
        // straight away.
        mSSDeck.setLittleSpectrumSize(mDeckId, littleSpectrumSize);
    }

    @Override
    public void setLoopActive(boolean isLoopActive) {
        mSSDeck.setLoopActive(mDeckId, isLoopActive);
    }

    @Override
    public void setLoopEndWithHalfLoopLength() {
        // Loop length changes rely on loop bounds already held by the deck; only the deck id is
        // passed.
        mSSDeck.setLoopEndWithHalfLoopLength(mDeckId);
    }

    @Override
    public void setLoopEndWithStandardLength(int length) {
        // The length value is passed unchanged; its unit and accepted values are decided by
        // SSDeck.
        mSSDeck.setLoopEndWithStandardLength(mDeckId, length);
    }

    @Override
    public void setLoopEndWithTwiceLoopLength() {
        mSSDeck.setLoopEndWithTwiceLoopLength(mDeckId);
    }

    @Override
    public void setLoopFromClosestBeatWithStandardLength(int length) {
        mSSDeck.setLoopFromClosestBeatWithStandardLength(mDeckId, length);
    }

    @Override
    public void setLoopFromCurrentPositionWithStandardLength(int length) {
        mSSDeck.setLoopFromCurrentPositionWithStandardLength(mDeckId, length);
    }

    @Override
    public void setLoopIn(double frame) {
        mSSDeck.setLoopIn(mDeckId, frame);
    }

    @Override
    public void setLoopInToClosestBeat(double frame) {
        // Same frame argument as setLoopIn; the snapping to the closest beat is done by SSDeck,
        // not here.
        mSSDeck.setLoopInToClosestBeat(mDeckId, frame);
    }

    @Override
    public void setLoopJumpMode(int mode) {
        mSSDeck.setLoopJumpMode(mDeckId, mode);
    }

    @Override
    public void setLoopOut(double frame) {
        mSSDeck.setLoopOut(mDeckId, frame);
    }

    @Override
    public void setLoopOutToClosestBeat(double frame) {
        mSSDeck.setLoopOutToClosestBeat(mDeckId, frame);
    }

    @Override
    public void setPhaserActive(boolean isPhaserActive) {
        mSSDeck.setPhaserActive(mDeckId, isPhaserActive);
    }

    @Override
    public void setPhaserDryWet(float dryWet) {
        mSSDeck.setPhaserDryWet(mDeckId, dryWet);
    }

    @Override
    public void setPhaserFrequency(float frequency) {
        mSSDeck.setPhaserFrequency(mDeckId, frequency);
    }

    @Override
    public void setPhaserXandY(float x, float y) {
        mSSDeck.setPhaserXandY(mDeckId, x, y);
    }

    @Override
    public void setPitch(float pitchBend) {
        mSSDeck.setPitch(mDeckId, pitchBend);
    }

    @Override
    public void setPitchMode(int mode) {
        mSSDeck.setPitchMode(mDeckId, mode);
    }

    /**
     *
     * @param readPosition is the read position (advanced by controller for animation)
     */
    @Override
    public void setProjectionReadPosition(float readPosition) {
        // Takes a float, while getReadPosition returns a double, so a read position narrowed to
        // float loses precision before it is passed here.
        mSSDeck.setProjectionReadPosition(mDeckId, readPosition);
    }

    @Override
    public void setQuickStartFactor(float factor) {
        mSSDeck.setQuickStartFactor(mDeckId, factor);
    }

    @Override
    public void setResonatorActive(boolean isResonatorActive) {
        mSSDeck.setResonatorActive(mDeckId, isResonatorActive);
    }

    @Override
    public void setResonatorDelayMS(float delayMS) {
        mSSDeck.setResonatorDelayMS(mDeckId, delayMS);
    }

    @Override
    public void setResonatorDryWet(float dryWet) {
        mSSDeck.setResonatorDryWet(mDeckId, dryWet);
    }

    @Override
    public void setResonatorXandY(float x, float y) {
        mSSDeck.setResonatorXandY(mDeckId, x, y);
    }

    @Override
    public void setReverbActive(boolean reverbActive) {
        mSSDeck.setReverberationActive(mDeckId, reverbActive);
    }

    @Override
    public void setReverbDryWet(float reverbDryWet) {
        mSSDeck.setReverberationDryWet(mDeckId, reverbDryWet);
    }

    @Override
    public void setReverbRVT(float reverbRVT) {
        mSSDeck.setReverberationRVT(mDeckId, reverbRVT);
    }

    @Override
    public void setReverbXandY(float x, float y) {
        mSSDeck.setReverberationXandY(mDeckId, x, y);
    }

    @Override
    public void setReverseActive(boolean reverseActive) {
        mSSDeck.setReverseActive(mDeckId, reverseActive);
    }

    /**
     * Use this method to set current scratch angle to jni shared memory
     * @param angle scratch angle
     */
    @Override
    public void setScratchAngle(float angle) {
        // Before setInterface or setScratchStart has provided a buffer, angles are dropped without
        // error.
        if(mScratchSharedMemory!=null) {
            // An absolute put leaves the buffer's position unchanged, so every call overwrites the
            // same four bytes at the offset instead of advancing through the buffer.
            mScratchSharedMemory.putFloat(JNI_SCRATCH_BYTE_OFFSET, angle);
        }
    }

    @Override
    public void setScratchEnd() {
        // Only the deck is told; the cached scratch buffer is kept and later angle writes still
        // land in it.
        mSSDeck.setScratchEnd(mDeckId);
    }

    @Override
    public void setScratchMode(int mode) {
        mSSDeck.setScratchMode(mDeckId, mode);
    }

    @Override
    public void setScratchSmoothnessFactor(float smoothnessFactor) {
        mSSDeck.setScratchSmoothnessFactor(mDeckId, smoothnessFactor);
    }

    /**
     * Use this method to set shared memory and scratch angle
     * @param angle scratch start angle
     */
    @Override
    public void setScratchStart(float angle) {
        // The buffer is fetched before the start call so that the setScratchAngle writes that
        // follow go to the buffer the deck exposes for this gesture.
        mScratchSharedMemory = mSSDeck.getScratchSharedMemory(mDeckId);
        mSSDeck.setScratchStart(mDeckId, angle);
    }

    @Override
    public void setSeekMode(int mode) {
        mSSDeck.setSeekMode(mDeckId, mode);
    }

    @Override
    public void setVinylMode(int mode) {
        mSSDeck.setVinylMode(mDeckId, mode);
    }

    @Override
    public void startRollFilterWithBpmRatio(int bpmRatio) {
        // Roll filter and roll run on separate start and stop calls; getRollFilterBpmRatio and
        // getRollBpmRatio read back the ratios passed to these start calls.
        mSSDeck.startRollFilterWithBpmRatio(mDeckId, bpmRatio);
    }

    @Override
    public void startRollWithBpmRatio(int bpmRatio) {
        mSSDeck.startRollWithBpmRatio(mDeckId, bpmRatio);
    }

    @Override
    public void stopRoll() {
        // Stops the roll started by startRollWithBpmRatio; the roll filter is stopped separately
        // by stopRollFilter.
        mSSDeck.stopRoll(mDeckId);
    }

    @Override
    public void stopRollFilter() {
        mSSDeck.stopRollFilter(mDeckId);
    }

    @Override
    public void unsetLoopIn() {
        // Clears the loop start set by setLoopIn or setLoopInToClosestBeat; the loop end is
        // cleared separately by unsetLoopOut.
        mSSDeck.unsetLoopIn(mDeckId);
    }

    @Override
    public void unsetLoopOut() {
        mSSDeck.unsetLoopOut(mDeckId);
    }
}
