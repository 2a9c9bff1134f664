package app.device.data;

import app.device.Message2;
import app.device.MessageHandler;
import app.device.host.DeviceHost;

/**
 * Settings module of the device; it handles no message yet.
 */
public class DataHandler extends MessageHandler {
    private DataListener listener;

    public DataHandler(DeviceHost host) {
        super(host);
    }

    public void setListener(DataListener listener) {
        this.listener = listener;
    }

    @Override
    public void handleMessage(Message2 message) {
    }
}
