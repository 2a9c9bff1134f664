/*
 * Adds an immersive flag on top of the API 16 set, but only in mode 3. The flag is sticky when bit
 * 2 of variant is set and plain otherwise.
 */
package com.renvoza.core.ui.immersive;

import android.annotation.TargetApi;
import android.app.Activity;
import android.view.View;

import com.renvoza.core.ui.immersive.ImmersiveController.VisibilityListener;

@TargetApi(19)
class KitKatImmersive extends JellyBeanImmersive {

  KitKatImmersive(Activity activity, int mode, int variant, VisibilityListener listener) {
    super(activity, mode, variant, listener);
  }

  @Override
  protected int getSystemUiFlags() {
    int flags = super.getSystemUiFlags();

    if (this.mode == 3) {
      // For example, variant 2 or 3 gives the sticky flag, while 0 or 1 gives the plain one.
      flags |= ((variant & 2) != 0)
          ? View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
          : View.SYSTEM_UI_FLAG_IMMERSIVE;
    }

    return flags;
  }

}
