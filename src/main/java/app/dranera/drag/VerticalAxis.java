/*
 * Implements the drag axis along y: only y coordinates, heights and top edges are read, and every
 * x argument is ignored.
 */
package app.dranera.drag;

import android.view.View;
import android.view.ViewPropertyAnimator;

class VerticalAxis implements AxisStrategy {

  @Override
  public void translate(float x, float y, View view) {
    view.setTranslationY(y);
  }

  @Override
  public ViewPropertyAnimator animateTo(View view, View targetView) {
    float newY = targetView.getY();
    return view.animate().translationY(newY);
  }

  @Override
  public boolean isAfter(View dragItem, View displayedView) {
    return displayedView != null &&
           displayedView.getY() > -1 &&
           dragItem.getY() > displayedView.getY();
  }

  @Override
  public boolean isBefore(View dragItem, View displayedView) {
    return displayedView != null &&
           displayedView.getY() > -1 &&
           dragItem.getY() < displayedView.getY();
  }

  @Override
  public ViewPropertyAnimator animateSwap(View view, View targetView) {
    // Example: view top 300 and target top 180 give diff 120; translation -120 shows the view at
    // the target's top, then animating by +120 returns it to its own slot.
    int diff = view.getTop() - targetView.getTop();

    view.setTranslationY(-diff);

    return view.animate().translationYBy(diff);
  }

  @Override
  public boolean isAtEnd(View scrollView, View view) {
    // True once the copy's bottom reaches the scroll view's height, e.g. y 1700 plus height 120
    // against a height of 1800.
    return view.getY() + view.getHeight() >= scrollView.getHeight();
  }

  @Override
  public boolean isAtStart(View scrollView, View view) {
    return view.getY() <= 0;
  }

  @Override
  public void scroll(View scrollView, int dy) {
    scrollView.scrollBy(0, dy);
  }

  @Override
  public boolean isPastEnd(View view, float dx, float dy) {
    return dy > view.getY();
  }

  @Override
  public boolean isPastStart(View view, float dx, float dy) {
    return dy < view.getY();
  }
}
