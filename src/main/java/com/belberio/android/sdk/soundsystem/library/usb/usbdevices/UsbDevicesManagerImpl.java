package com.belberio.android.sdk.soundsystem.library.usb.usbdevices;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * USB Devices Manager: tracks compatible USB devices being plugged and
 * unplugged and sets them up in the native layer.
 */
public class UsbDevicesManagerImpl implements UsbDevicesManager {

	private static final String TAG = "UsbDevicesManagerImpl";

	/**
	 * The permission result comes back as a broadcast with this action, so onResume must add it to
	 * the receiver filter.
	 */
	private static final String ACTION_USB_PERMISSION = "com.belberio.android.sdk.USB_PERMISSION";

	private UsbDevicesManagerListener mUsbDevicesManagerListener = null;

	private UsbManager mUsbManager;

	private NativeUsbManager mNativeUsbManager;

	private final Object mUsbReceiverLock = new Object();

	private boolean isInitialized = false;

	/**
	 * Application context instance
	 */
	private Context mAppContext;
	private PackageManager mPackageManager;

	/** PRIVATE MEMBERS */

	/**
	 * Indicates if the {@link BroadcastReceiver} is registered.
	 */
	private boolean isReceiverRegistered = false;
	/**
	 * Indicates if there is a pending permission request to display the USB
	 * permission popup.
	 */
	private boolean isPendingPermissionRequest = false;
	/**
	 * USB permission {@link PendingIntent}.
	 */
	private PendingIntent mPermissionIntent;
	/**
	 * List of USB devices connected an registered.
	 */
	private List<UsbDevice> mRegisteredUsbDevices;

	/**
	 * Returns true if the device is of the audio class, or if one of its
	 * interfaces is an audio streaming interface.
	 * 
	 * @param device
	 *            , device to check the class.
	 * @return boolean if the device class is compatible or not.
	 */
	private boolean isUsbDeviceCompatible(UsbDevice device) {
		// Audio class devices always pass; composite devices pass only through one of their
		// interfaces.
		switch (device.getDeviceClass()) {
		case UsbConstants.USB_CLASS_AUDIO:
			return true;
		case UsbConstants.USB_CLASS_PER_INTERFACE:
			final int interfaceCount = device.getInterfaceCount();
			for (int i = 0; i < interfaceCount; i++) {
				final UsbInterface interfaze = device.getInterface(i);
				// Subclass 2 is the audio streaming subclass named in the method comment;
				// control-only audio interfaces do not qualify.
				if (interfaze.getInterfaceClass() == UsbConstants.USB_CLASS_AUDIO
						&& interfaze.getInterfaceSubclass() == 2) {
					return true;
				}
			}
			break;
		default:
			break;
		}
		return false;
	}

