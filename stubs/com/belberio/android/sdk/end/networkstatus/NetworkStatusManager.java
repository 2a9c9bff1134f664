// Stand-in for the SDK's network status manager (not part of this tree), which asked a server for
// the network status: it only notes when a refresh was asked for.
package com.belberio.android.sdk.end.networkstatus;

import android.os.SystemClock;

public class NetworkStatusManager {
    private static NetworkStatusManager instance;

    private long lastRefreshTime = -1;

    public static synchronized NetworkStatusManager getInstance() {
        if (instance == null) {
            instance = new NetworkStatusManager();
        }
        return instance;
    }

    public synchronized void refreshNetworkStatus() {
        lastRefreshTime = SystemClock.elapsedRealtime();
    }

    public synchronized long getLastRefreshTime() {
        return lastRefreshTime;
    }
}
