package app.util;

public final class Preconditions {

    /**
     * Validates that a given reference is not {@code null}.
     *
     * @param object The object reference to validate.
     * @throws NullPointerException if {@code object} is {@code null}
     */
    public static void checkNotNull(Object object) {
        // Delegates with a fixed message, so every failure from this overload reads the same.
        checkNotNull(object, "Object can not be null.");
    }

    // Internal method for checking if object is not null.
    private static void checkNotNull(Object object, String message) {
        // Only null fails; any non-null reference passes whatever its contents.
        if (object == null) {
            throw new NullPointerException(message);
        }
    }
}
