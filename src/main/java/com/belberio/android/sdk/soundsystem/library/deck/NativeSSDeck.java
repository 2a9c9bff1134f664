/*
 * Bridges Java and a native sound engine that drives numbered decks, with every call and event
 * carrying a deck index as its first argument. Requests go down through the native_* declarations;
 * two of them are static, the rest need an instance. Events come back through private static
 * callbacks that forward to one static NativeSSDeckListener, shared by every instance and every
 * deck. Until setNativeListener installs a listener, those events are dropped. By name, most
 * setters have a matching getter and a matching callback, for example native_set_echo_amount,
 * native_get_echo_amount and onEchoAmountChanged.
 */
package com.belberio.android.sdk.soundsystem.library.deck;

import com.belberio.android.sdk.soundsystem.library.utils.preloaddata.SoundSystemPreloadAnalyseData;
import com.belberio.android.sdk.soundsystem.library.utils.preloaddata.SoundSystemPreloadData;

import java.nio.ByteBuffer;

/**
 * {@link NativeSSDeck}
 * <p>
 * JNI Bridge
 */
class NativeSSDeck {

    /**
     * Nothing in this class reads it; the annotation only silences the unused-field warning.
     */
    @SuppressWarnings("unused")
    private static final String TAG = NativeSSDeck.class.getSimpleName();

    /* **************************** */
    /* region [Native call back]    */
    /* **************************** */

    private static NativeSSDeckListener sNativeListener;

    // Native methods management

    static void setNativeListener(NativeSSDeckListener nativeSSDeckListener) {
        // The field is static, so this replaces any earlier listener for all decks and all
        // instances at once. Only one listener receives events, and a second registration quietly
        // takes over from the first. Passing null stops delivery, because each callback below
        // drops its event when it reads null.
        sNativeListener = nativeSSDeckListener;
    }

    /**
     * Called from the native side, since nothing in Java calls these private methods. Like the
     * rest of the region, it reads the static field once into a local, so the null check and the
     * call use the same reference even if setNativeListener runs between them. With no listener
     * the event is discarded, not queued or replayed later.
     */
    private static void onAbsorbActiveChanged(int deck, boolean value) {
        // A single read; reading the field again after the check could give null if it was cleared
        // in between.
        NativeSSDeckListener listener = sNativeListener;
        if (listener != null) {
            // The deck index and flag pass through unchanged; no range check is made on the deck
            // here.
            listener.onAbsorbActiveChanged(deck, value);
        }
    }

    /**
     * Same null-guarded forwarding; the flag is the value that
     * native_set_absorb_auto_sequence_active sets and native_is_absorb_auto_sequence_active reads.
     */
    private static void onAbsorbAutoSequenceActiveChanged(int deck, boolean value) {
        NativeSSDeckListener listener = sNativeListener;
        if (listener != null) {
            listener.onAbsorbAutoSequenceActiveChanged(deck, value);
        }
    }

    /**
     * The float goes out exactly as native code sent it; no clamping happens on the Java side.
     */
    private static void onAbsorbLHFreqChanged(int deck, float value) {
        NativeSSDeckListener listener = sNativeListener;
        if (listener != null) {
            listener.onAbsorbLHFreqChanged(deck, value);
        }
    }

    /**
     * No value travels with this event, only the deck index, so any data has to be read through
     * the getters below.
     */
    private static void onAllDataExtracted(int deck) {
        NativeSSDeckListener listener = sNativeListener;
        if (listener != null) {
            listener.onAllDataExtracted(deck);
        }
    }

    /**
     * Java char is an unsigned 16-bit type, so the offset arrives as 0 to 65535. It matches the
     * char used by native_set_analyze_beat_sequence_offset and
     * native_get_analyse_beat_sequence_offset.
     */
    private static void onAnalyseBeatSequenceOffsetChanged(int deck, char value) {
        NativeSSDeckListener listener = sNativeListener;
        if (listener != null) {
            listener.onAnalyseBeatSequenceOffsetChanged(deck, value);
        }
    }

    /**
     * The listener gets the same int array object that was passed in, since this method makes no
     * copy; its length is not checked here.
     */
    private static void onBeatGridMatriceDidChanged(int deck, int[] value) {
        NativeSSDeckListener listener = sNativeListener;
        if (listener != null) {
            listener.onBeatGridMatriceDidChanged(deck, value);
        }
    }

    /**
     * The preset is a plain int code, matching native_set_beat_grid_preset and
     * native_get_beat_grid_preset.
     */
    private static void onBeatGridPresetDidChanged(int deck, int value) {
        NativeSSDeckListener listener = sNativeListener;
        if (listener != null) {
            listener.onBeatGridPresetDidChanged(deck, value);
        }
    }

    /**
     * Status is a boolean; its setter is native_set_beat_grid_active and its getter is
     * native_is_beat_grid_active.
     */
    private static void onBeatGridStatusDidChanged(int deck, boolean value) {
        NativeSSDeckListener listener = sNativeListener;
        if (listener != null) {
            listener.onBeatGridStatusDidChanged(deck, value);
        }
    }

    /**
     * Forwards the active flag of the bliss effect, matching native_set_bliss_active.
     */
    private static void onBlissActiveChanged(int deck, boolean value) {
        NativeSSDeckListener listener = sNativeListener;
        if (listener != null) {
            listener.onBlissActiveChanged(deck, value);
        }
    }

    /**
     * Frequency arrives as a float and is passed on unscaled.
     */
    private static void onBlissFrequencyChanged(int deck, float value) {
        NativeSSDeckListener listener = sNativeListener;
        if (listener != null) {
            listener.onBlissFrequencyChanged(deck, value);
        }
    }

    /**
     * Gain arrives as a float; unlike onGainChanged, no decibel value comes with it.
     */
    private static void onBlissGainChanged(int deck, float value) {
        NativeSSDeckListener listener = sNativeListener;
        if (listener != null) {
            listener.onBlissGainChanged(deck, value);
        }
    }

