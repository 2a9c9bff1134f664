/*
 * Declares the JNI entry points through which Java code drives spectrum renderers that run in
 * native code. There is a start/stop pair for the whole system, then one family of calls for each
 * renderer kind: zoomable, dual large, dual little, vinyl, dranera, BPM edit, large time and
 * little time. Freeze, synchronisation, computation-complete and destroy calls follow. Every
 * family has an init call that returns a byte id, and its other calls take an id argument,
 * declared byte in some families and int in others. Every method is native, so a library that
 * provides matching symbols must be loaded before the first call, or the JVM throws
 * UnsatisfiedLinkError.
 */
package com.belberio.android.sdk.soundsystem.library.ui;

public class NativeSpectrum
{
    private static final String TAG = "NativeSpectrum";

    /**
     * Package-private constructor: only this package can create or subclass NativeSpectrum, so the
     * protected native methods are reachable only from inside it.
     */
    NativeSpectrum()
    {
    }

    // region Native methods

    // region SPECTRUM SYSTEM
    protected native void native_start_spectrum_system();

    /**
     * The JVM looks up each method by a symbol built from the package, class and method name, with
     * each underscore encoded as _1. Renaming any of them breaks linking unless the native side
     * registers the methods explicitly.
     */
    protected native void native_stop_spectrum_system();
    // endregion

    // region COMMON Spectrum
    protected native void native_set_spectrum_alpha(byte renderer_id, float alpha);

    /**
     * The dual large spectrum has separate top and bottom alpha setters, each taking a byte
     * renderer id like native_set_spectrum_alpha.
     */
    protected native void native_set_dual_large_top_spectrum_alpha(byte renderer_id, float alpha);

    protected native void native_set_dual_large_bottom_spectrum_alpha(byte renderer_id, float alpha);

    /**
     * Unlike the other alpha setters, this one declares the renderer id as int; a byte id from an
     * init call widens to int with no cast.
     */
    protected native void native_set_freeze_touch_indicator_alpha(int renderer_id, float alpha);
    // endregion

    // region ZOOMABLE Spectrum
    protected native void native_set_zoomable_spectrum_mode(byte id, int mode);

    /**
     * The mode is a plain int with no named constants in this class, so callers and the native
     * side must agree on its values.
     */
    protected native int native_get_zoomable_spectrum_mode(byte id);

    /**
     * Creates a zoomable renderer for one deck and returns a byte id, the type every other
     * zoomable call in this file takes.
     */
    protected native byte native_init_new_zoomable_spectrum_renderer(int deck_id, float alpha, int zoom_level, float ic_sleep_position);

    protected native void native_update_zoomable_spectrum_renderer(byte id);

    /**
     * The data count for an existing zoomable renderer is set here as an int, separately from
     * init, which takes no count.
     */
    protected native void native_set_zoomable_spectrum_nb_data(byte id, int nb_data);

    /**
     * Seek ratio and seeking flag take only the renderer id, since a zoomable renderer is created
     * for a single deck.
     */
    protected native void native_set_zoomable_current_seek_ratio(byte id, float ratio);

    protected native void native_set_zoomable_seeking(byte id, boolean seeking);

    /**
     * Cue colours are set one index at a time; the index is an int that this class does not bound.
     */
    protected native void native_set_zoomable_spectrum_cue_color_for_index(byte id, int index, float red, float green, float blue, float alpha);

    /**
     * Every colour setter takes four floats in red, green, blue, alpha order. Swapped arguments
     * still compile because all four are float, so keep the order when adding or calling setters.
     */
    protected native void native_set_zoomable_spectrum_roll_color(byte id, float red, float green, float blue, float alpha);

    protected native void native_set_zoomable_spectrum_loop_rect_color(byte id, float red, float green, float blue, float alpha);

    protected native void native_set_zoomable_spectrum_loop_border_color(byte id, float red, float green, float blue, float alpha);

