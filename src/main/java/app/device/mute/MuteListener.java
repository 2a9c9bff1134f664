package app.device.mute;

public interface MuteListener {
    void notifyMuteChanged(boolean enabled);
}
