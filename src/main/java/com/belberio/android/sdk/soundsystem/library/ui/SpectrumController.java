/*
 * Gives Java code access to a set of native spectrum renderers through one shared instance. Most
 * public methods pass their arguments, unchanged and in the same order, to a native_ method
 * reached through NativeSpectrum, and return the native result when there is one. The renderers
 * come in little, dual little, large, zoomable, vinyl, dual large, dranera and BPM edit families.
 * For most families, an init call returns a byte id that the update, destroy, data size, seek and
 * color calls then take. Most dranera and BPM edit calls take a deck id instead. In the other
 * direction, the class implements NativeSpectrumListener and relays its hierarchy and transition
 * events to a single DraneraSpectrumListener.
 */
package com.belberio.android.sdk.soundsystem.library.ui;

/**
 *
 * Spectrum
 *
 * @hide
 */
public class SpectrumController extends NativeSpectrum implements NativeSpectrumListener {

    // ===========================================================
    // Constants
    // ===========================================================

    private static final String TAG = "SpectrumController";

    // ===========================================================
    // Fields
    // ===========================================================

    private static SpectrumController sInstance;
    /**
     * Only one dranera listener is held at a time. The three NativeSpectrumListener callbacks
     * below forward to it without a null check.
     */
    private DraneraSpectrumListener mDraneraSpectrumListener;

    // ===========================================================
    // Constructors
    // ===========================================================

    private SpectrumController() {}

    /**
     * Builds the instance on the first call and returns that same object on every later call. All
     * callers therefore share the one listener slot held in mDraneraSpectrumListener.
     */
    public static SpectrumController getInstance() {
        // The constructor is private and sInstance is assigned only here, so this branch is the
        // only place an instance is created.
        if (sInstance == null) {
            sInstance = new SpectrumController();
        }

        return sInstance;
    }

    // ===========================================================
    // Methods
    // ===========================================================

    // Restarts the native spectrum system from a stopped state
    public void startSpectrumSystem() {
        // Stop is issued before start every time. If this runs while the system is already going,
        // it first passes through a stop instead of issuing a second start on top of the running
        // one.
        native_stop_spectrum_system();
        native_start_spectrum_system();
    }

    /**
     * Only the stop call is made here. Calling this and then startSpectrumSystem sends two stops
     * in a row before the start, because the start method stops first as well.
     */
    public void stopSpectrumSystem() {
        native_stop_spectrum_system();
    }

    //================================================================================
    // ------------- LITTLE TIME SPECTRUM METHODS
    // ------------------------------------------------

    public byte initNewLittleTimeSpectrumRenderer(int deck_id, int imgWidth, int mode) {
        // The id comes back as a Java byte, which is signed and ranges from -128 to 127. Keep it
        // as a byte. Storing it in an int is fine, but casting an int above 127 back to a byte
        // wraps it, for example (byte) 200 becomes -56.
        return native_init_new_little_time_spectrum_renderer(deck_id, imgWidth, mode);
    }

    /**
     * Takes the id as an int, so the byte returned by initNewLittleTimeSpectrumRenderer widens to
     * the same value with no cast. For example, byte -3 becomes int -3.
     */
    public void destroyLittleTimeSpectrumRenderer(int renderer_id) {
        native_destroy_little_time_spectrum_renderer(renderer_id);
    }

    /**
     * The count is forwarded as given. No range or sign check happens in Java, so zero or a
     * negative value reaches native code unchanged.
     */
    public void setLittleTimeSpectrumNbData(int renderer_id, int nbData) {
        native_set_little_time_spectrum_nb_data(renderer_id, nbData);
    }

    /**
     * Only the flag is forwarded. The Java side keeps no seeking state, so the caller alone tracks
     * whether seeking is on.
     */
    public void setLittleSeeking(int renderer_id, boolean isSeeking) {
        native_set_little_seeking(renderer_id, isSeeking);
    }

    /**
     * The ratio is passed through without clamping. A value such as 1.5f or -0.2f reaches native
     * code exactly as given.
     */
    public void setLittleCurrentSeekRatio(int renderer_id, float ratio) {
        native_set_little_current_seek_ratio(renderer_id, ratio);
    }

    /**
     * No arguments besides the id. Any values set through the calls above are passed down earlier,
     * and this call just triggers the native update for that renderer.
     */
    public void updateLittleTimeSpectrumRenderer(int renderer_id) {
        native_update_little_time_spectrum_renderer(renderer_id);
    }

    // ------------------- SPECTRUM COLORS
    // -------------------------------------------------------------

    public void setLittleSpectrumBackgroundColor(int renderer_id, float r,
            float g, float b, float a) {
        // Every color setter in this class passes red, green, blue and alpha as floats with no
        // conversion or range check. Whatever scale the caller uses, 1.0f or 255f for a full
        // channel, arrives unchanged.
        native_set_little_spectrum_background_color(renderer_id, r, g, b, a);
    }

    public void setLittleSpectrumWaveFormColor(int renderer_id, float r,
            float g, float b, float a) {
        native_set_little_spectrum_wave_form_color(renderer_id, r, g, b, a);
    }

    public void setLittleSpectrumCueColorForIndex(int renderer_id, int index,
            float r, float g, float b, float a) {
        // The cue index goes through with no bounds check here. Each index is a separate native
        // call, so setting index 0 leaves every other cue color as it was.
        native_set_little_spectrum_cue_color_for_index(renderer_id, index, r, g, b, a);
    }

    public void setLittleSpectrumEndOfTrackColor(int renderer_id, float r,
            float g, float b, float a) {
        native_set_little_spectrum_end_of_track_color(renderer_id, r, g, b, a);
    }