    /**
     * Both coordinates travel in one event, so the listener sees a consistent pair rather than one
     * axis updated ahead of the other. This matches the paired setter native_set_bliss_x_and_y,
     * while the getters read X and Y separately.
     */
    private static void onBlissXandYChanged(int deck, float xValue, float yValue) {
        NativeSSDeckListener listener = sNativeListener;
        if (listener != null) {
            listener.onBlissXandYChanged(deck, xValue, yValue);
        }
    }

    /**
     * Forwards the brake-out flag; no setter or getter with this name is declared in this class.
     */
    private static void onBrakeOutStateChanged(int deck, boolean brakeOutState) {
        NativeSSDeckListener listener = sNativeListener;
        if (listener != null) {
            listener.onBrakeOutStateChanged(deck, brakeOutState);
        }
    }

    /**
     * The completion event carries a float, while onComputationStarted carries none.
     * native_is_computation_complete gives the same state for polling.
     */
    private static void onComputationComplete(int deck, float value) {
        NativeSSDeckListener listener = sNativeListener;
        if (listener != null) {
            listener.onComputationComplete(deck, value);
        }
    }

    /**
     * Carries a float alongside the deck. Whether it arrives before or after onComputationComplete
     * depends only on the native side.
     */
    private static void onComputationReadyToPlay(int deck, float value) {
        NativeSSDeckListener listener = sNativeListener;
        if (listener != null) {
            listener.onComputationReadyToPlay(deck, value);
        }
    }

    /**
     * Carries only the deck index.
     */
    private static void onComputationStarted(int deck) {
        NativeSSDeckListener listener = sNativeListener;
        if (listener != null) {
            listener.onComputationStarted(deck);
        }
    }

    /**
     * The int is forwarded under the name cueIndex, although native_set_cue_jump_mode sends both a
     * value and a position; the listener gets just this one int.
     */
    private static void onCueJumpModeChanged(int deck, int cueIndex) {
        NativeSSDeckListener listener = sNativeListener;
        if (listener != null) {
            listener.onCueJumpModeChanged(deck, cueIndex);
        }
    }

    /**
     * As with the jump mode, one int is reported although native_set_cue_mode takes a value and a
     * position.
     */
    private static void onCueModeChanged(int deck, int cueIndex) {
        NativeSSDeckListener listener = sNativeListener;
        if (listener != null) {
            listener.onCueModeChanged(deck, cueIndex);
        }
    }

    /**
     * Reports which cue index changed, not the new position. The position is read back with
     * native_get_cue_point_for_cue_index.
     */
    private static void onCuePointForCueIndexChanged(int deck, int cueIndex) {
        NativeSSDeckListener listener = sNativeListener;
        if (listener != null) {
            listener.onCuePointForCueIndexChanged(deck, cueIndex);
        }
    }

    /**
     * Reports an int here, while native_set_cue_press takes a cue point plus a boolean.
     */
    private static void onCuePressChanged(int deck, int value) {
        NativeSSDeckListener listener = sNativeListener;
        if (listener != null) {
            listener.onCuePressChanged(deck, value);
        }
    }

    /**
     * Active flag for the filter whose setter is native_set_cvtk_filter_active.
     */
    private static void onCvTKFilterActiveChanged(int deck, boolean value) {
        NativeSSDeckListener listener = sNativeListener;
        if (listener != null) {
            listener.onCvTKFilterActiveChanged(deck, value);
        }
    }

    /**
     * X and Y arrive together. The getters instead read X, Y and the LF and HF values one by one.
     */
    private static void onCvTKFilterXandYChanged(int deck, float xValue, float yValue) {
        NativeSSDeckListener listener = sNativeListener;
        if (listener != null) {
            listener.onCvTKFilterXandYChanged(deck, xValue, yValue);
        }
    }

    /**
     * Flag only. The current flip index is read separately with
     * native_get_current_double_flip_index.
     */
    private static void onDoubleFlipActiveChanged(int deck, boolean value) {
        NativeSSDeckListener listener = sNativeListener;
        if (listener != null) {
            listener.onDoubleFlipActiveChanged(deck, value);
        }
    }

    /**
     * Active flag for the filter whose setter is native_set_dvtk_filter_active.
     */
    private static void onDvTKFilterActiveChanged(int deck, boolean value) {
        NativeSSDeckListener listener = sNativeListener;
        if (listener != null) {
            listener.onDvTKFilterActiveChanged(deck, value);
        }
    }

    /**
     * Paired coordinates, mirroring native_set_dvtk_filter_x_and_y.
     */
    private static void onDvTKFilterXandYChanged(int deck, float xValue, float yValue) {
        NativeSSDeckListener listener = sNativeListener;
        if (listener != null) {
            listener.onDvTKFilterXandYChanged(deck, xValue, yValue);
        }
    }

    /**
     * Echo has two flags, active and out-active, each with its own callback; this one reports the
     * first.
     */
    private static void onEchoActiveChanged(int deck, boolean value) {
        NativeSSDeckListener listener = sNativeListener;
        if (listener != null) {
            listener.onEchoActiveChanged(deck, value);
        }
    }

    /**
     * Amount is a float forwarded unchanged.
     */
    private static void onEchoAmountChanged(int deck, float value) {
        NativeSSDeckListener listener = sNativeListener;
        if (listener != null) {
            listener.onEchoAmountChanged(deck, value);
        }
    }

    /**
     * The delay ratio is a float; its unit and range are set by native code, not here.
     */
    private static void onEchoDelayRatioChanged(int deck, float value) {
        NativeSSDeckListener listener = sNativeListener;
        if (listener != null) {
            listener.onEchoDelayRatioChanged(deck, value);
        }
    }

    /**
     * The second echo flag, matching native_set_echo_out_active and native_is_echo_out_active.
     */
    private static void onEchoOutActiveChanged(int deck, boolean value) {
        NativeSSDeckListener listener = sNativeListener;
        if (listener != null) {
            listener.onEchoOutActiveChanged(deck, value);
        }
    }

    /**
     * Paired echo coordinates; the getters native_get_echo_x and native_get_echo_y read them one
     * at a time.
     */
    private static void onEchoXandYChanged(int deck, float xValue, float yValue) {
        NativeSSDeckListener listener = sNativeListener;
        if (listener != null) {
            listener.onEchoXandYChanged(deck, xValue, yValue);
        }
    }

