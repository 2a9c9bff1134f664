package com.belberio.android.sdk.soundsystem.library.usb.usbdevices;

import android.hardware.usb.UsbDevice;

import java.util.List;

/**
 * USB Devices Manager: tracks compatible USB devices being plugged and
 * unplugged and sets them up in the native layer.
 */
public interface UsbDevicesManager {

	/**
	 * Unregisters the USB events receiver.
	 */
	public void onPause();

	/**
	 * Initializes if needed, registers the USB events receiver and the
	 * plugged devices.
	 */
	public void onResume();

	/**
	 *
	 * @param usbDevice
	 *            requires permission
	 * @param interfaceType
	 */
	public void setupUsbDevice(UsbDevice usbDevice, int interfaceType);

	/**
	 * Calls the native initialization.
	 */
	public boolean initialize();

	/**
	 * Reflects the result of the last native initialization attempt; it is false again after
	 * terminate.
	 */
	public boolean isInitialized();

	/**
	 * Terminates the native usb manager.
	 */
	public void terminate();

	/**
	 * Lists the compatible devices currently attached, whether or not permission was granted; the
	 * list is empty when there are none.
	 */
	public List<UsbDevice> getPluggedCompatibleDevices();

	/**
	 * True when the platform reports the USB host feature.
	 */
	public boolean isDeviceUsbHostCompatible();
}
