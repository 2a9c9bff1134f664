/*
 * Holds two boolean feature switches, both set to enabled when constructed and read through
 * package-private getters.
 */
package app.flags;

public class FeatureFlagValues {

    private boolean resetEq;
    private boolean resetAbsorb;

    public FeatureFlagValues() {
        resetEq = true;
        resetAbsorb = true;
    }

    boolean isResetEqEnabled() { return resetEq; }

    boolean isResetAbsorbEnabled() { return resetAbsorb; }
}