    /**
     * Deck-only event with no value, like onEndOfMusic.
     */
    private static void onEndOfInertia(int deck) {
        NativeSSDeckListener listener = sNativeListener;
        if (listener != null) {
            listener.onEndOfInertia(deck);
        }
    }

    /**
     * Deck-only event; it reports the condition and does not change playing state itself.
     */
    private static void onEndOfMusic(int deck) {
        NativeSSDeckListener listener = sNativeListener;
        if (listener != null) {
            listener.onEndOfMusic(deck);
        }
    }

    /**
     * Sends both the raw value and its decibel form, so the listener needs no conversion. The
     * getters expose the same pair as native_get_eq_high_gain and native_get_eq_high_gain_db.
     */
    private static void onEqHighGainChanged(int deck, float value, float dbValue) {
        NativeSSDeckListener listener = sNativeListener;
        if (listener != null) {
            listener.onEqHighGainChanged(deck, value, dbValue);
        }
    }

    /**
     * Same raw-plus-decibel pair as the high band.
     */
    private static void onEqLowGainChanged(int deck, float value, float dbValue) {
        NativeSSDeckListener listener = sNativeListener;
        if (listener != null) {
            listener.onEqLowGainChanged(deck, value, dbValue);
        }
    }

    /**
     * Same raw-plus-decibel pair as the other bands.
     */
    private static void onEqMedGainChanged(int deck, float value, float dbValue) {
        NativeSSDeckListener listener = sNativeListener;
        if (listener != null) {
            listener.onEqMedGainChanged(deck, value, dbValue);
        }
    }

    /**
     * Fader reports only the raw float, although native_get_fader_db offers a decibel reading.
     */
    private static void onFaderChanged(int deck, float value) {
        NativeSSDeckListener listener = sNativeListener;
        if (listener != null) {
            listener.onFaderChanged(deck, value);
        }
    }

    /**
     * Flanger has five value callbacks plus this flag; each forwards a single value unchanged.
     */
    private static void onFlangerActiveChanged(int deck, boolean value) {
        NativeSSDeckListener listener = sNativeListener;
        if (listener != null) {
            listener.onFlangerActiveChanged(deck, value);
        }
    }

    /**
     * Delay as a float, matching native_set_flanger_delay.
     */
    private static void onFlangerDelayChanged(int deck, float value) {
        NativeSSDeckListener listener = sNativeListener;
        if (listener != null) {
            listener.onFlangerDelayChanged(deck, value);
        }
    }

    /**
     * Depth as a float, matching native_set_flanger_depth.
     */
    private static void onFlangerDepthChanged(int deck, float value) {
        NativeSSDeckListener listener = sNativeListener;
        if (listener != null) {
            listener.onFlangerDepthChanged(deck, value);
        }
    }

    /**
     * Dry/wet as a float, matching native_set_flanger_dryWet.
     */
    private static void onFlangerDryWetChanged(int deck, float value) {
        NativeSSDeckListener listener = sNativeListener;
        if (listener != null) {
            listener.onFlangerDryWetChanged(deck, value);
        }
    }

    /**
     * Speed as a float, matching native_set_flanger_speed.
     */
    private static void onFlangerSpeedChanged(int deck, float value) {
        NativeSSDeckListener listener = sNativeListener;
        if (listener != null) {
            listener.onFlangerSpeedChanged(deck, value);
        }
    }

    /**
     * Note the capital A in XAndY here, while most other effects use XandY; the listener method
     * follows the same spelling.
     */
    private static void onFlangerXAndYChanged(int deck, float xValue, float yValue) {
        NativeSSDeckListener listener = sNativeListener;
        if (listener != null) {
            listener.onFlangerXAndYChanged(deck, xValue, yValue);
        }
    }

    /**
     * Gain reports raw and decibel values together. native_get_gain_min_value and
     * native_get_gain_max_value give the raw bounds.
     */
    private static void onGainChanged(int deck, float value, float dbValue) {
        NativeSSDeckListener listener = sNativeListener;
        if (listener != null) {
            listener.onGainChanged(deck, value, dbValue);
        }
    }

    /**
     * Gate flag, matching native_set_gate_active.
     */
    private static void onGateActiveChanged(int deck, boolean value) {
        NativeSSDeckListener listener = sNativeListener;
        if (listener != null) {
            listener.onGateActiveChanged(deck, value);
        }
    }

    /**
     * The interval multiplier is a float, matching native_set_gate_interval_mux.
     */
    private static void onGateIntervalMuxChanged(int deck, float value) {
        NativeSSDeckListener listener = sNativeListener;
        if (listener != null) {
            listener.onGateIntervalMuxChanged(deck, value);
        }
    }

    /**
     * Low gain as a float, matching native_set_gate_low_gain.
     */
    private static void onGateLowGainChanged(int deck, float value) {
        NativeSSDeckListener listener = sNativeListener;
        if (listener != null) {
            listener.onGateLowGainChanged(deck, value);
        }
    }

    /**
     * Paired gate coordinates; native_get_gate_x and native_get_gate_y read them separately.
     */
    private static void onGateXandYChanged(int deck, float xValue, float yValue) {
        NativeSSDeckListener listener = sNativeListener;
        if (listener != null) {
            listener.onGateXandYChanged(deck, xValue, yValue);
        }
    }

    /**
     * Inertia factor as a float, matching native_set_inertia_factor.
     */
    private static void onInertiaFactorChanged(int deck, float value) {
        NativeSSDeckListener listener = sNativeListener;
        if (listener != null) {
            listener.onInertiaFactorChanged(deck, value);
        }
    }

    /**
     * Loop flag; the in and out positions come through their own callbacks.
     */
    private static void onLoopActiveChanged(int deck, boolean value) {
        NativeSSDeckListener listener = sNativeListener;
        if (listener != null) {
            listener.onLoopActiveChanged(deck, value);
        }
    }

    /**
     * Loop positions are doubles, unlike most values here, and they match native_set_loop_in and
     * native_get_loop_in.
     */
    private static void onLoopInChanged(int deck, double value) {
        NativeSSDeckListener listener = sNativeListener;
        if (listener != null) {
            listener.onLoopInChanged(deck, value);
        }
    }

