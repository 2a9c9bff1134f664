/*
 * Volume control exposing mute state, a label, enabling and reset.
 */
package app.ui.callbacks;

public interface VolumeControls {

    void setMuted(boolean muted);

    boolean isMuted();

    String getLabel();

    void setEnabled(boolean enabled);

    void reset();
}
