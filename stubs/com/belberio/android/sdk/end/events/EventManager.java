// Stand-in for the event SDK's manager (not part of this tree), which sent queued events to the
// event server: that server can't be reached and no code here queues such events, so this one only
// keeps the state the wake-ups drive (started, and what caused the last wake-up).
package com.belberio.android.sdk.end.events;

import android.content.Context;

public class EventManager {
    public static final String WAKEUP_TIMER = "timer";
    public static final String WAKEUP_WIFI = "wifi";

    private static EventManager instance;

    private boolean started;
    private String lastWakeup;

    static synchronized void init(Context context) {
        if (instance == null) {
            instance = new EventManager();
        }
    }

    public static synchronized EventManager getInstance() {
        if (instance == null) {
            throw new IllegalStateException("EventInitializer.initialize must be called first");
        }
        return instance;
    }

    public synchronized void start() {
        started = true;
    }

    public void onTimerWakeup() {
        wakeup(WAKEUP_TIMER);
    }

    public void onWifiWakeup() {
        wakeup(WAKEUP_WIFI);
    }

    private synchronized void wakeup(String cause) {
        if (started) {
            lastWakeup = cause;
        }
    }

    public synchronized String getLastWakeup() {
        return lastWakeup;
    }
}
