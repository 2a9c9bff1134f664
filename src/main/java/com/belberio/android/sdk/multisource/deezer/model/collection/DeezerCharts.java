/*
 * Gson-mapped chart response holding four separate paged collections, one per JSON key: albums,
 * artists, playlists and tracks. Each getter returns its field exactly as Gson set it, so a key
 * absent from the JSON leaves that getter returning null. Paging data for each list comes from
 * DeezerCollection.
 */
package com.belberio.android.sdk.multisource.deezer.model.collection;

import com.belberio.android.sdk.multisource.deezer.model.DeezerAlbum;
import com.belberio.android.sdk.multisource.deezer.model.DeezerArtist;
import com.belberio.android.sdk.multisource.deezer.model.DeezerItem;
import com.belberio.android.sdk.multisource.deezer.model.DeezerPlaylist;
import com.belberio.android.sdk.multisource.deezer.model.DeezerTrack;
import com.google.gson.annotations.SerializedName;

public class DeezerCharts extends DeezerItem
{

    /**
     * The field names differ from the JSON keys, so the SerializedName values are what bind them.
     * A field can be renamed freely, but changing an annotation value breaks parsing of that key.
     */
    @SerializedName("albums")
    private DeezerCollection<DeezerAlbum>   mAlbums;

    @SerializedName("artists")
    private DeezerCollection<DeezerArtist>  mArtists;

    @SerializedName("playlists")
    private DeezerCollection<DeezerPlaylist>  mPlaylists;

    @SerializedName("tracks")
    private DeezerCollection<DeezerTrack>   mTracks;

    public DeezerCollection<DeezerAlbum> getAlbums()
    {
        return mAlbums;
    }

    public DeezerCollection<DeezerArtist> getArtists()
    {
        return mArtists;
    }

    public DeezerCollection<DeezerPlaylist> getPlaylists()
    {
        return mPlaylists;
    }

    public DeezerCollection<DeezerTrack> getTracks()
    {
        return mTracks;
    }
}
