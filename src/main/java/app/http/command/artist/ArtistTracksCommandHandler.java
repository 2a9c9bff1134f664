/*
 * Serves the tracks of one artist as JSON. The artist id is read from the request path and
 * optional limit and offset from the query string. MediaLibrary.getTracksByArtist supplies the
 * page that HttpUtils.writeJson sends.
 */
package app.http.command.artist;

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

public class ArtistTracksCommandHandler extends AbstractCommandHandler {

	public ArtistTracksCommandHandler(Context context) {
		super(context, "ArtistTracksCommandHandler");
	}

	@Override
	@SneakyThrows
	public void handlePost(HttpRequest request, HttpResponse response, HttpContext context) {

		String query = request.getRequestLine().getUri();
		List<NameValuePair> params = HttpUtils.parseQuery(query);

		// The id is read from the {id} position of the path template and converted by parseId;
		// limit and offset come from the query string of the same URI.
		long artistId = HttpUtils.parseId(HttpUtils.extractId("/musicnetwork/v1/artist/{id}/tracks", query));

		Integer limit = null;
		Integer offset = null;

		for (NameValuePair param : params) {

			String name = param.getName();

			if (name.equals("limit")) {
				try {
					limit = Integer.parseInt(param.getValue());
				} catch (Exception e) {
					// Any exception from parseInt becomes a bad request for the client, for
					// example on "-" alone or on a value above 2147483647.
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
			HttpUtils.writeJson(response, MediaLibrary.getInstance(mContext).getTracksByArtist(artistId, offset, limit));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			throw new InternalServerErrorException();
		}
	}

}
