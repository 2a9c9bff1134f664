package app.network.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

import java.util.Locale;

/**
 * Names and addresses of this device on the local network, for the music server and its discovery.
 */
public class LocalProxyFactory {

    /**
     * Name this device is announced under.
     */
    public static String getHostName(Context context) {
        return Build.MODEL;
    }

    /**
     * Root URL of a local server, {@code scheme://<Wi-Fi IPv4 address>:port}.
     */
    public static String createProxyUrl(Context context, String scheme, int port) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        int ip = wifiManager.getConnectionInfo().getIpAddress();
        String address = String.format(Locale.US, "%d.%d.%d.%d", ip & 0xff, (ip >> 8) & 0xff, (ip >> 16) & 0xff, (ip >> 24) & 0xff);
        return scheme + "://" + address + ":" + port;
    }

    public static String buildUrl(Context context, String scheme, int port) {
        return createProxyUrl(context, scheme, port);
    }

    /**
     * Whether the active network is connected.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
