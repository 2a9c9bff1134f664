/*
 * Stores one boolean flag per deck property, covering the player, the beat grid, double flip, each
 * effect, the equalizer, pitch, echo and cues, which the class contract calls the properties reset
 * on reload. The no-argument constructor sets the defaults. Each effect's active flag starts true
 * and its parameter flags start false, while gain, fader, equalizer and pitch start false, echo
 * out starts true, and every cue slot starts false. The cue array's length and the index ranges
 * written into it come from SSConstantsInterface, read once when the class is initialised. After
 * construction, callers read or change single flags through paired is/set accessors that hold no
 * other state and do no checks.
 */
package com.belberio.android.sdk.soundsystem.library.utils.initializer;

/**
 * <b> CONTRACT : </b>
 * <br>
 * Container of the flags telling which properties are reset on reload.
 * <br>
 */
public class SoundSystemReloadResetParam {

    /** the MIN index of the STANDARD CUE*/
    private static final int STANDARD_CUE_RANGE_MIN = SSConstantsInterface.getCueRangeMin();

    /** the MAX index of the STANDARD CUE*/
    private static final int STANDARD_CUE_RANGE_MAX = SSConstantsInterface.getCueRangeMax();

    /** the MIN index of the FREEZE CUE */
    private static final int FREEZE_CUE_RANGE_MIN = SSConstantsInterface.getFreezeCueRangeMin();

    /** the MAX index of the FREEZE CUE  */
    private static final int FREEZE_CUE_RANGE_MAX = SSConstantsInterface.getFreezeCueRangeMax();

    /** the SeekBeatScaled CUE index*/
    private static final int SEEK_BEAT_SCALED_CUE_INDEX = SSConstantsInterface.getSeekBeatScaledCueIndex();

    /** the NB of CUE u need to reinit */
    private static final int NB_CUE = SSConstantsInterface.getNbCue();

	/* =========================================================
	 * MEMBERS
	 * =========================================================*/



    // PLAYER
	/** Preset gain **/
    private boolean mGain;
	/** Preset fader **/
    private boolean mFader;

    // GRID
	/** Preset beat grid marker values **/
    private boolean mBeatGridMatrice;
	/** Preset beat grid active state **/
    private boolean mBeatGridActif;

    // DOUBLEFLIP
    private boolean mDoubleFlipActif;

    // FLANGER
    private boolean mFlangerActif;
    /**
     * The flanger parameter flags start false in the constructor, while mFlangerActif above starts
     * true. The same split between an active flag and its parameter flags repeats in most effect
     * groups below.
     */
    private boolean mFlangerDelay;
    private boolean mFlangerDepth;
    private boolean mFlangerSpeed;
    private boolean mFlangerDryWet;

    // RESONATOR
    private boolean mResonatorActif;
    /**
     * Only the resonator's delay has a separate flag. It starts false, unlike mResonatorActif.
     */
    private boolean mResonatorDelay;

    // SCHROEDER REVERBERATION
    private boolean mSchroderReverberationActif;
    /**
     * The reverberation RVT and dry/wet flags start false. The reverberation active flag above
     * starts true.
     */
    private boolean mSchroderReverberationRVT;
    private boolean mSchroderReverberationDryWet;

    // BLISS
    private boolean mBlissActif;
    private boolean mBlissGain;
    private boolean mBlissFrequency;

    // ABSORB
    private boolean mAbsorbActif;
    private boolean mAbsorbLHFreq;

    // DIVERGENT TK FILTER
    private boolean mDivergentTKFilterActif;
    /**
     * The Q and LF/HF flags of this filter start false. They are set independently of the
     * convergent filter's matching flags below.
     */
    private boolean mDivergentTKFilterQ;
    private boolean mDivergentTKFilterLFAndHF;

    // CONVERGENT TK FILTER
    private boolean mConvergentTKFilterActif;
    private boolean mConvergentTKFilterQ;
    private boolean mConvergentTKFilterLFAndHF;

