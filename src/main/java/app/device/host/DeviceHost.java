package app.device.host;

import app.ble.gatt.sensor.ScanPacket;

/**
 * What the modules of a device may ask of the device: its link and the packets it writes.
 */
public interface DeviceHost {

    /** Connects the sensors of the device. */
    void connect();

    /** Disconnects the sensors of the device. */
    void disconnect();

    boolean isConnected();

    boolean isConnecting();

    /** True while the device is connected or its advertisements keep coming. */
    boolean isAvailable();

    /** Reconnect by itself when the link drops. */
    void setAutoConnect(boolean autoConnect);

    boolean isAutoConnect();

    /** Writes a command packet to the master sensor; dropped while it is not ready. */
    void write(ScanPacket packet);

    /** Asks the master sensor to clear its link counters. */
    void resetStats();
}
