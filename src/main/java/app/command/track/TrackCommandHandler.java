/*
 * Fetches specific tracks by id. The ids, limit and offset values are read from the request URI's
 * query string, and the list from MediaLibrary.getTracksByIds is written as JSON. Missing ids or a
 * malformed paging number gives BadRequestException, and an encoding failure gives
 * InternalServerErrorException.
 */
package app.command.track;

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

public class TrackCommandHandler extends AbstractCommandHandler {

    public TrackCommandHandler(Context context) {
        super(context, "TrackCommandHandler");
    }

    @Override
    public void handlePost(HttpRequest request, HttpResponse response, HttpContext context) {
        List<Long> ids = null;
        Integer limit = null;
        Integer offset = null;
        List<NameValuePair> parsedQuery = HttpUtils.parseQuery(request.getRequestLine().getUri());
        for (NameValuePair nvp : parsedQuery) {
            String name = nvp.getName();
            if (name.equals("ids")) {
                // HttpUtils.parseIds receives the whole name-value pair and returns the list. If
                // ids appears more than once, only the list from the last pair is kept.
                ids = HttpUtils.parseIds(nvp);
            } else if (name.equals("limit")) {
                try {
                    // A paging value that parseInt rejects, e.g. limit=5x or one above
                    // Integer.MAX_VALUE, is reported as BadRequestException.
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
        // ids is the only required parameter; limit and offset may remain null.
        if (ids == null) {
            throw new BadRequestException();
        }
        try {
            // The library call takes ids, then offset, then limit.
            HttpUtils.writeJson(response,
                    MediaLibrary.getInstance(appContext).getTracksByIds(ids, offset, limit));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            throw new InternalServerErrorException();
        }
    }
}
