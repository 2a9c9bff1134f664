/*
 * Sends one track's file as the response. The id is read from the request path, MediaLibrary maps
 * it to a string that is opened as a file path, and the file is written out.
 */
package app.command.track;

import android.content.Context;

import http.error.client.NotFoundException;
import http.error.server.InternalServerErrorException;
import http.handler.AbstractCommandHandler;
import app.network.util.HttpUtils;
import app.media.library2.MediaLibrary;

import java.io.File;

import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.protocol.HttpContext;

public class TrackStreamCommandHandler extends AbstractCommandHandler {

    public TrackStreamCommandHandler(Context context) {
        super(context, "TrackStreamCommandHandler");
    }

    @Override
    public void handlePost(HttpRequest request, HttpResponse response, HttpContext context) {
        String requestUri = request.getRequestLine().getUri();
        HttpUtils.parseQuery(requestUri);
        // The template shows where the id sits in the path, and parseId converts the extracted
        // text to a long.
        String idsStr = HttpUtils.extractId("/musicnetwork/v1/track/{id}/stream", requestUri);
        long trackId = HttpUtils.parseId(idsStr);
        MediaLibrary instance = MediaLibrary.getInstance(appContext);
        // The returned string is used directly as a filesystem path. If nothing exists at that
        // path, the request ends in NotFoundException.
        String path = instance.getTrackTitle(trackId);
        File file = new File(path);
        if (!file.exists()) {
            throw new NotFoundException();
        }
        try {
            // Any exception raised while writing the file is printed and then reported as
            // InternalServerErrorException.
            HttpUtils.writeFile(response, file);
        } catch (Exception e) {
            e.printStackTrace();
            throw new InternalServerErrorException();
        }
    }
}
