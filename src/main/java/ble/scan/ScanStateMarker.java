/*
 * Empty marker interface with no methods; BleScanner implements it.
 */
package ble.scan;

public interface ScanStateMarker {
}
