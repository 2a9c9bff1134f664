package com.belberio.android.sdk.end.events.model;

import com.google.gson.annotations.SerializedName;

/**
 * Represent a generic event.
 */
public class Event {

    /**
     * Any event built without an id keeps this value until it is restored from the database.
     */
    public final static long DEFAULT_ID_VALUE_NOT_INIT = -1;

    public final static String KIND_BASIC = "basic";
    public final static String KIND_DURATION = "duration";
    public final static String KIND_PUSH = "push";
    public final static String KIND_ADVERTISEMENT = "advertisement";
    public final static String KIND_SESSION = "session";


    @SerializedName("kind")
    protected final String mKind;

    /**
     * Not final, unlike the other fields, so subclasses in this package may alter it.
     */
    @SerializedName("time")
    protected long mTimestamp;

    @SerializedName("properties")
    protected final String mProperties;

    // Transient not serialized
    private transient long mId = DEFAULT_ID_VALUE_NOT_INIT;

    /**
     * Event constructor.
     *
     * @param id id of the event in database.
     * @param kind supported kinds are: basic, advertisement, duration, push, session
     * @param properties Extra properties that can be used to provide more information in some cases.
     * @param timestamp  a timestamp (in seconds or milliseconds) info, default is seconds.
     */
    public Event(long id, String kind, String properties, long timestamp) {
        // The kind is validated on both construction paths; the subclasses pass their own KIND_*
        // constant.
        EventValidator.checkValue(kind);
        mId = id;
        mKind = kind;
        mProperties = properties;
        mTimestamp = timestamp;
    }

    /**
     * Used for new events; the id stays DEFAULT_ID_VALUE_NOT_INIT.
     */
    public Event(String kind, String properties, long timestamp) {
        EventValidator.checkValue(kind);
        mKind = kind;
        mProperties = properties;
        mTimestamp = timestamp;
    }

    /**
     * The event id. warning every events that is not coming from database have -1 by default.
     * @return  the id of the event in database.
     */
    public long getId() {
        return mId;
    }

    public String getProperties() {
        return mProperties;
    }

    public long getTimestamp() {
        return mTimestamp;
    }

    @Override
    public String toString() {
        return "Event{" +
                "mId=" + mId +
                ", mKind='" + mKind + '\'' +
                ", mProperties='" + mProperties + '\'' +
                ", mTimestamp=" + mTimestamp +
                '}';
    }
}
