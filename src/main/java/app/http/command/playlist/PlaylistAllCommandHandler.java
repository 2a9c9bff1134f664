/*
 * Returns a page of all playlists as JSON, with optional limit and offset read from the query
 * string and passed to MediaLibrary.getPlaylists.
 */
package app.http.command.playlist;

import android.content.Context;

import app.media.library2.MediaLibrary;
import app.network.util.HttpUtils;
import http.error.client.BadRequestException;
import http.error.server.InternalServerErrorException;

import http.handler.AbstractCommandHandler;

import java.io.UnsupportedEncodingException;
import java.util.List;

import lombok.SneakyThrows;

import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.protocol.HttpContext;

public class PlaylistAllCommandHandler extends AbstractCommandHandler {

	public PlaylistAllCommandHandler(Context context) {
		super(context, "PlaylistCommandHandler");
	}

	@Override
	@SneakyThrows
	public void handlePost(HttpRequest request, HttpResponse response, HttpContext context) {

		String query = request.getRequestLine().getUri();
		List<NameValuePair> params = HttpUtils.parseQuery(query);

		// Left null when absent; MediaLibrary receives them unchanged and this method applies no
		// default.
		Integer limit = null;
		Integer offset = null;

		// Only limit and offset are read and other names are skipped. A repeated name keeps its
		// last value, so offset=0&offset=20 gives 20.
		for (NameValuePair param : params) {

			String name = param.getName();

			if (name.equals("limit")) {
				try {
					limit = Integer.parseInt(param.getValue());
				} catch (Exception e) {
					throw new BadRequestException();
				}

			} else if (name.equals("offset")) {
				try {
					offset = Integer.parseInt(param.getValue());
				} catch (Exception e) {
					throw new BadRequestException();
				}
			}
		}

		try {
			HttpUtils.writeJson(response, MediaLibrary.getInstance(mContext).getPlaylists(offset, limit));
		} catch (UnsupportedEncodingException e) {
			// The stack trace is printed before the server error is raised, because the caught
			// exception itself is not passed on.
			e.printStackTrace();
			throw new InternalServerErrorException();
		}
	}

}
