package app.music.server;

import android.app.Application;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.android.providers.media.MediaProvider;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.media.library2.MediaLibrary;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * The music server on 127.0.0.1:1616 over the media provider stand-in holding three tracks.
 */
@RunWith(RobolectricTestRunner.class)
public class MusicServerTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private MusicServer server;
    private long nightDriveId;
    private byte[] nightDriveBytes = "ID3 night drive audio".getBytes(StandardCharsets.US_ASCII);

    @Before
    public void fillLibraryAndStartServer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(ExternalVolumeOnly.class, "media");
        nightDriveId = insertTrack("Night Drive", "Kara", 1, "Roads", 1, 2, nightDriveBytes);
        insertTrack("Morning Run", "Kara", 1, "Roads", 1, 1, new byte[]{1});
        insertTrack("Deep Blue", "Tomas", 2, "Ocean", 2, 1, new byte[]{2});
        // the library is a process-wide singleton: a new key makes it read this test's provider
        MediaLibrary.getInstance(app).refresh(app, "http://127.0.0.1:1616/" + System.nanoTime());

        server = new MusicServer(app, 1616);
        new Thread(server::start).start();
        awaitServer();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void userAnswersWithDeviceIdAndName() throws Exception {
        Response response = request("GET", "/musicnetwork/v1/user/");

        assertEquals(200, response.status);
        JSONObject user = new JSONObject(response.text());
        assertEquals(android.os.Build.DISPLAY, user.getString("name"));
        assertFalse(user.getString("id").isEmpty());
    }

    @Test
    public void trackListPagesThroughTheTracks() throws Exception {
        JSONObject page = new JSONObject(request("POST", "/musicnetwork/v1/track/tracks?offset=1&limit=1").text());

        assertEquals(3, page.getInt("total"));
        assertEquals(1, page.getInt("offset"));
        assertEquals(Arrays.asList("Morning Run"), names(page));
    }

    @Test
    public void trackSearchMatchesArtist() throws Exception {
        JSONObject page = new JSONObject(request("POST", "/musicnetwork/v1/search/track?q=kara").text());

        assertEquals(Arrays.asList("Morning Run", "Night Drive"), names(page));
    }

    @Test
    public void albumTracksComeInTrackOrder() throws Exception {
        JSONObject page = new JSONObject(request("POST", "/musicnetwork/v1/album/1/tracks").text());

        assertEquals(Arrays.asList("Morning Run", "Night Drive"), names(page));
    }

    @Test
    public void trackStreamSendsTheFileBytes() throws Exception {
        Response response = request("POST", "/musicnetwork/v1/track/" + nightDriveId + "/stream");

        assertEquals(200, response.status);
        assertArrayEquals(nightDriveBytes, response.body);
    }

    @Test
    public void unknownTrackIdGivesNotFoundJson() throws Exception {
        Response response = request("POST", "/musicnetwork/v1/track/?ids=987654");

        assertEquals(404, response.status);
        JSONObject error = new JSONObject(response.text()).getJSONObject("error");
        assertEquals("NotFoundException", error.getString("type"));
        assertEquals(404, error.getInt("code"));
    }

    @Test
    public void unknownPathGivesBadRequestJson() throws Exception {
        Response response = request("POST", "/musicnetwork/v1/genre/genres");

        assertEquals(400, response.status);
        assertEquals(400, new JSONObject(response.text()).getJSONObject("error").getInt("code"));
    }

    private long insertTrack(String title, String artist, long artistId, String album, long albumId, int track,
                             byte[] content) throws Exception {
        File file = folder.newFile(title + ".mp3");
        Files.write(file.toPath(), content);
        ContentValues values = new ContentValues();
        values.put("_data", file.getAbsolutePath());
        values.put("title", title);
        values.put("title_key", title.toLowerCase());
        values.put("artist", artist);
        values.put("artist_id", artistId);
        values.put("artist_key", artist.toLowerCase());
        values.put("album", album);
        values.put("album_id", albumId);
        values.put("album_key", album.toLowerCase());
        values.put("duration", 180000);
        values.put("track", track);
        values.put("is_music", 1);
        Uri uri = RuntimeEnvironment.getApplication().getContentResolver()
                .insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
        return Long.parseLong(uri.getLastPathSegment());
    }

    /**
     * A device whose internal volume holds no audio: the stand-in answers both volumes from one
     * store, and the library reads both.
     */
    public static class ExternalVolumeOnly extends MediaProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            if ("internal".equals(uri.getPathSegments().get(0))) return new MatrixCursor(projection);
            return super.query(uri, projection, selection, selectionArgs, sortOrder);
        }
    }

    private static List<String> names(JSONObject page) throws Exception {
        JSONArray data = page.getJSONArray("data");
        List<String> names = new ArrayList<>();
        for (int i = 0; i < data.length(); i++) names.add(data.getJSONObject(i).getString("name"));
        return names;
    }

    public static void awaitServer() throws Exception {
        for (int i = 0; i < 100; i++) {
            try {
                request("GET", "/musicnetwork/v1/user/");
                return;
            } catch (java.io.IOException notYet) {
                Thread.sleep(50);
            }
        }
    }

    static Response request(String method, String path) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:1616" + path).openConnection();
        connection.setRequestMethod(method);
        if (method.equals("POST")) {
            connection.setDoOutput(true);
            connection.getOutputStream().close();
        }
        Response response = new Response();
        response.status = connection.getResponseCode();
        InputStream in = response.status < 400 ? connection.getInputStream() : connection.getErrorStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        in.close();
        response.body = out.toByteArray();
        return response;
    }

    static class Response {
        int status;
        byte[] body;

        String text() {
            return new String(body, StandardCharsets.UTF_8);
        }
    }
}
