/*
 * Plain mutable holder for one track's analysis values: beat list, bpm, cross-correlation array,
 * beat sequence offset, version and loudness. PreLoadDataUtils fills it from a deck controller or
 * from parsed JSON, and reads it back through the getters when writing JSON.
 */
package com.belberio.android.sdk.soundsystem.library.utils.preloaddata;

/**
 * Holds the analysis data of a track used in the process of preloading it.
 */
public class SoundSystemPreloadAnalyseData {

    /**
     * Array lengths are kept in separate fields and are never derived from the arrays; no setter
     * checks that a length matches its array.
     */
    private float[] mBeatList;
    private int mBeatListLength;
    private float mBpm;
    private float[] mXcorr;
    private int mXcorrLength;

    private int mBeatSequenceOffset;
    private int mVersion;

    /**
     * Stays 0 when it is parsed from JSON that has no "loudness" key, because that key is read
     * only when present.
     */
    private float mLoudness;

    /**
     * Empty Constructor.
     */
    public SoundSystemPreloadAnalyseData() {
    }

    public float[] getBeatList() {
        return mBeatList;
    }

    public int getBeatListLength() {
        return mBeatListLength;
    }

    public int getBeatSequenceOffset() {
        return mBeatSequenceOffset;
    }

    public float getBpm() {
        return mBpm;
    }

    public float getLoudness() {
        return mLoudness;
    }

    public int getVersion() {
        return mVersion;
    }

    public float[] getXcorr() {
        return mXcorr;
    }

    public int getXcorrLength() {
        return mXcorrLength;
    }

    /**
     * Keeps the caller's array reference, so later writes to that array show through this object;
     * setXcorr does the same.
     */
    public void setBeatList(float[] beatList) {
        this.mBeatList = beatList;
    }

    public void setBeatListLength(int beatListLength) {
        this.mBeatListLength = beatListLength;
    }

    public void setBeatSequenceOffset(int beatSequenceOffset) {
        this.mBeatSequenceOffset = beatSequenceOffset;
    }

    public void setBpm(float bpm) {
        this.mBpm = bpm;
    }

    public void setLoudness(float loudness) {
        this.mLoudness = loudness;
    }

    public void setVersion(int version) {
        this.mVersion = version;
    }

    public void setXcorr(float[] xCorr) {
        this.mXcorr = xCorr;
    }

    public void setXcorrLength(int xCorrLength) {
        this.mXcorrLength = xCorrLength;
    }

    /**
     * Full constructor.
     */
    public SoundSystemPreloadAnalyseData(float[] beatList,
                                         int beatListLength,
                                         float bpm,
                                         float[] xCorr,
                                         int xCorrLength,
                                         int beatSequenceOffset,
                                         int version,
                                         float loudness) {
        // Assigns every field directly with no checks, the same as calling each setter in turn.
        this.mBeatList = beatList;
        this.mBeatListLength = beatListLength;
        this.mBpm = bpm;
        this.mXcorr = xCorr;
        this.mXcorrLength = xCorrLength;
        this.mBeatSequenceOffset = beatSequenceOffset;
        this.mVersion = version;
        this.mLoudness = loudness;
    }
}
