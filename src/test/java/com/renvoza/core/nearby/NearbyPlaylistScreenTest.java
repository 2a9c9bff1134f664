package com.renvoza.core.nearby;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.belberio.apps.renvoza.expert.R;
import com.google.android.gms.nearby.Nearby;
import com.google.android.gms.nearby.messages.Message;
import com.google.android.gms.nearby.messages.MessagesClient;
import com.renvoza.core.activities.library.nearby.NearbyPlaylistActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The nearby playlist screen shows the playlist a DJ nearby shares, and follows its changes. */
@RunWith(RobolectricTestRunner.class)
public class NearbyPlaylistScreenTest {

    /** Another device around: publishes a playlist the way the nearby manager reads it. */
    private final MessagesClient djNearby = Nearby.getMessagesClient(RuntimeEnvironment.getApplication());

    private void share(String id, String name, String tracks) {
        String json = "{\"id\":\"" + id + "\",\"name\":\"" + name + "\",\"djName\":\"Mira\",\"tracks\":[" + tracks + "]}";
        djNearby.publish(new Message(json.getBytes(StandardCharsets.UTF_8)));
    }

    private ActivityController<NearbyPlaylistActivity> open(String playlistId) {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        NearbyPlaylistActivity.start(caller, playlistId);
        Intent started = shadowOf(caller).getNextStartedActivity();
        return Robolectric.buildActivity(NearbyPlaylistActivity.class, started).setup();
    }

    private static String row(ListView list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(android.R.id.text1)).getText() + " / "
                + ((TextView) row.findViewById(android.R.id.text2)).getText();
    }

    @Test
    public void showsTheTracksOfASharedPlaylist() {
        share("pl-1", "Warm up", "{\"title\":\"Sunrise\",\"artist\":\"Kora\"},{\"title\":\"Tide\",\"artist\":\"Oslo\"}");
        ActivityController<NearbyPlaylistActivity> screen = open("pl-1");
        NearbyPlaylistActivity activity = screen.get();

        assertEquals("Warm up", ((TextView) activity.findViewById(R.id.nearby_playlist_activity_name)).getText().toString());
        assertEquals("by Mira", ((TextView) activity.findViewById(R.id.nearby_playlist_activity_djname)).getText().toString());
        ListView list = activity.findViewById(R.id.nearby_activity_list);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Sunrise / Kora", row(list, 0));
        assertEquals("Tide / Oslo", row(list, 1));
        screen.pause().stop().destroy();
    }

    @Test
    public void reloadsWhenItsPlaylistChangesOnly() {
        share("pl-2", "Peak", "{\"title\":\"Drop\",\"artist\":\"Vela\"}");
        share("pl-3", "Other", "{\"title\":\"Other\",\"artist\":\"X\"}");
        ActivityController<NearbyPlaylistActivity> screen = open("pl-2");
        ListView list = screen.get().findViewById(R.id.nearby_activity_list);

        share("pl-3", "Other", "");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(1, list.getAdapter().getCount());

        share("pl-2", "Peak", "{\"title\":\"Drop\",\"artist\":\"Vela\"},{\"title\":\"Rise\",\"artist\":\"Noor\"}");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Rise / Noor", row(list, 1));

        screen.pause().stop();
        share("pl-2", "Peak", "");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("a stopped screen is not updated", 2, list.getAdapter().getCount());
        screen.destroy();
    }
}
