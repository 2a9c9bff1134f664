/*
 * Reacts to connectivity broadcasts by scheduling a wifi wakeup of EventWakeupService, but only
 * when the broadcast's network is connected and the system's active network is a connected wifi
 * network.
 */
package com.belberio.android.sdk.end.events;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Broadcast receiver used to catch wifi state.
 */
public class WifiReceiver extends BroadcastReceiver {

    private static NetworkInfo getActiveNetworkInfo(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getSystemService may return null, and a null result here makes isWifiConnected return
        // false.
        if (cm == null) {
            return null;
        }
        return cm.getActiveNetworkInfo();
    }

    static boolean isWifiConnected(Context context) {
        NetworkInfo activeNetwork = getActiveNetworkInfo(context);
        return activeNetwork != null && activeNetwork.isConnected() && activeNetwork.getType() == ConnectivityManager.TYPE_WIFI;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || context == null) {
            return;
        }

        NetworkInfo networkInfo = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
        // Both the extra's network and the active network are checked, so a mobile connection
        // arriving while wifi is off schedules nothing.
        if (networkInfo != null && networkInfo.isConnected()) {
            boolean isWifiActive = isWifiConnected(context);
            if (isWifiActive) {
                // Wakeup thread only if wifi is connected, that's handle two scenarios FLAT (wifi -> 3g) and wifi connects
                EventWakeupService.scheduleWifiWakeup(context);
            }
        }
    }
}
