/*
 * Abstracts the single axis a drag moves along: moving the drag copy, comparing it with neighbors,
 * building swap and settle animations, detecting edges, scrolling, and checking bounds against
 * fixed items.
 */
package app.dranera.drag;

import android.view.View;
import android.view.ViewPropertyAnimator;

interface AxisStrategy {

  void translate(float x, float y, View view);

  boolean isBefore(View dragItem, View displayedView);

  boolean isAfter(View dragItem, View displayedView);

  ViewPropertyAnimator animateSwap(View view, View targetView);

  ViewPropertyAnimator animateTo(View view, View targetView);

  boolean isAtEnd(View scrollView, View view);

  boolean isAtStart(View scrollView, View view);

  void scroll(View scrollView, int dx);

  boolean isPastEnd(View view, float dx, float dy);

  boolean isPastStart(View view, float dx, float dy);
}
