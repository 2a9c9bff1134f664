/*
 * Singleton that sits between the USB devices manager and any number of views. Activity lifecycle
 * calls are forwarded to the manager. Because the constructor registers this object as the
 * manager's listener, plug, unplug and setup events come back here and are passed to every view,
 * in the order the views were added.
 */
package com.belberio.android.sdk.soundsystem.library.usb.usbdevices;

import android.content.Context;
import android.hardware.usb.UsbDevice;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles the {@link UsbDevicesView} list and gets updated from the
 * {@link UsbDevicesManagerImpl} through its listener
 * {@link UsbDevicesManagerListener}.
 */
public class UsbDevicesPresenterImpl implements UsbDevicesPresenter, UsbDevicesManagerListener {

	/**
	 * Set once by getInstance and never cleared here, so later calls ignore their context
	 * argument.
	 */
	private static UsbDevicesPresenter sInstance = null;

	private Context mAppContext;

	private UsbDevicesManagerImpl mUsbManager;

	private List<UsbDevicesView> mUsbDevicesViewList;

	/**
	 * Internal view, set through
	 * {@link #setUsbDevicesViewInternal(UsbDevicesViewInternal)}.
	 */
	private UsbDevicesViewInternal mUsbDevicesViewInternal;

	private UsbDevicesPresenterImpl(Context context) {
		// Only the application context is kept, so an Activity passed in is not held by the static
		// instance.
		mAppContext = context.getApplicationContext();
		mUsbManager = new UsbDevicesManagerImpl(mAppContext);
		// Without this, plug, unplug and setup events would not reach the views.
		mUsbManager.setUsbDevicesManagerListener(this);
		mUsbDevicesViewList = new ArrayList<>();
	}

	/**
	 * Initializes the {@link #sInstance} if is not already initialized, and
	 * returns it.
	 *
	 * @param context
	 * @return
	 */
	public static UsbDevicesPresenter getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new UsbDevicesPresenterImpl(context);
		}
		return sInstance;
	}

	@Override
	public void addUsbDevicesView(UsbDevicesView usbDevicesView) {
		// Uses equals, so a view added twice still gets each event only once.
		if (!mUsbDevicesViewList.contains(usbDevicesView)) {
			mUsbDevicesViewList.add(usbDevicesView);
		}
	}

	@Override
	public UsbDevice getCurrentPreferedDevice() {
		// Returns null when no compatible device is plugged; the first entry
		// follows the system device map order.
		final List<UsbDevice> devices = getUsbManager().getPluggedCompatibleDevices();
		return devices.isEmpty() ? null : devices.get(0);
	}

	@Override
	public List<UsbDevice> getPluggedCompatibleDevices() {
		return getUsbManager().getPluggedCompatibleDevices();
	}

	public UsbDevicesViewInternal getUsbDevicesViewInternal() {
		return mUsbDevicesViewInternal;
	}

	public List<UsbDevicesView> getUsbDevicesViews() {
		// Returns the backing list itself, so changes to it change which views are notified.
		return mUsbDevicesViewList;
	}

	public UsbDevicesManager getUsbManager() {
		return mUsbManager;
	}

	@Override
	public boolean isUsbManagerInitialized() {
		return getUsbManager().isInitialized();
	}

	@Override
	public void onCreate() {
		// The result is dropped; isUsbManagerInitialized reports it, and the manager's onResume
		// retries initialization if it failed.
		getUsbManager().initialize();
	}

	@Override
	public void onDestroy() {
		// The manager clears its initialized flag, so a later onResume initializes the native
		// layer again.
		getUsbManager().terminate();
	}

	@Override
	public void onPause() {
		// Only unregisters the broadcast receiver; registered devices and native state are kept.
		getUsbManager().onPause();
	}

	@Override
	public void onResume() {
		// May request USB permission and may call onUsbDevicePlugged for compatible devices
		// already plugged in.
		getUsbManager().onResume();
	}

	@Override
	public void onUsbDevicePlugged(UsbDevice usbDevice, boolean isDeviceCompatible) {
		final List<UsbDevicesView> usbDevicesViews = getUsbDevicesViews();
		final int usbDevicesViewCount = usbDevicesViews.size();
		for (int i = 0; i < usbDevicesViewCount; i++) {
			usbDevicesViews.get(i).updatePlugStatus(usbDevice, true, isDeviceCompatible);
		}
	}

	@Override
	public void onUsbDeviceSetupFailed(UsbDevice usbDevice) {
		final List<UsbDevicesView> usbDevicesViews = getUsbDevicesViews();
		final int usbDevicesViewCount = usbDevicesViews.size();
		for (int i = 0; i < usbDevicesViewCount; i++) {
			usbDevicesViews.get(i).updateSetupStatus(usbDevice, false);
		}
	}

	@Override
	public void onUsbDeviceSetupSucceed(UsbDevice usbDevice) {
		final List<UsbDevicesView> usbDevicesViews = getUsbDevicesViews();
		final int usbDevicesViewCount = usbDevicesViews.size();
		for (int i = 0; i < usbDevicesViewCount; i++) {
			usbDevicesViews.get(i).updateSetupStatus(usbDevice, true);
		}
	}

	@Override
	public void onUsbDeviceUnplugged(UsbDevice usbDevice) {
		final List<UsbDevicesView> usbDevicesViews = getUsbDevicesViews();
		final int usbDevicesViewCount = usbDevicesViews.size();
		for (int i = 0; i < usbDevicesViewCount; i++) {
			// Unplug events always pass false for compatibility, whatever was reported on plug.
			usbDevicesViews.get(i).updatePlugStatus(usbDevice, false, false);
		}
	}

	@Override
	public void removeUsbDeviceView(UsbDevicesView usbDevicesView) {
		if (mUsbDevicesViewList.contains(usbDevicesView)) {
			// Does nothing when the view was never added.
			mUsbDevicesViewList.remove(usbDevicesView);
		}
	}

	@Override
	public void setUsbDevicesViewInternal(UsbDevicesViewInternal usbDevicesViewInternal) {
		this.mUsbDevicesViewInternal = usbDevicesViewInternal;
	}

	@Override
	public void setupUsbDevice(UsbDevice usbDevice, int typeAxisModeUsb) {
		// Nothing is returned: the outcome arrives through onUsbDeviceSetupSucceed or
		// onUsbDeviceSetupFailed, except when the device cannot be opened, in which case no view
		// is told.
		getUsbManager().setupUsbDevice(usbDevice, typeAxisModeUsb);
	}

	@Override
	public boolean disableExternalAudio() {
		return false;
	}

	@Override
	public boolean disableTimecode() {
		return false;
	}

	@Override
	public boolean enableExternalAudio(UsbDevice usbDevice, int nbOutputChannelToUse, int nbInputChannelToUse) {
		return false;
	}

	@Override
	public boolean enableTimecode(UsbDevice usbDevice, int nbOutputChannelToUse, int nbInputChannelToUse) {
		return false;
	}

	@Override
	public boolean isExternalAudioActive() {
		return false;
	}

	@Override
	public boolean isTimecodeActive() {
		return false;
	}

	@Override
	public boolean startExternalAudio() {
		return false;
	}

	@Override
	public boolean startTimecode() {
		return false;
	}

	@Override
	public boolean stopExternalAudio() {
		return false;
	}

	@Override
	public boolean stopTimecode() {
		return false;
	}
}
