/*
 * Assigns the manager to CalibrationActivity's package-visible field, which it can reach only
 * because it is in the same package.
 */
package com.belberio.android.seldenor.library.calibration;

import app.seldenor.SeldeNorManager;

public final class CalibrationActivityMembersInjector {

  public static void injectCalibrationManager(CalibrationActivity instance, SeldeNorManager calibrationManager) {
    instance.calibrationManager = calibrationManager;
  }
}
