/*
 * Turns numeric USB descriptor codes into readable labels, and turns timecode vinyl type ids into
 * a label or back into a known id. The codes covered are device class, endpoint direction,
 * endpoint type, interface subclass and protocol. Every method is a stateless static switch over
 * constants from android.hardware.usb.UsbConstants, from this class's own subclass and protocol
 * constants, or from TimecodeServerImpl. The USB formatters return an empty string for any code
 * they don't list, while both vinyl methods fall back to the unset type.
 */
package com.belberio.android.sdk.soundsystem.library.usb.utils;

import android.hardware.usb.UsbConstants;

import com.belberio.android.sdk.soundsystem.library.usb.timecodeserver.TimecodeServerImpl;

public class UsbDevicesUtils {

    public static final int PROTOCOL_UNDEFINED = 0x00;

    /**
     * SUBCLASS_UNDEFINED and PROTOCOL_UNDEFINED both hold 0, but each is tested in its own switch,
     * so the shared value causes no clash.
     */
    public final static int SUBCLASS_UNDEFINED = 0x00;
    /**
     * These are the interface subclass codes of the USB audio class: 1 for audio control, 2 for
     * audio streaming and 3 for MIDI streaming.
     */
    public static final int SUBCLASS_AUDIOCONTROL = 0x01;
    public static final int SUBCLASS_AUDIOSTREAMING = 0x02;
    public static final int SUBCLASS_MIDISTREAMING = 0x03;

    /**
     * Takes a device or interface class code. 0 (USB_CLASS_PER_INTERFACE) means the class is
     * declared per interface rather than for the whole device. Java requires the case labels to be
     * distinct constants, and the UsbConstants class codes are.
     */
    public static String formatUsbDeviceClass( final int usbDeviceClass ) {
        switch ( usbDeviceClass ) {

            case UsbConstants.USB_CLASS_PER_INTERFACE:
                return "PER_INTERFACE";
            case UsbConstants.USB_CLASS_AUDIO:
                return "AUDIO";
            case UsbConstants.USB_CLASS_COMM:
                return "COMM";
            case UsbConstants.USB_CLASS_HID:
                return "HID";
            case UsbConstants.USB_CLASS_PHYSICA:
                return "PHYSICA";
            case UsbConstants.USB_CLASS_STILL_IMAGE:
                return "STILL_IMAGE";
            case UsbConstants.USB_CLASS_PRINTER:
                return "PRINTER";
            case UsbConstants.USB_CLASS_MASS_STORAGE:
                return "MASS_STORAGE";
            case UsbConstants.USB_CLASS_HUB:
                return "HUB";
            case UsbConstants.USB_CLASS_CDC_DATA:
                return "CDC_DATA";
            case UsbConstants.USB_CLASS_CSCID:
                return "CSCID";
            case UsbConstants.USB_CLASS_CONTENT_SEC:
                return "CONTENT_SEC";
            case UsbConstants.USB_CLASS_VIDEO:
                return "VIDEO";
            case UsbConstants.USB_CLASS_WIRELESS_CONTROLLER:
                return "WIRELESS_CONTROLLER";
            case UsbConstants.USB_CLASS_MISC:
                return "MISC";
            case UsbConstants.USB_CLASS_APP_SPEC:
                return "APP_SPEC";
            case UsbConstants.USB_CLASS_VENDOR_SPEC:
                return "VENDOR_SPEC";
            // An unlisted class code, such as 0x0F, gives an empty string rather than a numeric
            // form.
            default:
                return "";
        }
    }

    /**
     * Expects the direction value as UsbEndpoint.getDirection() returns it, where USB_DIR_IN is
     * 0x80 and USB_DIR_OUT is 0. A full endpoint address such as 0x81 matches neither case and
     * yields "".
     */
    public static String formatUsbDeviceEndpointDirection( final int usbDeviceEndpointDirection ) {
        switch ( usbDeviceEndpointDirection ) {

            case UsbConstants.USB_DIR_IN:
                return "IN";
            case UsbConstants.USB_DIR_OUT:
                return "OUT";
            default:
                return "";
        }
    }

    /**
     * Expects the transfer type as UsbEndpoint.getType() returns it: 0 control, 1 isochronous, 2
     * bulk, 3 interrupt. The case order differs from that numbering, which a switch ignores, and
     * the labels keep the full constant names.
     */
    public static String formatUsbDeviceEndpointType( final int usbDeviceEndpointType ) {
        switch ( usbDeviceEndpointType ) {

            case UsbConstants.USB_ENDPOINT_XFER_BULK:
                return "USB_ENDPOINT_XFER_BULK";
            case UsbConstants.USB_ENDPOINT_XFER_CONTROL:
                return "USB_ENDPOINT_XFER_CONTROL";
            case UsbConstants.USB_ENDPOINT_XFER_INT:
                return "USB_ENDPOINT_XFER_INT";
            case UsbConstants.USB_ENDPOINT_XFER_ISOC:
                return "USB_ENDPOINT_XFER_ISOC";
            default:
                return "";
        }
    }

