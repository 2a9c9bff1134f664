/*
 * Handles playlist search requests. It reads q with optional limit and offset from the URI query
 * string, asks MediaLibrary.searchPlaylists for matches and writes them as JSON. Input errors
 * become BadRequestException, and an encoding failure while writing becomes
 * InternalServerErrorException.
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

public class SearchPlaylistCommandHandler extends AbstractCommandHandler {

    public SearchPlaylistCommandHandler(Context context) {
        super(context, "SearchPlaylistCommandHandler");
    }

    @Override
    public void handlePost(HttpRequest request, HttpResponse response, HttpContext context) {
        String query = null;
        Integer limit = null;
        Integer offset = null;
        // Only the query part of the URI is consulted. Unknown names fall through all three
        // branches and have no effect, and the last occurrence of a name wins.
        List<NameValuePair> parsedQuery = HttpUtils.parseQuery(request.getRequestLine().getUri());
        for (NameValuePair nvp : parsedQuery) {
            String name = nvp.getName();
            if (name.equals("q")) {
                query = nvp.getValue();
            } else if (name.equals("limit")) {
                // Non-numeric or out-of-range text, for example limit=99999999999, cannot be
                // parsed into an int and is turned into BadRequestException.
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
        // q is mandatory, while limit and offset may remain null and reach searchPlaylists that
        // way.
        if (query == null) {
            throw new BadRequestException();
        }
        try {
            HttpUtils.writeJson(response,
                    MediaLibrary.getInstance(appContext).searchPlaylists(query, offset, limit));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            // The stack trace is printed first, then the failure is reported as a server error.
            throw new InternalServerErrorException();
        }
    }
}
