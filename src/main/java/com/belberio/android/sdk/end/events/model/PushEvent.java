package com.belberio.android.sdk.end.events.model;

import com.google.gson.annotations.SerializedName;

/**
 * Represent event coming from push notifications.
 */
public class PushEvent extends Event {

    private static final String TAG = "PushEvent";

    public static final String ACTION_RECEIVED = "received";
    public static final String ACTION_OPENED = "opened";
    /**
     * The ERROR_* constants below give detail for failed push handling.
     */
    public static final String ERROR = "error";

    public static final String ERROR_EMPTY_MESSAGE = "empty_message";
    public static final String ERROR_EXTRACTION_FAILED = "extraction_failed";
    public static final String ERROR_PARSING_FAILED = "parsing_failed";
    public static final String ERROR_NO_CATEGORY_SET = "no_category_set";

    /**
     * Carries the raw push JSON string as-is; it may be null.
     */
    @SerializedName("push")
    private final String mPushJson;
    @SerializedName("action")
    private final String mAction;

    /**
     * Push event constructor.
     * @param push Json string representing the push notification (can be null);
     * @param action the user action on the push (opened, received);
     * @param properties extra properties
     */
    public PushEvent(long id, String push, String action, String properties, long timestamp) {
        // Restore path: the action is not validated.
        super(id, KIND_PUSH, properties, timestamp);
        mPushJson = push;
        mAction = action;
    }

    /**
     * Push event constructor.
     * @param push Json string representing the push notification (can be null);
     * @param action the user action on the push (opened, received);
     * @param properties extra properties
     */
    public PushEvent(String push, String action, String properties, long timestamp) {
        super(KIND_PUSH, properties, timestamp);
        // Only the action is validated; the push JSON may be null.
        EventValidator.checkValue(action);
        mPushJson = push;
        mAction = action;
    }

    public String getAction() {
        return mAction;
    }

    public String getPushJson() {
        return mPushJson;
    }
}
