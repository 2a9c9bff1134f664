/*
 * Exposes two feature flags through one lazily created shared instance, which delegates each query
 * to a FeatureFlagValues object. The constructor calls reset, so that object exists before any
 * getter runs.
 */
package app.flags;

public class FeatureFlags {

    private static FeatureFlags instance;

    private FeatureFlagValues flags;

    private FeatureFlags() {
        reset();
    }

    public static FeatureFlags getInstance() {
        if (instance == null) {
            instance = new FeatureFlags();
        }
        return instance;
    }

    public boolean isResetEqEnabled() { return flags.isResetEqEnabled(); }

    public boolean isResetAbsorbEnabled() { return flags.isResetAbsorbEnabled(); }

    /**
     * Swaps in a new values object instead of changing the old one, which puts both flags back to
     * their constructed default of enabled.
     */
    public void reset() {
        flags = new FeatureFlagValues();
    }
}