    public void setLittleSpectrumSeekLineColor(int renderer_id, float r,
            float g, float b, float a) {
        native_set_little_spectrum_seek_line_color(renderer_id, r, g, b, a);
    }

    public void setLittleSpectrumProgressLimitColor(int renderer_id, float r,
            float g, float b, float a) {
        native_set_little_spectrum_progress_limit_color(renderer_id, r, g, b, a);
    }

    public void setLittleSpectrumProgressBarColor(int renderer_id, float r,
            float g, float b, float a) {
        native_set_little_spectrum_progress_bar_color(renderer_id, r, g, b, a);
    }

    public void setLittleSpectrumRemainingColor(int renderer_id, float r,
            float g, float b, float a) {
        native_set_little_spectrum_remaining_color(renderer_id, r, g, b, a);
    }

    // ================================================================================
    // -------------DUAL LITTLE TIME SPECTRUM METHODS
    // ------------------------------------------------

    public byte initNewDualLittleSpectrumRenderer(int first_deck_id,
                                                  int second_deck_id, int imgWidth, int mode) {
        // The two deck ids are forwarded in the order given. Swapping them still compiles because
        // both are ints, so the order at the call site decides which deck comes first.
        return native_init_new_dual_little_spectrum_renderer(first_deck_id, second_deck_id, imgWidth,
                mode);
    }

    public void destroyDualLittleSpectrumRenderer(int renderer_id) {
        native_destroy_dual_little_spectrum_renderer(renderer_id);
    }

    public void updateDualLittleSpectrumRenderer(int renderer_id) {
        native_update_dual_little_spectrum_renderer(renderer_id);
    }

    /**
     * The size is a short, ranging from -32768 to 32767. An int count must be cast, and a count
     * past that range wraps, for example (short) 40000 becomes -25536.
     */
    public void setDualLittleSpectrumNbData(int renderer_id, short size) {
        native_set_dual_little_spectrum_nb_data(renderer_id, size);
    }

    /**
     * The position argument goes through alongside the flag and the renderer id.
     * setDualLittleCurrentSeekRatio takes the same kind of position, so pass the same value to
     * both when driving one seek.
     */
    public void setDualLittleSeeking(int renderer_id, int position, boolean isSeeking) {
        native_set_dual_little_seeking(renderer_id, position, isSeeking);
    }

    public void setDualLittleCurrentSeekRatio(int renderer_id, int position, float ratio) {
        native_set_dual_little_current_seek_ratio(renderer_id, position, ratio);
    }
// ------------------- SPECTRUM COLORS
// -------------------------------------------------------------

    public void setDualLittleSpectrumBackgroundColor(int renderer_id, float r, float g, float b,
                                                     float a) {
        // There is one background color for the dual renderer. Most of the other dual little
        // colors come in top and bottom pairs, each a separate native call.
        native_set_dual_little_spectrum_background_color(renderer_id, r, g, b, a);
    }

    public void setDualLittleSpectrumTopWaveFormColor(int renderer_id, float r, float g, float b,
                                                      float a) {
        // Setting the top color does not change the bottom one. Both calls are needed to color the
        // two halves the same.
        native_set_dual_little_spectrum_top_wave_form_color(renderer_id, r, g, b, a);
    }

    public void setDualLittleSpectrumBottomWaveFormColor(int renderer_id, float r, float g,
                                                         float b, float a) {
        native_set_dual_little_spectrum_bottom_wave_form_color(renderer_id, r, g, b, a);
    }

    public void setDualLittleSpectrumCueColorForIndex(int renderer_id, int index, float r, float g,
                                                      float b, float a) {
        // Unlike most of the neighbouring setters, cue colors are not split into top and bottom.
        // One index and color pair is forwarded for the whole renderer.
        native_set_dual_little_spectrum_cue_color_for_index(renderer_id, index, r, g, b, a);
    }

    public void setDualLittleSpectrumTopEndOfTrackColor(int renderer_id, float r, float g,
                                                        float b, float a) {
        native_set_dual_little_spectrum_top_end_of_track_color(renderer_id, r, g, b, a);
    }

    public void setDualLittleSpectrumBottomEndOfTrackColor(int renderer_id, float r, float g,
                                                           float b, float a) {
        native_set_dual_little_spectrum_bottom_end_of_track_color(renderer_id, r, g, b, a);
    }

    public void setDualLittleSpectrumTopSeekLineColor(int renderer_id, float r, float g, float b,
                                                      float a) {
        native_set_dual_little_spectrum_top_seek_line_color(renderer_id, r, g, b, a);
    }

    public void setDualLittleSpectrumBottomSeekLineColor(int renderer_id, float r, float g,
                                                         float b, float a) {
        native_set_dual_little_spectrum_bottom_seek_line_color(renderer_id, r, g, b, a);
    }

    public void setDualLittleSpectrumTopLoopRectColor(int renderer_id, float r, float g, float b,
                                                      float a) {
        native_set_dual_little_spectrum_top_loop_rect_color(renderer_id, r, g, b, a);
    }

    public void setDualLittleSpectrumBottomLoopRectColor(int renderer_id, float r, float g,
                                                         float b, float a) {
        native_set_dual_little_spectrum_bottom_loop_rect_color(renderer_id, r, g, b, a);
    }

    public void setDualLittleSpectrumTopProgressLimitColor(int renderer_id, float r, float g,
                                                           float b, float a) {
        native_set_dual_little_spectrum_top_progress_limit_color(renderer_id, r, g, b, a);
    }

    public void setDualLittleSpectrumBottomProgressLimitColor(int renderer_id, float r, float g,
                                                              float b, float a) {
        native_set_dual_little_spectrum_bottom_progress_limit_color(renderer_id, r, g, b, a);
    }

