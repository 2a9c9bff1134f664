/*
 * Looks up a set of artists by id and returns them as JSON, paged by optional limit and offset.
 * The query must carry an ids parameter, which HttpUtils.parseIds converts. Without it the request
 * is rejected with BadRequestException before MediaLibrary is consulted.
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

public class ArtistByIdsCommandHandler extends AbstractCommandHandler {

	public ArtistByIdsCommandHandler(Context context) {
		super(context, "ArtistCommandHandler");
	}

	@Override
	@SneakyThrows
	public void handlePost(HttpRequest request, HttpResponse response, HttpContext context) {

		String query = request.getRequestLine().getUri();
		List<NameValuePair> params = HttpUtils.parseQuery(query);

		// Null marks a parameter not seen in the query. For ids this is checked after the loop,
		// while limit and offset may stay null.
		List<Long> ids = null;
		Integer limit = null;
		Integer offset = null;

		// A later parameter with the same name replaces the value from an earlier one, and names
		// other than ids, limit and offset are ignored.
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

		if (ids == null) {
			throw new BadRequestException();
		}

		try {
			HttpUtils.writeJson(response, MediaLibrary.getInstance(mContext).getArtistsByIds(ids, offset, limit));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			throw new InternalServerErrorException();
		}
	}

}