    /**
     * The high, med and low frequency colours are three separate calls; setting one leaves the
     * other two as they were on the native side.
     */
    protected native void native_set_zoomable_spectrum_high_freq_color(byte id, float red, float green, float blue, float alpha);

    protected native void native_set_zoomable_spectrum_med_freq_color(byte id, float red, float green, float blue, float alpha);

    protected native void native_set_zoomable_spectrum_low_freq_color(byte id, float red, float green, float blue, float alpha);

    protected native void native_set_zoomable_spectrum_background_color(byte id, float red, float green, float blue, float alpha);

    protected native void native_set_zoomable_spectrum_seek_line_color(byte id, float red, float green, float blue, float alpha);

    protected native void native_set_zoomable_spectrum_end_of_track_color(byte id, float red, float green, float blue, float alpha);

    protected native void native_set_zoomable_spectrum_read_position_color(byte id, float red, float green, float blue, float alpha);

    protected native void native_set_zoomable_spectrum_remaining_color(byte id, float red, float green, float blue, float alpha);

    protected native void native_set_zoomable_spectrum_beat_list_color(byte id, float red, float green, float blue, float alpha);

    protected native void native_set_zoomable_spectrum_beat_list_sequence_color(byte id, float red, float green, float blue, float alpha);

    protected native void native_set_zoomable_spectrum_sleep_position_color(byte id, float red, float green, float blue, float alpha);

    // endregion

    // region DUAL LARGE Spectrum
    protected native byte native_init_new_dual_large_spectrum_renderer(int first_deck_id, int second_deck_id, int nb_data, int max_zoom_factor);

    /**
     * The dual large renderer is created from two deck ids, a data count and a maximum zoom
     * factor; its update and setters take only the byte id.
     */
    protected native void native_update_dual_large_spectrum_renderer(byte id);

    protected native void native_set_dual_large_spectrum_cue_color_for_index(byte id, int index, float red, float green, float blue, float alpha);

    protected native void native_set_dual_large_spectrum_roll_color(byte id, float red, float green, float blue, float alpha);

    protected native void native_set_dual_large_spectrum_background_color(byte id, float red, float green, float blue, float alpha);

    protected native void native_set_dual_large_spectrum_seek_line_color(byte id, float red, float green, float blue, float alpha);

    protected native void native_set_dual_large_spectrum_repere_color(byte id, float red, float green, float blue, float alpha);

    protected native void native_set_dual_large_spectrum_end_of_track_color(byte id, float red, float green, float blue, float alpha);

    protected native void native_set_dual_large_spectrum_sleep_position_color(byte id, float red, float green, float blue, float alpha);

    /**
     * The data count given at init can be changed later through this int setter.
     */
    protected native void native_set_dual_large_spectrum_nb_data(byte id, int nb_data);

    /**
     * The seek ratio and seeking flag take an int deck besides the renderer id, because one dual
     * large renderer is built from two deck ids. The deck value is passed through unchecked.
     */
    protected native void native_set_dual_large_current_seek_ratio(byte id, int deck, float ratio);

    protected native void native_set_dual_large_seeking(byte id, int deck, boolean seeking);

    /**
     * The top and bottom setters come in matching sets of six: high, med and low frequency, loop
     * rectangle, loop border and progress limit. Set both halves for consistent colouring.
     */
    protected native void native_set_dual_large_spectrum_top_high_freq_color(byte id, float red, float green, float blue, float alpha);

    protected native void native_set_dual_large_spectrum_top_med_freq_color(byte id, float red, float green, float blue, float alpha);

    protected native void native_set_dual_large_spectrum_top_low_freq_color(byte id, float red, float green, float blue, float alpha);

    protected native void native_set_dual_large_spectrum_top_loop_rect_color(byte id, float red, float green, float blue, float alpha);

    protected native void native_set_dual_large_spectrum_top_loop_border_color(byte id, float red, float green, float blue, float alpha);

    protected native void native_set_dual_large_spectrum_top_progress_limit_color(byte id, float red, float green, float blue, float alpha);

    protected native void native_set_dual_large_spectrum_bottom_high_freq_color(byte id, float red, float green, float blue, float alpha);

