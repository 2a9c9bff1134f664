/*
 * Streams an artwork image file for an id taken from the request path. The id is looked up through
 * MediaLibrary, and the record's data id selects a content URI from getAlbumArtUri. A
 * ContentResolver query on that URI gives a file path in its _data column, and that file is
 * written to the response. Any missing step ends in NotFoundException, and a failure while writing
 * ends in InternalServerErrorException.
 */
package app.http.command.artist;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import app.media.library2.MediaLibrary;
import app.network.util.HttpUtils;
import http.error.client.NotFoundException;
import http.error.server.InternalServerErrorException;

import com.sdk.android.djit.datamodels.Data;

import http.handler.AbstractCommandHandler;

import java.io.File;

import lombok.SneakyThrows;

import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.protocol.HttpContext;

public class ArtistArtCommandHandler extends AbstractCommandHandler {

	public ArtistArtCommandHandler(Context context) {
		super(context, "ArtistArtCommandHandler");
	}

	@Override
	@SneakyThrows
	public void handlePost(HttpRequest request, HttpResponse response, HttpContext context) {

		String query = request.getRequestLine().getUri();
		HttpUtils.parseQuery(query);

		long id = HttpUtils.parseId(HttpUtils.extractId("/musicnetwork/v1/artist/{id}/art", query));

		// See if the artist exists
		Data artist = MediaLibrary.getInstance(mContext).getAlbum(id);
		if (artist == null) {
			throw new NotFoundException();
		}

		// Check for the art uri
		long artistId =	Long.parseLong(artist.getDataId());
		Uri artUri = MediaLibrary.getInstance(mContext).getAlbumArtUri(artistId);
		Cursor cursor = mContext.getContentResolver().query(artUri, null, null, null, null);

		if (cursor == null) {
			throw new NotFoundException();
		}

		// Get the artwork
		String path;
		try {
			int index = cursor.getColumnIndex("_data");
			// getColumnIndex returns -1 when the cursor has no _data column, and moveToFirst
			// returns false when the query matched no rows; either way there is no path to read.
			if (index == -1) {
				throw new NotFoundException();
			}
			if (cursor.moveToFirst() == false) {
				throw new NotFoundException();
			}
			path = cursor.getString(index);
		} finally {
			cursor.close();
		}
		File file = new File(path);
		if (file.exists() == false) {
			throw new NotFoundException();
		}

		// Send the artwork
		try {
			HttpUtils.writeFile(response, file);
		} catch (Exception e) {
			e.printStackTrace();
			throw new InternalServerErrorException();
		}
	}

}