    /**
     * Jump mode is an int code, matching native_set_loop_jump_mode.
     */
    private static void onLoopJumpModeChanged(int deck, int value) {
        NativeSSDeckListener listener = sNativeListener;
        if (listener != null) {
            listener.onLoopJumpModeChanged(deck, value);
        }
    }

    /**
     * Out position as a double, matching native_set_loop_out and native_get_loop_out.
     */
    private static void onLoopOutChanged(int deck, double value) {
        NativeSSDeckListener listener = sNativeListener;
        if (listener != null) {
            listener.onLoopOutChanged(deck, value);
        }
    }

    /**
     * Standard length is an int, matching the int taken by the standard-length loop setters.
     */
    private static void onLoopStandardLengthChanged(int deck, int value) {
        NativeSSDeckListener listener = sNativeListener;
        if (listener != null) {
            listener.onLoopStandardLengthChanged(deck, value);
        }
    }

    /**
     * The error code is an int whose meanings are not defined in this class; it is passed on
     * untouched.
     */
    private static void onManualAnalyzeCorrectorTapFailed(int deck, int errorCode) {
        NativeSSDeckListener listener = sNativeListener;
        if (listener != null) {
            listener.onManualAnalyzeCorrectorTapFailed(deck, errorCode);
        }
    }

    /**
     * Phaser flag, matching native_set_phaser_active.
     */
    private static void onPhaserActiveChanged(int deck, boolean value) {
        NativeSSDeckListener listener = sNativeListener;
        if (listener != null) {
            listener.onPhaserActiveChanged(deck, value);
        }
    }

    /**
     * Dry/wet as a float.
     */
    private static void onPhaserDryWetChanged(int deck, float value) {
        NativeSSDeckListener listener = sNativeListener;
        if (listener != null) {
            listener.onPhaserDryWetChanged(deck, value);
        }
    }

    /**
     * Frequency as a float.
     */
    private static void onPhaserFrequencyChanged(int deck, float value) {
        NativeSSDeckListener listener = sNativeListener;
        if (listener != null) {
            listener.onPhaserFrequencyChanged(deck, value);
        }
    }

    /**
     * Paired phaser coordinates.
     */
    private static void onPhaserXandYChanged(int deck, float xValue, float yValue) {
        NativeSSDeckListener listener = sNativeListener;
        if (listener != null) {
            listener.onPhaserXandYChanged(deck, xValue, yValue);
        }
    }

    /**
     * The only callback here that changes its value's type: it narrows the native double to float.
     * Digits beyond float precision are lost, so 1.0000000001 arrives as 1.0f. native_set_pitch
     * and native_get_pitch also use float.
     */
    private static void onPitchChanged(int deck, double value) {
        NativeSSDeckListener listener = sNativeListener;
        if (listener != null) {
            listener.onPitchChanged(deck, (float) value);
        }
    }

    /**
     * Pitch mode is an int code, matching native_set_pitch_mode and native_get_pitch_mode.
     */
    private static void onPitchModeChanged(int deck, int value) {
        NativeSSDeckListener listener = sNativeListener;
        if (listener != null) {
            listener.onPitchModeChanged(deck, value);
        }
    }

    /**
     * The argument order is swapped on the way out: the listener takes isPlaying first and deck
     * second, unlike every other callback here. The types differ, so swapping them back by mistake
     * would fail to compile rather than pass a wrong value.
     */
    private static void onPlayingStatusDidChange(int deck, boolean isPlaying) {
        NativeSSDeckListener listener = sNativeListener;
        if (listener != null) {
            listener.onPlayingStatusDidChange(isPlaying, deck);
        }
    }

    /**
     * Quick start factor as a float, matching native_set_quick_start_factor.
     */
    private static void onQuickStartFactorChanged(int deck, float value) {
        NativeSSDeckListener listener = sNativeListener;
        if (listener != null) {
            listener.onQuickStartFactorChanged(deck, value);
        }
    }

    /**
     * Resonator flag.
     */
    private static void onResonatorActiveChanged(int deck, boolean value) {
        NativeSSDeckListener listener = sNativeListener;
        if (listener != null) {
            listener.onResonatorActiveChanged(deck, value);
        }
    }

    /**
     * Delay in the unit the name gives, forwarded unchanged.
     */
    private static void onResonatorDelayMSChanged(int deck, float value) {
        NativeSSDeckListener listener = sNativeListener;
        if (listener != null) {
            listener.onResonatorDelayMSChanged(deck, value);
        }
    }

    /**
     * Dry/wet as a float.
     */
    private static void onResonatorDryWetChanged(int deck, float value) {
        NativeSSDeckListener listener = sNativeListener;
        if (listener != null) {
            listener.onResonatorDryWetChanged(deck, value);
        }
    }

    /**
     * Paired resonator coordinates.
     */
    private static void onResonatorXandYChanged(int deck, float xValue, float yValue) {
        NativeSSDeckListener listener = sNativeListener;
        if (listener != null) {
            listener.onResonatorXandYChanged(deck, xValue, yValue);
        }
    }

    /**
     * Reverb flag.
     */
    private static void onReverbActiveChanged(int deck, boolean value) {
        NativeSSDeckListener listener = sNativeListener;
        if (listener != null) {
            listener.onReverbActiveChanged(deck, value);
        }
    }

    /**
     * Dry/wet as a float.
     */
    private static void onReverbDryWetChanged(int deck, float value) {
        NativeSSDeckListener listener = sNativeListener;
        if (listener != null) {
            listener.onReverbDryWetChanged(deck, value);
        }
    }

    /**
     * Forwards the RVT float that native_set_reverb_rvt sets.
     */
    private static void onReverbRVTChanged(int deck, float value) {
        NativeSSDeckListener listener = sNativeListener;
        if (listener != null) {
            listener.onReverbRVTChanged(deck, value);
        }
    }

    /**
     * Paired reverb coordinates.
     */
    private static void onReverbXandYChanged(int deck, float xValue, float yValue) {
        NativeSSDeckListener listener = sNativeListener;
        if (listener != null) {
            listener.onReverbXandYChanged(deck, xValue, yValue);
        }
    }

