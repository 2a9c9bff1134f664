/*
 * Serves the albums of one artist as JSON. The artist id is read from the request path, and
 * optional limit and offset come from the query string. The MediaLibrary singleton then returns
 * the page that HttpUtils.writeJson puts in the response. A bad number becomes BadRequestException
 * and an encoding failure becomes InternalServerErrorException.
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

public class ArtistAlbumsCommandHandler extends AbstractCommandHandler {

	public ArtistAlbumsCommandHandler(Context context) {
		super(context, "ArtistAlbumsCommandHandler");
	}

	@Override
	@SneakyThrows
	public void handlePost(HttpRequest request, HttpResponse response, HttpContext context) {

		String query = request.getRequestLine().getUri();
		List<NameValuePair> params = HttpUtils.parseQuery(query);

		// The id comes from the {id} position of the path template and is converted by parseId.
		long artistId = HttpUtils.parseId(HttpUtils.extractId("/musicnetwork/v1/artist/{id}/albums", query));

		// Null means the parameter was absent; this method applies no default and passes null on
		// to MediaLibrary unchanged.
		Integer limit = null;
		Integer offset = null;

		// Unknown names are ignored and a repeated name overwrites the earlier value, so
		// limit=5&limit=10 yields 10. A value parseInt rejects, such as "abc" or "3000000000"
		// (above Integer.MAX_VALUE), becomes BadRequestException.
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
			HttpUtils.writeJson(response, MediaLibrary.getInstance(mContext).getAlbumsByArtist(artistId, offset, limit));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			throw new InternalServerErrorException();
		}
	}

}
