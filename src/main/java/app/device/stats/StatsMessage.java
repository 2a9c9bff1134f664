/*
 * Message whose type code 5 routes it to StatsHandler; the priority is passed straight on to
 * Message2.
 */
package app.device.stats;

import app.device.Message2;

public class StatsMessage extends Message2 {

    public StatsMessage( int priority ) {
        super(priority);
    }

    @Override
    public String toString() { return "StatsMessage{" + super.toString() + "}"; }

    @Override
    public int getType() { return 5; }

}
