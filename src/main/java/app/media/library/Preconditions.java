package app.media.library;

/**
 * Ensures the truth of expressions involving one or more parameters to the
 * calling method.
 */
public final class Preconditions {

    /**
     * Ensures that an object reference passed as a parameter to the
     * calling method is not null.
     *
     * @param reference an object reference
     *
     * @throws NullPointerException if {@code reference} is null
     */
    public static void checkNotNull(final Object reference) {
        // Gives every null check the same fixed message, so the stack trace is the only clue to
        // which argument failed.
        checkNotNullWithMessage(reference, "Object can not be null.");
    }

    /**
     * Ensures that an object reference passed as a parameter to the
     * calling method is not null.
     *
     * @param reference an object reference
     * @param errorMessage the exception message to use if the check fails.
     *
     * @throws NullPointerException if {@code reference} is null
     */
    private static void checkNotNullWithMessage(final Object reference,
                                                final String errorMessage) {
        if (reference == null) {
            // Fails at once at the call site, not later when the null is first used.
            throw new NullPointerException(errorMessage);
        }
    }
}
