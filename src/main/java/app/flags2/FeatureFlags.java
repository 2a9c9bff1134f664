package app.flags2;

/**
 * Holds the feature flags.
 */
public final class FeatureFlags {

    /**
     * Flag state, disabled by default.
     */
    public static final Boolean ENABLED = false;
}
