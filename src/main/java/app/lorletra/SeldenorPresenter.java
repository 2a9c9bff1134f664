/*
 * Shows snackbar messages on the deck activity when seldenor devices connect or disconnect, or
 * when injectSeldenor is called, by listening to the shared AnimationTimer instance. start must
 * run before stopListening has any effect. start initializes AppHolder, fetches the timer and
 * registers this object under both listener types. stopListening removes both registrations and
 * stops the timer.
 */
package app.lorletra;

import android.app.Application;

import app.task.StepRunner;
import app.seldenor.sdk.api.core.AnimationTimer;
import app.di.AppHolder;
import app.listener.SeldenorInjector;
import app.listener.SeldenorRegistry;
import app.seldenor.Seldenor;
import sdk.config.Preconditions;

import com.belberio.apps.renvoza.expert.R;
import com.renvoza.edjingexpert.activities.PlatineActivity;
import com.google.android.material.snackbar.Snackbar;

public class SeldenorPresenter implements SeldenorComponent, SeldenorRegistry, SeldenorInjector {

    // Attributes
    private StepRunner view;
    private PlatineActivity activity;
    private AnimationTimer seldenorManager;

    /**
     * Constructor of the presenter.
     */
    public SeldenorPresenter(PlatineActivity activity, StepRunner presentationView) {
        // Both arguments are checked up front, so later callbacks and release never meet a null
        // activity or view.
        Preconditions.checkNotNull(presentationView);
        Preconditions.checkNotNull(activity);
        this.activity = activity;
        this.view = presentationView;
    }

    public void pause() {
        // do nothing
    }

    /**
     * Stop listening the seldenor.
     */
    public void stopListening() {
        // The manager is null until start has run, so calling this earlier does nothing; the field
        // is not cleared afterwards.
        if (seldenorManager != null) {
            seldenorManager.unregisterListener((SeldenorRegistry) this);
            seldenorManager.unregisterListener((SeldenorInjector) this);
            seldenorManager.stop();
        }
    }

    /**
     * Release the presenter
     */
    public void release() {
        view.attempt();
    }

    public void start() {
        // AppHolder is initialized from the application before the timer instance is requested.
        AppHolder.initialize((Application) activity.getApplicationContext());
        seldenorManager = AnimationTimer.getInstance();
        // Each cast picks the listener type under which this object is registered; both types are
        // registered and later removed in stopListening.
        seldenorManager.registerListener((SeldenorRegistry) this);
        seldenorManager.registerListener((SeldenorInjector) this);
    }

    @Override
    public void injectSeldenor(final Seldenor seldenor) {
        // Listener callbacks may arrive off the main thread, so each Snackbar is built and shown
        // through runOnUiThread. The device name is formatted into a string resource, and the bar
        // is anchored to the activity's center container.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Snackbar.make(activity.getCenterContainer(),
                        activity.getString(R.string.seldenor_low_battery, seldenor.getDeviceName()),
                        Snackbar.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void unregisterSeldenor(final Seldenor seldenor) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Snackbar.make(activity.getCenterContainer(),
                        activity.getString(R.string.starting_message_seldenor_disconnected, seldenor.getDeviceName()),
                        Snackbar.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void registerSeldenor(final Seldenor seldenor) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Snackbar.make(activity.getCenterContainer(),
                        activity.getString(R.string.starting_message_seldenor_connected, seldenor.getDeviceName()),
                        Snackbar.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Returns false regardless of state; no field affects it.
     */
    public boolean isEnabled() {
        return false;
    }
}
