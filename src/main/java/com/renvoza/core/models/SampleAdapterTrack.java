/*
 * Pairs a Track with the group it was loaded under and a cover resource id, as an immutable value
 * for the sample list adapter.
 */
package com.renvoza.core.models;

import com.sdk.android.djit.datamodels.Track;

public class SampleAdapterTrack {

    /**
     * There is one value for each group that SampleListFragment loads.
     */
    public enum SampleType{
        SAMPLE, INSTRUMENTAL, LOOPS
    }

    private final Track mTrack;
    private final SampleType mSampleType;
    private final int mCoverResId;

    public SampleAdapterTrack(Track track, SampleType sampleType, int coverResId){
        mTrack = track;
        mSampleType = sampleType;
        mCoverResId = coverResId;
    }

    public int getCoverResId() {
        return mCoverResId;
    }

    public SampleType getSampleType(){
        return mSampleType;
    }

    public Track getTrack() {
        return mTrack;
    }
}
