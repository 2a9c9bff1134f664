/*
 * Runs a low-latency LE scan through the Nordic compat scanner and keeps a list of BleDevice
 * objects, reporting found, updated and lost devices to a ScanListener. Each result passes through
 * onScanResult, which checks the manufacturer data size, and then addDevice, which checks the
 * advertised service UUIDs and either matches a stored device or builds a new one. A one-second
 * task on the main looper shares the device list and the last-result time with these callbacks and
 * drops devices that stay unavailable. Only checkAvailability sets the Context given to new
 * devices, so devices built before it runs get a null Context.
 */
package ble.scan;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelUuid;

import ble.device.callback.BleDevice;
import app.seldenor.device.SeldeNorDevice;
import app.device.util.BleUuids;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import no.nordicsemi.android.support.v18.scanner.BluetoothLeScannerCompat;
import no.nordicsemi.android.support.v18.scanner.ScanCallback;
import no.nordicsemi.android.support.v18.scanner.ScanFilter;
import no.nordicsemi.android.support.v18.scanner.ScanResult;
import no.nordicsemi.android.support.v18.scanner.ScanSettings;

@SuppressWarnings("MissingPermission")
public class BleScanner extends ScanCallback implements ScanStateMarker {

	/**
	 * May be null; every notification site checks for that before calling.
	 */
	private ScanListener listener;
	/**
	 * System.nanoTime of the latest scan result, starting at 0; hasRecentResult measures elapsed
	 * time from it.
	 */
	private long lastScanNanos;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable scanRunnable = createScanTask();
	/**
	 * Cleared by stopPolling; each poll run checks it first and ends the loop without reposting
	 * when it is false.
	 */
	private final AtomicBoolean polling = new AtomicBoolean(false);
	private List<BleDevice> devices = new ArrayList<BleDevice>();
	/**
	 * Devices that failed one poll; a second failure in a row removes them from devices.
	 */
	private List<BleDevice> pendingRemoval = new ArrayList<BleDevice>();
	private Context context;
	/**
	 * Set by the first result that reaches addDevice and never reset; it is passed to
	 * onScanStateChanged as resultFound.
	 */
	private boolean hasScanned = false;
	private boolean scanning = false;

	public BleScanner() {
		listener = null;
	}
	//Scan Task and it's related funcs//
	private Runnable createScanTask() {
		return new Runnable() {
			@Override
			public void run() {
				if (!polling.get()) {
					return;
				}
				// Loss checks run only if a result arrived within the last second, so no device is
				// dropped when all advertising stops; the task still reschedules itself.
				if (scanning && hasRecentResult() && listener != null && devices != null && !devices.isEmpty()) {
					List<BleDevice> cloneDevices = new ArrayList<BleDevice>(devices);//copy so the device list can be modified while iterating
					int clonelength = cloneDevices.size();

					// a device is reported lost after two polls in a row without being available or connecting
					for (int i = 0; i < clonelength; i++) {
						BleDevice device = cloneDevices.get(i);
						if (device.isAvailable() || device.isConnecting()) {
							if (pendingRemoval.contains(device)) {
								pendingRemoval.remove(device);
							}
							continue;
						}

						// Example: the first poll finds the device unavailable and marks it; the
						// next poll, a second later, removes it and calls onDeviceLost. Becoming
						// available between polls clears the mark.
						if (pendingRemoval.contains(device)) {
							pendingRemoval.remove(device);
							devices.remove(device);
							listener.onDeviceLost(device);
						} else {
							pendingRemoval.add(device);
						}
					}
				}
				// Reposts every 1000 ms whether or not the check ran, until polling is false.
				handler.postDelayed(scanRunnable, 1 * 1000L);
			}
		};
	}
	private void startPolling() {
		// Removing queued runs first keeps a single polling loop even if startScan is called
		// twice.
		handler.removeCallbacks(scanRunnable);
		polling.set(true);
		// A zero delay still posts rather than runs, so the first check comes on a later main-loop
		// turn and already sees scanning set.
		handler.postDelayed(scanRunnable, 0);
	}
	private void stopPolling() {
		handler.removeCallbacks(scanRunnable);
		polling.set(false);
	}
	/**
	 * Returns 0 when scanning can start, 1 for a null context, 2 without the LE feature, 4 without
	 * an adapter and 3 without a scanner. It returns 5 both when the BluetoothManager is missing
	 * and when the adapter is off. It stores any non-null context for building new devices.
	 */
	public int checkAvailability(Context ctx) {
		if (ctx == null) {
			return 1;
		}

		context = ctx;

		PackageManager pkgManager = context.getPackageManager();
		if (!pkgManager.hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
			return 2;
		}

		BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);

		if (manager == null) {
			return 5;
		}
		BluetoothAdapter adapter = manager.getAdapter();

		if (adapter == null) {
			return 4;
		}

		if (!adapter.isEnabled()) {
			return 5;
		}

		BluetoothLeScannerCompat bleScanner = BluetoothLeScannerCompat.getScanner();

		if (bleScanner == null) {
			return 3;
		}

