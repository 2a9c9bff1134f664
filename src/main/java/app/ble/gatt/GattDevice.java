package app.ble.gatt;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;

import app.ble.gatt.sensor.DeviceEvents;
import app.ble.gatt.sensor.GattCallback;
import app.ble.gatt.sensor.ScanPacket;
import app.device.util.ByteUtils;
import ble.scan.ScanRecord;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Base gatt device class.
 * The gatt device class itself should only really be extended on devices
 */
public class GattDevice implements DeviceEvents {

    /**
     * Operation mode states of the device.
     */
    public static final int MODE_ALWAYS_ON = 1;
    public static final int MODE_SCHEDULE = 2;
    public static final int MODE_MOTION_SENSE = 3;

    /**
     * Role of a device when connected.
     */
    public static final int ROLE_MASTER = 0;
    public static final int ROLE_SLAVE = 1;

    /**
     * Polling stuff
     */
    private static final int POLL_RSSI_PERIOD = 1000 * 5;

    /**
     * Info stuff
     */
    private BluetoothDevice bluetoothDevice;
    private byte[] customData;
    private int modeFlags;
    protected int softwareVersion;

    /**
     * Connection stuff
     */
    private boolean autoConnect;
    protected boolean connecting;
    protected boolean connected;
    protected boolean ready;
    protected int role;
    protected int modeState;

    /**
     * A gatt instance created after a connection is made.
     * This is used to communicate/perform operations on the remote device.
     */
    protected BluetoothGatt gatt;

    /**
     * Callback passed to the gatt connection, created on the first connect.
     * It forwards the events of the remote device to this device.
     */
    private GattCallback gattCallback;

    protected int readCounter;


    private Timer pollTimer;

    /**
     * Signal telling if we are allowed to read the rssi at this time.
     *
     * This is marked as true when the poll timer fires, and set back to false
     * after the state change has been reported to the listener.
     */
    private boolean pollPending;

    /**
     * Context from which this class is instantiated.
     */
    protected Context context;

    /**
     * Listener notified of connection events.
     */
    private GattDeviceListener listener;

    /**
     * Handler on the main looper used to run the gatt operations.
     */
    protected Handler handler;


    /**
     * The context is replaced by the application context, so the device never keeps an activity
     * alive; init runs last because it reads fields set above.
     */
    public GattDevice(Context context, BluetoothDevice bluetoothDevice, ScanRecord scanRecord, int rssi) {
        this.context = context.getApplicationContext();
        autoConnect = false;
        ready = false;
        pollPending = false;


        // Every gatt call below is posted to this main-looper handler, so callers on the timer
        // thread or binder threads never touch the gatt directly.
        handler = new Handler(this.context.getMainLooper());

        init(bluetoothDevice, scanRecord, rssi);
    }

