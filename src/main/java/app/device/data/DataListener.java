package app.device.data;

public interface DataListener {
    void notifyRoleChanged(int role);
}
