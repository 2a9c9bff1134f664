package com.belberio.android.sdk.soundsystem.library.usb.usbdevices;

import android.hardware.usb.UsbDevice;

/**
 * Notified when a USB device is plugged or unplugged and when its setup
 * succeeds or fails.
 */
public interface UsbDevicesManagerListener {

	/**
	 * Called with false for incompatible devices; those are never registered or set up.
	 */
	public void onUsbDevicePlugged(UsbDevice usbDevice, boolean isDeviceCompatible);

	/**
	 * Also called when the device is unregistered, permission is missing or native init failed.
	 */
	public void onUsbDeviceSetupFailed(UsbDevice usbDevice);

	public void onUsbDeviceUnplugged(UsbDevice usbDevice);

	public void onUsbDeviceSetupSucceed(UsbDevice usbDevice);
}
