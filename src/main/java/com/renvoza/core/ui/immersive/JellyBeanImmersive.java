/*
 * Adds layout and fullscreen flags to the API 14 set and reacts to visibility changes. From mode 1
 * the content is laid out stable and full screen, and the status bar is hidden. From mode 2 the
 * content is also laid out behind the navigation bar. In mode 0 the action bar is hidden when the
 * fullscreen flag appears and shown when it goes.
 */
package com.renvoza.core.ui.immersive;

import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.Activity;
import android.view.View;

import com.renvoza.core.ui.immersive.ImmersiveController.VisibilityListener;

@TargetApi(16)
class JellyBeanImmersive extends IceCreamImmersive {

  JellyBeanImmersive(Activity activity, int mode, int variant, VisibilityListener listener) {
    super(activity, mode, variant, listener);
  }

  @Override
  protected int getSystemUiFlags() {
    int flags = super.getSystemUiFlags();

    if (mode >= 1) {
      flags |=
          View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
              | View.SYSTEM_UI_FLAG_FULLSCREEN;

      if (mode >= 2) {
        flags |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
      }
    }
    return flags;
  }

  @Override
  protected void onBarsShown() {
    if (mode == 0) {
      ActionBar actionBar = activity.getActionBar();
      if (actionBar != null) {
        actionBar.hide();
      }
    }

    // Reports not visible because this hook runs when the fullscreen flag is set.
    notifyVisibility(false);
  }

  @Override
  protected void onBarsHidden() {
    if (mode == 0) {
      ActionBar actionBar = activity.getActionBar();
      if (actionBar != null) {
        actionBar.show();
      }
    }

    notifyVisibility(true);
  }

}
