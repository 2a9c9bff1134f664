package app.seldenor.sdk.api.core;

import app.seldenor.SeldeNorManager;
import app.seldenor.SeldenorConnectManager;

import dagger.Lazy;

/**
 * Members injector of AnimationTimer.
 */
public final class DropHandler {

    private DropHandler() {
    }

    public static void inject(AnimationTimer instance, SeldenorConnectManager connectManager) {
        instance.connectManager = connectManager;
    }

    public static void inject(AnimationTimer instance, Lazy<SeldeNorManager> seldeNorManager) {
        instance.seldeNorManager = seldeNorManager;
    }
}
