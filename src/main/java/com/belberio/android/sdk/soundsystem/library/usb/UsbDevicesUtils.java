/*
 * Turns numeric USB descriptor fields (device class, audio subclass, protocol, endpoint direction
 * and endpoint type) into readable labels, and names or normalizes the timecode vinyl types
 * defined by TimecodeServerImpl. Every method is static and stateless, a single switch from an int
 * to its result, so calls can be made in any order. The USB formatters return an empty string for
 * a value they do not recognize, while both vinyl-type methods fall back to the unset type
 * instead.
 */
package com.belberio.android.sdk.soundsystem.library.usb;

import android.hardware.usb.UsbConstants;

import com.belberio.android.sdk.soundsystem.library.usb.timecodeserver.TimecodeServerImpl;

public class UsbDevicesUtils {

    /**
     * Returns the name of the matching UsbConstants class constant without its USB_CLASS_ prefix,
     * e.g. UsbConstants.USB_CLASS_AUDIO gives "AUDIO"; because the case labels are compile-time
     * constants, two labels with the same value would not compile.
     */
    public static String formatUsbDeviceClass(int deviceClass) {
        String format;
        switch (deviceClass) {
            case UsbConstants.USB_CLASS_APP_SPEC:
                format = "APP_SPEC";
                break;
            case UsbConstants.USB_CLASS_AUDIO:
                format = "AUDIO";
                break;
            case UsbConstants.USB_CLASS_CDC_DATA:
                format = "CDC_DATA";
                break;
            case UsbConstants.USB_CLASS_COMM:
                format = "COMM";
                break;
            case UsbConstants.USB_CLASS_CONTENT_SEC:
                format = "CONTENT_SEC";
                break;
            case UsbConstants.USB_CLASS_CSCID:
                format = "CSCID";
                break;
            case UsbConstants.USB_CLASS_HID:
                format = "HID";
                break;
            case UsbConstants.USB_CLASS_MASS_STORAGE:
                format = "MASS_STORAGE";
                break;
            case UsbConstants.USB_CLASS_MISC:
                format = "MISC";
                break;
            case UsbConstants.USB_CLASS_PER_INTERFACE:
                format = "PER_INTERFACE";
                break;
            case UsbConstants.USB_CLASS_PHYSICA:
                format = "PHYSICA";
                break;
            case UsbConstants.USB_CLASS_PRINTER:
                format = "PRINTER";
                break;
            case UsbConstants.USB_CLASS_STILL_IMAGE:
                format = "STILL_IMAGE";
                break;
            case UsbConstants.USB_CLASS_VENDOR_SPEC:
                format = "VENDOR_SPEC";
                break;
            case UsbConstants.USB_CLASS_VIDEO:
                format = "VIDEO";
                break;
            case UsbConstants.USB_CLASS_WIRELESS_CONTROLLER:
                format = "WIRELESS_CONTROLLER";
                break;
            case UsbConstants.USB_CLASS_HUB:
                format = "HUB";
                break;
            // Any class code with no case here, such as a reserved value, yields "" rather than a
            // numeric fallback, so the raw code does not appear in the label.
            default:
                format = "";
                break;
        }

        return format;
    }

    /**
     * Audio interface subclass codes used by formatUsbDeviceSubclass; they are declared here
     * rather than taken from UsbConstants, and only these four values get a label.
     */
    public static final int SUBCLASS_UNDEFINED = 0;
    public static final int SUBCLASS_AUDIOCONTROL = 1;
    public static final int SUBCLASS_AUDIOSTREAMING = 2;
    public static final int SUBCLASS_MIDISTREAMING = 3;

    /**
     * Labels a subclass code with its constant name, prefix included, so 2 gives
     * "SUBCLASS_AUDIOSTREAMING" and 0 gives "SUBCLASS_UNDEFINED", while any other value, such as
     * 4, gives "". The code is not checked against a device class, so the audio names are
     * meaningful only when the caller has already established that the class is audio.
     */
    public static String formatUsbDeviceSubclass(int subclass) {
        String format;
        switch (subclass) {
            case SUBCLASS_AUDIOCONTROL:
                format = "SUBCLASS_AUDIOCONTROL";
                break;
            case SUBCLASS_AUDIOSTREAMING:
                format = "SUBCLASS_AUDIOSTREAMING";
                break;
            case SUBCLASS_MIDISTREAMING:
                format = "SUBCLASS_MIDISTREAMING";
                break;
            case SUBCLASS_UNDEFINED:
                format = "SUBCLASS_UNDEFINED";
                break;
            default:
                format = "";
                break;
        }

        return format;
    }

    public static final int PROTOCOL_UNDEFINED = 0;

    /**
     * Only protocol code 0 is recognized, giving "PROTOCOL_UNDEFINED"; every non-zero protocol
     * returns "".
     */
    public static String formatProtocol(int protocol) {
        String format;
        switch (protocol) {
            case PROTOCOL_UNDEFINED:
                format = "PROTOCOL_UNDEFINED";
                break;
            default:
                format = "";
                break;
        }

        return format;
    }

