package app.tracking;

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
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;
import java.util.List;

import app.analytics.LibraryEventManager;
import standin.analytics.EventCollector;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LibraryEventsTrackingTest {

    @Test
    public void eventsTrackedOfflineAreKeptAndSentInOneBatchWhenOnline() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        EventCollector collector = EventCollector.getInstance();
        int before = collector.getReceived().size();

        shadowOf(connectivity).setActiveNetworkInfo(null);
        LibraryEventManager.getInstance().onLibraryStart();
        LibraryEventManager.getInstance().onLibraryRefresh();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(before, collector.getReceived().size());

        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        LibraryEventManager.getInstance().onLibraryItemSelected("house");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        List<EventCollector.Received> received = collector.awaitReceived(before + 1, 10000);
        assertEquals(before + 1, received.size());
        EventCollector.Received batch = received.get(before);
        assertEquals(app.getPackageName(), batch.headers.get("X-App-Id"));
        JSONArray events = new JSONObject(batch.body).getJSONArray("events");
        // the offline ones first, then the ones kept to send: the start's (online then) and the last
        assertEquals(4, events.length());
        assertEquals("library_soundcloud_login_button_clicked", events.getJSONObject(0).getString("event_type"));
        assertEquals(false, events.getJSONObject(0).getBoolean("online"));
        assertEquals("library_playlist_created", events.getJSONObject(1).getString("event_type"));
        assertEquals("application_start", events.getJSONObject(2).getString("event_type"));
        assertEquals("library_search_executed", events.getJSONObject(3).getString("event_type"));
        assertEquals("house", events.getJSONObject(3).getString("value"));
        assertEquals(true, events.getJSONObject(3).getBoolean("online"));
    }
}
