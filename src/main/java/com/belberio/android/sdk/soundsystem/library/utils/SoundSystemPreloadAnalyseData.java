/*
 * Mutable holder for one deck's analysis results: the beat list and cross-correlation arrays, each
 * with its own stored length, plus bpm, a beat sequence offset and a version. PreLoadDataUtils
 * fills it from native calls or from JSON and writes it back out. The arrays are kept and returned
 * by reference, so changing a returned array changes the held data.
 */
package com.belberio.android.sdk.soundsystem.library.utils;

public class SoundSystemPreloadAnalyseData {
    /*! @property beatList */
    private float[] mBeatList;
    /*! @property beatListLength */
    private int mBeatListLength;
    /*! @property bpm */
    private float mBpm;
    /*! @property xCorr */
    private float[] mXcorr;
    /*! @property xCorrLength */
    private int mXcorrLength;
    /*! @property beatSequenceOffset */
    private int mBeatSequenceOffset;
    /*! @property version */
    private int mVersion;


    /**
     * Nothing checks that the stored lengths match the array lengths. The empty constructor leaves
     * both arrays null and every number zero.
     */
    public SoundSystemPreloadAnalyseData(float[] mBeatList, int mBeatListLength, float mBpm, float[] mXcorr, int mXcorrLength, int mBeatSequenceOffset, int mVersion) {
        this.mBeatList = mBeatList;
        this.mBeatListLength = mBeatListLength;
        this.mBpm = mBpm;
        this.mXcorr = mXcorr;
        this.mXcorrLength = mXcorrLength;
        this.mBeatSequenceOffset = mBeatSequenceOffset;
        this.mVersion = mVersion;
    }

    public SoundSystemPreloadAnalyseData() {
    }

    public float[] getBeatList() {return mBeatList;}

    public void setBeatList(float[] mBeatList) {this.mBeatList = mBeatList;}

    public int getBeatListLength() {return mBeatListLength;}

    public void setBeatListLength(int mBeatListLength) {this.mBeatListLength = mBeatListLength;}

    public float getBpm() {return mBpm;}

    public void setBpm(float mBpm) {this.mBpm = mBpm;}

    public float[] getXcorr() {return mXcorr;}

    public void setXcorr(float[] mXcorr) {this.mXcorr = mXcorr;}

    public int getXcorrLength() {return mXcorrLength;}

    public void setXcorrLength(int mXcorrLength) {this.mXcorrLength = mXcorrLength;}

    public int getBeatSequenceOffset() {return mBeatSequenceOffset;}

    public void setBeatSequenceOffset(int mBeatSequenceOffset) {this.mBeatSequenceOffset = mBeatSequenceOffset;}

    public int getVersion() {return mVersion;}

    public void setVersion(int mVersion) {this.mVersion = mVersion;}

}
