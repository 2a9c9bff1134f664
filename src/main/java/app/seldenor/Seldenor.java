/*
 * Wraps one BLE device together with its assignment and turns the device's callbacks into a small
 * connection state machine plus listener notifications. The constructor registers this object as
 * the device's connection, state, distance and index listener, so device callbacks land here.
 * connect and disconnect drive the device, and setState applies state changes, replaying a connect
 * or disconnect that was requested while a transition was in progress. A first connection reaches
 * state listeners only after a one second delay on the main thread, and each of the four listener
 * kinds lives in its own list, locked on that list.
 */
package app.seldenor;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import app.seldenor.model.SeldeNorAssignment;
import app.util.Preconditions;

import ble.device.callback.BleDevice;
import ble.device.callback.DeviceConnectionListener;
import ble.device.callback.DeviceDistanceListener;
import ble.device.callback.DeviceIndexListener;
import ble.device.callback.DeviceStateListener;

import java.util.ArrayList;
import java.util.List;

public class Seldenor implements DeviceConnectionListener, DeviceStateListener, DeviceDistanceListener, DeviceIndexListener {

    /**
     * Set once the one second post-connection delay has run; reset on onReady and onFailed so the
     * next connection waits again.
     */
    private boolean delayElapsed = false;
    /**
     * Bound to the main looper, so delayed runnables, and the state notifications they send, run
     * on the main thread.
     */
    private final Handler handler;

    private int state;
    private final BleDevice device;
    private SeldeNorAssignment job;
    private final List<EventListener> eventListeners;
    private final List<PositionListener> positionListeners;
    private final List<StateListener> stateListeners;
    private final List<ButtonListener> buttonListeners;

    /**
     * Holds the last flag reported by the device; while it is true, click events are not
     * forwarded.
     */
    private boolean pressed;

    /**
     * Set when connect is called during a disconnect; setState replays the connect once the state
     * reaches disconnected.
     */
    private boolean connectRequested;
    /**
     * Set when disconnect is called while connecting; setState replays the disconnect once the
     * state reaches connected.
     */
    private boolean disconnectRequested;

    public Seldenor(BleDevice device, SeldeNorAssignment job) {

        Preconditions.checkNotNull(device);
        Preconditions.checkNotNull(job);

        handler = new Handler(Looper.getMainLooper());

        this.job = job;
        this.device = device;

        eventListeners = new ArrayList<>();
        stateListeners = new ArrayList<>();
        positionListeners = new ArrayList<>();
        buttonListeners = new ArrayList<>();

        state = MFD_STATE_DISCONNECTED;

        device.setDistanceListener(this);
        device.setConnectionListener(this);
        device.setStateListener(this);
        device.setIndexListener(this);
    }

    public void setJob(SeldeNorAssignment job) {
        Preconditions.checkNotNull(job);
        this.job = job;
    }

    public SeldeNorAssignment getJob() {
        return job;
    }

    public BleDevice getDevice() {
        return device;
    }

    public String getDeviceName() {
        return device.getName();
    }

    public String getDeviceAddress() {
        return device.getAddress();
    }

    boolean isDeviceReady() {
        return device.isConnected();
    }

    public boolean isConnected() {
        return state == MFD_STATE_CONNECTED;
    }

    public boolean isDisconnected() {
        return state == MFD_STATE_CONNECTING;
    }

    public boolean isDeviceAvailable() {
        return device.isBonded();
    }

    void startDevice() {
        device.close();
    }

    void stopDevice() {
        device.refresh();
    }

    void connect() {
        Log.d("AAAAAAAAAAAA", "connect mf :  " + getDeviceName());

        if (job == null)
            throw new IllegalStateException("No job set for the seldenor before calling this method.");

        // Example: called while disconnecting, connect only records the request. When the state
        // later becomes disconnected, setState clears the flag and calls connect again, which now
        // reaches the default branch.
        switch (state) {

            // Nothing to do in this case
            case (MFD_STATE_CONNECTED):
            // Already connected or on the way there, so any pending reconnect request is dropped.
            case (MFD_STATE_CONNECTING):
                connectRequested = false;
                break;

            case (MFD_STATE_DISCONNECTING):
                connectRequested = true;
                break;

            default:
                connectRequested = false;
                device.connect();

        }

    }

