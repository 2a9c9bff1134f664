package testing;

import android.app.Application;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import sdk.config.identity.InstallationId;
import standin.analytics.EventCollector;

import static org.robolectric.Shadows.shadowOf;

/**
 * The analytics events the stand-in collector received from this test's program (its installation
 * id), each as "type value".
 */
public final class TrackedEvents {
    private TrackedEvents() {
    }

    /**
     * Lets the main looper run (the tracker sends a batch 1.5 s after its last event) until the
     * collector has EVENT; returns all events received so far.
     */
    public static List<String> await(Application app, String event) throws Exception {
        for (int step = 0; step < 100; step++) {
            shadowOf(Looper.getMainLooper()).idleFor(500, TimeUnit.MILLISECONDS);
            List<String> events = received(app);
            if (events.contains(event)) return events;
            Thread.sleep(50);
        }
        throw new AssertionError("no " + event + " in " + received(app));
    }

    private static List<String> received(Application app) throws Exception {
        String installation = new InstallationId(app).getId();
        List<String> events = new ArrayList<>();
        for (EventCollector.Received batch : EventCollector.getInstance().getReceived()) {
            JSONArray array = new JSONObject(batch.body).getJSONArray("events");
            for (int i = 0; i < array.length(); i++) {
                JSONObject event = array.getJSONObject(i);
                if (installation.equals(event.getString("installation_id"))) {
                    events.add(event.getString("event_type") + " " + event.getString("value"));
                }
            }
        }
        return events;
    }
}
