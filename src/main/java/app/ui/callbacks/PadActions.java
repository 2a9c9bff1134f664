/*
 * Callbacks for four pads, one method per pad A–D.
 */
package app.ui.callbacks;

public interface PadActions {

    void onPadA();

    void onPadB();

    void onPadC();

    void onPadD();
}
