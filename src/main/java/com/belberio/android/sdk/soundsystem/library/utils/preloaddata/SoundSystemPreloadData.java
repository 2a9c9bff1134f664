package com.belberio.android.sdk.soundsystem.library.utils.preloaddata;

/**
 * Holds the cue points and the SoundSystemPreloadAnalyseData used in the process of preloading
 * a track.
 */
public class SoundSystemPreloadData {

    /**
     * Cue positions by cue index; the array is stored by reference, not copied.
     */
    private double[] mCuePoints;
    private SoundSystemPreloadAnalyseData mPreloadAnalyseData;

    /**
     * Empty Constructor.
     */
    public SoundSystemPreloadData() {
        // Empty Constructor
    }

    public double[] getCuePoints() {
        return mCuePoints;
    }

    public SoundSystemPreloadAnalyseData getPreloadAnalyseData() {
        return mPreloadAnalyseData;
    }

    public void setCuePoints(double[] cuePoints) {
        this.mCuePoints = cuePoints;
    }

    public void setPreloadAnalyseData(SoundSystemPreloadAnalyseData preloadAnalyseData) {
        this.mPreloadAnalyseData = preloadAnalyseData;
    }

    /**
     * Full constructor.
     */
    public SoundSystemPreloadData(double[] cuePoints, SoundSystemPreloadAnalyseData preloadAnalyseData) {
        this.mCuePoints = cuePoints;
        this.mPreloadAnalyseData = preloadAnalyseData;
    }
}