    /**
     * Reverse flag, matching native_set_reverse_active.
     */
    private static void onReverseActiveChanged(int deck, boolean value) {
        NativeSSDeckListener listener = sNativeListener;
        if (listener != null) {
            listener.onReverseActiveChanged(deck, value);
        }
    }

    /**
     * Roll flag; the roll is started and stopped through native_start_roll_with_bpm_ratio and
     * native_stop_roll.
     */
    private static void onRollActiveChanged(int deck, boolean value) {
        NativeSSDeckListener listener = sNativeListener;
        if (listener != null) {
            listener.onRollActiveChanged(deck, value);
        }
    }

    /**
     * Named without Changed, but it follows the same forwarding pattern; the ratio is an int.
     */
    private static void onRollBPMRatio(int deck, int value) {
        NativeSSDeckListener listener = sNativeListener;
        if (listener != null) {
            listener.onRollBPMRatio(deck, value);
        }
    }

    /**
     * Roll filter flag, set by native_start_roll_filter_with_bpm_ratio and
     * native_stop_roll_filter.
     */
    private static void onRollFilterActiveChanged(int deck, boolean value) {
        NativeSSDeckListener listener = sNativeListener;
        if (listener != null) {
            listener.onRollFilterActiveChanged(deck, value);
        }
    }

    /**
     * Int ratio for the roll filter.
     */
    private static void onRollFilterBPMRatio(int deck, int value) {
        NativeSSDeckListener listener = sNativeListener;
        if (listener != null) {
            listener.onRollFilterBPMRatio(deck, value);
        }
    }

    /**
     * Roll boundaries are doubles, like the loop positions.
     */
    private static void onRollInChanged(int deck, double value) {
        NativeSSDeckListener listener = sNativeListener;
        if (listener != null) {
            listener.onRollInChanged(deck, value);
        }
    }

    /**
     * Roll out position as a double, readable with native_get_roll_out.
     */
    private static void onRollOutChanged(int deck, double value) {
        NativeSSDeckListener listener = sNativeListener;
        if (listener != null) {
            listener.onRollOutChanged(deck, value);
        }
    }

    /**
     * Scratch flag; native_is_scratch_active reads the same state.
     */
    private static void onScratchActiveChanged(int deck, boolean value) {
        NativeSSDeckListener listener = sNativeListener;
        if (listener != null) {
            listener.onScratchActiveChanged(deck, value);
        }
    }

    /**
     * Scratch mode as an int code.
     */
    private static void onScratchModeChanged(int deck, int value) {
        NativeSSDeckListener listener = sNativeListener;
        if (listener != null) {
            listener.onScratchModeChanged(deck, value);
        }
    }

    /**
     * Smoothness factor as a float.
     */
    private static void onScratchSmoothnessFactorChanged(int deck, float value) {
        NativeSSDeckListener listener = sNativeListener;
        if (listener != null) {
            listener.onScratchSmoothnessFactorChanged(deck, value);
        }
    }

    /**
     * Reports a boolean with the load event; native_is_loaded gives the state for polling.
     */
    private static void onTrackLoaded(int deck, boolean value) {
        NativeSSDeckListener listener = sNativeListener;
        if (listener != null) {
            listener.onTrackLoaded(deck, value);
        }
    }

    /**
     * Unload also carries a boolean.
     */
    private static void onTrackUnloaded(int deck, boolean value) {
        NativeSSDeckListener listener = sNativeListener;
        if (listener != null) {
            listener.onTrackUnloaded(deck, value);
        }
    }

    /**
     * The file path arrives as a char array, not a String, and is passed on as is. errorDetailType
     * is an int code whose meanings are not defined in this class.
     */
    private static void onTrackLoadFailed(int deck, int errorDetailType, char[] filePath) {
        NativeSSDeckListener listener = sNativeListener;
        if (listener != null) {
            listener.onTrackLoadFailed(deck, errorDetailType, filePath);
        }
    }

    /* **************************** */
    /* endregion                    */
    /* **************************** */

    /* **************************** */
    /* region [CONSTANTS]           */
    /* **************************** */

    protected static native int native_get_freeze_cue_range_min();

    /**
     * Static, unlike the deck methods, so the bounds can be read without an instance or a deck
     * index. Together with native_get_freeze_cue_range_min above, it gives a range that comes from
     * native code rather than being fixed in Java.
     */
    protected static native int native_get_freeze_cue_range_max();

    /* **************************** */
    /* endregion        [CONSTANTS] */
    /* **************************** */

    /* **************************** */
    /* region [JNI side to create]  */
    /* **************************** */

    protected native void native_set_little_spectrum_size(int deck, int value);

    /**
     * The only method in this region that returns a result, a boolean from native code; the
     * preload analyse data object is handed across as is.
     */
    protected native boolean native_setup_results_analyse_with_preload_analyse_data(int deck,
                                                                             SoundSystemPreloadAnalyseData preloadAnalyseData);

    /**
     * Returns nothing. Beyond what native code may write into the caller's byte array, the outcome
     * reaches Java only through callbacks such as onTrackLoaded and onTrackLoadFailed.
     */
    protected native void native_load_file(int deck, String wavFilePath, SoundSystemPreloadData preloadData,
                                 byte[] outBuffer);

    /* **************************** */
    /* endregion [JNI side to create]    */
    /* **************************** */

    /* **************************** */
    /* region [Setter for JNI conversion]   */
    /* **************************** */

    protected native void native_set_fader(int deck, float value);

    /**
     * JNI links each method to a native function by its exact name and signature. Renaming a
     * method or changing its parameter types here breaks the link at run time unless the native
     * side changes too.
     */
    protected native void native_set_gain(int deck, float value);

    /**
     * The value is a float, while onPitchChanged receives a double from native code and narrows
     * it.
     */
    protected native void native_set_pitch(int deck, float value);

    /**
     * The mode is an int code; its valid values are set by native code.
     */
    protected native void native_set_pitch_mode(int deck, int value);

