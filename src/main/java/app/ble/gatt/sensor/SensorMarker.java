package app.ble.gatt.sensor;

/**
 * Marker interface for sensor devices.
 *
 * <p>
 * The idea is to have an identification of each 'device' type to create customized
 * wrappers/interfaces to the device.
 */
public interface SensorMarker {
}
