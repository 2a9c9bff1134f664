/*
 * Tracks a current mode that starts at 1. setMode changes it quietly, while a type 12 message (the
 * type ModeMessage reports) replaces it with the message's int value and notifies the listener, if
 * one is set.
 */
package app.device.mode;

import app.device.Message2;
import app.device.MessageHandler;
import app.device.host.DeviceHost;

public class ModeHandler extends MessageHandler {
    private ModeListener listener;
    private int mode;

    public ModeHandler( DeviceHost deviceHost ) {
        super(deviceHost);

        listener = null;
        mode = 1;
    }

    public void setMode( int newMode ) {
        mode = newMode;
    }

    public void setListener( ModeListener newListener ) {
        listener = newListener;
    }

    @Override
    public void handleMessage( Message2 deviceMessage ) {

        if ( deviceMessage.getType() == 12 ) {
            // Every type 12 message is stored and reported, even when it repeats the current mode.
            mode = deviceMessage.getIntValue();

            if ( listener != null ) {
                listener.onModeChanged( mode );
            }
        }

    }

}
