/*
 * Carries the Application into the graph; ApplicationFactory reads it back on every request.
 */
package app.di;

import android.app.Application;

public class AppModule {

    private Application application;

    public AppModule(Application application) {
        this.application = application;
    }

    public Application getApplication() {
        return application;
    }
}
