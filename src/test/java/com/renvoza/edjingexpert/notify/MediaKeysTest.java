package com.renvoza.edjingexpert.notify;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Headset and media keys reach the decks through the manifest's media button receiver. */
@RunWith(RobolectricTestRunner.class)
public class MediaKeysTest {
    private Application app;
    private Decks decks;

    @Before
    public void startEngine() throws Exception {
        app = RuntimeEnvironment.getApplication();
        decks = new Decks(app);
        decks.load(1, "Morning Set");
    }

    @After
    public void release() {
        decks.release();
    }

    @Test
    public void aMediaKeyTogglesPlay() {
        // nothing plays and no automix deck: the key goes to deck B
        pressPlayPause();
        assertTrue(decks.decks[1].isPlaying());
        pressPlayPause();
        assertFalse(decks.decks[1].isPlaying());
    }

    private void pressPlayPause() {
        Intent intent = new Intent(Intent.ACTION_MEDIA_BUTTON);
        intent.putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE));
        app.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
