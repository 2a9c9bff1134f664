package app.ble.gatt.sensor;

import java.util.Arrays;
import java.util.List;

class ScanPacketParser {

    /**
     * Appends each type-length-payload packet in order to the given list and stops at the first
     * malformed one, keeping the packets already added.
     */
    public static void parsePackets(List<ScanPacket> packets, byte[] data) {

        // Fewer than three bytes cannot hold a header and a payload byte.
        if (data.length == 0 || data.length <= 2) {
            return;
        }

        /**
         * Indicate if we should stop the parsing of the byte array.
         * True: we stop parsing (we dont know the format of the array).
         * False: continue parsing the array.
         */
        boolean error = false;

        /**
         * Current position that we are on.
         */
        int position = 0;

        /**
         * Continue parsing the array while we don't reach the
         * end or we don't get an error.
         */
        while (!error && position + 1 < data.length) {

            /**
             * First in our scan record packet is the type.
             */
            byte type = data[position++];


            /**
             * Second in our scan record packet comes the length
             * that tells us how many bytes long the packet is.
             */
            byte length = data[position++];
            // Masked so lengths above 127 are read as unsigned.
            int payloadLength = length & 0xFF;

            /**
             * A zero type or length means an unknown packet format,
             * so we dont know where the next packet starts.
             */
            if (type == 0 || length == 0 || payloadLength > data.length - position) {
                error = true;
            } else {
                /**
                 * Copy the payload of this packet.
                 */
                byte[] payload = Arrays.copyOfRange(data, position, position + payloadLength);

                ScanPacket packet = new ScanPacket(type, length, payload);
                if (packet.isValid()) {
                    packets.add(packet);
                } else {
                    error = true;
                }

                /**
                 * Move to the next packet.
                 */
                position += payloadLength;
            }
        }
    }
}
