/*
 * Shows a loading indicator tinted per deck; the progress bar animates only while the module is
 * attached, and measuring and layout go straight to its container.
 */
package com.renvoza.edjingexpert.ui.platine.mvc.pages.platines.fx.f;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.LinearLayout;

import com.belberio.apps.renvoza.expert.R;
import com.renvoza.core.ui.platine.fx.FxModule;
import com.renvoza.edjingexpert.ui.platine.customviews.CustomProgressBar;

public class WaitingFx extends FxModule {
  private LinearLayout container;
  private CustomProgressBar progressBar;

  public WaitingFx(int type, Context context) {
    super("WaitingFx", context, type);

    container = (LinearLayout) view.findViewById(R.id.container);
    // Deck 0 uses the orange application colour and every other deck uses white.
    int editionColor = this.type == 0 ? R.color.application_orange_color : R.color.renvoza_white;
    Resources resources = view.getResources();
    int color = resources.getColor(editionColor);
    progressBar = (CustomProgressBar) view.findViewById(R.id.progress_bar_loading);
    progressBar.setColorAnimator(color);
  }

  @Override
  public int getLayoutResId() {
    return R.layout.waiting_loading_menu;
  }

  @Override
  public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    container.measure(widthMeasureSpec, heightMeasureSpec);
  }

  @Override
  public View getView() {
    return view;
  }

  /**
   * Start and stop are paired with attach and detach, so the animation runs only while the module
   * is attached.
   */
  @Override
  public void onAttach() {
    super.onAttach();
    progressBar.startAnimation();
  }

  @Override
  public void onDetach() {
    super.onDetach();
    progressBar.stopAnimation();
  }

  @Override
  public void onLayout(boolean changed, int left, int top, int right, int bottom) {
    container.layout(left, top, right, bottom);
  }
}
