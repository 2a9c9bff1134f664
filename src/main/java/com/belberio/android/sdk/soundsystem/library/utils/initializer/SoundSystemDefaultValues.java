/*
 * Holds a mutable set of starting values for sound-system parameters: gain slider, fader, effects,
 * equalizer, pitch, echo, and cue points and modes. The cue limits are read once from native code
 * when the class is initialized and then stay fixed as static constants. The constructor fills
 * every instance field, sizes the per-cue arrays with NB_CUES and sets modes for the standard,
 * freeze and seek-beat-scaled cues. Most accessors are plain field reads and writes. The cue
 * arrays differ: modes are copied in and out, cue points are shared by reference, and
 * setFreezeJumpMode also rewrites jump modes across the whole freeze range.
 */
package com.belberio.android.sdk.soundsystem.library.utils.initializer;

/**
 * Class used to set/get default values of all sound system parameters
 */
public class SoundSystemDefaultValues {
    /**
     * These initializers run through JNI during class initialization, so the native library must
     * be loaded before this class is first used. If a native method is missing, initialization
     * fails with an Error, and later uses of the class fail with NoClassDefFoundError.
     */
    public static final int STANDARD_CUE_RANGE_MIN = SSConstantsInterface.getCueRangeMin();
    public static final int STANDARD_CUE_RANGE_MAX = SSConstantsInterface.getCueRangeMax();
    public static final int FREEZE_CUE_RANGE_MIN = SSConstantsInterface.getFreezeCueRangeMin();
    public static final int FREEZE_CUE_RANGE_MAX = SSConstantsInterface.getFreezeCueRangeMax();
    public static final int SEEK_BEAT_SCALED_CUE_INDEX = SSConstantsInterface.getSeekBeatScaledCueIndex();
    public static final int NB_CUES = SSConstantsInterface.getNbCue();
    // gain slider
    private float mGainSliderMax;
    private float mGainSliderJunctionPosition;
    private float mGainSliderJunctionValue;
    private float mFader;
    //Flanger
    private float mFlangerDelay;
    private float mFlangerDepth;
    private float mFlangerSpeed;
    //ResonatorFilter
    private float mResonatorDelay;
    //Reverb
    private float mDattorroReverberationRVT;
    private float mDattorroReverberationDryWet;
    //Transient Kill
    private float mAbsorbLHFreq;
    // transient kill divergent
    private float mDivergentTKFilterQ;
    private float mDivergentTKFilterX;
    private float mDivergentTKFilterY;
    // transient kill convergent
    private float mConvergentTKFilterQ;
    private float mConvergentTKFilterX;
    private float mConvergentTKFilterY;
    //Gate
    private float mGateFadDuration;
    private float mGateIntervalMux;

    // Equalizer
    private float mEqLowGain;
    private float mEqMedGain;
    private float mEqHighGain;

    // Overloop
    private int mOverloopNumberOfBeat;
    private float mOverloopGain;

    // cue
    private double[] mCuePoint;
    /**
     * Each per-cue array has NB_CUES entries indexed by cue number. mCueMode is copied on both get
     * and set, whereas mCuePoint is handed out and taken in as the same array object.
     */
    private int[] mCueMode;
    private int mSeekMode;
    private int mScratchMode;
    private int mLoopJumpMode;
    private int[] mCuejumpMode;
    private int mFreezeJumpMode;

    // echo
    private float mEchoDelayRatio;
    private boolean mEchoBPMScaled;
    private float mEchoAmount;

    // pitch
    private float mPitch;
    private boolean mPitchSolaActif;

    // Bliss
    private float mBlissGain;
    private float mBlissFrequency;

    /**
     * These constants are read only by the constructor, so changing one affects instances created
     * afterwards and not existing ones.
     */
    private static final float DEFAULT_OVERLOOP_GAIN = 0.5f;
    private static final float DEFAULT_FLANGER_FREQUENCY = 2.1f;
    private static final float DEFAULT_FLANGER_DELAY = 0.7f;
    private static final float DEFAULT_FLANGER_DEPTH = 2.0f;
    private static final float DEFAULT_RESONATOR_DELAY = 30.0f;
    private static final float DEFAULT_REVERB_RVT = 0.5f;
    private static final float DEFAULT_REVERB_DryWet = 0.5f;
    private static final int DEFAULT_OVERLOOP_NB_BEAT = 4;
    private static final float DEFAULT_ABSORB = 0.5f;
    private static final float DEFAULT_GATE_INTERVAL_MUX = 0.5f;
    private static final float DEFAULT_GATE_FAD_DURATION = 100.0f;
    private static final float DEFAULT_EQUALIZER_GAIN = 0.0f;
    private static final float MAX_COMB_FILTER_DELAY = 66150.0f;
    private static final float DEFAULT_TK_DV_Q = 4.8f;
    private static final float DEFAULT_TK_CV_Q = 4.8f;
    private static final float DEFAULT_TK_DV_X = 0.5f;
    private static final float DEFAULT_TK_DV_Y = 0.5f;
    private static final float DEFAULT_TK_CV_X = 0.5f;
    private static final float DEFAULT_TK_CV_Y = 0.5f;
    /**
     * The int is widened to the float field as exactly 20671.0f, because it is well below 2^24.
     */
    private static final int DEFAULT_ECHO_DELAY_RATIO = 20671;
    private static final float DEFAULT_ECHO_AMOUNT = 0.5f;
    private static final float DEFAULT_BLISS_GAIN = 0.75f;
    private static final float DEFAULT_BLISS_FREQUENCY = 0.5f;

