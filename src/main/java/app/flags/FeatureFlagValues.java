package app.flags;

public class FeatureFlagValues {

    private boolean firstFlag;
    private boolean secondFlag;

    /**
     * Both flags default to on.
     */
    public FeatureFlagValues() {
        firstFlag = true;
        secondFlag = true;
    }

    boolean isFirstFlag() { return firstFlag; }

    boolean isSecondFlag() { return secondFlag; }
}
