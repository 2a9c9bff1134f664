package app.device.color;

import app.device.Message2;
import app.device.MessageHandler;
import app.device.drop.DropHandler;
import app.device.host.DeviceHost;

/**
 * Holds the colour the device advertises.
 */
public class ColorHandler extends MessageHandler {
    private DropHandler listener;
    private int color;

    public ColorHandler(DeviceHost host) {
        super(host);
    }

    public void setListener(DropHandler listener) {
        this.listener = listener;
    }

    public void setColor(int color) {
        this.color = color;
    }

    @Override
    public void handleMessage(Message2 message) {
    }
}
