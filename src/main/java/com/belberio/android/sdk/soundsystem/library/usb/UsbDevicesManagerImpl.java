package com.belberio.android.sdk.soundsystem.library.usb;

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
 * Class UsbDevicesManagerImpl handle native usb devices and register them into the SDK.
 */
public class UsbDevicesManagerImpl implements UsbDevicesManager {

    /**
     * TAG to use with logger.
     */
    private static final String TAG = UsbDevicesManagerImpl.class.getSimpleName();

    /**
     * Constant used to request permission to an USB Device.
     */
    private static final String ACTION_USB_PERMISSION = "com.belberio.android.sdk.USB_PERMISSION";

    /**
     * {@link android.content.Context} to be used to get context related stuffs.
     */
    private Context mAppContext;

    /**
     * The {@link android.content.pm.PackageManager} to look for Android capabilities.
     */
    private PackageManager mPackageManager;

    /**
     * The {@link android.hardware.usb.UsbManager} to be used to handle {@link android.hardware.usb.UsbDevice}.
     */
    private UsbManager mUsbManager;

    /**
     * PendingIntent broadcast when a USB permission request is answered.
     */
    private PendingIntent mPermissionIntent;

    /**
     * ArrayList of {@link android.hardware.usb.UsbDevice} registered to the USB Manager.
     */
    private List<UsbDevice> mRegisteredUsbDevices;

    /**
     * Object implementation of the native side of the UsbManager.
     */
    private NativeUsbManager mNativeUsbManager;

    /**
     * Listener to this manager implementation.
     */
    private UsbDevicesManagerListener mUsbDevicesManagerListener = null;

    /**
     * Synchronization object locked while handling USB broadcasts.
     */
    private final Object mUsbReceiverLock = new Object();

    /**
     * BroadcastReceiver used to track {@link android.hardware.usb.UsbDevice} insertion and removal.
     */
    private final BroadcastReceiver mUsbReceiver = new BroadcastReceiver() {
        // Runs on the main thread; the lock keeps the device list changes in one broadcast
        // together.
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            UsbDevice device = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);

