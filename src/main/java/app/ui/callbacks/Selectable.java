/*
 * Lets a UI element report whether it is currently selected.
 */
package app.ui.callbacks;

public interface Selectable {
    boolean isSelected();
}
