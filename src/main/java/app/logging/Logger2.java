/*
 * Logging contract: tagged message lines plus recorded throwables.
 */
package app.logging;

public interface Logger2 {
    void log(String tag, String message);

    void recordException(Throwable throwable);
}
