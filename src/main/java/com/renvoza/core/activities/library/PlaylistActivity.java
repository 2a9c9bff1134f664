package com.renvoza.core.activities.library;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import androidx.core.app.ActivityOptionsCompat;
import androidx.core.util.Pair;

import app.library.adapter2.EditablePlaylistTrackAdapter;
import app.media.library.MediaLibrary;
import app.resources.Ids;
import app.resources.LayoutIds;
import app.resources.MenuAndPopupIds;
import app.resources.ResourceIds;
import app.resources.Style;
import app.ui.callbacks.PlaybackControls;
import music.provider.ImageLoader;
import music.provider.MusicSourceListener;

import com.renvoza.core.activities.library.utils.LibListActivity;
import com.renvoza.core.ui.dialog.DeletePlaylistDialogs;
import com.renvoza.core.ui.dialog.EditPlaylistNameDialogs;
import com.renvoza.core.ui.dialog.EditTextDialog;
import com.sdk.android.djit.datamodels.Playlist;
import com.sdk.android.djit.datamodels.Track;

/**
 * The tracks of one playlist, which can be reordered, removed, queued or loaded on the deck.
 */
public class PlaylistActivity extends LibListActivity {
    private static final String PLAYLIST_ID = "PlaylistActivity.Extra.EXTRA_PLAYLIST_ID";
    private static final String PLAYLIST_NAME = "PlaylistActivity.Extra.EXTRA_PLAYLIST_NAME";
    private static final String MUSIC_SOURCE_ID = "PlaylistActivity.Extra.EXTRA_MUSIC_SOURCE_ID";

    private ImageLoader musicSource;
    private String playlistId;
    private TextView nameView;
    private EditablePlaylistTrackAdapter trackAdapter;

    private final MusicSourceListener musicSourceListener = new MusicSourceListener() {
        @Override
        public void onPlaylistTracksLoaded(ImageLoader.MusicSourceSearchCallback<Track> results) {
            if (playlistId.equals(results.getSearchQuery())) {
                showTracks(results);
            }
        }
    };

    public static void start(Context context, Playlist playlist, ImageLoader musicSource) {
        ((Activity) context).startActivityForResult(createIntent(context, playlist, musicSource), 400);
    }

    public static void startWithTransition(Context context, Playlist playlist, ImageLoader musicSource,
                                           View coverView) {
        Pair<View, String> pair = Pair.create(coverView,
                context.getString(ResourceIds.picture_transition_name));
        Bundle options = ActivityOptionsCompat.makeSceneTransitionAnimation((Activity) context, pair)
                .toBundle();
        ((Activity) context).startActivityForResult(createIntent(context, playlist, musicSource), 400, options);
    }

    private static Intent createIntent(Context context, Playlist playlist, ImageLoader musicSource) {
        Intent intent = new Intent(context, PlaylistActivity.class);
        intent.putExtra(PLAYLIST_ID, playlist.getDataId());
        intent.putExtra(PLAYLIST_NAME, playlist.getPlaylistName());
        intent.putExtra(MUSIC_SOURCE_ID, musicSource.getId());
        return intent;
    }

    @Override
    protected void initContent() {
        setContentView(LayoutIds.activity_playlist);
        Intent intent = getIntent();
        if (!intent.hasExtra(PLAYLIST_ID) || !intent.hasExtra(MUSIC_SOURCE_ID)) {
            throw new IllegalArgumentException("Missing Extras. Please use PlaylistActivity#start()");
        }
        playlistId = intent.getStringExtra(PLAYLIST_ID);
        musicSource = MediaLibrary.getInstance().getItem(intent.getIntExtra(MUSIC_SOURCE_ID, 0));

        nameView = (TextView) findViewById(Ids.activity_playlist_header_playlist_name);
        nameView.setText(intent.getStringExtra(PLAYLIST_NAME));
        listView = findViewById(Ids.activity_playlist_list_view);
        trackAdapter = new EditablePlaylistTrackAdapter(this, playlistId,
                musicSource.getId(), this);
        listView.setAdapter(trackAdapter);
        loadTracks();
    }

    @Override
    protected void onResume() {
        super.onResume();
        musicSource.register(musicSourceListener);
    }

    @Override
    protected void onPause() {
        musicSource.unregister(musicSourceListener);
        super.onPause();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(MenuAndPopupIds.menu_library_playlist, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == Ids.menu_playlist_edit) {
            showEditNameDialog();
        } else if (id == Ids.menu_playlist_delete) {
            showDeleteDialog();
        } else if (id == android.R.id.home) {
            finish();
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /**
     * The playlist dialogs act on the playlist named by the media library's playback state.
     */
    private void selectForDialogs(String name) {
        MediaLibrary.PlaybackState state = MediaLibrary.getInstance().getPlaybackState();
        state.setServiceId(musicSource.getId());
        state.setPlaylistId(playlistId);
        state.setName(name);
    }

    private void showEditNameDialog() {
        EditTextDialog.createEditTextDialog(this, ResourceIds.dialog_edit_playlist_title,
                nameView.getText().toString(), new PlaybackControls() {
                    @Override
                    public void play() {
                    }

                    @Override
                    public void pause() {
                    }

                    @Override
                    public void stop() {
                    }

                    @Override
                    public void seekTo(int position) {
                    }

                    // Receives the name typed; the dialog closes once it is taken.
                    @Override
                    public boolean loadTrack(String name) {
                        selectForDialogs(name);
                        EditPlaylistNameDialogs.editPlaylistName(PlaylistActivity.this);
                        nameView.setText(name);
                        return true;
                    }
                }).show();
    }

    private void showDeleteDialog() {
        new AlertDialog.Builder(this, Style.AlertDialogCustom)
                .setTitle(ResourceIds.dialog_delete_playlist_title)
                .setMessage(ResourceIds.dialog_delete_playlist_message)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(ResourceIds.dialog_delete_playlist_positive_button,
                        new android.content.DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(android.content.DialogInterface dialog, int which) {
                                selectForDialogs(nameView.getText().toString());
                                DeletePlaylistDialogs.deletePlaylist(PlaylistActivity.this);
                                finish();
                            }
                        })
                .show();
    }

    @Override
    public void onListContentChanged() {
        loadTracks();
    }

    private void loadTracks() {
        ImageLoader.MusicSourceSearchCallback<Track> result =
                musicSource.getTracksForPlaylist(playlistId, 0);
        if (result != null && result.getState() != 1) {
            showTracks(result);
        }
    }

    private void showTracks(ImageLoader.MusicSourceSearchCallback<Track> result) {
        trackAdapter.clear();
        trackAdapter.setTracks(result.getItems());
        trackAdapter.notifyDataSetChanged();
    }

    /**
     * A SoundCloud playlist past its free plays: the library opens on the SoundCloud source.
     */
    public void showSoundcloudLibrary() {
        startActivity(new Intent(this, LibraryActivity.class)
                .putExtra(LibraryActivity.EXTRA_SOURCE_ID, 3));
        finish();
    }
}
