/*
 * Track entry of a mix, mapped by Gson from title, artist and cover, or built in code through the
 * nested Builder. The Builder fills one Music instance and build checks it: a null or empty title,
 * or a missing or empty artist, throws IllegalArgumentException. The cover may stay null.
 */
package com.belberio.android.sdk.multisource.edjingmix.model.dist;

import com.google.gson.annotations.SerializedName;

public class Music
{

    @SerializedName("title")
    private String  mTitle;

    @SerializedName("artist")
    private String  mArtist;

    @SerializedName("cover")
    private String  mCoverUri;

    /**
     * @return the artist
     */
    public String getArtist()
    {
        return mArtist;
    }

    /**
     * @return the coverUri
     */
    public String getCoverUri()
    {
        return mCoverUri;
    }

    /**
     * @return the title
     */
    public String getTitle()
    {
        return mTitle;
    }

    public static class Builder
    {
        private Music   mMusic;

        /**
         * Each Builder owns a single Music, and build returns that same instance, so setters
         * called after build change the object already returned.
         */
        public Builder()
        {
            mMusic = new Music();
        }

        public Music build()
        {
            if (mMusic.mTitle == null || mMusic.mTitle.isEmpty())
                throw new IllegalArgumentException("title can't be null or empty");

            if (mMusic.mArtist == null || mMusic.mArtist.isEmpty())
                throw new IllegalArgumentException("artist can't be null or empty");

            return mMusic;
        }

        public Builder setArtist(String artist)
        {
            // Null becomes unknown, so a null artist never fails build; only an empty string does.
            // For example, setArtist("") followed by build throws. Never calling setArtist also
            // fails, since the field stays null.
            if (artist == null)
            {
                artist = "unknown";
            }
            mMusic.mArtist = artist;

            return this;
        }

        public Builder setCoverUri(String coverUri)
        {
            mMusic.mCoverUri = coverUri;

            return this;
        }

        public Builder setTitle(String title)
        {
            mMusic.mTitle = title;

            return this;
        }
    }
}
