package app.ble.gatt.sensor;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.util.Log;

import app.ble.gatt.GattDevice;
import app.device.util.BleUuids;
import app.device.util.ByteUtils;
import ble.scan.ScanRecord;

public class SensorDevice extends GattDevice implements SensorMarker {

    /**
     * Flags containing the status of the sensor
     */
    private int activeFlag = 0;
    private int chargingFlag = 0;
    private int lockFlag = 0;
    private SensorDeviceListener deviceListener;

    /**
     * Status of the services for this device
     */
    private boolean mainReady = false;
    private boolean stateReady = false;
    private boolean batteryReady = false;

    private SensorListener sensorListener;

    /**
     * Bluetooth characteristics that we can interact with.
     */
    private BluetoothGattCharacteristic mainCharacteristic;
    private BluetoothGattCharacteristic writeCharacteristic;
    private BluetoothGattCharacteristic statsCharacteristic;

    private BluetoothGattCharacteristic stateCharacteristic;
    private BluetoothGattCharacteristic batteryCharacteristic;


    public SensorDevice(Context context, BluetoothDevice bluetoothDevice, ScanRecord scanRecord, int rssi) {
        super(context, bluetoothDevice, scanRecord, rssi);

        // Overrides the mode parsed from the scan record in the super constructor.
        this.modeState = MODE_ALWAYS_ON;

        mainReady = false;
        stateReady = false;
        batteryReady = false;
    }

    /**
     * Check if all the services were enabled to receive notifications.
     * If it is accordingly the case, mark the device ready to receive commands.
     */
    private void checkReady() {
        // Ready is set only once main, state and battery notifications are all confirmed; it is
        // not cleared here.
        if (mainReady && stateReady && batteryReady) {
            ready = true;

            if (sensorListener != null) {
                sensorListener.onReady(this);
            }
        }

    }


    private void enableBatteryNotify() {

        // Descriptor writes are chained one at a time: main, then state, then battery, each
        // started by the confirmation of the one before.
        if (batteryReady) return;

        if (batteryCharacteristic != null) {
            gatt.setCharacteristicNotification(batteryCharacteristic, true);
            BluetoothGattDescriptor valueDescriptor = batteryCharacteristic.getDescriptor(BleUuids.clientConfigUuid);
            if (valueDescriptor == null) {
                // A characteristic without the client configuration descriptor throws instead of
                // staying unready.
                throw new IllegalStateException("valueDescriptor null");
            }
            valueDescriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            gatt.writeDescriptor(valueDescriptor);
        }
    }

    /**
     * Enable the returning of information over the main service.
     */
    private void enableMainNotify() {

        if (mainReady) return;

        if (mainCharacteristic != null) {
            gatt.setCharacteristicNotification(mainCharacteristic, true);

            BluetoothGattDescriptor valueDescriptor = mainCharacteristic.getDescriptor(BleUuids.clientConfigUuid);
            if (valueDescriptor == null) {
                throw new IllegalStateException("valueDescriptor null");
            }

            valueDescriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            gatt.writeDescriptor(valueDescriptor);
        }
    }

    /**
     * Enable the notifications on the state characteristic
     */
    private void enableStateNotify() {
        if (stateReady) return;

        if (stateCharacteristic != null) {

            gatt.setCharacteristicNotification(stateCharacteristic, true);
            BluetoothGattDescriptor valueDescriptor = stateCharacteristic.getDescriptor(BleUuids.clientConfigUuid);

            if (valueDescriptor == null) {
                throw new IllegalStateException("valueDescriptor null");
            }

            valueDescriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            gatt.writeDescriptor(valueDescriptor);

        }
    }

    @Override
    public void onPacketWritten(ScanPacket packet) {
        super.onPacketWritten(packet);
        if (sensorListener != null) {
            sensorListener.onPacketReceived(this, packet);
        }
    }

