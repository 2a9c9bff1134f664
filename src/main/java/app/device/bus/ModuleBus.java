package app.device.bus;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import app.ble.gatt.GattDevice;
import app.ble.gatt.GattDeviceListener;
import app.ble.gatt.sensor.ScanPacket;
import app.ble.gatt.sensor.SensorDevice;
import app.ble.gatt.sensor.SensorListener;
import app.device.Message2;
import app.device.MessageHandler;
import app.device.host.DeviceHost;
import app.device.rssi.RssiMessage;
import app.device.stats.StatsMessage;
import app.device.util.ByteUtils;

import java.util.List;

/**
 * Joins the sensors of one device (a master and an optional slave) to its modules: sensor and
 * link events become typed messages handed to every module, and the modules reach the sensors
 * through the DeviceHost methods.
 */
public class ModuleBus implements DeviceHost, GattDeviceListener, SensorListener {

    /** Message types. */
    public static final int MESSAGE_CONNECTION = 0;
    public static final int MESSAGE_BUTTON = 1;
    public static final int MESSAGE_CALIBRATION = 2;
    public static final int MESSAGE_POSITION = 3;
    public static final int MESSAGE_BATTERY = 6;

    /** Values of a connection message. */
    public static final int LINK_DOWN = 0;
    public static final int LINK_UP = 1;
    public static final int LINK_READY = 2;
    public static final int LINK_FAILED = 3;

    /** Packet types sent by the master sensor on the main characteristic. */
    public static final byte PACKET_POSITION = 0x01;
    public static final byte PACKET_BUTTON = 0x02;
    public static final byte PACKET_CALIBRATION = 0x03;

    /** Packet types written to the master sensor. */
    public static final byte COMMAND_CALIBRATION = 0x10;
    public static final byte COMMAND_CUT_POINT = 0x11;
    public static final byte COMMAND_INVERSE = 0x12;
    public static final byte COMMAND_RESET_STATS = 0x13;

    /** A device not seen for this long is no longer available. */
    private static final long AVAILABLE_TIMEOUT_MS = 2000;

    private final List<MessageHandler> modules;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private GattDevice master;
    private GattDevice slave;
    private int softwareVersion;
    private int hardwareVersion;
    private boolean autoConnect;
    private long lastSeen;

    public ModuleBus(List<MessageHandler> modules) {
        this.modules = modules;
    }

    public void setVersions(int softwareVersion, int hardwareVersion) {
        this.softwareVersion = softwareVersion;
        this.hardwareVersion = hardwareVersion;
    }

    public void addMaster(GattDevice device) {
        master = device;
        attach(device);
    }

    public void addSlave(GattDevice device) {
        slave = device;
        attach(device);
    }

    private void attach(GattDevice device) {
        lastSeen = SystemClock.elapsedRealtime();
        device.setListener((GattDeviceListener) this);
        if (device instanceof SensorDevice) {
            ((SensorDevice) device).setListener((SensorListener) this);
        }
    }

    private void dispatch(Message2 message) {
        for (int i = 0, l = modules.size(); i < l; i++) {
            modules.get(i).handleMessage(message);
        }
    }

    private void dispatch(int type, int intValue) {
        Message2 message = new BusMessage(type);
        message.setIntValue(intValue);
        dispatch(message);
    }

    /*************
     * DeviceHost
     **************/

    @Override
    public void connect() {
        if (master != null) {
            master.connect();
        }
        if (slave != null) {
            slave.connect();
        }
    }

    @Override
    public void disconnect() {
        if (master != null) {
            master.disconnect();
        }
        if (slave != null) {
            slave.disconnect();
        }
    }

    @Override
    public boolean isConnected() {
        return master != null && master.isConnected();
    }

    @Override
    public boolean isConnecting() {
        return master != null && master.isConnecting();
    }

    @Override
    public boolean isAvailable() {
        return master != null
                && (master.isConnected() || SystemClock.elapsedRealtime() - lastSeen < AVAILABLE_TIMEOUT_MS);
    }

    @Override
    public void setAutoConnect(boolean autoConnect) {
        this.autoConnect = autoConnect;
    }

    @Override
    public boolean isAutoConnect() {
        return autoConnect;
    }

    @Override
    public void write(ScanPacket packet) {
        if (master instanceof SensorDevice) {
            ((SensorDevice) master).writeAppData(packet);
        }
    }

    @Override
    public void resetStats() {
        write(new ScanPacket(COMMAND_RESET_STATS, (byte) 1, new byte[]{0}));
    }

    /**
     * Connects again once the dropped link has been closed.
     */
    public void reconnect() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (autoConnect && !isConnected() && !isConnecting()) {
                    connect();
                }
            }
        }, 1000);
    }

    /*************
     * GattDeviceListener
     **************/

    @Override
    public void onConnected(GattDevice device) {
        if (device == master) {
            dispatch(MESSAGE_CONNECTION, LINK_UP);
        }
    }

    @Override
    public void onDisconnected(GattDevice device) {
        if (device == master) {
            dispatch(MESSAGE_CONNECTION, LINK_DOWN);
        }
    }

    @Override
    public void onConnectionLost(GattDevice device) {
        if (device == master) {
            dispatch(MESSAGE_CONNECTION, LINK_FAILED);
        }
    }

    @Override
    public void onStateChanged(GattDevice device, int rssi) {
        if (device == master) {
            lastSeen = SystemClock.elapsedRealtime();
            Message2 message = new RssiMessage(0);
            message.setIntValue(rssi);
            dispatch(message);
        }
    }

    /*************
     * SensorListener
     **************/

    @Override
    public void onReady(SensorDevice device) {
        if (device == master) {
            dispatch(MESSAGE_CONNECTION, LINK_READY);
        }
    }

    @Override
    public void onPacketReceived(SensorDevice sensor, ScanPacket packet) {
        byte[] payload = packet.getPayload();
        switch (packet.getType()) {
            case PACKET_POSITION:
                if (payload.length >= 2) {
                    Message2 message = new BusMessage(MESSAGE_POSITION);
                    message.setFloatValue(ByteUtils.unsignedShort(payload[0], payload[1]) / 65535f);
                    dispatch(message);
                }
                break;
            case PACKET_BUTTON:
                if (payload.length >= 2) {
                    Message2 message = new BusMessage(MESSAGE_BUTTON);
                    message.setIntValue(ByteUtils.unsignedByte(payload[0]));
                    message.setData(new byte[]{payload[1]});
                    dispatch(message);
                }
                break;
            case PACKET_CALIBRATION:
                dispatch(MESSAGE_CALIBRATION, ByteUtils.unsignedByte(packet.getLeadByte()));
                break;
            default:
                break;
        }
    }

    @Override
    public void onDataReceived(SensorDevice sensor, byte[] data) {
        Message2 message = new StatsMessage(0);
        message.setData(data);
        dispatch(message);
    }

    @Override
    public void onStatusChanged(SensorDevice sensor, int status) {
        if (sensor == master) {
            dispatch(MESSAGE_BATTERY, status);
        }
    }

    @Override
    public void onModeChanged(SensorDevice sensor, int modeFlag) {
    }

    @Override
    public void onActiveChanged(SensorDevice sensor, int status) {
    }

    @Override
    public void onChargingChanged(SensorDevice sensor, int status) {
    }

    @Override
    public void onLockChanged(SensorDevice sensor, int status) {
    }

    private static class BusMessage extends Message2 {
        private final int type;

        BusMessage(int type) {
            super(0);
            this.type = type;
        }

        @Override
        public int getType() {
            return type;
        }
    }
}
