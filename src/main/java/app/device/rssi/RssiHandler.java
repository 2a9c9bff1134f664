/*
 * Stores the latest signal-strength reading from type 4 messages and forwards each one to the
 * listener, if set. getSignalLevel maps the stored reading to a level from 0 to 4.
 */
package app.device.rssi;

import app.device.Message2;
import app.device.MessageHandler;
import app.device.host.DeviceHost;

public class RssiHandler extends MessageHandler {
    private RssiListener listener;
    /**
     * 127 means no reading has arrived yet, and getSignalLevel treats it as level 0.
     */
    private int rssi;

    public RssiHandler( DeviceHost deviceHost ) {
        super(deviceHost);

        listener = null;
        rssi = 127;
    }

    /**
     * Bands are: -95 or below gives 0, -94 to -90 gives 1, -89 to -80 gives 2, -79 to -70 gives 3,
     * and above -70 gives 4. For example -85 gives 2 and -60 gives 4.
     */
    public int getSignalLevel() {

        // 127 is the initial value, before any reading arrived
        if ( rssi > -95 && rssi != 127 ) {

            if ( rssi <= -90 ) {
                return 1;
            }
            else if ( rssi <= -80 ) {
                return 2;
            }
            else if ( rssi <= -70 ) {
                return 3;
            }
            else {
                return 4;
            }

        }

         return 0;
    }

    public void setListener( RssiListener newListener ) {
        listener = newListener;
    }

    @Override
    public void handleMessage( Message2 deviceMessage ) {

        if ( deviceMessage.getType() == 4 ) {
            // Every type 4 message is stored and reported, even when the value has not changed.
            rssi = deviceMessage.getIntValue();

            if ( listener != null ) {
                listener.onRssiChanged( rssi );
            }

        }

    }

}