    /**
     * Sets the raw band gain. The decibel form and its bounds are read back through the _db
     * getters.
     */
    protected native void native_set_eq_low_gain(int deck, float value);

    protected native void native_set_eq_med_gain(int deck, float value);

    protected native void native_set_eq_high_gain(int deck, float value);

    /**
     * Each effect in this region follows the same shape: an active flag, some float parameters
     * and, for most, a combined x and y setter.
     */
    protected native void native_set_echo_active(int deck, boolean value);

    protected native void native_set_echo_out_active(int deck, boolean value);

    protected native void native_set_echo_amount(int deck, float value);

    protected native void native_set_echo_delay_ratio(int deck, float value);

    /**
     * Sets both coordinates in one call, so native code never sees one axis updated without the
     * other.
     */
    protected native void native_set_echo_x_and_y(int deck, float xValue, float yValue);

    protected native void native_set_reverb_active(int deck, boolean value);

    protected native void native_set_reverb_dry_wet(int deck, float value);

    protected native void native_set_reverb_rvt(int deck, float value);

    protected native void native_set_reverb_x_and_y(int deck, float xValue, float yValue);

    protected native void native_set_resonator_active(int deck, boolean value);

    protected native void native_set_resonator_delay_ms(int deck, float value);

    protected native void native_set_resonator_dry_wet(int deck, float value);

    protected native void native_set_resonator_x_and_y(int deck, float xValue, float yValue);

    protected native void native_set_flanger_active(int deck, boolean value);

    /**
     * Spelled dryWet, unlike the snake_case dry_wet of the other effects; the native function name
     * has to follow this spelling.
     */
    protected native void native_set_flanger_dryWet(int deck, float value);

    protected native void native_set_flanger_speed(int deck, float value);

    protected native void native_set_flanger_depth(int deck, float value);

    protected native void native_set_flanger_delay(int deck, float value);

    protected native void native_set_flanger_x_and_y(int deck, float xValue, float yValue);

    protected native void native_set_phaser_active(int deck, boolean value);

    protected native void native_set_phaser_dry_wet(int deck, float value);

    protected native void native_set_phaser_frequency(int deck, float value);

    protected native void native_set_phaser_x_and_y(int deck, float xValue, float yValue);

    protected native void native_set_bliss_active(int deck, boolean value);

    protected native void native_set_bliss_frequency(int deck, float value);

    protected native void native_set_bliss_gain(int deck, float value);

    protected native void native_set_bliss_x_and_y(int deck, float xValue, float yValue);

    protected native void native_set_cvtk_filter_active(int deck, boolean value);

    protected native void native_set_cvtk_filter_x_and_y(int deck, float xValue, float yValue);

    protected native void native_set_dvtk_filter_active(int deck, boolean value);

    protected native void native_set_dvtk_filter_x_and_y(int deck, float xValue, float yValue);

    /**
     * The only absorb parameter; the two flags below turn the effect and its auto sequence on or
     * off.
     */
    protected native void native_set_absorb_lh_freq(int deck, float value);

    protected native void native_set_absorb_active(int deck, boolean value);

    protected native void native_set_absorb_auto_sequence_active(int deck, boolean value);

    protected native void native_set_beat_grid_preset(int deck, int value);

    /**
     * Hands the int array across without a copy in Java; its expected length is not stated in this
     * class.
     */
    protected native void native_set_beat_grid_matrice(int deck, int[] value);

    protected native void native_set_beat_grid_active(int deck, boolean value);

    /**
     * Takes a char, so the offset is limited to 0 to 65535.
     */
    protected native void native_set_analyze_beat_sequence_offset(int deck, char value);

    protected native void native_set_quick_start_factor(int deck, float value);

    protected native void native_set_inertia_factor(int deck, float value);

    /**
     * Vinyl mode is an int code, separate from native_set_inertia_active below.
     */
    protected native void native_set_vinyl_mode(int deck, int value);

    protected native void native_set_inertia_active(int deck, boolean value);

    protected native void native_set_scratch_mode(int deck, int value);

    /**
     * The start takes a float value, while the matching end call below takes only the deck index.
     */
    protected native void native_set_scratch_start(int deck, float value);

    /**
     * Carries no value, only the deck.
     */
    protected native void native_set_scratch_end(int deck);

    protected native void native_set_scratch_smoothness_factor(int deck, float value);

    protected native void native_set_double_flip_active(int deck, boolean value);

    protected native void native_set_reverse_active(int deck, boolean value);

    protected native void native_set_seek_mode(int deck, int value);

    protected native void native_set_loop_active(int deck, boolean value);

    /**
     * Sets the loop start at an explicit double position; native_unset_loop_in clears it.
     */
    protected native void native_set_loop_in(int deck, double loopInPosition);

    protected native void native_unset_loop_in(int deck);

    /**
     * Unlike native_set_loop_in, the given position is moved to the nearest beat, so the stored
     * value may differ from the one passed.
     */
    protected native void native_set_loop_in_to_closest_beat(int deck, double value);

    /**
     * Takes no length; it works from the loop already set on the deck.
     */
    protected native void native_set_loop_end_with_half_loop_length(int deck);

    protected native void native_set_loop_end_with_twice_loop_length(int deck);

    /**
     * The int is a standard length; the start comes from the nearest beat, not from the current
     * position as in the next method.
     */
    protected native void native_set_loop_from_closest_beat_with_standard_length(int deck, int value);

    protected native void native_set_loop_from_current_position_with_standard_length(int deck, int value);

    protected native void native_set_loop_end_with_standard_length(int deck, int value);

    /**
     * Explicit loop end at a double position, with native_unset_loop_out as its counterpart.
     */
    protected native void native_set_loop_out(int deck, double loopOutPosition);

    protected native void native_unset_loop_out(int deck);

    protected native void native_set_loop_out_to_closest_beat(int deck, double value);

    /**
     * Gate interval multiplier as a float, read back with native_get_gate_interval_mux.
     */
    protected native void native_set_gate_interval_mux(int deck, float value);

    protected native void native_set_gate_active(int deck, boolean value);

    protected native void native_set_gate_x_and_y(int deck, float xValue, float yValue);

