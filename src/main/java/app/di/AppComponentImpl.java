/*
 * Wires the object graph by hand with Dagger's provider helpers. A Builder collects the modules,
 * and initialize turns factories into providers once. Each inject call then pulls managers from
 * those providers and writes them into the target through the matching injector class. The scanner
 * and connect manager providers are wrapped in DoubleCheck, so each component creates at most one
 * of each, and every injected object shares them. The application provider is not cached and asks
 * AppModule on every get.
 */
package app.di;

import android.app.Application;

import app.seldenor.sdk.api.core.AnimationTimer;
import app.seldenor.sdk.api.core.DropHandler;
import app.seldenor.SeldeNorManager;
import app.seldenor.SeldenorConnectManager;

import com.belberio.android.seldenor.library.calibration.CalibrationActivity;
import com.belberio.android.seldenor.library.calibration.CalibrationActivityMembersInjector;
import com.belberio.android.seldenor.library.settings.SeldenorChooseJobActivity;
import com.belberio.android.seldenor.library.settings.SeldenorChooseJobInjector;
import com.belberio.android.seldenor.library.settings.SeldenorConnectionActivity;
import com.belberio.android.seldenor.library.settings.SeldenorConnectionInjector;
import com.belberio.android.seldenor.library.settings.SeldenorSettingsActivity;
import com.belberio.android.seldenor.library.settings.SeldenorSettingsInjector;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppComponentImpl implements AppComponent {

  private Provider<Application> applicationProvider;

  private Provider<SeldeNorManager> scannerProvider;

  private Provider<SeldenorConnectManager> connectManagerProvider;

  /**
   * Private, so instances come only from Builder.build, which ensures a non-null AppModule and a
   * SeldenorModule.
   */
  private AppComponentImpl(AppModule appModuleParam, SeldenorModule seldenorModuleParam) {
    initialize(appModuleParam, seldenorModuleParam);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final AppModule appModuleParam, final SeldenorModule seldenorModuleParam) {
    this.applicationProvider = ApplicationFactory.create(appModuleParam);
    // The scanner factory takes the application provider rather than the Application itself, so
    // the Application is read only when the scanner is first created; DoubleCheck then keeps that
    // first result.
    this.scannerProvider = DoubleCheck.provider(ScannerFactory.create(seldenorModuleParam, this.applicationProvider));
    this.connectManagerProvider = DoubleCheck.provider(ConnectManagerFactory.create(seldenorModuleParam));
  }

  @Override
  public void inject(AnimationTimer baseActivity) {
    injectBaseActivity(baseActivity);
  }

  @Override
  public void inject(CalibrationActivity calibrationActivity) {
    injectCalibrationActivity(calibrationActivity);
  }

  @Override
  public void inject(SeldenorChooseJobActivity seldeNorChooseJobActivity) {
    injectSeldenorChooseJobActivity(seldeNorChooseJobActivity);
  }

  @Override
  public void inject(SeldenorConnectionActivity seldenorConnectionActivity) {
    injectSeldenorConnectionActivity(seldenorConnectionActivity);
  }

  @Override
  public void inject(SeldenorSettingsActivity seldenorSettingsActivity) {
    injectSeldenorSettingsActivity(seldenorSettingsActivity);
  }

  private SeldenorConnectionActivity injectSeldenorConnectionActivity(
      SeldenorConnectionActivity instance) {
    // The connection and settings screens both receive the same two instances, but in swapped
    // roles: here the connect manager fills the primary manager slot and the scanner the secondary
    // one.
    SeldenorConnectionInjector.injectManager(instance, connectManagerProvider.get());
    SeldenorConnectionInjector.injectSecondaryManager(instance, scannerProvider.get());
    return instance;
  }

  private SeldenorSettingsActivity injectSeldenorSettingsActivity(
      SeldenorSettingsActivity instance) {
    // This is the opposite order to the connection screen: the scanner fills the primary manager
    // slot here.
    SeldenorSettingsInjector.injectManager(instance, scannerProvider.get());
    SeldenorSettingsInjector.injectSecondaryManager(instance, connectManagerProvider.get());
    return instance;
  }

  private CalibrationActivity injectCalibrationActivity(CalibrationActivity instance) {
    CalibrationActivityMembersInjector.injectCalibrationManager(instance, scannerProvider.get());
    return instance;
  }

  private AnimationTimer injectBaseActivity(AnimationTimer instance) {
    DropHandler.inject(instance, connectManagerProvider.get());
    // Passes a Lazy instead of the scanner, so creating the scanner waits until the target first
    // reads it, and it then resolves to the same cached instance that scannerProvider gives. The
    // two DropHandler.inject calls are told apart by argument type.
    DropHandler.inject(instance, DoubleCheck.lazy(scannerProvider));
    return instance;
  }

  private SeldenorChooseJobActivity injectSeldenorChooseJobActivity(
      SeldenorChooseJobActivity instance) {
    SeldenorChooseJobInjector.inject(instance, scannerProvider.get());
    return instance;
  }

  public static final class Builder {
    private AppModule appModule;

    private SeldenorModule seldenorModule;

    private Builder() {
    }

    public Builder appModule(AppModule appModule) {
      // Rejects null at once with a NullPointerException instead of waiting for build.
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }

    /**
     * appModule is required and build throws without it; seldenorModule has no setter here, so a
     * default is always created.
     */
    public AppComponent build() {
      Preconditions.checkBuilderRequirement(appModule, AppModule.class);
      if (seldenorModule == null) {
        this.seldenorModule = new SeldenorModule();
      }
      return new AppComponentImpl(appModule, seldenorModule);
    }
  }
}