    protected native void native_set_dual_large_spectrum_bottom_med_freq_color(byte id, float red, float green, float blue, float alpha);

    protected native void native_set_dual_large_spectrum_bottom_low_freq_color(byte id, float red, float green, float blue, float alpha);

    protected native void native_set_dual_large_spectrum_bottom_loop_rect_color(byte id, float red, float green, float blue, float alpha);

    protected native void native_set_dual_large_spectrum_bottom_loop_border_color(byte id, float red, float green, float blue, float alpha);

    protected native void native_set_dual_large_spectrum_bottom_progress_limit_color(byte id, float red, float green, float blue, float alpha);

    /**
     * Beat list, beat list sequence and progress bar colours have no top or bottom variant.
     */
    protected native void native_set_dual_large_spectrum_beat_list_color(byte id, float red, float green, float blue, float alpha);

    protected native void native_set_dual_large_spectrum_beat_list_sequence_color(byte id, float red, float green, float blue, float alpha);

    protected native void native_set_dual_large_spectrum_progress_bar_color(byte id, float red, float green, float blue, float alpha);
    // endregion

    // region DUAL LITTLE Spectrum
    protected native byte native_init_new_dual_little_spectrum_renderer(int first_deck_id, int second_deck_id, int nb_data, int max_zoom_factor);

    /**
     * From here through the little time family, every call after init declares the id as int,
     * although each init call returns byte; the byte widens without a cast.
     */
    protected native void native_update_dual_little_spectrum_renderer(int id);

    protected native void native_set_dual_little_spectrum_cue_color_for_index(int id, int index, float red, float green, float blue, float alpha);

    protected native void native_set_dual_little_spectrum_background_color(int id, float red, float green, float blue, float alpha);

    /**
     * nb_data is a short here, while dual little init takes an int. An int count needs an explicit
     * cast, and (short) 40000 becomes -25536, so counts above 32767 do not pass through intact.
     */
    protected native void native_set_dual_little_spectrum_nb_data(int id, short nb_data);

    /**
     * As with dual large, seek ratio and seeking take a deck argument, since this renderer is also
     * created from two deck ids.
     */
    protected native void native_set_dual_little_current_seek_ratio(int id, int deck, float ratio);

    protected native void native_set_dual_little_seeking(int id, int deck, boolean seeking);

    protected native void native_set_dual_little_spectrum_top_loop_rect_color(int id, float red, float green, float blue, float alpha);

    protected native void native_set_dual_little_spectrum_top_loop_border_color(int id, float red, float green, float blue, float alpha);

    protected native void native_set_dual_little_spectrum_top_wave_form_color(int id, float red, float green, float blue, float alpha);

    protected native void native_set_dual_little_spectrum_top_seek_line_color(int id, float red, float green, float blue, float alpha);

    /**
     * Progress bar opacity is still sent as full RGBA, not as a single alpha value.
     */
    protected native void native_set_dual_little_spectrum_top_progress_bar_opacity_color(int id, float red, float green, float blue, float alpha);

    protected native void native_set_dual_little_spectrum_top_remaining_color(int id, float red, float green, float blue, float alpha);

    protected native void native_set_dual_little_spectrum_top_progress_limit_color(int id, float red, float green, float blue, float alpha);

    protected native void native_set_dual_little_spectrum_top_end_of_track_color(int id, float red, float green, float blue, float alpha);

    protected native void native_set_dual_little_spectrum_bottom_loop_rect_color(int id, float red, float green, float blue, float alpha);

    protected native void native_set_dual_little_spectrum_bottom_loop_border_color(int id, float red, float green, float blue, float alpha);

    /**
     * The bottom setters mirror the top ones name for name, giving eight colours per half.
     */
    protected native void native_set_dual_little_spectrum_bottom_wave_form_color(int id, float red, float green, float blue, float alpha);

    protected native void native_set_dual_little_spectrum_bottom_seek_line_color(int id, float red, float green, float blue, float alpha);

