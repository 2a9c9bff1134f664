/*
 * Implements the drag axis along x: only x coordinates, widths and left edges are read, and every
 * y argument is ignored.
 */
package app.dranera.drag;

import android.view.View;
import android.view.ViewPropertyAnimator;

class HorizontalAxis implements AxisStrategy {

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
    // A null neighbor, which is what an unbound position yields, never triggers a swap; neither
    // does one whose x is -1 or less.
    return displayedView != null &&
           displayedView.getX() > -1 &&
           dragItem.getX() > displayedView.getX();
  }

  @Override
  public boolean isBefore(View dragItem, View displayedView) {
    return displayedView != null &&
           displayedView.getX() > -1 &&
           dragItem.getX() < displayedView.getX();
  }

  @Override
  public ViewPropertyAnimator animateSwap(View view, View targetView) {
    // Example: view left 200 and target left 100 give diff 100; translation -100 shows the view at
    // the target's spot, then animating by +100 returns it to translation 0 at its own layout
    // position.
    int diff = view.getLeft() - targetView.getLeft();

    view.setTranslationX(-diff);

    return view.animate().translationXBy(diff);
  }

  @Override
  public boolean isAtEnd(View scrollView, View view) {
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
    // Only the x coordinate is compared; the boundary item's x is the limit the copy may not pass.
    return dx > view.getX();
  }

  @Override
  public boolean isPastStart(View view, float dx, float dy) {
    return dx < view.getX();
  }
}