    /**
     * Knows only the audio-class subclass codes above. The same number means something else under
     * another USB class, so the label fits only interfaces of class AUDIO. For example, 3 gives
     * "SUBCLASS_MIDISTREAMING" and 4 gives "".
     */
    public static String formatUsbDeviceSubclass( final int usbDeviceSubclass ) {
        switch ( usbDeviceSubclass ) {

            case UsbDevicesUtils.SUBCLASS_AUDIOSTREAMING:
                return "SUBCLASS_AUDIOSTREAMING";
            case UsbDevicesUtils.SUBCLASS_MIDISTREAMING:
                return "SUBCLASS_MIDISTREAMING";
            case UsbDevicesUtils.SUBCLASS_AUDIOCONTROL:
                return "SUBCLASS_AUDIOCONTROL";
            case UsbDevicesUtils.SUBCLASS_UNDEFINED:
                return "SUBCLASS_UNDEFINED";
            default:
                return "";
        }
    }

    /**
     * Recognises only protocol 0; any nonzero protocol returns an empty string.
     */
    public static String formatProtocol( final int protocol ) {
        switch ( protocol ) {

            case PROTOCOL_UNDEFINED:
                return "PROTOCOL_UNDEFINED";
            default:
                return "";
        }
    }

    /**
     * An explicit unset id and any unknown id both give "Unset", so the label cannot tell them
     * apart. A new vinyl type constant needs a case here and in the int method below, or it will
     * read as unset.
     */
    public static String formatTimecodeVinylType( final int timecodeVinylTypeId ) {
        switch ( timecodeVinylTypeId ) {

            case TimecodeServerImpl.TIMECODE_VINYL_TYPE_SERATO_2NDED_SIDE_A:
                return "Serato 2nd Ed., side A";
            case TimecodeServerImpl.TIMECODE_VINYL_TYPE_SERATO_2NDED_SIDE_B:
                return "Serato 2nd Ed., side B";
            case TimecodeServerImpl.TIMECODE_VINYL_TYPE_SERATO_CD1:
                return "Serato CD";
            case TimecodeServerImpl.TIMECODE_VINYL_TYPE_TRACKTOR_MK1_SIDE_A:
                return "Traktor Scratch, side A";
            case TimecodeServerImpl.TIMECODE_VINYL_TYPE_TRACKTOR_MK1_SIDE_B:
                return "Traktor Scratch, side B";
            case TimecodeServerImpl.TIMECODE_VINYL_TYPE_REAL_VINYL:
                return "Real vinyl";
            case TimecodeServerImpl.TIMECODE_VINYL_TYPE_UNSET:
                return "Unset";
            default:
                return "Unset";
        }
    }

    /**
     * Returns its argument when it equals one of the seven listed ids, and
     * TIMECODE_VINYL_TYPE_UNSET for anything else. Every branch therefore returns one of those
     * seven ids.
     */
    public static int formatTimecodeVinylTypeInt( final int timecodeVinylTypeId ) {
        switch ( timecodeVinylTypeId ) {

            case TimecodeServerImpl.TIMECODE_VINYL_TYPE_SERATO_2NDED_SIDE_A:
                return TimecodeServerImpl.TIMECODE_VINYL_TYPE_SERATO_2NDED_SIDE_A;
            case TimecodeServerImpl.TIMECODE_VINYL_TYPE_SERATO_2NDED_SIDE_B:
                return TimecodeServerImpl.TIMECODE_VINYL_TYPE_SERATO_2NDED_SIDE_B;
            case TimecodeServerImpl.TIMECODE_VINYL_TYPE_SERATO_CD1:
                return TimecodeServerImpl.TIMECODE_VINYL_TYPE_SERATO_CD1;
            case TimecodeServerImpl.TIMECODE_VINYL_TYPE_TRACKTOR_MK1_SIDE_A:
                return TimecodeServerImpl.TIMECODE_VINYL_TYPE_TRACKTOR_MK1_SIDE_A;
            case TimecodeServerImpl.TIMECODE_VINYL_TYPE_TRACKTOR_MK1_SIDE_B:
                return TimecodeServerImpl.TIMECODE_VINYL_TYPE_TRACKTOR_MK1_SIDE_B;
            case TimecodeServerImpl.TIMECODE_VINYL_TYPE_REAL_VINYL:
                return TimecodeServerImpl.TIMECODE_VINYL_TYPE_REAL_VINYL;
            case TimecodeServerImpl.TIMECODE_VINYL_TYPE_UNSET:
                return TimecodeServerImpl.TIMECODE_VINYL_TYPE_UNSET;
            default:
                return TimecodeServerImpl.TIMECODE_VINYL_TYPE_UNSET;
        }
    }
}
