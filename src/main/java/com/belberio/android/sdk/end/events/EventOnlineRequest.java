package com.belberio.android.sdk.end.events;

import com.belberio.android.sdk.end.events.model.Event;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Pojo used by gson library for json parsing.
 */
@SuppressWarnings("CanBeFinal")
class EventOnlineRequest {

    @SerializedName("version")
    private int mVersion = 0;

    @SerializedName("app_id")
    private final String mAppId;

    @SerializedName("installation_id")
    private final String mInstallationId;

    /**
     * Sent as "stats"; gson serializes each element using its declared type Event, so
     * subclass-only fields may be dropped unless the adapter handles them.
     */
    @SerializedName("stats")
    private final List<Event> mBasicEventList;

    /**
     * Build request for online event used by en end api
     * @param version the version of end_api used
     * @param appId the app id of current app
     * @param installationId the current app installation id
     * @param basicEventList the event list
     */
    EventOnlineRequest(int version, String appId, String installationId, List<Event> basicEventList) {
        mVersion = version;
        mAppId = appId;
        mInstallationId = installationId;
        mBasicEventList = basicEventList;
    }
}
