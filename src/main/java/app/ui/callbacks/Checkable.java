/*
 * Lets a UI element report whether it is currently checked.
 */
package app.ui.callbacks;

public interface Checkable {
    boolean isChecked();
}
