/*
 * Turns one advertising unit into up to four Bluetooth LE peers: a master and a slave
 * SensorDevice, and a master and a slave ActivityGattDevice used when advertisements report mode
 * 3. The constructor builds a set of MessageHandler modules that share one ModuleBus, points most
 * of them back at this object as their listener, and then starts them in insertion order.
 * matchesScan parses each scan record into a reused Bundle. It adopts the serial number of the
 * first record seen while no peer exists, and feeds later matching records to the bus and to the
 * per-role peers. Public BleDevice calls are passed to the modules, and module callbacks are
 * passed on to the registered listener lists.
 */
package app.seldenor.device;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import app.ble.gatt.GattDevice;
import app.ble.gatt.sensor.SensorDevice;
import app.ble.gatt.ui.ActivityGattDevice;
import app.device.bus.ModuleBus;
import app.device.MessageHandler;
import app.device.color.ColorHandler;
import app.device.connection.ConnectionHandler;
import app.device.connection.ConnectionListener;
import app.device.data.DataHandler;
import app.device.data.DataListener;
import app.device.dfu.DfuHelper;
import app.device.drop.DropHandler;
import app.device.fader.FaderHandler;
import app.device.fader.FaderListener;
import app.device.handler.DeviceHandler;
import app.device.info.DeviceInfo2;
import app.device.midi.MidiListener;
import app.device.midi.MidiUnit;
import app.device.mode.ModeHandler;
import app.device.mode.ModeListener;
import app.device.mute.MuteHandler;
import app.device.mute.MuteListener;
import app.device.rename.RenameHandler;
import app.device.rename.RenameListener;
import app.device.rssi.RssiHandler;
import app.device.rssi.RssiListener;
import app.device.scene.SceneHandler;
import app.device.scene.SceneListener;
import app.device.stats.StatsHandler;
import app.device.stats.StatsListener;
import app.device.volume.VolumeHandler;
import app.device.volume.VolumeListener;
import ble.device.callback.BleDevice;
import ble.device.callback.DeviceConnectionListener;
import ble.device.callback.DeviceCountListener;
import ble.device.callback.DeviceDataListener;
import ble.device.callback.DeviceDistanceListener;
import ble.device.callback.DeviceEnabledListener;
import ble.device.callback.DeviceIndexListener;
import ble.device.callback.DeviceIntervalListener;
import ble.device.callback.DeviceNameListener;
import ble.device.callback.DeviceStateListener;
import ble.device.callback.DeviceValueListener;
import ble.scan.ScanRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements BleDevice for the scanning side and the module listener interfaces, so each handler
 * created in createModules can report back through this one object.
 */
