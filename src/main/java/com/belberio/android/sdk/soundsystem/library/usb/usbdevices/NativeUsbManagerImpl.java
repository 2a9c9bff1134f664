/*
 * Bridges Java to the native USB layer. It starts and stops the native manager and passes each
 * device's vendor and product IDs, file descriptor and interface number to native code. Devices
 * whose setup succeeded are remembered, so a repeated setup is skipped. initialize must run before
 * releaseDevice or setupDevice, because it creates the map they read.
 */
package com.belberio.android.sdk.soundsystem.library.usb.usbdevices;

import android.hardware.usb.UsbDevice;
import android.util.Log;
import android.util.SparseArray;

public class NativeUsbManagerImpl implements NativeUsbManager {

	/**
	 * Log property
	 */
	private static final String TAG = "NativeUsbManagerImpl";

	private SparseArray<UsbDevice> mSetupUsbDevice;

	@Override
	public boolean initialize() {
		mSetupUsbDevice = new SparseArray<>();
		return init_usb_manager();
	}

	private native boolean init_usb_manager();

	private native void kill_usb_manager();

	@Override
	public void releaseDevice(UsbDevice device) {
		// Removes only the Java-side record; no native call is made here.
		if (mSetupUsbDevice.get(device.hashCode()) != null) {
			mSetupUsbDevice.remove(device.hashCode());
		}
	}

	private native void set_debug_level(int aLevel);

	private native boolean setup_device(int vid, int pid, int aFileDescriptor, int aInterfaceType);

	@Override
	public boolean setupDevice(UsbDevice device, int fileDescriptor, int interfaceNumber) {
		// The map is keyed by hashCode, so a device already set up returns true without calling
		// native code again.
		if (mSetupUsbDevice.get(device.hashCode()) != null) {
			return true;
		}
		int vendorId = device.getVendorId();
		int productId = device.getProductId();
		boolean isSetupDeviceOK = setup_device(vendorId, productId, fileDescriptor, interfaceNumber);
		Log.i(TAG, "setupDevice " + isSetupDeviceOK + " for " + vendorId + " " + productId + " " + fileDescriptor + " " + interfaceNumber);
		if (isSetupDeviceOK) {
			mSetupUsbDevice.append(device.hashCode(), device);
		}
		return isSetupDeviceOK;
	}

	@Override
	public void terminate() {
		kill_usb_manager();
		mSetupUsbDevice.clear();
	}
}
