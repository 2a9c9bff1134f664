package app.device;

import android.app.Application;
import android.os.Looper;

import app.media.library.MediaLibrary;
import app.multisource.upload.ProgressListener;
import app.multisource.upload.UploadError;

import com.belberio.android.sdk.multisource.edjingmix.model.local.RenvozaMix;
import com.sdk.android.djit.datamodels.Track;

import music.provider.MusicSource;
import music.provider.MusicSourceListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;


import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MixSourceTest {
    private static MixTrackSource mixSource() {
        return (MixTrackSource) MediaLibrary.getInstance().getItem(1);
    }

    private static RenvozaMix recordedMix(String name) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File wav = new File(app.getFilesDir(), name);
        Files.write(wav.toPath(), new byte[]{'R', 'I', 'F', 'F', 1, 2, 3, 4, 'W', 'A', 'V', 'E'});
        return new RenvozaMix.Builder()
                .setAudioFormat(RenvozaMix.AUDIO_FORMAT.WAV)
                .setDataUri(wav.getAbsolutePath())
                .setDuration(3000)
                .setListMusics(new ArrayList<>())
                .build();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    private static List<String> dataUris(List<Track> tracks) {
        List<String> uris = new ArrayList<>();
        for (Track track : tracks) {
            uris.add(((RenvozaMix) track).getDataUri());
        }
        return uris;
    }

    @Test
    public void recordedMixAppearsInTheMixLibrary() throws Exception {
        RenvozaMix mix = recordedMix("mix-recorded.wav");
        assertTrue(mixSource().insertMix(mix) > 0);

        MusicSource.MusicSourceSearchCallback<Track> page = mixSource().getMixes(0);
        assertEquals(1, page.getTotal());
        assertEquals(mix.getDataUri(), ((RenvozaMix) page.getResultList().get(0)).getDataUri());
        assertEquals(1, page.getResultList().get(0).getSourceId());
    }

    @Test
    public void mixWhoseFileIsGoneLeavesTheMixLibrary() throws Exception {
        RenvozaMix mix = recordedMix("mix-deleted.wav");
        mixSource().insertMix(mix);
        assertTrue(new File(mix.getDataUri()).delete());

        assertEquals(0, mixSource().getMixes(0).getTotal());
        assertEquals(0, mixSource().getMixes(0).getTotal());
    }

    @Test
    public void uploadedMixIsListedByTheServer() throws Exception {
        RenvozaMix mix = recordedMix("mix-uploaded.wav");
        mix.setName("Night Mix");
        mixSource().insertMix(mix);
        AtomicReference<String> outcome = new AtomicReference<>();
        mixSource().uploadMix(mix, "DJ Test", new ProgressListener() {
            @Override
            public void onUploadStarted() {
            }

            @Override
            public void onUploadProgress(long readLength, long totalLength) {
            }

            @Override
            public void onUploadCompleted() {
                outcome.set("completed");
            }

            @Override
            public void onUploadFailed(UploadError error) {
                outcome.set("failed");
            }
        });
        waitFor(() -> outcome.get() != null);
        assertEquals("completed", outcome.get());

        AtomicReference<MusicSource.MusicSourceSearchCallback<Track>> listed = new AtomicReference<>();
        mixSource().register(new MusicSourceListener() {
            @Override
            public void onResult(MusicSource.MusicSourceSearchCallback<Track> results) {
                listed.set(results);
            }
        });
        mixSource().getMixes(0);
        // lists asked for during the upload may still answer; wait for one made after it
        waitFor(() -> listed.get() != null && !listed.get().getResultList().isEmpty()
                && ((RenvozaMix) listed.get().getResultList().get(0)).getServerMixUrl() != null);

        assertEquals(2, listed.get().getResultCode());
        assertEquals(dataUris(listed.get().getResultList()), List.of(mix.getDataUri()));
        RenvozaMix listedMix = (RenvozaMix) listed.get().getResultList().get(0);
        assertNotNull(listedMix.getServerShareUrl());
        assertEquals("DJ Test", listedMix.getServerUsername());
        byte[] served = new java.net.URL(listedMix.getServerMixUrl()).openStream().readAllBytes();
        assertArrayEquals(Files.readAllBytes(new File(mix.getDataUri()).toPath()), served);
    }
}
