/*
 * Declares an empty abstract base type that SnappySwapHelper extends.
 */
package app.ui.swap;

public abstract class SwapHelper {
}
