package app.flags;

public class FeatureFlags {

    private static FeatureFlags instance;

    private FeatureFlagValues flags;

    private FeatureFlags() {
        reset();
    }

    /**
     * Not synchronized; meant for single-threaded use.
     */
    public static FeatureFlags getInstance() {
        if (instance == null) {
            instance = new FeatureFlags();
        }
        return instance;
    }

    public boolean isFirstFlag() { return flags.isFirstFlag(); }

    public boolean isSecondFlag() { return flags.isSecondFlag(); }

    /**
     * Drops all flag values back to the defaults of FeatureFlagValues.
     */
    public void reset() {
        flags = new FeatureFlagValues();
    }
}
