package app.device.dfu;

import android.content.Context;

import app.device.Message2;
import app.device.MessageHandler;
import app.device.host.DeviceHost;

/**
 * Firmware update of the sensors in DFU mode. Nothing in the program starts an update, so it
 * stays inactive and the start calls do nothing.
 */
public class DfuHelper extends MessageHandler {
    private final Context context;
    private boolean active;

    public DfuHelper(DeviceHost host, Context context) {
        super(host);
        this.context = context;
    }

    public boolean isActive() {
        return active;
    }

    public void startMaster() {
    }

    public void startSlave() {
    }

    @Override
    public void handleMessage(Message2 message) {
    }
}