    /**
     * Start the rssi polling.
     */
    private void startPolling() {
        // The task sets pollPending on the timer thread, so the first tick (delay 0) lets the very
        // next state change reach the listener, and then one more every five seconds.
        pollTimer = new Timer();
        pollTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                pollPending = true;
                // The rssi is read only while connected; the flag is still raised so a
                // disconnected device keeps reporting.
                if (isConnected()) {
                    readRssi();
                }
            }
        }, 0, POLL_RSSI_PERIOD);
    }

    /**
     * Stop the rssi polling.
     */
    private void stopPolling() {

        // Safe to call twice; a second call finds no timer and returns.
        if (pollTimer == null) {
            return;
        }

        pollTimer.cancel();
        pollTimer.purge();
        pollTimer = null;
    }

    /**
     * Connect to a remote device.
     * <p>
     * gattCallback will contain the connection status states.
     */
    public void connect() {
        // A second call while a connect is in progress is ignored; the flag is cleared only by a
        // connection state change or onDisconnect.
        if (connecting) return;
        connecting = true;

        // The callback is reused across connects and is detached and dropped in close, so a new
        // one is made after every close.
        if (gattCallback == null) {
            gattCallback = new GattCallback();
            gattCallback.setDevice(this);
        }

        handler.post(new Runnable() {
            @Override
            public void run() {
                // The gatt field stays null until this posted runnable runs, so a disconnect right
                // after connect returns early.
                gatt = bluetoothDevice.connectGatt(context, autoConnect, gattCallback);
            }
        });
    }

    /**
     * Disconnect the gatt.
     */
    public void disconnect() {
        // Nothing is posted when no gatt exists yet.
        if (gatt == null)
            return;

        stopPolling();

        handler.post(new Runnable() {
            @Override
            public void run() {
                gatt.disconnect();
            }
        });
    }

    /**
     * Return underlying bluetooth device.
     *
     * @return bluetooth device.
     */
    public BluetoothDevice getBluetoothDevice() {
        return bluetoothDevice;
    }

    /**
     * Check whether this device is connected.
     *
     * @return a flag indicating whether the device is connected.
     */
    public boolean isConnected() {
        return connected;
    }

    /**
     * Check whether this device is being connected.
     *
     * @return a flag indicating whether the device is connecting.
     */
    public boolean isConnecting() {
        return connecting;
    }

    /**
     * Check if this device is the master device.
     *
     * @return true if the role is MASTER.
     */
    public boolean isMaster() {
        return role == ROLE_MASTER;
    }

    /**
     * Read the rssi from the remote device.
     * <p>
     * This method will be called by the timer to perform the read.
     */
    public void readRssi() {
        // Throws rather than skipping, so callers must check the connection first; the timer task
        // checks only connected.
        if (gatt == null) {
            throw new IllegalStateException("mBluetoothGatt should not be null here..");
        }

        if (!connected) {
            throw new IllegalStateException("you should be connected in order to read the rssi");
        }

        handler.post(new Runnable() {
            @Override
            public void run() {
                gatt.readRemoteRssi();
            }
        });
    }

    /**
     * Close the gatt connection but first refresh the cache.
     */
    public void close() {

        // The polling stop is inlined here, with the same effect as stopPolling.
        if (pollTimer != null) {
            pollTimer.cancel();
            pollTimer.purge();
            pollTimer = null;
        }

        // Close must follow a connect, since only connect creates the callback; a second close
        // throws here.
        if (gattCallback != null) {
            gattCallback.setDevice(null);
            gattCallback = null;
        } else {
            throw new IllegalStateException("gatt callback cannot be null here");
        }


        if (gatt == null) {
            throw new IllegalStateException("gatt instance cannot be null here");
        }
        final BluetoothGatt closingGatt = gatt;

        // The cache refresh and the close are posted in this order; the close is delayed 200 ms so
        // it runs after the refresh on the same looper.
        handler.post(new Runnable() {
            @Override
            public void run() {
                refreshCache(gatt);
            }
        });

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                closingGatt.close();
                // Clearing gatt makes disconnect a no-op and makes readRssi throw until the next
                // connect.
                if (gatt == closingGatt) {
                    gatt = null;
                }
            }
        }, 200);
    }

    /**
     * Works only on api 21 and above.
     * <p>
     * Requests a balanced connection priority.
     */
    @TargetApi(21)
    private void requestBalancedPriority(BluetoothGatt gatt) {

        // Below API 21 the priority request is skipped instead of failing.
        if (Build.VERSION.SDK_INT < 21) return;

        /** Balanced connectivity */
        gatt.requestConnectionPriority(BluetoothGatt.CONNECTION_PRIORITY_BALANCED);
    }

    /**
     * Works only on api 21 and above.
     * <p>
     * Requests a high connection priority.
     */
    @TargetApi(21)
    private void requestHighPriority(BluetoothGatt gatt) {

        if (Build.VERSION.SDK_INT < 21) return;

        /** High connectivity */
        gatt.requestConnectionPriority(BluetoothGatt.CONNECTION_PRIORITY_HIGH);
    }

    /**
     * Puts the device info found in the scan record into the bundle.
     */
    public static void putScanRecordExtras(Bundle bundle, ScanRecord scanRecord) {

        if (scanRecord == null) {
            throw new IllegalStateException("Scan record is null.");
        }

        if (scanRecord.getManufacturerSpecificData() == null || scanRecord.getManufacturerSpecificData().size() <= 0) {
            throw new IllegalStateException("Scan record manufacturer specific data is null.");
        } else {
            if (scanRecord.getManufacturerSpecificData(scanRecord.getManufacturerId()) == null) {
                throw new IllegalStateException("ManufacturerId could not be found in manufacturer specific data SparseArray.");
            }
        }

        byte[] bytes = scanRecord.getBytes();
        // The first two raw record bytes carry the software version and the mode flags.
        int softwareVersion = ByteUtils.unsignedByte(bytes[0]);
        byte deviceType;
        byte[] customData;
        int color;
        long serialNumber;


        // The manufacturer data layout is: byte 0 the hardware version, bytes 1 to 3 red, green
        // and blue, bytes 4 to 8 the serial number, so it must be at least 9 bytes long or
        // copyOfRange throws.
        deviceType = scanRecord.getManufacturerSpecificData(scanRecord.getManufacturerId())[0];

        customData = Arrays.copyOfRange(scanRecord.getManufacturerSpecificData(scanRecord.getManufacturerId()), 1, 4);

        // The colour is always opaque; for example the bytes 0xFF 0x80 0x00 give the ARGB value
        // 0xFFFF8000.
        color = Color.argb(255,
                ByteUtils.unsignedByte(customData[0]),
                ByteUtils.unsignedByte(customData[1]),
                ByteUtils.unsignedByte(customData[2]));

        // Five bytes are passed to toLong, so the serial number is stored as a decimal string of
        // that long value.
        serialNumber = ByteUtils.toLong(Arrays.copyOfRange(scanRecord.getManufacturerSpecificData(scanRecord.getManufacturerId()), 4, 9));

        bundle.putInt("Device.Key.SoftwareVersion", softwareVersion);
        bundle.putInt("Device.Key.HardwareVersion", ByteUtils.unsignedByte(deviceType));
        bundle.putByteArray("Device.Key.CustomData", customData);
        bundle.putString("Device.Key.SerialNumber", String.valueOf(serialNumber));
        bundle.putInt("Device.Key.Color", color);


        /**
         * General info replies
         */

        int modeFlag = ByteUtils.unsignedByte(bytes[1]);

        // Get status of connectivity.
        boolean hasMasterConnected = (modeFlag & 0xC0) != 0;

        /**
         * A high connection flag marks the device as master, otherwise it is a slave.
         */
        if (hasMasterConnected) {
            bundle.putInt("Device.Key.Role", ROLE_MASTER);
        } else {
            bundle.putInt("Device.Key.Role", ROLE_SLAVE);
        }

        // The mode bits are checked in this order, so if several are set the lowest wins; if none
        // is set, no mode key is written.
        if ((modeFlag & 0x01) != 0) {
            bundle.putInt("Device.Key.ModeState", MODE_ALWAYS_ON);

        } else if ((modeFlag & 0x02) != 0) {
            bundle.putInt("Device.Key.ModeState", MODE_SCHEDULE);

        } else if ((modeFlag & 0x04) != 0) {
            bundle.putInt("Device.Key.ModeState", MODE_MOTION_SENSE);

        }
    }

    /**
     * Notifies the listener of the state while not connected or when a poll is pending.
     *
     * @param state
     */
    public void notifyStateChanged(int state) {
        // While connected, a state change passes only once per poll tick; while disconnected,
        // every change passes, for example every scan rssi.
        if (!isConnected() || pollPending) {
            if (listener != null) {
                listener.onStateChanged(this, state);
                // The flag is cleared only when a listener exists, so without a listener the
                // pending poll stays open.
                pollPending = false;
            }
        }
    }

    /**
     * Initialize all the device variables.
     *
     * @param bluetoothDevice bluetooth device.
     * @param scanRecord      advertisement data.
     * @param rssi            rssi value.
     */
    private void init(BluetoothDevice bluetoothDevice, ScanRecord scanRecord, int rssi) {
        setBluetoothDevice(bluetoothDevice);
        // The listener is still null in the constructor, so this first notify reaches nobody.
        notifyStateChanged(rssi);
        parseScanRecord(scanRecord);
    }

    public void setBluetoothDevice(BluetoothDevice device) {
        // The device is replaced only by one with the same address; a device with another address
        // is silently ignored.
        if (this.bluetoothDevice == null || this.bluetoothDevice.getAddress().equals(device.getAddress()))
            this.bluetoothDevice = device;
    }

    /**
     * Updates softwareVersion, modeFlags, customData, role and modeState from a scan record;
     * hardware version, colour and serial are computed but not kept.
     */
    public void parseScanRecord(ScanRecord scanRecord) {

        if (scanRecord == null) {
            throw new IllegalStateException("Scan record is null.");
        }

        if (scanRecord.getManufacturerSpecificData() == null || scanRecord.getManufacturerSpecificData().size() <= 0) {
            throw new IllegalStateException("Scan record manufacturer specific data is null.");
        } else {
            if (scanRecord.getManufacturerSpecificData(scanRecord.getManufacturerId()) == null) {
                throw new IllegalStateException("ManufacturerId could not be found in manufacturer specific data SparseArray.");
            }
        }

        byte[] bytes = scanRecord.getBytes();
        byte hardwareVersion;
        long serialNumber;
        int color;

        softwareVersion = ByteUtils.unsignedByte(bytes[0]);
        modeFlags = ByteUtils.unsignedByte(bytes[1]);

        hardwareVersion = scanRecord.getManufacturerSpecificData(scanRecord.getManufacturerId())[0];

        customData = Arrays.copyOfRange(scanRecord.getManufacturerSpecificData(scanRecord.getManufacturerId()), 1, 4);

        color = Color.argb(255,
                ByteUtils.unsignedByte(customData[0]),
                ByteUtils.unsignedByte(customData[1]),
                ByteUtils.unsignedByte(customData[2]));

        serialNumber = ByteUtils.toLong(Arrays.copyOfRange(scanRecord.getManufacturerSpecificData(scanRecord.getManufacturerId()), 4, 9));

        /**
         * General info replies
         */

        // Get status of connectivity.
        boolean hasMasterConnected = (modeFlags & 0xC0) != 0;

        /**
         * A high connection flag marks the device as master, otherwise it is a slave.
         */
        if (hasMasterConnected) {
            this.role = ROLE_MASTER;
        } else {
            this.role = ROLE_SLAVE;
        }

        // If no mode bit is set, modeState keeps its previous value.
        if ((modeFlags & 0x01) != 0) {
            this.modeState = MODE_ALWAYS_ON;

        } else if ((modeFlags & 0x02) != 0) {
            this.modeState = MODE_SCHEDULE;

        } else if ((modeFlags & 0x04) != 0) {
            this.modeState = MODE_MOTION_SENSE;

        }
    }

    /**
     * Set the device listener to this class.
     *
     * @param listener device listener.
     */
    public void setListener(GattDeviceListener listener) {
        this.listener = listener;
    }

    @Override
    public void onServicesDiscovered() {
    }

    @Override
    public void onModeChanged(int status) {
    }

    @Override
    public void onChargingChanged(int status) {
    }

    @Override
    public void onActiveChanged(int status) {
    }

    @Override
    public void onPacketReceived(ScanPacket packet) {
    }

    @Override
    public void onDataReceived(byte[] data) {
    }

    @Override
    public void onPacketWritten(ScanPacket packet) {
    }

    @Override
    public void onDataWritten(byte[] data) {
    }

    @Override
    public void onBatteryNotifyEnabled() {
    }

    @Override
    public void onStateNotifyEnabled() {
    }

    @Override
    public void onMainNotifyEnabled() {
    }

    @Override
    public void onValueReceived(byte[] value) {

    }

    
    @Override
    public void onConnectionStateChange(int newState) {
        switch (newState) {
            // Connected clears connecting, so connect can run again only after a disconnect.
            case BluetoothGatt.STATE_CONNECTED:
                connected = true;
                connecting = false;

                if (listener != null) {
                    listener.onConnected(this);
                }

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The high priority request is made before service discovery, on the
                        // handler thread.
                        requestHighPriority(gatt);
                        gatt.discoverServices();
                    }
                });

                // Polling starts with an immediate tick, which marks a state report as pending.
                startPolling();
                break;

            case BluetoothGatt.STATE_CONNECTING:
                break;

            case BluetoothGatt.STATE_DISCONNECTING:
                break;

            case BluetoothGatt.STATE_DISCONNECTED:
                stopPolling();
                connected = false;
                connecting = false;
                ready = false;

                if (listener != null) {
                    listener.onDisconnected(this);
                }

                // This is posted after the close below has already queued its own runnables, so it
                // runs after the cache refresh, with gatt still set until the delayed close.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        requestBalancedPriority(gatt);
                    }
                });

                // Closing right away means a later reconnect creates a new callback and gatt.
                close();
                break;
        }
    }

    @Override
    public void onDisconnect() {

        /**
         * If it was not connected indicate that the connection could not be initialized.
         */
        boolean couldNotConnect = !connected;

        /**
         * Stop polling since it is no longer needed.
         */
        stopPolling();

        /**
         * Hard reset of flags since they must be false.
         */
        connected = false;
        connecting = false;
        ready = false;

        /**
         * Lower the connection priority.
         */
        requestBalancedPriority(gatt);

        /**
         * Now we can actually close the gatt.
         */
        close();

        /**
         * Indicate a disconnection.
         */
        if (isMaster()) {
            if (listener != null) {
                if (couldNotConnect) {
                    listener.onConnectionLost(this);
                } else {
                    listener.onDisconnected(this);
                }
            }
        }
    }

    @Override
    public void onRemoteRssi(int rssi) {

    }

    /**
     * Calls the hidden refresh method of the gatt to clear its services cache.
     */
    private boolean refreshCache(BluetoothGatt gatt) {
        try {
            Method refreshMethod = gatt.getClass().getMethod("refresh");
            if (refreshMethod != null) {
                return ((Boolean) refreshMethod.invoke(gatt)).booleanValue();
            }
        } catch (Exception localException) {
        }

        return false;
    }
}
