/*
 * Starts or stops the network service in response to Wi-Fi connection changes, the user unlocking
 * the device, and this app's own availability and visibility broadcasts. Each event builds a
 * NetworkState from the context, and the service may be started only when that state reports
 * active. The availability and visibility actions stop the service in every other case.
 * sendAvailability is the sending side of the availability action.
 */
package app.network.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import app.network.NetworkState;
import app.network.util.LocalProxyFactory;
import app.network.util.NetworkServiceLauncher;

public class NetworkStateReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, final Intent intent) {
        NetworkState.Builder builder = new NetworkState.Builder();
        builder.setContext(context);
        final NetworkState state = builder.build();

        String action = intent.getAction();
        // On a Wi-Fi change the service starts on connect and stops on disconnect; when the state
        // is inactive the event is ignored and a running service is left as it is.
        if (action.equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
            if (state.isActive()) {
                NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                boolean connected = info.isConnected();
                if (connected) {
                    NetworkServiceLauncher.start(context);
                } else {
                    NetworkServiceLauncher.stop(context);
                }
            }
        } else if (action.equals(Intent.ACTION_USER_PRESENT)) {
            if (state.isActive()) {
                updateServiceState(context);
            }
        } else if (action.equals("com.belberio.android.sdk.multisource.network.service.ServerStateBroadcastReceiver.CHANGE_AVAILABILITY")) {
            // A broadcast without the extra is ignored rather than treated as false.
            if (intent.hasExtra("isAvailable")) {
                final boolean isAvailable = intent.getBooleanExtra("isAvailable", false);
                // A false value, or a true one while the state is inactive, stops the service.
                if (isAvailable && state.isActive()) {
                    updateServiceState(context);
                } else {
                    NetworkServiceLauncher.stop(context);
                }
            }
        } else if (action.equals("com.belberio.android.sdk.multisource.network.service.ServerStateBroadcastReceiver.CHANGE_VISIBILITY")) {
            if (intent.hasExtra("isVisible")) {
                final boolean isVisible = intent.getBooleanExtra("isVisible", false);
                if (isVisible && state.isActive()) {
                    updateServiceState(context);
                } else {
                    NetworkServiceLauncher.stop(context);
                }
            }
        }
    }

    public static void sendAvailability(Context context, boolean isAvailable) {
        // The explicit intent is aimed at this receiver class, so only it gets the broadcast.
        Intent stateBroadcastIntent = new Intent(context, NetworkStateReceiver.class);
        stateBroadcastIntent.setAction("com.belberio.android.sdk.multisource.network.service.ServerStateBroadcastReceiver.CHANGE_AVAILABILITY");
        stateBroadcastIntent.putExtra("isAvailable", isAvailable);
        context.sendBroadcast(stateBroadcastIntent);
    }

    /**
     * Starts the service when a network is available and stops it otherwise, so repeated events
     * settle on the same result.
     */
    private void updateServiceState(Context context) {
        if (LocalProxyFactory.isNetworkAvailable(context)) {
            NetworkServiceLauncher.start(context);
        } else {
            NetworkServiceLauncher.stop(context);
        }
    }

}
