package com.belberio.android.sdk.soundsystem.library.usb;

import android.hardware.usb.UsbDevice;
import android.util.Log;
import android.util.SparseArray;

/**
 * Class used to handle the native side of the USB Manager.
 */
public class NativeUsbManagerImpl implements NativeUsbManager {
	
	/**
	 * The TAG use by LogCat.
	 */
    private static final String TAG = "NativeUsbManagerImpl";
    
    /**
     * Map containing the setup USB Device.
     */
    private SparseArray<UsbDevice> mSetupUsbDevice;
    
    /**
     * Initialize natively the communication with the USB soundcard.
	 *
	 * @return true if the operation succeed
     */
    public boolean initialize() {
    	// The map of set-up devices is created here, so terminate or setupDevice before initialize
    	// would throw on a null map.
    	mSetupUsbDevice = new SparseArray<UsbDevice>();
    	
    	return init_usb_manager();
    }
    
    /**
     * Terminate natively the communication with the USB soundcard.
     */
    public void terminate() {
    	// The native manager is killed before the map is cleared, so no device stays recorded as
    	// set up once the native side is gone.
    	kill_usb_manager();
    	
    	mSetupUsbDevice.clear();
    }
    
    /**
     * Setup Usb Soundcard.
     * @param device The USB device.
     * @param fileDescriptor The file descriptor of the device.
     * @param bufferSize The buffer size used in the setup.
	 *
	 * @return true if the operation succeed.
     */
    public boolean setupDevice(UsbDevice device, int fileDescriptor, int bufferSize) {
    	boolean isSetup = false;
    	
    	// Devices are keyed by their hashCode; a device already recorded is reported as set up
    	// without touching the native side again, so a second setup with a new descriptor or
    	// buffer size is not applied.
    	if(mSetupUsbDevice.get(device.hashCode()) != null) {
    		// already setup
    		isSetup = true;
    	} else {
    		// usb manager is initialized but not the device
    		// setup it.
    		int vendorId = device.getVendorId();
    		int productId = device.getProductId();
    		// Only a successful native setup is recorded, so a failed device is retried on the
    		// next call.
    		isSetup = setup_device(vendorId, productId, fileDescriptor, bufferSize);
    		
    		Log.i(TAG, "setupDevice " + isSetup + " for " + vendorId + " " + productId + " " + fileDescriptor + " " + bufferSize);
    		
    		// add to map of setup devices if necessary
    		if(isSetup) {
    			// mapping should be with device id from system
    			// otherwise we have to use Vendor and Product IDs
    			mSetupUsbDevice.append(device.hashCode(), device);
    		}
    	}
    	
    	return isSetup;
    }

	/**
	 * Release native implementation of UsbDevice.
	 *
	 * @param device The USB device.
	 */
	public void releaseDevice(UsbDevice device) {
		// Only drops the Java-side record; no native call is made, so the next setupDevice for
		// this device runs the native setup again.
		if(mSetupUsbDevice.get(device.hashCode()) != null) {
			mSetupUsbDevice.remove(device.hashCode());
		}
	}
    
    /**
     * Set the debug level.
     */
    @SuppressWarnings("unused")
	private native void set_debug_level(int debugLevel);
    
    
    /**
     * Initialize the USB manager.
     */
    private native boolean init_usb_manager();

    /**
     * Initialize and setup the usb soundcard.
     * @param vendorID The VendorID of the device.
     * @param productID The ProuctID of the device.
     * @param fileDescriptor The file descriptor of the device.
     * @param bufferSize The buffer size used in the JACK callback.
     */
    private native boolean setup_device(int vendorID, int productID, int fileDescriptor, int bufferSize);
    
    /**
     * Kill the USB manager.
     */
    private native void kill_usb_manager();
}
