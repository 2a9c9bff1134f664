/*
 * Reports pad selection by index, press with its actions, release.
 */
package app.ui.callbacks;

public interface PadListener {
    void onPadSelected(int index);

    void onPadPressed(PadActions listener, int index);

    void onPadReleased();
}
