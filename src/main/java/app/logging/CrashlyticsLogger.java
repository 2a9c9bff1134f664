/*
 * Sends Logger2 calls to Firebase Crashlytics; log joins tag and message with one space, so tag
 * "Queue" and message "saved" become "Queue saved".
 */
package app.logging;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

public class CrashlyticsLogger implements Logger2 {
    private final FirebaseCrashlytics crashlytics;

    public CrashlyticsLogger(FirebaseCrashlytics crashlytics) {
        this.crashlytics = crashlytics;
    }

    @Override
    public void log(String tag, String message) {
        crashlytics.log(tag + " " + message);
    }

    @Override
    public void recordException(Throwable throwable) {
        crashlytics.recordException(throwable);
    }
}
