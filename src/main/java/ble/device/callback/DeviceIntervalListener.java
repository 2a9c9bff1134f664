/*
 * Callback that reports a new interval value for a device.
 */
package ble.device.callback;

public interface DeviceIntervalListener {
    void onIntervalChanged(BleDevice device, int interval);
}
