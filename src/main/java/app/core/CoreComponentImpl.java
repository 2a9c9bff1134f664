/*
 * Builds the CoreComponent from a LoggerModule. Builder takes an optional module, creating a new
 * one if none was set. The constructor wraps a LoggerFactory in DoubleCheck, so the first
 * getLogger asks the module and every later call returns that same Logger2.
 */
package app.core;

import app.logging.LoggerFactory;
import app.logging.LoggerModule;
import app.logging.Logger2;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CoreComponentImpl implements CoreComponent {
    /**
     * Memoizing provider; the logger is fetched lazily on the first getLogger call.
     */
    private Provider<Logger2> loggerProvider;

    private void initialize(final LoggerModule loggerModuleParameter) {
        this.loggerProvider = DoubleCheck.provider(LoggerFactory.create(loggerModuleParameter));
    }

    public static Builder builder() {
        return new Builder();
    }

    private CoreComponentImpl(LoggerModule loggerModuleParameter) {
        initialize(loggerModuleParameter);
    }

    @Override
    public Logger2 getLogger() {
        return loggerProvider.get();
    }

    public static final class Builder {
        private LoggerModule loggerModule;

        private Builder() {
        }

        public Builder loggerModule(LoggerModule loggerModule) {
            // checkNotNull throws on null, so build's default branch is reached only when this
            // setter was never called.
            this.loggerModule = Preconditions.checkNotNull(loggerModule);
            return this;
        }

        public CoreComponent build() {
            if (loggerModule == null) {
                this.loggerModule = new LoggerModule();
            }
            return new CoreComponentImpl(loggerModule);
        }
    }
}
