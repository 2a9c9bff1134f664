package app.device.drop;

public interface DropHandler {
    void notifyFaderChanged(int level);
}
