package app.util2;

/**
 * Provides static methods to check {@link Object} structural validity.
 */
public final class Preconditions {
  /**
   * Make sure that object is not null.
   *
   * @param o
   *     object.
   *
   * @throws NullPointerException
   *     if object is null.
   */
  public static void requireNonNull(final Object o) {
    // Throws NullPointerException with a fixed message when o is null; otherwise does nothing.
    checkNotNull(o, "Object can not be null.");
  }

  private static void checkNotNull(final Object o, final String message) {
    if (o == null) {
      throw new NullPointerException(message);
    }
  }
}
