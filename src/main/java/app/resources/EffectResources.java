/*
 * Holds named integer constants used as identifiers. It has only compile-time values and no
 * behavior.
 */
package app.resources;

public final class EffectResources {
    public static final int effects_titles = 2130903042;
    public static final int list_entry_dranera_effects = 2130903043;
    public static final int soundSystemCustomCueColors = 2130903044;
    public static final int soundSystemDefaultCueColors = 2130903045;
}
