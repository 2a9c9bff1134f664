/*
 * Callbacks for a device's connection lifecycle: connected, disconnected, ready, failed.
 */
package ble.device.callback;

public interface DeviceConnectionListener {
    void onConnected(BleDevice device);

    void onDisconnected(BleDevice device);

    void onReady(BleDevice device);

    void onFailed(BleDevice device);
}
