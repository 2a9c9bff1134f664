/*
 * Public entry point for recording events. Each trackEvent forwards to the EventManager; the first
 * call also starts a background thread that asks the IdProvider for an advertising id. The id is
 * posted back to the main looper and, if non-null, is recorded as an advertising_id event through
 * the same path.
 */
package app.network2;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import sdk.config.Preconditions;

public class EventTracker {
    private final Application application;
    private final EventManager eventManager;
    private final Handler mainHandler;
    private final IdProvider idProvider;
    /**
     * Set on the first trackEvent and never reset, so at most one id lookup starts per instance.
     */
    private boolean started;

    EventTracker(Application application, EventManager eventManager, IdProvider idProvider) {
        Preconditions.checkNotNull(application);
        Preconditions.checkNotNull(eventManager);
        this.application = application;
        this.eventManager = eventManager;
        this.idProvider = idProvider;
        this.mainHandler = new Handler(Looper.getMainLooper());
        started = false;
    }

    private void fetchAdvertisingIdAsync() {
        if (started) return;

        started = true;
        new Thread() {
            @Override
            public void run() {
                trackAdvertisingId();
            }
        }.start();
    }

    private void trackAdvertisingId() {
        String advertisingId = idProvider.getId(application);
        // Posted so the event is recorded from the main thread; the nested trackEvent finds
        // started already true and starts no second lookup.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (advertisingId != null) {
                    trackEvent("advertising_id", advertisingId);
                }
            }
        });
    }

    public void trackAppStart() {
        // An empty string passes the non-null check on value.
        trackEvent("application_start", "");
    }

    /**
     * Record an event.
     * @param type Event type name.
     * @param value Associated value of the event type.
     */
    public void trackEvent(String type, String value) {
        // Checked here so that a null throws in the caller's thread, before the manager can post
        // the call elsewhere.
        checkNotNull(type, "Null event type: " + type);
        checkNotNull(value, "Null value for event type: " + type);
        eventManager.track(type, value);
        // Runs after track, so the triggering event reaches the manager before the lookup thread
        // starts.
        fetchAdvertisingIdAsync();
    }

    private static void checkNotNull(Object reference, String errorMessage) {
        if (reference == null) {
            throw new NullPointerException("Object can not be null. " + errorMessage);
        }
    }
}
