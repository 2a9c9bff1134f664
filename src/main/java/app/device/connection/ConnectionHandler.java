package app.device.connection;

import app.device.Message2;
import app.device.MessageHandler;
import app.device.bus.ModuleBus;
import app.device.host.DeviceHost;

/**
 * Connects and disconnects the device and reports its link events; a link that drops without a
 * disconnect request is reported lost and, with auto-connect on, connected again.
 */
public class ConnectionHandler extends MessageHandler {
    private ConnectionListener listener;
    private boolean disconnectRequested;

    public ConnectionHandler(DeviceHost host) {
        super(host);
    }

    public void setListener(ConnectionListener listener) {
        this.listener = listener;
    }

    public void connect() {
        disconnectRequested = false;
        host.connect();
    }

    public void disconnect() {
        disconnectRequested = true;
        host.disconnect();
    }

    public boolean isAvailable() {
        return host.isAvailable();
    }

    public boolean isConnecting() {
        return host.isConnecting();
    }

    @Override
    public void handleMessage(Message2 message) {
        if (message.getType() != ModuleBus.MESSAGE_CONNECTION || listener == null) {
            return;
        }

        switch (message.getIntValue()) {
            case ModuleBus.LINK_READY:
                listener.notifyConnectionChanged();
                break;
            case ModuleBus.LINK_DOWN:
                if (disconnectRequested) {
                    listener.notifyConnectionReady();
                } else {
                    listener.notifyConnectionLost();
                    if (host instanceof ModuleBus && host.isAutoConnect()) {
                        ((ModuleBus) host).reconnect();
                    }
                }
                break;
            case ModuleBus.LINK_FAILED:
                listener.notifyConnectionReady();
                break;
            default:
                break;
        }
    }
}
