package app.ble.gatt.sensor;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;

import app.ble.gatt.GattDevice;
import app.device.util.BleUuids;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Forwards the gatt events of one connection to its device, by characteristic: main (packets),
 * state (status bytes), stats and battery.
 */
public class GattCallback extends BluetoothGattCallback {

    private GattDevice device;

    public void setDevice(GattDevice device) {
        this.device = device;
    }

    @Override
    public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        if (device == null) return;

        if (status != BluetoothGatt.GATT_SUCCESS) {
            device.onDisconnect();
        } else {
            device.onConnectionStateChange(newState);
        }
    }

    @Override
    public void onServicesDiscovered(BluetoothGatt gatt, int status) {
        if (device == null) return;

        if (status == BluetoothGatt.GATT_SUCCESS) {
            device.onServicesDiscovered();
        }
    }

    @Override
    public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
        if (device == null || status != BluetoothGatt.GATT_SUCCESS) return;

        UUID uuid = descriptor.getCharacteristic().getUuid();
        if (BleUuids.mainCharacteristicUuid.equals(uuid)) {
            device.onMainNotifyEnabled();
        } else if (BleUuids.stateCharacteristicUuid.equals(uuid)) {
            device.onStateNotifyEnabled();
        } else if (BleUuids.batteryLevelUuid.equals(uuid)) {
            device.onBatteryNotifyEnabled();
        }
    }

    @Override
    public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        onChanged(characteristic.getUuid(), characteristic.getValue());
    }

    @Override
    public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] value) {
        onChanged(characteristic.getUuid(), value);
    }

    private void onChanged(UUID uuid, byte[] value) {
        if (device == null || value == null) return;

        if (BleUuids.mainCharacteristicUuid.equals(uuid)) {
            List<ScanPacket> packets = new ArrayList<>();
            ScanPacketParser.parsePackets(packets, value);
            for (ScanPacket packet : packets) {
                device.onPacketReceived(packet);
            }
        } else if (BleUuids.stateCharacteristicUuid.equals(uuid)) {
            device.onDataReceived(value);
        } else if (BleUuids.batteryLevelUuid.equals(uuid)) {
            device.onValueReceived(value);
        }
    }

    @Override
    public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        if (status == BluetoothGatt.GATT_SUCCESS) {
            onRead(characteristic.getUuid(), characteristic.getValue());
        }
    }

    @Override
    public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] value, int status) {
        if (status == BluetoothGatt.GATT_SUCCESS) {
            onRead(characteristic.getUuid(), value);
        }
    }

    private void onRead(UUID uuid, byte[] value) {
        if (device == null || value == null) return;

        if (BleUuids.batteryLevelUuid.equals(uuid)) {
            device.onValueReceived(value);
        } else if (BleUuids.stateCharacteristicUuid.equals(uuid)) {
            device.onDataReceived(value);
        } else if (BleUuids.statsCharacteristicUuid.equals(uuid)) {
            device.onDataWritten(value);
        }
    }

    @Override
    public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        if (device == null || status != BluetoothGatt.GATT_SUCCESS) return;

        if (BleUuids.writeCharacteristicUuid.equals(characteristic.getUuid()) && characteristic.getValue() != null) {
            List<ScanPacket> packets = new ArrayList<>();
            ScanPacketParser.parsePackets(packets, characteristic.getValue());
            for (ScanPacket packet : packets) {
                device.onPacketWritten(packet);
            }
        }
    }

    @Override
    public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
        if (device == null || status != BluetoothGatt.GATT_SUCCESS) return;

        device.onRemoteRssi(rssi);
    }
}
