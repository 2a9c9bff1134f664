package ble.scan;

import ble.device.callback.BleDevice;

/**
 * Callbacks come from scanner results and from the main-thread polling task.
 */
public interface ScanListener {
    /**
     * Called when a scan has found a new device offering the requested service.
     *
     * @param device new discovered device.
     */
    void onDeviceFound(BleDevice device);

    /**
     * Called when scanning is started or stopped.
     *
     * @param active      true for scanning active, false for scanning not active.
     * @param resultFound this is true if scanning had result previously.
     */
    void onScanStateChanged(boolean active, boolean resultFound);

    /**
     * Called when a scan result matches an already discovered device.
     *
     * @param device BleDevice object for matching device.
     */
    void onDeviceUpdated(BleDevice device);

    /**
     * Called when a discovered device is no longer available and not connecting.
     *
     * @param device BleDevice object for matching device.
     */
    void onDeviceLost(BleDevice device);
}
