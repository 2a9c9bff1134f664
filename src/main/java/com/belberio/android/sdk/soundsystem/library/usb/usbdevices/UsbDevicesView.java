package com.belberio.android.sdk.soundsystem.library.usb.usbdevices;

import android.hardware.usb.UsbDevice;

/**
 * Notified of USB device plug and setup status changes.
 *
 */
public interface UsbDevicesView {

	/**
	 * Plug events carry compatibility; unplug events always pass false for it.
	 */
	public void updatePlugStatus(UsbDevice usbDevice, boolean devicePlugged, boolean isDeviceCompatible);

	public void updateSetupStatus(UsbDevice usbDevice, boolean isSetupSucceed);
}
