package app.ui.callbacks;

/**
 * A marker interface, without behaviour.
 */
public interface MarkerInterface {
}
