/*
 * Callback that reports a new integer value for the given device.
 */
package ble.device.callback;

public interface DeviceValueListener {

    void onValueChanged(BleDevice device, int value);
}
