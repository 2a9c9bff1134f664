/*
 * Scans for BLE devices, keeps the ones currently seen in a list, and passes found and lost events
 * on to its own listeners. initialize must succeed before startScan or getDevices, which otherwise
 * throw. The object registers itself as the scanner's listener in initialize, so the device list
 * fills only after that call and a started scan.
 */
package app.seldenor;

import android.content.Context;
import android.util.Log;

import ble.device.callback.BleDevice;
import ble.scan.BleScanner;

import java.util.ArrayList;
import java.util.List;

public class SeldenorConnectManager implements ble.scan.ScanListener {

    public interface ScanListener {
        void onSeldenorFound(BleDevice device);
        void onSeldenorLost(BleDevice device);
    }

    private boolean initialized;
    private BleScanner scanner;


    private final List<BleDevice> devices;
    private final List<SeldenorConnectManager.ScanListener> listeners;

    public SeldenorConnectManager() {
        super();
        scanner = new BleScanner();
        devices = new ArrayList<>();
        listeners = new ArrayList<>();
    }

    /**
     * Returns the scanner's availability code unchanged. Only 0 marks the manager initialized, and
     * a later failing call clears that mark.
     */
    public int initialize(Context context) {
        scanner.setListener(this);
        int result = scanner.checkAvailability(context);
        initialized = (result == 0);
        return result;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public void startScan() {
        Log.e(TAG, "startScan : " + this.toString());
        if (!initialized)
            throw new IllegalStateException("The SeldeNor Scanner isn't initialized.");

        // Empties the scanner's list and this one, so each scan starts from nothing.
        scanner.clearDevices();
        devices.clear();
        scanner.startScan();
    }

    public List<BleDevice> getDevices() {
        if (!initialized)
            throw new IllegalStateException("The SeldeNor Scanner isn't initialized.");

        // Reading the list also stops any running scan. The result is a copy, so later found or
        // lost events do not change it.
        scanner.stopScan();
        List<BleDevice> devicesList = new ArrayList<>();
        synchronized (devices) {
            devicesList.addAll(devices);
        }
        return devicesList;
    }

    /**
     * Searches the current list by address one entry at a time, without the initialized check, and
     * returns null when no device matches.
     */
    public BleDevice findDeviceByAddress(String address) {
        synchronized (devices) {
            for (BleDevice device : devices) {
                if (device.getAddress().equals(address))
                    return device;
            }
        }
        return null;
    }

    @Override
    public void onDeviceFound(BleDevice device) {
        Log.d(TAG, "onNewSeldeNorDiscovered " + device.getName());
        synchronized (devices) {
            // Adds without checking for an existing entry, then notifies while still holding the
            // device lock, so the listener lock is always taken inside the device lock.
            devices.add(device);
            notifySeldenorFound(device);
        }
    }

    @Override
    public void onDeviceUpdated(BleDevice device) {
        Log.d(TAG, "onSeldeNorUpdated " + device.getName());
    }

    @Override
    public void onDeviceLost(BleDevice device) {
        Log.d(TAG, "onSeldenorLost " + device.getName());
        synchronized (devices) {
            // Removes the first equal entry, if any, and notifies the listeners even when nothing
            // was removed.
            devices.remove(device);
            notifySeldenorLost(device);
        }

    }

    @Override
    public void onScanStateChanged(boolean isScanning, boolean isFound) {
        Log.d(TAG, "onSeldeNorScannerScanStateChanged = isScanning : " + isScanning + " isFound : " + isFound);
    }

    private void notifySeldenorFound(BleDevice device) {
        synchronized (listeners) {
            for (SeldenorConnectManager.ScanListener listener : listeners) {
                listener.onSeldenorFound(device);
            }
        }
    }

    private void notifySeldenorLost(BleDevice device) {
        synchronized (listeners) {
            for (SeldenorConnectManager.ScanListener listener : listeners) {
                listener.onSeldenorLost(device);
            }
        }
    }

    /**
     * Rejects null and duplicates, returning false; removeListener returns whether the listener
     * was present.
     */
    public boolean addListener(SeldenorConnectManager.ScanListener listener) {
        synchronized (listeners) {
            if (listener != null && !listeners.contains(listener)) {
                return listeners.add(listener);
            } else
                return false;

        }
    }

    public boolean removeListener(SeldenorConnectManager.ScanListener listener) {
        synchronized (listeners) {
            return listeners.remove(listener);
        }
    }

    private static final String TAG = "SeldeNorConnectManager";
}
