/*
 * Wraps SeldenorModule.provideConnectManager as a factory. get builds a new manager on every call,
 * so single-instance sharing comes only from the DoubleCheck wrapper the component puts around it.
 */
package app.di;

import app.seldenor.SeldenorConnectManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ConnectManagerFactory implements Factory<SeldenorConnectManager> {

    private final SeldenorModule module;

    public ConnectManagerFactory(SeldenorModule module) {
        this.module = module;
    }

    public static ConnectManagerFactory create(SeldenorModule module) {
        return new ConnectManagerFactory(module);
    }

    public static SeldenorConnectManager provideConnectManager(SeldenorModule instance) {
        // A null from the module becomes a NullPointerException with this message.
        return Preconditions.checkNotNull(instance.provideConnectManager(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public SeldenorConnectManager get() {
        return provideConnectManager(module);
    }
}
