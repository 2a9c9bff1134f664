package app.device.fader;

import app.device.Message2;
import app.device.MessageHandler;
import app.device.bus.ModuleBus;
import app.device.host.DeviceHost;

/**
 * Reports each cursor position the device sends.
 */
public class FaderHandler extends MessageHandler {
    private FaderListener listener;

    public FaderHandler(DeviceHost host) {
        super(host);
    }

    public void setListener(FaderListener listener) {
        this.listener = listener;
    }

    @Override
    public void handleMessage(Message2 message) {
        if (message.getType() == ModuleBus.MESSAGE_POSITION && listener != null) {
            listener.notifyLevelChanged(message.getFloatValue());
        }
    }
}
