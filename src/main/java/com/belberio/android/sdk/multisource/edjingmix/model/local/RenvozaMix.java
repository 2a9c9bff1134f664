/*
 * Models a mix as a Track that is stored locally and can also carry details from the server. Gson
 * writes and reads the annotated fields through toJson and fromJson. Transient fields are left
 * out: BPM, source id, server URLs, username, size, the parsed tag and music lists, and the cached
 * readable duration. The track list lives in two forms: mMetadata, a persisted JSON array string,
 * and mMusics, a parsed list that getListMusics fills lazily. addTrackToMetadata and
 * Builder.setListMusics rebuild the string from the list. Server data comes in through
 * updateWithRenvozaMixDist or Builder.setRenvozaMixDist, and Builder.build checks the result
 * before handing it out.
 */
package com.belberio.android.sdk.multisource.edjingmix.model.local;

import app.mix.mime.DropHandler;

import com.belberio.android.sdk.multisource.edjingmix.model.dist.RenvozaMixDist;
import com.belberio.android.sdk.multisource.edjingmix.model.dist.Music;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.sdk.android.djit.datamodels.DataTypes;
import com.sdk.android.djit.datamodels.Track;
import com.sdk.android.djit.datamodels.Tracks;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class RenvozaMix implements Track {

    public static final String SERIAL_KEY_ID = "id";

    public static final String SERIAL_KEY_NAME = "name";

    public static final String SERIAL_KEY_DURATION = "duration";

    public static final String SERIAL_KEY_COVER_URI = "coverUri";

    public static final String SERIAL_KEY_DATA_URI = "dataUri";

    public static final String SERIAL_KEY_AUDIO_FORMAT = "audioFormat";

    public static final String SERIAL_KEY_METADATA = "metadata";

    public static final String SERIAL_KEY_SERVER_MIX_ID = "serverMixId";

    public static final String SERIAL_KEY_TAGS = "tags";

    /**
     * One Gson instance is shared by all mixes for toJson and fromJson.
     */
    private static final Gson gson = new Gson();


    public enum AUDIO_FORMAT {
        WAV, MP3
    }

    ;

    /**
     * Serialized as "id". getDataId passes this boxed value to String.valueOf, so a mix with no id
     * reports "null".
     */
    @SerializedName(SERIAL_KEY_ID)
    public Long _id;

    @SerializedName(SERIAL_KEY_NAME)
    private String mName;

    /**
     * Boxed, so it can be null. getTrackDuration and getTrackReadableDuration unbox it and throw
     * NullPointerException until a duration is set.
     */
    @SerializedName(SERIAL_KEY_DURATION)
    private Long mDuration;

    @SerializedName(SERIAL_KEY_AUDIO_FORMAT)
    private AUDIO_FORMAT mAudioFormat;

    @SerializedName(SERIAL_KEY_DATA_URI)
    private String mDataUri;

    @SerializedName(SERIAL_KEY_COVER_URI)
    private String mCoverUri;

    /**
     * The JSON array text of the track list. This is the form that toJson persists, while mMusics
     * is only its in-memory copy.
     */
    @SerializedName(SERIAL_KEY_METADATA)
    private String mMetadata;

    @SerializedName(SERIAL_KEY_SERVER_MIX_ID)
    private String mServerMixId;

    /**
     * All tags held as one string. getServerTags and setTags split it into mServerTags, and the
     * server update paths rebuild it from a tag list.
     */
    @SerializedName(SERIAL_KEY_TAGS)
    private String mTags;


    /**
     * Transient fields from here down are skipped by Gson, and fromJson does not overwrite them,
     * so they keep this object's current values.
     */
    private transient float mBPM;

    /**
     * Starts at 1, unlike the local models, which set 0.
     */
    private transient int mSourceId = 1;

    private transient String mServerMixUrl;

    private transient String mServerShareUrl;

    private transient String mServerCoverUrl;

    private transient String mServerUsername;

    private transient long mServerSize;

    private transient List<String> mServerTags;

    private transient List<Music> mMusics;

    /**
     * Filled on the first getTrackReadableDuration call and never cleared, so later duration
     * changes do not show in it.
     */
    private transient String mReadableDuration;

    /**
     * Splits mTags only on the first call. When mTags is null, it returns null and tries again on
     * the next call.
     */
    private List<String> getServerTags() {
        if (mServerTags == null && mTags != null) {
            mServerTags = DropHandler.splitTags(mTags);
        }
        return mServerTags;
    }

    /**
     * Add a {@link com.sdk.android.djit.datamodels.Track MediaLibraryTrack} to the track list of this mix.
     *
     * @param track {@link com.sdk.android.djit.datamodels.Track MediaLibraryTrack} to add to this mix.
     */
    public void addTrackToMetadata(Track track) {
        // A null track is ignored and leaves the metadata untouched.
        if (track != null) {
            Music.Builder builder = new Music.Builder();
            builder.setTitle(track.getTrackName());
            builder.setArtist(track.getTrackArtist());
            // The cover is always requested at 500 by 500.
            builder.setCoverUri(track.getCover(500, 500));
            // Parses the stored metadata first, so the new track is appended to the saved list
            // instead of starting a fresh one. getListMusics does nothing if mMusics is already
            // set.
            if (mMetadata != null) {
                getListMusics();
            }
            if (mMusics == null) {
                mMusics = new ArrayList<>();
            }
            mMusics.add(builder.build());
            // Rewrites mMetadata from the whole list, so the persisted string and the list match
            // after each add.
            JSONArray data = DropHandler.musicsToJson(mMusics);
            mMetadata = data.toString();
        }
    }

    /*
     * Override method of Data
     */
    @Override
    public int getDataType() {
        return DataTypes.EDJINGMIX_MIX;
    }

    @Override
    public String getDataId() {
        return String.valueOf(_id);
    }

    @Override
    public String getCover(int width, int height) {
        // The local cover takes precedence over the server cover. Width and height are ignored.
        if (mCoverUri != null) {
            return mCoverUri;
        }

        return mServerCoverUrl;
    }

    @Override
    public String toJson() {
        return gson.toJson(this);
    }

    @Override
    public void fromJson(String json) {
        // Parses into a temporary mix and copies only the nine serialized fields. mMusics,
        // mServerTags and mReadableDuration are not cleared, so any values they already held stay
        // in place.
        RenvozaMix mix = gson.fromJson(json, RenvozaMix.class);
        _id = mix._id;
        mName = mix.mName;
        mDuration = mix.mDuration;
        mAudioFormat = mix.mAudioFormat;
        mDataUri = mix.mDataUri;
        mCoverUri = mix.mCoverUri;
        mMetadata = mix.mMetadata;
        mServerMixId = mix.mServerMixId;
        mTags = mix.mTags;
    }

    /*
     * Override method of Track
     */
    @Override
    public String getTrackName() {
        return mName;
    }

    @Override
    public long getTrackDuration() {
        return mDuration;
    }

    /**
     * Returns the duration of this track readable by a human.
     */
    @Override
    public String getTrackReadableDuration() {
        if (mReadableDuration == null) {
            // intValue keeps only the low 32 bits of the long duration. The result is cached after
            // the first call.
            mReadableDuration = Tracks.buildReadableDuration(mDuration.intValue());
        }

        return mReadableDuration;
    }

    /**
     * Return the artist of this track.
     */
    @Override
    public String getTrackArtist() {
        // The artist is the server username, which stays null until server data has been applied.
        return mServerUsername;
    }

    /**
     * Return the album of this track.
     */
    @Override
    public String getTrackAlbum() {
        return null;
    }

    @Override
    public float getBPM() {
        return mBPM;
    }

    @Override
    public void setBPM(float bpm) {
        mBPM = bpm;
    }

    @Override
    public int getSourceId() {
        return mSourceId;
    }

    @Override
    public void setSourceId(int sourceId) {
        mSourceId = sourceId;
    }


    /*
     * Custom getters / setters
     */
    public AUDIO_FORMAT getAudioFormat() {
        return mAudioFormat;
    }

    public void setAudioFormat(AUDIO_FORMAT mAudioFormat) {
        this.mAudioFormat = mAudioFormat;
    }

    public String getDataUri() {
        return mDataUri;
    }

    public void setDataUri(String mDataUri) {
        this.mDataUri = mDataUri;
    }

    public Long getDuration() {
        return mDuration;
    }

    public void setDuration(Long mDuration) {
        this.mDuration = mDuration;
    }

    public void setCoverUri(String coverUri) {
        mCoverUri = coverUri;
    }

    public String getServerMixId() {
        return mServerMixId;
    }

    public void setServerMixId(String serverMixId) {
        this.mServerMixId = serverMixId;
    }

    public void setName(String name) {
        mName = name;
    }

    /**
     * Parses mMetadata only while mMusics is null. On a JSONException, it prints the trace and
     * returns null, and the next call parses again.
     */
    public List<Music> getListMusics() {
        if (mMusics == null) {
            try {
                JSONArray jsonArray = new JSONArray(mMetadata);
                mMusics = DropHandler.parseMusics(jsonArray);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return mMusics;
    }

    /**
     * Does not touch mMetadata, so toJson still writes the old list until addTrackToMetadata or
     * setMetadata runs.
     */
    public void setMusics(List<Music> metadata) {
        mMusics = metadata;
    }

    /**
     * Does not reset mMusics, so a list that was already parsed keeps being returned by
     * getListMusics.
     */
    public void setMetadata(String metadata) {
        mMetadata = metadata;
    }

    public String getMetadata() {
        return mMetadata;
    }

    /**
     * Clears only the server mix id. The server URLs, username and size stay.
     */
    public void removeServerInfo() {
        mServerMixId = null;
    }

    public String getTags() {
        return mTags;
    }

    public void setTags(String tags) {
        mTags = tags;
        // Splits immediately, so mTags and mServerTags change together.
        mServerTags = DropHandler.splitTags(mTags);
    }

    public String getServerMixUrl() {
        return mServerMixUrl;
    }

    public String getServerShareUrl() {
        return mServerShareUrl;
    }

    public String getServerCoverUrl() {
        return mServerCoverUrl;
    }

    public String getServerUsername() {
        return mServerUsername;
    }

    public void setServerCoverUrl(String serverCoverUrl) {
        mServerCoverUrl = serverCoverUrl;
    }

    public void setServerMixUrl(String serverMixUrl) {
        mServerMixUrl = serverMixUrl;
    }

    public void setServerShareUrl(String serverShareUrl) {
        mServerShareUrl = serverShareUrl;
    }

    public void setServerUsername(String serverUsername) {
        mServerUsername = serverUsername;
    }

    public void setServerSize(long serverSize) {
        mServerSize = serverSize;
    }

    public long getServerSize() {
        return mServerSize;
    }

    /**
     * Applies a server record to an existing mix. It replaces mMusics but does not rebuild
     * mMetadata, and it leaves name, audio format and size unchanged. mTags is rebuilt from the
     * new tag list so the persisted tags follow the server.
     */
    public void updateWithRenvozaMixDist(RenvozaMixDist renvozaMixDist) {
        mServerMixId = renvozaMixDist.getMixId();
        mServerMixUrl = renvozaMixDist.getMixUrl();
        mServerShareUrl = renvozaMixDist.getShareUrl();
        mServerCoverUrl = renvozaMixDist.getCoverUrl();
        mServerUsername = renvozaMixDist.getUsername();
        mDuration = renvozaMixDist.getDuration();
        mServerTags = renvozaMixDist.getTags();
        mMusics = renvozaMixDist.getMusics();
        mTags = DropHandler.joinTags(mServerTags);
    }

    /**
     * Sets fields directly on one instance, and build returns that same instance. Setter calls
     * made on the builder after build therefore still change the returned mix.
     */
    public static class Builder {

        private RenvozaMix mRenvozaMix;

        public Builder() {
            mRenvozaMix = new RenvozaMix();
        }

        public Builder setAudioFormat(AUDIO_FORMAT audioFormat) {
            mRenvozaMix.mAudioFormat = audioFormat;
            return this;
        }

        public Builder setCoverUri(String coverUri) {
            mRenvozaMix.mCoverUri = coverUri;
            return this;
        }

        public Builder setDataUri(String dataUri) {
            mRenvozaMix.mDataUri = dataUri;
            return this;
        }

        public Builder setDuration(long duration) {
            mRenvozaMix.mDuration = duration;
            return this;
        }

        public Builder setRenvozaMixDist(RenvozaMixDist renvozaMixDist) {
            mRenvozaMix.mName = renvozaMixDist.getName();
            mRenvozaMix.mDuration = renvozaMixDist.getDuration();
            // Any mix built from a server record is MP3, so it always passes the audio format
            // check in build.
            mRenvozaMix.mAudioFormat = AUDIO_FORMAT.MP3;
            mRenvozaMix.mServerMixId = renvozaMixDist.getMixId();
            // Metadata is derived from the server musics only when none was set before. mMusics is
            // still replaced by the server list further down.
            if (mRenvozaMix.mMetadata == null) {
                mRenvozaMix.mMetadata = DropHandler.musicsToJson(renvozaMixDist.getMusics()).toString();
            }
            mRenvozaMix.mServerMixUrl = renvozaMixDist.getMixUrl();
            mRenvozaMix.mServerShareUrl = renvozaMixDist.getShareUrl();
            mRenvozaMix.mServerCoverUrl = renvozaMixDist.getCoverUrl();
            mRenvozaMix.mServerUsername = renvozaMixDist.getUsername();
            mRenvozaMix.mDuration = renvozaMixDist.getDuration();
            mRenvozaMix.mServerTags = renvozaMixDist.getTags();
            mRenvozaMix.mMusics = renvozaMixDist.getMusics();
            mRenvozaMix.mServerSize = renvozaMixDist.getSize();
            // Rebuilds the persisted tag string from the server tag list.
            mRenvozaMix.mTags = DropHandler.joinTags(mRenvozaMix.mServerTags);
            return this;
        }


        public Builder setListMusics(List<Music> musics) {
            mRenvozaMix.mMusics = musics;
            // Keeps the list and its JSON form in step; a later setRenvozaMixDist keeps this
            // metadata.
            mRenvozaMix.mMetadata = DropHandler.musicsToJson(musics).toString();
            return this;
        }

        public Builder setTitle(String title) {
            mRenvozaMix.mName = title;
            return this;
        }

        /**
         * Checks run in order: audio format, then a music list together with non-empty metadata,
         * then a location. Example: WAV format, setListMusics(list) and setDataUri("") with no
         * server record leaves both the data URI and the mix URL empty, so the third check throws.
         */
        public RenvozaMix build() {
            if (mRenvozaMix.mAudioFormat == null) {
                throw new IllegalArgumentException("audio format can't be null");
            } else if (mRenvozaMix.mMusics == null || mRenvozaMix.mMetadata == null || mRenvozaMix.mMetadata.isEmpty()) {
                throw new IllegalArgumentException("musics can't be null");
            } else if ((mRenvozaMix.mDataUri == null || mRenvozaMix.mDataUri.isEmpty()) && (mRenvozaMix.mServerMixUrl == null || mRenvozaMix.mServerMixUrl.isEmpty())) {
                throw new IllegalArgumentException("dataUri and mixUrl can't be null or empty");
            }

            return mRenvozaMix;
        }


    }

}