    /**
     * OUT is matched as UsbConstants.USB_DIR_OUT, which is 0; any other value,
     * including a full endpoint address that has not been masked down to its direction bit, gives
     * "".
     */
    public static String formatUsbDeviceEndpointDirection(int deviceEndpointDirection) {
        String format;
        switch (deviceEndpointDirection) {
            case UsbConstants.USB_DIR_OUT:
                format = "OUT";
                break;
            case UsbConstants.USB_DIR_IN:
                format = "IN";
                break;
            default:
                format = "";
                break;
        }

        return format;
    }

    /**
     * Names the four UsbConstants transfer types with their full constant names, unlike
     * formatUsbDeviceClass, which drops the prefix; a value outside those four returns "".
     */
    public static String formatUsbDeviceEndpointType(int deviceEndpointType) {
        String format;
        switch (deviceEndpointType) {
            case UsbConstants.USB_ENDPOINT_XFER_BULK:
                format = "USB_ENDPOINT_XFER_BULK";
                break;
            case UsbConstants.USB_ENDPOINT_XFER_CONTROL:
                format = "USB_ENDPOINT_XFER_CONTROL";
                break;
            case UsbConstants.USB_ENDPOINT_XFER_INT:
                format = "USB_ENDPOINT_XFER_INT";
                break;
            case UsbConstants.USB_ENDPOINT_XFER_ISOC:
                format = "USB_ENDPOINT_XFER_ISOC";
                break;
            default:
                format = "";
                break;
        }

        return format;
    }

    /**
     * Gives a display name for a TimecodeServerImpl vinyl-type constant; unlike the USB formatters
     * it never returns "", since both the unset constant and any unrecognized value produce
     * "Unset".
     */
    public static String formatTimecodeVinylType(int type) {
        String format;
        switch (type) {
            case TimecodeServerImpl.TIMECODE_VINYL_TYPE_UNSET:
                format = "Unset";
                break;
            case TimecodeServerImpl.TIMECODE_VINYL_TYPE_SERATO_2NDED_SIDE_A:
                format = "Serato 2nd Ed., side A";
                break;
            case TimecodeServerImpl.TIMECODE_VINYL_TYPE_SERATO_2NDED_SIDE_B:
                format = "Serato 2nd Ed., side B";
                break;
            case TimecodeServerImpl.TIMECODE_VINYL_TYPE_SERATO_CD1:
                format = "Serato CD";
                break;
            case TimecodeServerImpl.TIMECODE_VINYL_TYPE_TRACKTOR_MK1_SIDE_A:
                format = "Traktor Scratch, side A";
                break;
            case TimecodeServerImpl.TIMECODE_VINYL_TYPE_TRACKTOR_MK1_SIDE_B:
                format = "Traktor Scratch, side B";
                break;
            case TimecodeServerImpl.TIMECODE_VINYL_TYPE_REAL_VINYL:
                format = "Real vinyl";
                break;
            // Unknown types get the same "Unset" text as the explicit unset case above, so the two
            // cannot be told apart from the returned label.
            default:
                format = "Unset";

        }

        return format;
    }

    /**
     * Validates rather than formats, although it returns an int. A known vinyl type is returned
     * unchanged and any other value becomes TIMECODE_VINYL_TYPE_UNSET, so an out-of-range integer
     * is coerced to unset.
     */
    public static int formatTimecodeVinylTypeInt(int type) {
        int format;
        switch (type) {
            case TimecodeServerImpl.TIMECODE_VINYL_TYPE_SERATO_2NDED_SIDE_A:
                format = TimecodeServerImpl.TIMECODE_VINYL_TYPE_SERATO_2NDED_SIDE_A;
                break;
            case TimecodeServerImpl.TIMECODE_VINYL_TYPE_SERATO_2NDED_SIDE_B:
                format = TimecodeServerImpl.TIMECODE_VINYL_TYPE_SERATO_2NDED_SIDE_B;
                break;
            case TimecodeServerImpl.TIMECODE_VINYL_TYPE_SERATO_CD1:
                format = TimecodeServerImpl.TIMECODE_VINYL_TYPE_SERATO_CD1;
                break;
            case TimecodeServerImpl.TIMECODE_VINYL_TYPE_TRACKTOR_MK1_SIDE_A:
                format = TimecodeServerImpl.TIMECODE_VINYL_TYPE_TRACKTOR_MK1_SIDE_A;
                break;
            case TimecodeServerImpl.TIMECODE_VINYL_TYPE_TRACKTOR_MK1_SIDE_B:
                format = TimecodeServerImpl.TIMECODE_VINYL_TYPE_TRACKTOR_MK1_SIDE_B;
                break;
            case TimecodeServerImpl.TIMECODE_VINYL_TYPE_REAL_VINYL:
                format = TimecodeServerImpl.TIMECODE_VINYL_TYPE_REAL_VINYL;
                break;
            // The unset constant has no case of its own and arrives here, which still returns
            // TIMECODE_VINYL_TYPE_UNSET, giving the same result as listing it.
            default:
                format = TimecodeServerImpl.TIMECODE_VINYL_TYPE_UNSET;
                break;
        }

        return format;
    }

}
