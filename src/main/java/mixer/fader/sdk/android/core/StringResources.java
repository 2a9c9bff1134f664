package mixer.fader.sdk.android.core;

import com.belberio.apps.renvoza.expert.R;

/**
 * Holder of the role name strings of the fader jobs, from R.
 */
public final class StringResources {
    public static final int settings_seldenor_role_crossfader = R.string.settings_seldenor_role_crossfader;
    public static final int settings_seldenor_role_echo = R.string.settings_seldenor_role_echo;
    public static final int settings_seldenor_role_flanger = R.string.settings_seldenor_role_flanger;
    public static final int settings_seldenor_role_phaser = R.string.settings_seldenor_role_phaser;
    public static final int settings_seldenor_role_pitch = R.string.settings_seldenor_role_pitch;
    public static final int settings_seldenor_role_reverb = R.string.settings_seldenor_role_reverb;
    public static final int settings_seldenor_role_steel = R.string.settings_seldenor_role_steel;
    public static final int settings_seldenor_role_volume = R.string.settings_seldenor_role_volume;
}
