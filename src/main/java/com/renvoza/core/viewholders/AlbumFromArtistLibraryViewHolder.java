package com.renvoza.core.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.library.adapter2.AlbumTrackAdapter;
import app.resources.Ids;
import music.provider.MusicSource;

import com.renvoza.core.activities.library.AlbumActivity;
import com.sdk.android.djit.datamodels.Album;

/**
 * An album row in an artist's page: a tap opens the album.
 */
public class AlbumFromArtistLibraryViewHolder implements View.OnClickListener {
    public ImageView cover;
    public TextView albumName;
    public Album album;

    private final MusicSource musicSource;

    public AlbumFromArtistLibraryViewHolder(View view, MusicSource musicSource, AlbumTrackAdapter adapter) {
        this.musicSource = musicSource;
        cover = (ImageView) view.findViewById(Ids.row_album_simple_library_cover);
        albumName = (TextView) view.findViewById(Ids.row_album_simple_library_name);
        view.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        AlbumActivity.startForAlbum(v.getContext(), album, musicSource);
    }
}
