/*
 * Callback receiving an ActivityGattDevice once its gatt services are discovered.
 */
package app.ble.gatt.ui;

public interface ActivityDeviceListener {
    void onReady(ActivityGattDevice device);
}
