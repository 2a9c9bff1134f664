package ble.scan;

import android.os.ParcelUuid;
import android.util.SparseArray;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

/**
 * Advertisement data of a scanned device, parsed from the raw advertising bytes: a sequence of
 * length-type-data structures (Bluetooth Core Specification, Vol. 3, Part C, 11).
 */
public class ScanRecord {

    private static final int DATA_TYPE_SERVICE_UUIDS_16_BIT_PARTIAL = 0x02;
    private static final int DATA_TYPE_SERVICE_UUIDS_16_BIT_COMPLETE = 0x03;
    private static final int DATA_TYPE_SERVICE_UUIDS_32_BIT_PARTIAL = 0x04;
    private static final int DATA_TYPE_SERVICE_UUIDS_32_BIT_COMPLETE = 0x05;
    private static final int DATA_TYPE_SERVICE_UUIDS_128_BIT_PARTIAL = 0x06;
    private static final int DATA_TYPE_SERVICE_UUIDS_128_BIT_COMPLETE = 0x07;
    private static final int DATA_TYPE_LOCAL_NAME_SHORT = 0x08;
    private static final int DATA_TYPE_LOCAL_NAME_COMPLETE = 0x09;
    private static final int DATA_TYPE_MANUFACTURER_SPECIFIC_DATA = 0xFF;

    private static final UUID BASE_UUID = UUID.fromString("00000000-0000-1000-8000-00805F9B34FB");

    private final byte[] bytes;
    private final List<ParcelUuid> serviceUuids;
    private final SparseArray<byte[]> manufacturerData;
    private final String name;

    private ScanRecord(byte[] bytes, List<ParcelUuid> serviceUuids, SparseArray<byte[]> manufacturerData, String name) {
        this.bytes = bytes;
        this.serviceUuids = serviceUuids;
        this.manufacturerData = manufacturerData;
        this.name = name;
    }

    /**
     * Parses the raw advertising bytes; returns null when they are null or malformed.
     */
    public static ScanRecord parse(byte[] scanRecord) {
        if (scanRecord == null) {
            return null;
        }
        int position = 0;
        List<ParcelUuid> serviceUuids = new ArrayList<>();
        SparseArray<byte[]> manufacturerData = new SparseArray<>();
        String name = null;
        try {
            while (position < scanRecord.length) {
                int length = scanRecord[position++] & 0xFF;
                if (length == 0) {
                    break;
                }
                int dataLength = length - 1;
                int type = scanRecord[position++] & 0xFF;
                switch (type) {
                    case DATA_TYPE_SERVICE_UUIDS_16_BIT_PARTIAL:
                    case DATA_TYPE_SERVICE_UUIDS_16_BIT_COMPLETE:
                        parseServiceUuids(scanRecord, position, dataLength, 2, serviceUuids);
                        break;
                    case DATA_TYPE_SERVICE_UUIDS_32_BIT_PARTIAL:
                    case DATA_TYPE_SERVICE_UUIDS_32_BIT_COMPLETE:
                        parseServiceUuids(scanRecord, position, dataLength, 4, serviceUuids);
                        break;
                    case DATA_TYPE_SERVICE_UUIDS_128_BIT_PARTIAL:
                    case DATA_TYPE_SERVICE_UUIDS_128_BIT_COMPLETE:
                        parseServiceUuids(scanRecord, position, dataLength, 16, serviceUuids);
                        break;
                    case DATA_TYPE_LOCAL_NAME_SHORT:
                    case DATA_TYPE_LOCAL_NAME_COMPLETE:
                        name = new String(Arrays.copyOfRange(scanRecord, position, position + dataLength));
                        break;
                    case DATA_TYPE_MANUFACTURER_SPECIFIC_DATA:
                        // The company id comes first, little endian.
                        int manufacturerId = ((scanRecord[position + 1] & 0xFF) << 8) + (scanRecord[position] & 0xFF);
                        manufacturerData.put(manufacturerId, Arrays.copyOfRange(scanRecord, position + 2, position + dataLength));
                        break;
                    default:
                        break;
                }
                position += dataLength;
            }
        } catch (ArrayIndexOutOfBoundsException | IllegalArgumentException e) {
            return null;
        }
        return new ScanRecord(scanRecord, serviceUuids.isEmpty() ? null : serviceUuids, manufacturerData, name);
    }

    private static void parseServiceUuids(byte[] scanRecord, int position, int dataLength, int uuidLength, List<ParcelUuid> serviceUuids) {
        while (dataLength > 0) {
            byte[] uuidBytes = Arrays.copyOfRange(scanRecord, position, position + uuidLength);
            serviceUuids.add(parseUuid(uuidBytes));
            dataLength -= uuidLength;
            position += uuidLength;
        }
    }

    private static ParcelUuid parseUuid(byte[] uuidBytes) {
        if (uuidBytes.length == 16) {
            ByteBuffer buffer = ByteBuffer.wrap(uuidBytes).order(ByteOrder.LITTLE_ENDIAN);
            long lsb = buffer.getLong(0);
            long msb = buffer.getLong(8);
            return new ParcelUuid(new UUID(msb, lsb));
        }
        long shortUuid = (uuidBytes[0] & 0xFF) + ((uuidBytes[1] & 0xFF) << 8);
        if (uuidBytes.length == 4) {
            shortUuid += ((long) (uuidBytes[2] & 0xFF) << 16) + ((long) (uuidBytes[3] & 0xFF) << 24);
        }
        long msb = BASE_UUID.getMostSignificantBits() + (shortUuid << 32);
        return new ParcelUuid(new UUID(msb, BASE_UUID.getLeastSignificantBits()));
    }

    /**
     * The raw advertising bytes.
     */
    public byte[] getBytes() {
        return bytes;
    }

    public String getName() {
        return name;
    }

    public List<ParcelUuid> getServiceUuids() {
        return serviceUuids;
    }

    /**
     * Manufacturer data keyed by company id.
     */
    public SparseArray<byte[]> getManufacturerSpecificData() {
        return manufacturerData;
    }

    public SparseArray<byte[]> getManufacturerData() {
        return manufacturerData;
    }

    public byte[] getManufacturerSpecificData(int manufacturerId) {
        return manufacturerData.get(manufacturerId);
    }

    /**
     * The company id of the first manufacturer data entry, -1 when there is none.
     */
    public int getManufacturerId() {
        return manufacturerData.size() > 0 ? manufacturerData.keyAt(0) : -1;
    }
}
