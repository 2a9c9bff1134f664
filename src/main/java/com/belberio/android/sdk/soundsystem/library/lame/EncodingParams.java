/*
 * Holds the five integer settings handed to the MP3 encoder: channel count, sample rate, bit rate,
 * mode and quality. A caller builds one and may adjust it through the setters.
 * SSEncodingUtils.exportToMp3 reads each getter once when it starts a job, so changes made after
 * that call do not affect the running job. No value is range-checked here.
 */
package com.belberio.android.sdk.soundsystem.library.lame;

public class EncodingParams {

    private static final int DEFAULT_NUM_CHANNELS = 2;
    private static final int DEFAULT_BIT_RATE = 128;
    private static final int DEFAULT_SAMPLE_RATE = 48000;
    private static final int DEFAULT_MODE = 0;
    private static final int DEFAULT_QUALITY = 3;
    
    private int mNumChannels = DEFAULT_NUM_CHANNELS;
    private int mSampleRate = DEFAULT_SAMPLE_RATE;
    private int mBitRate = DEFAULT_BIT_RATE;
    private int mMode = DEFAULT_MODE;
    private int mQuality = DEFAULT_QUALITY;
    
    /**
     * Only the sample rate is given here; channels stay at 2, bit rate at 128, mode at 0 and
     * quality at 3.
     */
    public EncodingParams(int sampleRate) {
        mSampleRate = sampleRate;
    }
    
    public EncodingParams(int numChannels, int sampleRate, int bitRate, int mode, int quality) {
        mNumChannels = numChannels;
        mSampleRate = sampleRate;
        mBitRate = bitRate;
        mMode = mode;
        mQuality = quality;
    }
    
    public int getBitRate() {
        return mBitRate;
    }
    
    public int getMode() {
        return mMode;
    }
    
    public int getNumChannels() {
        return mNumChannels;
    }
    
    public int getQuality() {
        return mQuality;
    }
    
    public int getSampleRate() {
        return mSampleRate;
    }
    
    
    public void setBitRate(int bitRate) {
        mBitRate = bitRate;
    }
    
    public void setMode(int mode) {
        mMode = mode;
    }
    
    public void setNumChannels(int numChannels) {
        mNumChannels = numChannels;
    }
    
    public void setQuality(int quality) {
        mQuality = quality;
    }
    
    public void setSampleRate(int sampleRate) {
        mSampleRate = sampleRate;
    }
}