    public void setDualLittleSpectrumTopProgressBarOpacityColor(int renderer_id, float r, float g,
                                                                float b, float a) {
        // Despite the opacity in its name, this takes the same four floats as the other color
        // setters and forwards all of them.
        native_set_dual_little_spectrum_top_progress_bar_opacity_color(renderer_id, r, g, b, a);
    }

    public void setDualLittleSpectrumBottomProgressBarOpacityColor(int renderer_id, float r,
                                                                   float g, float b, float a) {
        native_set_dual_little_spectrum_bottom_progress_bar_opacity_color(renderer_id, r, g, b, a);
    }

    public void setDualLittleSpectrumTopRemainingColor(int renderer_id, float r, float g, float b,
                                                       float a) {
        native_set_dual_little_spectrum_top_remaining_color(renderer_id, r, g, b, a);
    }

    public void setDualLittleSpectrumBottomRemainingColor(int renderer_id, float r, float g,
                                                          float b, float a) {
        native_set_dual_little_spectrum_bottom_remaining_color(renderer_id, r, g, b, a);
    }

    public void setDualLittleSpectrumTopLoopBorderColor(int renderer_id, float r, float g, float b,
                                                        float a) {
        native_set_dual_little_spectrum_top_loop_border_color(renderer_id, r, g, b, a);
    }

    public void setDualLittleSpectrumBottomLoopBorderColor(int renderer_id, float r, float g,
                                                           float b, float a) {
        native_set_dual_little_spectrum_bottom_loop_border_color(renderer_id, r, g, b, a);
    }

    //
    // ########## CDJ TIME SPECTRUM
    //
    public byte initNewLargeTimeSpectrumRenderer(int deck_id,
                                                 float display_seconds, float display_beats) {
        // This init takes float seconds and beats, unlike the width and height ints used by the
        // little and dual renderers.
        return native_init_new_large_time_spectrum_renderer(deck_id, display_seconds, display_beats);
    }

    /**
     * Takes an int id, so the byte from initNewLargeTimeSpectrumRenderer widens with no cast.
     */
    public void destroyLargeTimeSpectrumRenderer(int renderer_id) {
        native_destroy_large_time_spectrum_renderer(renderer_id);
    }

    /**
     * Triggers the native update for this large renderer. No arguments other than the id are
     * passed.
     */
    public void updateLargeTimeSpectrumRenderer(int renderer_id) {
        native_update_large_time_spectrum_renderer(renderer_id);
    }

    /**
     * Unlike its destroy and update neighbours, this takes the renderer id as a byte. An int held
     * by the caller needs a cast, which wraps values above 127.
     */
    public void setLargeTimeSpectrumDeckId(byte renderer_id, int referential_id) {
        native_set_large_time_spectrum_deck_id(renderer_id, referential_id);
    }

    /**
     * The size is a short here. Read it back with getLargeSpectrumNbData, which returns a short as
     * well.
     */
    public void setLargeTimeSpectrumNbData(byte renderer_id, short size) {
        native_set_large_time_spectrum_nb_data(renderer_id, size);
    }

    /**
     * Returns whatever native code reports for this renderer. This class keeps no cached copy of
     * the size.
     */
    public short getLargeSpectrumNbData(int renderer_id) {
        return native_get_large_time_spectrum_nb_data(renderer_id);
    }

    /**
     * This is keyed by a renderer id, as the other large-spectrum calls are.
     */
    public void setLargeSpectrumMode(int renderer_id, int mode_id) {
        // The mode id is forwarded without checking. getLargeSpectrumMode reads back the value
        // held on the native side.
        native_set_large_spectrum_mode(renderer_id, mode_id);
    }

    /**
     * Reads the mode back by renderer id, matching setLargeSpectrumMode.
     */
    public int getLargeSpectrumMode(int renderer_id) {
        // The native getter is named for the large time spectrum, while this method and its setter
        // drop the word time. Both calls take the same renderer id.
        return native_get_large_time_spectrum_mode(renderer_id);
    }

    // ################ CDJ TIME SPECTRUM ZOOMABLE
    public byte initNewZoomableSpectrumRenderer(int renderer_id,
                                                      float viewportPercentage, int deck_id, float minValuePercentage) {
    // The arguments keep their order: the id value, the viewport percentage, the deck id, then the
    // minimum percentage. The two percentages are both floats, so swapping them at a call site
    // still compiles.
    return native_init_new_zoomable_spectrum_renderer(renderer_id,
            viewportPercentage, deck_id, minValuePercentage);

    }

    /**
     * Every zoomable call after init takes the id as a byte, matching the type returned by
     * initNewZoomableSpectrumRenderer.
     */
    public void destroyZoomableSpectrumRenderer(byte renderer_id) {
        native_destroy_zoomable_spectrum_renderer(renderer_id);
    }

    /**
     * Triggers the native update for one zoomable renderer. Nothing is computed or cached in Java.
     */
    public void updateZoomablespectrumRenderer(byte renderer_id) {
        native_update_zoomable_spectrum_renderer(renderer_id);
    }

    /**
     * Returns the mode as the native side holds it. The mode is set through
     * setZoomableSpectrumMode with the same byte id.
     */
    public int getZoomableSpectrumMode(byte renderer_id) {
        return native_get_zoomable_spectrum_mode(renderer_id);
    }

    public void setZoomableSpectrumMode(byte renderer_id, int mode_id) {
        native_set_zoomable_spectrum_mode(renderer_id, mode_id);
    }

    /**
     * Here the data count is an int. The large and dual little variants take a short, so no
     * narrowing cast is needed for this family.
     */
    public void setZoomableSpectrumNbData(byte renderer_id, int nbData) {
        native_set_zoomable_spectrum_nb_data(renderer_id, nbData);
    }

