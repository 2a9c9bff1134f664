/*
 * Message whose type code 4 routes it to RssiHandler; the priority is passed straight on to
 * Message2.
 */
package app.device.rssi;

import app.device.Message2;

public class RssiMessage extends Message2 {

    public RssiMessage( int priority ) {
        super(priority);
    }

    @Override
    public String toString() { return "RssiMessage{" + super.toString() + "}"; }

    @Override
    public int getType() { return 4; }

}