	/**
	 * Receiver of USB permission result and USB plug / unplug notifications.
	 */
	private final BroadcastReceiver mUsbReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			final String action = intent.getAction();
			final UsbDevice usbDevice = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);

			// Nothing to do, exit.
			if (action == null || usbDevice == null) {
				return;
			}

			// Registration, unregistration and the list changes they make happen under this lock
			// for each broadcast.
			synchronized (mUsbReceiverLock) {

				if (ACTION_USB_PERMISSION.equals(action)) {
					isPendingPermissionRequest = false;
					final boolean permissionResult = intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false);
					// A refused permission leaves the device unregistered; the pending-request
					// flag is cleared either way.
					if (permissionResult) {
						registerUsbDevice(usbDevice);
					}
				} else if (UsbManager.ACTION_USB_DEVICE_ATTACHED.equals(action)) {
					registerUsbDevice(usbDevice);
				} else if (UsbManager.ACTION_USB_DEVICE_DETACHED.equals(action)) {
					unregisterUsbDevice(usbDevice);
				}
			}
		}
	};

	/**
	 * Constructor.
	 *
	 */
	public UsbDevicesManagerImpl(Context appContext) {
		mAppContext = appContext;
		mUsbManager = (UsbManager) mAppContext.getSystemService(Context.USB_SERVICE);
		mPackageManager = mAppContext.getPackageManager();
		mRegisteredUsbDevices = new ArrayList<>();
		mNativeUsbManager = new NativeUsbManagerImpl();
		// A single request code of 0 is used, so all permission requests share this one intent.
		mPermissionIntent = PendingIntent.getBroadcast(mAppContext, 0, new Intent(ACTION_USB_PERMISSION), 0);
	}

	/**
	 * If the device is compatible (audio class) and permission is granted, it
	 * adds it to the {@link UsbDevicesManagerImpl#mRegisteredUsbDevices} list
	 * and calls the
	 * {@link UsbDevicesManagerListener#onUsbDevicePlugged(UsbDevice, boolean)}.
	 *
	 * @param device
	 */
	private void registerUsbDevice(UsbDevice device) {
		// If there is no list OR the device is already in the list.
		if (mRegisteredUsbDevices == null || mRegisteredUsbDevices.contains(device)) {
			return;
		}

		// If the device is not compatible (+ notify the listeners).
		if (!isUsbDeviceCompatible(device)) {
			if (mUsbDevicesManagerListener != null) {
				mUsbDevicesManagerListener.onUsbDevicePlugged(device, false);
			}
			return;
		}

		// If USB permission is not granted yet, request permission and exit.
		if (!mUsbManager.hasPermission(device)) {
			// This flag is cleared when the permission result arrives; until then onResume skips
			// rescanning the plugged devices.
			isPendingPermissionRequest = true;
			mUsbManager.requestPermission(device, mPermissionIntent);
			return;
		}

		// A device only enters the list once permission is held, which setupUsbDevice checks
		// again.
		mRegisteredUsbDevices.add(device);
		if (mUsbDevicesManagerListener != null) {
			mUsbDevicesManagerListener.onUsbDevicePlugged(device, true);
		}
	}

	/**
	 * Remove a USB device to the registered list.
	 *
	 * @param device
	 *            USB device to unregister.
	 */
	private void unregisterUsbDevice(UsbDevice device) {
		if (mRegisteredUsbDevices == null || !mRegisteredUsbDevices.contains(device)) {
			return;
		}
		mRegisteredUsbDevices.remove(device);
		// The native entry is released before listeners are told, so a view reacting to the unplug
		// can set the device up anew.
		mNativeUsbManager.releaseDevice(device);
		if (mUsbDevicesManagerListener != null) {
			mUsbDevicesManagerListener.onUsbDeviceUnplugged(device);
		}
	}

	@Override
	public List<UsbDevice> getPluggedCompatibleDevices() {
		if (mUsbManager == null) {
			// Results are never null; callers get an empty list instead.
			return Collections.emptyList();
		}

		final HashMap<String, UsbDevice> deviceList = mUsbManager.getDeviceList();
		if (deviceList.isEmpty()) {
			return Collections.emptyList();
		}

		final List<UsbDevice> compatibleDeviceList = new ArrayList<>(deviceList.size());
		for (final UsbDevice device : deviceList.values()) {
			if (isUsbDeviceCompatible(device)) {
				compatibleDeviceList.add(device);
			}
		}
		// Read-only view, so callers cannot change what was found.
		return Collections.unmodifiableList(compatibleDeviceList);
	}

	@Override
	public boolean initialize() {
		// Returns false when already initialized, even though initialization succeeded earlier.
		if (mNativeUsbManager != null && !isInitialized) {
			isInitialized = mNativeUsbManager.initialize();
			return isInitialized;
		}
		return false;
	}

	@Override
	public boolean isDeviceUsbHostCompatible() {
		// Check if the USB host mode is supported.
		return mPackageManager.hasSystemFeature(PackageManager.FEATURE_USB_HOST);
	}

	@Override
	public boolean isInitialized() {
		return isInitialized;
	}

	@Override
	public void onPause() {
		if (isReceiverRegistered) {
			mAppContext.unregisterReceiver(mUsbReceiver);
			isReceiverRegistered = false;
		}
	}

	@Override
	public void onResume() {
		// A failed native init is retried on every resume.
		if (!isInitialized) {
			isInitialized = mNativeUsbManager.initialize();
		}
		// Register USB events.
		if (!isReceiverRegistered) {
			final IntentFilter filter = new IntentFilter();
			// Accessory actions are also in the filter, but onReceive ignores them.
			filter.addAction(UsbManager.ACTION_USB_ACCESSORY_ATTACHED);
			filter.addAction(UsbManager.ACTION_USB_ACCESSORY_DETACHED);
			filter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
			filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
			filter.addAction(ACTION_USB_PERMISSION);
			mAppContext.registerReceiver(mUsbReceiver, filter);
			isReceiverRegistered = true;
		}
		// Register plugged devices if no pending permission is waiting.
		if (!isPendingPermissionRequest) {
			List<UsbDevice> pluggedCompatibleDevices = getPluggedCompatibleDevices();
			for (int i = 0; i < pluggedCompatibleDevices.size(); i++) {
				registerUsbDevice(pluggedCompatibleDevices.get(i));
			}
		}
	}

	/**
	 * Sets the {@link UsbDevicesManagerListener}.
	 *
	 * @param usbDevicesManagerListener
	 */
	public void setUsbDevicesManagerListener(UsbDevicesManagerListener usbDevicesManagerListener) {
		mUsbDevicesManagerListener = usbDevicesManagerListener;
	}

	@Override
	public void setupUsbDevice(UsbDevice usbDevice, int interfaceType) {

		// Setup attempts the native init lazily, so it also works without a prior initialize call.
		if (!isInitialized) {
			isInitialized = mNativeUsbManager.initialize();
		}

		// The device must already be registered, which means it is compatible and permission was
		// granted.
		if (!mRegisteredUsbDevices.contains(usbDevice) || !mUsbManager.hasPermission(usbDevice)) {
			if (mUsbDevicesManagerListener != null) {
				mUsbDevicesManagerListener.onUsbDeviceSetupFailed(usbDevice);
			}
			return;
		}

		final UsbDeviceConnection usbDeviceConnection = mUsbManager.openDevice(usbDevice);

		// When the device cannot be opened, no listener is told, unlike every other failure path.
		if (usbDeviceConnection == null) {
			return;
		}
		// On success the connection stays open; its file descriptor is handed to the native layer.
		final int fileDescriptor = usbDeviceConnection.getFileDescriptor();
		boolean isDeviceSetupSucceed;
		if (mNativeUsbManager != null && isInitialized) {

			isDeviceSetupSucceed = mNativeUsbManager.setupDevice(usbDevice, fileDescriptor, interfaceType);
			if (!isDeviceSetupSucceed) {
				usbDeviceConnection.close();
			}
			if (mUsbDevicesManagerListener != null) {
				if (isDeviceSetupSucceed) {
					mUsbDevicesManagerListener.onUsbDeviceSetupSucceed(usbDevice);
				} else {
					mUsbDevicesManagerListener.onUsbDeviceSetupFailed(usbDevice);
				}
			}
		} else {
			usbDeviceConnection.close();
			if (mUsbDevicesManagerListener != null) {
				mUsbDevicesManagerListener.onUsbDeviceSetupFailed(usbDevice);
			}
		}
	}

	@Override
	public void terminate() {
		if (mNativeUsbManager != null) {
			// Terminating twice, or before a successful init, does nothing.
			if (isInitialized) {
				mNativeUsbManager.terminate();
				isInitialized = false;
			}
		}
	}
}