    /**
     * Paired with setZoomableCurrentSeekRatio below. Each call forwards only its own value.
     */
    public void setZoomableSpectrumSeeking(byte renderer_id, boolean isSeeking) {
        native_set_zoomable_seeking(renderer_id, isSeeking);
    }

    /**
     * The ratio is forwarded without clamping, like the other seek ratio setters.
     */
    public void setZoomableCurrentSeekRatio(byte renderer_id, float ratio) {
        native_set_zoomable_current_seek_ratio(renderer_id, ratio);
    }

    // ##################### FREEZE INDEX
    public double getFreezePosition(int zoomable_spectrum_id) {
        // Keyed by an int called zoomable_spectrum_id rather than a byte renderer id. A byte id
        // widens to it without a cast. The result is a double straight from native code.
        return native_get_freeze_position(zoomable_spectrum_id);
    }

    /**
     * The position is passed as a float while getFreezePosition returns a double. A double result
     * passed back in must be narrowed, for example with (float) getFreezePosition(id), which can
     * drop precision.
     */
    public int getIndexOfCueFreeze(byte renderer_id, float cue_freeze_position) {
        return native_get_index_of_cue_freeze(renderer_id, cue_freeze_position);
    }

    public void setFreezeTouchIndicatorAlpha(int renderer_id,
                                             float alpha) {
        // Alpha goes through as a single float with no range check, and the id is an int.
        native_set_freeze_touch_indicator_alpha(renderer_id, alpha);

    }


    // SPECTRUM COLORS

    public void setZoomableSpectrumBackgroundColor(byte renderer_id, float r,
            float g, float b, float a) {
        // Zoomable colors take the byte id. The low, medium and high frequency colors below are
        // three separate native calls, and each sets only its own band.
        native_set_zoomable_spectrum_background_color(renderer_id, r, g, b, a);
    }

    public void setZoomableSpectrumLowFreqColor(byte renderer_id, float r,
            float g, float b, float a) {
        native_set_zoomable_spectrum_low_freq_color(renderer_id, r, g, b, a);
    }

    public void setZoomableSpectrumMedFreqColor(byte renderer_id, float r,
            float g, float b, float a) {
        native_set_zoomable_spectrum_med_freq_color(renderer_id, r, g, b, a);
    }

    public void setZoomableSpectrumHighFreqColor(byte renderer_id, float r,
            float g, float b, float a) {
        native_set_zoomable_spectrum_high_freq_color(renderer_id, r, g, b, a);
    }

    public void setZoomableSpectrumCueColorForIndex(byte renderer_id,
                                                    int index, float r, float g, float b, float a) {
        // Each cue index is set by its own call. The index goes through without a bounds check.
        native_set_zoomable_spectrum_cue_color_for_index(renderer_id, index, r, g, b, a);
    }

    public void setZoomableSpectrumReadPositionColor(byte renderer_id, float r, float g, float b,
            float a) {
        native_set_zoomable_spectrum_read_position_color(renderer_id, r, g, b, a);
    }

    public void setZoomableSpectrumSleepPositionColor(byte renderer_id, float r,
            float g, float b, float a) {
        // Sleep position, read position and seek line each have their own setter and native call,
        // so setting one leaves the others unchanged.
        native_set_zoomable_spectrum_sleep_position_color(renderer_id, r, g, b, a);
    }

    public void setZoomableSpectrumEndOfTrackColor(byte renderer_id, float r,
            float g, float b, float a) {
        native_set_zoomable_spectrum_end_of_track_color(renderer_id, r, g, b, a);
    }

    public void setZoomableSpectrumSeekLineColor(byte renderer_id, float r,
            float g, float b, float a) {
        native_set_zoomable_spectrum_seek_line_color(renderer_id, r, g, b, a);
    }

    public void setZoomableSpectrumLoopRectColor(byte renderer_id, float r,
            float g, float b, float a) {
        native_set_zoomable_spectrum_loop_rect_color(renderer_id, r, g, b, a);
    }

    public void setZoomableSpectrumRemainingColor(byte renderer_id, float r, float g, float b,
            float a) {
        native_set_zoomable_spectrum_remaining_color(renderer_id, r, g, b, a);
    }

    public void setZoomableSpectrumRollColor(byte renderer_id, float r, float g,
            float b, float a) {
        native_set_zoomable_spectrum_roll_color(renderer_id, r, g, b, a);
    }

    public void setZoomableSpectrumLoopBorderColor(byte renderer_id, float r, float g, float b,
            float a) {
        native_set_zoomable_spectrum_loop_border_color(renderer_id, r, g, b, a);
    }

    public void setZoomableSpectrumBeatListColor(byte renderer_id, float r, float g, float b,
            float a) {
        // The beat list color and the beat list sequence color below are set separately. Setting
        // one does not set the other.
        native_set_zoomable_spectrum_beat_list_color(renderer_id, r, g, b, a);
    }

    public void setZoomableSpectrumBeatListSequenceColor(byte renderer_id, float r, float g, float b,
            float a) {
        native_set_zoomable_spectrum_beat_list_sequence_color(renderer_id, r, g, b, a);
    }

    // ################ CDJ SPECTRUM

    public byte initNewVinylRenderer(int renderer_id, float offSetX, float _offSetY,
            float packCount, float _halfSpace, float _radiusRatio) {
        // The first argument is named renderer_id but is an input, and the byte result is the id
        // returned from native code. The four geometry floats after offSetX are passed again by
        // setVinylNbData.
        return native_init_new_vinyl_renderer(renderer_id, offSetX, _offSetY, packCount, _halfSpace, _radiusRatio);

    }

    public void destroyVinylRenderer(int renderer_id) {
        // Vinyl calls after init take an int id, so the byte from initNewVinylRenderer widens
        // without a cast.
        native_destroy_vinyl_renderer(renderer_id);
    }

