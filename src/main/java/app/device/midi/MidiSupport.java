/*
 * Declares a MIDI availability check and a volume setter, with the setter marked for API level 23.
 */
package app.device.midi;

import android.annotation.TargetApi;

public class MidiSupport {

    public boolean isAvailable() {
        throw null;
    }

    @TargetApi(23)
    public void setVolume( int volume ) {
        throw null;
    }

}
