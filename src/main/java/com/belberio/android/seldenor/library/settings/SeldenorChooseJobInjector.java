/*
 * Gives a SeldenorChooseJobActivity its SeldeNorManager by writing the activity's
 * seldenorRepository field directly.
 */
package com.belberio.android.seldenor.library.settings;

import app.seldenor.SeldeNorManager;

public final class SeldenorChooseJobInjector {
    public static void inject(SeldenorChooseJobActivity seldenorChooseJobActivity, SeldeNorManager seldenorRepository) {
        seldenorChooseJobActivity.seldenorRepository = seldenorRepository;
    }
}
