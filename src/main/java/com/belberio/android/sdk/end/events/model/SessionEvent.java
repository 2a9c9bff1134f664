package com.belberio.android.sdk.end.events.model;

import com.google.gson.annotations.SerializedName;

/**
 * Event sent when the application go to background or to foreground.
 */
public final class SessionEvent extends Event {

    /**
     * Values for the "status" field.
     */
    public static final String SESSION_TYPE_BACKGROUND_ACTIVE = "background";
    public static final String SESSION_TYPE_BACKGROUND_INACTIVE = "background_inactive";
    public static final String SESSION_TYPE_FOREGROUND = "foreground";

    @SerializedName("status")
    private final String mStatus;

    @SerializedName("session_id")
    private final String mSessionId;
    @SerializedName("status_id")
    private final long mStatusId;
    @SerializedName("view_id")
    private final long mViewId;

    @SerializedName("status_duration")
    private final long mStatusDuration;
    @SerializedName("view_duration")
    private final long mViewDuration;
    @SerializedName("view_name")
    private final String mViewName;

    /**
     * Session Event constructor.
     *
     * @param sessionId      session id info.
     * @param statusId       the id of the current status(background, foreground)
     * @param viewId         the id of current view inside application
     * @param statusDuration time ellapsed in current status
     * @param viewDuration   time ellapsed in current view
     * @param status         current status(foreground, background)
     * @param viewName       current view name
     * @param properties     Extra properties for such cases for example user connection changes, it will store user info like
     *                       is connected, user info ...
     * @param timestamp      timestamp in seconds
     */
    public SessionEvent(long id, String sessionId, long statusId, long viewId, long statusDuration, long viewDuration, String status, String viewName, String properties, long timestamp) {
        // Restore path: no validation of session id or status.
        super(id, KIND_SESSION, properties, timestamp);
        mStatus = status;
        mSessionId = sessionId;
        mStatusId = statusId;
        mViewId = viewId;
        mStatusDuration = statusDuration;
        mViewDuration = viewDuration;
        mViewName = viewName;
    }

    public SessionEvent(String sessionId, long statusId, long viewId, long statusDuration, long viewDuration, String status, String viewName, String properties, long timestamp) {
        super(KIND_SESSION, properties, timestamp);
        // The status is checked twice; the view name is never validated and may be null.
        EventValidator.checkValue(sessionId);
        EventValidator.checkValue(status);
        EventValidator.checkValue(status);
        mStatus = status;
        mSessionId = sessionId;
        // Ids and durations are stored unchecked; zero or negative values pass through.
        mStatusId = statusId;
        mViewId = viewId;
        mStatusDuration = statusDuration;
        mViewDuration = viewDuration;
        mViewName = viewName;
    }

    public String getSessionId() {
        return mSessionId;
    }

    public String getStatus() {
        return mStatus;
    }

    public long getStatusDuration() {
        return mStatusDuration;
    }

    public long getStatusId() {
        return mStatusId;
    }

    public long getViewDuration() {
        return mViewDuration;
    }

    public long getViewId() {
        return mViewId;
    }

    public String getViewName() {
        return mViewName;
    }

    @Override
    public String toString() {
        // Numeric fields are quoted here as if they were strings; the output is for logs only.
        return "Event{" +
                "mKind='" + mKind + '\'' +
                ", mTimestamp=" + mTimestamp +
                ", mProperties='" + mProperties + '\'' +
                ", mStatus='" + mStatus + '\'' +
                ", mSessionId='" + mSessionId + '\'' +
                ", mStatusId='" + mStatusId + '\'' +
                ", mViewId='" + mViewId + '\'' +
                ", mStatusDuration='" + mStatusDuration + '\'' +
                ", mViewDuration='" + mViewDuration + '\'' +
                ", mViewName='" + mViewName + '\'' +
                '}';
    }
}
