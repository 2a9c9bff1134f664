package com.belberio.android.sdk.end.events.model;

import com.google.gson.annotations.SerializedName;

/**
 * Represent an event linked to a duration.
 */
public final class DurationEvent extends Event {

    /**
     * The duration is in milliseconds, whereas the timestamp comes in from the caller in the
     * caller's unit.
     */
    @SerializedName("duration")
    protected final long mDuration;
    @SerializedName("category")
    protected final String mCategory;
    @SerializedName("action")
    protected final String mAction;
    @SerializedName("label")
    protected final String mLabel;


    /**
     * Duration event constructor.
     *
     * @param category   the category of the event
     * @param action     the action the user took linked to the event
     * @param label      the label associated to the event
     * @param properties Extra properties that can be used to provide more information in some cases.
     * @param timestamp  timestamp
     * @param duration   duration of the event in milliseconds
     */
    public DurationEvent(long id, String category, String action, long duration, String label, String properties, long timestamp) {
        // Restore path without category/action validation.
        super(id, KIND_DURATION, properties, timestamp);
        mDuration = duration;
        mCategory = category;
        mAction = action;
        mLabel = label;
    }

    /**
     * The duration is stored as given; it is not checked for being negative.
     */
    public DurationEvent(String category, String action, long duration, String label, String properties, long timestamp) {
        super(KIND_DURATION, properties, timestamp);
        EventValidator.checkValue(category);
        EventValidator.checkValue(action);
        mDuration = duration;
        mCategory = category;
        mAction = action;
        mLabel = label;
    }

    public String getAction() {
        return mAction;
    }

    public String getCategory() {
        return mCategory;
    }

    public long getDuration() {
        return mDuration;
    }

    public String getLabel() {
        return mLabel;
    }
}
