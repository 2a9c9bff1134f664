/*
 * Starts the app: onCreate sets the layout, keeps the screen on and asks PermissionRequester for
 * the subclass's permissions. onResult, registered with it, starts a one-time background task that
 * initializes the sound system when it is not running, then creates and subscribes deck and
 * turntable controllers. The configuration comes from different subclass methods on the first
 * launch and on later ones. When the task ends, onPostExecute applies BPMs on a separate thread
 * and calls the subclass's completion hook.
 */
package app.ui.loading;

import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import app.dranera.DraneraManager;
import app.dranera.TrackManager;
import app.cache.BooleanCallback;
import app.cache.LocalSource;
import app.core.CoreApplication;
import app.media.library.MediaLibrary;
import app.permission.PermissionRequester;
import app.resources.ResourceIds;
import app.settings.SoundSystemConfig;

import com.belberio.android.sdk.soundsystem.library.deck.SSDeck;
import com.belberio.android.sdk.soundsystem.library.deck.SSDeckController;
import com.belberio.android.sdk.soundsystem.library.soundsystem.SoundSystem;
import com.belberio.android.sdk.soundsystem.library.turntable.SSTurntable;
import com.belberio.android.sdk.soundsystem.library.turntable.SSTurntableController;
import com.belberio.android.sdk.soundsystem.library.utils.SSDeviceFeature;
import com.belberio.android.sdk.soundsystem.library.utils.initializer.SoundSystemDefaultValues;
import com.belberio.android.sdk.soundsystem.library.utils.initializer.SoundSystemInitializer;
import com.belberio.android.sdk.soundsystem.library.utils.initializer.SoundSystemReloadResetParam;

/**
 * Base {@code Activity} holding logic to initialize application's sound system and library.
 */
