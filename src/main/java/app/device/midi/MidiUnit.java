/*
 * Message handler tied to the Android MIDI service. The constructor refuses devices without the
 * MIDI system feature, then registers a device callback that runs on the main thread. That
 * callback reacts to status changes only while outputOpen is set and output port 0 is open.
 * handleMessage takes type 3 messages and passes their float value on as a volume to the
 * MidiSupport instance, if one is present.
 */
package app.device.midi;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.midi.MidiDeviceInfo;
import android.media.midi.MidiDeviceStatus;
import android.media.midi.MidiManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import app.device.Message2;
import app.device.MessageHandler;
import app.device.host.DeviceHost;

@TargetApi(23)
public class MidiUnit extends MessageHandler {
    /**
     * Starts false in the constructor and is read by the callback to decide whether a status
     * change matters.
     */
    private boolean outputOpen;
    private final Context appContext;
    private MidiSupport support = null;
    /**
     * The base-class calls keep the default DeviceCallback behaviour before any handling added
     * here.
     */
    private MidiManager.DeviceCallback callback = new MidiManager.DeviceCallback() {
        @Override
        public void onDeviceAdded( MidiDeviceInfo midiDeviceInfo ) {
            super.onDeviceAdded(midiDeviceInfo);
        }

        @Override
        public void onDeviceRemoved( MidiDeviceInfo midiDeviceInfo ) {
            super.onDeviceRemoved(midiDeviceInfo);
        }

        @Override
        public void onDeviceStatusChanged( MidiDeviceStatus status ) {
            super.onDeviceStatusChanged( status );

            // getOutputPortOpenCount(0) is the number of open connections on output port 0, so a
            // count above zero means that port is in use.
            if ( outputOpen && status.getOutputPortOpenCount(0) > 0 ) {
                support.isAvailable();
                throw null;
            }

        }

    };

    public MidiUnit( DeviceHost deviceHost, Context context ) {
        super(deviceHost);

        // The application context is stored rather than the given one, so the unit does not keep a
        // short-lived context such as an Activity alive.
        appContext = context.getApplicationContext();
        outputOpen = false;

        // Checked before any MidiManager call so that devices without MIDI fail at construction
        // with a clear error.
        if ( !context.getPackageManager().hasSystemFeature( PackageManager.FEATURE_MIDI ) ) {
            Log.e("MidiUnit", "initMidiWithContext: no midi feature available");
            throw new IllegalStateException("Can't use Midi if feature is not supported...");
        }

        MidiManager midiManager = (MidiManager) appContext.getSystemService( Context.MIDI_SERVICE );
        // Callbacks are posted to a Handler on the main looper, so every callback method runs on
        // the main thread.
        midiManager.registerDeviceCallback(callback, new Handler( Looper.getMainLooper() ));

    }

    public void setListener( MidiListener newListener ) {
    }

    @Override
    public void handleMessage( Message2 deviceMessage ) {
        int messageType = deviceMessage.getType();

        // Only type 3 messages are handled; any other type falls through with no effect.
        if ( messageType == 3 ) {
            if ( support != null ) {
                // The float is scaled by 128 and truncated toward zero: 0.5 gives 64, 1.0 gives
                // 128 and 0.999 gives 127.
                support.setVolume( (int) (deviceMessage.getFloatValue() * 128.0F) );
                throw null;
            }
        }

    }

}
