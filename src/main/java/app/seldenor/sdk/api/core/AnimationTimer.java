package app.seldenor.sdk.api.core;

import app.di.AppHolder;
import app.listener.SeldenorInjector;
import app.listener.SeldenorRegistry;
import app.seldenor.SeldeNorManager;
import app.seldenor.SeldenorConnectManager;

import dagger.Lazy;

/**
 * Entry point of the fader SDK for the app screens: one instance, filled by the app component
 * (AppHolder.initialize must have run), giving the fader count and the registry and click
 * listeners of the shared SeldeNorManager.
 */
public class AnimationTimer {

    private static AnimationTimer instance;

    SeldenorConnectManager connectManager;

    Lazy<SeldeNorManager> seldeNorManager;

    private AnimationTimer() {
        AppHolder.getInstance().getAppComponent().inject(this);
    }

    public static synchronized AnimationTimer getInstance() {
        if (instance == null) {
            instance = new AnimationTimer();
        }
        return instance;
    }

    public int getSeldenorCount() {
        return seldeNorManager.get().getSeldeNorCount();
    }

    public void registerListener(SeldenorRegistry listener) {
        seldeNorManager.get().addRegistryListener(listener);
    }

    public void unregisterListener(SeldenorRegistry listener) {
        seldeNorManager.get().removeRegistryListener(listener);
    }

    public void registerListener(SeldenorInjector listener) {
        seldeNorManager.get().addChangeListener(listener);
    }

    public void unregisterListener(SeldenorInjector listener) {
        seldeNorManager.get().removeChangeListener(listener);
    }

    /**
     * Lets the instance go; the next getInstance builds a new one on the same shared managers.
     */
    public void stop() {
        synchronized (AnimationTimer.class) {
            instance = null;
        }
    }
}
