/*
 * Gatt device that reports itself ready to an ActivityDeviceListener as soon as service discovery
 * completes, without looking up characteristics or enabling notifications first.
 */
package app.ble.gatt.ui;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import app.ble.gatt.GattDevice;
import ble.scan.ScanRecord;

public class ActivityGattDevice extends GattDevice implements ActivityMarker {

    private ActivityDeviceListener activityListener;

    public ActivityGattDevice(Context context, BluetoothDevice bluetoothDevice, ScanRecord scanRecord, int rssi) {
        super(context, bluetoothDevice, scanRecord, rssi);
    }

    public void setListener(ActivityDeviceListener listener) {
        this.activityListener = listener;
    }

    @Override
    public void onServicesDiscovered() {
        super.onServicesDiscovered();

        // The listener is optional; with none set, discovery ends without any notice.
        if (activityListener != null){
            activityListener.onReady(this);
        }
    }
}