    void disconnect() {

        Log.d("AAAAAAAAAAAA", "disconnect mf :  " + getDeviceName());

        // In the disconnecting and disconnected states nothing happens and no request is stored.
        switch (state) {
            // Moves to the disconnecting state before asking the device, so a connect arriving
            // meanwhile is deferred rather than issued.
            case (MFD_STATE_CONNECTED): {
                disconnectRequested = false;
                setState(MFD_STATE_DISCONNECTING);
                device.disconnect();

            }
            break;

            // Delay the disconnect until the device is connected
            case (MFD_STATE_CONNECTING): {
                disconnectRequested = true;
            }
        }
    }


    public int getDeviceType() {
        return device.getRssi();
    }

    private void setState(int state) {
        // Holds the state-listener lock for the whole transition. The lock is reentrant, so the
        // nested connect or disconnect calls below can call setState again.
        synchronized (stateListeners) {
            // A repeated value is ignored here; only a change goes on to the switch.
            if (this.state != state)
                switch (state) {
                    case (MFD_STATE_CONNECTED):
                        // With a pending disconnect, listeners see connected and the deferred
                        // disconnect then moves the state to disconnecting. Otherwise the
                        // connected state is not stored yet but is left to scheduleConnectedState.
                        if (disconnectRequested) {
                            setStateAndNotify(state);
                            this.disconnectRequested = false;
                            disconnect();
                        } else
                            this.scheduleConnectedState();
                        break;
                    case (MFD_STATE_DISCONNECTED):
                        // With a pending connect, listeners see disconnected first, and connect
                        // then finds the disconnected state and calls device.connect.
                        if (connectRequested) {
                            setStateAndNotify(state);
                            this.connectRequested = false;
                            connect();
                        } else
                            setStateAndNotify(state);
                        break;
                    default:
                        setStateAndNotify(state);
                }
        }
    }

    public void setDeviceFlag(boolean flag) {
        this.device.setBondRequired(flag);
    }

    public void setDeviceValue(int value, int backupValue) {
        this.device.isSignalInRange(value, backupValue);
    }

