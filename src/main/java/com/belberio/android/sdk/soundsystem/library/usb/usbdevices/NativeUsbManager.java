/*
 * Contract for starting and stopping the native USB layer and for setting up or releasing devices.
 */
package com.belberio.android.sdk.soundsystem.library.usb.usbdevices;

import android.hardware.usb.UsbDevice;

public interface NativeUsbManager {

	public boolean initialize();

	public void releaseDevice(UsbDevice device);

	public boolean setupDevice(UsbDevice device, int fileDescriptor, int interfaceNumber);

	public void terminate();
}