    public void updateVinylRenderer(int renderer_id) {
        // Triggers the native update for this vinyl renderer. No other arguments are passed.
        native_update_vinyl_renderer(renderer_id);
    }

    public void setVinylNbData(int renderer_id, short size, float _offSetY, float packCount,
            float _halfSpace, float _radiusRatio, int readPosition) {
        // Sends the size, a short, together with the same four geometry floats given at init and a
        // read position. Callers must supply all of them on every call, because nothing is
        // remembered in Java.
        native_set_vinyl_nb_data(renderer_id, size, _offSetY, packCount, _halfSpace, _radiusRatio, readPosition);
    }

    public void setVinylDeckId(int renderer_id, int referential_id) {
        // The deck is set by a value named referential_id. No checks are made in Java.
        native_set_vinyl_deck_id(renderer_id, referential_id);
    }

    // SPECTRUM COLORS

    public void setVinylSpectrumBackgroundColor(int renderer_id, float r,
            float g, float b, float a) {
        // Vinyl colors take the int id and four floats each. Low, medium and high frequency are
        // three separate calls.
        native_set_vinyl_spectrum_background_color(renderer_id, r, g, b, a);
    }

    public void setVinylSpectrumLowFreqColor(int renderer_id, float r, float g,
            float b, float a) {
        native_set_vinyl_spectrum_low_freq_color(renderer_id, r, g, b, a);
    }

    public void setVinylSpectrumMedFreqColor(int renderer_id, float r, float g,
            float b, float a) {
        native_set_vinyl_spectrum_med_freq_color(renderer_id, r, g, b, a);
    }

    public void setVinylSpectrumHighFreqColor(int renderer_id, float r,
            float g, float b, float a) {
        native_set_vinyl_spectrum_high_freq_color(renderer_id, r, g, b, a);
    }

    public void setVinylSpectrumLoopBorderColor(int renderer_id, float r,
            float g, float b, float a) {
        native_set_vinyl_spectrum_loop_border_color(renderer_id, r, g, b, a);
    }

    public void setVinylSpectrumRollColor(int renderer_id, float r, float g,
            float b, float a) {
        native_set_vinyl_spectrum_roll_color(renderer_id, r, g, b, a);
    }

    public void setVinylSpectrumCueColorForIndex(int renderer_id, int index,
            float r, float g, float b, float a) {
        // Each cue index is set by its own call, without a bounds check.
        native_set_vinyl_spectrum_cue_color_for_index(renderer_id, index, r, g, b, a);
    }

    public void setVinylSpectrumLoopRectColor(int renderer_id, float r,
            float g, float b, float a) {
        native_set_vinyl_spectrum_loop_rect_color(renderer_id, r, g, b, a);
    }

    // DUAL LARGE SPECTRUM CELLULAIRE

    public byte initNewDualLargeSpectrumRenderer(int renderer_id,
                                                 int imgWidth, int imgHeight, int referentialSize) {
        // The first argument is an input value, and the byte returned is the id that the later
        // dual large calls take as a byte. Width, height and referential size are ints forwarded
        // in that order.
        return native_init_new_dual_large_spectrum_renderer(renderer_id, imgWidth, imgHeight,
                referentialSize);
    }

    public void destroyDualLargeSpectrumRenderer(byte renderer_id) {
        // Takes a byte id, matching the return type of initNewDualLargeSpectrumRenderer.
        native_destroy_dual_large_spectrum_renderer(renderer_id);
    }

    public void updateDualLargeSpectrumRenderer(byte renderer_id) {
        // Triggers the native update for one dual large renderer. No other arguments are passed.
        native_update_dual_large_spectrum_renderer(renderer_id);
    }

    public void setDualLargeSpectrumNbData(byte renderer_id, int nbData) {
        // The data count is an int for this family. It goes through without a check.
        native_set_dual_large_spectrum_nb_data(renderer_id, nbData);
    }

    public void setDualLargeSeeking(byte renderer_id,
            int seeking_spectrum_id, boolean aSeekValue) {
        // seeking_spectrum_id goes with the flag and is passed to native code next to the renderer
        // id. Use the same value in setDualLargeCurrentSeekRatio for the same seek.
        native_set_dual_large_seeking(renderer_id, seeking_spectrum_id,
                aSeekValue);
    }

    public void setDualLargeCurrentSeekRatio(byte renderer_id,
            int seeking_spectrum_id, float aSeekValue) {
        // Despite its name, aSeekValue here is a float ratio. It is forwarded without clamping.
        native_set_dual_large_current_seek_ratio(renderer_id,
                                                 seeking_spectrum_id, aSeekValue);
    }

    /**
     * The top and bottom alphas are separate calls, each forwarding a single float. Setting one
     * leaves the other unchanged.
     */
    public void setDualLargeTopSpectrumAlpha(byte renderer_id, float alpha) {
        native_set_dual_large_top_spectrum_alpha(renderer_id, alpha);
    }

    public void setDualLargeBottomSpectrumAlpha(byte renderer_id,
            float alpha) {
        native_set_dual_large_bottom_spectrum_alpha(renderer_id,
                                                    alpha);
    }

    // SPECTRUM COLORS

    public void setDualLargeSpectrumBackgroundColor(byte renderer_id,
            float r, float g, float b, float a) {
        // This background color is shared by both halves. The frequency colors below come in top
        // and bottom sets of three, each a separate native call.
        native_set_dual_large_spectrum_background_color(renderer_id, r, g, b,
                a);
    }

    public void setDualLargeSpectrumBottomLowFreqColor(byte renderer_id,
            float r, float g, float b, float a) {
        // The bottom low, medium and high colors must each be set on their own. The top set is
        // independent of them.
        native_set_dual_large_spectrum_bottom_low_freq_color(renderer_id, r, g,
                                                             b, a);
    }

