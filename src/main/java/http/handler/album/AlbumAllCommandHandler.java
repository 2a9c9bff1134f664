/*
 * Serves a list of albums for POST requests, paged by optional integer limit and offset query
 * parameters. The query string is read from the request line, and the parsed numbers go to
 * MediaLibrary.getAlbums. The result is written as JSON, and other verbs keep the inherited 501.
 */
package http.handler.album;

import android.content.Context;

import app.media.library2.MediaLibrary;
import app.network.util.HttpUtils;

import http.error.client.BadRequestException;
import http.error.server.InternalServerErrorException;
import http.handler.AbstractCommandHandler;

import java.io.UnsupportedEncodingException;

import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.protocol.HttpContext;

public class AlbumAllCommandHandler extends AbstractCommandHandler {

	public AlbumAllCommandHandler(Context context) {
		super(context, "AlbumAllCommandHandler");
	}

	@SuppressWarnings("deprecation")
	@Override
	public void handlePost(HttpRequest request, HttpResponse response, HttpContext context)
			throws BadRequestException, InternalServerErrorException {

		// Parse query parameters
		Integer limit = null;
		Integer offset = null;

		String uri = request.getRequestLine().getUri();
		// Unknown parameter names are ignored, and a name repeated in the query overwrites the
		// earlier value, so "limit=5&limit=9" yields 9.
		for (NameValuePair parameter : HttpUtils.parseQuery(uri)) {
			String name = parameter.getName();

			if (name.equals("limit")) {
				try {
					// A value such as "abc", or one beyond int range such as "99999999999", makes
					// parseInt throw, and the request then gets a 400.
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
					.getAlbums(offset, limit));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			throw new InternalServerErrorException();
		}
	}
}
