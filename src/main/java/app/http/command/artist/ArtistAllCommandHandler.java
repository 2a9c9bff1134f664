/*
 * Returns a page of all artists as JSON. Optional limit and offset are parsed from the query
 * string and handed to MediaLibrary.getArtists, and HttpUtils writes the result to the response.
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

public class ArtistAllCommandHandler extends AbstractCommandHandler {

	public ArtistAllCommandHandler(Context context) {
		super(context, "ArtistAllCommandHandler");
	}

	@Override
	@SneakyThrows
	public void handlePost(HttpRequest request, HttpResponse response, HttpContext context) {

		String query = request.getRequestLine().getUri();
		List<NameValuePair> params = HttpUtils.parseQuery(query);

		// Both stay null when the query omits them and are passed on as null rather than being
		// defaulted here.
		Integer limit = null;
		Integer offset = null;

		for (NameValuePair param : params) {

			String name = param.getName();

			if (name.equals("limit")) {
				try {
					limit = Integer.parseInt(param.getValue());
				} catch (Exception e) {
					// Any parseInt failure is reported to the client as a bad request, including
					// an empty value, an overflowing number or a missing value (parseInt(null)
					// throws NumberFormatException).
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
			HttpUtils.writeJson(response, MediaLibrary.getInstance(mContext).getArtists(offset, limit));
		} catch (UnsupportedEncodingException e) {
			// An encoding failure while serialising is logged and surfaced as a server error
			// rather than a client one.
			e.printStackTrace();
			throw new InternalServerErrorException();
		}
	}

}
