/*
 * Supplies the system UI flags used from API 14. Below mode 2 it only dims the bars with low
 * profile; from mode 2 it also hides the navigation bar, and subclasses add flags on top of this
 * set.
 */
package com.renvoza.core.ui.immersive;

import android.annotation.TargetApi;
import android.app.Activity;
import android.view.View;

import com.renvoza.core.ui.immersive.ImmersiveController.VisibilityListener;

@TargetApi(14)
class IceCreamImmersive extends SystemUiImmersive {

  IceCreamImmersive(Activity activity, int mode, int variant, VisibilityListener listener) {
    super(activity, mode, variant, listener);
  }

  @Override
  protected int getSystemUiFlags() {
    return (mode < 2)
        ? View.SYSTEM_UI_FLAG_LOW_PROFILE
        : View.SYSTEM_UI_FLAG_LOW_PROFILE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
  }

  @Override
  protected int getFullscreenFlag() {
    // This is the flag whose presence in a visibility change makes SystemUiImmersive call
    // onBarsShown.
    return (mode < 2) ? View.SYSTEM_UI_FLAG_LOW_PROFILE : View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
  }

}
