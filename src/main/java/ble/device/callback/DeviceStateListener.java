/*
 * Callbacks for a device's integer state and a separate boolean flag.
 */
package ble.device.callback;

public interface DeviceStateListener {
    void onStateChanged(BleDevice device, int state);

    void onFlagChanged(BleDevice device, boolean flag);
}