public class SeldeNorDevice implements BleDevice,
        ConnectionListener,
        MuteListener,
        RssiListener,
        StatsListener,
        SceneListener,
        RenameListener,
        FaderListener,
        ModeListener,
        VolumeListener,
        DropHandler,
        MidiListener,
        DataListener {
    private Context context;
    /**
     * Scratch Bundle reused by every matchesScan call; it is cleared first, so keys from an
     * earlier scan record never leak into the current parse.
     */
    private Bundle state;

    //Module Registry
    private List<MessageHandler> modules;
    /**
     * Handed the modules list while it is still empty; createModules then passes this same bus to
     * every handler it builds.
     */
    private ModuleBus bus;
    private RssiHandler firmware;

    private ConnectionHandler connection;
    private MuteHandler mute;
    private StatsHandler channel;
    private SceneHandler scene;
    private RenameHandler name;
    private FaderHandler level;
    private ModeHandler mode;
    private VolumeHandler volume;
    private ColorHandler color;
    private DeviceHandler device;
    private MidiUnit midi;
    private DeviceInfo2 info;
    private DataHandler settings;
    private DfuHelper dfuHelper;

    //Listener Registry
    private List<DeviceConnectionListener> connectionListeners;
    private List<DeviceCountListener> firmwareListeners;
    private List<DeviceEnabledListener> muteListeners;
    private List<DeviceDistanceListener> levelListeners;
    private List<DeviceDataListener> deviceInfoListeners;
    private List<DeviceStateListener> stateListeners;
    private List<DeviceNameListener> nameListeners;
    private List<DeviceIndexListener> volumeListeners;
    private List<DeviceValueListener> colorListeners;
    private List<DeviceIntervalListener> modeListeners;

    /**
     * At most one peer is kept per role and mode. matchesScan creates each one the first time it
     * is needed and updates it in place afterwards. All four being null means no serial number has
     * been settled on yet.
     */
    private SensorDevice masterDevice;
    private SensorDevice slaveDevice;
    private ActivityGattDevice masterDfu;
    private ActivityGattDevice slaveDfu;

    /**
     * Modules are created and started before the listener lists exist. Any callback a module fires
     * while starting therefore finds its list still null and is dropped by the null guard in the
     * matching notify method.
     */
    public SeldeNorDevice(Context context) {
        this.context = context;
        state = new Bundle();
        modules = new ArrayList<>();
        // The bus has to exist before createModules runs, since every handler is constructed with
        // it.
        bus = new ModuleBus(modules);

        createModules();
        startModules();

        connectionListeners = new ArrayList<>();
        levelListeners = new ArrayList<>();
        firmwareListeners = new ArrayList<>();
        deviceInfoListeners = new ArrayList<>();
        stateListeners = new ArrayList<>();
        nameListeners = new ArrayList<>();
        muteListeners = new ArrayList<>();
        colorListeners = new ArrayList<>();
        volumeListeners = new ArrayList<>();
        modeListeners = new ArrayList<>();

        if (supportsMidi()) {
            new ArrayList<>();
        }
        new ArrayList<>();
        new ArrayList<>();
    }

    /**
     * Insertion order is the order in which startModules starts the modules. DeviceHandler and
     * DfuHelper get no listener. DeviceInfo2 is built here but not added to modules, so
     * startModules never starts it.
     */
    private void createModules() {
        connection = new ConnectionHandler(bus);
        connection.setListener(this);
        modules.add(connection);

        mute = new MuteHandler(bus);
        mute.setListener(this);
        modules.add(mute);

        firmware = new RssiHandler(bus);
        firmware.setListener(this);
        modules.add(firmware);

        channel = new StatsHandler(bus);
        channel.setListener(this);
        modules.add(channel);

        scene = new SceneHandler(bus);
        scene.setListener(this);
        modules.add(scene);

        name = new RenameHandler(bus);
        name.setListener(this);
        modules.add(name);

        level = new FaderHandler(bus);
        level.setListener(this);
        modules.add(level);

        device = new DeviceHandler(bus);
        modules.add(device);

        mode = new ModeHandler(bus);
        mode.setListener(this);
        modules.add(mode);

        volume = new VolumeHandler(bus);
        volume.setListener(this);
        modules.add(volume);

        color = new ColorHandler(bus);
        color.setListener(this);
        modules.add(color);

        // When supportsMidi is false, midi stays null and the MIDI module is neither registered
        // nor started.
        if (supportsMidi()) {
            midi = new MidiUnit(bus, context);
            midi.setListener(this);
            modules.add(midi);
        }

        info = new DeviceInfo2();

        settings = new DataHandler(bus);
        settings.setListener(this);
        modules.add(settings);

        dfuHelper = new DfuHelper(bus, context);
        modules.add(dfuHelper);
    }

    /**
     * Starts each registered module once, by index. The size is read up front, so a module added
     * during a start call is not started by this loop.
     */
    private void startModules() {
        if (modules == null) {
            return;
        }

        for (int i = 0, l = modules.size(); i < l; i++) {
            modules.get(i).start();
        }
    }

    /**
     * Returns true only when the record's serial number equals the stored label. Example: with no
     * peers yet, a record with serial A stores A as the label, matches and creates a peer. A later
     * record with serial B returns false and leaves the label at A, while another record with A
     * matches and refreshes the versions.
     */
    @Override
    public boolean matchesScan(BluetoothDevice bluetoothDevice, ScanRecord scanRecord, int rssi) {
        //if no device is known yet, this is the first sensor
        boolean enabled = (masterDevice == null && slaveDevice == null && masterDfu == null && slaveDfu == null);

        //Parse data
        state.clear();
        // Fills the Bundle from the scan record. Missing keys read back as null from getString and
        // 0 from getInt, so a record without a role is treated as master and one without a mode as
        // outside mode 3.
        GattDevice.putScanRecordExtras(state, scanRecord);
        String key = state.getString("Device.Key.SerialNumber");
        int mode = state.getInt("Device.Key.ModeState");
        int role = state.getInt("Device.Key.Role");

        //First sensor: remember its serial number and versions
        if (enabled) {
            // While no peer exists, any record is adopted, so the first advertiser heard decides
            // which serial number this object follows from then on.
            info.setLabel(state.getString("Device.Key.SerialNumber"));
            info.setValue(state.getInt("Device.Key.SoftwareVersion"));
            info.notifyChanged(state.getInt("Device.Key.HardwareVersion"));
        }

        //Match serial number
        if (key == null || !key.equals(info.getLabel())) {
            return false;
        }

        // Versions are read again on every matching record, so info always holds the values from
        // the latest advertisement.
        info.setLabel(state.getString("Device.Key.SerialNumber"));
        info.setValue(state.getInt("Device.Key.SoftwareVersion"));
        info.notifyChanged(state.getInt("Device.Key.HardwareVersion"));

        //Device not in DFU mode, update the bus
        if (mode != 3) {

            //State
            bus.setVersions(state.getInt("Device.Key.SoftwareVersion"), state.getInt("Device.Key.HardwareVersion"));
            // Name, mode state, colour and bus versions are only pushed from records outside mode
            // 3; a mode 3 record leaves these modules as they were.
            name.setName(scanRecord.getName());
            // this.mode is required here because the local int mode hides the ModeHandler field.
            this.mode.setMode(state.getInt("Device.Key.ModeState"));
            color.setColor(state.getInt("Device.Key.Color"));

            //Sensor
            if (role == 0) {
                //only create one master
                if (masterDevice == null) {
                    // Role 0 selects the master peer. Every other role value, not only 1, falls
                    // through to the slave peer.
                    Log.i("SeldeNor", "NEW SELDENOR MASTER " + bluetoothDevice.getAddress());
                    masterDevice = new SensorDevice(context, bluetoothDevice, scanRecord, rssi);
                    // The bus is told about a peer only once, when it is created; later records
                    // from the same role update that same object.
                    bus.addMaster(masterDevice);
                } else {
                    masterDevice.parseScanRecord(scanRecord);
                    masterDevice.notifyStateChanged(rssi);
                    masterDevice.setBluetoothDevice(bluetoothDevice);
                }

            } else {
                //only create one slave
                if (slaveDevice == null) {
                    Log.i("SeldeNor", "NEW SELDENOR SLAVE " + bluetoothDevice.getAddress());
                    slaveDevice = new SensorDevice(context, bluetoothDevice, scanRecord, rssi);
                    bus.addSlave(slaveDevice);
                } else {
                    slaveDevice.setBluetoothDevice(bluetoothDevice);
                    slaveDevice.parseScanRecord(scanRecord);
                    slaveDevice.notifyStateChanged(rssi);
                }
            }

        } else {

            //DFU
            if (role == 0) {
                //only create one master
                if (masterDfu == null) {
                    Log.i("SeldeNor", "NEW DFU MASTER " + bluetoothDevice.getAddress());
                    masterDfu = new ActivityGattDevice(context, bluetoothDevice, scanRecord, rssi);
                    bus.addMaster(masterDfu);
                } else {
                    masterDfu.setBluetoothDevice(bluetoothDevice);
                    masterDfu.parseScanRecord(scanRecord);
                    masterDfu.notifyStateChanged(rssi);
                }

                // The DFU helper is only asked to start when it is already active. A mode 3 master
                // seen while it is inactive is just stored, and each later matching mode 3 record
                // tries again.
                if (dfuHelper.isActive()) {
                    dfuHelper.startMaster();
                }

            } else {
                //only create one slave
                if (slaveDfu == null) {
                    Log.i("SeldeNor", "NEW DFU SLAVE " + bluetoothDevice.getAddress());
                    slaveDfu = new ActivityGattDevice(context, bluetoothDevice, scanRecord, rssi);
                    bus.addSlave(slaveDfu);
                } else {
                    slaveDfu.setBluetoothDevice(bluetoothDevice);
                    slaveDfu.parseScanRecord(scanRecord);
                    slaveDfu.notifyStateChanged(rssi);
                }

                // Same rule for the slave: startSlave runs on every matching mode 3 slave record
                // while the helper is active.
                if (dfuHelper.isActive()) {
                    dfuHelper.startSlave();
                }
            }
        }
        // Every record that passes the serial check returns true, whichever of the four branches
        // it took.
        return true;
    }

    @Override
    public void setBondRequired(boolean enabled) {
        if (mute == null) {
            return;
        }
        mute.setBondRequired(enabled);
    }

    @Override
    public void notifyFaderChanged(int level) {
        if (connectionListeners == null) {
            return;
        }

        for (int i = 0, l = connectionListeners.size(); i < l; i++) {
            connectionListeners.get(i).onReady(this);
        }
    }

    /**
     * Like the other delegating methods, this guards against a null module and then does nothing
     * or returns a neutral default such as false, 0 or an empty string.
     */
    @Override
    public void connect() {
        if (connection == null) {
            return;
        }
        connection.connect();
    }

    @Override
    public boolean isBonded() {
        if (mute == null) {
            return false;
        }
        return mute.isEnabled();
    }

    @Override
    public void disconnect() {
        if (connection == null) {
            return;
        }
        connection.disconnect();
    }

    @Override
    public void notifyConnectionReady() {
        if (connectionListeners == null) {
            return;
        }

        for (int i = 0, l = connectionListeners.size(); i < l; i++) {
            connectionListeners.get(i).onFailed(this);
        }
    }

    @Override
    public void notifyConnectionLost() {
        if (connectionListeners == null) {
            return;
        }

        for (int i = 0, l = connectionListeners.size(); i < l; i++) {
            connectionListeners.get(i).onDisconnected(this);
        }
    }

    @Override
    public void notifyConnectionChanged() {
        if (connectionListeners == null) {
            return;
        }

        for (int i = 0, l = connectionListeners.size(); i < l; i++) {
            connectionListeners.get(i).onConnected(this);
        }
    }

    @Override
    public String getName() {
        return (name == null) ? "" : name.getName();
    }

    @Override
    public int getRssi() {
        return (volume == null) ? 0 : volume.getLevel();
    }

    @Override
    public boolean isConnected() {
        return (volume == null) ? false : volume.isActive();
    }

    @Override
    public boolean isAvailable() {
        return (connection == null) ? false : connection.isAvailable();
    }

    @Override
    public boolean isConnecting() {
        return (connection == null) ? false : connection.isConnecting();
    }

    @Override
    public int getBatteryLevel() {
        return (firmware == null) ? 0 : firmware.getSignalLevel();
    }

    /**
     * Yields the value matchesScan last stored from the Device.Key.SoftwareVersion field, which is
     * 0 when that key was missing; -1 is returned only when info is null.
     */
    @Override
    public int getServiceCount() {
        return (info == null) ? -1 : info.getValue();
    }

    /**
     * Because && short-circuits, context is only asked for its package manager on Android 6 or
     * later, so older versions never make the feature lookup.
     */
    public boolean supportsMidi() {
        //MIDI needs Android 6 or later and the MIDI system feature
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) && (context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_MIDI));
    }

    @Override
    public void refresh() {
        if (volume == null) {
            return;
        }
        volume.refresh();
    }

    @Override
    public void onRssiChanged(int signalLevel) {
        if (firmwareListeners == null) {
            return;
        }

        for (int i = 0, l = firmwareListeners.size(); i < l; i++) {
            firmwareListeners.get(i).onCountChanged(this, signalLevel);
        }
    }

    /**
     * Listeners are called by index with the size read once, so a listener added from inside a
     * callback is not called until the next change.
     */
    @Override
    public void notifyMuteChanged(boolean enabled) {
        if (muteListeners == null) {
            return;
        }

        for (int i = 0, l = muteListeners.size(); i < l; i++) {
            muteListeners.get(i).onEnabledChanged(this, enabled);
        }
    }

    /**
     * The int received here is passed unchanged to every listener added to colorListeners.
     */
    @Override
    public void onModeChanged(int mode) {
        if (colorListeners == null) {
            return;
        }

        for (int i = 0, l = colorListeners.size(); i < l; i++) {
            colorListeners.get(i).onValueChanged(this, mode);
        }
    }

    @Override
    public void notifyRoleChanged(int role) {
        if (modeListeners == null) {
            return;
        }

        for (int i = 0, l = modeListeners.size(); i < l; i++) {
            modeListeners.get(i).onIntervalChanged(this, role);
        }
    }

    /**
     * Returns the serial number label stored by matchesScan. This can be null when the last
     * adopted record carried no serial number.
     */
    @Override
    public String getAddress() {
        return (info == null) ? "" : info.getLabel();
    }

    /**
     * Adds rather than replaces. Registering the same listener twice delivers each connection
     * event to it twice, and nothing here removes a listener.
     */
    @Override
    public void setConnectionListener(DeviceConnectionListener listener) {
        if (connectionListeners == null) {
            return;
        }

        connectionListeners.add(listener);
    }

    /**
     * Appends to levelListeners, which notifyLevelChanged walks. Duplicates are kept, as with the
     * other setters.
     */
    @Override
    public void setDistanceListener(DeviceDistanceListener listener) {
        if (levelListeners == null) {
            return;
        }

        levelListeners.add(listener);
    }

    @Override
    public void setAutoConnect(boolean enabled) {
        if (mute == null) {
            return;
        }
        mute.setAutoConnect(enabled);
    }

    @Override
    public void notifyLevelChanged(float level) {
        if (levelListeners == null) {
            return;
        }

        for (int i = 0, l = levelListeners.size(); i < l; i++) {
            levelListeners.get(i).onDistanceChanged(this, level);
        }
    }

    /**
     * The four values go to each listener unchanged and in the same order as they arrived.
     */
    @Override
    public void onStatsChanged(int startTime, int playTime, int schoolSolutions, int schoolChannel) {
        if (deviceInfoListeners == null) {
            return;
        }

        for (int i = 0, l = deviceInfoListeners.size(); i < l; i++) {
            deviceInfoListeners.get(i).onDataReceived(this, startTime, playTime, schoolSolutions, schoolChannel);
        }
    }

    /**
     * Appends to stateListeners, the list used by notifyPresetChanged.
     */
    @Override
    public void setStateListener(DeviceStateListener listener) {
        if (stateListeners == null) {
            return;
        }

        stateListeners.add(listener);
    }

    /**
     * Each listener gets both calls, state first and then the inherit flag, before the next
     * listener is notified.
     */
    @Override
    public void notifyPresetChanged(int state, boolean inherit) {
        if (stateListeners == null) {
            return;
        }

        for (int i = 0, l = stateListeners.size(); i < l; i++) {
            stateListeners.get(i).onStateChanged(this, state);
            stateListeners.get(i).onFlagChanged(this, inherit);
        }
    }

    /**
     * Inside this method the parameter name hides the RenameHandler field of the same name.
     */
    @Override
    public void onNameChanged(String name) {
        if (nameListeners == null) {
            return;
        }

        for (int i = 0, l = nameListeners.size(); i < l; i++) {
            nameListeners.get(i).onNameChanged(this, name);
        }
    }

    /**
     * Listeners added here are the ones notifyVolumeChanged reaches through onIndexChanged.
     */
    @Override
    public void setIndexListener(DeviceIndexListener listener) {
        if (volumeListeners == null) {
            return;
        }

        volumeListeners.add(listener);
    }

    @Override
    public void close() {
        if (volume == null) {
            return;
        }
        volume.close();
    }

    /**
     * Both arguments are passed straight to the volume module, which performs the range test;
     * false is returned when there is no volume module.
     */
    @Override
    public boolean isSignalInRange(int proximity, int timeout) {
        return (volume == null) ? false : volume.isInRange(proximity, timeout);
    }

    /**
     * The int received here is forwarded as the index value to each listener added through
     * setIndexListener.
     */
    @Override
    public void notifyVolumeChanged(int color) {
        if (volumeListeners == null) {
            return;
        }

        for (int i = 0, l = volumeListeners.size(); i < l; i++) {
            volumeListeners.get(i).onIndexChanged(this, color);
        }
    }
}
