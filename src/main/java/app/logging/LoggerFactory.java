/*
 * Dagger factory that reads the LoggerModule's logger on each get and throws if the module returns
 * null. CoreComponentImpl wraps it in DoubleCheck, so in practice get runs once.
 */
package app.logging;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class LoggerFactory implements Factory<Logger2> {
    private final LoggerModule module;

    public LoggerFactory(LoggerModule module) {
        this.module = module;
    }

    public static LoggerFactory create(LoggerModule module) {
        return new LoggerFactory(module);
    }

    public static Logger2 provideLogger(LoggerModule instance) {
        Logger2 result = instance.getLogger();
        Preconditions.checkNotNull(result, "Cannot return null from a non-@Nullable @Provides method");
        return result;
    }

    @Override
    public Logger2 get() {
        return provideLogger(module);
    }
}
