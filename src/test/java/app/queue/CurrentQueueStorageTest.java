package app.queue;

import android.content.Context;

import com.belberio.android.sdk.multisource.local.data.LocalTrack;
import com.sdk.android.djit.datamodels.Track;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** The automix queue is kept in the preferences and read back at the next start. */
@RunWith(RobolectricTestRunner.class)
public class CurrentQueueStorageTest {

    private static LocalTrack track(int id, String title) throws Exception {
        LocalTrack track = new LocalTrack();
        track.fromJson(new JSONObject().put("id", id).put("title", title)
                .put("musicUrl", "/music/" + title + ".mp3").put("duration", 180000).toString());
        return track;
    }

    @Test
    public void theQueueSurvivesARestart() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        List<Track> queue = new ArrayList<>();
        queue.add(track(1, "one"));
        queue.add(track(2, "two"));
        queue.add(track(3, "three"));

        CurrentQueueStorage.saveCurrentQueue(context, queue);
        List<Track> restored = CurrentQueueStorage.getCurrentQueue(context);

        assertEquals(3, restored.size());
        assertEquals("one", restored.get(0).getTrackName());
        assertEquals("three", restored.get(2).getTrackName());
        assertEquals("/music/two.mp3", ((LocalTrack) restored.get(1)).getMusicUrl());
        assertEquals(queue.get(1).getDataId(), restored.get(1).getDataId());
    }
}
