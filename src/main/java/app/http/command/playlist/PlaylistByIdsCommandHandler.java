/*
 * Returns the playlists matching an ids parameter as JSON, optionally paged by limit and offset.
 * The loop collects the three parameters from the query string, and ids is then required.
 * MediaLibrary.getPlaylistsByIds produces the list that HttpUtils.writeJson sends.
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

public class PlaylistByIdsCommandHandler extends AbstractCommandHandler {

	public PlaylistByIdsCommandHandler(Context context) {
		super(context, "PlaylistCommandHandler");
	}

	@Override
	@SneakyThrows
	public void handlePost(HttpRequest request, HttpResponse response, HttpContext context) {

		String query = request.getRequestLine().getUri();
		List<NameValuePair> params = HttpUtils.parseQuery(query);

		List<Long> ids = null;
		Integer limit = null;
		Integer offset = null;

		for (NameValuePair param : params) {

			String name = param.getName();

			if (name.equals("ids")) {
				// Parse the ids parameter
				ids = HttpUtils.parseIds(param);

			} else if (name.equals("limit")) {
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

		// This check runs after every parameter has been read, so ids may appear anywhere in the
		// query string. A request carrying only limit or offset fails here.
		if (ids == null) {
			throw new BadRequestException();
		}

		try {
			HttpUtils.writeJson(response, MediaLibrary.getInstance(mContext).getPlaylistsByIds(ids, offset, limit));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			throw new InternalServerErrorException();
		}
	}

}
