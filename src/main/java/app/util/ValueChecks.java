package app.util;

/**
 * Static helper holding only the zero-or-one test; it keeps no state.
 */
public final class ValueChecks {

    /**
     * Validates whether a given value is 0 or 1.
     *
     * @param potentialZeroOrOne The value to validate.
     * @return {@code true} if {@code potentialZeroOrOne} is either 0 or 1, otherwise {@code false}.
     */
    public static boolean isZeroOrOne(int potentialZeroOrOne) {
        return potentialZeroOrOne == 0 || potentialZeroOrOne == 1;
    }
}
