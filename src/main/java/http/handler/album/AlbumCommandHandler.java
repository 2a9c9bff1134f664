/*
 * Serves albums chosen by id for POST requests. The query string supplies a required ids list,
 * parsed by HttpUtils.parseIds, plus optional integer limit and offset. These go to
 * MediaLibrary.getAlbumsByIds, and the result is written as JSON.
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

public class AlbumCommandHandler extends AbstractCommandHandler {

	public AlbumCommandHandler(Context context) {
		super(context, "AlbumCommandHandler");
	}

	@SuppressWarnings("deprecation")
	@Override
	public void handlePost(HttpRequest request, HttpResponse response, HttpContext context)
			throws BadRequestException, InternalServerErrorException {

		List<Long> ids = null;
		Integer limit = null;
		Integer offset = null;

		String uri = request.getRequestLine().getUri();
		// A later occurrence of a parameter replaces an earlier one, and unknown names are
		// skipped.
		for (NameValuePair parameter : HttpUtils.parseQuery(uri)) {
			String name = parameter.getName();

			if (name.equals("ids")) {
				ids = HttpUtils.parseIds(parameter);
			} else if (name.equals("limit")) {
				try {
					// A non-numeric or overflowing value makes parseInt throw, and the request
					// fails with 400.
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

		// ids is the only required parameter, so a request without it gets a 400. Absent limit and
		// offset stay null and are passed on as they are.
		if (ids == null) {
			throw new BadRequestException();
		}

		try {
			HttpUtils.writeJson(response, MediaLibrary.getInstance(this.context)
					.getAlbumsByIds(ids, offset, limit));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			throw new InternalServerErrorException();
		}
	}
}
