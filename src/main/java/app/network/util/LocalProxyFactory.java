package app.network.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import java.util.Locale;

/**
 * Addresses of this device on the local (Wi-Fi) network, where the music server listens.
 */
public class LocalProxyFactory {

    /**
     * scheme://address:port of this device, for example http://192.168.1.12:1616.
     */
    public static String buildUrl(Context context, String scheme, int port) {
        return scheme + "://" + getHostName(context) + ":" + port;
    }

    public static String createProxyUrl(Context context, String scheme, int port) {
        return buildUrl(context, scheme, port);
    }

    /**
     * The Wi-Fi address of this device, or the loopback address when it has none.
     */
    public static String getHostName(Context context) {
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        int ip = wifi != null && wifi.getConnectionInfo() != null ? wifi.getConnectionInfo().getIpAddress() : 0;
        if (ip == 0) {
            return "127.0.0.1";
        }
        return String.format(Locale.US, "%d.%d.%d.%d", ip & 0xff, (ip >> 8) & 0xff, (ip >> 16) & 0xff, (ip >> 24) & 0xff);
    }

    /**
     * True when the device is connected to a Wi-Fi network.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager != null ? manager.getActiveNetworkInfo() : null;
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
