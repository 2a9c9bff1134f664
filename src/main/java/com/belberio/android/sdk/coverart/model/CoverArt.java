package com.belberio.android.sdk.coverart.model;

/**
 * Model to hold info about Cover Art
 */
public class CoverArt {
    /**
     * The ids and timestamp are boxed Longs and may be null; mDataType is a primitive int and
     * defaults to 0.
     */
    public Long   _id;

    public int    mDataType;

    public Long   mDataId;

    public String mDataUri;

    public Long   mTimestampLastUsage;
}