    @Override
    public void onConnectionStateChange(int newState) {
        super.onConnectionStateChange(newState);

        // Service references and notify flags are dropped, so a reconnect must rediscover and
        // re-enable everything.
        if (newState == BluetoothGatt.STATE_DISCONNECTED) {
            mainCharacteristic = null;
            writeCharacteristic = null;
            statsCharacteristic = null;
            stateCharacteristic = null;
            batteryCharacteristic = null;

            mainReady = false;
            stateReady = false;
            batteryReady = false;
        }

    }

    public void writeAppData(ScanPacket packet) {

        // Writes before all notifications are enabled are dropped silently rather than thrown.
        if (!ready) return;

        /**
         * Check if stuff is connected.
         */
        if (gatt == null) {
            throw new IllegalStateException("You must be connected to the device to be able to perform this action.");
        }

        /**
         * Check if we've discovered services.
         */
        if (writeCharacteristic == null) {
            throw new IllegalStateException("The device must have been discovered to perform this action.");
        }

        /**
         * Check again if we're connected
         */
        if (!connected) {
            throw new IllegalStateException("You must be connected to the device to be able to perform this action.");
        }

        /**
         * Check the data of the packet.
         */
        if (!packet.isValid()) {
            throw new IllegalStateException("Invalid data.");
        }

        // The value written is the eight-byte padded form from toBytes.
        writeCharacteristic.setValue(packet.toBytes());

        Log.i("writeAppData", "writing " + writeCharacteristic.getUuid().toString() + " with " + ByteUtils.toHexString(packet.toBytes()));

        gatt.writeCharacteristic(writeCharacteristic);
    }


    @Override
    public void onServicesDiscovered() {
        super.onServicesDiscovered();

        /**
         * First Indicate that the service discovery has started.
         */
        if (deviceListener != null) {
            // Called after discovery has already finished, as the first step of attaching to the
            // services.
            deviceListener.onDiscoveryStarted(this);
        }

        /**
         * Find the main characteristic.
         */
        BluetoothGattService mainService = gatt.getService(BleUuids.mainServiceUuid);

        if (mainService != null) {
            mainCharacteristic = mainService.getCharacteristic(BleUuids.mainCharacteristicUuid);
            writeCharacteristic = mainService.getCharacteristic(BleUuids.writeCharacteristicUuid);

            if (mainCharacteristic != null && writeCharacteristic != null) {

                /**
                 * Indicate that the main service was found.
                 */
                if (deviceListener != null) {
                    deviceListener.onMainFound(this);
                    deviceListener.onWriteFound(this);
                    deviceListener.onMainReady(this);
                }

            } else {
                // A missing main, state or battery service throws; stats is required only for a
                // master.
                throw new IllegalStateException("main service could not be discovered");
            }

        } else {
            throw new IllegalStateException("main service could not be found");
        }

        BluetoothGattService stateService = gatt.getService(BleUuids.stateServiceUuid);

        if (stateService != null) {
            stateCharacteristic = stateService.getCharacteristic(BleUuids.stateCharacteristicUuid);

            if (stateCharacteristic != null) {

                /**
                 * Indicate that the state service was found.
                 */
                if (deviceListener != null) {
                    deviceListener.onStateServiceFound(this);
                    deviceListener.onStateFound(this);
                }
            } else {
                throw new IllegalStateException("state service could not be discovered");
            }
        } else {
            throw new IllegalStateException("state service could not be found");
        }

        /**
         * Attach to the stats service only if the device is a master.
         */
        if (isMaster()) {
            BluetoothGattService statsService = gatt.getService(BleUuids.statsServiceUuid);

            if (statsService != null) {
                statsCharacteristic = statsService.getCharacteristic(BleUuids.statsCharacteristicUuid);

                if (statsCharacteristic != null) {

                    /**
                     * Indicate that the stats service was found.
                     */
                    if (deviceListener != null) {
                        deviceListener.onStatsServiceFound(this);
                        deviceListener.onStatsFound(this);
                    }

                } else {
                    throw new IllegalStateException("stats service could not be discovered");
                }
            } else {
                throw new IllegalStateException("stats service could not be found");
            }
        }


        /**
         * Attach to the battery service.
         */
        BluetoothGattService batteryService = gatt.getService(BleUuids.batteryServiceUuid);

        if (batteryService != null) {
            batteryCharacteristic = batteryService.getCharacteristic(BleUuids.batteryLevelUuid);

            if (batteryCharacteristic != null) {

                /**
                 * Indicate that the battery service was found.
                 */
                if (deviceListener != null) {
                    deviceListener.onBatteryServiceFound(this);
                    deviceListener.onBatteryFound(this);
                }

            } else {
                throw new IllegalStateException("battery service could not be discovered");
            }
        } else {
            throw new IllegalStateException("battery service could not be found");
        }

        /**
         * Start enabling the notifications, beginning with the main characteristic.
         */
        enableMainNotify();
    }