    protected native void native_set_dual_little_spectrum_bottom_progress_bar_opacity_color(int id, float red, float green, float blue, float alpha);

    protected native void native_set_dual_little_spectrum_bottom_remaining_color(int id, float red, float green, float blue, float alpha);

    protected native void native_set_dual_little_spectrum_bottom_progress_limit_color(int id, float red, float green, float blue, float alpha);

    protected native void native_set_dual_little_spectrum_bottom_end_of_track_color(int id, float red, float green, float blue, float alpha);
    // endregion

    // region VINYL Spectrum
    protected native byte native_init_new_vinyl_renderer(int deck_id, float original_width, float original_height, float inner_radius, float outer_radius, float global_scale);

    /**
     * Vinyl init takes the deck and geometry (original width and height, inner and outer radius,
     * global scale) and returns a byte id.
     */
    protected native void native_update_vinyl_renderer(int id);

    /**
     * Unlike the other nb_data setters, this one sends the count as a short together with the
     * geometry and the deck id. global_scale from init is not among them, so it cannot be changed
     * here.
     */
    protected native void native_set_vinyl_nb_data(int id, short nb_data, float original_width, float original_height, float inner_radius, float outer_radius, int deck_id);

    /**
     * Changes only the deck, leaving the count and geometry as last set.
     */
    protected native void native_set_vinyl_deck_id(int id, int deck_id);

    protected native void native_set_vinyl_spectrum_cue_color_for_index(int id, int index, float red, float green, float blue, float alpha);

    protected native void native_set_vinyl_spectrum_loop_rect_color(int id, float red, float green, float blue, float alpha);

    protected native void native_set_vinyl_spectrum_loop_border_color(int id, float red, float green, float blue, float alpha);

    /**
     * The vinyl frequency colours follow the same high, med, low split as the zoomable renderer.
     */
    protected native void native_set_vinyl_spectrum_high_freq_color(int id, float red, float green, float blue, float alpha);

    protected native void native_set_vinyl_spectrum_med_freq_color(int id, float red, float green, float blue, float alpha);

    protected native void native_set_vinyl_spectrum_low_freq_color(int id, float red, float green, float blue, float alpha);

    protected native void native_set_vinyl_spectrum_roll_color(int id, float red, float green, float blue, float alpha);

    protected native void native_set_vinyl_spectrum_background_color(int id, float red, float green, float blue, float alpha);
    // endregion

    // region DRANERA Spectrum
    protected native byte native_init_new_dranera_spectrum_renderer(int left_deck_id, int right_deck_id, int nb_data);

    /**
     * Dranera renderer spans a left and a right deck.
     */
    protected native void native_update_dranera_spectrum_renderer(int id);

    /**
     * Passes the size of each buffer the dranera renderer draws from, together with the overall
     * data count.
     */
    protected native void native_set_dranera_spectrum_nb_data(int id, int top_left_spec_size, int top_right_spec_size, int bottom_left_spec_size, int bottom_right_spec_size, int peak_level_size, int wave_form_left_data_size, short nb_data);

    /**
     * Single seek ratio, since the dranera renderer takes no per-deck argument.
     */
    protected native void native_set_dranera_spectrum_current_seek_ratio(int id, float ratio);

    /**
     * The seeking flag also takes no deck, to match the single seek ratio.
     */
    protected native void native_set_dranera_spectrum_seeking(int id, boolean seeking);

    /**
     * The left and right sides each get high, med and low frequency and progress limit colours,
     * matching the left_deck_id and right_deck_id given at init.
     */
    protected native void native_set_dranera_spectrum_left_high_freq_color(int id, float red, float green, float blue, float alpha);

    protected native void native_set_dranera_spectrum_left_med_freq_color(int id, float red, float green, float blue, float alpha);

    protected native void native_set_dranera_spectrum_left_low_freq_color(int id, float red, float green, float blue, float alpha);

    protected native void native_set_dranera_spectrum_left_progress_limit_color(int id, float red, float green, float blue, float alpha);

