package sdk.mobile.core.config.logging;

import sdk.config.logging.Logger2;
import sdk.config.logging.NoOpLogger;

/**
 * Static logging entry point of the SDK; messages go to the installed sink, which drops them by
 * default.
 */
public final class Logger {
    private static Logger2 logger = new NoOpLogger();

    private Logger() {
    }

    public static void setLogger(Logger2 sink) {
        logger = sink == null ? new NoOpLogger() : sink;
    }

    public static void log(String tag, String text) {
        logger.log(tag, text);
    }

    public static void log(String tag, String text, Throwable exception) {
        logger.log(tag, text, exception);
    }
}
