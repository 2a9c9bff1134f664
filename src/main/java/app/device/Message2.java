package app.device;

import java.util.Arrays;

/**
 * A message passed by the module bus to every module; the type tells the modules which ones
 * handle it.
 */
public abstract class Message2 {
    private final int priority;
    private int intValue;
    private float floatValue;
    private byte[] data = new byte[0];

    public Message2(int priority) {
        this.priority = priority;
    }

    public abstract int getType();

    public int getIntValue() {
        return intValue;
    }

    public void setIntValue(int intValue) {
        this.intValue = intValue;
    }

    public float getFloatValue() {
        return floatValue;
    }

    public void setFloatValue(float floatValue) {
        this.floatValue = floatValue;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "type=" + getType() + ", priority=" + priority + ", int=" + intValue + ", float=" + floatValue
                + ", data=" + Arrays.toString(data);
    }
}
