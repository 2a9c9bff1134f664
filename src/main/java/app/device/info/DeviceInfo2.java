/*
 * Holds a label and an int value, which start empty and zero and change only through the setters;
 * notifyChanged accepts a sensor type and does nothing with it.
 */
package app.device.info;

public class DeviceInfo2 {
    private int value;
    private String label;

    public DeviceInfo2() {
        label = "";
        value = 0;
    }

    public String getLabel() {
        return label;
    }

    public int getValue() {
        return value;
    }

    public void setLabel( String newLabel ) {
        label = newLabel;
    }

    public void setValue( int newValue ) {
        value = newValue;
    }

    public void notifyChanged( int sensorType ) {

    }

}