    private void scheduleConnectedState() {
        // Shares the device lock with scheduleReady, so only one of them tests delayElapsed at a
        // time.
        synchronized (device) {
            if (!delayElapsed) {
                // On the first connection of a session, the state keeps its previous value for
                // 1000 ms. isConnected stays false until the runnable stores connected and turns
                // on auto-connect.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        delayElapsed = true;
                        device.setAutoConnect(true);
                        setStateAndNotify(MFD_STATE_CONNECTED);
                    }
                }, 1000);
            } else {
                this.setStateAndNotify(MFD_STATE_CONNECTED);
            }
        }
    }

    /**
     * Only starts the delay when already connected and the delay has not run yet. It turns on
     * auto-connect and marks the delay done without changing the state or notifying anyone.
     */
    private void scheduleReady() {
        synchronized (device) {
            if (isConnected() && !delayElapsed) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        delayElapsed = true;
                        device.setAutoConnect(true);
                    }
                }, 1000);
            }
        }
    }

    /**
     * Stores the state before notifying, so listeners that query isConnected inside onState see
     * the new value.
     */
    private void setStateAndNotify(int state) {
        this.state = state;
        for (StateListener listener : stateListeners) {
            listener.onState(this, this.state);
        }
    }

    private void setPressedAndNotify(boolean pressed) {
        synchronized (eventListeners) {
            this.pressed = pressed;
            for (EventListener listener : eventListeners) {
                listener.onToggle(this, this.pressed);
            }
        }
    }

    /**
     * Each notify method walks its list directly under that list's lock. A listener that adds or
     * removes a listener of the same kind from inside its callback gets a
     * ConcurrentModificationException.
     */
    private void notifyPosition(float distance) {
        synchronized (positionListeners) {
            for (PositionListener listener : positionListeners) {
                listener.onPosition(this, distance);
            }
        }
    }

    private void notifyButtonListeners(int position) {
        synchronized (buttonListeners) {
            for (ButtonListener listener : buttonListeners) {
                listener.onButton(this, position);
            }
        }
    }

    private void notifyEvent(int event) {
        synchronized (eventListeners) {
            for (EventListener listener : eventListeners) {
                listener.onEvent(this, event);
            }
        }
    }

    public interface EventListener {
        void onEvent(Seldenor seldeNor, int event);

        void onToggle(Seldenor seldeNor, boolean toggled);
    }

    public interface StateListener {
        void onState(Seldenor seldeNor, int state);
    }

    public interface PositionListener {
        void onPosition(Seldenor seldeNor, float position);
    }

    public interface ButtonListener {
        void onButton(Seldenor seldeNor, int index);
    }

    /**
     * Adding rejects null and a listener already present, returning false; removing returns
     * whether the listener was found.
     */
    public boolean addEventListener(EventListener listener) {
        synchronized (eventListeners) {
            if (listener != null && !eventListeners.contains(listener))
                return eventListeners.add(listener);
            else
                return false;

        }
    }

    public boolean removeEventListener(EventListener listener) {
        synchronized (eventListeners) {
            return eventListeners.remove(listener);
        }
    }

    public boolean addStateListener(StateListener listener) {
        synchronized (stateListeners) {
            if (listener != null && !stateListeners.contains(listener)) {
                return stateListeners.add(listener);
            } else
                return false;

        }
    }

    public boolean removeStateListener(StateListener listener) {
        synchronized (stateListeners) {
            return stateListeners.remove(listener);
        }
    }

    public boolean addPositionListener(PositionListener listener) {
        synchronized (positionListeners) {
            if (listener != null && !positionListeners.contains(listener)) {
                // Adding a position listener while connected can start the one second delay that
                // turns on auto-connect.
                scheduleReady();
                return positionListeners.add(listener);
            } else
                return false;

        }
    }

    public boolean removePositionListener(PositionListener listener) {
        synchronized (positionListeners) {
            return positionListeners.remove(listener);
        }
    }

    public boolean addButtonListener(ButtonListener listener) {
        synchronized (buttonListeners) {
            if (listener != null && !buttonListeners.contains(listener)) {

                return buttonListeners.add(listener);
            } else
                return false;

        }
    }

    public boolean removeButtonListener(ButtonListener listener) {
        synchronized (buttonListeners) {
            return buttonListeners.remove(listener);
        }
    }

    /*************
     * BleDevice
     **************/

    @Override
    public void onDisconnected(BleDevice device) {
        // Drops every pending delayed runnable, so a connected notification queued by the delay
        // cannot fire after this callback.
        handler.removeCallbacksAndMessages(null);
        setState(MFD_STATE_CONNECTING);
    }

    @Override
    public void onConnected(BleDevice device) {
        setState(MFD_STATE_CONNECTED);
    }

    @Override
    public void onReady(BleDevice device) {
        // Cancels pending delays, then resets delayElapsed so the next connection is again
        // reported only after the one second delay.
        handler.removeCallbacksAndMessages(null);
        setState(MFD_STATE_DISCONNECTED);
        delayElapsed = false;
    }

    @Override
    public void onFailed(BleDevice device) {

        handler.removeCallbacksAndMessages(null);
        setState(MFD_STATE_DISCONNECTED);
        delayElapsed = false;
    }

    @Override
    public void onStateChanged(BleDevice device, int state) {
        // Only the two raw device values matching EVENT_SINGLE_CLICK and EVENT_DOUBLE_CLICK are
        // forwarded, and none while pressed; for example, a value of 10 reaches onEvent only when
        // the flag is false.
        if (!pressed &&
                (state == Seldenor.EVENT_DOUBLE_CLICK || state == Seldenor.EVENT_SINGLE_CLICK)) {
            notifyEvent(state);
        }
    }

    @Override
    public void onFlagChanged(BleDevice device, boolean flag) {
        this.setPressedAndNotify(flag);
    }

    @Override
    public void onIndexChanged(BleDevice device, int index) {
        this.notifyButtonListeners(index);
    }


    @Override
    public void onDistanceChanged(BleDevice device, float distance) {
        this.notifyPosition(distance);
    }

    /**
     * Connection states compared in the switch statements above; the last two are package-visible
     * while the first two are private.
     */
    private static final int MFD_STATE_CONNECTING = 0;

    private static final int MFD_STATE_CONNECTED = 1;

    static final int MFD_STATE_DISCONNECTING = 2;

    static final int MFD_STATE_DISCONNECTED = 3;

    /**
     * Event codes compared against the raw state value the device reports in onStateChanged.
     */
    private static final int EVENT_SINGLE_CLICK = 10;

    private static final int EVENT_DOUBLE_CLICK = 20;
}
