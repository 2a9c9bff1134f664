/*
 * Supplies ItemFilter as the activity class the base launcher works with.
 */
package app.ble.gatt.ui;

import android.app.Activity;

import core.app.ui.launch.BaseActivityLauncher;

public class ActivityLauncher extends BaseActivityLauncher {
    @Override
    protected Class<? extends Activity> getActivityClass() {
        return ItemFilter.class;
    }
}
