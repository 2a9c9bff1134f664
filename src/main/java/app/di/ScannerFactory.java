/*
 * Builds the scanner manager by fetching the Application from its provider and passing it to
 * SeldenorModule.provideScanner. Every get repeats both steps and yields a new manager unless the
 * caller caches the factory.
 */
package app.di;

import android.app.Application;

import app.seldenor.SeldeNorManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ScannerFactory implements Factory<SeldeNorManager> {

    private final SeldenorModule module;

    private final Provider<Application> applicationProvider;

    public ScannerFactory(SeldenorModule module, Provider<Application> applicationProvider) {
        this.module = module;
        this.applicationProvider = applicationProvider;
    }

    public static ScannerFactory create(SeldenorModule module, Provider<Application> applicationProvider) {
        return new ScannerFactory(module, applicationProvider);
    }

    /**
     * Static, so the same creation path works without a factory instance; a null result from the
     * module is turned into a NullPointerException.
     */
    public static SeldeNorManager provideScanner(SeldenorModule instance,
                                                 Application application) {
        return Preconditions.checkNotNull(instance.provideScanner(application), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public SeldeNorManager get() {
        return provideScanner(module, applicationProvider.get());
    }
}