    protected native void native_set_dranera_spectrum_right_high_freq_color(int id, float red, float green, float blue, float alpha);

    protected native void native_set_dranera_spectrum_right_med_freq_color(int id, float red, float green, float blue, float alpha);

    protected native void native_set_dranera_spectrum_right_low_freq_color(int id, float red, float green, float blue, float alpha);

    protected native void native_set_dranera_spectrum_right_progress_limit_color(int id, float red, float green, float blue, float alpha);

    /**
     * Background and seek line colours have no left or right variant.
     */
    protected native void native_set_dranera_spectrum_background_color(int id, float red, float green, float blue, float alpha);

    protected native void native_set_dranera_spectrum_seek_line_color(int id, float red, float green, float blue, float alpha);

    // endregion

    // region BPM EDIT Spectrum
    protected native byte native_init_new_bpm_edit_spectrum_renderer(int deck_id);

    /**
     * BPM edit init takes a single deck id and returns a byte id.
     */
    protected native void native_update_bpm_edit_spectrum_renderer(int id);

    /**
     * The BPM edit count is a short, so the same narrowing cast applies as for dual little.
     */
    protected native void native_set_bpm_edit_spectrum_nb_data(int id, short nb_data);

    protected native void native_set_bpm_edit_spectrum_low_freq_color(int id, float red, float green, float blue, float alpha);

    protected native void native_set_bpm_edit_spectrum_med_freq_color(int id, float red, float green, float blue, float alpha);

    protected native void native_set_bpm_edit_spectrum_high_freq_color(int id, float red, float green, float blue, float alpha);

    protected native void native_set_bpm_edit_spectrum_background_color(int id, float red, float green, float blue, float alpha);

    /**
     * Pinch and pan pass the gesture scale as a float and the main colour as a single int, not as
     * the four floats the colour setters use.
     */
    protected native void native_on_bpm_edit_spectrum_pinch(int id, float pinch_scale, int main_color);

    protected native void native_on_bpm_edit_spectrum_pan(int id, float pan_scale, int main_color);
    // endregion

    // region LARGE TIME Spectrum
    protected native byte native_init_new_large_time_spectrum_renderer(int deck, float display_seconds, float display_beats);

    protected native void native_update_large_time_spectrum_renderer(int id);

    protected native void native_set_large_time_spectrum_nb_data(int id, short nb_data);

    /**
     * The setter is named native_set_large_spectrum_mode and the getter
     * native_get_large_time_spectrum_mode. Both take an int id, and each binds by its exact name.
     */
    protected native void native_set_large_spectrum_mode(int id, int mode_large_spectrum);

    protected native int native_get_large_time_spectrum_mode(int id);

    protected native void native_set_large_spectrum_loop_rect_color(int id, float red, float green, float blue, float alpha);

    protected native void native_set_large_spectrum_loop_border_color(int id, float red, float green, float blue, float alpha);

    protected native void native_set_large_spectrum_background_color(int id, float red, float green, float blue, float alpha);

    protected native void native_set_large_spectrum_cue_color_for_index(int id, int index, float red, float green, float blue, float alpha);

    protected native void native_set_large_spectrum_high_freq_color(int id, float red, float green, float blue, float alpha);

    protected native void native_set_large_spectrum_med_freq_color(int id, float red, float green, float blue, float alpha);

    protected native void native_set_large_spectrum_low_freq_color(int id, float red, float green, float blue, float alpha);

    /**
     * The only nb_data getter in this class; it returns a short, matching the short setter.
     */
    protected native short native_get_large_time_spectrum_nb_data(int id);

    /**
     * The deck can be changed after init without creating a new renderer.
     */
    protected native void native_set_large_time_spectrum_deck_id(int id, int deck_id);

    // endregion

    // region LITTLE TIME Spectrum
    protected native byte native_init_new_little_time_spectrum_renderer(int deck, int img_width, int mode);

    /**
     * Little time init takes the deck, an image width and a mode, all as ints.
     */
    protected native void native_update_little_time_spectrum_renderer(int id);

