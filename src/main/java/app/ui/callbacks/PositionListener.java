/*
 * Receives position values through two callbacks, changed and updated.
 */
package app.ui.callbacks;

public interface PositionListener {

    void onPositionChanged(int position);

    void onPositionUpdated(int position);
}
