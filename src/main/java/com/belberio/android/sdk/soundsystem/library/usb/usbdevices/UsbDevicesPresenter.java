package com.belberio.android.sdk.soundsystem.library.usb.usbdevices;

import android.hardware.usb.UsbDevice;

import java.util.List;

/**
 * Handles the {@link UsbDevicesView} list and gets updated from the
 * {@link UsbDevicesManagerImpl} through its listener
 * {@link UsbDevicesManagerListener}.
 */
public interface UsbDevicesPresenter {

	/**
	 * Adds an {@link UsbDevicesView} to the views list only if not already
	 * on the list
	 * 
	 * @param usbDevicesView
	 *            , to add to the list.
	 */
	public void addUsbDevicesView(UsbDevicesView usbDevicesView);

	public boolean disableExternalAudio();

	public boolean disableTimecode();

	public boolean enableExternalAudio(UsbDevice usbDevice, int nbOutputChannelToUse, int nbInputChannelToUse);

	public boolean enableTimecode(UsbDevice usbDevice, int nbOutputChannelToUse, int nbInputChannelToUse);

	public UsbDevice getCurrentPreferedDevice();

	public List<UsbDevice> getPluggedCompatibleDevices();

	public boolean isExternalAudioActive();

	public boolean isTimecodeActive();

	public boolean isUsbManagerInitialized();

	/**
	 * Called by the Activity, initializes the USB manager.
	 */
	public void onCreate();

	/**
	 * Called when the application closes completely, terminates the USB
	 * manager.
	 */
	public void onDestroy();

	/**
	 * Called by the Activity, unregisters the USB events receiver if it is
	 * registered.
	 */
	public void onPause();

	/**
	 * Called by the Activity, registers the USB events receiver and the
	 * plugged devices.
	 */
	public void onResume();

	/**
	 * Removes an {@link UsbDevicesView} from the views list.
	 * 
	 * @param usbDevicesView
	 *            , to remove from the list.
	 */
	public void removeUsbDeviceView(UsbDevicesView usbDevicesView);

	/**
	 * Sets the {@link UsbDevicesViewInternal}
	 * 
	 * @param usbDevicesViewInternal
	 *            , to set as presenter internal.
	 */
	public void setUsbDevicesViewInternal(UsbDevicesViewInternal usbDevicesViewInternal);

	public void setupUsbDevice(UsbDevice usbDevice, int typeAxisModeUsb);

	public boolean startExternalAudio();

	public boolean startTimecode();

	public boolean stopExternalAudio();

	public boolean stopTimecode();
}
