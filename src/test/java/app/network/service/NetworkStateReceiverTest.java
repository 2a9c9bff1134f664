package app.network.service;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NetworkStateReceiverTest {

    @Test
    public void userPresentStartsTheServiceAndItsServerAnswers() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        shadowOf(app).clearStartedServices();
        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        shadowOf(android.os.Looper.getMainLooper()).idle();

        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(NetworkService.class.getName(), started.getComponent().getClassName());

        ServiceController<NetworkService> service = Robolectric.buildService(NetworkService.class, started)
                .create().startCommand(0, 1);
        try {
            JSONObject user = null;
            for (int i = 0; user == null; i++) {
                try {
                    HttpURLConnection connection = (HttpURLConnection)
                            new URL("http://127.0.0.1:1616/musicnetwork/v1/user/").openConnection();
                    assertEquals(200, connection.getResponseCode());
                    try (InputStream in = connection.getInputStream()) {
                        user = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                    }
                } catch (java.net.ConnectException notYet) {
                    if (i == 100) throw notYet;
                    Thread.sleep(50);
                }
            }
            assertFalse(user.getString("id").isEmpty());
        } finally {
            service.destroy();
        }
    }

    @Test
    public void applicationStartMakesTheServerAvailable() {
        Application app = RuntimeEnvironment.getApplication();
        // the start builds the source registry, whose feature flags announce the network as available
        shadowOf(android.os.Looper.getMainLooper()).idle();

        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(NetworkService.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void userWhoTurnedVisibilityOffStartsNoService() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        shadowOf(app).clearStartedServices();
        app.getSharedPreferences("preferencesNetwork", Context.MODE_PRIVATE).edit().putBoolean("isVisible", false).commit();

        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        shadowOf(android.os.Looper.getMainLooper()).idle();

        assertNull(shadowOf(app).getNextStartedService());
    }
}
