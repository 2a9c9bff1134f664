package app.device.mute;

import app.ble.gatt.sensor.ScanPacket;
import app.device.Message2;
import app.device.MessageHandler;
import app.device.bus.ModuleBus;
import app.device.host.DeviceHost;

/**
 * Holds the inverse-direction flag of the fader and sends it to the device, again each time the
 * device becomes ready; also holds the auto-connect choice.
 */
public class MuteHandler extends MessageHandler {
    private MuteListener listener;
    private boolean enabled;

    public MuteHandler(DeviceHost host) {
        super(host);
    }

    public void setListener(MuteListener listener) {
        this.listener = listener;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setBondRequired(boolean enabled) {
        this.enabled = enabled;
        send();
        if (listener != null) {
            listener.notifyMuteChanged(enabled);
        }
    }

    public void setAutoConnect(boolean autoConnect) {
        host.setAutoConnect(autoConnect);
    }

    private void send() {
        if (host.isConnected()) {
            host.write(new ScanPacket(ModuleBus.COMMAND_INVERSE, (byte) 1, new byte[]{(byte) (enabled ? 1 : 0)}));
        }
    }

    @Override
    public void handleMessage(Message2 message) {
        if (message.getType() == ModuleBus.MESSAGE_CONNECTION && message.getIntValue() == ModuleBus.LINK_READY) {
            send();
        }
    }
}
