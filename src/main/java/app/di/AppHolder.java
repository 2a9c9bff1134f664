/*
 * Keeps one process-wide holder for the AppComponent. initialize builds the component once from
 * the Application, and getInstance hands the holder out afterwards; both run under the class lock.
 */
package app.di;

import android.app.Application;

public final class AppHolder {

    private static AppHolder instance;

    private AppComponent appComponent;

    private AppHolder(Application application) {
        AppComponentImpl.Builder builder = AppComponentImpl.builder();
        builder.appModule(new AppModule(application));
        this.appComponent = builder.build();
    }

    public static void initialize(Application application) {

        synchronized (AppHolder.class) {
            // Later calls are ignored, even with a different Application, so the first caller
            // decides which Application the graph uses.
            if (instance == null) {
                instance = new AppHolder(application);
            }
        }
    }

    public static AppHolder getInstance() {

        synchronized (AppHolder.class) {
            if (instance == null) {
                throw new IllegalStateException("Please call initialize in your Application#onCreate");
            }
            return instance;
        }
    }

    public AppComponent getAppComponent() {
        return appComponent;
    }

}
