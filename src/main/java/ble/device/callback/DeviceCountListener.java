/*
 * Callback that reports a new count for the given device.
 */
package ble.device.callback;

public interface DeviceCountListener {
    void onCountChanged(BleDevice device, int count);
}
