package app.music.server;

import android.content.Context;

import com.android.providers.media.MediaProvider;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;

import testing.AudioFiles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The LAN music server answers the device's tracks over HTTP (here on a free port of 127.0.0.1).
 */
@RunWith(RobolectricTestRunner.class)
public class MusicServerTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void musicServerListsAndSearchesTheLibrary() throws Exception {
        AudioFiles.writeTrack(folder.getRoot(), "a.wav", "Night Drive", "Kara", "Roads");
        AudioFiles.writeTrack(folder.getRoot(), "b.wav", "Deep Blue", "Tomas", "Ocean");
        Robolectric.setupContentProvider(MediaProvider.class, "media").scanFolder(folder.getRoot());
        Context context = RuntimeEnvironment.getApplication();

        int port;
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        MusicServer server = new MusicServer(context, port);
        new Thread(server::start).start();
        try {
            String all = post(port, "/musicnetwork/v1/track/tracks?offset=0&limit=10");
            assertTrue(all, all.contains("Night Drive") && all.contains("Deep Blue"));

            String found = post(port, "/musicnetwork/v1/search/track?q=deep");
            assertTrue(found, found.contains("Deep Blue") && !found.contains("Night Drive"));

            assertEquals(400, status(port, "/musicnetwork/v1/track/tracks?limit=many"));
        } finally {
            server.stop();
        }
    }

    private static HttpURLConnection open(int port, String path) throws Exception {
        HttpURLConnection connection = null;
        for (int attempt = 0; attempt < 50; attempt++) {
            try {
                connection = (HttpURLConnection) new URL("http://127.0.0.1:" + port + path).openConnection();
                connection.setRequestMethod("POST");
                connection.getResponseCode();
                return connection;
            } catch (java.net.ConnectException notYetListening) {
                Thread.sleep(50);
            }
        }
        throw new AssertionError("server not listening");
    }

    private static String post(int port, String path) throws Exception {
        HttpURLConnection connection = open(port, path);
        assertEquals(200, connection.getResponseCode());
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toString("UTF-8");
        }
    }

    private static int status(int port, String path) throws Exception {
        return open(port, path).getResponseCode();
    }
}
