package com.renvoza.edjingexpert.notify;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import app.dranera.DraneraManager;
import app.dranera.QueueManager;
import app.dranera.TrackManager;

import com.belberio.android.sdk.multisource.local.data.LocalTrack;
import com.belberio.android.sdk.soundsystem.library.deck.SSDeck;
import com.belberio.android.sdk.soundsystem.library.deck.SSDeckController;
import com.belberio.android.sdk.soundsystem.library.soundsystem.SoundSystem;
import com.belberio.android.sdk.soundsystem.library.turntable.SSTurntable;
import com.belberio.android.sdk.soundsystem.library.turntable.SSTurntableController;
import com.belberio.android.sdk.soundsystem.library.utils.SSDeviceFeature;
import com.belberio.android.sdk.soundsystem.library.utils.initializer.SoundSystemInitializer;
import com.renvoza.edjingexpert.services.PlaybackServiceApp;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.time.Duration;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** The engine started with both decks and the turntable, as the splash leaves it; tracks loaded by the track manager. */
public final class Decks {
    public final SSDeckController[] decks = new SSDeckController[2];
    public final SSTurntableController turntable;
    private final Context context;

    public Decks(Context context) {
        this.context = context;
        if (!SoundSystem.isSoundSystemStarted()) {
            SSDeviceFeature.init(context);
            SoundSystem.getInstance().init(SoundSystemInitializer.getDefaultSoundSystemInitializer(), false);
            SoundSystem.getInstance().resume();
        }
        for (int i = 0; i < 2; i++) {
            decks[i] = new SSDeckController(context, i);
            SSDeck.getInstance().subscribeController(decks[i]);
        }
        turntable = new SSTurntableController(context);
        SSTurntable.getInstance().suscribeController(turntable);
        // the queue the automix reads, as the application start creates it
        QueueManager.getInstanceWithInit(context);
        // as the splash does once the decks exist: the track and automix managers take these controllers
        TrackManager.clearInstance();
        DraneraManager.reset();
    }

    /** Loads a one-second WAV titled TITLE on DECK through the track manager and waits for the engine's analysis. */
    void load(int deck, String title) throws IOException, InterruptedException {
        LocalTrack track = new LocalTrack();
        track.setTitle(title);
        track.setArtist("Artist");
        track.setMusicUrl(silence(title).getAbsolutePath());
        TrackManager.getInstance(context).loadTrack(deck, track, false);
        for (int i = 0; i < 300 && !(decks[deck].isLoaded() && decks[deck].isComputationComplete()); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    public void release() {
        for (SSDeckController deck : decks) {
            deck.pause();
            SSDeck.getInstance().unsubscribeController(deck);
        }
        SSTurntable.getInstance().unsuscribeController(turntable);
    }

    /** What Android does with the screens' startService requests: runs them on the playback service (made on the first). */
    static ServiceController<PlaybackServiceApp> runServiceRequests(Context context, ServiceController<PlaybackServiceApp> service) {
        Intent intent;
        while ((intent = shadowOf((Application) context).getNextStartedService()) != null) {
            if (!PlaybackServiceApp.class.getName().equals(intent.getComponent().getClassName())) continue;
            if (service == null) service = Robolectric.buildService(PlaybackServiceApp.class, intent).create();
            service.withIntent(intent).startCommand(0, 1);
        }
        assertNotNull(service);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        return service;
    }

    private File silence(String name) throws IOException {
        int frames = 22050;
        ByteBuffer data = ByteBuffer.allocate(44 + frames * 2).order(ByteOrder.LITTLE_ENDIAN);
        data.put("RIFF".getBytes()).putInt(36 + frames * 2).put("WAVEfmt ".getBytes()).putInt(16)
                .putShort((short) 1).putShort((short) 1).putInt(22050).putInt(22050 * 2)
                .putShort((short) 2).putShort((short) 16).put("data".getBytes()).putInt(frames * 2);
        File file = new File(context.getFilesDir(), name.replace(' ', '_') + ".wav");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data.array());
        }
        return file;
    }
}
