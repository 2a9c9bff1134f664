package com.renvoza.core.activities.library.soundcloud;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import app.library.adapter2.TrackLibraryAdapter;
import app.media.library.MediaLibrary;
import app.resources.Ids;
import app.resources.LayoutIds;
import music.provider.ImageLoader;
import music.provider.MusicSource;
import music.provider.MusicSourceListener;

import com.renvoza.core.activities.library.utils.LibListActivity;
import com.sdk.android.djit.datamodels.Genre;
import com.sdk.android.djit.datamodels.Track;

import java.util.ArrayList;

/**
 * The tracks of one genre of a source, found by the genre's name; a track tapped loads on the deck.
 */
public class GenreActivity extends LibListActivity {
    private static final String GENRE_NAME = "GenreActivity.Extra.EXTRA_GENRE_NAME";
    private static final String MUSIC_SOURCE_ID = "GenreActivity.Extra.EXTRA_MUSIC_SOURCE_ID";

    private ImageLoader musicSource;
    private String genreName;
    private TrackLibraryAdapter trackAdapter;

    private final MusicSourceListener listener = new MusicSourceListener() {
        @Override
        public void onSearchTracksFinished(MusicSource.MusicSourceSearchCallback<Track> results) {
            showTracks(results);
        }
    };

    public static void launch(Context context, Genre genre, ImageLoader musicSource) {
        Intent intent = new Intent(context, GenreActivity.class);
        intent.putExtra(GENRE_NAME, genre.getGenreName());
        intent.putExtra(MUSIC_SOURCE_ID, musicSource.getId());
        ((Activity) context).startActivityForResult(intent, 700);
    }

    @Override
    protected void initContent() {
        setContentView(LayoutIds.activity_playlist);
        Intent intent = getIntent();
        if (!intent.hasExtra(GENRE_NAME) || !intent.hasExtra(MUSIC_SOURCE_ID)) {
            throw new IllegalArgumentException("Missing Extras. Please use GenreActivity#launch()");
        }
        genreName = intent.getStringExtra(GENRE_NAME);
        musicSource = MediaLibrary.getInstance().getItem(intent.getIntExtra(MUSIC_SOURCE_ID, 3));
        ((TextView) findViewById(Ids.activity_playlist_header_playlist_name)).setText(genreName);
        listView = findViewById(Ids.activity_playlist_list_view);
        trackAdapter = new TrackLibraryAdapter(this, new ArrayList<Track>(), this);
        listView.setAdapter(trackAdapter);
        musicSource.register(listener);
        showTracks(musicSource.searchTracks(genreName, 0));
    }

    @Override
    protected void onDestroy() {
        musicSource.unregister(listener);
        super.onDestroy();
    }

    private void showTracks(MusicSource.MusicSourceSearchCallback<Track> result) {
        if (result.getResultCode() != 2 || !genreName.equals(result.getRequest())) {
            return;
        }
        trackAdapter.clear();
        trackAdapter.addTracks(result.getResultList());
        trackAdapter.notifyDataSetChanged();
    }
}
