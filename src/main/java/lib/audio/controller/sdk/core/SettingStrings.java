package lib.audio.controller.sdk.core;

/**
 * Holder of the string resource numbers the fader screens use, from R.
 */
public final class SettingStrings {
    public static final int dialog_no_seldenor_found_shop_url = R.string.dialog_no_seldenor_found_shop_url;
    public static final int error_no_device_support_bluetooth_le = R.string.error_no_device_support_bluetooth_le;
    public static final int error_occur_try_again = R.string.error_occur_try_again;
    public static final int settings_seldenor_disconnected_during_job_update = R.string.settings_seldenor_disconnected_during_job_update;
}
