package com.belberio.android.sdk.end.events;

import com.google.gson.annotations.SerializedName;

/**
 * Pojo used by gson library for json parsing.
 */
@SuppressWarnings("unused")
class EventApiResponse {

    /**
     * Defaults to false when the response omits "send_events", since gson leaves the initializer
     * value in place when the key is absent.
     */
    @SerializedName("send_events")
    private boolean mIsEventSendEnabled = false;

    EventApiResponse(){

    }

    boolean isEventSendEnabled() {
        return mIsEventSendEnabled;
    }
}
