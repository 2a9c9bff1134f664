package app.theme;

/**
 * Holds fixed integer identifiers for the custom and default cue color sets.
 */
public final class SoundSystemColorIds {

    /**
     * Custom cue colors
     */
    public static final int soundSystemCustomCueColors = 2130903044;
    /**
     * Default cue colors
     */
    public static final int soundSystemDefaultCueColors = 2130903045;

}
