package app.network2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.concurrent.TimeUnit;

import app.analytics.LibraryEventManager;
import playservices.AdvertisingIdService;
import playservices.ShadowGoogleApiAvailabilityLight;
import standin.analytics.EventCollector;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGoogleApiAvailabilityLight.class)
public class AdvertisingIdTrackingTest {

    /** The first tracked event has the advertising id read from Play services (off the main thread, which the client requires) and sent as an event. */
    @Test
    public void theAdvertisingIdIsReadOffTheMainThreadAndTracked() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AdvertisingIdService playServices = AdvertisingIdService.install(app);
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        EventCollector collector = EventCollector.getInstance();
        int before = collector.getReceived().size();

        LibraryEventManager.getInstance().onLibraryStart();

        for (int step = 0; step < 200; step++) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            for (EventCollector.Received batch : collector.getReceived().subList(before, collector.getReceived().size())) {
                JSONArray events = new JSONObject(batch.body).getJSONArray("events");
                for (int i = 0; i < events.length(); i++) {
                    JSONObject event = events.getJSONObject(i);
                    if (event.getString("event_type").equals("advertising_id")) {
                        assertEquals(playServices.getAdvertisingId(), event.getString("value"));
                        return;
                    }
                }
            }
            Thread.sleep(20);
        }
        throw new AssertionError("no advertising_id event");
    }
}
