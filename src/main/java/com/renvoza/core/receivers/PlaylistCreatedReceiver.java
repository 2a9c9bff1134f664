/*
 * Sends an extra-free local broadcast saying a playlist was created. Registered instances turn it
 * into an onPlaylistCreated call.
 */
package com.renvoza.core.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class PlaylistCreatedReceiver extends BroadcastReceiver {

    /**
     * Carries no extras; the broadcast itself is the whole message.
     */
    private static final String ACTION_PLAYLIST_CREATED = "LibraryReceiver.ACTION_PLAYLIST_CREATED";

    private static final IntentFilter playlistFilter = new IntentFilter();

    static {
        playlistFilter.addAction(ACTION_PLAYLIST_CREATED);
    }

    /**
     * Used only to look up the LocalBroadcastManager in register and unregister.
     */
    protected Context context;

    public PlaylistCreatedReceiver(Context context) {
        this.context = context;
    }

    public static void register(final PlaylistCreatedReceiver playlistCreatedReceiver) {
        LocalBroadcastManager.getInstance(playlistCreatedReceiver.context).registerReceiver(playlistCreatedReceiver,
                                                                                    playlistFilter);
    }

    /**
     * Any component holding a context can call this; only instances registered at that moment are
     * notified.
     */
    public static void sendPlaylistCreated(final Context context) {
        Intent intent = new Intent(ACTION_PLAYLIST_CREATED);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public static void unregister(final PlaylistCreatedReceiver playlistCreatedReceiver) {
        LocalBroadcastManager.getInstance(playlistCreatedReceiver.context).unregisterReceiver(
                playlistCreatedReceiver);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();

        switch (action) {
            case ACTION_PLAYLIST_CREATED:
                onPlaylistCreated();
                break;
            default:
                throw new IllegalArgumentException("Unsupported action found : " + action);
        }
    }

    /**
     * Empty by default; subclasses override it to refresh their playlist views.
     */
    protected void onPlaylistCreated() {

    }

}
