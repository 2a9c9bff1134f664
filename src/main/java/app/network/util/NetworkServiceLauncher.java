/*
 * Starts and stops NetworkService with explicit intents, choosing the start call by API level.
 */
package app.network.util;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import app.network.service.NetworkService;

public class NetworkServiceLauncher {

    public static void start(Context context) {
        final Intent serviceIntent = new Intent(context.getApplicationContext(), NetworkService.class);
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From API 26 the start goes through startForegroundService, which obliges the service
            // to call startForeground; it does so in onStartCommand.
            context.startForegroundService(serviceIntent);
        } else {
            context.startService(serviceIntent);
        }
    }

    public static void stop(Context context) {
        context.stopService(new Intent(context, NetworkService.class));
    }

}
