package app.device.scene;

public interface SceneListener {
    /**
     * @param state   the button event (10 single click, 20 double click)
     * @param inherit whether the button is held down
     */
    void notifyPresetChanged(int state, boolean inherit);
}
