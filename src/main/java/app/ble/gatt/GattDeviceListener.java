package app.ble.gatt;

/**
 * Listener for the connection events of a gatt device.
 */
public interface GattDeviceListener {

    /**
     * Called when the gatt server has connected to the remote device.
     * @param device
     */
    void onConnected(GattDevice device);

    /**
     * Called when the gatt server is disconnected from the remote device.
     * @param device
     */
    void onDisconnected(GattDevice device);

    /**
     * Called when a disconnect happens before the connection was established.
     * @param device who we are no longer connected to.
     */
    void onConnectionLost(GattDevice device);

    /**
     * Called with the latest rssi of the device.
     * @param device
     */
    void onStateChanged(GattDevice device, int rssi);
}
