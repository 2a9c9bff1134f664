package app.ble.gatt.sensor;

import app.device.util.ByteUtils;

import java.nio.ByteBuffer;

public class ScanPacket {

    private byte type;
    private byte length;
    private byte leadByte;

    private byte[] payload;
    private boolean valid;

    public ScanPacket(byte type, byte length, byte[] payload) {
        this.type = type;
        this.length = length;
        this.payload = payload;

        // Validation uses the constructor arguments, so the flag never changes afterwards.
        this.valid = validate();
        // Length is a signed byte, so declared lengths of 128 and above skip the lead byte; a
        // positive length with an empty or null payload throws here.
        if (this.length > 0) {
            leadByte = this.payload[0];
        }
    }

    private boolean validate() {

        /**
         * The type cannot exceed a single unsigned byte
         * and the length cannot exceed 17.
         */
        if ((type & 0xFF) > 0xFF || (length & 0xFF) > 17)
            return false;

        /**
         * The payload must not be null.
         */
        if (payload == null) {
            return false;
        }

        return true;
    }

    public byte[] getPayload() {
        return payload;
    }

    /**
     * Combines the type, the length and the payload into one array.
     *
     * @return combined payload array.
     */
    public byte[] toBytes() {
        // The buffer is eight bytes longer than the payload, and the unused tail stays zero; for
        // example a 3-byte payload gives 11 bytes: type, length, payload, six zeros.
        int totalByteCount = payload.length + 8;
        ByteBuffer byteBuffer = ByteBuffer.allocate(totalByteCount);

        byteBuffer.put(type);
        byteBuffer.put(length);
        byteBuffer.put(payload);

        return byteBuffer.array();
    }

    public byte getType() {
        return type;
    }

    public byte getLeadByte() {
        return leadByte;
    }

    /**
     * check if its valid.
     *
     * @return true if the packet is valid.
     */
    public boolean isValid() {
        return valid;
    }

    @Override
    public String toString() {
        return ByteUtils.bytesToString(toBytes());
    }


}
