/*
 * Serves the tracks of one album for POST requests. The album id comes from the request path
 * matched against "/musicnetwork/v1/album/{id}/tracks", and optional limit and offset come from
 * the query. MediaLibrary.getAlbumTracks supplies the result, which is written as JSON.
 */
package http.handler.album;

import android.content.Context;

import app.media.library2.MediaLibrary;
import app.network.util.HttpUtils;

import http.error.client.BadRequestException;
import http.error.server.InternalServerErrorException;
import http.handler.AbstractCommandHandler;

import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.protocol.HttpContext;

public class AlbumTracksCommandHandler extends AbstractCommandHandler {

	public AlbumTracksCommandHandler(Context context) {
		super(context, "AlbumTracksCommandHandler");
	}

	@SuppressWarnings("deprecation")
	@Override
	public void handlePost(HttpRequest request, HttpResponse response, HttpContext context)
			throws BadRequestException, InternalServerErrorException {
		String uri = request.getRequestLine().getUri();
		// The query is parsed once and reused for the paging loop below, while the album id is
		// read from the path rather than the query.
		List<NameValuePair> query = HttpUtils.parseQuery(uri);
		String path = "/musicnetwork/v1/album/{id}/tracks";
		String idStr = HttpUtils.extractId(path, uri);
		long albumId = HttpUtils.parseId(idStr);

		Integer offset = null;
		Integer limit = null;
		for (NameValuePair parameter : query) {
			String name = parameter.getName();

			if (name.equals("limit")) {
				try {
					// A value like "ten", or one beyond int range, makes parseInt throw and the
					// request gets a 400. A repeated name keeps its last value.
					limit = Integer.parseInt(parameter.getValue());
				} catch (Exception ignore) {
					throw new BadRequestException();
				}
			} else if (name.equals("offset")) {
				try {
					offset = Integer.parseInt(parameter.getValue());
				} catch (Exception ignore) {
					throw new BadRequestException();
				}
			}
		}

		try {
			HttpUtils.writeJson(response, MediaLibrary.getInstance(this.context)
					.getAlbumTracks(albumId, offset, limit));
		} catch (UnsupportedEncodingException e) {
			// A missing character encoding while writing the JSON is reported as a 500.
			e.printStackTrace();
			throw new InternalServerErrorException();
		}
	}
}
