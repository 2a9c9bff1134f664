package fakefader;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.SystemClock;

import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

/**
 * Stands in for the wireless fader hardware (a Bluetooth LE puck) on Robolectric's Bluetooth
 * shadows: it turns the adapter on and declares the BLE feature, advertises with the fader's
 * service UUID and its 9 bytes of maker data (hardware version, colour, 5-byte serial), serves the
 * fader's GATT services once the app connects, and pushes the notifications a fader sends:
 * cursor position, button events, calibration steps, battery and link counters.
 *
 * The advertisement starts with the maker data, as the app reads the first two raw advertising
 * bytes as software version (the structure length, 12) and mode flags (0xFF: master, always on).
 */
public class FakeFaderPeripheral {

    public static final UUID SERVICE = UUID.fromString("03b80e5a-ede8-4b33-a751-6ce34ec4c700");
    public static final UUID MAIN_SERVICE = UUID.fromString("0100fab1-0df1-ee99-4044-ce17a517dade");
    public static final UUID MAIN = UUID.fromString("0100fab2-0df1-ee99-4044-ce17a517dade");
    public static final UUID WRITE = UUID.fromString("0100fab3-0df1-ee99-4044-ce17a517dade");
    public static final UUID STATE_SERVICE = UUID.fromString("0100fab4-0df1-ee99-4044-ce17a517dade");
    public static final UUID STATE = UUID.fromString("0100fab5-0df1-ee99-4044-ce17a517dade");
    public static final UUID STATS_SERVICE = UUID.fromString("0100fab6-0df1-ee99-4044-ce17a517dade");
    public static final UUID STATS = UUID.fromString("0100fab7-0df1-ee99-4044-ce17a517dade");
    public static final UUID BATTERY_SERVICE = UUID.fromString("0000180f-0000-1000-8000-00805f9b34fb");
    public static final UUID BATTERY = UUID.fromString("00002a19-0000-1000-8000-00805f9b34fb");
    public static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    private static final int COMPANY_ID = 0x0059;

    private final Context context;
    private final BluetoothDevice device;
    private final String name;
    private final long serialNumber;
    private final List<BluetoothGatt> served = new ArrayList<>();

    private FakeFaderPeripheral(Context context, String address, String name, long serialNumber) {
        this.context = context;
        this.name = name;
        this.serialNumber = serialNumber;
        BluetoothAdapter adapter = ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        device = adapter.getRemoteDevice(address);
    }

    /**
     * Switches the Bluetooth adapter on, declares the BLE feature and makes a fader in range.
     */
    public static FakeFaderPeripheral install(Context context, String address, String name, long serialNumber) {
        shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        BluetoothAdapter adapter = ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        shadowOf(adapter).setEnabled(true);
        shadowOf(adapter).setState(BluetoothAdapter.STATE_ON);
        return new FakeFaderPeripheral(context, address, name, serialNumber);
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    /** The raw advertising bytes: maker data, service UUID list, complete local name. */
    public byte[] advertisingBytes() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] serial = new byte[5];
        // the top byte first, then the low 32 bits little endian
        serial[0] = (byte) (serialNumber >> 32);
        for (int i = 1; i < 5; i++) {
            serial[i] = (byte) (serialNumber >> (8 * (i - 1)));
        }
        out.write(12);
        out.write(0xFF);
        out.write(COMPANY_ID & 0xFF);
        out.write(COMPANY_ID >> 8);
        out.write(1); // hardware version
        out.write(0x00);
        out.write(0xB4);
        out.write(0xFF); // colour
        out.write(serial, 0, 5);

        ByteBuffer uuid = ByteBuffer.allocate(16).order(ByteOrder.LITTLE_ENDIAN);
        uuid.putLong(SERVICE.getLeastSignificantBits());
        uuid.putLong(SERVICE.getMostSignificantBits());
        out.write(17);
        out.write(0x07);
        out.write(uuid.array(), 0, 16);