    /**
     * The little time destroy call sits in its own region, while the other families' destroy calls
     * are grouped under thread conversion.
     */
    protected native void native_destroy_little_time_spectrum_renderer(int id);

    /**
     * Here the count is an int, unlike the short taken by the dual little, vinyl, BPM edit and
     * large time setters.
     */
    protected native void native_set_little_time_spectrum_nb_data(int id, int nb_data);

    /**
     * Seek ratio and seeking take only the renderer id, since little time init takes a single
     * deck.
     */
    protected native void native_set_little_current_seek_ratio(int id, float seek_ratio);

    protected native void native_set_little_seeking(int id, boolean seeking);

    protected native void native_set_little_spectrum_background_color(int id, float red, float green, float blue, float alpha);

    protected native void native_set_little_spectrum_cue_color_for_index(int id, int index, float red, float green, float blue, float alpha);

    protected native void native_set_little_spectrum_wave_form_color(int id, float red, float green, float blue, float alpha);

    protected native void native_set_little_spectrum_progress_bar_color(int id, float red, float green, float blue, float alpha);

    protected native void native_set_little_spectrum_end_of_track_color(int id, float red, float green, float blue, float alpha);

    protected native void native_set_little_spectrum_seek_line_color(int id, float red, float green, float blue, float alpha);

    protected native void native_set_little_spectrum_remaining_color(int id, float red, float green, float blue, float alpha);

    protected native void native_set_little_spectrum_progress_limit_color(int id, float red, float green, float blue, float alpha);
    // endregion

    // region FREEZE Spectrum
    protected native int native_get_index_of_cue_freeze(byte id, float freeze_color_red);

    /**
     * The only method here that returns a double. It takes an int renderer id, while the cue
     * freeze lookup above takes a byte.
     */
    protected native double native_get_freeze_position(int renderer_id);
    // endregion

    // region SYNCHRO Spectrum
    protected native int native_get_current_dranera_spectrum_master_deck_id(int id);

    // endregion

    // region COMPUTATION MANAGER
    protected native void native_on_computation_complete(byte id);

    /**
     * The computation-complete notices take byte ids; only the dual large one also takes a deck,
     * since that renderer is built from two decks.
     */
    protected native void native_on_zoomable_spectrum_computation_complete(byte id);

    protected native void native_on_dual_large_spectrum_computation_complete(byte id, int deck_id);

    /**
     * The BPM edit notice takes a byte id, although the other BPM edit calls declare int.
     */
    protected native void native_on_bpm_edit_spectrum_computation_complete(byte id);

    /**
     * Start and end of an dranera transition are reported as two calls.
     */
    protected native void native_on_dranera_spectrum_transition_started(byte id);

    /**
     * Both transition calls take the id as byte, while the dranera update and setters declare int.
     */
    protected native void native_on_dranera_spectrum_transition_end(byte id);

    /**
     * Multiplication and division clicks carry nothing but the int renderer id.
     */
    protected native void native_on_bpm_edit_spectrum_multiplication_button_click(int id);

    protected native void native_on_bpm_edit_spectrum_division_button_click(int id);

    // endregion

    // region THREAD CONVERSION
    protected native void native_destroy_dual_large_spectrum_renderer(byte id);

    /**
     * Each renderer family has one destroy call. Zoomable and dual large take byte ids; dual
     * little, BPM edit, vinyl, dranera and large time take int.
     */
    protected native void native_destroy_dual_little_spectrum_renderer(int id);

    protected native void native_destroy_bpm_edit_spectrum_renderer(int id);

    protected native void native_destroy_vinyl_renderer(int id);

    protected native void native_destroy_dranera_spectrum_renderer(int id);

    protected native void native_destroy_large_time_spectrum_renderer(int id);

    /**
     * Each init call has a matching destroy in this class, so every created renderer id can be
     * released through it.
     */
    protected native void native_destroy_zoomable_spectrum_renderer(byte id);
    // endregion

    // endregion
}