    public void setDualLargeSpectrumBottomMedFreqColor(byte renderer_id,
            float r, float g, float b, float a) {
        native_set_dual_large_spectrum_bottom_med_freq_color(renderer_id, r, g,
                                                             b, a);
    }

    public void setDualLargeSpectrumBottomHighFreqColor(byte renderer_id,
            float r, float g, float b, float a) {
        native_set_dual_large_spectrum_bottom_high_freq_color(renderer_id, r,
                g, b, a);
    }

    public void setDualLargeSpectrumTopLowFreqColor(byte renderer_id, float r,
            float g, float b, float a) {
        native_set_dual_large_spectrum_top_low_freq_color(renderer_id, r, g, b,
                a);
    }

    public void setDualLargeSpectrumTopMedFreqColor(byte renderer_id, float r,
            float g, float b, float a) {
        native_set_dual_large_spectrum_top_med_freq_color(renderer_id, r, g, b,
                a);
    }

    public void setDualLargeSpectrumTopHighFreqColor(byte renderer_id, float r,
            float g, float b, float a) {
        native_set_dual_large_spectrum_top_high_freq_color(renderer_id, r, g,
                                                           b, a);
    }

    public void setDualLargeSpectrumCueColorForIndex(byte renderer_id,
            int index, float r, float g, float b, float a) {
        // Cue colors cover the whole dual large renderer by index, with no top or bottom split and
        // no bounds check.
        native_set_dual_large_spectrum_cue_color_for_index(renderer_id, index,
                r, g, b, a);
    }

    public void setDualLargeSpectrumSleepPositionColor(byte renderer_id,
            float r, float g, float b, float a) {
        native_set_dual_large_spectrum_sleep_position_color(renderer_id, r, g,
                                                            b, a);
    }

    public void setDualLargeSpectrumEndOfTrackColor(byte renderer_id, float r,
            float g, float b, float a) {
        native_set_dual_large_spectrum_end_of_track_color(renderer_id, r, g, b,
                a);
    }

    public void setDualLargeSpectrumSeekLineColor(byte renderer_id, float r,
            float g, float b, float a) {
        // There is a single seek line color for both halves, unlike the split progress limit, loop
        // rectangle and loop border colors.
        native_set_dual_large_spectrum_seek_line_color(renderer_id, r, g, b, a);
    }

    public void setDualLargeSpectrumBottomLoopRectColor(byte renderer_id,
            float r, float g, float b, float a) {
        native_set_dual_large_spectrum_bottom_loop_rect_color(renderer_id, r, g,
                                                              b, a);
    }

    public void setDualLargeSpectrumBottomProgressLimitColor(byte renderer_id,
            float r, float g, float b, float a) {
        native_set_dual_large_spectrum_bottom_progress_limit_color(renderer_id,
                                                                   r, g, b, a);
    }

    public void setDualLargeSpectrumTopProgressLimitColor(byte renderer_id,
            float r, float g, float b, float a) {
        native_set_dual_large_spectrum_top_progress_limit_color(renderer_id, r,
                                                                g, b, a);
    }

    public void setDualLargeSpectrumProgressBarColor(byte renderer_id,
            float r, float g, float b, float a) {
        // There is one progress bar color, while the progress limit color is split into top and
        // bottom setters.
        native_set_dual_large_spectrum_progress_bar_color(renderer_id, r, g, b,
                                                          a);
    }

    public void setDualLargeSpectrumRollColor(byte renderer_id, float r,
            float g, float b, float a) {
        native_set_dual_large_spectrum_roll_color(renderer_id, r, g, b, a);
    }

    public void setDualLargeSpectrumTopLoopRectColor(byte renderer_id,
            float r, float g, float b, float a) {
        native_set_dual_large_spectrum_top_loop_rect_color(renderer_id, r, g,
                                                           b, a);
    }

    public void setDualLargeSpectrumBottomLoopBorderColor(byte renderer_id,
            float r, float g, float b, float a) {
        native_set_dual_large_spectrum_bottom_loop_border_color(renderer_id, r,
                                                                g, b, a);
    }

    public void setDualLargeSpectrumTopLoopBorderColor(byte renderer_id,
            float r, float g, float b, float a) {
        native_set_dual_large_spectrum_top_loop_border_color(renderer_id, r, g,
                                                             b, a);
    }

    public void setDualLargeSpectrumRepereColor(byte renderer_id, float r,
            float g, float b, float a) {
        // Forwards the four floats to the native repere color setter unchanged.
        native_set_dual_large_spectrum_repere_color(renderer_id, r, g, b, a);
    }

    public void setDualLargeSpectrumBeatListColor(byte renderer_id, float r,
            float g, float b, float a) {
        // The beat list color and the beat list sequence color below are independent setters.
        native_set_dual_large_spectrum_beat_list_color(renderer_id, r, g, b, a);
    }

    public void setDualLargeSpectrumBeatListSequenceColor(byte renderer_id,
            float r, float g, float b, float a) {
        native_set_dual_large_spectrum_beat_list_sequence_color(renderer_id, r,
                                                                g, b, a);
    }

    //
    // ############ METHODS #######################
    //

    public int getCurrentDraneraSpectrumMasterDeckId(int deck_id) {
        // Dranera calls are keyed by deck id rather than by a renderer id.
        return native_get_current_dranera_spectrum_master_deck_id(deck_id);
    }

    public byte initNewDraneraSpectrumRenderer(int deck_id,
                                               int slave_deck_id, short nb_data) {
        // The arguments are a deck id, a second deck id and a short data count, in that order. The
        // returned byte is not taken by the dranera calls that follow, which use deck ids.
        return native_init_new_dranera_spectrum_renderer(deck_id,
                slave_deck_id, nb_data);
    }

