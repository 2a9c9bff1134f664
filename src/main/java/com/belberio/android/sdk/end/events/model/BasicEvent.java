package com.belberio.android.sdk.end.events.model;

import com.google.gson.annotations.SerializedName;

/**
 * Basic Event (graphics design, seekbar updated...)
 */
public final class BasicEvent extends Event {

    @SerializedName("category")
    protected final String mCategory;
    @SerializedName("action")
    protected final String mAction;
    @SerializedName("label")
    protected final String mLabel;
    @SerializedName("value")
    protected final String mValue;

    /**
     * Basic Event Constructor.
     *
     * @param category   category can be adblock, ad_advertisement, theme ...
     * @param action     the action the user committed.
     * @param label      the label associated to the action.
     * @param value      the numeric value associated to the action.
     * @param properties Extra properties that can be used to provide more information in some cases.
     * @param timestamp  timestamp in seconds
     */
    public BasicEvent(long id, String category, String action, String label, String value, String properties, long timestamp) {
        // Restore path: category and action are not validated here, unlike the constructor without
        // an id.
        super(id, KIND_BASIC, properties, timestamp);
        mCategory = category;
        mAction = action;
        mLabel = label;
        mValue = value;
    }

    public BasicEvent(String category, String action, String label, String value, String properties, long timestamp) {
        super(KIND_BASIC, properties, timestamp);
        // Label and value are optional and never validated.
        EventValidator.checkValue(category);
        EventValidator.checkValue(action);
        mCategory = category;
        mAction = action;
        mLabel = label;
        mValue = value;
    }

    public String getAction() {
        return mAction;
    }

    public String getCategory() {
        return mCategory;
    }

    public String getLabel() {
        return mLabel;
    }

    public String getValue() {
        return mValue;
    }
}
