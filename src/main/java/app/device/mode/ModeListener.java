/*
 * Callback through which ModeHandler reports the new mode after each type 12 message.
 */
package app.device.mode;

public interface ModeListener {

    void onModeChanged( int mode );

}
