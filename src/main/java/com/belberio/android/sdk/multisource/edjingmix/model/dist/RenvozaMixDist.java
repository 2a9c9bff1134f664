/*
 * Server-side form of a mix. Gson fills all twelve JSON fields when reading, for example the items
 * of ResultMixes, while the nested Builder produces an outgoing instance from a local RenvozaMix
 * plus tags and a user name. Only name, duration, musics, tags and username can be set through the
 * Builder; ids, URLs, size, views and expiry stay null or 0. build enforces only the fields the
 * Builder controls.
 */
package com.belberio.android.sdk.multisource.edjingmix.model.dist;

import com.belberio.android.sdk.multisource.edjingmix.model.local.RenvozaMix;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class RenvozaMixDist
{

    @SerializedName("mix_id")
    private String          mMixId;

    @SerializedName("name")
    private String          mName;

    /**
     * Numeric fields stay 0 when their key is missing from the JSON.
     */
    @SerializedName("duration")
    private long            mDuration;

    @SerializedName("size")
    private long            mSize;

    @SerializedName("user_name")
    private String          mUsername;

    @SerializedName("views")
    private int             mViews;

    @SerializedName("expires_at")
    private long            mExpiresAt;

    @SerializedName("tags")
    private List<String>    mTags;

    /**
     * Each element is a Music, so Music's title, artist and cover mapping applies inside this
     * list.
     */
    @SerializedName("musics")
    private List<Music>     mMusics;

    @SerializedName("cover_url")
    private String          mCoverUrl;

    @SerializedName("mix_url")
    private String          mMixUrl;

    @SerializedName("share_url")
    private String          mShareUrl;

    /**
     * @return the mCoverUrl
     */
    public String getCoverUrl()
    {
        return mCoverUrl;
    }

    /**
     * @return the duration
     */
    public long getDuration()
    {
        return mDuration;
    }

    /**
     * @return the expiration time
     */
    public long getExpiresAt()
    {
        return mExpiresAt;
    }

    /**
     * @return the mixId
     */
    public String getMixId()
    {
        return mMixId;
    }

    /**
     * @return the mMixUrl
     */
    public String getMixUrl()
    {
        return mMixUrl;
    }

    /**
     * @return the musics
     */
    public List<Music> getMusics()
    {
        return mMusics;
    }

    /**
     * @return the mName
     */
    public String getName()
    {
        return mName;
    }

    /**
     * @return the mShareUrl
     */
    public String getShareUrl()
    {
        return mShareUrl;
    }

    /**
     * @return the size
     */
    public long getSize()
    {
        return mSize;
    }

    /**
     * @return the tags
     */
    public List<String> getTags()
    {
        return mTags;
    }

    /**
     * @return the mUsername
     */
    public String getUsername()
    {
        return mUsername;
    }

    /**
     * @return the views
     */
    public int getViews()
    {
        return mViews;
    }

    public static class Builder
    {
        private RenvozaMixDist   mRenvozaMixDist;

        /**
         * tags starts as an empty list, so build passes without a setTags call. This is also the
         * instance build later returns, so setters called after build still affect it.
         */
        public Builder()
        {
            mRenvozaMixDist = new RenvozaMixDist();
            mRenvozaMixDist.mTags = new ArrayList<>();
        }

        /**
         * Checks run in the order name, username, tags, musics, and the first failure throws. For
         * example, a Builder given a RenvozaMix with a track name but with no setUsername call
         * fails on username.
         */
        public RenvozaMixDist build()
        {
            if (mRenvozaMixDist.mName == null || mRenvozaMixDist.mName.isEmpty())
                throw new IllegalArgumentException("name can't be null or empty");

            if (mRenvozaMixDist.mUsername == null || mRenvozaMixDist.mUsername.isEmpty())
                throw new IllegalArgumentException("username can't be null or empty");

            if (mRenvozaMixDist.mTags == null)
                throw new IllegalArgumentException("tags can't be null");

            if (mRenvozaMixDist.mMusics == null)
                throw new IllegalArgumentException("musics can't be null");

            return mRenvozaMixDist;
        }

        /**
         * Copies the name, the duration and the music list reference from the local mix. A null
         * list from getListMusics makes build throw on musics, and a null renvozaMix throws
         * NullPointerException here.
         */
        public Builder setRenvozaMix(RenvozaMix renvozaMix)
        {
            mRenvozaMixDist.mName = renvozaMix.getTrackName();
            mRenvozaMixDist.mDuration = renvozaMix.getTrackDuration();
            mRenvozaMixDist.mMusics = renvozaMix.getListMusics();

            return this;
        }

        /**
         * Passing null replaces the default empty list and makes build throw on tags.
         */
        public Builder setTags(List<String> tags)
        {
            mRenvozaMixDist.mTags = tags;

            return this;
        }

        public Builder setUsername(String username)
        {
            mRenvozaMixDist.mUsername = username;

            return this;
        }
    }
}
