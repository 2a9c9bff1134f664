package app.util2;

import android.util.DisplayMetrics;
import android.util.TypedValue;

/**
 * Utility class that provides display related methods.
 */
public final class DisplayUtils {

  /**
   * Return size converted from dp to px.
   *
   * @param metrics Application display metrics
   * @param value   Size in dp
   * @return Size in px
   */
  public static int dpToPx(DisplayMetrics metrics, float value) {
    // The result is truncated, not rounded. For example, 10dp at density 1.5 gives 15, and 1.5dp
    // at density 1.5 gives 2 (from 2.25).
    return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, metrics);
  }
}
