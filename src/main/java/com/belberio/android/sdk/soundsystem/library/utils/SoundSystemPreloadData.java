package com.belberio.android.sdk.soundsystem.library.utils;

/**
 * <b> CONTRACT : </b>
 * <br/>
 * <ul>
 * 	<li>
 * 		Container of cue points and preload analyse data
 * 	</li>
 * </ul>
 */
public class SoundSystemPreloadData {

    /** Array of cue points */
    private double[] cuePoints;

    /** Preload Analyse Data */
    private SoundSystemPreloadAnalyseData mPreloadAnalyseData;

    // =====================================================================
    // PUBLIC METHODS
    // =====================================================================

    /**
     * Constructor of data.
     *
     * @param cuePoints the array of cue points
     * @param preloadData the preload analyse data
     */
    public SoundSystemPreloadData(double[] cuePoints, SoundSystemPreloadAnalyseData preloadData) {
        // The array is stored as passed, not copied, so later changes by the caller show through
        // getCuePoints.
        this.cuePoints = cuePoints;
        this.mPreloadAnalyseData = preloadData;
    }

    /**
     * Default constructor
     */
    public SoundSystemPreloadData() {

    }

    // =====================================================================
    // GETTERS / SETTERS (LOW)
    // =====================================================================

    /**
     * The value of cue points .
     * @return the array of cue points
     */
    public double[] getCuePoints() {
        // Returns the stored array itself; writing into it changes this container's cue points.
        // Null when the default constructor was used and no setter was called.
        return cuePoints;
    }

    /**
     * Setter of cue points information.
     * @param cuePoints the array of cue points
     */
    public void setCuePoints(double[] cuePoints) {
        this.cuePoints = cuePoints;
    }




    /**
     * Getter of preload analyse data structure.
     * @return the preload analyse data
     */
    public SoundSystemPreloadAnalyseData getPreloadAnalyseData() {
        // Null unless set by the two-argument constructor or by setPreloadAnalyseData.
        return mPreloadAnalyseData;
    }

    /**
     * Setter of preload analyse data structure
     * @param preloadAnalyseData the preload analyse data
     */
    public void setPreloadAnalyseData(SoundSystemPreloadAnalyseData preloadAnalyseData) {
        this.mPreloadAnalyseData = preloadAnalyseData;
    }
}