public abstract class LoadingActivity2 extends AppCompatActivity
        implements PermissionRequester.ResultListener, PermissionRequester.PermissionCallback {

    protected PermissionRequester permissionHelper;

    /**
     * Set when initialization starts and never cleared here, so later onResult calls do nothing.
     */
    private boolean initializing;
    /**
     * Becomes true only after onPostExecute has called onInitializationFinished.
     */
    protected boolean initialized;
    /**
     * Wall-clock start of initialization in milliseconds; not read in this class.
     */
    protected long startTime;

    private void startInitialization(boolean showDefaultDeck) {
        if (initializing)
            return;

        initializing = true;
        startTime = System.currentTimeMillis();

        if (showDefaultDeck) {
            prepareDefaultDeck();
        }

        CoreApplication.getCoreComponent().getLogger().log(
                "LoadingActivity",
                "Initialize SoundSystem"
        );

        // THREAD_POOL_EXECUTOR lets the task run alongside other AsyncTasks instead of waiting on
        // the serial default executor.
        new InitializeSoundSystemTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    protected void prepareDefaultDeck() {
        // Requires the first media library item to be a LocalSource, otherwise the cast throws
        // ClassCastException; refreshes it with no completion callback.
        LocalSource.class.cast(MediaLibrary.getInstance().getItem(0)).refresh((BooleanCallback) null);
    }

    @Override
    public void onResult(int result) {
        // The result value is ignored: initialization starts with the default deck whatever the
        // permission outcome.
        startInitialization(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentViewId());
        // Keeps the display awake while this activity's window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Must exist before retry and before onRequestPermissionsResult, which forwards to it.
        permissionHelper = new PermissionRequester(this, getRequiredPermissions());
        permissionHelper.setResultListener(this);
        permissionHelper.setPermissionCallback(this);
        permissionHelper.retry();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
            @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the system's answer on so the requester can notify the listeners set in onCreate.
        permissionHelper.onPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Applied to the initializer's reload parameters only when the sound system was not already
     * started; the default enables pitch and disables AbsorbActif, and subclasses may override.
     */
    protected void configureReloadParams(SoundSystemReloadResetParam params) {
        params.setPitch(true);
        params.setAbsorbActif(false);
    }

    /**
     * Returns the {@code ID} of the content view.
     * <p>
     * The {@code ID} is used to satisfy a call to {@code Activity#setContentView(int)}.
     *
     * @return the {@code ID} of the content view.
     */
    protected abstract int getContentViewId();

    /**
     * Returns an array of permission strings that are required for the application to work.
     *
     * @return an array of permission strings that are required for the application to work.
     */
    protected abstract String[] getRequiredPermissions();

    /**
     * Called on every run; its result is used on the first launch or when the sound system was
     * already started.
     */
    protected abstract SoundSystemConfig createPreferencesDefaults();

    /**
     * Replaces the configuration on every launch after the first.
     */
    protected abstract SoundSystemConfig createDefaultValues();

    /**
     * Gets the first-launch config; the caller then sets the first-launch flag to false in the
     * same editor and applies it.
     */
    protected abstract void saveFirstLaunchPreferences(
            SharedPreferences.Editor editor, SoundSystemConfig config);

    /**
     * Runs on the main thread before initialized is set, so code in it still sees false.
     */
    protected abstract void onInitializationFinished();

    private class InitializeSoundSystemTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            Resources resources = getResources();
            SharedPreferences sharedPreferences = PreferenceManager
                    .getDefaultSharedPreferences(getApplicationContext());

            // Kept unless the not-first-launch branch below replaces it.
            SoundSystemConfig config = createPreferencesDefaults();
            // When the sound system is already running, its setup is skipped, but controllers are
            // still created and subscribed below.
            boolean isSoundSystemStarted = SoundSystem.isSoundSystemStarted();

            if (!isSoundSystemStarted) {
                // Creation/retrieving the instance
                SoundSystemInitializer initializer = SoundSystemInitializer
                        .getDefaultSoundSystemInitializer();

                // Must precede SoundSystem init, which receives this initializer.
                configureReloadParams(initializer.getReloadResetParams());

                // Is this the first Launch ?
                boolean isFirstLaunching = sharedPreferences
                        .getBoolean(resources.getString(ResourceIds.pref_first_launch), true);
                // The key defaults to true when absent, so a fresh install takes this branch once;
                // the flag written below sends later launches to the else branch.
                if (isFirstLaunching) {
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    saveFirstLaunchPreferences(editor, config);
                    editor.putBoolean(
                            resources.getString(ResourceIds.pref_first_launch), false);
                    editor.apply();
                } else {
                    config = createDefaultValues();
                }

                // Restore state
                SoundSystemDefaultValues defaultValues = initializer.getDefaultValues();
                // Copies the chosen config into the initializer's defaults before init receives
                // the initializer.
                config.applyTo(defaultValues);
                initializer.setDefaultValues(defaultValues);

                SSDeviceFeature
                        .init(getApplicationContext());
                // Passes the low-end device flag to init, then resumes the sound system.
                SoundSystem.getInstance().init(initializer, CoreApplication.isLowEndDevice());
                SoundSystem.getInstance().resume();
            }

            SSDeck deck = SSDeck.getInstance();
            SSTurntable turntable = SSTurntable.getInstance();

            // Controllers for deck indices 0 and 1, both subscribed to the single SSDeck.
            SSDeckController deckHost = new SSDeckController(LoadingActivity2.this, 0);
            SSDeckController deckGuest = new SSDeckController(LoadingActivity2.this, 1);

            SSTurntableController turntableController = new
                    SSTurntableController(LoadingActivity2.this);
            // The turntable controller must be subscribed before applyTo configures it.
            turntable.suscribeController(turntableController);

            deck.subscribeController(deckHost);
            deck.subscribeController(deckGuest);

            // Configures only the turntable controller; the deck controllers receive no config
            // here.
            config.applyTo(turntableController);

            DraneraManager.reset();

            // Both resets happen before onPostExecute calls TrackManager.getInstance.
            TrackManager.clearInstance();

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // applyBpmsWhenReady runs on a plain thread, so the main thread continues straight to
            // the hook below.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    TrackManager
                            .getInstance(getApplicationContext())
                            .applyBpmsWhenReady();
                }
            }).start();

            onInitializationFinished();
            initialized = true;
        }
    }
}
