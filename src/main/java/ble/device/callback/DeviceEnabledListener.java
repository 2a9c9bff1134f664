/*
 * Callback that reports a device's enabled flag switching on or off.
 */
package ble.device.callback;

public interface DeviceEnabledListener {
    void onEnabledChanged(BleDevice device, boolean enabled);
}