    public void updateDraneraSpectrumRenderer(int deckId) {
        // Keyed by deck id rather than by the byte returned from initNewDraneraSpectrumRenderer.
        native_update_dranera_spectrum_renderer(deckId);
    }

    public void destroyDraneraSpectrumRenderer(int deckId) {
        // Destroys by deck id, like the update call above it.
        native_destroy_dranera_spectrum_renderer(deckId);
    }

    public void setDraneraSpectrumNbData(int deckId, int spectrumType, int maxWidth, int height, int viewWidth, int numberOfData, int currentSeekPosition, short nbData) {
        // All eight values go through in the order written, six ints and then a short. Because the
        // first seven are ints, a misordered call site still compiles.
        native_set_dranera_spectrum_nb_data(deckId,spectrumType,maxWidth,height,viewWidth,numberOfData,currentSeekPosition,nbData);
    }

    public void setDraneraSpectrumSeeking(int deck_id, boolean isSeeking) {
        // Only the flag is forwarded, and no seeking state is kept in Java.
        native_set_dranera_spectrum_seeking(deck_id, isSeeking);
    }

    public void setDraneraSpectrumCurrentSeekRatio(int deck_id, float ratio) {
        // The ratio is forwarded without clamping, keyed by deck id.
        native_set_dranera_spectrum_current_seek_ratio(deck_id, ratio);
    }

    // SPECTRUM COLORS

    public void setDraneraSpectrumBackgroundColor(int deck_id, float r,
            float g, float b, float a) {
        // Dranera colors take the deck id. The left and right frequency and progress limit colors
        // are separate calls, while the background and seek line colors are single.
        native_set_dranera_spectrum_background_color(deck_id, r, g, b, a);
    }

    public void setDraneraSpectrumLeftLowFreqColor(int deck_id, float r,
            float g, float b, float a) {
        // The left low, medium and high colors are set one call each. The right side needs its own
        // three calls.
        native_set_dranera_spectrum_left_low_freq_color(deck_id, r, g, b, a);
    }

    public void setDraneraSpectrumLeftMedFreqColor(int deck_id, float r,
            float g, float b, float a) {
        native_set_dranera_spectrum_left_med_freq_color(deck_id, r, g, b, a);
    }

    public void setDraneraSpectrumLeftHighFreqColor(int deck_id, float r,
            float g, float b, float a) {
        native_set_dranera_spectrum_left_high_freq_color(deck_id, r, g, b, a);
    }

    public void setDraneraSpectrumLeftProgressLimitColor(int deck_id, float r,
            float g, float b, float a) {
        native_set_dranera_spectrum_left_progress_limit_color(deck_id, r, g, b,
                a);
    }

    public void setDraneraSpectrumRightLowFreqColor(int deck_id, float r,
            float g, float b, float a) {
        native_set_dranera_spectrum_right_low_freq_color(deck_id, r, g, b, a);
    }

    public void setDraneraSpectrumRightMedFreqColor(int deck_id, float r,
            float g, float b, float a) {
        native_set_dranera_spectrum_right_med_freq_color(deck_id, r, g, b, a);
    }

    public void setDraneraSpectrumRightHighFreqColor(int deck_id, float r,
            float g, float b, float a) {
        native_set_dranera_spectrum_right_high_freq_color(deck_id, r, g, b, a);
    }

    public void setDraneraSpectrumRightProgressLimitColor(int deck_id, float r,
            float g, float b, float a) {
        native_set_dranera_spectrum_right_progress_limit_color(deck_id, r, g, b,
                a);
    }

    public void setDraneraSpectrumSeekLineColor(int deck_id, float r,
            float g, float b, float a) {
        // There is one seek line color for both left and right.
        native_set_dranera_spectrum_seek_line_color(deck_id, r, g, b, a);
    }

    // #################### BPMedit SPECTRUM METHODS ################
    //
    // ############ METHODS #######################
    //

    public byte initNewBpmEditSpectrumRenderer(int deck_id) {
        // Takes only a deck id. The update, destroy, data and color calls that follow are keyed by
        // deck id too.
        return native_init_new_bpm_edit_spectrum_renderer(deck_id);
    }

    public void updateBpmEditSpectrumRenderer(int deckId) {
        native_update_bpm_edit_spectrum_renderer(deckId);
    }

    public void destroyBpmEditSpectrumRenderer(int deckId) {
        native_destroy_bpm_edit_spectrum_renderer(deckId);
    }

    public void setBpmEditSpectrumNbData(int deck_id, short nbData) {
        // The data count is a short here, so an int needs a cast and wraps beyond 32767.
        native_set_bpm_edit_spectrum_nb_data(deck_id, nbData);
    }

    // SPECTRUM COLORS

    public void setBpmEditSpectrumBackgroundColor(int deck_id, float r,
                                                  float g, float b, float a) {
        // BPM edit colors are a background plus three frequency bands, each set by its own native
        // call.
        native_set_bpm_edit_spectrum_background_color(deck_id, r, g, b, a);
    }

    public void setBpmEditSpectrumLowFreqColor(int deck_id, float r,
                                               float g, float b, float a) {
        native_set_bpm_edit_spectrum_low_freq_color(deck_id, r, g, b, a);
    }

    public void setBpmEditSpectrumMedFreqColor(int deck_id, float r,
                                               float g, float b, float a) {
        native_set_bpm_edit_spectrum_med_freq_color(deck_id, r, g, b, a);
    }

    public void setBpmEditSpectrumHighFreqColor(int deck_id, float r,
                                                float g, float b, float a) {
        native_set_bpm_edit_spectrum_high_freq_color(deck_id, r, g, b, a);
    }


