/*
 * Holds the code, type and message of an error object that Gson fills from a response. It declares
 * no accessors.
 */
package com.belberio.android.sdk.multisource.deezer.model;

import com.google.gson.annotations.SerializedName;

public class DeezerError {

    @SerializedName("code")
    private String mCode;

    @SerializedName("type")
    private String mType;

    @SerializedName("message")
    private String mMessage;

}
