/*
 * Creates a playlist from the current playback state and announces it within the app.
 * createPlaylist looks up the playlist service whose id is stored in the MediaLibrary playback
 * state and passes it that state's title and tracks. It then sends a local broadcast and shows a
 * toast naming the playlist. PlaylistCreatedReceiver owns the broadcast action: its static helpers
 * register, unregister and send through LocalBroadcastManager, and onReceive filters on the action
 * and calls onPlaylistCreated, which subclasses override to react.
 */
package com.renvoza.core.ui.dialog;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.Toast;

import app.resources.ResourceIds;
import app.media.library.MediaLibrary;
import music.provider.playlist.PlaylistService;

import com.sdk.android.djit.datamodels.Track;

import java.util.List;

public final class CreatePlaylistDialogs {
    public static void createPlaylist(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Context must not be null.");
        }

        // The item stored under the playback state's service id is cast to PlaylistService; any
        // other type there throws ClassCastException.
        PlaylistService service = (PlaylistService) MediaLibrary.getInstance().getItem(MediaLibrary
                .getInstance().getPlaybackState().getServiceId());

        String name = MediaLibrary.getInstance().getPlaybackState().getTitle();
        List<Track> tracks = MediaLibrary.getInstance().getPlaybackState().getTracks();

        // The broadcast and toast come only after createPlaylist returns, and an exception here
        // skips both.
        service.createPlaylist(name, tracks);

        // Notify.
        PlaylistCreatedReceiver.sendPlaylistCreated(context);
        // The toast formats the title into a string resource, reading it again from the playback
        // state; this matches name unless the state changed in between.
        Toast.makeText(context,
                context.getString(ResourceIds.dialog_create_new_playlist_created,
                MediaLibrary.getInstance().getPlaybackState().getTitle()),
                Toast.LENGTH_SHORT
        ).show();
    }

    /**
     * Subclasses must override onPlaylistCreated, because the base method throws
     * NullPointerException when reached.
     */
    public static class PlaylistCreatedReceiver extends BroadcastReceiver {

        private static final String ACTION_PLAYLIST_CREATED =
                "CreatePlaylistDialogReceiver.Action.ACTION_PLAYLIST_CREATED";
        /**
         * A single static filter for the one action, shared by every registered receiver.
         */
        private static final IntentFilter playlistCreatedFilter = new IntentFilter
                (ACTION_PLAYLIST_CREATED);

        public static void register(Context context,
                                    PlaylistCreatedReceiver receiver) {
            if (context == null) {
                throw new IllegalArgumentException("Context must not be null.");
            }
            if (receiver == null) {
                throw new IllegalArgumentException("Callback must not be null");
            }

            // LocalBroadcastManager keeps delivery inside this process; register and unregister
            // must be paired with the same receiver instance.
            androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(context)
                    .registerReceiver(
                            receiver,
                            playlistCreatedFilter
                    );
        }

        public static void unregister(Context context,
                                      PlaylistCreatedReceiver receiver) {
            if (context == null) {
                throw new IllegalArgumentException("Context must not be null.");
            }
            if (receiver == null) {
                throw new IllegalArgumentException("Callback must not be null");
            }

            androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(context)
                    .unregisterReceiver(
                            receiver
                    );
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }

            String action = intent.getAction();
            // Any other action reaching this receiver is ignored.
            if (!ACTION_PLAYLIST_CREATED.equals(action)) {
                return;
            }

            onPlaylistCreated();
        }

        /**
         * The intent carries no extras, so receivers learn only that a playlist was created, not
         * which one.
         */
        public static void sendPlaylistCreated(Context context) {
            if (context == null) {
                throw new IllegalArgumentException("Context must no be null.");
            }

            androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(context).sendBroadcast(
                    new Intent(ACTION_PLAYLIST_CREATED)
            );
        }

        protected void onPlaylistCreated() {
            // Override me.
            throw null; 
        }
    }
}
