/*
 * Type 7 message that carries a name for RenameHandler. Its protected constructor fixes the
 * priority at 0, so instances are made only from this package or by subclasses.
 */
package app.device.rename;

import app.device.Message2;

public class RenameMessage extends Message2 {
    private String name;

    protected RenameMessage() {
        super(0);
    }

    public String getName() {
        return name;
    }


    @Override
    public String toString() {
        return "RenameMessage{" + super.toString() + "}";
    }

    @Override
    public int getType() {
        return 7;
    }

}
