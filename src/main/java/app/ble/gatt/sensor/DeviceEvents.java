package app.ble.gatt.sensor;

/**
 * Events of a remote device, as the gatt callback hands them to the device.
 */
public interface DeviceEvents {

    void onServicesDiscovered();

    void onModeChanged(int status);

    void onChargingChanged(int status);

    void onActiveChanged(int status);

    void onPacketReceived(ScanPacket packet);

    void onDataReceived(byte[] data);

    void onPacketWritten(ScanPacket packet);

    void onDataWritten(byte[] data);

    void onBatteryNotifyEnabled();

    void onStateNotifyEnabled();

    void onMainNotifyEnabled();

    void onValueReceived(byte[] value);

    void onConnectionStateChange(int newState);

    void onDisconnect();

    void onRemoteRssi(int rssi);
}
