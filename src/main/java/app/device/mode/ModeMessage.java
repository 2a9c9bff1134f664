/*
 * Message whose type code 12 routes it to ModeHandler; the priority is passed straight on to
 * Message2.
 */
package app.device.mode;

import app.device.Message2;

public class ModeMessage extends Message2 {

    public ModeMessage( int priority ) {
        super(priority);
    }

    @Override
    public String toString() { return "ModeMessage{" + super.toString() + "}"; }

    @Override
    public int getType() { return 12; }

}
