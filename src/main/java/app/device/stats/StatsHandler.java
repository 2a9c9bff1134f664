/*
 * Decodes link counters from type 5 messages. The first 16 bytes of the payload are read as four
 * little-endian 32-bit values, and three of them are stored and passed to the listener. When a
 * connection message reports LINK_READY, the handler asks the host to reset its statistics.
 */
package app.device.stats;

import app.device.Message2;
import app.device.MessageHandler;
import app.device.bus.ModuleBus;
import app.device.host.DeviceHost;
import app.device.util.ByteUtils;
import java.util.Arrays;

public class StatsHandler extends MessageHandler {
    private StatsListener listener;
    /**
     * These hold the last decoded counters and stay zero until a full type 5 message arrives.
     */
    private int rxCount;
    private int txCount;
    private int errorCount;

    public StatsHandler( DeviceHost deviceHost ) {
        super(deviceHost);

        listener = null;
        rxCount = 0;
        txCount = 0;
        errorCount = 0;
    }

    /**
     * Only the host's statistics are reset here; the local counters keep their values until the
     * next type 5 message.
     */
    public void resetStats() {
        host.resetStats();
    }

    public void setListener( StatsListener newListener ) {
        listener = newListener;
    }

    @Override
    public void handleMessage( Message2 deviceMessage ) {

        if ( deviceMessage.getType() == 5 ) {
            byte[] bytes = deviceMessage.getData();

            // Payloads shorter than 16 bytes are dropped without notice; bytes after the first 16
            // are ignored.
            if ( bytes.length < 16 ) {
                return;
            }

            // The layout is four 4-byte fields: bytes 0 to 3 hold rx, 4 to 7 are skipped, 8 to 11
            // hold errors and 12 to 15 hold tx.
            byte[] rxBytes = Arrays.copyOfRange( bytes, 0, 4 );
            byte[] skipBytes = Arrays.copyOfRange( bytes, 4, 8 );
            byte[] errorBytes = Arrays.copyOfRange( bytes, 8, 12 );
            byte[] txBytes = Arrays.copyOfRange( bytes, 12, 16 );

            // Bytes are little-endian: 0x10, 0x00, 0x00, 0x00 gives 16. Because the result is an
            // int, counts of 2^31 or more come out negative.
            rxCount = ByteUtils.unsignedInt( rxBytes[0], rxBytes[1], rxBytes[2], rxBytes[3] );
            // bytes 4-8 are parsed but not kept
            ByteUtils.unsignedInt( skipBytes[0], skipBytes[1], skipBytes[2], skipBytes[3] );
            errorCount = ByteUtils.unsignedInt( errorBytes[0], errorBytes[1], errorBytes[2], errorBytes[3] );
            txCount = ByteUtils.unsignedInt( txBytes[0], txBytes[1], txBytes[2], txBytes[3] );

            if ( listener != null ) {
                listener.onStatsChanged( rxCount, txCount, errorCount, txCount );
            }

        }
        else if ( deviceMessage.getType() == ModuleBus.MESSAGE_CONNECTION && deviceMessage.getIntValue() == ModuleBus.LINK_READY ) {
            // This restarts the host's statistics whenever a connection message reports
            // LINK_READY.
            resetStats();
        }

    }

}