    // GATE
    private boolean mGateActif;
    private boolean mGateIntervalMux;
    /**
     * The gate interval and duration flags start false, while mGateActif starts true.
     */
    private boolean mGateFadDuration;

    // EQUALIZER
    private boolean mEqLowGain;
    /**
     * The equalizer group has no active flag. All three gain flags start false, so by default no
     * band is flagged.
     */
    private boolean mEqMedGain;
    private boolean mEqHighGain;

    // OVERLOOP
    private boolean mOverloopActif;
    private boolean mOverloopNumberOfBeat;
    private boolean mOverloopGain;

    // PITCH
    private boolean mPitch;
    /**
     * Both pitch flags start false, so pitch is not in the default reset set.
     */
    private boolean mPitchSolaActif;

    // ECHO
    private boolean mEchoActif;
    private boolean mEchoDryWet;
    private boolean mEchoDelay;
    private boolean mEchoGain;
    private boolean mEchoBPMScaled;
    /**
     * Among the echo parameter flags, this is the only one the constructor sets to true. The other
     * four start false.
     */
    private boolean mEchoOutActive;

    // CUES
    private boolean[] mCues;

    // CUE SPECIFICITES
    private boolean mScratchMode;
    /**
     * The scratch-mode and loop-jump flags sit beside the cue array but are plain booleans. Both
     * start false.
     */
    private boolean mLoopJumpMode;


	/* =========================================================
	 * ACCESSEURS
	 * =========================================================*/

    // PLAYER
    public boolean isGain() {
        // Returns the flag as last set, or the constructor default (false here) if it was never
        // set.
        return this.mGain;
    }

    public void setGain(boolean pGain) {
        // Like every setter in this class, this overwrites the flag directly, with no validation,
        // event or side effect. The value stays until the next call.
        this.mGain = pGain;
    }

    public boolean isFader() {
        return this.mFader;
    }

    public void setFader(boolean pFader) {
        this.mFader = pFader;
    }

    //GRID
    public boolean isBeatGridMatrice() {
        return this.mBeatGridMatrice;
    }

    public void setBeatGridMatrice(boolean pBeatGridMatrice) {
        this.mBeatGridMatrice = pBeatGridMatrice;
    }

    public boolean isBeatGridActif() {
        return this.mBeatGridActif;
    }

    public void setBeatGridActif(boolean pBeatGridActif) {
        this.mBeatGridActif = pBeatGridActif;
    }

    // DOUBLEFLIP
    public boolean isDoubleFlipActif() {
        return this.mDoubleFlipActif;
    }

    public void setDoubleFlipActif(boolean pDoubleFlipActif) {
        this.mDoubleFlipActif = pDoubleFlipActif;
    }

    // FLANGER
    public boolean isFlangerActif() {
        return this.mFlangerActif;
    }

    public void setFlangerActif(boolean pFlangerActif) {
        this.mFlangerActif = pFlangerActif;
    }

    public boolean isFlangerDelay() {
        return this.mFlangerDelay;
    }

    public void setFlangerDelay(boolean pFlangerDelay) {
        this.mFlangerDelay = pFlangerDelay;
    }

    public boolean isFlangerDepth() {
        return this.mFlangerDepth;
    }

    public void setFlangerDepth(boolean pFlangerDepth) {
        this.mFlangerDepth = pFlangerDepth;
    }

    public boolean isFlangerSpeed() {
        return this.mFlangerSpeed;
    }

    public void setFlangerSpeed(boolean pFlangerSpeed) {
        this.mFlangerSpeed = pFlangerSpeed;
    }

    public boolean isFlangerDryWet() {
        return this.mFlangerDryWet;
    }

    public void setFlangerDryWet(boolean pFlangerDryWet) {
        this.mFlangerDryWet = pFlangerDryWet;
    }

    // RESONATOR
    public boolean isResonatorActif() {
        return this.mResonatorActif;
    }

    public void setResonatorActif(boolean pResonatorActif) {
        this.mResonatorActif = pResonatorActif;
    }

    public boolean isResonatorDelay() {
        return this.mResonatorDelay;
    }

