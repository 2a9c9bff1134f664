/*
 * Android service that runs the music HTTP server on port 1616 and advertises it on the local
 * network as an HTTP service. onCreate starts the server on its own thread and creates the shared
 * broadcaster. onStartCommand then puts the service in the foreground, refreshes the media library
 * against the local URL and updates the advertised host name, and onDestroy stops both. The
 * broadcaster is static, so it outlives a single instance until onDestroy clears it.
 */
package app.network.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import app.media.library.Drawables;
import app.media.library.Strings;
import app.media.library2.MediaLibrary;
import app.music.server.MusicServer;
import app.network.discovery.ServiceInfo;
import app.network.discovery.ServiceInfoBroadcaster;
import app.network.util.LocalProxyFactory;

public class NetworkService extends Service {

    private MusicServer httpServer = null;
    private static ServiceInfoBroadcaster server;

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /**
     * Class used for the client Binder.
     */
    public class LocalBinder extends Binder {
    }

    // Binder given to clients
    protected final IBinder binder = new LocalBinder();

    @Override
    public void onCreate() {
        super.onCreate();

        // Port 1616 is used for the server, the advertised service and the library URL alike;
        // changing one means changing all three.
        httpServer = new MusicServer(this, 1616);
        // start runs on a separate thread so that onCreate, which runs on the main thread, returns
        // without waiting for it.
        Thread serverThread = new Thread(new Runnable() {
            @Override
            public void run() {
                httpServer.start();
            }
        });
        serverThread.start();

        String deviceName = LocalProxyFactory.getHostName(this);

        // A broadcaster is created and started only when none exists, so a second onCreate before
        // onDestroy does not advertise twice.
        if(server == null) {
            server = new ServiceInfoBroadcaster(deviceName);
            server.start();

            ServiceInfo serviceInfo = new ServiceInfo("DjitAudioNetwork", "_http._tcp.", 1616);
            server.addService(serviceInfo);
        }
    }

    @Override
    public void onDestroy() {
        // Clearing the static field lets the next onCreate build a fresh broadcaster.
        server.stop();
        server = null;

        // A failure to stop the server is only logged, so the rest of teardown still runs.
        try {
            httpServer.stop();
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startid){
        // As the service is a foreground one, we must create the notification
        final Notification notification = buildNotification(this);
        // When the service is started with startForegroundService it must call startForeground
        // soon, so this comes first in every start command.
        startForeground(159753, notification);

        MediaLibrary.getInstance(this).refresh(this, LocalProxyFactory.buildUrl(this, "http", 1616));
        // Relies on onCreate having created the broadcaster; the host name is read again on each
        // start because the network may have changed.
        server.setHostName(LocalProxyFactory.getHostName(this));
        // The system will not recreate the service by itself after killing it; the receiver starts
        // it again on network events.
        return START_NOT_STICKY;
    }


    // Foreground service notification creation

    private static Notification buildNotification(Context context) {
        final NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // Create the NotificationChannel, but only on API 26+ because
        // the NotificationChannel class is new and not in the support library
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && notificationManager.getNotificationChannel("multisource_network_server_notification_channel") == null) {
            int importance = NotificationManager.IMPORTANCE_LOW;
            NotificationChannel channel = new NotificationChannel("multisource_network_server_notification_channel", "Share music on network", importance);
            channel.setDescription("Allow to discover and share musics with other devices.");

            // Register the channel with the system
            notificationManager.createNotificationChannel(channel);
        }

        // The ongoing flag keeps the notification from being swiped away, and only-alert-once
        // avoids repeated sound when it is updated.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "multisource_network_server_notification_channel")
                .setSmallIcon(Drawables.multisourcelibrary_network_service_notification_icon)
                .setOngoing(true)
                .setOnlyAlertOnce(true)
                .setContentTitle(context.getString(Strings.multisourcelibrary_network_service_notification_title));

        return builder.build();
    }

}
