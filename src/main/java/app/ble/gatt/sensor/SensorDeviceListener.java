package app.ble.gatt.sensor;

/**
 * Steps of the service discovery of a sensor device.
 */
public interface SensorDeviceListener {

    void onDiscoveryStarted(SensorDevice device);

    void onMainFound(SensorDevice device);

    void onWriteFound(SensorDevice device);

    void onMainReady(SensorDevice device);

    void onStateServiceFound(SensorDevice device);

    void onStateFound(SensorDevice device);

    void onStatsServiceFound(SensorDevice device);

    void onStatsFound(SensorDevice device);

    void onBatteryServiceFound(SensorDevice device);

    void onBatteryFound(SensorDevice device);
}
