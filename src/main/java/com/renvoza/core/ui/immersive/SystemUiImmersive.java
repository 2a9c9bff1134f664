/*
 * Base for the API-specific strategies. It registers itself on the window's decor view and pushes
 * getSystemUiFlags there on apply. Each visibility change is routed to onBarsShown or
 * onBarsHidden, depending on whether getFullscreenFlag is set in it. The four hooks here throw
 * NullPointerException, so a subclass must override each one it reaches.
 */
package com.renvoza.core.ui.immersive;

import android.annotation.TargetApi;
import android.app.Activity;
import android.view.View;

import com.renvoza.core.ui.immersive.ImmersiveController.VisibilityListener;

@TargetApi(11)
class SystemUiImmersive extends ImmersiveController.BaseImmersive
    implements View.OnSystemUiVisibilityChangeListener {

  final View decorView;

  SystemUiImmersive(Activity activity, int mode, int variant, VisibilityListener listener) {
    super(activity, mode, variant, listener);

    decorView = this.activity.getWindow().getDecorView();
    // The listener is registered during construction, before any subclass constructor body runs.
    decorView.setOnSystemUiVisibilityChangeListener(this);
  }

  @Override
  void apply() {
    decorView.setSystemUiVisibility(getSystemUiFlags());
  }

  @Override
  public final void onSystemUiVisibilityChange(int visibility) {
    if ((visibility & getFullscreenFlag()) != 0) {
      onBarsShown();
    } else {
      onBarsHidden();
    }
  }

  protected int getSystemUiFlags() {
    throw null;
  }

  protected int getFullscreenFlag() {
    throw null;
  }

  protected void onBarsShown() {
    throw null;
  }

  protected void onBarsHidden() {
    throw null;
  }

}
