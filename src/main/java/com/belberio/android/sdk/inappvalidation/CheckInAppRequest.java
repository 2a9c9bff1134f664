/*
 * Holds the fields of an in-app purchase check as an immutable object that Gson maps to the JSON
 * keys named in the SerializedName annotations, and the constructor only stores its arguments.
 */
package com.belberio.android.sdk.inappvalidation;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

/**
 * Request body for checking an in-app purchase.
 */

class CheckInAppRequest {

    @SerializedName("token")
    private final String mToken;
    @SerializedName("type")
    private final String mInAppType;
    @SerializedName("sku")
    private final String mSku;
    @SerializedName("source")
    private final String mSource;
    @SerializedName("source_id")
    private final String mSourceId;
    @SerializedName("hook_data")
    private final JsonObject applicationDataAuthentication;



    /**
     * The argument order differs from the field order because sku comes before token, so callers
     * must pass the values in this order.
     */
    CheckInAppRequest(String sku, String token, String inAppType, String source, String sourceId, JsonObject applicationDataAuthentication) {
        this.mToken = token;
        this.mInAppType = inAppType;
        this.mSku = sku;
        this.mSource = source;
        this.mSourceId = sourceId;
        this.applicationDataAuthentication = applicationDataAuthentication;
    }
}
