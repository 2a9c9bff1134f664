package com.belberio.android.sdk.coverart;

import android.app.Application;
import android.content.Intent;

import com.belberio.android.sdk.multisource.local.data.LocalTrack;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.net.URI;
import java.nio.file.Files;

import standin.coverart.CoverArtServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CoverArtLookupTest {

    @Test
    public void trackCoverIsLookedUpAndStoredThenComesFromTheDatabase() throws Exception {
        byte[] jpeg = {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xE0, 1, 2, 3, (byte) 0xFF, (byte) 0xD9};
        CoverArtServer server = CoverArtServer.getInstance();
        server.add("Other Song", "Someone", "Another Album", new byte[]{1});
        server.add("Night Drive", "The Testers", "Roads", jpeg);

        Application app = RuntimeEnvironment.getApplication();
        // the manager is a process singleton: an earlier test's keeps that test's files and database
        ReflectionHelpers.setStaticField(CoverArtManager.class, "instance", null);
        LocalTrack track = new LocalTrack();
        track.setId(7L);
        track.setTitle("Night Drive");
        track.setArtist("The Testers");
        track.setAlbum("Roads");

        CoverArtManager manager = CoverArtManager.getInstance(app);
        assertNull(manager.getCoverUri(track, 500, 500));

        // the manager's task asks for the lookup service; run it as Android would
        ShadowApplication shadowApp = shadowOf(app);
        long end = System.currentTimeMillis() + 10000;
        Intent download = null;
        while (download == null && System.currentTimeMillis() < end) {
            download = nextLookup(shadowApp);
            Thread.sleep(10);
        }
        assertNotNull(download);
        CoverArtIntentService service = Robolectric.buildService(CoverArtIntentService.class, download).create().get();
        service.onHandleIntent(download);

        String uri = manager.getCoverUri(track, 500, 500);
        assertNotNull(uri);
        assertArrayEquals(jpeg, Files.readAllBytes(new File(URI.create(uri)).toPath()));

        // asked again: the stored cover answers, no lookup is asked for
        assertEquals(uri, manager.getCoverUri(track, 500, 500));
        assertNull(nextLookup(shadowApp));
    }

    private static Intent nextLookup(ShadowApplication shadowApp) {
        for (Intent intent = shadowApp.getNextStartedService(); intent != null; intent = shadowApp.getNextStartedService()) {
            if (CoverArtIntentService.class.getName().equals(intent.getComponent().getClassName())) {
                return intent;
            }
        }
        return null;
    }
}