    public void setResonatorDelay(boolean pResonatorDelay) {
        this.mResonatorDelay = pResonatorDelay;
    }

    // SCHROEDER REVERBERATION
    public boolean isSchroderReverberationActif() {
        return this.mSchroderReverberationActif;
    }

    public void setSchroderReverberationActif(boolean pSchroderReverberationActif) {
        this.mSchroderReverberationActif = pSchroderReverberationActif;
    }

    public boolean isSchroderReverberationRVT() {
        return this.mSchroderReverberationRVT;
    }

    public void setSchroderReverberationRVT(boolean pSchroderReverberationRVT) {
        this.mSchroderReverberationRVT = pSchroderReverberationRVT;
    }

    public boolean isSchroderReverberationDryWet() {
        return this.mSchroderReverberationDryWet;
    }

    public void setSchroderReverberationDryWet(boolean pSchroderReverberationDryWet) {
        this.mSchroderReverberationDryWet = pSchroderReverberationDryWet;
    }

    // BLISS
    public boolean isBlissActif() {
        return this.mBlissActif;
    }

    public void setBlissActif(boolean pBlissActif) {
        this.mBlissActif = pBlissActif;
    }

    public boolean isBlissGain() {
        return this.mBlissGain;
    }

    public void setBlissGain(boolean pBlissGain) {
        this.mBlissGain = pBlissGain;
    }

    public boolean isBlissFrequency() {
        return this.mBlissFrequency;
    }

    public void setBlissFrequency(boolean pBlissFrequency) {
        this.mBlissFrequency = pBlissFrequency;
    }

    // ABSORB
    public boolean isAbsorbActif() {
        return this.mAbsorbActif;
    }

    public void setAbsorbActif(boolean pAbsorbActif) {
        this.mAbsorbActif = pAbsorbActif;
    }

    public boolean isAbsorbLHFreq() {
        return this.mAbsorbLHFreq;
    }

    public void setAbsorbLHFreq(boolean pAbsorbLHFreq) {
        this.mAbsorbLHFreq = pAbsorbLHFreq;
    }

    // DIVERGENT TK FILTER
    public boolean isDivergentTKFilterActif() {
        return this.mDivergentTKFilterActif;
    }

    public void setDivergentTKFilterActif(boolean pDivergentTKFilterActif) {
        this.mDivergentTKFilterActif = pDivergentTKFilterActif;
    }

    public boolean isDivergentTKFilterQ() {
        return this.mDivergentTKFilterQ;
    }

    public void setDivergentTKFilterQ(boolean pDivergentTKFilterQ) {
        this.mDivergentTKFilterQ = pDivergentTKFilterQ;
    }

    public boolean isDivergentTKFilterLFAndHF() {
        return this.mDivergentTKFilterLFAndHF;
    }

    public void setDivergentTKFilterLFAndHF(boolean pDivergentTKFilterLFAndHF) {
        this.mDivergentTKFilterLFAndHF = pDivergentTKFilterLFAndHF;
    }

    // CONVERGENT TK FILTER
    public boolean isConvergentTKFilterActif() {
        return this.mConvergentTKFilterActif;
    }

    public void setConvergentTKFilterActif(boolean pConvergentTKFilterActif) {
        this.mConvergentTKFilterActif = pConvergentTKFilterActif;
    }

    public boolean isConvergentTKFilterQ() {
        return this.mConvergentTKFilterQ;
    }

    public void setConvergentTKFilterQ(boolean pConvergentTKFilterQ) {
        this.mConvergentTKFilterQ = pConvergentTKFilterQ;
    }

    public boolean isConvergentTKFilterLFAndHF() {
        return this.mConvergentTKFilterLFAndHF;
    }

    public void setConvergentTKFilterLFAndHF(boolean pConvergentTKFilterLFAndHF) {
        this.mConvergentTKFilterLFAndHF = pConvergentTKFilterLFAndHF;
    }

    // GATE
    public boolean isGateActif() {
        return this.mGateActif;
    }

    public void setGateActif(boolean pGateActif) {
        this.mGateActif = pGateActif;
    }

