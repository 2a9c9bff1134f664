/*
 * Answers an artist search. The q, limit and offset values are taken from the request URI's query
 * string and passed to MediaLibrary.searchArtists, whose result is written to the response as
 * JSON.
 */
package app.command.search;

import android.content.Context;

import http.error.client.BadRequestException;
import http.handler.AbstractCommandHandler;
import app.network.util.HttpUtils;
import app.media.library2.MediaLibrary;

import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.protocol.HttpContext;

public class SearchArtistCommandHandler extends AbstractCommandHandler {

    public SearchArtistCommandHandler(Context context) {
        super(context, "SearchArtistCommandHandler");
    }

    @Override
    public void handlePost(HttpRequest request, HttpResponse response, HttpContext context) {
        String query = null;
        Integer limit = null;
        Integer offset = null;
        // Parsing happens on the full request URI. Any parameter outside q, limit and offset is
        // skipped, and when a name appears twice the later value overwrites the earlier one.
        List<NameValuePair> parsedQuery = HttpUtils.parseQuery(request.getRequestLine().getUri());
        for (NameValuePair nvp : parsedQuery) {
            String name = nvp.getName();
            if (name.equals("q")) {
                query = nvp.getValue();
            } else if (name.equals("limit")) {
                // parseInt rejects text like offset=-x or a number beyond int range, and that
                // failure is reported as BadRequestException instead of an exception escaping.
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
        // A request without q is rejected even if paging values are valid. An empty q such as q=
        // is not null and is searched as is.
        if (query == null) {
            throw new BadRequestException();
        }
        try {
            // The argument order is query, offset, limit, which differs from the order the loop
            // reads them.
            HttpUtils.writeJson(response,
                    MediaLibrary.getInstance(appContext).searchArtists(query, offset, limit));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
}
