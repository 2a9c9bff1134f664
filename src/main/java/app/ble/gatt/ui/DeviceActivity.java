/*
 * Plain Android Activity adding no behavior to the platform base class.
 */
package app.ble.gatt.ui;

import android.app.Activity;

public class DeviceActivity extends Activity {
}
