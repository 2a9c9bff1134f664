package sdk.config.logging;

/**
 * Logging sink taking a tag and text, with an optional throwable.
 */
public interface Logger2 {
    void log(String tag, String text);

    void log(String tag, String text, Throwable exception);
}
