/*
 * Sets the two managers of a SeldenorSettingsActivity by writing its fields directly: the
 * SeldeNorManager goes into seldenorRepository and the SeldenorConnectManager into
 * seldenorScanner. Each method sets one field and does nothing else.
 */
package com.belberio.android.seldenor.library.settings;

import app.seldenor.SeldeNorManager;
import app.seldenor.SeldenorConnectManager;

public final class SeldenorSettingsInjector {
    public static void injectManager(SeldenorSettingsActivity seldenorSettingsActivity, SeldeNorManager seldenorRepository) {
        seldenorSettingsActivity.seldenorRepository = seldenorRepository;
    }

    public static void injectSecondaryManager(SeldenorSettingsActivity seldenorSettingsActivity, SeldenorConnectManager seldenorScanner) {
        seldenorSettingsActivity.seldenorScanner = seldenorScanner;
    }
}