    protected native void native_set_gate_low_gain(int deck, float value);

    protected native void native_set_loop_jump_mode(int deck, int value);

    /**
     * The last int selects the cue slot. native_get_cue_jump_mode_for_cue_index reads a single
     * slot back.
     */
    protected native void native_set_cue_jump_mode(int deck, int value, int position);

    /**
     * Position as a double plus the cue slot as an int, matching the double returned by
     * native_get_cue_point_for_cue_index.
     */
    protected native void native_set_cue_position_for_cue_index(int deck, double value,
                                                            int position);

    /**
     * Takes only a cue slot number and no position.
     */
    protected native void native_set_cue_point_for_cue_index(int deck, int cuePoint);

    protected native void native_set_cue_mode(int deck, int value, int position);

    /**
     * Removes the position stored for the given cue slot.
     */
    protected native void native_remove_cue_position_for_cue_index(int deck, int cuePoint);

    /**
     * Press state is a boolean per cue slot; native_is_cue_press_for_cue_index reads it back.
     */
    protected native void native_set_cue_press(int deck, int cuePoint, boolean value);

    /**
     * The projection is a double, the same type used for other positions.
     */
    protected native void native_set_projection_read_position(int deck, double projection);

    /**
     * Returns a double from native code, unlike the other setters in this region.
     */
    protected native double native_seek_to_frame(int deck, double position);

    /**
     * Starts the roll filter with an int ratio; native_stop_roll_filter ends it.
     */
    protected native void native_start_roll_filter_with_bpm_ratio(int deck, int bpmRatio);

    /**
     * Starts the roll with an int ratio; native_stop_roll ends it.
     */
    protected native void native_start_roll_with_bpm_ratio(int deck, int bpmRatio);

    protected native void native_stop_roll_filter(int deck);

    protected native void native_stop_roll(int deck);

    /**
     * Reports one tap with no value. A failure comes back through
     * onManualAnalyzeCorrectorTapFailed with an error code.
     */
    protected native void native_manual_analyze_correction_tapped(int deck);

    /**
     * Deck-only call with no argument, like the division call below.
     */
    protected native void native_on_manual_analyze_correction_multiplication_button_click(int deck);

    protected native void native_on_manual_analyze_correction_division_button_click(int deck);

    /**
     * Takes only the deck. The resulting state is reported through onPlayingStatusDidChange and
     * can be read with native_is_playing.
     */
    protected native void native_play(int deck);

    protected native void native_pause(int deck);

    /* **************************** */
    /* endregion [Setter for JNI conversion]   */
    /* **************************** */

    /* *************************** */
    /* region [Getter for JNI]     */
    /* *************************** */

    protected native float native_get_fader(int deck);

    /**
     * Decibel form of the fader; no setter takes decibels, since native_set_fader uses the raw
     * float.
     */
    protected native float native_get_fader_db(int deck);

    protected native float native_get_gain(int deck);

    protected native float native_get_gain_db(int deck);

    /**
     * The decibel value the gain shows at its reference position, alongside the raw min and max
     * below.
     */
    protected native float native_get_gain_db_zero_pos(int deck);

    protected native float native_get_gain_min_value(int deck);

    /**
     * With native_get_gain_min_value, gives the raw range a caller can use to bound
     * native_set_gain.
     */
    protected native float native_get_gain_max_value(int deck);

    protected native float native_get_pitch(int deck);

    protected native int native_get_pitch_mode(int deck);

    protected native float native_get_eq_low_gain(int deck);

    protected native float native_get_eq_med_gain(int deck);

    protected native float native_get_eq_high_gain(int deck);

    /**
     * Decibel readings of each band, paired with the raw getters above.
     */
    protected native float native_get_eq_low_gain_db(int deck);

    protected native float native_get_eq_med_gain_db(int deck);

    protected native float native_get_eq_high_gain_db(int deck);

    /**
     * Each band has its own decibel min and max, so the bands may have different ranges.
     */
    protected native float native_get_eq_low_gain_db_min_value(int deck);

    protected native float native_get_eq_low_gain_db_max_value(int deck);

    protected native float native_get_eq_med_gain_db_min_value(int deck);

    protected native float native_get_eq_med_gain_db_max_value(int deck);

    protected native float native_get_eq_high_gain_db_min_value(int deck);

    protected native float native_get_eq_high_gain_db_max_value(int deck);

    /**
     * A polled view of the state reported by onTrackLoaded and onTrackLoadFailed.
     */
    protected native boolean native_is_loaded(int deck);

    protected native boolean native_is_playing(int deck);

    /**
     * BPM is a float taken from native analysis.
     */
    protected native float native_get_bpm(int deck);

    protected native float native_get_sample_rate(int deck);

    /**
     * Frame count is an int, while positions such as loop points and seek targets are doubles.
     */
    protected native int native_get_total_number_frames(int deck);

    /**
     * Returns a ByteBuffer, not a number. A new ByteBuffer reads big-endian until order() is
     * called, so readers have to set the byte order the native side writes.
     */
    protected native ByteBuffer native_get_read_position_shared_memory(int deck);

    /**
     * The parameter name cuePapa stands as it is; it is the cue slot, as in the other per-slot
     * getters.
     */
    protected native double native_get_cue_point_for_cue_index(int deck, int cuePapa);

    protected native int native_get_cue_mode_for_cue_index(int deck, int cuePapa);

    protected native int native_get_cue_jump_mode_for_cue_index(int deck, int cueIndex);

    protected native boolean native_is_cue_press_for_cue_index(int deck, int cueIndex);

    protected native float native_get_loudness(int deck);

    protected native float native_get_vu_meter_channel1_value(int deck);

    /**
     * Returns a fresh Java array per call; native_get_beat_list_length reports a length
     * separately.
     */
    protected native float[] native_get_beat_list(int deck);

    protected native float[] native_get_analyse_beat_list(int deck);

    /**
     * The analysis version is an int code from native code.
     */
    protected native int native_get_analyse_version(int deck);

    protected native int native_get_beat_list_length(int deck);

    /**
     * A float ratio; its range is set by native code.
     */
    protected native float native_get_current_beat_grid_progress_ratio(int deck);

