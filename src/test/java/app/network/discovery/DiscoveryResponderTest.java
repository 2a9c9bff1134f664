package app.network.discovery;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;

import app.music.server.MusicServerTest;
import app.network.service.NetworkService;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class DiscoveryResponderTest {

    @Test
    public void datagramToDiscoveryPortIsAnsweredWithServiceList() throws Exception {
        ServiceController<NetworkService> service = Robolectric.buildService(NetworkService.class).create();
        try {
            JSONArray services = discover();
            assertEquals(1, services.length());
            JSONObject info = services.getJSONObject(0);
            assertEquals("DjitAudioNetwork", info.getString("name"));
            assertEquals("_http._tcp.", info.getString("type"));
            assertEquals(1616, info.getInt("port"));
            MusicServerTest.awaitServer();
        } finally {
            service.destroy();
        }
    }

    @Test
    public void discoveryAnswersAgainAfterTheServiceRestarts() throws Exception {
        ServiceController<NetworkService> first = Robolectric.buildService(NetworkService.class).create();
        discover();
        // the music server must be up too before the service stops it
        MusicServerTest.awaitServer();
        first.destroy();
        ServiceController<NetworkService> service = Robolectric.buildService(NetworkService.class).create();
        try {
            assertEquals(1616, discover().getJSONObject(0).getInt("port"));
            MusicServerTest.awaitServer();
        } finally {
            service.destroy();
        }
    }

    private static JSONArray discover() throws Exception {
        try (DatagramSocket client = new DatagramSocket(0, InetAddress.getByName("127.0.0.1"))) {
            client.setSoTimeout(200);
            byte[] request = "discover".getBytes(StandardCharsets.UTF_8);
            DatagramPacket reply = new DatagramPacket(new byte[2048], 2048);
            // the responder binds on its own thread: ask until it answers
            for (int i = 0; ; i++) {
                client.send(new DatagramPacket(request, request.length, InetAddress.getByName("127.0.0.1"), 8888));
                try {
                    client.receive(reply);
                    break;
                } catch (SocketTimeoutException e) {
                    if (i == 25) throw e;
                }
            }
            return new JSONArray(new String(reply.getData(), 0, reply.getLength(), StandardCharsets.UTF_8));
        }
    }
}
