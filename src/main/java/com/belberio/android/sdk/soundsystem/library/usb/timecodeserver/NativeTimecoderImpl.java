/*
 * Implements NativeTimecoder by forwarding each call to a JNI function and returning its result.
 * initialize must receive the USB device, and passes on its vendor id, its product id and the
 * frames per buffer.
 */
package com.belberio.android.sdk.soundsystem.library.usb.timecodeserver;

import android.hardware.usb.UsbDevice;

/**
 * <p>
 * Native server implementation using JNI.
 * </p>
 *
 */
public class NativeTimecoderImpl implements NativeTimecoder {

    @Override
    public boolean initialize(UsbDevice usbDevice, int framesPerBuffer) {
        // Only the two ids of the device are passed to native code, not the UsbDevice object.
        return initialize_timecoder(usbDevice.getVendorId(), usbDevice.getProductId(),
                                    framesPerBuffer);
    }

    @Override
    public boolean startServer() {
        return start_timecode_server();
    }

    @Override
    public boolean stopServer() {
        return stop_timecode_server();
    }

    @Override
    public void terminate() {
        terminate_timecoder();
    }

    // Native methods
    private native boolean initialize_timecoder(int vendorID, int productID, int framesPerBuffer);

    private native boolean start_timecode_server();

    private native boolean stop_timecode_server();

    private native void terminate_timecoder();
}
