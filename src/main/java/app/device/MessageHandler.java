package app.device;

import app.device.host.DeviceHost;

/**
 * A module of a device: it receives every message of the bus and acts on the types it knows.
 */
public abstract class MessageHandler {
    protected final DeviceHost host;

    public MessageHandler(DeviceHost host) {
        this.host = host;
    }

    /**
     * Called once when the device has built all its modules.
     */
    public void start() {
    }

    public abstract void handleMessage(Message2 message);
}
