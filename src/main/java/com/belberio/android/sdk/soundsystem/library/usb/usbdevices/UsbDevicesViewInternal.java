package com.belberio.android.sdk.soundsystem.library.usb.usbdevices;

import android.hardware.usb.UsbDevice;

/**
 * Internal view showing detailed USB device info and the USB manager init
 * status.
 *
 */
public interface UsbDevicesViewInternal {

	/**
	 * The presenter never calls this view, so its methods only run when called from elsewhere.
	 */
	public void updateUsbDeviceDetailledInfo(UsbDevice usbDevice, boolean isDeviceCompatible);

	public void updateUsbManagerInitStatus();
}
