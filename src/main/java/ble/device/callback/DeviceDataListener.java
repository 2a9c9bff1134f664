/*
 * Callback delivering one received value with its service, pin and operator indices.
 */
package ble.device.callback;

public interface DeviceDataListener {
    void onDataReceived(BleDevice device, int serviceIndex, int pinIndex, int operatorIndex, int value);
}
