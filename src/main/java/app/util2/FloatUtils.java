package app.util2;

/**
 * Utility methods for float operation.
 */
public class FloatUtils {

    /**
     * Absolute tolerance, so values that differ by less than 0.01 compare equal whatever their
     * size.
     */
    private static final double FLOAT_ACCEPTANCE = 0.01;

    /**
     * Test if 2 float are equal with a margin. Floating operation can be not exact. so we can't
     * just
     * use the == it could be false if 0.9999999 is compared to 1.000001
     *
     * @param numerator   value to compare
     * @param denominator value to compare
     * @return true if the numerator and the denominator are near enough to consider equal.
     */
    public static boolean approximatelyEquals(float numerator, float denominator) {
        return Math.abs(numerator - denominator) < FLOAT_ACCEPTANCE;
    }
}