    public boolean isGateIntervalMux() {
        return this.mGateIntervalMux;
    }

    public void setGateIntervalMux(boolean pGateIntervalMux) {
        this.mGateIntervalMux = pGateIntervalMux;
    }

    public boolean isGateFadDuration() {
        return this.mGateFadDuration;
    }

    public void setGateFadDuration(boolean pGateFadDuration) {
        this.mGateFadDuration = pGateFadDuration;
    }

    // EQUALIZER
    public boolean isEqLowGain() {
        return this.mEqLowGain;
    }

    public void setEqLowGain(boolean pEqLowGain) {
        this.mEqLowGain = pEqLowGain;
    }

    public boolean isEqMedGain() {
        return this.mEqMedGain;
    }

    public void setEqMedGain(boolean pEqMedGain) {
        this.mEqMedGain = pEqMedGain;
    }

    public boolean isEqHighGain() {
        return this.mEqHighGain;
    }

    public void setEqHighGain(boolean pEqHighGain) {
        this.mEqHighGain = pEqHighGain;
    }

    // OVERLOOP
    public boolean isOverloopActif() {
        return this.mOverloopActif;
    }

    public void setOverloopActif(boolean pOverloopActif) {
        this.mOverloopActif = pOverloopActif;
    }

    public boolean isOverloopNumberOfBeat() {
        return this.mOverloopNumberOfBeat;
    }

    public void setOverloopNumberOfBeat(boolean pOverloopNumberOfBeat) {
        this.mOverloopNumberOfBeat = pOverloopNumberOfBeat;
    }

    public boolean isOverloopGain() {
        return this.mOverloopGain;
    }

    public void setOverloopGain(boolean pOverloopGain) {
        this.mOverloopGain = pOverloopGain;
    }

    // PITCH
    public boolean isPitch() {
        return this.mPitch;
    }

    public void setPitch(boolean pPitch) {
        this.mPitch = pPitch;
    }

    public boolean isPitchSolaActif() {
        return this.mPitchSolaActif;
    }

    public void setPitchSolaActif(boolean pPitchSolaActif) {
        this.mPitchSolaActif = pPitchSolaActif;
    }

    // ECHO
    public boolean isEchoActif() {
        return this.mEchoActif;
    }

    public void setEchoActif(boolean pEchoActif) {
        this.mEchoActif = pEchoActif;
    }

    public boolean isEchoDryWet() {
        return this.mEchoDryWet;
    }

    public void setEchoDryWet(boolean pEchoDryWet) {
        this.mEchoDryWet = pEchoDryWet;
    }

    public boolean isEchoDelay() {
        return this.mEchoDelay;
    }

    public void setEchoDelay(boolean pEchoDelay) {
        this.mEchoDelay = pEchoDelay;
    }

    public boolean isEchoGain() {
        return this.mEchoGain;
    }

    public void setEchoGain(boolean pEchoGain) {
        this.mEchoGain = pEchoGain;
    }

    public boolean isEchoBPMScaled() {
        return this.mEchoBPMScaled;
    }

    public void setEchoBPMScaled(boolean pEchoBPMScaled) {
        this.mEchoBPMScaled = pEchoBPMScaled;
    }

    public boolean isEchoOutActive() {
        return this.mEchoOutActive;
    }

    public void setEchoOutActive(boolean pEchoOutActive) {
        this.mEchoOutActive = pEchoOutActive;
    }

    // CUES
    public boolean[] getCues() {
        // Returns the stored array itself, not a copy. Writing into the result changes this
        // object's cue flags, and callers index it with the same cue indexes the constructor uses.
        return this.mCues;
    }

    public void setCues(boolean[] pCues) {
        // Stores the given reference as passed. If a caller passes null or an array shorter than
        // NB_CUE, later reads at a cue constant index throw NullPointerException or
        // ArrayIndexOutOfBoundsException.
        this.mCues = pCues;
    }

    // CUE SPECIFICITES
    public boolean isScratchMode() {
        return this.mScratchMode;
    }

