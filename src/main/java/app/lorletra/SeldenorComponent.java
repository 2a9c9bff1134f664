package app.lorletra;

/**
 * Marker interface of the seldenor presenter.
 */
public interface SeldenorComponent {
}
