/*
 * Sends the album art of one track as a file. The track id is taken from the request path, and
 * MediaLibrary supplies a content URI for that track's art. Querying that URI through the content
 * resolver gives a file path in the DATA column, and that file is written to the response. A null
 * cursor, a missing column, an empty cursor or a missing file each end in NotFoundException.
 */
package app.command.track;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import http.error.client.NotFoundException;
import http.error.server.InternalServerErrorException;
import http.handler.AbstractCommandHandler;
import app.network.util.HttpUtils;
import app.media.library2.MediaLibrary;

import java.io.File;

import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.protocol.HttpContext;

public class TrackArtCommandHandler extends AbstractCommandHandler {

    public TrackArtCommandHandler(Context context) {
        super(context, "TrackArtCommandHandler");
    }

    @Override
    public void handlePost(HttpRequest request, HttpResponse response, HttpContext context) {
        String requestUri = request.getRequestLine().getUri();
        HttpUtils.parseQuery(requestUri);
        // The template marks where the track id sits in the path, and parseId turns the extracted
        // text into a long.
        String idsStr = HttpUtils.extractId("/musicnetwork/v1/track/{id}/art", requestUri);
        long trackId = HttpUtils.parseId(idsStr);
        MediaLibrary instance = MediaLibrary.getInstance(appContext);
        Uri albumArtUri = instance.getAlbumArtUriForTrack(trackId);
        // The query asks for all columns, with no selection or sort order. A null cursor is
        // treated as art not found.
        Cursor query = appContext.getContentResolver().query(albumArtUri, null, null, null, null);
        if (query == null) {
            throw new NotFoundException();
        }

        int idx = query
                .getColumnIndex(MediaStore.MediaColumns.DATA);
        // getColumnIndex returns -1 when the cursor has no DATA column. This exit and the next
        // close the cursor before throwing.
        if (idx == -1) {
            query.close();
            throw new NotFoundException();
        }
        // moveToFirst is false for an empty cursor, meaning no art row exists for the track.
        if (!query.moveToFirst()) {
            query.close();
            throw new NotFoundException();
        }
        // Only the first row is read. The cursor is closed before the file check, so it is closed
        // on every path from here on.
        String path = query.getString(idx);
        query.close();
        File file = new File(path);
        if (!file.exists()) {
            throw new NotFoundException();
        }
        try {
            HttpUtils.writeFile(response, file);
        } catch (Exception e) {
            e.printStackTrace();
            throw new InternalServerErrorException();
        }
    }
}
