package app.deezer;

import android.os.Looper;

import com.belberio.android.sdk.multisource.deezer.model.DeezerTrack;
import com.sdk.android.djit.datamodels.Track;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import app.deezer.auth.DeezerProvider;
import app.media.library.MediaLibrary;
import app.util2.ProgressNotifier;
import music.provider.MusicSource;
import music.provider.MusicSourceListener;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Deezer (source 2 of the application's MediaLibrary) against the stand-in of its servers.
 */
@RunWith(RobolectricTestRunner.class)
public class DeezerCatalogueTest {
    private DeezerProvider source;
    private final List<MusicSource.MusicSourceSearchCallback<Track>> pages = new ArrayList<>();

    @Before
    public void listen() {
        source = (DeezerProvider) MediaLibrary.getInstance().getItem(2);
        source.register(new MusicSourceListener() {
            @Override
            public void onSearchTracksResult(MusicSource.MusicSourceSearchCallback<Track> results) {
                pages.add(results);
            }

            @Override
            public void onTracksForAlbumResult(MusicSource.MusicSourceSearchCallback<Track> results) {
                pages.add(results);
            }
        });
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("no answer in time", done.getAsBoolean());
    }

    @Test
    public void searchReturnsMatchingTracksPageByPage() throws Exception {
        MusicSource.MusicSourceSearchCallback<Track> first = source.searchTracks("night", 0);
        assertEquals(1, first.getResultCode());
        await(() -> pages.size() == 1);
        MusicSource.MusicSourceSearchCallback<Track> page = pages.get(0);
        assertEquals(5, page.getResultList().size());
        assertEquals(0, page.getResultCode());

        // Each next call asks for the page after what is held, until the last one completes it.
        while (page.getResultCode() != 2) {
            int before = pages.size();
            source.searchTracks("night", 1);
            await(() -> pages.size() == before + 1);
            assertTrue(pages.get(before).getResultList().size() > page.getResultList().size());
            page = pages.get(before);
        }
        HashSet<String> ids = new HashSet<>();
        for (Track track : page.getResultList()) {
            String text = (track.getTrackName() + " " + track.getTrackArtist()).toLowerCase(Locale.ROOT);
            assertTrue(text, text.contains("night"));
            assertTrue(ids.add(track.getDataId()));
        }
        assertEquals(page.getTotal(), ids.size());
        // Complete: answered from memory.
        assertEquals(2, source.searchTracks("night", 2).getResultCode());
    }

    @Test
    public void albumTracks() throws Exception {
        source.getTracksForAlbum("20", 0);
        await(() -> pages.size() == 1);
        MusicSource.MusicSourceSearchCallback<Track> page = pages.get(0);
        assertEquals(2, page.getResultCode());
        assertEquals(3, page.getResultList().size());
        for (Track track : page.getResultList()) {
            assertEquals("Stone Hymns", track.getTrackAlbum());
            assertEquals(2, track.getSourceId());
        }
    }

    @Test
    public void previewDownloads() throws Exception {
        source.getTrackForId("104");
        MusicSource.MusicSourceSearchCallback<Track> found = new MusicSource.MusicSourceSearchCallback<>();
        source.register(new MusicSourceListener() {
            @Override
            public void onTrackForIdResult(MusicSource.MusicSourceSearchCallback<Track> results) {
                found.setResultList(results.getResultList());
            }
        });
        await(() -> !found.getResultList().isEmpty());
        DeezerTrack track = (DeezerTrack) found.getResultList().get(0);

        final File[] downloaded = new File[1];
        final boolean[] failed = {false};
        ProgressNotifier notifier = new ProgressNotifier(0);
        notifier.addListener(new ProgressNotifier.ScanListener() {
            @Override public void onComplete(int code) { failed[0] = true; }
            @Override public void onProgress(long count, long total, int code) { }
            @Override public void onFileRemoved(File file, int code) { downloaded[0] = file; }
            @Override public void onFileAdded(File file, int code) { }
        });
        assertEquals(null, source.getPreviewFile(track, notifier));
        await(() -> downloaded[0] != null || failed[0]);
        assertFalse(failed[0]);
        byte[] head = new byte[4];
        try (FileInputStream in = new FileInputStream(downloaded[0])) {
            assertEquals(4, in.read(head));
        }
        assertEquals("RIFF", new String(head, "US-ASCII"));
        assertTrue(downloaded[0].length() > 44);
        // Kept in the preview cache: a second ask gives the file at once.
        assertNotNull(source.getPreviewFile(track, notifier));
    }
}
