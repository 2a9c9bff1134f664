/*
 * Lets a UI element be closed through one dismiss call.
 */
package app.ui.callbacks;

public interface Dismissible {
    void dismiss();
}
