/*
 * Static helpers that turn byte arrays into text, hex strings and unsigned numbers. Multi-byte
 * values are read with the first byte lowest, except in toLong, which puts byte 0 above a
 * little-endian int.
 */
package app.device.util;

public class ByteUtils {
    private static final StringBuilder builder = new StringBuilder();

    public static String bytesToString( byte[] bytes ) {
        // Bytes are decoded with the platform default charset, so the result can differ between
        // systems.
        return new String( bytes );
    }

    public static String toHexString( byte[] bytes ) {
        // The shared builder is emptied first, so output from an earlier call is not carried over.
        builder.setLength( 0 );

        for ( int i = 0; i < bytes.length; ++i ) {
            // %02X prints a negative byte as its unsigned value, so {0x0A, -1} gives "0AFF".
            builder.append(String.format("%02X", bytes[i]));
        }

        return builder.toString();
    }

    /**
     * Needs at least five bytes. For example {1, 0, 0, 0, 0} gives 4294967296, which is 2^32.
     */
    public static long toLong( byte[] bytes ) {
        // Byte 0 and the int from bytes 1 to 4 are both treated as unsigned before they are combined.
        return ( (long) ( bytes[0] & 0xff ) ) << 32 | ( unsignedInt( bytes[1], bytes[2], bytes[3], bytes[4] ) & 0xffffffffL );
    }

    public static int unsignedByte( byte argByte ) {
        // Masking undoes sign extension: the byte -1 gives 255.
        return argByte & 0xff;
    }

    public static int unsignedShort( byte lowByte, byte highByte ) {
        // For example low 0x34 and high 0x12 give 0x1234, which is 4660.
        return ( lowByte & 0xff ) | ( ( highByte & 0xff ) << 8 );
    }

    public static int unsignedInt( byte byte1, byte byte2, byte byte3, byte byte4 ) {
        // byte4 lands in the sign bit, so a top byte of 0x80 or more makes the result negative;
        // four 0xFF bytes give -1.
        return ( byte1 & 0xff ) | ( ( byte2 & 0xff ) << 8 ) | ( ( byte3 & 0xff ) << 16 ) | ( ( byte4 & 0xff ) << 24 );
    }

}
