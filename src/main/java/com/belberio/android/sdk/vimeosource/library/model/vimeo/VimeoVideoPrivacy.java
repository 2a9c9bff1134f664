/*
 * Reads a video's privacy settings from JSON and turns the view and embed strings into flags. Each
 * flag is true only for one exact string and false when the field is absent.
 */
package com.belberio.android.sdk.vimeosource.library.model.vimeo;

import com.google.gson.annotations.SerializedName;

public class VimeoVideoPrivacy {
    @SerializedName("view")
    private String mView;

    @SerializedName("embed")
    private String mEmbed;

    @SerializedName("download")
    private boolean mDownload;

    public boolean isVisible() {
        return mView != null && mView.equals("anybody");
    }

    public boolean isEmbeddable() {
        return mEmbed != null && mEmbed.equals("public");
    }

    public boolean isDownloadable() {
        return mDownload;
    }
}
