package app.device.volume;

import app.ble.gatt.sensor.ScanPacket;
import app.device.Message2;
import app.device.MessageHandler;
import app.device.bus.ModuleBus;
import app.device.host.DeviceHost;

/**
 * Holds the cut point of the fader (0 to 63) and sends it, starts and stops the calibration and
 * reports the calibration steps the device sends.
 */
public class VolumeHandler extends MessageHandler {
    private VolumeListener listener;
    private int level;
    private boolean levelSet;

    public VolumeHandler(DeviceHost host) {
        super(host);
        level = 63;
    }

    public void setListener(VolumeListener listener) {
        this.listener = listener;
    }

    public int getLevel() {
        return level;
    }

    public boolean isActive() {
        return host.isConnected();
    }

    /** Starts the calibration. */
    public void close() {
        host.write(new ScanPacket(ModuleBus.COMMAND_CALIBRATION, (byte) 1, new byte[]{1}));
    }

    /** Stops the calibration. */
    public void refresh() {
        host.write(new ScanPacket(ModuleBus.COMMAND_CALIBRATION, (byte) 1, new byte[]{0}));
    }

    /** Sets the cut point; the second value is the one kept when the first is out of range. */
    public boolean isInRange(int value, int backupValue) {
        level = (value >= 0 && value <= 63) ? value : backupValue;
        levelSet = true;
        send();
        return host.isConnected();
    }

    private void send() {
        if (host.isConnected()) {
            host.write(new ScanPacket(ModuleBus.COMMAND_CUT_POINT, (byte) 1, new byte[]{(byte) level}));
        }
    }

    @Override
    public void handleMessage(Message2 message) {
        if (message.getType() == ModuleBus.MESSAGE_CALIBRATION) {
            if (listener != null) {
                listener.notifyVolumeChanged(message.getIntValue());
            }
        } else if (message.getType() == ModuleBus.MESSAGE_CONNECTION && message.getIntValue() == ModuleBus.LINK_READY && levelSet) {
            send();
        }
    }
}
