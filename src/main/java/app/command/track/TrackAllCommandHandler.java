/*
 * Lists all tracks page by page. Optional limit and offset are read from the request URI's query
 * string, passed to MediaLibrary.getTracks, and the result is written as JSON.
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

public class TrackAllCommandHandler extends AbstractCommandHandler {

    public TrackAllCommandHandler(Context context) {
        super(context, "TrackAllCommandHandler");
    }

    @Override
    public void handlePost(HttpRequest request, HttpResponse response, HttpContext context) {
        Integer limit = null;
        Integer offset = null;
        // No parameter is required here, so a URI with no query string still succeeds with both
        // limit and offset left null. A repeated name keeps its last value.
        List<NameValuePair> parsedQuery = HttpUtils.parseQuery(request.getRequestLine().getUri());
        for (NameValuePair nvp : parsedQuery) {
            String name = nvp.getName();
            if (name.equals("limit")) {
                // Text such as limit=all or a number outside int range makes parseInt throw, which
                // is reported as BadRequestException.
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
        try {
            // getTracks receives offset first and limit second, the reverse of their parse order.
            HttpUtils.writeJson(response, MediaLibrary.getInstance(appContext).getTracks(offset, limit));
        } catch (UnsupportedEncodingException e) {
            // An encoding failure while writing is printed and then raised as
            // InternalServerErrorException.
            e.printStackTrace();
            throw new InternalServerErrorException();
        }
    }
}
