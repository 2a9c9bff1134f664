/*
 * Callback that reports a device's new name string.
 */
package ble.device.callback;

public interface DeviceNameListener {
    void onNameChanged(BleDevice device, String name);
}
