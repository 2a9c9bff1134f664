/*
 * Receives the result of an in-app purchase check from JSON through Gson and exposes the
 * subscription identifier and a validation test.
 */
package com.belberio.android.sdk.inappvalidation;

import com.google.gson.annotations.SerializedName;

class CheckInAppResponse {

    @SerializedName("subscription_identifier")
    private String mSubscriptionIdentifier;
    @SerializedName("token")
    private String mToken;
    @SerializedName("validated")
    private boolean mIsValidated;

    public String getSubcriptionIdentifier() {
        return mSubscriptionIdentifier;
    }

    /**
     * A null token always gives false, even when the response is marked validated.
     */
    public boolean isValidated(String token) {
        return token != null && mIsValidated && token.equals(mToken);
    }
}