    /**
     * Sets every field, so a freshly built instance is fully usable without any setter call.
     */
    public SoundSystemDefaultValues() {
        // Gain Slider
        mGainSliderMax = 4.0f;
        mGainSliderJunctionPosition = 0.1f;
        mGainSliderJunctionValue = -20.0f;
        mFader = 1.0f;

        mFlangerDelay = DEFAULT_FLANGER_DELAY;
        mFlangerDepth = DEFAULT_FLANGER_DEPTH;
        mFlangerSpeed = DEFAULT_FLANGER_FREQUENCY;

        mResonatorDelay = DEFAULT_RESONATOR_DELAY;

        mDattorroReverberationRVT = DEFAULT_REVERB_RVT;
        mDattorroReverberationDryWet = DEFAULT_REVERB_DryWet;

        mBlissGain = DEFAULT_BLISS_GAIN;
        mBlissFrequency = DEFAULT_BLISS_FREQUENCY;

        mAbsorbLHFreq = DEFAULT_ABSORB;

        mDivergentTKFilterQ = DEFAULT_TK_DV_Q;
        mDivergentTKFilterX = DEFAULT_TK_DV_X;
        mDivergentTKFilterY = DEFAULT_TK_DV_Y;

        mConvergentTKFilterQ = DEFAULT_TK_CV_Q;
        mConvergentTKFilterX = DEFAULT_TK_CV_X;
        mConvergentTKFilterY = DEFAULT_TK_CV_Y;

        mGateIntervalMux = DEFAULT_GATE_INTERVAL_MUX;
        mGateFadDuration = DEFAULT_GATE_FAD_DURATION;

        mEqLowGain = DEFAULT_EQUALIZER_GAIN;
        mEqMedGain = DEFAULT_EQUALIZER_GAIN;
        mEqHighGain = DEFAULT_EQUALIZER_GAIN;

        mOverloopNumberOfBeat = DEFAULT_OVERLOOP_NB_BEAT;
        mOverloopGain = DEFAULT_OVERLOOP_GAIN;

        mPitchSolaActif = true;
        mPitch = 1.0f;

        // Java zero-fills new arrays. Every cue point therefore starts at 0.0, and any cue index
        // outside the three ranges handled below keeps mode 0 and jump mode 0. A negative native
        // cue count would throw NegativeArraySizeException here.
        mCuePoint = new double[NB_CUES];
        mCueMode = new int[NB_CUES];
        mCuejumpMode = new int[NB_CUES];
        mFreezeJumpMode = 2;
        mSeekMode = 2;
        mScratchMode = 2;
        mLoopJumpMode = 2;

        // default cue mode and jump mode for standard, freeze and seek beat scaled cues
        for(int i=STANDARD_CUE_RANGE_MIN;i <= STANDARD_CUE_RANGE_MAX;++i){
            mCueMode[i] = 2;
            mCuejumpMode[i] = 2;
        }
        for(int i=FREEZE_CUE_RANGE_MIN;i <= FREEZE_CUE_RANGE_MAX;++i){
            mCueMode[i] = 2;
            mCuejumpMode[i] = 2;
        }
        // The seek-beat-scaled cue is handled separately from the ranges. If its index lies inside
        // one of them, it simply receives the same value a second time.
        mCueMode[SEEK_BEAT_SCALED_CUE_INDEX] = 2;
        mCuejumpMode[SEEK_BEAT_SCALED_CUE_INDEX] = 2;

        mEchoBPMScaled = true;
        mEchoDelayRatio = DEFAULT_ECHO_DELAY_RATIO;
        mEchoAmount = DEFAULT_ECHO_AMOUNT;
    }