    /**
     * Reads the battery on every sixth rssi reading, reports the state change
     * and reads the stats when the device is the master.
     *
     * @param rssi
     */
    @Override
    public void onRemoteRssi(int rssi) {
        super.onRemoteRssi(rssi);

        // With a five-second poll, the battery is read every sixth reading, about every 30
        // seconds.
        readCounter++;

        if (readCounter == 6) {
            readCounter = 0;
            readBattery();
        }

        /**
         * Upon reading the rssi, notify that the state of the sensor has been changed
         */
        notifyStateChanged(rssi);

        if (isMaster()) {
            readStats();
        }
    }

    /**
     * Reads the battery characteristic.
     */
    public void readBattery() {

        if (!ready) return;

        /**
         * Check if we have a connection instance.
         */
        if (gatt == null) {
            throw new IllegalStateException("You must be connected to the device to be able to perform this action.");
        }

        /**
         * Check if we've discovered services.
         */
        if (isMaster() && statsCharacteristic == null) {
            throw new IllegalStateException("The device must have been discovered to perform this action.");
        }

        /**
         * Check again if we're "in theory" connected.
         */
        if (!connected) {
            throw new IllegalStateException("You must be connected to the device to be able to perform this action.");
        }

        /**
         * Read the gatt batteryCharacteristic value.
         */
        gatt.readCharacteristic(batteryCharacteristic);
    }

    /**
     * Reads the state characteristic.
     */
    public void readState() {

        if (!ready) return;

        if (gatt == null) {
            throw new IllegalStateException("You must be connected to the device to be able to perform this action.");
        }

        if (stateCharacteristic == null) {
            throw new IllegalStateException("The device must have been discovered to perform this action.");
        }

        if (!connected) {
            throw new IllegalStateException("You must be connected to the device to be able to perform this action.");
        }

        /**
         * Read the gatt stateCharacteristic value.
         */
        gatt.readCharacteristic(stateCharacteristic);
    }

    public void readStats() {

        // Reads are skipped, not thrown, until ready; afterwards a missing requirement throws.
        if (!ready) return;

        /**
         * Check if we have a connection instance.
         */
        if (gatt == null) {
            throw new IllegalStateException("You must be connected to the device to be able to perform this action.");
        }

        /**
         * Check if we've discovered services.
         */
        if (statsCharacteristic == null) {
            throw new IllegalStateException("The device must have been discovered to perform this action.");
        }

        /**
         * Check again if we're "in theory" connected.
         */
        if (!connected) {
            throw new IllegalStateException("You must be connected to the device to be able to perform this action.");
        }

        /**
         * Only master will be able to read the stats.
         */
        if (role != ROLE_MASTER) {
            throw new IllegalStateException("You must be connected to the master device to be able to perform this action.");
        }

        /**
         * Read the gatt statsCharacteristic value.
         */
        gatt.readCharacteristic(statsCharacteristic);
    }


