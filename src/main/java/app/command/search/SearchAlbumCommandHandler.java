/*
 * Serves album search over HTTP. The search text and optional paging are read from the request
 * URI's query string and passed to the shared MediaLibrary. Its result is written back as JSON.
 * Bad or missing input ends in BadRequestException.
 */
package app.command.search;

import android.content.Context;

import http.error.client.BadRequestException;
import http.error.server.InternalServerErrorException;
import http.handler.AbstractCommandHandler;
import app.network.util.HttpUtils;
import app.media.library2.MediaLibrary;

import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.protocol.HttpContext;

public class SearchAlbumCommandHandler extends AbstractCommandHandler {

    public SearchAlbumCommandHandler(Context context) {
        super(context, "SearchAlbumCommandHandler");
    }

    @Override
    public void handlePost(HttpRequest request, HttpResponse response, HttpContext context) {
        String query = null;
        Integer limit = null;
        Integer offset = null;
        // Parameters come from the URI's query string, not from a POST body. Names other than q,
        // limit and offset are ignored, and a repeated name keeps its last value.
        List<NameValuePair> parsedQuery = HttpUtils.parseQuery(request.getRequestLine().getUri());
        for (NameValuePair nvp : parsedQuery) {
            String name = nvp.getName();
            if (name.equals("q")) {
                query = nvp.getValue();
            } else if (name.equals("limit")) {
                // A value that is not a decimal int, such as limit=ten or limit=2147483648 (one
                // past Integer.MAX_VALUE), makes parseInt throw and becomes a BadRequestException.
                try {
                    limit = Integer.parseInt(nvp.getValue());
                } catch (Exception e) {
                    throw new BadRequestException();
                }
            } else if (name.equals("offset")) {
                try {
                    offset = Integer.parseInt(nvp.getValue());
                } catch (Exception e) {
                    throw new BadRequestException();
                }
            }
        }
        // Only q is required. Absent limit or offset stay null and are passed on as null;
        // searchAlbums takes offset before limit.
        if (query == null) {
            throw new BadRequestException();
        }
        try {
            HttpUtils.writeJson(response,
                    MediaLibrary.getInstance(appContext).searchAlbums(query, offset, limit));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            throw new InternalServerErrorException();
        }
    }
}
