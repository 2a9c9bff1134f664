package sdk.config.logging;

/**
 * Dummy logger which does nothing.
 */
public class NoOpLogger implements Logger2 {
    /**
     * Both overloads drop every message.
     */
    @Override
    public void log(String tag, String text) {
    }

    @Override
    public void log(String tag, String text, Throwable exception) {
    }
}
