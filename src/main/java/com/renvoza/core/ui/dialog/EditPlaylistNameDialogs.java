/*
 * Renames the playlist held in the current playback state and broadcasts the change inside the
 * app. editPlaylistName takes the PlaylistService for the state's service id and applies the
 * state's name to the state's playlist id. It then sends a local broadcast carrying the id as a
 * long and the new name. PlaylistNameEditedReceiver keeps the action and extra keys, provides
 * static helpers to register, unregister and send through LocalBroadcastManager, and forwards
 * matching intents to onPlaylistNameEdited for subclasses to handle.
 */
package com.renvoza.core.ui.dialog;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import app.media.library.MediaLibrary;
import music.provider.playlist.PlaylistService;

public class EditPlaylistNameDialogs {

    /**
     * context is used only for the broadcast; the lookup and the rename go through the
     * MediaLibrary singleton.
     */
    public static void editPlaylistName(Context context) {
        PlaylistService service = (PlaylistService) MediaLibrary.getInstance().getItem(MediaLibrary
                .getInstance().getPlaybackState().getServiceId());

        String id = MediaLibrary.getInstance().getPlaybackState().getPlaylistId();
        // The new name comes from getName on the playback state, a different accessor from
        // getTitle.
        String newName = MediaLibrary.getInstance().getPlaybackState().getName();

        service.editPlaylistName(id, newName);

        // Notify.
        PlaylistNameEditedReceiver.sendPlaylistNameEdited(context, Long.parseLong(id), newName);
    }

    /**
     * Subclass it, override onPlaylistNameEdited, and register the instance through the static
     * helper to receive rename notifications.
     */
    public static class PlaylistNameEditedReceiver extends BroadcastReceiver {

        private static final String ACTION_PLAYLIST_NAME_EDITED =
                "EditPlaylistNameDialogReceiver.Action.ACTION_PLAYLIST_NAME_EDITED";
        private static final String EXTRA_PLAYLIST_ID =
                "EditPlaylistNameDialogReceiver.Extra.EXTRA_PLAYLIST_ID";
        private static final String EXTRA_PLAYLIST_NEW_NAME =
                "EditPlaylistNameDialogReceiver.Extra.EXTRA_PLAYLIST_NEW_NAME";
        /**
         * A single static filter for the rename action, shared by every registered receiver.
         */
        private static final IntentFilter nameEditedFilter = new IntentFilter
                (ACTION_PLAYLIST_NAME_EDITED);

        public static void register(Context context,
                                    PlaylistNameEditedReceiver receiver) {
            if (context == null) {
                throw new IllegalArgumentException("Context must not be null.");
            }
            if (receiver == null) {
                throw new IllegalArgumentException("Callback must not be null");
            }

            androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(context)
                    .registerReceiver(
                            receiver,
                            nameEditedFilter
                    );
        }

        public static void unregister(Context context,
                                      PlaylistNameEditedReceiver receiver) {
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
            if (!ACTION_PLAYLIST_NAME_EDITED.equals(action)) {
                return;
            }
            // Missing extras read as 0 for the id and null for the name.
            onPlaylistNameEdited(
                    intent.getLongExtra(EXTRA_PLAYLIST_ID, 0),
                    intent.getStringExtra(EXTRA_PLAYLIST_NEW_NAME)
            );
        }

        /**
         * The extra keys and types must match what onReceive reads: a long id and a String name.
         */
        public static void sendPlaylistNameEdited(Context context,
                                                  long id, String newName) {
            androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(context).sendBroadcast(
                    new Intent(ACTION_PLAYLIST_NAME_EDITED)
                    .putExtra(EXTRA_PLAYLIST_ID, id)
                    .putExtra(EXTRA_PLAYLIST_NEW_NAME, newName)
            );
        }

        /**
         * Subclasses must override this, because the base method throws NullPointerException.
         */
        protected void onPlaylistNameEdited(long idPlaylist, String newName) {
            // Override me.
            throw null;
        }
    }
}
