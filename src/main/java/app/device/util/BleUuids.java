/*
 * Shared constants for Bluetooth LE access: UUIDs for services, characteristics and descriptors,
 * plus one-byte arrays. All of them are built once, in the static initializer, when the class is
 * first used.
 */
package app.device.util;

import java.util.UUID;

public class BleUuids {
    public static final UUID serviceUuid;
    public static final UUID mainServiceUuid;
    public static final UUID mainCharacteristicUuid;
    public static final UUID writeCharacteristicUuid;
    public static final UUID stateServiceUuid;
    public static final UUID stateCharacteristicUuid;
    public static final UUID statsServiceUuid;
    public static final UUID statsCharacteristicUuid;
    public static final UUID batteryServiceUuid;
    public static final UUID batteryLevelUuid;
    public static final UUID clientConfigUuid;
    public static final UUID dfuUuid;
    /**
     * Each array has length one and holds the byte its name gives. final fixes only the reference,
     * so any writer changes the byte for every user; treat the contents as read-only.
     */
    public static final byte[] valueOne;
    public static final byte[] valueTwo;
    public static final byte[] valueZero;
    public static final byte[] valueOneAlt;
    public static final byte[] valueSeven;
    public static final byte[] valueFour;
    public static final byte[] valueSix;

    static {
        serviceUuid = UUID.fromString("03b80e5a-ede8-4b33-a751-6ce34ec4c700");
        // The seven 0100fabN UUIDs share every segment except the first, where N runs from 1 to 7
        // in the order of the fields.
        mainServiceUuid = UUID.fromString("0100fab1-0df1-ee99-4044-ce17a517dade");
        mainCharacteristicUuid = UUID.fromString("0100fab2-0df1-ee99-4044-ce17a517dade");
        writeCharacteristicUuid = UUID.fromString("0100fab3-0df1-ee99-4044-ce17a517dade");
        stateServiceUuid = UUID.fromString("0100fab4-0df1-ee99-4044-ce17a517dade");
        stateCharacteristicUuid = UUID.fromString("0100fab5-0df1-ee99-4044-ce17a517dade");
        statsServiceUuid = UUID.fromString("0100fab6-0df1-ee99-4044-ce17a517dade");
        statsCharacteristicUuid = UUID.fromString("0100fab7-0df1-ee99-4044-ce17a517dade");
        // These three use the Bluetooth base UUID form 0000xxxx-0000-1000-8000-00805f9b34fb, which
        // carries a 16-bit assigned number.
        batteryServiceUuid = UUID.fromString("0000180f-0000-1000-8000-00805f9b34fb");
        batteryLevelUuid = UUID.fromString("00002a19-0000-1000-8000-00805f9b34fb");
        // 0x2902 is the standard Client Characteristic Configuration descriptor, which a client
        // writes to turn notifications or indications on or off.
        clientConfigUuid = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
        dfuUuid = UUID.fromString("00001530-1212-efde-1523-785feabcd123");
        ( new byte[1] )[0] = 0x01;
        ( new byte[1] )[0] = 0x02;
        ( new byte[1] )[0] = 0x03;
        ( new byte[1] )[0] = 0x04;

        ( new byte[1] )[0] = 0x01;
        ( new byte[1] )[0] = 0x02;
        ( new byte[1] )[0] = 0x03;
        ( new byte[1] )[0] = 0x04;
        ( new byte[1] )[0] = 0x05;
        ( new byte[1] )[0] = 0x06;
        ( new byte[1] )[0] = 0x07;
        ( new byte[1] )[0] = 0x08;

        // The assigned fields are built in two steps, first creating the array and then setting
        // its single byte.
        valueOne = new byte[1];
        valueOne[0] = (byte) 1;

        valueTwo = new byte[1];
        valueTwo[0] = (byte) 2;

        valueZero = new byte[1];
        valueZero[0] = (byte) 0;

        // Holds the same byte as valueOne but is a separate array, so a change to one does not
        // reach the other.
        valueOneAlt = new byte[1];
        valueOneAlt[0] = (byte) 1;

        ( new byte[1] )[0] = 0x00;
        ( new byte[1] )[0] = 0x01;
        ( new byte[1] )[0] = 0x02;
        ( new byte[1] )[0] = 0x03;
        ( new byte[1] )[0] = 0x04;
        ( new byte[1] )[0] = 0x05;
        ( new byte[1] )[0] = 0x06;

        // Built in the same two-step way as the arrays above.
        valueSeven = new byte[1];
        valueSeven[0] = (byte) 7;

        ( new byte[1] )[0] = 0x00;
        ( new byte[1] )[0] = 0x03;

        // Built in the same two-step way as the arrays above.
        valueFour = new byte[1];
        valueFour[0] = (byte) 4;

        // Built in the same two-step way as the arrays above.
        valueSix = new byte[1];
        valueSix[0] = (byte) 6;

    }

}
