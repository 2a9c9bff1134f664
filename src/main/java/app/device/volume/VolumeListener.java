package app.device.volume;

public interface VolumeListener {
    /** @param color the calibration step the device reports, 0 to 6 */
    void notifyVolumeChanged(int color);
}