    public void onBpmEditSpectrumMultiplicationButtonClick(int deck_id) {
        // Passes only the deck id. Any change that results happens on the native side.
        native_on_bpm_edit_spectrum_multiplication_button_click(deck_id);
    }

    public void onBpmEditSpectrumDivisionButtonClick(int deck_id) {
        // Forwards the deck id alone, like the multiplication call above.
        native_on_bpm_edit_spectrum_division_button_click(deck_id);
    }

    public void onBpmEditSpectrumPinch(final int deck_id, float aValue,
                                       int aNbTouch) {
        // The value and touch count go through unchanged. The final on deck_id only stops
        // reassignment inside this method and has no effect on the caller.
        native_on_bpm_edit_spectrum_pinch(deck_id, aValue, aNbTouch);
    }

    public void onBpmEditSpectrumPan(final int deck_id, float aValue,
                                     int aNbTouch) {
        // Takes the same argument shape as the pinch call, but goes to the native pan handler.
        native_on_bpm_edit_spectrum_pan(deck_id, aValue, aNbTouch);
    }

    public void onLargeSpectrumComputationComplete(byte renderer_id) {
        // Goes to native_on_computation_complete, whose name does not say large. The id is a byte.
        native_on_computation_complete(renderer_id);
    }

    public void onEditBpmSpectrumComputationComplete(byte renderer_id) {
        // Uses a byte renderer id, although the other BPM edit calls use an int deck id.
        native_on_bpm_edit_spectrum_computation_complete(renderer_id);
    }

    public void onZoomableSpectrumComputationComplete(byte renderer_id) {
        // Takes the byte id used by the other zoomable calls.
        native_on_zoomable_spectrum_computation_complete(renderer_id);
    }

    public void onDualLargeSpectrumComputationComplete(byte renderer_id,
            int referential_id) {
        // Passes a referential id along with the byte renderer id.
        native_on_dual_large_spectrum_computation_complete(renderer_id,
                referential_id);
    }

    //
    // ############ DRANERA METHODS ##########################
    //
    public void onDraneraSpectrumTransitionStarted(byte deckID) {
        // Takes the deck id as a byte. The matching onDraneraSpectrumTransitionEnd also takes a
        // byte.
        native_on_dranera_spectrum_transition_started(deckID);
    }

    @Override
    public void onHierarchySwapped(int key, int value) {
        // A listener must be registered through setDraneraSpectrumListener before any hierarchy or
        // transition callback arrives. Otherwise this call throws a NullPointerException.
        mDraneraSpectrumListener.onDraneraSpectrumHierarchySwapped(key, value);
    }

    @Override
    public void onMasterDeckTransitionStateChanged(int deckId, int state) {
        // Relays the NativeSpectrumListener master deck callback with its arguments unchanged.
        mDraneraSpectrumListener.onDraneraSpectrumMasterDeckTransitionStateChanged(deckId, state);
    }

    @Override
    public void onSlaveDeckTransitionStateChanged(int deckId, int state) {
        // Relays the slave deck callback the same way as the master deck callback above.
        mDraneraSpectrumListener.onDraneraSpectrumSlaveDeckTransitionStateChanged(deckId, state);
    }

    public void setDraneraSpectrumListener(DraneraSpectrumListener listener) {
        // A later call replaces the previous listener, because only one is held. Passing null
        // clears it.
        mDraneraSpectrumListener = listener;
    }

    public void onDraneraSpectrumTransitionEnd(byte deckID) {
        // Forwards the byte deck id to the native transition end handler. It pairs with
        // onDraneraSpectrumTransitionStarted.
        native_on_dranera_spectrum_transition_end(deckID);
    }

    //
    // COLORS SETTINGS
    //
    public void setLargeSpectrumBackgroundColor(byte deckID, float red,
            float green, float blue, float alpha) {
        // These large spectrum color setters take a value named deckID. They differ in its type:
        // background and loop rectangle take a byte, and the rest take an int.
        native_set_large_spectrum_background_color(deckID, red, green, blue,
                alpha);
    }

    public void setLargeSpectrumLowFreqColor(int deckID, float red,
            float green, float blue, float alpha) {
        // An int deckID goes through to the native low frequency color setter with the four
        // floats.
        native_set_large_spectrum_low_freq_color(deckID, red, green, blue,
                alpha);
    }

    public void setLargeSpectrumMedFreqColor(int deckID, float red,
            float green, float blue, float alpha) {
        native_set_large_spectrum_med_freq_color(deckID, red, green, blue,
                alpha);
    }

    public void setLargeSpectrumHighFreqColor(int deckID, float red,
            float green, float blue, float alpha) {
        native_set_large_spectrum_high_freq_color(deckID, red, green, blue,
                alpha);
    }

    public void setLargeSpectrumCueColorForIndex(int deckID, int index,
            float red, float green, float blue, float alpha) {
        // Each cue index is set by its own call, without a bounds check.
        native_set_large_spectrum_cue_color_for_index(deckID, index, red,
                green, blue, alpha);
    }

    public void setLargeSpectrumLoopRectColor(final byte deckID, float red,
            float green, float blue, float alpha) {
        // final only stops deckID from being reassigned inside this method. It is a byte, so an
        // int value needs a cast.
        native_set_large_spectrum_loop_rect_color(deckID, red, green, blue,
                alpha);
    }

    public void setLargeSpectrumLoopBorderColor(int deckID, float red,
            float green, float blue, float alpha) {
        // Unlike the loop rectangle setter, this one takes an int deckID.
        native_set_large_spectrum_loop_border_color(deckID, red, green, blue,
                alpha);
    }

    public void setLargeSpectrumAlpha(byte deckID, float alpha) {
        // Forwards to native_set_spectrum_alpha, whose name does not mention large. A single float
        // goes through without a range check.
        native_set_spectrum_alpha(deckID, alpha);
    }
}
