/*
 * Single-method callback that hands one boolean result to its receiver.
 */
package app.cache;

public interface BooleanCallback {
  void onResult(boolean result);
}
