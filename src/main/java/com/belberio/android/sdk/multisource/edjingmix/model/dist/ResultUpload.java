/*
 * Gson target for an upload reply: the new mix id, separate upload URLs for the mix file and for
 * its cover, and the share URL. Each getter returns the string as parsed, or null when its key is
 * missing from the JSON.
 */
package com.belberio.android.sdk.multisource.edjingmix.model.dist;

import com.google.gson.annotations.SerializedName;

public class ResultUpload
{

    @SerializedName("mix_id")
    private String  mMixId;

    @SerializedName("mix_upload_url")
    private String  mMixUploadUrl;

    @SerializedName("cover_upload_url")
    private String  mCoverUploadUrl;

    @SerializedName("share_url")
    private String  mShareUrl;

    /**
     * @return the coverUploadUrl
     */
    public String getCoverUploadUrl()
    {
        return mCoverUploadUrl;
    }

    /**
     * @return the mixId
     */
    public String getMixId()
    {
        return mMixId;
    }

    /**
     * @return the mixUploadUrl
     */
    public String getMixUploadUrl()
    {
        return mMixUploadUrl;
    }

    /**
     * @return the shareUrl
     */
    public String getShareUrl()
    {
        return mShareUrl;
    }
}
