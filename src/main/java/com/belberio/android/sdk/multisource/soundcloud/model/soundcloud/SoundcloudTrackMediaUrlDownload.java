/*
 * Collects the alternative stream addresses of one track, read from the keys hls, http_hq, http,
 * preview_mp3_128_url and rtmp. Each getter returns its string as parsed, or null when the
 * response lacks that variant, so callers pick among the non-null ones.
 */
package com.belberio.android.sdk.multisource.soundcloud.model.soundcloud;

import com.google.gson.annotations.SerializedName;

public class SoundcloudTrackMediaUrlDownload {

    @SerializedName("hls")
    private String hlsUrl;

    @SerializedName("http_hq")
    private String httpHqUrl;

    @SerializedName("http")
    private String httpUrl;

    @SerializedName("preview_mp3_128_url")
    private String previewUrl;

    @SerializedName("rtmp")
    private String rtmpUrl;

    public SoundcloudTrackMediaUrlDownload() {

    }

    public String getHlsUrl() {
        return hlsUrl;
    }

    public String getHttpHqUrl() {
        return httpHqUrl;
    }

    public String getHttpUrl() {
        return httpUrl;
    }

    public String getPreviewUrl() {
        return previewUrl;
    }

    public String getRtmpUrl() {
        return rtmpUrl;
    }
}