    public void setScratchMode(boolean pScratchMode) {
        this.mScratchMode = pScratchMode;
    }

    public boolean isLoopJumpMode() {
        return this.mLoopJumpMode;
    }

    public void setLoopJumpMode(boolean pLoopJumpMode) {
        this.mLoopJumpMode = pLoopJumpMode;
    }

    /**
     * Builds the default flag set. Any flag not assigned here keeps Java's boolean default of
     * false, so a new field added without a line here silently defaults to false.
     */
    public SoundSystemReloadResetParam() {
        // Player gain and fader are not flagged by default.
        this.mGain = false;
        this.mFader = false;

        // Both beat grid flags, the marker values and the active state, start true.
        this.mBeatGridMatrice = true;
        this.mBeatGridActif = true;

        // Double flip has only an active flag, and it starts true.
        this.mDoubleFlipActif = true;

        // Each effect from here on follows one pattern. The active flag is true and every
        // parameter flag is false. For example, the flanger gets true, then four falses.
        this.mFlangerActif = true;
        this.mFlangerDelay = false;
        this.mFlangerDepth = false;
        this.mFlangerSpeed = false;
        this.mFlangerDryWet = false;

        this.mResonatorActif = true;
        this.mResonatorDelay = false;

        this.mSchroderReverberationActif = true;
        this.mSchroderReverberationRVT = false;
        this.mSchroderReverberationDryWet = false;

        this.mBlissActif = true;
        this.mBlissGain = false;
        this.mBlissFrequency = false;

        this.mAbsorbActif = true;
        this.mAbsorbLHFreq = false;

        this.mDivergentTKFilterActif = true;
        this.mDivergentTKFilterQ = false;
        this.mDivergentTKFilterLFAndHF = false;

        this.mConvergentTKFilterActif = true;
        this.mConvergentTKFilterQ = false;
        this.mConvergentTKFilterLFAndHF = false;

        this.mGateActif = true;
        this.mGateIntervalMux = false;
        this.mGateFadDuration = false;

        // All equalizer gains start false, matching the group having no active flag to turn on.
        this.mEqLowGain = false;
        this.mEqMedGain = false;
        this.mEqHighGain = false;

        this.mOverloopActif = true;
        this.mOverloopNumberOfBeat = false;
        this.mOverloopGain = false;

        // Pitch and its SOLA flag both start false.
        this.mPitch = false;
        this.mPitchSolaActif = false;

        this.mEchoActif = true;
        this.mEchoDryWet = false;
        this.mEchoDelay = false;
        this.mEchoGain = false;
        this.mEchoBPMScaled = false;
        // The echo-out flag is set true even though the other echo parameters are false.
        this.mEchoOutActive = true;

        // The array length is NB_CUE. Every index written below must lie in 0 to NB_CUE-1, or the
        // constructor throws ArrayIndexOutOfBoundsException. For example, with an NB_CUE of 10, a
        // FREEZE_CUE_RANGE_MAX of 10 would make the constructor throw.
        this.mCues = new boolean[NB_CUE];
        //INIT FOR STANDARD CUE
        for(int i = STANDARD_CUE_RANGE_MIN; i <= STANDARD_CUE_RANGE_MAX; i++){
            // The loop includes both ends of the range. With a minimum of 0 and a maximum of 3, it
            // writes indexes 0, 1, 2 and 3. A new boolean array already holds false, so every
            // slot, inside or outside the named ranges, ends up false.
            this.mCues[i] = false;
        }
        //INIT FOR FREEZE CUE
        for(int i = FREEZE_CUE_RANGE_MIN; i <= FREEZE_CUE_RANGE_MAX; i++){
            // If the freeze range overlaps the standard range, the shared slots just get false
            // twice, and the result is the same.
            this.mCues[i] = false;
        }
        //INIT FOR SEEK CUE
        this.mCues[SEEK_BEAT_SCALED_CUE_INDEX] = false;
        // The scratch and loop-jump flags are set last and do not depend on any cue constant.
        this.mScratchMode = false;
        this.mLoopJumpMode = false;
    }

}
