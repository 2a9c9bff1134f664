/*
 * Same x-axis strategy as HorizontalAxis, except that a drag copy whose x equals a neighbor's x
 * already counts as past it; every other method matches HorizontalAxis line for line.
 */
package app.dranera.drag;

import android.view.View;
import android.view.ViewPropertyAnimator;

/**
 * This class is responsible for holding strategic information of how to 
 * animation and move the draggable view when swapped on horizontal axis.
 */
class InclusiveHorizontalAxis implements AxisStrategy {

  @Override
  public void translate(float x, float y, View view) {
    view.setTranslationX(x);
  }

  @Override
  public ViewPropertyAnimator animateTo(View view, View targetView) {
    float newX = targetView.getX();
    return view.animate().translationX(newX);
  }

  @Override
  public boolean isAfter(View dragItem, View displayedView) {
    // With >= and <=, equal x satisfies both isAfter and isBefore, so the caller's order of checks
    // decides; checkSwap tries isBefore first.
    return displayedView != null &&
        displayedView.getX() > -1 &&
        dragItem.getX() >= displayedView.getX();
  }

  @Override
  public boolean isBefore(View dragItem, View displayedView) {
    return displayedView != null &&
        displayedView.getX() > -1 &&
        dragItem.getX() <= displayedView.getX();
  }

  @Override
  public ViewPropertyAnimator animateSwap(View view, View targetView) {
    int diff = view.getLeft() - targetView.getLeft();

    // Starts the view offset onto the target's spot so the returned animation slides it back to
    // its own left edge.
    view.setTranslationX(-diff);

    return view.animate().translationXBy(diff);
  }

  @Override
  public boolean isAtEnd(View scrollView, View view) {
    // True once the view's right edge reaches the scroll view's width, e.g. x 900 plus width 200
    // against a width of 1080.
    return view.getX() + view.getWidth() >= scrollView.getWidth();
  }

  @Override
  public boolean isAtStart(View scrollView, View view) {
    return view.getX() <= 0;
  }

  @Override
  public void scroll(View scrollView, int dy) {
    scrollView.scrollBy(dy, 0);
  }

  @Override
  public boolean isPastEnd(View view, float dx, float dy) {
    return dx > view.getX();
  }

  @Override
  public boolean isPastStart(View view, float dx, float dy) {
    return dx < view.getX();
  }
}
