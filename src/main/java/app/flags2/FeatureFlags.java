package app.flags2;

/**
 * Holds the feature flags.
 */
public final class FeatureFlags {

    /**
     * Flag state, disabled by default.
     */
    public static final Boolean ENABLED = false;

    /**
     * Whether the deck screen's paid features (automix, record, precueing) show the purchase popup
     * instead; off in this edition, like ENABLED.
     */
    public static final boolean FEATURES_LOCKED = false;
}
