package com.renvoza.core.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * BroadcastReceiver notifying listeners about edited data of a track.
 *
 */
public class TrackEditionReceiver extends BroadcastReceiver {

    /**
     * Keys are private, so only sendTrackEdited can build a matching intent.
     */
    private static final String ARG_TRACK_ID = "TrackEditionReceiver.TRACK_ID_ARG";
    private static final String ARG_TRACK_NAME = "TrackEditionReceiver.TRACK_NAME_ARG";
    private static final String ARG_TRACK_ALBUM = "TrackEditionReceiver.TRACK_ALBUM_ARG";
    private static final String ARG_TRACK_ARTIST = "TrackEditionReceiver.TRACK_ARTIST_ARG";
    private static final String ARG_TRACK_COVER = "TrackEditionReceiver.TRACK_COVER_ARG";

    private static final String ACTION_TRACK_EDITED = "TrackEditionReceiver.ACTION_TRACK_EDITED";

    protected Context context;

    private static final IntentFilter trackEditFilter = new IntentFilter();

    static {
        trackEditFilter.addAction(ACTION_TRACK_EDITED);
    }

    public TrackEditionReceiver(Context context) {
        this.context = context;
    }

    /**
     * Send a message to all listener about edited data of a track.
     *
     * @param context Context to use to send the broadcast.
     * @param uuid    The unique identifier of the track (UUID).
     * @param title   The new title of the track.
     * @param album   The new album of the track.
     * @param artist  The new artist of the track.
     * @param cover   The new uri of the cover of the track.
     */
    public static void sendTrackEdited(@NonNull Context context,
                                       @Nullable String uuid,
                                       @Nullable String title,
                                       @Nullable String album,
                                       @Nullable String artist,
                                       @Nullable String cover) {

        // Only the id is required; the other fields may be null and are passed to listeners as
        // null.
        if (uuid == null) {
            throw new IllegalArgumentException("Id of the track can not be null");
        }

        Intent intent = new Intent(ACTION_TRACK_EDITED);
        intent.putExtra(ARG_TRACK_ID, uuid);
        intent.putExtra(ARG_TRACK_NAME, title);
        intent.putExtra(ARG_TRACK_ALBUM, album);
        intent.putExtra(ARG_TRACK_ARTIST, artist);
        intent.putExtra(ARG_TRACK_COVER, cover);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Method to implement in all subclass to allow them to catch the edited data of a track.
     *
     * @param uuid    The unique identifier of the track (UUID).
     * @param title   The new title of the track.
     * @param album   The new album of the track.
     * @param artist  The new artist of the track.
     * @param cover   The new uri of the cover of the track.
     */
    public void onTrackEdited(String uuid, String title, String album, String artist, String cover) {
        // Throws a NullPointerException unless overridden, so registered subclasses must override
        // it.
        throw null;
    }

    /**
     * There is no unregister method here; callers use LocalBroadcastManager directly with the same
     * context.
     */
    public static void register(final TrackEditionReceiver trackEditionReceiver) {
        LocalBroadcastManager.getInstance(trackEditionReceiver.context)
                .registerReceiver(trackEditionReceiver, trackEditFilter);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();

        switch (action) {
            case ACTION_TRACK_EDITED: {
                Bundle bundle = intent.getExtras();
                // These nulls are used only when the intent has no extras; a broadcast from
                // sendTrackEdited always carries a non-null id.
                String uuid = null;
                String title = null;
                String album = null;
                String artist = null;
                String cover = null;
                if (bundle != null) {
                    uuid = bundle.getString(ARG_TRACK_ID);
                    title = bundle.getString(ARG_TRACK_NAME);
                    album = bundle.getString(ARG_TRACK_ALBUM);
                    artist = bundle.getString(ARG_TRACK_ARTIST);
                    cover = bundle.getString(ARG_TRACK_COVER);
                }

                onTrackEdited(uuid, title, album, artist, cover);
                break;
            }
            default:
                throw new IllegalArgumentException("Unknown action " + action);
        }
    }
}
