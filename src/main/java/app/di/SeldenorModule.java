/*
 * Creates the two manager types. Each call returns a new object, since caching is left to the
 * component's DoubleCheck providers.
 */
package app.di;

import android.app.Application;

import app.seldenor.SeldeNorManager;
import app.seldenor.SeldenorConnectManager;

public class SeldenorModule {

    public SeldeNorManager provideScanner(
      Application application) {
        return new SeldeNorManager(application);
    }

    public SeldenorConnectManager provideConnectManager() {
        return new SeldenorConnectManager();
    }

}
