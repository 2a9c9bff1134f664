package app.ble.gatt.sensor;

/**
 * Listener for the events of a sensor device.
 */
public interface SensorListener {

    /**
     * Callback that gets triggered when all the different notifications are enabled and the device is marked ready.
     *
     * @param device
     */
    void onReady(SensorDevice device);

    /**
     * Callback that gets triggered when a packet is received from the sensor.
     *
     * @param packet the packet that was received from the microdevice.
     */
    void onPacketReceived(SensorDevice sensor, ScanPacket packet);

    /**
     * Callback that gets triggered when data is received from the sensor.
     *
     * @param data the data that was received from the microdevice.
     */
    void onDataReceived(SensorDevice sensor, byte[] data);

    /**
     * Callback that gets triggered when the status of the sensor changes.
     *
     * @param status
     */
    void onStatusChanged(SensorDevice sensor, int status);

    /**
     * Callback that gets triggered when the modeState characteristic changes. returning modeState
     *
     * @param modeFlag current modeFlag of the device.
     */
    void onModeChanged(SensorDevice sensor, int modeFlag);

    /**
     * Called when the active state has changed
     *
     * @param status
     */
    void onActiveChanged(SensorDevice sensor, int status);

    /**
     * Callback triggered when the charging state of the device has
     * changed while being connected.
     *
     * @param status
     */
    void onChargingChanged(SensorDevice sensor, int status);

    /**
     * Called with the lock bit, 0 or 1, when it changes while connected.
     */
    void onLockChanged(SensorDevice sensor, int status);

}
