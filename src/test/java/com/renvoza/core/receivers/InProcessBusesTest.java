package com.renvoza.core.receivers;

import android.content.Context;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The in-process buses: a track loaded on a deck reaches the deck screen's receiver. */
@RunWith(RobolectricTestRunner.class)
public class InProcessBusesTest {

    @Test
    public void trackLoadedOnDeckBReachesPlatineReceiver() {
        Context context = RuntimeEnvironment.getApplication();
        final List<Object> received = new ArrayList<>();
        PlatineReceiver receiver = new PlatineReceiver(context) {
            @Override
            public void onAddTrackToDeck(int idDeck, String musicTitle, String artistName, String mediaIdentifier,
                                         double duration, String trackId, boolean playMusic,
                                         boolean isLocalTrack, boolean isSoundCloudTrack) {
                received.add(idDeck);
                received.add(musicTitle);
                received.add(duration);
                received.add(playMusic);
            }

            @Override
            public void onTrackDownloading(int currentDownloadingDeck) {
                received.add("downloading " + currentDownloadingDeck);
            }
        };
        PlatineReceiver.register(receiver);

        PlatineReceiver.sendTrackDownloading(context, 1);
        PlatineReceiver.sendAddTrackToDeckB(context, "Night Drive", "Artist", null, 180000.0,
                "42", true, false, false);
        shadowOf(Looper.getMainLooper()).idle();
        PlatineReceiver.unregister(receiver);
        PlatineReceiver.sendAddTrackToDeckA(context, "After unregister", null, null, 1.0, "1", false, true, false);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(5, received.size());
        assertEquals("downloading 1", received.get(0));
        assertEquals(1, received.get(1));
        assertEquals("Night Drive", received.get(2));
        assertEquals(180000.0, received.get(3));
        assertEquals(true, received.get(4));
    }

    @Test
    public void deckTimeUpdateReachesTimerReceiver() {
        Context context = RuntimeEnvironment.getApplication();
        final int[] received = {-1, -1};
        NotificationTimerReceiver receiver = new NotificationTimerReceiver(context) {
            @Override
            public void onTimeDeckUpdated(int time, int idDeck) {
                received[0] = time;
                received[1] = idDeck;
            }
        };
        NotificationTimerReceiver.register(receiver);
        NotificationTimerReceiver.sendTimeDeckUpdate(context, 37, 1);
        shadowOf(Looper.getMainLooper()).idle();
        NotificationTimerReceiver.unregister(receiver);

        assertEquals(37, received[0]);
        assertEquals(1, received[1]);
    }
}