    /**
     * Returns the internal array itself, so writes the caller makes to it change this object's cue
     * points directly.
     */
    public double[] getCuePoint() {
        return mCuePoint;
    }

    public int getLoopJumpMode() {
        return mLoopJumpMode;
    }

    public float getGainSliderMax() {
        return mGainSliderMax;
    }

    public float getGainSliderJunctionPosition() {
        return mGainSliderJunctionPosition;
    }

    public float getGainSliderJunctionValue() {
        return mGainSliderJunctionValue;
    }

    public float getFader() {
        return mFader;
    }

    public float getFlangerDelay() {
        return mFlangerDelay;
    }

    public float getFlangerDepth() {
        return mFlangerDepth;
    }

    public float getFlangerSpeed() {
        return mFlangerSpeed;
    }

    public float getResonatorDelay() {
        return mResonatorDelay;
    }

    public float getDattorroReverberationRVT() {
        return mDattorroReverberationRVT;
    }

    public float getDattorroReverberationDryWet() {
        return mDattorroReverberationDryWet;
    }

    public float getBlissGain() {
        return mBlissGain;
    }

    public float getBlissFrequency() {
        return mBlissFrequency;
    }

    public float getAbsorbLHFreq() {
        return mAbsorbLHFreq;
    }

    public void setAbsorbLHFreq(float absorbLHFreq) {
        mAbsorbLHFreq = absorbLHFreq;
    }

    public float getDivergentTKFilterQ() {
        return mDivergentTKFilterQ;
    }

    public float getDivergentTKFilterX() {
        return mDivergentTKFilterX;
    }

    public float getDivergentTKFilterY() {
        return mDivergentTKFilterY;
    }

    public float getConvergentTKFilterQ() {
        return mConvergentTKFilterQ;
    }

    public float getConvergentTKFilterX() {
        return mConvergentTKFilterX;
    }

    public float getConvergentTKFilterY() {
        return mConvergentTKFilterY;
    }

    public float getGateIntervalMux() {
        return mGateIntervalMux;
    }

    public float getGateFadDuration() {
        return mGateFadDuration;
    }

    public float getEqLowGain() {
        return mEqLowGain;
    }

    public float getEqMedGain() {
        return mEqMedGain;
    }

    public float getEqHighGain() {
        return mEqHighGain;
    }

    public int getOverloopNumberOfBeat() {
        return mOverloopNumberOfBeat;
    }

    public float getOverloopGain() {
        return mOverloopGain;
    }

    public boolean isPitchSolaActif() {
        return mPitchSolaActif;
    }

    public float getPitch() {
        return mPitch;
    }

    public int getSeekMode() {
        return mSeekMode;
    }

    public int getScratchMode() {
        return mScratchMode;
    }

    /**
     * Copies element by element from index 0. A shorter array leaves the remaining modes
     * unchanged. A null array throws NullPointerException. An array longer than NB_CUES throws
     * ArrayIndexOutOfBoundsException, but only after the first NB_CUES entries have already been
     * written.
     */
    public void setCueMode(int[] cueMode) {
        for(int i=0;i<cueMode.length;++i){
            mCueMode[i] = cueMode[i];
        }
    }

    public int[] getCuejumpMode() {
        int[] cueJumpList = new int[NB_CUES];
        System.arraycopy(mCuejumpMode, 0, cueJumpList, 0, 33);
        return cueJumpList;
    }

    public int getFreezeJumpMode() {
        return mFreezeJumpMode;
    }

    public float getEchoDelayRatio() {
        return mEchoDelayRatio;
    }

    public float getEchoAmount() {
        return mEchoAmount;
    }

    public boolean isEchoBPMScaled() {
        return mEchoBPMScaled;
    }

    /**
     * Returns a fresh copy of all NB_CUES modes. Editing the copy does not affect this object, so
     * changes have to go back through setCueMode.
     */
    public int[] getCueMode() {
        int[] cueModeList = new int[NB_CUES];
        System.arraycopy(mCueMode, 0, cueModeList, 0, NB_CUES);
        return cueModeList;
    }

    /**
     * Keeps the caller's array without copying it or checking its length against NB_CUES. Later
     * changes the caller makes to that array show up through getCuePoint.
     */
    public void setCuePoint(double[] cuePoint) {
        mCuePoint = cuePoint;
    }

    public void setLoopJumpMode(int loopJumpMode) {
        mLoopJumpMode = loopJumpMode;
    }

    public void setGainSliderMax(float gainSliderMax) {
        mGainSliderMax = gainSliderMax;
    }

    public void setGainSliderJunctionPosition(float gainSliderJunctionPosition) {
        mGainSliderJunctionPosition = gainSliderJunctionPosition;
    }

