/*
 * Serves the tracks of one playlist as JSON. The playlist id comes from the request path and
 * optional limit and offset from the query string. MediaLibrary.getPlaylistTracks returns the page
 * that HttpUtils.writeJson puts in the response.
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

public class PlaylistTracksCommandHandler extends AbstractCommandHandler {

	public PlaylistTracksCommandHandler(Context context) {
		super(context, "PlaylistTracksCommandHandler");
	}

	@Override
	@SneakyThrows
	public void handlePost(HttpRequest request, HttpResponse response, HttpContext context) {

		String query = request.getRequestLine().getUri();
		List<NameValuePair> params = HttpUtils.parseQuery(query);

		// The id is read from the {id} position of the path template; checking and converting it
		// are left to extractId and parseId.
		long playlistId = HttpUtils.parseId(HttpUtils.extractId("/musicnetwork/v1/playlist/{id}/tracks", query));

		Integer limit = null;
		Integer offset = null;

		// Each limit or offset value must parse as an int: "10" is accepted, while "10.5" or "ten"
		// ends the request with BadRequestException. A repeated name overwrites the earlier value.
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
			HttpUtils.writeJson(response, MediaLibrary.getInstance(mContext).getPlaylistTracks(playlistId, offset, limit));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			throw new InternalServerErrorException();
		}
	}

}
