/*
 * Callback through which RssiHandler passes on the raw reading from each type 4 message.
 */
package app.device.rssi;

public interface RssiListener {

    void onRssiChanged( int rssi );

}
