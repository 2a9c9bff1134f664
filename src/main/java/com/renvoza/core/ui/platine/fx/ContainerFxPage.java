/*
 * View group that hosts one FxModule page at a time and sizes it to its own measured area. setPage
 * detaches the old page, clears the children, adds the new page's view, then attaches it. Measure
 * and layout calls are forwarded straight to the page, and layout uses the bounds recorded in
 * onMeasure. Translation and visibility are saved into a Bundle along with the base state.
 */
package com.renvoza.core.ui.platine.fx;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build.VERSION_CODES;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.renvoza.core.ui.page.FxPage;
import com.renvoza.core.ui.page.FxPageContent;

public class ContainerFxPage extends ViewGroup implements FxPage, FxPageContent {

  protected FxModule page;
  /**
   * Holds the size from the last onMeasure, with the origin at zero.
   */
  protected Rect bounds;

  public ContainerFxPage(Context context) {
    super(context);

    page = null;

    init(context, null);
  }

  public ContainerFxPage(Context context, AttributeSet attrs) {
    super(context, attrs);

    page = null;

    init(context, attrs);
  }

  public ContainerFxPage(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);

    page = null;

    init(context, attrs);
  }

  @TargetApi(VERSION_CODES.LOLLIPOP)
  public ContainerFxPage(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);

    page = null;

    init(context, attrs);
  }

  /**
   * The bounds are created here because every constructor calls init, and onMeasure then writes
   * into them.
   */
  protected void init(Context context, AttributeSet attrs) {
    bounds = new Rect();
  }

  public FxPage getCurrentPage() {
    return page;
  }

  @Override
  protected void onLayout(boolean changed, int l, int t, int r, int b) {
    if (page != null) {
      // The page is laid out from the recorded bounds rather than from l, t, r and b, so it always
      // fills from the origin. This depends on onMeasure having run first.
      page.layout(changed, 0, 0, bounds.width(), bounds.height());
    }
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    bounds.set(0, 0, getMeasuredWidth(), getMeasuredHeight());

    if (page != null) {
      page.measure(widthMeasureSpec, heightMeasureSpec);
    }
  }

  @Override
  protected void onRestoreInstanceState(Parcelable state) {
    // Any state that is not a Bundle restores the empty base state and keeps the current
    // translation and visibility.
    if (state instanceof Bundle) {
      Bundle bundle = (Bundle) state;
      // These keys must match the ones written in onSaveInstanceState.
      Parcelable superState = bundle.getParcelable("Bundle.Keys.SAVED_INSTANCE");
      super.onRestoreInstanceState(superState);

      setTranslationY(bundle.getFloat("Bundle.Keys.TRANSLATION_Y"));
      setVisibility(bundle.getInt("Bundle.Keys.VISIBILITY"));
    } else {
      super.onRestoreInstanceState(BaseSavedState.EMPTY_STATE);
    }
  }

  @Override
  protected Parcelable onSaveInstanceState() {
    Parcelable superState = super.onSaveInstanceState();

    Bundle bundle = new Bundle();
    bundle.putParcelable("Bundle.Keys.SAVED_INSTANCE", superState);
    bundle.putFloat("Bundle.Keys.TRANSLATION_Y", getTranslationY());
    bundle.putInt("Bundle.Keys.VISIBILITY", getVisibility());
    return bundle;
  }

  public View getView() {
    return null;
  }

  public void setPage(FxPage page) {
    if (this.page != null) {
      this.page.onDetach();
    }

    // The cast throws ClassCastException for a page that is not an FxModule. Null is accepted and
    // leaves the container empty.
    this.page = (FxModule) page;

    if (getChildCount() > 0) {
      removeAllViews();
    }

    if (this.page != null) {
      // The page's view is added before onAttach runs, so the page is already a child when it is
      // notified.
      addView(this.page.getView());

      this.page.onAttach();
    }
  }
}
