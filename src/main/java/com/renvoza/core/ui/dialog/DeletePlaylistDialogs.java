/*
 * Deletes the playlist named by the current playback state and tells the rest of the app through a
 * local broadcast. deletePlaylist finds the PlaylistService by the state's service id and deletes
 * the state's playlist id. It then sends that id, parsed to a long, with the broadcast.
 * PlaylistDeletedReceiver holds the action and extra keys and offers static register, unregister
 * and send helpers over LocalBroadcastManager. On a matching intent it calls onPlaylistDeleted
 * with the id, which subclasses override.
 */
package com.renvoza.core.ui.dialog;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import app.media.library.MediaLibrary;
import music.provider.playlist.PlaylistService;

public final class DeletePlaylistDialogs {
    public static void deletePlaylist(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Context must not be null");
        }

        PlaylistService service = (PlaylistService) MediaLibrary.getInstance().getItem(MediaLibrary
                .getInstance().getPlaybackState().getServiceId());

        // The id is a string here but is sent as a long, so it must be a decimal number; "42"
        // becomes 42L, while a non-numeric id throws NumberFormatException after the deletion has
        // already run.
        String id = MediaLibrary.getInstance().getPlaybackState().getPlaylistId();

        // The deletion runs before the broadcast, so receivers are notified only after
        // deletePlaylist returns.
        service.deletePlaylist(id);

        // Notify.
        PlaylistDeletedReceiver.sendPlaylistDeleted(context, Long.parseLong(id));
    }

    /**
     * Subclass it, override onPlaylistDeleted, and register the instance through the static helper
     * to hear about deletions.
     */
    public static class PlaylistDeletedReceiver extends BroadcastReceiver {

        private static final String ACTION_PLAYLIST_DELETED =
                "DeletePlaylistDialogListener.Action.ACTION_PLAYLIST_DELETED";
        private static final String EXTRA_PLAYLIST_ID =
                "DeletePlaylistDialogListener.Extra.EXTRA_PLAYLIST_ID";
        private static final IntentFilter playlistDeletedFilter = new IntentFilter
                (ACTION_PLAYLIST_DELETED);

        public static void register(Context context,
                                    PlaylistDeletedReceiver receiver) {
            if (context == null) {
                throw new IllegalArgumentException("Context must not be null.");
            }
            if (receiver == null) {
                throw new IllegalArgumentException("Callback must not be null");
            }

            androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(context)
                    .registerReceiver(
                            receiver,
                            playlistDeletedFilter
                    );
        }

        public static void unregister(Context context,
                                      PlaylistDeletedReceiver receiver) {
            if (context == null) {
                throw new IllegalArgumentException("Context must not be null.");
            }
            if (receiver == null) {
                throw new IllegalArgumentException("Callback must not be null.");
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
            if (!ACTION_PLAYLIST_DELETED.equals(action)) {
                return;
            }
            // A missing extra reads as 0, so onPlaylistDeleted receives 0 when the sender left out
            // the id.
            onPlaylistDeleted(intent.getLongExtra(EXTRA_PLAYLIST_ID, 0));
        }

        /**
         * The id is stored as a long under EXTRA_PLAYLIST_ID to match getLongExtra in onReceive; a
         * value of another type under that key would read as 0.
         */
        public static void sendPlaylistDeleted(Context context, long id) {
            androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(context).sendBroadcast(
                    new Intent(ACTION_PLAYLIST_DELETED).putExtra(EXTRA_PLAYLIST_ID, id)
            );
        }

        /**
         * Subclasses must override this, because the base method throws NullPointerException.
         */
        protected void onPlaylistDeleted(long idPlaylist) {
            // Override me.
            throw  null ; 
        }
    }
}
