package app.device.scene;

import app.device.Message2;
import app.device.MessageHandler;
import app.device.bus.ModuleBus;
import app.device.host.DeviceHost;

/**
 * Reports the button events of the device with its held-down flag.
 */
public class SceneHandler extends MessageHandler {
    private SceneListener listener;

    public SceneHandler(DeviceHost host) {
        super(host);
    }

    public void setListener(SceneListener listener) {
        this.listener = listener;
    }

    @Override
    public void handleMessage(Message2 message) {
        if (message.getType() == ModuleBus.MESSAGE_BUTTON && listener != null) {
            byte[] data = message.getData();
            listener.notifyPresetChanged(message.getIntValue(), data.length > 0 && data[0] != 0);
        }
    }
}