            // Broadcasts without a device extra, such as the accessory actions in the filter, are
            // ignored.
            if (action != null && device != null) {
                synchronized (mUsbReceiverLock) {
                    // Activated when the operation of requesting a permission to a device is done
                    if (ACTION_USB_PERMISSION.equals(action)) {
                        isPendingPermissionRequest = false;
                        // Note that the "permission" extra value is true when the device is granted
                        // by the user otherwise it's false.
                        if (intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)) {
                            // permission granted
                            registerUsbDevice(device);
                        }
                    } // else if needed could be set for future user but actually all callback are recalled when onResume method is called
                    else if (UsbManager.ACTION_USB_DEVICE_ATTACHED.equals(action)) {
                        // Attached devices go through the same compatibility and permission path
                        // as devices found at resume.
                        registerUsbDevice(device);
                    } else if (UsbManager.ACTION_USB_DEVICE_DETACHED.equals(action)) {
                        // Detach releases the native record and notifies the listener, but only
                        // for devices that were registered.
                        unregisterUsbDevice(device);
                    }
                }
            }
        }
    };

    /**
     * Flag to know if the driver has been initialized.
     */
    private boolean isInitialized = false;

    /**
     * Flag to indicate if the {@link android.content.BroadcastReceiver} is currently registered.
     */
    private boolean isReceiverRegistered = false;

    /**
     * Flag to indicate if there is a permission request pending or not.
     */
    private boolean isPendingPermissionRequest = false;

    /**
     * Public constructor that initializes the internal elements of the USB devices manager.
     *
     * @param context the {@link android.content.Context} required for the class
     */
    public UsbDevicesManagerImpl(Context context) {
        mAppContext = context;

        mUsbManager = (UsbManager) mAppContext.getSystemService(Context.USB_SERVICE);
        mPackageManager = mAppContext.getPackageManager();
        mRegisteredUsbDevices = new ArrayList<UsbDevice>();
        mNativeUsbManager = new NativeUsbManagerImpl();

        // Get the done action of request permission
        final Intent intent = new Intent(ACTION_USB_PERMISSION);
        // The receiver listens for this action, so the answer to a permission request comes back
        // to this manager.
        mPermissionIntent = PendingIntent.getBroadcast(mAppContext, 0, intent, 0);
    }

    public boolean isDeviceUsbHostCompatible() {
        return mPackageManager.hasSystemFeature(PackageManager.FEATURE_USB_HOST);
    }

    public boolean initialize() {
        boolean result = false;

        // Init the native manager
        if (mNativeUsbManager != null && !isInitialized) {
            isInitialized = mNativeUsbManager.initialize();
            result = isInitialized;
        }

        return result;
    }

    /**
     * Initialization is retried on every resume, so a failure in onCreate can recover later.
     */
    public void onResume() {
        // Init the driver if necessary
        if (!isInitialized)
            isInitialized = mNativeUsbManager.initialize();

        // Register local receiver to listen USB events
        if (!isReceiverRegistered) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(UsbManager.ACTION_USB_ACCESSORY_ATTACHED);
            filter.addAction(UsbManager.ACTION_USB_ACCESSORY_DETACHED);
            filter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
            filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
            // add itself for broadcasting (onResume of the activity will be called after the usb permission window)
            filter.addAction(ACTION_USB_PERMISSION);

            // Registered only once; onPause must unregister it so the receiver does not outlive
            // the screen.
            mAppContext.registerReceiver(mUsbReceiver, filter);
            isReceiverRegistered = true;
        }

        // While a permission dialog is open, the device scan is skipped so the request is not
        // asked again. The flag is cleared when the permission answer is received.
        if (!isPendingPermissionRequest) {
            // Check if an USB device is already plugged.
            List<UsbDevice> registeredDevices = getPluggedCompatibleDevices();
            for (int i = 0; i < registeredDevices.size(); ++i)
                registerUsbDevice(registeredDevices.get(i));
        }
    }

    public void onPause() {
        // Unregister local receiver
        if (isReceiverRegistered) {
            mAppContext.unregisterReceiver(mUsbReceiver);
            isReceiverRegistered = false;
        }
    }

    public void terminate() {
        // Terminates the native side only; the registered device list and receiver are left as
        // they are.
        if (mNativeUsbManager != null && isInitialized) {
            mNativeUsbManager.terminate();
            isInitialized = false;
        }
    }

    public boolean isInitialized() {
        return isInitialized;
    }

    public void setupUsbDevice(UsbDevice device, int bufferSize) {
        // Setup a device

        // Init the driver if necessary
        if (!isInitialized)
            isInitialized = mNativeUsbManager.initialize();

        // Pre-condition to setup an UsbDevice :
        // - the device must be registered in the UsbManager
        // - the device must have permission (check even if already done in most case)
        if (mRegisteredUsbDevices.contains(device) && mUsbManager.hasPermission(device)) {
            // openDevice returns null when the device cannot be opened; in that case no listener
            // is called at all.
            UsbDeviceConnection connection = mUsbManager.openDevice(device);
            if (connection != null) {
                int fileDescriptor = connection.getFileDescriptor();
                // Checked again after the retry above, because initialize can still fail.
                if (mNativeUsbManager == null || !isInitialized) {
                    connection.close();
                    if (mUsbDevicesManagerListener != null)
                        mUsbDevicesManagerListener.onUsbDeviceSetupFailed(device);
                } else {
                    boolean isSetup = mNativeUsbManager.setupDevice(device, fileDescriptor, bufferSize);
                    // Only a device set up keeps its connection, whose descriptor the native layer holds.
                    if (!isSetup)
                        connection.close();

                    if (mUsbDevicesManagerListener != null) {
                        if (isSetup) {
                            mUsbDevicesManagerListener.onUsbDeviceSetupSucceed(device);
                        } else {
                            mUsbDevicesManagerListener.onUsbDeviceSetupFailed(device);
                        }
                    }
                }
            }
        } else {
            // if the device is not set to the manager, return an error
            if (mUsbDevicesManagerListener != null)
                mUsbDevicesManagerListener.onUsbDeviceSetupFailed(device);
        }
    }

    /**
     * Register a {@link android.hardware.usb.UsbDevice}.
     *
     * @param device The usb device added
     */
    private void registerUsbDevice(UsbDevice device) {
        // Register the device into the manager
        if (mRegisteredUsbDevices != null && !mRegisteredUsbDevices.contains(device)) {
            // check compatibility
            if (!isUsbDeviceCompatible(device)) {
                // the device is not compatible
                if (mUsbDevicesManagerListener != null)
                    mUsbDevicesManagerListener.onUsbDevicePlugged(device, false);
            } else {
                // Check if the device has permission, if not we ask the user to allow it
                if (!mUsbManager.hasPermission(device)) {
                    // Marks a request as pending; the device is only added once the permission
                    // broadcast arrives granted.
                    isPendingPermissionRequest = true;
                    mUsbManager.requestPermission(device, mPermissionIntent);
                } else {
                    // if we have permission, we add it to the registered device and call the listener
                    mRegisteredUsbDevices.add(device);
                    if (mUsbDevicesManagerListener != null)
                        mUsbDevicesManagerListener.onUsbDevicePlugged(device, true);
                }
            }
        }
    }

    /**
     * Remove a {@link android.hardware.usb.UsbDevice}.
     *
     * @param device The usb device removed
     */
    private void unregisterUsbDevice(UsbDevice device) {
        // Unregister device from the manager
        if (mRegisteredUsbDevices != null && mRegisteredUsbDevices.contains(device)) {
            mRegisteredUsbDevices.remove(device);
            // The native setup record is dropped as well, so a device plugged in again is set up
            // fresh.
            mNativeUsbManager.releaseDevice(device);

            if (mUsbDevicesManagerListener != null)
                mUsbDevicesManagerListener.onUsbDeviceUnplugged(device);
        }
    }

    /**
     * Method that performs basic test to check if a grafted device is an audio device.
     *
     * @param device The usb device to check
     * @return True if the device is compatible
     */
    private boolean isUsbDeviceCompatible(final UsbDevice device) {
        boolean result = true;

        // Test device class
        int deviceClass = device.getDeviceClass();
        // Whole-device audio class is accepted at once.
        if (deviceClass == UsbConstants.USB_CLASS_AUDIO)
            return result;

        if (deviceClass == UsbConstants.USB_CLASS_PER_INTERFACE) {
            int numInterfaces = device.getInterfaceCount();
            for (int i = 0; i < numInterfaces; ++i) {
                UsbInterface iface = device.getInterface(i);
                // Composite devices count only if an interface is audio class with subclass 2.
                if (iface.getInterfaceClass() == UsbConstants.USB_CLASS_AUDIO && iface.getInterfaceSubclass() == 2)
                    return result;
            }
        }

        result = false;
        return result;
    }

    /**
     * Returns a list of currently plugged compatible usb devices.
     *
     * @return A list of plugged compatible usb devices. Returns an empty list if {@link android.hardware.usb.UsbManager}
     * is null or no currently plugged compatible usb device.
     */
    public List<UsbDevice> getPluggedCompatibleDevices() {
        if (mUsbManager == null)
            return Collections.emptyList();

        HashMap<String, UsbDevice> devicesList = mUsbManager.getDeviceList();
        if (devicesList.isEmpty())
            return Collections.emptyList();

        List<UsbDevice> resultList = new ArrayList<UsbDevice>(devicesList.size());
        for (UsbDevice device : devicesList.values())
            if (isUsbDeviceCompatible(device))
                resultList.add(device);

        // The list is read-only, so callers cannot change the manager's view of plugged devices.
        return Collections.unmodifiableList(resultList);
    }

    /**
     * Set the listener to be notified of USB device events.
     *
     * @param listener The listener.
     */
    public void setUsbDevicesManagerListener(UsbDevicesManagerListener listener) {
        mUsbDevicesManagerListener = listener;
    }
}
