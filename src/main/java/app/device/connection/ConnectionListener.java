package app.device.connection;

/**
 * Link events of a device as the connection module sees them.
 */
public interface ConnectionListener {

    /** The connection attempt failed or a requested disconnect has completed. */
    void notifyConnectionReady();

    /** The link dropped without being asked to. */
    void notifyConnectionLost();

    /** The device is connected and ready for commands. */
    void notifyConnectionChanged();
}
