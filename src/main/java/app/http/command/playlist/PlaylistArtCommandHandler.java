/*
 * Handles playlist artwork requests without serving any image. The query string and the {id} path
 * segment are first passed through HttpUtils parsing. After that the handler throws
 * NotImplementedException, which is the whole outcome of any request that gets past parsing.
 */
package app.http.command.playlist;

import android.content.Context;

import app.network.util.HttpUtils;
import http.error.server.NotImplementedException;

import http.handler.AbstractCommandHandler;

import lombok.SneakyThrows;

import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.protocol.HttpContext;

public class PlaylistArtCommandHandler extends AbstractCommandHandler {

	public PlaylistArtCommandHandler(Context context) {
		super(context, "PlaylistArtCommandHandler");
	}

	@Override
	@SneakyThrows
	public void handlePost(HttpRequest request, HttpResponse response, HttpContext context) {

		String query = request.getRequestLine().getUri();
		HttpUtils.parseQuery(query);

		HttpUtils.parseId(HttpUtils.extractId("/musicnetwork/v1/playlist/{id}/art", query));

		throw new NotImplementedException();
	}

}
