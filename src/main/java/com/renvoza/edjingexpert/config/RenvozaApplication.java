package com.renvoza.edjingexpert.config;

import android.content.Context;
import android.net.Uri;

import com.belberio.android.sdk.multisource.playlistmultisource.DjitPlaylistMultisource;
import com.belberio.android.sdk.soundsystem.library.soundsystem.SSInitializationException;
import com.belberio.android.sdk.soundsystem.library.soundsystem.SoundSystem;
import com.renvoza.edjingexpert.localnotification.LocalNotificationUserReceiver;

import app.analytics.LibraryEventManager;
import app.api.deezer.DeezerUrls;
import app.api.stream.ApiUrls;
import app.cache.LocalSource;
import app.cache.impl.CacheSingleton;
import app.core.CoreApplication;
import app.coverart.client.CoverArtClient;
import app.deezer.auth.DeezerAuth;
import app.deezer.auth.DeezerProvider;
import app.device.DeviceIdentity;
import app.device.MixTrackSource;
import app.dranera.QueueManager;
import app.lifecycle.ActivityLifecycleTracker;
import app.media.library.MediaLibrary;
import app.mix.net.MixServiceFactory;
import app.musicbrainz.client.MusicBrainzClient;
import app.network.util.DeviceIdUtils;
import app.network2.AnalyticsSdk;
import app.network2.EventUrls;
import app.playtime.PlayTimeTracker;
import app.security.CipherKeyManager;
import app.soundcloud.auth.SoundcloudConnection;
import app.soundcloud.auth.SoundcloudSource;
import app.soundcloud.client.SoundcloudClient;
import app.tracking.LibraryTracker;

import sdk.config.BaseConfig;
import sdk.config.distribution.StoreDistribution;
import sdk.config.services.MobileServices;

import standin.analytics.EventCollector;
import standin.coverart.CoverArtServer;
import standin.deezer.DeezerStandIn;
import standin.mixes.MixServer;
import standin.soundcloud.SoundcloudServer;

import java.security.NoSuchAlgorithmException;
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
        // The start is tracked, then each screen's resume and pause.
        ActivityLifecycleTracker.registerLifecycleTracking(analyticsConfig, analyticsSdk.getTracker());
        analyticsSdk.getTracker().trackAppStart();
        // The reactivation notifications: the alarm for the next one to come.
        new LocalNotificationUserReceiver().schedule(this);

        // The store of the tracks' pre-load data (PreLoadDataDatabase.getInstance()).
        CacheSingleton.getInstance(this);
        // Deezer's servers (catalogue, previews, partner stream, sign-in) can't be reached from
        // here: their stand-in runs on 127.0.0.1.
        String deezerStandIn = DeezerStandIn.getInstance().getUrl();
        DeezerUrls.apiUrl = deezerStandIn;
        DeezerUrls.connectUrl = deezerStandIn;
        ApiUrls.baseUrl = deezerStandIn;
        DeezerAuth deezerAuth = new DeezerAuth(this, getPackageName(), "", "renvozaexpert://deezer/oauth",
                Uri.parse(deezerStandIn).getAuthority(), "basic_access,offline_access,manage_library,listening_history",
                "renvoza-expert", RestAdapter.LogLevel.NONE);

        // The mix server, MusicBrainz and the Cover Art Archive can't be reached from here either:
        // their stand-ins run on 127.0.0.1.
        MixServiceFactory.baseUrl = MixServer.getInstance().getApiUrl();
        MusicBrainzClient.baseUrl = CoverArtServer.getInstance().getUrl();
        CoverArtClient.baseUrl = CoverArtServer.getInstance().getUrl();
        // SoundCloud: its API, sign-in, explore, beacon and stream hosts can't be reached from here,
        // their stand-in runs on 127.0.0.1 (it signs in its own account for this client).
        SoundcloudServer soundcloudServer = SoundcloudServer.getInstance();
        SoundcloudClient.apiUrl = soundcloudServer.getUrl();
        SoundcloudClient.authUrl = soundcloudServer.getUrl() + "/";
        SoundcloudClient.exploreUrl = soundcloudServer.getUrl() + "/";
        SoundcloudClient.beaconUrl = soundcloudServer.getUrl() + "/";
        SoundcloudConnection.connectUrl = soundcloudServer.getUrl() + "/";
        SoundcloudConnection.checkoutUrl = soundcloudServer.getUrl() + "/";
        SoundcloudConnection soundcloudConnection = new SoundcloudConnection(this, "renvoza-expert",
                "renvoza-expert-secret", "renvoza-expert://soundcloud/callback", soundcloudServer.getHost(),
                RestAdapter.LogLevel.NONE);

        // The music sources in the build: 0 the device's library, 1 the recorded mixes (also the
        // playlist MixExporter shares through), 2 Deezer, 3 SoundCloud, 10 the app's own playlists of
        // tracks of any source.
        final SoundcloudSource soundcloudSource = new SoundcloudSource(3, getCacheDir(), soundcloudConnection,
                RestAdapter.LogLevel.NONE, streamKey());
        MixTrackSource mixSource = new MixTrackSource(1, new DeviceIdentity.Builder()
                .setDeviceId(DeviceIdUtils.getDeviceId(this)).setContext(this).build(), RestAdapter.LogLevel.NONE);
        MediaLibrary.builder(this)
                .addItem(new LocalSource(new ArrayList<>()))
                .addItem(mixSource)
                .addItem(new DjitPlaylistMultisource(10))
                .addPlaylist(mixSource)
                .addItem(new DeezerProvider(2, deezerAuth, RestAdapter.LogLevel.NONE))
                .addItem(soundcloudSource)
                .build();
        // A SoundCloud track played on a deck sends SoundCloud its play, listen and pause beacons.
        PlayTimeTracker.PlayTimeTrackerHolder.getInstance(this).setCallback(new PlayTimeTracker.PlayTimeCallback() {
            @Override
            public void onPlayStarted(String idStr) {
                soundcloudSource.reportPlay(idStr);
            }

            @Override
            public void onListenCounted(String idStr) {
                soundcloudSource.reportCheckpoint(idStr);
            }

            @Override
            public void onPlayStopped(String idStr) {
                soundcloudSource.reportPause(idStr);
            }
        });
        // The queue of the tracks to play (DraneraManager reads it), restored from the last session.
        QueueManager.getInstanceWithInit(this).restoreQueue();
    }

    /**
     * The key the streamed tracks are decoded with (CipherKeyManager, shared by the streaming
     * sources): the one set, else a new one.
     */
    private static byte[] streamKey() {
        byte[] key = CipherKeyManager.getInstance().getKey();
        if (key != null) {
            return key;
        }
        try {
            return CipherKeyManager.getInstance().deriveKey();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
