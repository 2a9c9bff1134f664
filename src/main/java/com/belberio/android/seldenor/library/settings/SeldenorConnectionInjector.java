/*
 * Sets the two managers of a SeldenorConnectionActivity by writing its fields directly: the
 * SeldenorConnectManager goes into seldenorScanner and the SeldeNorManager into
 * seldenorRepository. The two methods are independent of each other and can be called in either
 * order.
 */
package com.belberio.android.seldenor.library.settings;

import app.seldenor.SeldeNorManager;
import app.seldenor.SeldenorConnectManager;

public final class SeldenorConnectionInjector {
    public static void injectManager(SeldenorConnectionActivity seldenorConnectionActivity, SeldenorConnectManager seldenorScanner) {
        seldenorConnectionActivity.seldenorScanner = seldenorScanner;
    }

    public static void injectSecondaryManager(SeldenorConnectionActivity seldenorConnectionActivity, SeldeNorManager seldenorRepository) {
        seldenorConnectionActivity.seldenorRepository = seldenorRepository;
    }
}