    public void setGainSliderJunctionValue(float gainSliderJunctionValue) {
        mGainSliderJunctionValue = gainSliderJunctionValue;
    }

    /**
     * The parameter has the same name as the field, so the field can only be reached through this.
     */
    public void setFader(float mFader) {
        this.mFader = mFader;
    }

    public void setFlangerDelay(float flangerDelay) {
        mFlangerDelay = flangerDelay;
    }

    public void setFlangerDepth(float flangerDepth) {
        mFlangerDepth = flangerDepth;
    }

    public void setFlangerSpeed(float flangerFrequency) {
        mFlangerSpeed = flangerFrequency;
    }

    public void setResonatorDelay(float resonatorDelay) {
        mResonatorDelay = resonatorDelay;
    }

    public void setDattorroReverberationRVT(float dattorroRVT) {
        mDattorroReverberationRVT = dattorroRVT;
    }

    public void setDattorroReverberationDryWet(float dattorroDryWet) {
        mDattorroReverberationDryWet = dattorroDryWet;
    }

    public void setBlissGain(float blissGain) {
        mBlissGain = blissGain;
    }

    public void setBlissFrequency(float blissFrequency) {
        mBlissFrequency = blissFrequency;
    }

    public void setDivergentTKFilterQ(float qFactor) {
        mDivergentTKFilterQ = qFactor;
    }

    public void setDivergentTKFilterX(float divergentX) {
        mDivergentTKFilterX = divergentX;
    }

    public void setDivergentTKFilterY(float divergentY) {
        mDivergentTKFilterY = divergentY;
    }

    public void setConvergentTKFilterQ(float convergentQFactor) {
        mConvergentTKFilterQ = convergentQFactor;
    }

    public void setConvergentTKFilterX(float convergentQX) {
        mConvergentTKFilterX = convergentQX;
    }

    public void setConvergentTKFilterY(float convergentQY) {
        mConvergentTKFilterY = convergentQY;
    }

    public void setGateIntervalMux(float intervalMux) {
        mGateIntervalMux = intervalMux;
    }

    public void setGateFadDuration(float fadDuration) {
        mGateFadDuration = fadDuration;
    }

    public void setEqLowGain(float eqLowGain) {
        mEqLowGain = eqLowGain;
    }

    public void setEqMedGain(float eqMedGain) {
        mEqMedGain = eqMedGain;
    }

    public void setEqHighGain(float eqHighGain) {
        mEqHighGain = eqHighGain;
    }

    public void setOverloopNumberOfBeat(int nbBeat) {
        mOverloopNumberOfBeat = nbBeat;
    }

    public void setOverloopGain(float overloopGain) {
        mOverloopGain = overloopGain;
    }

    public void setPitchSolaActif(boolean pitchSolaActif) {
        mPitchSolaActif = pitchSolaActif;
    }

    public void setPitch(float pitch) {
        mPitch = pitch;
    }

    /**
     * Writes cuejumpMode.length entries starting at index 0, and entries past that length keep
     * their values. An array longer than NB_CUES makes System.arraycopy throw before anything is
     * copied, and null throws NullPointerException. mFreezeJumpMode is not updated, so
     * getFreezeJumpMode can disagree with the freeze entries set here.
     */
    public void setCuejumpMode(int[] cuejumpMode) {
        System.arraycopy(cuejumpMode, 0, mCuejumpMode, 0, cuejumpMode.length);
    }

    /**
     * Writes both the stored freeze mode and the jump mode of every freeze-range cue. Order
     * matters: calling this after setCuejumpMode replaces the per-cue values for that range, and
     * calling setCuejumpMode afterwards overrides them again.
     */
    public void setFreezeJumpMode(int freezeJumpMode) {
        mFreezeJumpMode = freezeJumpMode;
        for(int i=FREEZE_CUE_RANGE_MIN;i <= FREEZE_CUE_RANGE_MAX;++i){
            mCuejumpMode[i] = freezeJumpMode;
        }
    }

    /**
     * Like the other mode setters, this stores any int without a range check. The constructor
     * default for these modes is 2.
     */
    public void setScratchMode(int scratchMode) {
        mScratchMode = scratchMode;
    }

    public void setSeekMode(int seekMode) {
        mSeekMode = seekMode;
    }

    public void setEchoDelayRatio(float echoDelayRatio) {
        mEchoDelayRatio = echoDelayRatio;
    }

    public void setEchoAmount(float echoAmount) {
        mEchoAmount = echoAmount;
    }

    public void setEchoBPMScaled(boolean echoBPMScaled) {
        mEchoBPMScaled = echoBPMScaled;
    }
}
