/*
 * Callback that reports a new integer index for a device.
 */
package ble.device.callback;

public interface DeviceIndexListener {
    void onIndexChanged(BleDevice device, int index);
}
