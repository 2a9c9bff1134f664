package com.renvoza.edjingexpert.config;

import android.content.Context;

import com.belberio.android.sdk.soundsystem.library.soundsystem.SSInitializationException;
import com.belberio.android.sdk.soundsystem.library.soundsystem.SoundSystem;

import app.analytics.LibraryEventManager;
import app.cache.LocalSource;
import app.cache.impl.CacheSingleton;
import app.core.CoreApplication;
import app.coverart.client.CoverArtClient;
import app.device.DeviceIdentity;
import app.device.MixTrackSource;
import app.media.library.MediaLibrary;
import app.mix.net.MixServiceFactory;
import app.musicbrainz.client.MusicBrainzClient;
import app.network.util.DeviceIdUtils;
import app.network2.AnalyticsSdk;
import app.network2.EventUrls;
import app.tracking.LibraryTracker;

import sdk.config.BaseConfig;
import sdk.config.distribution.StoreDistribution;
import sdk.config.services.MobileServices;

import standin.analytics.EventCollector;
import standin.coverart.CoverArtServer;
import standin.mixes.MixServer;

import java.util.ArrayList;

import retrofit.RestAdapter;

/**
 * The program's Application: the core graph of CoreApplication, then what no other part starts.
 */
public class RenvozaApplication extends CoreApplication {
    /**
     * -1 while the device can run the program; else the reason shown by the not-compatible screen.
     */
    private int notCompatibleReason = -1;

    public static RenvozaApplication from(Context context) {
        return (RenvozaApplication) context.getApplicationContext();
    }

    public int getNotCompatibleReason() {
        return notCompatibleReason;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        try {
            SoundSystem.getInstance().loadLibraries(false);
        } catch (SSInitializationException e) {
            notCompatibleReason = e.getErrorId();
        }

        // Analytics: the event endpoint can't be reached from here, its stand-in collector runs on
        // 127.0.0.1. The library event bus forwards to the analytics tracker.
        EventUrls.url = EventCollector.getInstance().getUrl();
        BaseConfig analyticsConfig = BaseConfig.create(this, "renvoza-expert", getPackageName(),
                getPackageName(), MobileServices.GMS, StoreDistribution.GOOGLE, false);
        AnalyticsSdk analyticsSdk = new AnalyticsSdk(analyticsConfig);
        LibraryEventManager.getInstance().setListener(new LibraryTracker(analyticsSdk.getTracker()));

        // The store of the tracks' pre-load data (PreLoadDataDatabase.getInstance()).
        CacheSingleton.getInstance(this);
        // The mix server, MusicBrainz and the Cover Art Archive can't be reached from here either:
        // their stand-ins run on 127.0.0.1.
        MixServiceFactory.baseUrl = MixServer.getInstance().getApiUrl();
        MusicBrainzClient.baseUrl = CoverArtServer.getInstance().getUrl();
        CoverArtClient.baseUrl = CoverArtServer.getInstance().getUrl();
        // The music sources in the build: 0 the device's library, 1 the recorded mixes (also the
        // playlist MixExporter shares through).
        MixTrackSource mixSource = new MixTrackSource(1, new DeviceIdentity.Builder()
                .setDeviceId(DeviceIdUtils.getDeviceId(this)).setContext(this).build(), RestAdapter.LogLevel.NONE);
        MediaLibrary.builder(this)
                .addItem(new LocalSource(new ArrayList<>()))
                .addItem(mixSource)
                .addPlaylist(mixSource)
                .build();
    }
}
