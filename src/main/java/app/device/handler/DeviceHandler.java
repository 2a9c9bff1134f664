/*
 * Subclass of MessageHandler whose handleMessage has an empty body, so every message it receives
 * is ignored.
 */
package app.device.handler;

import app.device.Message2;
import app.device.MessageHandler;
import app.device.host.DeviceHost;

public class DeviceHandler extends MessageHandler {

    public DeviceHandler( DeviceHost host ) {
        super(host);
    }

    @Override
    public void handleMessage( Message2 message ) {

    }

}
