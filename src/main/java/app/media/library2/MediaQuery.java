/*
 * Wraps content resolver queries for the media store and reads id columns out of the resulting
 * cursors into long arrays.
 */
package app.media.library2;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

public final class MediaQuery {
	private static final long[] emptyIds = new long[0];
	
	/**
	 * Reads one id per row, taking the audio_id column when present and _id otherwise. A null
	 * cursor gives a shared empty array, and the cursor is left open.
	 */
	public static long[] readIds(Cursor cursor)
	{
		if (cursor == null)
		{
			return emptyIds;
		}

		final int size = cursor.getCount();
		final long[] ids = new long[size];

		cursor.moveToFirst();
		
		int idIndex;
		try
		{
			idIndex = cursor.getColumnIndexOrThrow("audio_id");
		}
		catch (IllegalArgumentException ex)
		{
			idIndex = cursor.getColumnIndexOrThrow("_id");
		}
		
		for (int i = 0; i < size; ++i)
		{
			ids[i] = cursor.getLong(idIndex);
			cursor.moveToNext();
		}
		
		return ids;
	}

	public static long[] getAlbumTrackIds(final Context context, long albumId)
	{
		String[] projection = new String[] { MediaStore.Audio.Media._ID };
		// Keeps only the album's rows flagged as music, ordered by track number. The album id is
		// written straight into the selection text.
		String selection = MediaStore.Audio.Media.ALBUM_ID + "=" + albumId + " AND " + MediaStore.Audio.Media.IS_MUSIC + "=1";
		Cursor cursor = query(context, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, selection, null, MediaStore.Audio.Media.TRACK);
		if (cursor != null)
		{
			long[] list = readIds(cursor);
			cursor.close();
			return list;
		}
		return emptyIds;
	}

	/*
	* The parameters mirror those of {@link ContentResolver#query}, with a row limit when positive.
	* @return The query cursor.
	*/
	public static Cursor queryWithLimit(final Context context, Uri uri, final String[] projection, final String selection,
		final String[] selectionArgs, final String sortOrder, int limit) 
	{
		try 
		{
			ContentResolver resolver = context.getContentResolver();
			if (resolver == null) return null;
			
			// A positive limit becomes a limit query parameter on the URI, for example limit=50.
			// Zero or a negative value leaves the URI as it is.
			if (limit > 0)
				uri = uri.buildUpon().appendQueryParameter("limit", "" + limit).build();

			return resolver.query(uri, projection, selection, selectionArgs, sortOrder);
		}
		catch (final UnsupportedOperationException ex) 
		{
			return null;
		}
	}

	/**
	* The parameters mirror those of {@link ContentResolver#query}.
	* @return The query cursor.
	*/
	public static Cursor query(Context context, final Uri uri, final String[] projection, final String selection,
			final String[] selectionArgs, final String sortOrder) 
	{
		return queryWithLimit(context, uri, projection, selection, selectionArgs, sortOrder, 0);
	}
}