    /**
     * On data write
     *
     * @param data
     */
    @Override
    public void onDataWritten(byte[] data) {
        super.onDataWritten(data);
        if (sensorListener != null) {
            sensorListener.onDataReceived(this, data);
        }
    }

    /**
     * Data received from the custom characteristic.
     *
     * @param data
     */
    @Override
    public void onValueReceived(byte[] data) {
        super.onValueReceived(data);
        if (sensorListener != null && data != null && data.length > 0) {
            // Only the first byte is reported, as an unsigned value from 0 to 255.
            sensorListener.onStatusChanged(this, ByteUtils.unsignedByte(data[0]));
        }
    }

    /**
     * When the battery notifications are enabled, the device may be marked as ready.
     * Currently the 'ready' indicates that all the notifications are enabled.
     */
    @Override
    public void onBatteryNotifyEnabled() {
        super.onBatteryNotifyEnabled();

        // Battery is the last notify in the chain, so this is where ready can first become true.
        batteryReady = true;
        checkReady();
    }

    /**
     * If the main characteristic had been set for notifications,
     * we can enable the notifications for the state characteristic.
     */
    @Override
    public void onMainNotifyEnabled() {
        super.onMainNotifyEnabled();

        mainReady = true;
        enableStateNotify();
    }

    /**
     * If the state notifications have been enabled, enable the battery notifications.
     */
    @Override
    public void onStateNotifyEnabled() {
        super.onStateNotifyEnabled();

        stateReady = true;
        enableBatteryNotify();
    }

    @Override
    public void onPacketReceived(ScanPacket packet) {
        super.onPacketReceived(packet);

        if (sensorListener != null) {
            sensorListener.onPacketReceived(this, packet);
        }
    }

    @Override
    public void onDisconnect() {
        super.onDisconnect();

        mainCharacteristic = null;
        writeCharacteristic = null;
        statsCharacteristic = null;
        stateCharacteristic = null;
        batteryCharacteristic = null;

        mainReady = false;
        stateReady = false;
        batteryReady = false;
    }

    @Override
    public void onDataReceived(byte[] data) {
        super.onDataReceived(data);

        // At least four bytes are needed since the status bits are read from bytes 2 and 3.
        if (data == null || data.length < 4) {
            return;
        }

        int mode, active, charging, lock;

        // From software version 11 all status bits are in byte 3; older versions keep active and
        // lock in byte 2. For example byte 3 = 0x58 gives mode 3, charging 1.
        if (softwareVersion >= 11) {
            mode = (data[3] & 0x18) >> 3;
            charging = (data[3] & 0x40) >> 6;
            active = (data[3] & 0x20) >> 5;
            lock = (data[3] & 0x80) >> 7;
        } else {
            active = (data[2] & 0x20) >> 5;
            mode = (data[3] & 0x18) >> 3;
            charging = (data[3] & 0x40) >> 6;
            lock = (data[2] & 0x80) >> 7;
        }

        if (active != activeFlag) {
            activeFlag = active;
            if (sensorListener != null) {
                sensorListener.onActiveChanged(this, activeFlag);
            }
        }

        // The two-bit mode replaces modeState directly, so it can be 0 to 3, unlike the MODE_
        // constants.
        if (mode != modeState) {
            modeState = mode;
            if (sensorListener != null) {
                sensorListener.onModeChanged(this, modeState);
            }
        }


        if (charging != chargingFlag) {
            chargingFlag = charging;
            if (sensorListener != null) {
                sensorListener.onChargingChanged(this, chargingFlag);
            }
        }

        if (lock != lockFlag) {
            lockFlag = lock;
            if (sensorListener != null) {
                sensorListener.onLockChanged(this, lockFlag);
            }
        }
    }

    /**
     * Set the sensor listener.
     *
     * @param sensorListener this
     */
    public void setListener(SensorListener sensorListener) {
        this.sensorListener = sensorListener;
    }
}
