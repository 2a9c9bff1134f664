/*
 * Sends the cover image file of one album in response to POST. The album id is taken from the
 * request path using the template "/musicnetwork/v1/album/{id}/art", and MediaLibrary maps it to a
 * content URI. Querying that URI through the content resolver yields a file path in the "_data"
 * column, and that file is written to the response.
 */
package http.handler.album;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import app.media.library2.MediaLibrary;
import app.network.util.HttpUtils;

import http.error.client.NotFoundException;
import http.error.server.InternalServerErrorException;
import http.handler.AbstractCommandHandler;

import java.io.File;

import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.protocol.HttpContext;

public class AlbumArtCommandHandler extends AbstractCommandHandler {

	public AlbumArtCommandHandler(Context context) {
		super(context, "AlbumArtCommandHandler");
	}

	@Override
	public void handlePost(HttpRequest request, HttpResponse response, HttpContext context)
			throws NotFoundException, InternalServerErrorException {
		String uri = request.getRequestLine().getUri();
		HttpUtils.parseQuery(uri);
		String path = "/musicnetwork/v1/album/{id}/art";
		String idStr = HttpUtils.extractId(path, uri);
		long albumId = HttpUtils.parseId(idStr);

		Uri albumArtUri = MediaLibrary.getInstance(this.context).getAlbumArtUri(
				albumId);
		Cursor c = this.context.getContentResolver().query(albumArtUri, null, null, null,
				null);
		// Each early exit below answers 404: a null cursor, a missing "_data" column, an empty
		// result, or a path with no file on disk. The cursor is closed before each of these throws
		// and before the file is used.
		if (c == null) {
			throw new NotFoundException();
		}
		int column_index = c.getColumnIndex("_data");

		if (column_index == -1) {
			c.close();
			throw new NotFoundException();
		}

		boolean hasFirst = c.moveToFirst();

		if (!hasFirst) {
			c.close();
			throw new NotFoundException();
		}

		String albumArt = c.getString(column_index);
		c.close();
		File file = new File(albumArt);

		if (!file.exists()) {
			throw new NotFoundException();
		}

		try {
			HttpUtils.writeFile(response, file);
		} catch (Exception e) {
			e.printStackTrace();
			throw new InternalServerErrorException();
		}
	}
}
