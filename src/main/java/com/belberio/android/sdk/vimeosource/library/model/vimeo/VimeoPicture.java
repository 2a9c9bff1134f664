package com.belberio.android.sdk.vimeosource.library.model.vimeo;

import com.google.gson.annotations.SerializedName;

/**
 * One size of a Vimeo picture.
 */
public class VimeoPicture {
    @SerializedName("width")
    private int mWidth;

    @SerializedName("height")
    private int mHeight;

    @SerializedName("link")
    private String mLink;

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }

    public String getLink() {
        return mLink;
    }
}
