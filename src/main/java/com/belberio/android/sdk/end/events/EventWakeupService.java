/*
 * Turns timer and wifi triggers into calls on the shared EventManager. Each static scheduler first
 * runs EventInitializer.initialize, then passes an intent tagged with its action to
 * WakefulIntentService.sendWakefulWork. When the service is created, it fetches and starts the
 * EventManager singleton, and onHandleIntent routes each intent to the matching manager callback
 * by its action string.
 */
package com.belberio.android.sdk.end.events;

import android.content.Context;
import android.content.Intent;

/**
 * Wakeup service, responsible for sending events online.
 */
public class EventWakeupService extends WakefulIntentService {

    private EventManager eventManager;

    static void scheduleTimerWakeup(Context context) {
        EventInitializer.initialize(context);

        Intent intent = new Intent(context, EventWakeupService.class);
        intent.setAction(Actions.ACTION_WAKEUP_FROM_TIMER);
        WakefulIntentService.sendWakefulWork(context, EventWakeupService.class, 16, intent);
    }

    static void scheduleWifiWakeup(Context context) {
        EventInitializer.initialize(context);

        Intent intent = new Intent(context, EventWakeupService.class);
        intent.setAction(Actions.ACTION_WAKEUP_FROM_WIFI_RECEIVER);
        WakefulIntentService.sendWakefulWork(context, EventWakeupService.class, 16, intent);
    }

    public EventWakeupService() {
        super();
    }

    @Override
    public void onCreate() {
        super.onCreate();

        eventManager = EventManager.getInstance();
        eventManager.start();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Skips the work if the manager is null, and intents with any other action are ignored.
        if (eventManager != null) {
            if (Actions.ACTION_WAKEUP_FROM_TIMER.equals(intent.getAction())) {
                eventManager.onTimerWakeup();
            } else if (Actions.ACTION_WAKEUP_FROM_WIFI_RECEIVER.equals(intent.getAction())) {
                eventManager.onWifiWakeup();
            }
        }
    }

    /**
     * These action strings are private, so only the two schedulers above can build intents that
     * this service acts on.
     */
    private static final class Actions {
        private static final String ACTION_WAKEUP_FROM_TIMER = "EventWakeupService.Actions.ACTION_WAKEUP_FROM_TIMER";
        private static final String ACTION_WAKEUP_FROM_WIFI_RECEIVER = "EventWakeupService.Actions.ACTION_WAKEUP_FROM_WIFI_RECEIVER";
    }

}
