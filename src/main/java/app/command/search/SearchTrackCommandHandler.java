/*
 * Handles track search. The q, limit and offset values come from the request URI's query string
 * and go to MediaLibrary.searchTracks; the matches are serialized to the response as JSON. A
 * missing q or a malformed number yields BadRequestException, and an UnsupportedEncodingException
 * during writing yields InternalServerErrorException.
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

public class SearchTrackCommandHandler extends AbstractCommandHandler {

    public SearchTrackCommandHandler(Context context) {
        super(context, "SearchTrackCommandHandler");
    }

    @Override
    public void handlePost(HttpRequest request, HttpResponse response, HttpContext context) {
        String query = null;
        Integer limit = null;
        Integer offset = null;
        // The query string of the request URI is the only input. Unrecognised names are ignored,
        // and repeating a name replaces its earlier value.
        List<NameValuePair> parsedQuery = HttpUtils.parseQuery(request.getRequestLine().getUri());
        for (NameValuePair nvp : parsedQuery) {
            String name = nvp.getName();
            if (name.equals("q")) {
                query = nvp.getValue();
            } else if (name.equals("limit")) {
                // If the value is not a valid int, e.g. offset=1.5 or offset=abc, parseInt throws
                // and the request is refused with BadRequestException.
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
        // Without q there is nothing to search, so the request fails here. Absent paging values
        // travel on as null, with offset passed before limit.
        if (query == null) {
            throw new BadRequestException();
        }
        try {
            HttpUtils.writeJson(response,
                    MediaLibrary.getInstance(appContext).searchTracks(query, offset, limit));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            throw new InternalServerErrorException();
        }
    }
}
