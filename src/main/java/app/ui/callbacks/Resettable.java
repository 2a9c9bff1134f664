package app.ui.callbacks;

/**
 * Interface for elements that can reset their state.
 */
public interface Resettable {
    /**
     * Returns the element to its initial state.
     */
    void reset();
}
