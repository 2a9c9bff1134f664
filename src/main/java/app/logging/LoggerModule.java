/*
 * Holds a single CrashlyticsLogger, created with the module, for LoggerFactory.
 */
package app.logging;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

public class LoggerModule {
    private Logger2 logger = new CrashlyticsLogger(FirebaseCrashlytics.getInstance());

    public Logger2 getLogger() {
        return logger;
    }
}
