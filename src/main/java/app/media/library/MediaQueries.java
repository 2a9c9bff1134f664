/*
 * Turns Android MediaStore queries into arrays of audio ids. getPlaylistAudioIds and
 * getAlbumAudioIds build a query, run it through queryMedia, hand the cursor to getAudioIds, and
 * close it. queryMedia is queryMediaWithLimit with no limit. A null cursor at either stage yields
 * the shared empty array rather than null, so callers can always read .length.
 */
package app.media.library;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

public final class MediaQueries {
    /**
     * Shared zero-length array. It has no elements, so no caller can change it through another's
     * reference.
     */
    private static final long[] EMPTY_IDS = {};

    /**
     * @param mediaCursor Database cursor
     * @return long array of locally available track identifiers, may be empty but
     * never null.
     */
    public static long[] getAudioIds(Cursor mediaCursor) {
        // Never closes the cursor; callers that opened it must close it. After the loop the cursor
        // sits past the last row.
        if (mediaCursor == null)
            return EMPTY_IDS;

        final int nbMedia = mediaCursor.getCount();
        final long[] mediaArray = new long[nbMedia];
        mediaCursor.moveToFirst();
        int id_index;

        try {
            // getColumnIndexOrThrow throws IllegalArgumentException for a missing column. That
            // lets one method read playlist-member cursors, which carry AUDIO_ID, and plain media
            // cursors, which carry _ID. If neither column exists, the second exception reaches the
            // caller.
            id_index = mediaCursor.getColumnIndexOrThrow(MediaStore.Audio.Playlists.Members.AUDIO_ID);
        } catch (IllegalArgumentException e) {
            id_index = mediaCursor.getColumnIndexOrThrow(MediaStore.Audio.Media._ID);
        }
        for (int i = 0; i < nbMedia; ++i) {
            mediaArray[i] = mediaCursor.getLong(id_index);
            mediaCursor.moveToNext();
        }
        return mediaArray;
    }

    public static long[] getPlaylistAudioIds(final Context context, final long playlistId) {
        final String[] projection = new String[]{
                MediaStore.Audio.Playlists.Members.AUDIO_ID,
        };

        // Queries the members of the playlist on the external volume, sorted by PLAY_ORDER, so ids
        // come back in playback order.
        Cursor filecursor = queryMedia(context,
                MediaStore.Audio.Playlists.Members.getContentUri("external", playlistId), projection,
                null, null, MediaStore.Audio.Playlists.Members.PLAY_ORDER); // no selection: all members
        if (filecursor != null) {
            long[] allSongs = getAudioIds(filecursor);

            filecursor.close();
            return allSongs;
        }
        return MediaQueries.EMPTY_IDS;
    }

    public static long[] getAlbumAudioIds(final Context context, final long albumId) {
        String[] ccols = new String[]{
                MediaStore.Audio.Media._ID // Cursor content columns
        };

        // albumId is a long, so the concatenated text holds only digits and an optional minus
        // sign. For example, 42 gives "album_id=42 AND is_music=1", which keeps only music rows of
        // that album.
        String mSelection = MediaStore.Audio.Media.ALBUM_ID + "=" + albumId + " AND " +
                MediaStore.Audio.Media.IS_MUSIC + "=1";

        // Sorted by TRACK, so ids follow the album's track numbers.
        final Cursor filecursor = queryMedia(context, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, // Uri
                ccols, mSelection, // Selection
                null, // mSelectionArgs
                MediaStore.Audio.Media.TRACK);              // Order
        if (filecursor != null) {
            long[] allSongs = getAudioIds(filecursor);

            filecursor.close();
            return allSongs;
        }
        return MediaQueries.EMPTY_IDS;
    }

    public static Cursor queryMediaWithLimit(Context context, final Uri uri, final String[] projection,
                                             final String selection, final String[] selectionArgs,
                                             final String sortOrder, final int limit) {
        // Stays null when the resolver is missing or the query throws
        // UnsupportedOperationException. Other exceptions propagate to the caller.
        Cursor result = null;
        try {
            ContentResolver resolver = context.getContentResolver();
            if (resolver == null) return null;

            Uri limituri = uri;
            // Only a positive limit is sent; 0 or a negative value leaves the uri unchanged. For
            // example, limit 20 adds "limit=20" as a query parameter.
            if (limit > 0)
                limituri =
                        uri.buildUpon().appendQueryParameter("limit", "" + limit).build();

            result = resolver.query(limituri, projection, selection,
                    selectionArgs, sortOrder);

        } catch (UnsupportedOperationException ex) {
            // query not supported: return null
        }

        return result;
    }

    public static Cursor queryMedia(Context context, final Uri uri, final String[] projection,
                                    final String selection, final String[] selectionArgs,
                                    final String sortOrder)
    {
        // Passes limit 0, so no limit parameter is added.
        return queryMediaWithLimit(context, uri, projection, selection, selectionArgs, sortOrder, 0);
    }
}
