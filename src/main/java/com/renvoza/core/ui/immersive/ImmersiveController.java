/*
 * Holds one KitKatImmersive strategy and reapplies its system UI flags on demand. Before applying,
 * it removes any pending refresh from a main-thread handler. BaseImmersive keeps the mode,
 * variant, activity and listener shared by every strategy. It also keeps a visible flag that
 * starts true and is updated and forwarded to the listener only through notifyVisibility.
 */
package com.renvoza.core.ui.immersive;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public final class ImmersiveController {

  public interface VisibilityListener {

    void onVisibilityChanged(boolean visible);
  }

  abstract static class BaseImmersive {

    final int mode;
    final int variant;
    final Activity activity;
    final VisibilityListener listener;
    boolean visible;

    BaseImmersive(Activity activity, int mode, int variant, VisibilityListener listener) {
      this.visible = true;

      this.activity = activity;
      this.mode = mode;
      this.variant = variant;
      this.listener = listener;
    }

    abstract void apply();

    void notifyVisibility(boolean visible) {
      this.visible = visible;

      // The listener is optional; the visible field is updated even when it is null.
      if (listener != null) {
        listener.onVisibilityChanged(this.visible);
      }
    }
  }

  /**
   * This is a Runnable form of refresh, kept as one hideTask instance so that cancelHide can
   * remove it by identity.
   */
  private class RefreshTask implements Runnable {

    @Override
    public void run() {
      refresh();
    }
  }

  private final Handler handler;

  private final BaseImmersive immersive;
  private final Runnable hideTask;

  public ImmersiveController(Activity activity, int mode, int variant, VisibilityListener listener) {
    // The handler is bound to the main looper, so removeCallbacks targets the UI thread's queue
    // whichever thread builds the controller.
    handler = new Handler(Looper.getMainLooper());
    hideTask = new RefreshTask();

    // The KitKat strategy is always chosen here, whatever the device's API level.
    immersive = new KitKatImmersive(activity, mode, variant, listener);
  }

  public void refresh() {
    cancelHide();
    immersive.apply();
  }

  private void cancelHide() {
    handler.removeCallbacks(hideTask);
  }

}
