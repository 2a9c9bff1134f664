package app.music.server;

import android.app.Application;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import app.media.library2.MediaLibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class MusicServerTest {

    private MusicServer server;

    @Before
    public void startServer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the library is a process-wide singleton: a new key makes it read this test's media provider
        MediaLibrary.getInstance(app).refresh(app, "http://127.0.0.1:1616#" + System.nanoTime());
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
    public void unknownTrackIdGivesNotFoundJson() throws Exception {
        Response response = request("POST", "/musicnetwork/v1/track/?ids=987654");

        assertEquals(404, response.status);
        JSONObject error = new JSONObject(response.text()).getJSONObject("error");
        assertEquals("NotFoundException", error.getString("type"));
        assertEquals(404, error.getInt("code"));
    }

    static void awaitServer() throws Exception {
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
            return new String(body, java.nio.charset.StandardCharsets.UTF_8);
        }
    }
}
