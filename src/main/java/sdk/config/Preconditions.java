package sdk.config;

/**
 * Null check that throws NullPointerException with a fixed message; constructors use it to fail
 * early.
 */
public final class Preconditions {
    public static void checkNotNull(Object reference) {
        if (reference == null) {
            throw new NullPointerException("Object can not be null");
        }
    }
}
