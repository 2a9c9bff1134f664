/*
 * Callback that reports a changed float distance for a device.
 */
package ble.device.callback;

public interface DeviceDistanceListener {
    void onDistanceChanged(BleDevice device, float distance);
}
