/*
 * Mirrors the libusb status codes as a Java enum so that an integer result can be turned into a
 * typed value with getUsbError and then into a printable name with getErrorName. The two static
 * methods are meant to be chained, from int code to constant to name. Codes 0 through -12 each map
 * to their own constant, and every other code collapses to LIBUSB_ERROR_OTHER.
 */
package com.belberio.android.sdk.soundsystem.library.usb;

public enum UsbError {

    LIBUSB_SUCCESS(0),
    LIBUSB_ERROR_IO(-1),
    LIBUSB_ERROR_INVALID_PARAM(-2),
    LIBUSB_ERROR_ACCESS(-3),
    LIBUSB_ERROR_NO_DEVICE(-4),
    LIBUSB_ERROR_NOT_FOUND(-5),
    LIBUSB_ERROR_BUSY(-6),
    LIBUSB_ERROR_TIMEOUT(-7),
    LIBUSB_ERROR_OVERFLOW(-8),
    LIBUSB_ERROR_PIPE(-9),
    LIBUSB_ERROR_INTERRUPTED(-10),
    LIBUSB_ERROR_NO_MEM(-11),
    LIBUSB_ERROR_NOT_SUPPORTED(-12),
    /**
     * getUsbError reaches this constant through its default branch, not through a case for -99.
     */
    LIBUSB_ERROR_OTHER(-99);

    /**
     * The code passed to each constant is not kept in a field, so mapping an int back to a
     * constant depends on the switch in getUsbError. A new constant therefore needs a matching
     * case there as well as in getErrorName.
     */
    UsbError(int value) {
    }

    /**
     * For example, -7 gives LIBUSB_ERROR_TIMEOUT, while -13, -99 or any positive value such as 5
     * gives LIBUSB_ERROR_OTHER.
     */
    public static UsbError getUsbError(int errorCode) {
        UsbError error;
        switch (errorCode) {
            case -1:
                error = LIBUSB_ERROR_IO;
                break;
            case 0:
                error = LIBUSB_SUCCESS;
                break;
            case -2:
                error = LIBUSB_ERROR_INVALID_PARAM;
                break;
            case -3:
                error = LIBUSB_ERROR_ACCESS;
                break;
            case -4:
                error = LIBUSB_ERROR_NO_DEVICE;
                break;
            case -5:
                error = LIBUSB_ERROR_NOT_FOUND;
                break;
            case -6:
                error = LIBUSB_ERROR_BUSY;
                break;
            case -7:
                error = LIBUSB_ERROR_TIMEOUT;
                break;
            case -8:
                error = LIBUSB_ERROR_OVERFLOW;
                break;
            case -9:
                error = LIBUSB_ERROR_PIPE;
                break;
            case -10:
                error = LIBUSB_ERROR_INTERRUPTED;
                break;
            case -11:
                error = LIBUSB_ERROR_NO_MEM;
                break;
            case -12:
                error = LIBUSB_ERROR_NOT_SUPPORTED;
                break;
            default:
                error = LIBUSB_ERROR_OTHER;
                break;
        }

        return error;
    }

    /**
     * Each returned name is the constant's own identifier, so the result equals error.name() for
     * every current constant. A null argument throws NullPointerException from the enum switch.
     */
    public static String getErrorName(UsbError error) {
        String name;
        switch (error) {
            case LIBUSB_ERROR_ACCESS:
                name = "LIBUSB_ERROR_ACCESS";
                break;
            case LIBUSB_ERROR_BUSY:
                name = "LIBUSB_ERROR_BUSY";
                break;
            case LIBUSB_ERROR_INTERRUPTED:
                name = "LIBUSB_ERROR_INTERRUPTED";
                break;
            case LIBUSB_ERROR_INVALID_PARAM:
                name = "LIBUSB_ERROR_INVALID_PARAM";
                break;
            case LIBUSB_ERROR_IO:
                name = "LIBUSB_ERROR_IO";
                break;
            case LIBUSB_ERROR_NO_DEVICE:
                name = "LIBUSB_ERROR_NO_DEVICE";
                break;
            case LIBUSB_ERROR_NO_MEM:
                name = "LIBUSB_ERROR_NO_MEM";
                break;
            case LIBUSB_ERROR_NOT_FOUND:
                name = "LIBUSB_ERROR_NOT_FOUND";
                break;
            case LIBUSB_ERROR_NOT_SUPPORTED:
                name = "LIBUSB_ERROR_NOT_SUPPORTED";
                break;
            case LIBUSB_ERROR_OTHER:
                name = "LIBUSB_ERROR_OTHER";
                break;
            case LIBUSB_ERROR_OVERFLOW:
                name = "LIBUSB_ERROR_OVERFLOW";
                break;
            case LIBUSB_ERROR_PIPE:
                name = "LIBUSB_ERROR_PIPE";
                break;
            case LIBUSB_ERROR_TIMEOUT:
                name = "LIBUSB_ERROR_TIMEOUT";
                break;
            case LIBUSB_SUCCESS:
                name = "LIBUSB_SUCCESS";
                break;
            // No current constant reaches this branch, because each one has a case above.
            default:
                name = "LIBUSB_ERROR_UNKNOWN";
                break;
        }

        return name;
    }
}
