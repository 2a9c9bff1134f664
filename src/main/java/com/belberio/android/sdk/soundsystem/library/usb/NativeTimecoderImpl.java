package com.belberio.android.sdk.soundsystem.library.usb;

import android.hardware.usb.UsbDevice;

/**
 * Class used to handle the native side of the timecoder.
 */
public class NativeTimecoderImpl implements NativeTimecoder {
    /**
     * Only the vendor and product ids of the device reach the native side; two identical devices
     * cannot be told apart here.
     */
    public boolean initialize(UsbDevice device, int buffer_size) {
    	int vendorId = device.getVendorId();
    	int productId = device.getProductId();
        // The buffer size is passed through unchecked; the builder only rejects negative values.
        return initialize_timecoder(vendorId, productId, buffer_size);
    }
    
    public void terminate() {
    	terminate_timecoder();
    }
    
    /**
     * Returns the native result as is; no check here that initialize succeeded first.
     */
    public boolean startServer() {
    	return start_timecode_server();
    }
    
    public boolean stopServer() {
		return stop_timecode_server();
	}

	/**
     * Initialize the timecoder.
     * @param vendorID The VendorID of the device
     * @param productID The ProuctID of the device
     * @param buffer_size The buffer size used in the JACK callback
     */
    private native boolean initialize_timecoder(int vendorID, int productID, int buffer_size);

    /**
     * Terminate the timecoder.
     */
    private native void terminate_timecoder();
    
    /**
     * Start the timecode server.
     */
    private native boolean start_timecode_server();


    /**
     * Stop the timecode server.
     */
    private native boolean stop_timecode_server();
}