		return 0;
	}
	public void clearDevices() {
		if (devices != null) {
			devices.clear();
		}
	}
	public void startScan() {
		if (listener != null) {
			listener.onScanStateChanged(true, hasScanned);
		}
		// The listener hears of the state change before the scanner starts.
		setScanActive(true);
		startPolling();
		scanning = true;
	}
	public void stopScan() {
		// Polling stops before the scanner does, and onScanStateChanged fires last with the
		// current hasScanned.
		stopPolling();
		setScanActive(false);
		scanning = false;
		if (listener != null) {
			listener.onScanStateChanged(false, hasScanned);
		}
	}
	private void setScanActive(boolean active) {
		if (active) {
			final BluetoothLeScannerCompat scanner = BluetoothLeScannerCompat.getScanner();
			//setup scanner settings
			final ScanSettings.Builder settingsBuilder = new ScanSettings.Builder();
			settingsBuilder.setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY);
			// With batching off, results arrive one at a time through onScanResult;
			// onBatchScanResults only calls super.
			settingsBuilder.setUseHardwareBatchingIfSupported(false);
			final ScanSettings settings = settingsBuilder.build();
			//setup scanner filters
			final List<ScanFilter> filters = new ArrayList<>();

			final ScanFilter.Builder filterBuilder = new ScanFilter.Builder();

			filterBuilder.setServiceUuid(ParcelUuid.fromString(BleUuids.serviceUuid.toString()));
			filters.add(filterBuilder.build());

			//start scanner; the filter list is not passed, results are filtered in addDevice
			scanner.startScan(null, settings, this);

		} else {
			// The same callback instance identifies which scan to stop.
			BluetoothLeScannerCompat.getScanner().stopScan(this);
		}
	}
	//Scan Results//
	@Override
	public void onScanResult(int callbackType, ScanResult result) {
		super.onScanResult(callbackType, result);

		BluetoothDevice device = result.getDevice();
		if (device == null) throw new IllegalStateException("The scanned device is null.");

		final int rssi = result.getRssi();
		// Stamped before the record is validated, so results rejected later still count as recent
		// for the poll.
		lastScanNanos = System.nanoTime();
		ScanRecord scanRecord;
		// A missing record or missing raw bytes throws rather than skipping the result.
		if (result.getScanRecord() != null && result.getScanRecord().getBytes() != null) {
			// extracting the raw advertisement data from the scan result into a scan record object
			scanRecord = ScanRecord.parse(result.getScanRecord().getBytes());
		} else {
			throw new IllegalStateException("The scan record is invalid.");
		}

		//check if incoming device is a fader device
		//most simple way is to check the manufacturer data size
		if (scanRecord != null &&
				scanRecord.getManufacturerData() != null &&
				scanRecord.getManufacturerData().size() != 0) {

			// Only the first manufacturer entry is checked, and a result is dropped only when that
			// entry is not 9 bytes long. Records without manufacturer data go on to addDevice.
			if (scanRecord.getManufacturerData().valueAt(0) != null &&
					(scanRecord.getManufacturerData().valueAt(0).length != 9/*expected manufacturer data size*/)) {
				return;
			}
		}
		addDevice(device, rssi, scanRecord);
	}
	@Override
	public void onBatchScanResults(List<ScanResult> results) {
		super.onBatchScanResults(results);
	}
	@Override
	public void onScanFailed(int errorCode) {
		// A failed scan only stops the scanner; polling and the scanning flag keep their values
		// and no listener is told.
		setScanActive(false);
	}
	private void addDevice(android.bluetooth.BluetoothDevice device, int rssi, ScanRecord scanRecord) {
		// Set before the UUID checks, so even a rejected result counts as having had results.
		if (!hasScanned) {
			hasScanned = true;
		}
		boolean deviceFound = false;
		List<ParcelUuid> serviceUuids = scanRecord.getServiceUuids();
		if (serviceUuids == null) {
			return;
		}

		// A device that advertises either the main service UUID or the DFU UUID is accepted.
		if (!serviceUuids.contains(ParcelUuid.fromString(BleUuids.serviceUuid.toString())) &&
				!serviceUuids.contains(ParcelUuid.fromString(BleUuids.dfuUuid.toString()))) {
			return;
		}

		//check if device already exists
		for (BleDevice bleDevice : devices) {
			if (bleDevice.matchesScan(device, scanRecord, rssi)) {
				if (listener != null) {
					listener.onDeviceUpdated(bleDevice);
				}
				deviceFound = true;
			}
		}

		//check if device is new
		if (!deviceFound) {
			BleDevice bleDevice = new SeldeNorDevice(context);
			// Called only to load the scan data into the new device, and its result is ignored. A
			// device with fewer than 9 services is discarded and built again on its next result.
			bleDevice.matchesScan(device, scanRecord, rssi);
			if (bleDevice.getServiceCount() >= 9) {
				devices.add(bleDevice);
				if (listener != null) {
					listener.onDeviceFound(bleDevice);
				}
			}
		}
	}
	//Scan Listener Setup//
	public void setListener(ScanListener listener) {
		this.listener = listener;
	}
	//Helper Funcs//
	public boolean hasRecentResult() {
		final int timeout = 1; // lets use 1 second
		// True when less than 1 000 000 000 ns have passed since lastScanNanos: a result 0.4 s ago
		// gives true, one 1.2 s ago gives false.
		return (System.nanoTime() - lastScanNanos) < (timeout * 1000000000L);
	}
}