    protected native boolean native_is_beat_grid_active(int deck);

    protected native char native_get_analyse_beat_sequence_offset(int deck);

    protected native float native_get_current_sequence_progress(int deck);

    /**
     * Float array paired with native_get_xcorr_length.
     */
    protected native float[] native_get_analyse_xcorr(int deck);

    protected native int native_get_xcorr_length(int deck);

    /**
     * Returns the matrix as an int array, the same type that native_set_beat_grid_matrice accepts
     * and onBeatGridMatriceDidChanged reports.
     */
    protected native int[] native_get_beat_grid_matrice(int deck);

    protected native int native_get_beat_grid_preset(int deck);

    protected native int native_get_roll_bpm_ratio(int deck);

    protected native int native_get_roll_filter_bpm_ratio(int deck);

    protected native boolean native_is_roll_active(int deck);

    protected native boolean native_is_roll_filter_active(int deck);

    /**
     * Loop and roll boundaries are all doubles.
     */
    protected native double native_get_loop_in(int deck);

    protected native double native_get_loop_out(int deck);

    protected native boolean native_is_loop_active(int deck);

    protected native double native_get_roll_in(int deck);

    protected native double native_get_roll_out(int deck);

    /**
     * A polled view of the state reported by onComputationComplete.
     */
    protected native boolean native_is_computation_complete(int deck);

    protected native float native_get_echo_amount(int deck);

    protected native float native_get_echo_delay_ratio(int deck);

    /**
     * X and Y are read one at a time, unlike the combined setter native_set_echo_x_and_y.
     */
    protected native float native_get_echo_x(int deck);

    protected native float native_get_echo_y(int deck);

    protected native boolean native_is_echo_active(int deck);

    protected native boolean native_is_echo_out_active(int deck);

    protected native float native_get_reverb_dry_wet(int deck);

    protected native float native_get_reverb_rvt(int deck);

    protected native float native_get_reverb_x(int deck);

    protected native float native_get_reverb_y(int deck);

    protected native boolean native_is_reverb_active(int deck);

    protected native float native_get_resonator_delay_ms(int deck);

    protected native float native_get_resonator_dry_wet(int deck);

    protected native float native_get_resonator_x(int deck);

    protected native float native_get_resonator_y(int deck);

    protected native boolean native_is_resonator_active(int deck);

    protected native float native_get_flanger_dryWet(int deck);

    protected native float native_get_flanger_speed(int deck);

    protected native float native_get_flanger_depth(int deck);

    protected native float native_get_flanger_delay(int deck);

    protected native float native_get_flanger_x(int deck);

    protected native float native_get_flanger_y(int deck);

    protected native boolean native_is_flanger_active(int deck);

    protected native float native_get_phaser_dry_wet(int deck);

    protected native float native_get_phaser_frequency(int deck);

    protected native float native_get_phaser_x(int deck);

    protected native float native_get_phaser_y(int deck);

    protected native boolean native_is_phaser_active(int deck);

    protected native float native_get_bliss_frequency(int deck);

    protected native float native_get_bliss_gain(int deck);

    protected native float native_get_bliss_x(int deck);

    protected native float native_get_bliss_y(int deck);

    protected native boolean native_is_bliss_active(int deck);

    /**
     * Filters expose LF and HF as well as X and Y. The LF and HF values have no setters and are
     * read only.
     */
    protected native float native_get_cvtk_filter_LF(int deck);

    protected native float native_get_cvtk_filter_HF(int deck);

    protected native float native_get_cvtk_filter_X(int deck);

    protected native float native_get_cvtk_filter_Y(int deck);

    protected native boolean native_is_cvtk_filter_active(int deck);

    protected native float native_get_dvtk_filter_LF(int deck);

    protected native float native_get_dvtk_filter_HF(int deck);

    protected native float native_get_dvtk_filter_X(int deck);

    protected native float native_get_dvtk_filter_Y(int deck);

    protected native boolean native_is_dvtk_filter_active(int deck);

    protected native float native_get_absorb_lh_freq(int deck);

    protected native boolean native_is_absorb_active(int deck);

    protected native boolean native_is_absorb_auto_sequence_active(int deck);

    protected native float native_get_inertia_factor(int deck);

    protected native float native_get_quick_start_factor(int deck);

    protected native boolean native_is_inertia_active(int deck);

    protected native int native_get_vinyl_mode(int deck);

    /**
     * Another ByteBuffer result; the same byte-order care applies as for
     * native_get_read_position_shared_memory.
     */
    protected native ByteBuffer native_get_scratch_shared_memory(int deck);

    protected native int native_get_scratch_mode(int deck);

    protected native float native_get_scratch_smoothness_factor(int deck);

    protected native boolean native_is_scratch_active(int deck);

    /**
     * The index of the current flip, alongside the active flag below.
     */
    protected native int native_get_current_double_flip_index(int deck);

    protected native boolean native_is_double_flip_active(int deck);

    protected native boolean native_is_reverse_active(int deck);

    /**
     * A read-only float with no setter or callback in this class.
     */
    protected native float native_get_vinyl_angle(int deck);

    /**
     * The real variants are separate getters from native_get_cvtk_filter_LF and
     * native_get_cvtk_filter_HF and may return different numbers.
     */
    protected native float native_get_real_cvtk_filter_LF(int deck);

    protected native float native_get_real_cvtk_filter_HF(int deck);

    protected native float native_get_real_dvtk_filter_LF(int deck);

    protected native float native_get_real_dvtk_filter_HF(int deck);

    protected native int native_get_loop_jump_mode(int deck);

    /**
     * Read back of the int set by native_set_seek_mode.
     */
    protected native int native_get_seek_mode(int deck);

    protected native float native_get_gate_interval_mux(int deck);

    protected native boolean native_is_gate_active(int deck);

    protected native float native_get_gate_x(int deck);

    protected native float native_get_gate_y(int deck);

    /**
     * Low gain as a float, mirroring native_set_gate_low_gain.
     */
    protected native float native_get_gate_low_gain(int deck);

    /* **************************** */
    /* endregion [Getter for JNI]   */
    /* **************************** */
}