        byte[] nameBytes = name.getBytes();
        out.write(nameBytes.length + 1);
        out.write(0x09);
        out.write(nameBytes, 0, nameBytes.length);
        return out.toByteArray();
    }

    /**
     * Puts one advertisement in the air; a scan started afterwards receives it.
     */
    public void advertise(int rssi) {
        ScanRecord record = ReflectionHelpers.callStaticMethod(ScanRecord.class, "parseFromBytes",
                ClassParameter.from(byte[].class, advertisingBytes()));
        ScanResult result = new ScanResult(device, record, rssi, SystemClock.elapsedRealtimeNanos());
        BluetoothAdapter adapter = ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        shadowOf(adapter.getBluetoothLeScanner()).addScanResult(result);
    }

    /**
     * Serves the GATT services on every connection the app opened and reports them connected.
     */
    public void acceptConnection(int rssi) {
        for (BluetoothGatt gatt : shadowOf(device).getBluetoothGatts()) {
            if (!served.contains(gatt)) {
                served.add(gatt);
                ShadowBluetoothGatt shadowGatt = shadowOf(gatt);
                shadowGatt.setRssi(rssi);
                shadowGatt.addDiscoverableService(service(MAIN_SERVICE, characteristic(MAIN, true), characteristic(WRITE, false)));
                shadowGatt.addDiscoverableService(service(STATE_SERVICE, characteristic(STATE, true)));
                shadowGatt.addDiscoverableService(service(STATS_SERVICE, characteristic(STATS, false)));
                shadowGatt.addDiscoverableService(service(BATTERY_SERVICE, characteristic(BATTERY, true)));
            }
        }
        shadowOf(device).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
        idle();
    }

    /** Drops the link, as when the fader is switched off. */
    public void dropConnection() {
        shadowOf(device).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_DISCONNECTED);
        idle();
    }

    private static BluetoothGattService service(UUID uuid, BluetoothGattCharacteristic... characteristics) {
        BluetoothGattService service = new BluetoothGattService(uuid, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        for (BluetoothGattCharacteristic characteristic : characteristics) {
            service.addCharacteristic(characteristic);
        }
        return service;
    }

    private static BluetoothGattCharacteristic characteristic(UUID uuid, boolean notify) {
        int properties = BluetoothGattCharacteristic.PROPERTY_READ | BluetoothGattCharacteristic.PROPERTY_WRITE
                | (notify ? BluetoothGattCharacteristic.PROPERTY_NOTIFY : 0);
        BluetoothGattCharacteristic characteristic = new BluetoothGattCharacteristic(uuid, properties,
                BluetoothGattCharacteristic.PERMISSION_READ | BluetoothGattCharacteristic.PERMISSION_WRITE);
        if (notify) {
            characteristic.addDescriptor(new BluetoothGattDescriptor(CLIENT_CONFIG,
                    BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        }
        return characteristic;
    }

    private BluetoothGatt gatt() {
        if (served.isEmpty()) {
            throw new IllegalStateException("the app has not connected");
        }
        return served.get(served.size() - 1);
    }

    private void notify(UUID serviceUuid, UUID uuid, byte[] value) {
        BluetoothGatt gatt = gatt();
        BluetoothGattCharacteristic characteristic = gatt.getService(serviceUuid).getCharacteristic(uuid);
        characteristic.setValue(value);
        BluetoothGattCallback callback = shadowOf(gatt).getGattCallback();
        callback.onCharacteristicChanged(gatt, characteristic, value);
        idle();
    }

    /** The cursor moved: position 0..1 as an unsigned 16-bit value, little endian. */
    public void movePosition(float position) {
        int value = Math.round(position * 65535);
        notify(MAIN_SERVICE, MAIN, new byte[]{0x01, 2, (byte) value, (byte) (value >> 8)});
    }

    /** A button event (10 single click, 20 double click) with the held-down flag. */
    public void pressButton(int event, boolean held) {
        notify(MAIN_SERVICE, MAIN, new byte[]{0x02, 2, (byte) event, (byte) (held ? 1 : 0)});
    }

    /** A calibration step: 0 idle, 1 start, 2 left done, 3 right done, 4 failed, 5 cancelled, 6 end. */
    public void calibrationStep(int step) {
        notify(MAIN_SERVICE, MAIN, new byte[]{0x03, 1, (byte) step});
    }

    /** The battery level, 0..100. */
    public void setBattery(int level) {
        notify(BATTERY_SERVICE, BATTERY, new byte[]{(byte) level});
    }

    /** The four link counters (rx, skipped, errors, tx) that the next stats read returns. */
    public void setStats(int rx, int skipped, int errors, int tx) {
        ByteBuffer buffer = ByteBuffer.allocate(16).order(ByteOrder.LITTLE_ENDIAN);
        buffer.putInt(rx).putInt(skipped).putInt(errors).putInt(tx);
        gatt().getService(STATS_SERVICE).getCharacteristic(STATS).setValue(buffer.array());
    }

    /** The last command the app wrote: type, length, payload. */
    public byte[] lastCommand() {
        byte[] bytes = shadowOf(gatt()).getLatestWrittenBytes();
        if (bytes == null || bytes.length < 2) {
            return bytes;
        }
        return Arrays.copyOfRange(bytes, 0, 2 + (bytes[1] & 0xFF));
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
