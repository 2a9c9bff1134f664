/*
 * Contract for a Bluetooth LE peripheral: connection lifecycle calls, a scan-matching test,
 * listener setters and status getters. BleScanner uses matchesScan to choose between updating a
 * device and creating one, getServiceCount to admit new devices, and isAvailable and isConnecting
 * to decide when a device is lost.
 */
package ble.device.callback;

import android.bluetooth.BluetoothDevice;

import ble.scan.ScanRecord;

public interface BleDevice {

    void connect();

    void disconnect();

    void close();

    void refresh();

    boolean matchesScan(BluetoothDevice device, ScanRecord scanRecord, int rssi);

    boolean isSignalInRange(int threshold, int timeout);

    void setConnectionListener(DeviceConnectionListener listener);
    
    void setBondRequired(boolean required);
    void setAutoConnect(boolean autoConnect);

    void setStateListener(DeviceStateListener listener);

    void setIndexListener(DeviceIndexListener listener);

    void setDistanceListener(DeviceDistanceListener listener);
    
    String getAddress();

    String getName();

    int getRssi();

    boolean isAvailable();

    int getBatteryLevel();

    int getServiceCount();

    boolean isConnected();

    boolean isConnecting();

    boolean isBonded();
}
