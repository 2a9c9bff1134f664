/*
 * Click handler that asks its fragment for the playlist chart and hands the returned callback
 * straight to appendPlaylists.
 */
package com.renvoza.core.fragments.streaming.deezer;

import android.view.View;

import music.provider.MusicSource;

import com.sdk.android.djit.datamodels.Playlist;

class TopPlaylistsClickListener implements View.OnClickListener {

    /**
     * Must be set before the first click; onClick dereferences it directly.
     */
    TopPlaylistsFragment fragment;

    @Override
    public void onClick(View v) {
        MusicSource.MusicSourceSearchCallback<Playlist> callback = fragment.createPlaylistRequest();
        fragment.appendPlaylists(callback);
    }
}
