package app.device.fader;

public interface FaderListener {
    /** @param level the cursor position, 0 to 1 */
    void notifyLevelChanged(float level);
}
