/*
 * Declares the injection entry points of the dependency graph. Each overload takes an object that
 * already exists and fills in its dependencies; AppComponentImpl supplies the bodies, and the
 * overload is chosen by the argument's static type.
 */
package app.di;

import app.seldenor.sdk.api.core.AnimationTimer;

import com.belberio.android.seldenor.library.calibration.CalibrationActivity;
import com.belberio.android.seldenor.library.settings.SeldenorChooseJobActivity;
import com.belberio.android.seldenor.library.settings.SeldenorConnectionActivity;
import com.belberio.android.seldenor.library.settings.SeldenorSettingsActivity;

public interface AppComponent {

    // Here you add injection methods for all activities in which you need injection

    void inject(AnimationTimer baseActivity);

    void inject(CalibrationActivity calibrationActivity);

    void inject(SeldenorChooseJobActivity seldeNorChooseJobActivity);

    void inject(SeldenorConnectionActivity seldenorConnectionActivity);

    void inject(SeldenorSettingsActivity seldenorSettingsActivity);
}
