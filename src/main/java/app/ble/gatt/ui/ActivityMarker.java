package app.ble.gatt.ui;

/**
 * Marker interface for activity devices.
 *
 * <p>
 * The idea is to have an identification of each 'device' type to create customized
 * wrappers/interfaces to the device.
 */
public interface ActivityMarker {
}
