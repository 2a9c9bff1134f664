package sdk.mixfader.android.library.core;

/**
 * Holder of the string resource numbers the fader screens use, from R.
 */
public final class SettingStrings {
    public static final int deck_a = R.string.deck_a;
    public static final int deck_b = R.string.deck_b;
    public static final int dialog_no_seldenor_found_buy = R.string.dialog_no_seldenor_found_buy;
    public static final int dialog_no_seldenor_found_content = R.string.dialog_no_seldenor_found_content;
    public static final int dialog_no_seldenor_found_leave = R.string.dialog_no_seldenor_found_leave;
    public static final int dialog_no_seldenor_found_refresh = R.string.dialog_no_seldenor_found_refresh;
    public static final int settings_dialog_choose_deck_for_seldenor = R.string.settings_dialog_choose_deck_for_seldenor;
}
