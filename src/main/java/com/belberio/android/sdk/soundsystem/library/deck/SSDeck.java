package com.belberio.android.sdk.soundsystem.library.deck;

import com.belberio.android.sdk.soundsystem.library.turntable.SSTurntable;
import com.belberio.android.sdk.soundsystem.library.utils.preloaddata.SoundSystemPreloadAnalyseData;
import com.belberio.android.sdk.soundsystem.library.utils.preloaddata.SoundSystemPreloadData;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

/**
 * Manage a deck.
 */
public class SSDeck extends NativeSSDeck implements NativeSSDeckListener {
    /**
     * Log tag for this class.
     */
    private static final String TAG = "SSDeck";

    /**
     * The number of supported decks in SDK.
     */
    public static final int NB_SUPPORTED_DECKS = 4;

    /**
     * This is the singleton instance. It is null before the first getInstance call and again after
     * release.
     */
    private static SSDeck sInstance;
    /**
     * The table is static and shared, not per instance. Its size is NB_SUPPORTED_DECKS while an
     * instance exists, and it is null after release.
     */
    private static List<List<SSDeckController>> sSSDeckControllersList;
    /**
     * This holds the file path of the last loadFile call on any deck. It is only read when a load
     * failure is reported.
     */
    private String mCurrentFilePath;

    /**
     * Default constructor.
     */
    private SSDeck() {
        // The native base constructor runs before the controller table exists. The listener is
        // only registered at the end, after the table is filled, so callbacks dispatched through
        // this object can find the lists.
        super();

        // sets up the controllers list
        sSSDeckControllersList = new ArrayList<>(NB_SUPPORTED_DECKS);
        List<SSDeckController> controllerForDeck0 = new ArrayList<>();
        List<SSDeckController> controllerForDeck1 = new ArrayList<>();
        List<SSDeckController> controllerForDeck2 = new ArrayList<>();
        List<SSDeckController> controllerForDeck3 = new ArrayList<>();
        // The explicit indices keep list i tied to deck i. Changing NB_SUPPORTED_DECKS requires
        // adding or removing lists here as well, or the range checks and the table sizes drift
        // apart.
        sSSDeckControllersList.add(0, controllerForDeck0);
        sSSDeckControllersList.add(1, controllerForDeck1);
        sSSDeckControllersList.add(2, controllerForDeck2);
        sSSDeckControllersList.add(3, controllerForDeck3);

        // sets up listener
        NativeSSDeck.setNativeListener(this);
    }

    /**
     * Returns the freeze to cue range max value.
     *
     * @return the freeze to cue range max value.
     */
    public static int getFreezeCueRangeMax() {
        // This is static and needs no instance, so it can be called before getInstance.
        return NativeSSDeck.native_get_freeze_cue_range_max();
    }

    /**
     * Returns the freeze to cue range min value.
     *
     * @return the freeze to cue range min value.
     */
    public static int getFreezeCueRangeMin() {
        // This is static like the max getter, so the range can be read before any deck is set up.
        return NativeSSDeck.native_get_freeze_cue_range_min();
    }

    /**
     * Returns instance of this singleton interface.
     *
     * @return instance of this singleton interface.
     */
    public static SSDeck getInstance() {
        // The instance is created lazily on the first call. Creating it is also what registers
        // this object as the native listener, so native callbacks reach controllers only after
        // this has run once.
        if (sInstance == null) {
            // The lock object is SSTurntable.class, not SSDeck.class. Any change to locking must
            // keep that in mind.
            synchronized (SSTurntable.class) {
                sInstance = new SSDeck();
            }
        }
        return sInstance;
    }

    /**
     * Release the instance.
     */
    public static void release() {
        // A second release without an intervening getInstance throws here, because the table was
        // nulled by the first release. A release before any getInstance also throws, since the
        // table is only created in the constructor.
        if (sSSDeckControllersList == null) {
            throw new IllegalStateException("SSDeckInterface is already released.");
        }

        // The null check on sInstance only skips the cleanup. The table check above has already
        // run.
        if (sInstance != null) {
            int decksNbr = sSSDeckControllersList.size();
            for (int i = 0; i < decksNbr; i++) {
                List<SSDeckController> decksList = sSSDeckControllersList.get(i);
                int controllerListSize = decksList.size();
                for (int j = 0; j < controllerListSize; j++) {
                    // Each subscribed controller is detached through unsubscribeController, which
                    // also clears its interface reference and takes it off this list, so the
                    // first one left is the next.
                    getInstance().unsubscribeController(decksList.get(0));
                }
                // Clearing each per-deck list means controllers still held elsewhere are no longer
                // reachable from a later instance.
                decksList.clear();
            }

            // After this, the controller table is null and sInstance is null. The next getInstance
            // call builds a fresh instance with four empty controller lists and registers it again
            // as the native listener.
            sSSDeckControllersList.clear();
            sSSDeckControllersList = null;
            sInstance = null;
        }
    }

    /**
     * Returns the absorb LH frequency.
     *
     * @param deckId defines on which deck you want to get current value.
     * @return the absorb LH frequency.
     */
    float getAbsorbLHFreq(int deckId) {
        return this.native_get_absorb_lh_freq(deckId);
    }

    /**
     * Returns the array of analyze beat array.
     *
     * @param deckId defines on which deck you want to get current value.
     * @return the array of analyze beat array.
     */
    float[] getAnalyseBeatList(int deckId) {
        return this.native_get_analyse_beat_list(deckId);
    }

    /**
     * Returns the length of The array of analyze beat array.
     *
     * @param deckId defines on which deck you want to get current value.
     * @return the length of The array of analyze beat array.
     */
    int getAnalyseBeatListLength(int deckId) {
        return this.native_get_beat_list_length(deckId);
    }

    /**
     * Returns the analyse version.
     *
     * @param deckId defines on which deck you want to get current value.
     * @return the analyse version.
     */
    int getAnalyseVersion(int deckId) {
        return this.native_get_analyse_version(deckId);
    }

    /**
     * Returns the array of analyze XCorr
     *
     * @param deckId defines on which deck you want to get current value.
     * @return the array of analyze XCorr
     */
    float[] getAnalyseXCorr(int deckId) {
        return this.native_get_analyse_xcorr(deckId);
    }

    /**
     * Returns the length of the array of analyse XCorr
     *
     * @param deckId defines on which deck you want to get current value.
     * @return the length of the array of analyse XCorr
     */
    int getAnalyseXCorrLength(int deckId) {
        return this.native_get_xcorr_length(deckId);
    }

    /**
     * Returns the beat grid unit matrix
     *
     * @param deckId defines on which deck you want to get current value.
     * @return the beat grid unit matrix
     */
    int[] getBeatGridMatrice(int deckId) {
        return this.native_get_beat_grid_matrice(deckId);
    }

    /**
     * Returns the selected preset
     *
     * @param deckId defines on which deck you want to get current value.
     * @return preset selected, ( row of the matrice )
     */
    int getBeatGridPreset(int deckId) {
        return this.native_get_beat_grid_preset(deckId);
    }

    /**
     * Returns the native beat list
     *
     * @param deckId defines on which deck you want to get current value.
     * @return the native beat list
     */
    float[] getBeatList(int deckId) {
        return this.native_get_beat_list(deckId);
    }

    /**
     * Returns the beat offset
     *
     * @param deckId defines on which deck you want to get current value.
     * @return the beat offset
     */
    char getBeatSequenceOffset(int deckId) {
        // The offset travels as a Java char, an unsigned 16-bit value, in both directions. See
        // setAnalyseBeatSequenceOffset.
        return this.native_get_analyse_beat_sequence_offset(deckId);
    }

    /**
     * Returns the freq value ( > 0 ; get the High pass filter, < 0 ; get the Low pass filter )
     *
     * @param deckId defines on which deck you want to get current value.
     * @return the freq value ( > 0 ; get the High pass filter, < 0 ; get the Low pass filter )
     */
    float getBlissFrequency(int deckId) {
        // The sign selects the filter: a positive value is high pass, a negative one is low pass.
        return this.native_get_bliss_frequency(deckId);
    }

    /**
     * Returns the LF filter dB
     *
     * @param deckId defines on which deck you want to get current value.
     * @return the LF filter dB
     */
    float getBlissGain(int deckId) {
        return this.native_get_bliss_gain(deckId);
    }

    /**
     * Returns the X val ( 0.0 for High pass, 1.0 for Low Pass filter and -1.0 for nothing )
     *
     * @param deckId defines on which deck you want to get current value.
     * @return the X val ( 0.0 for High pass, 1.0 for Low Pass filter and -1.0 for nothing )
     */
    float getBlissX(int deckId) {
        // -1.0 means no filter is applied.
        return this.native_get_bliss_x(deckId);
    }

    /**
     * Returns the Y val ( 0.0 for Nothing, 1.0 for Bliss filter and -1.0 for nothing )
     *
     * @param deckId defines on which deck you want to get current value.
     * @return the Y val ( 0.0 for Nothing, 1.0 for Bliss filter and -1.0 for nothing )
     */
    float getBlissY(int deckId) {
        return this.native_get_bliss_y(deckId);
    }

    /**
     * Returns the BPM value for deck.
     *
     * @param deckId defines on which deck you want to get current value.
     * @return the BPM value.
     */
    float getBpm(int deckId) {
        return this.native_get_bpm(deckId);
    }

    /**
     * Returns the cue jump mode for a cue index for a deck.
     *
     * @param deckId defines on which deck you want to get current cue jump mode for a cue index.
     * @param cueIndex defines on which cue point you want to get the cue jump mode
     *
     * @return the cue jump mode for a cue index for a deck.
     */
    public int getCueJumpModeForCueIndex(int deckId, int cueIndex) {
        // The deck and cue index are passed through unchecked. Out-of-range handling is left to
        // the native side.
        int mode = this.native_get_cue_jump_mode_for_cue_index(deckId, cueIndex);

        int cueJumpMode;
        // Native values 1 and 2 pass through unchanged. Every other value, including 0, negatives
        // and 3 itself, comes back as 3. Callers therefore cannot tell an unexpected native value
        // from a real 3.
        if (mode == 1) {
            cueJumpMode = 1;
        } else if (mode == 2) {
            cueJumpMode = 2;
        } else {
            // unknown value :
            cueJumpMode = 3;
        }

        return cueJumpMode;
    }

    /**
     * Returns the cue mode for a deck.
     *
     * @param deckId  defines on which deck you want to get current cue mode for a cue index.
     * @param cueIndex defines on which cue point you want to get the cue mode.
     *
     * @return the cue mode for a deck.
     */
    public int getCueModeForCueIndex(int deckId, int cueIndex) {
        int mode = this.native_get_cue_mode_for_cue_index(deckId, cueIndex);

        int cueMode;
        // Only 1 passes through. Any other native value, such as 0 or 5, is reported as 2.
        if (mode == 1) {
            cueMode = 1;
        } else {
            // unknown value :
            cueMode = 2;
        }

        return cueMode;
    }

    /**
     * Returns the cue position for a cue index.
     *
     * @param deckId defines on which deck you want to get current cue point position.
     * @param cueIndex defines on which cue point you want to get the position.
     *
     * @return the cue position for a cue index.
     */
    public double getCuePointForCueIndex(int deckId, int cueIndex) {
        return this.native_get_cue_point_for_cue_index(deckId, cueIndex);
    }

    /**
     * Returns the current state of beat grid progression
     *
     * @param deckId defines on which deck you want to get current value.
     * @return the current state of beat grid progression
     */
    float getCurrentBeatGridProgressRatio(int deckId) {
        return this.native_get_current_beat_grid_progress_ratio(deckId);
    }

    /**
     * Returns the current flip index
     *
     * @param deckId defines on which deck you want to get current value.
     * @return the current flip index
     */
    int getCurrentDoubleFlipIndex(int deckId) {
        return this.native_get_current_double_flip_index(deckId);
    }

    /**
     * Returns the current sequence progress in percentage.
     *
     * @param deckId defines on which deck you want to get current value.
     * @return the current sequence progress in percentage.
     */
    float getCurrentSequenceProgress(int deckId) {
        return this.native_get_current_sequence_progress(deckId);
    }

    /**
     * Returns the HF filter for CVTK filter ( 0.0 for nothing, 1.0 for CVTK filter )
     *
     * @param deckId defines on which deck you want to get current value.
     * @return the HF filter for CVTK filter ( 0.0 for nothing, 1.0 for CVTK filter )
     */
    float getCvTkFilterHF(int deckId) {
        return this.native_get_cvtk_filter_HF(deckId);
    }

    /**
     * Returns the LF filter for CVTK filter ( 0.0 for nothing, 1.0 for CVTK filter )
     *
     * @param deckId defines on which deck you want to get current value.
     * @return the LF filter for CVTK filter ( 0.0 for nothing, 1.0 for CVTK filter )
     */
    float getCvTkFilterLF(int deckId) {
        return this.native_get_cvtk_filter_LF(deckId);
    }

    /**
     * Returns the X value ( 0.0 for High pass, 1.0 for Low Pass filter, -1.0 for nothing )
     *
     * @param deckId defines on which deck you want to get current value.
     * @return the X value ( 0.0 for High pass, 1.0 for Low Pass filter, -1.0 for nothing )
     */
    float getCvTkFilterX(int deckId) {
        return this.native_get_cvtk_filter_X(deckId);
    }

    /**
     * Returns the Y value ( 0.0 for Nothing, 1.0 for CVTK filter, -1.0 for nothing )
     *
     * @param deckId defines on which deck you want to get current value.
     * @return the Y value ( 0.0 for Nothing, 1.0 for CVTK filter, -1.0 for nothing )
     */
    float getCvTkFilterY(int deckId) {
        return this.native_get_cvtk_filter_Y(deckId);
    }

    /**
     * Returns the deck controller list
     *
     * @param deckId defines on which list you want to get controllers.
     * @return the deck controller list
     */
    public List<SSDeckController> getDeckControllersForId(int deckId) {
        // Only 0 to NB_SUPPORTED_DECKS - 1 are accepted. A value equal to NB_SUPPORTED_DECKS is
        // also rejected, although the message reads "> 4".
        if (deckId < 0) {
            throw new IllegalArgumentException("You cannot retrieve a SSDeckController with deckId < 0");
        } else if (deckId >= NB_SUPPORTED_DECKS) {
            throw new IllegalArgumentException("You cannot retrieve a SSDeckController with deckId > " + NB_SUPPORTED_DECKS);
        } else {
            // The returned list is the live per-deck list, not a copy. Adding to or removing from
            // it changes who receives callbacks.
            return sSSDeckControllersList.get(deckId);
        }
    }

    /**
     * Returns the HF filter for DVTK filter ( 0.0 for nothing, 1.0 for DVTK filter )
     *
     * @param deckId defines on which deck you want to get current value.
     * @return the HF filter for DVTK filter ( 0.0 for nothing, 1.0 for DVTK filter )
     */
    float getDvTkFilterHF(int deckId) {
        return this.native_get_dvtk_filter_HF(deckId);
    }

    /**
     * Returns the LF filter for DVTK filter ( 0.0 for nothing, 1.0 for DVTK filter )
     *
     * @param deckId defines on which deck you want to get current value.
     * @return the LF filter for DVTK filter ( 0.0 for nothing, 1.0 for DVTK filter )
     */
    float getDvTkFilterLF(int deckId) {
        return this.native_get_dvtk_filter_LF(deckId);
    }

    /**
     * Returns the X value ( 0.0 for High pass, 1.0 for Low Pass filter, -1.0 for nothing )
     *
     * @param deckId defines on which deck you want to get current value.
     * @return the X value ( 0.0 for High pass, 1.0 for Low Pass filter, -1.0 for nothing )
     */
    float getDvTkFilterX(int deckId) {
        return this.native_get_dvtk_filter_X(deckId);
    }

    /**
     * Returns the Y value ( 0.0 for nothing, 1.0 for DVTK filter, -1.0 for nothing )
     *
     * @param deckId defines on which deck you want to get current value.
     * @return the Y value ( 0.0 for nothing, 1.0 for DVTK filter, -1.0 for nothing )
     */
    float getDvTkFilterY(int deckId) {
        return this.native_get_dvtk_filter_Y(deckId);
    }

    /**
     * Returns the Echo Amount value
     *
     * @param deckId defines on which deck you want to get current value.
     * @return the Echo Amount value
     */
    float getEchoAmount(int deckId) {
        return this.native_get_echo_amount(deckId);
    }

    /**
     * Returns the delay Ratio value
     *
     * @param deckId defines on which deck you want to get current value.
     * @return the delay Ratio value
     */
    float getEchoDelayRatio(int deckId) {
        return this.native_get_echo_delay_ratio(deckId);
    }

    /**
     * Returns the Give access to Echo "X" param
     *
     * @param deckId defines on which deck you want to get current value.
     * @return the Give access to Echo "X" param
     */
    float getEchoX(int deckId) {
        return this.native_get_echo_x(deckId);
    }

    /**
     * Returns the Give access to Echo "Y" param
     *
     * @param deckId defines on which deck you want to get current value.
     * @return the Give access to Echo "Y" param
     */
    float getEchoY(int deckId) {
        return this.native_get_echo_y(deckId);
    }

    /**
     * Returns the EQ high gain
     *
     * @param deckId defines on which deck you want to get current value.
     * @return the EQ high gain
     */
    float getEqHighGain(int deckId) {
        return this.native_get_eq_high_gain(deckId);
    }

    /**
     * Returns the EQ high gain in Decibels
     *
     * @param deckId defines on which deck you want to get current value.
     * @return the EQ high gain in Decibels
     */
    float getEqHighGainDb(int deckId) {
        return this.native_get_eq_high_gain_db(deckId);
    }

    /**
     * Returns the EQ high gain maximum value in Decibels
     *
     * @param deckId defines on which deck you want to get current value.
     * @return the EQ high gain maximum value in Decibels
     */
    float getEqHighGainDbMaxValue(int deckId) {
        return this.native_get_eq_high_gain_db_max_value(deckId);
    }

    /**
     * Returns the EQ high gain minium value in Decibels
     *
     * @param deckId defines on which deck you want to get current value.
     * @return the EQ high gain minium value in Decibels
     */
    float getEqHighGainDbMinValue(int deckId) {
        return this.native_get_eq_high_gain_db_min_value(deckId);
    }

    /**
     * Returns the EQ low gain
     *
     * @param deckId defines on which deck you want to get current value.
     * @return the EQ low gain
     */
    float getEqLowGain(int deckId) {
        return this.native_get_eq_low_gain(deckId);
    }

    /**
     * Returns the EQ low gain in Decibels
     *
     * @param deckId defines on which deck you want to get current value.
     * @return the EQ low gain in Decibels
     */
    float getEqLowGainDb(int deckId) {
        return this.native_get_eq_low_gain_db(deckId);
    }

    /**
     * Returns the EQ low gain maximum number of decibels
     *
     * @param deckId defines on which deck you want to get current value.
     * @return the EQ low gain maximum number of decibels
     */
    float getEqLowGainDbMaxValue(int deckId) {
        return this.native_get_eq_low_gain_db_max_value(deckId);
    }

    /**
     * Returns the EQ low gain minimum number of decibels
     *
     * @param deckId defines on which deck you want to get current value.
     * @return the EQ low gain minimum number of decibels
     */
    float getEqLowGainDbMinValue(int deckId) {
        return this.native_get_eq_low_gain_db_min_value(deckId);
    }

    /**
     * Returns the EQ med gain
     *
     * @param deckId defines on which deck you want to get current value.
     * @return the EQ med gain
     */
    float getEqMedGain(int deckId) {
        return this.native_get_eq_med_gain(deckId);
    }

    /**
     * Returns the EQ med gain in Decibels
     *
     * @param deckId defines on which deck you want to get current value.
     * @return the EQ med gain in Decibels
     */
    float getEqMedGainDb(int deckId) {
        return this.native_get_eq_med_gain_db(deckId);
    }

    /**
     * Returns the EQ med gain maximum number of decibels
     *
     * @param deckId defines on which deck you want to get current value.
     * @return the EQ med gain maximum number of decibels
     */
    float getEqMedGainDbMaxValue(int deckId) {
        return this.native_get_eq_med_gain_db_max_value(deckId);
    }

    /**
     * Returns the EQ med gain minimum number of decibels
     *
     * @param deckId defines on which deck you want to get current value.
     * @return the EQ med gain minimum number of decibels
     */
    float getEqMedGainDbMinValue(int deckId) {
        return this.native_get_eq_med_gain_db_min_value(deckId);
    }

    /**
     * Returns the fader value
     *
     * @param deckId defines on which deck you want to get current value.
     * @return the fader value
     */
    float getFader(int deckId) {
        return this.native_get_fader(deckId);
    }

    /**
     * Returns the fader decibels value
     *
     * @param deckId defines on which deck you want to get current value.
     * @return the fader decibels value
     */
    float getFaderDb(int deckId) {
        return this.native_get_fader_db(deckId);
    }

    /**
     * Returns the flanger delay value
     *
     * @param deckId defines on which deck you want to get current value.
     * @return the flanger delay value
     */
    float getFlangerDelay(int deckId) {
        return this.native_get_flanger_delay(deckId);
    }

    /**
     * Returns the flanger depth value
     *
     * @param deckId defines on which deck you want to get current value.
     * @return the flanger depth value
     */
    float getFlangerDepth(int deckId) {
        return this.native_get_flanger_depth(deckId);
    }

    /**
     * Returns the flanger dry wet value
     *
     * @param deckId defines on which deck you want to get current value.
     * @return the flanger dry wet value
     */
    float getFlangerDryWet(int deckId) {
        return this.native_get_flanger_dryWet(deckId);
    }

    /**
     * Returns the flanger speed value
     *
     * @param deckId defines on which deck you want to get current value.
     * @return the flanger speed value
     */
    float getFlangerSpeed(int deckId) {
        return this.native_get_flanger_speed(deckId);
    }

    /**
     * Returns the X value
     *
     * @param deckId defines on which deck you want to get current value.
     * @return the X value
     */
    float getFlangerX(int deckId) {
        return this.native_get_flanger_x(deckId);
    }

    /**
     * Returns the Y value
     *
     * @param deckId defines on which deck you want to get current value.
     * @return the Y value
     */
    float getFlangerY(int deckId) {
        return this.native_get_flanger_y(deckId);
    }

    /**
     * Returns the gain value of deck.
     *
     * @param deckId defines on which deck you want to get current value.
     * @return the gain value.
     */
    float getGain(int deckId) {
        return this.native_get_gain(deckId);
    }

    /**
     * Returns the gain in decibels for deck value.
     *
     * @param deckId defines on which deck you want to get current value.
     * @return the gain in decibels for deck value.
     */
    float getGainDb(int deckId) {
        return this.native_get_gain_db(deckId);
    }

    /**
     * Returns the gain in decibels for deck that we consider as 0.0 in gain value.
     *
     * @param deckId defines on which deck you want to get current value.
     * @return the gain in decibels for deck that we consider as 0.0 in gain value.
     */
    float getGainDbZeroPos(int deckId) {
        return this.native_get_gain_db_zero_pos(deckId);
    }

    /**
     * Returns the maximum gain value
     *
     * @param deckId defines on which deck you want to get current value.
     * @return the maximum gain value
     */
    float getGainMaxValue(int deckId) {
        return this.native_get_gain_max_value(deckId);
    }

    /**
     * Returns the minimum gain value
     *
     * @param deckId defines on which deck you want to get current value.
     * @return the minimum gain value
     */
    float getGainMinValue(int deckId) {
        return this.native_get_gain_min_value(deckId);
    }

    /**
     * Returns the interval mux
     *
     * @param deckId defines on which deck you want to get current value.
     * @return the interval mux
     */
    float getGateIntervalMux(int deckId) {
        return this.native_get_gate_interval_mux(deckId);
    }

    /**
     * Returns the gain for gated sounds
     *
     * @param deckId defines on which deck you want to get current value.
     * @return the gain for gated sounds
     */
    float getGateLowGain(int deckId) {
        return this.native_get_gate_low_gain(deckId);
    }

    /**
     * Returns "X" param
     *
     * @param deckId defines on which deck you want to get current value.
     * @return "X" param
     */
    float getGateX(int deckId) {
        return this.native_get_gate_x(deckId);
    }

    /**
     * Returns "Y" param
     *
     * @param deckId defines on which deck you want to get current value.
     * @return "Y" param
     */
    float getGateY(int deckId) {
        return this.native_get_gate_y(deckId);
    }

    /**
     * Returns the inertia factor, inertia is easier as the factor is higher.
     * @param deckId defines on which deck you want to get inertia factor.
     *
     * @return the inertia factor.
     */
    public float getInertiaFactor(int deckId) {
        return this.native_get_inertia_factor(deckId);
    }

    /**
     * Returns the loop in position value in seconds.
     *
     * @param deckId defines on which deck you want to get current value.
     * @return the loop in position value in seconds.
     */
    double getLoopIn(int deckId) {
        return this.native_get_loop_in(deckId);
    }

    /**
     * Returns the loop jump mode for deck.
     *
     * @param deckId defines on which deck you want to get current loop jump mode.
     * @return the loop jump mode for deck.
     */
    int getLoopJumpMode(int deckId) {
        return this.native_get_loop_jump_mode(deckId);
    }

    /**
     * Returns the loop out position value in seconds.
     *
     * @param deckId defines on which deck you want to get current value.
     * @return the loop out position value in seconds.
     */
    double getLoopOut(int deckId) {
        return this.native_get_loop_out(deckId);
    }

    /**
     * Returns the Loudness value
     *
     * @param deckId defines on which deck you want to get current value.
     * @return the Loudness value
     */
    float getLoudness(int deckId) {
        return this.native_get_loudness(deckId);
    }

    /**
     * Returns the phaser dry wet value
     *
     * @param deckId defines on which deck you want to get current value.
     * @return the phaser dry wet value
     */
    float getPhaserDryWet(int deckId) {
        return this.native_get_phaser_dry_wet(deckId);
    }

    /**
     * Returns the phaser frequency value
     *
     * @param deckId defines on which deck you want to get current value.
     * @return the phaser frequency value
     */
    float getPhaserFrequency(int deckId) {
        return this.native_get_phaser_frequency(deckId);
    }

    /**
     * Returns the X value
     *
     * @param deckId defines on which deck you want to get current value.
     * @return the X value
     */
    float getPhaserX(int deckId) {
        return this.native_get_phaser_x(deckId);
    }

    /**
     * Returns the Y value
     *
     * @param deckId defines on which deck you want to get current value.
     * @return the Y value
     */
    float getPhaserY(int deckId) {
        return this.native_get_phaser_y(deckId);
    }

    /**
     * Returns the pitch value
     *
     * @param deckId defines on which deck you want to get current value.
     * @return the pitch value
     */
    float getPitch(int deckId) {
        return this.native_get_pitch(deckId);
    }

    /**
     * Returns the pitch mode of deck. Full range or manual BPM (pitch will be ajusted according to BPM deck value).
     *
     * @param deckId defines on which deck you want to get current pitch mode.
     * @return the pitch mode of deck.
     */
    int getPitchMode(int deckId) {
        return this.native_get_pitch_mode(deckId);
    }

    /**
     * Returns the quick start factor, quick start is easier as the factor is higher.
     *
     * @param deckId defines on which deck you want to get quick start factor.
     *
     * @return the quick start factor.
     */
    public float getQuickStartFactor(int deckId) {
        return this.native_get_quick_start_factor(deckId);
    }

    /**
     * Returns the current player time into memory.
     *
     * @param sharedMemory defines the byte which contains read position.
     * @return the current player time into memory.
     */
    double getReadPositionIntoMemory(ByteBuffer sharedMemory) {
        double readPosition;
        // A null buffer yields 0 rather than an exception, so a deck without shared memory reads
        // as position 0.
        if (sharedMemory == null) {
            readPosition = 0;
        } else {
            // This is an absolute read of the first 8 bytes. It does not move the buffer position,
            // so repeated reads see the current value. The bytes are decoded in the order set on
            // the buffer, which is the native order when it came from getReadPositionSharedMemory.
            readPosition = sharedMemory.getDouble(0);
        }
        return readPosition;
    }

    /**
     * Returns the current player time shared memory. Any changes on the buffer order or values must be shared to jni layer and synchronized.
     *
     * @param deckId defines on which deck you want to get current read position in memory.
     * @return the current player time shared memory.
     */
    ByteBuffer getReadPositionSharedMemory(int deckId) {
        // The buffer is memory shared with the native layer. Values change under Java without any
        // call, so it must be read each time and not cached.
        ByteBuffer byteBuffer = this.native_get_read_position_shared_memory(deckId);

        // A null result is passed straight through. getReadPositionIntoMemory treats null as
        // position 0.
        if (byteBuffer == null) {
            return null;
        }

        // A ByteBuffer defaults to big-endian order. Switching to native order makes getDouble
        // decode the bytes the way the native side wrote them. Without this, reads would give
        // garbage on little-endian devices.
        byteBuffer.order(ByteOrder.nativeOrder());
        return byteBuffer;
    }

    /**
     * Returns the current HF filter real value
     *
     * @param deckId defines on which deck you want to get current value.
     * @return the current HF filter real value ( 0.0 for nothing, 1.0 for CVTK filter )
     */
    float getRealCvTkFilterHF(int deckId) {
        return this.native_get_real_cvtk_filter_HF(deckId);
    }

    /**
     * Returns the current LF filter real value
     *
     * @param deckId defines on which deck you want to get current value.
     * @return the current LF filter real value ( 0.0 for nothing, 1.0 for CVTK filter )
     */
    float getRealCvTkFilterLF(int deckId) {
        return this.native_get_real_cvtk_filter_LF(deckId);
    }

    /**
     * Returns the current HF filter real value
     *
     * @param deckId defines on which deck you want to get current value.
     * @return the current HF filter real value ( 0.0 for nothing, 1.0 for DVTK filter )
     */
    float getRealDvTkFilterHF(int deckId) {
        return this.native_get_real_dvtk_filter_HF(deckId);
    }

    /**
     * Returns the current LF filter real value
     *
     * @param deckId defines on which deck you want to get current value.
     * @return the current LF filter real value ( 0.0 for nothing, 1.0 for DVTK filter )
     */
    float getRealDvTkFilterLF(int deckId) {
        return this.native_get_real_dvtk_filter_LF(deckId);
    }

    /**
     * Returns delay ms value.
     *
     * @param deckId defines on which deck you want to get current value.
     * @return the delay ms value.
     */
    public float getResonatorDelayMS(int deckId) {
        return this.native_get_resonator_delay_ms(deckId);
    }

    /**
     * Returns dry wet balance value for resonator.
     *
     * @param deckId defines on which deck you want to get current value.
     * @return the dry wet balance value for resonator.
     */
    public float getResonatorDryWet(int deckId) {
        return this.native_get_resonator_dry_wet(deckId);
    }

    /**
     * Returns X value.
     *
     * @param deckId defines on which deck you want to get current value.
     * @return the X value.
     */
    public float getResonatorX(int deckId) {
        return this.native_get_resonator_x(deckId);
    }

    /**
     * Returns Y value.
     *
     * @param deckId defines on which deck you want to get current value.
     * @return the Y value.
     */
    public float getResonatorY(int deckId) {
        return this.native_get_resonator_y(deckId);
    }

    /**
     * Returns dry wet balance value for reverberation.
     *
     * @param deckId defines on which deck you want to get current value.
     * @return the dry wet balance value for reverberation.
     */
    float getReverberationDryWet(int deckId) {
        return this.native_get_reverb_dry_wet(deckId);
    }

    /**
     * Returns "RVT" value in Hz for reverberation.
     *
     * @param deckId defines on which deck you want to get current value.
     * @return the "RVT" value in Hz for reverberation.
     */
    float getReverberationRVT(int deckId) {
        return this.native_get_reverb_rvt(deckId);
    }

    /**
     * Returns "X" (ROOM SIZE) value for reverberation.
     *
     * @param deckId defines on which deck you want to get current value.
     * @return the "X" (ROOM SIZE) value for reverberation.
     */
    float getReverberationX(int deckId) {
        return this.native_get_reverb_x(deckId);
    }

    /**
     * Returns "Y" (EARLY REFLECTION) value for reverberation.
     *
     * @param deckId defines on which deck you want to get current value.
     * @return the "Y" (EARLY REFLECTION) value for reverberation.
     */
    float getReverberationY(int deckId) {
        return this.native_get_reverb_y(deckId);
    }

    /**
     * Returns the BPM Ratio of roll.
     *
     * @param deckId defines on which deck you want to get current value.
     * @return the BPM Ratio of roll.
     */
    int getRollBpmRatio(int deckId) {
        return this.native_get_roll_bpm_ratio(deckId);
    }

    /**
     * Returns the BPM Ratio of roll filter.
     *
     * @param deckId defines on which deck you want to get current value.
     * @return the BPM Ratio of roll filter.
     */
    int getRollFilterBpmRatio(int deckId) {
        return this.native_get_roll_filter_bpm_ratio(deckId);
    }

    /**
     * Returns the value of roll in.
     *
     * @param deckId defines on which deck you want to get current value.
     * @return the value of roll in.
     */
    double getRollIn(int deckId) {
        return this.native_get_roll_in(deckId);
    }

    /**
     * Returns the value of roll out.
     *
     * @param deckId defines on which deck you want to get current value.
     * @return the value of roll out.
     */
    double getRollOut(int deckId) {
        return this.native_get_roll_out(deckId);
    }

    /**
     * Returns the sample rate value for given player
     *
     * @param deckId defines on which deck you want to get current value.
     * @return the sample rate value for given player
     */
    float getSampleRate(int deckId) {
        return this.native_get_sample_rate(deckId);
    }

    /**
     * Returns the scratch mode.
     *
     * @param deckId defines on which deck you want to get current value.
     * @return the scratch mode.
     */
    public int getScratchMode(int deckId) {
        return this.native_get_scratch_mode(deckId);
    }

    /**
     * Returns the current scratch shared memory. Any changes on the buffer order or values must be shared to jni layer and synchronized.
     *
     * @param deckId defines on which deck you want to get current scratch shared memory.
     * @return the current scratch shared memory.
     */
    ByteBuffer getScratchSharedMemory(int deckId) {
        // This is shared native memory, like the read position buffer. Its contents change
        // independently of Java calls.
        ByteBuffer byteBuffer = this.native_get_scratch_shared_memory(deckId);
        if (byteBuffer == null) {
            return null;
        }
        // Native byte order is set for the same reason as the read position buffer: multi-byte
        // values must decode as the native side wrote them.
        byteBuffer.order(ByteOrder.nativeOrder());
        return byteBuffer;
    }

    /**
     * Returns the scratch smoothness factor, higher means more smooth and lower means more snaillike.
     *
     * @param deckId defines on which deck you want to get current scratch smoothness factor.
     *
     * @return the scratch smoothness factor.
     */
    public float getScratchSmoothnessFactor(int deckId) {
        return this.native_get_scratch_smoothness_factor(deckId);
    }

    /**
     * Returns the seek mode.
     *
     * @param deckId defines on which deck you want to get seek mode.
     * @return the seek mode.
     */
    public int getSeekMode(int deckId) {
        int mode = this.native_get_seek_mode(deckId);

        int seekMode;
        // Same folding as the cue mode: native 1 stays 1, and everything else becomes 2.
        if (mode == 1) {
            seekMode = 1;
        } else {
            // unknown value :
            seekMode = 2;
        }

        return seekMode;
    }

    /**
     * Returns the total number of frames from audio track. [NOT Reliable if not precisely computed].
     *
     * @param deckId defines on which deck you want to get total number of frames from audio track.
     * @return the total number of frames from audio track. [NOT Reliable if not precisely computed].
     */
    int getTotalNumberFrames(int deckId) {
        // The value is only reliable once the frame count has been computed precisely.
        return this.native_get_total_number_frames(deckId);
    }

    /**
     * Returns the vinyl angle
     *
     * @param deckId defines on which deck you want to get current vinyl angle.
     *
     * @return the vinyl angle
     */
    public float getVinylAngle(int deckId) {
        return this.native_get_vinyl_angle(deckId);
    }

    /**
     * Returns the vinyl mode.
     *
     * @param deckId defines on which deck you want to get current vinyl mode.
     * @return the vinyl mode.
     */
    public int getVinylMode(int deckId) {
        return this.native_get_vinyl_mode(deckId);
    }

    /**
     * Returns the volume channel1
     *
     * @param deckId defines on which deck you want to get current value.
     * @return the volume channel1
     */
    float getVuMeterChannel1Value(int deckId) {
        return this.native_get_vu_meter_channel1_value(deckId);
    }

    /**
     * Returns true if absorb effect is currently activated.
     *
     * @param deckId defines on which deck you want to get current value.
     * @return true if absorb effect is currently activated.
     */
    boolean isAbsorbActive(int deckId) {
        return this.native_is_absorb_active(deckId);
    }

    /**
     * Returns true if the absorb auto sequence is currently activated.
     *
     * @param deckId defines on which deck you want to get current value.
     * @return true if the absorb auto sequence is currently activated.
     */
    boolean isAbsorbAutoSequenceActive(int deckId) {
        return this.native_is_absorb_auto_sequence_active(deckId);
    }

    /**
     * Returns true if the beat grid processus is used.
     *
     * @param deckId defines on which deck you want to get current value.
     * @return true if the beat grid processus is used.
     */
    boolean isBeatGridActive(int deckId) {
        return this.native_is_beat_grid_active(deckId);
    }

    /**
     * Returns true if BLISS effect is currently activated.
     *
     * @param deckId defines on which deck you want to get current value.
     * @return true if BLISS effect is currently activated.
     */
    boolean isBlissActive(int deckId) {
        return this.native_is_bliss_active(deckId);
    }

    /**
     * Returns true if the computation of fx and float data is complete.
     *
     * @param deckId defines on which deck you want to get current value.
     * @return true if the computation of fx and float data is complete.
     */
    boolean isComputationComplete(int deckId) {
        // Until this returns true, effects that depend on the analysed data may not have their
        // data.
        return this.native_is_computation_complete(deckId);
    }

    /**
     * True when a cue point is defined for given index on deck.
     *
     * @param deckId defines on which deck you want to check if there is a cue point for given cue index.
     * @param cueIndex defines the cue index given.
     *
     * @return true if there is a cue point defined for given index on deck.
     */
    public boolean isCuePressForCueIndex(int deckId, int cueIndex) {
        return this.native_is_cue_press_for_cue_index(deckId, cueIndex);
    }

    /**
     * Returns true if CVTK effect is currently activated.
     *
     * @param deckId defines on which deck you want to get current value.
     * @return true if CVTK effect is currently activated.
     */
    boolean isCvTkFilterActive(int deckId) {
        return this.native_is_cvtk_filter_active(deckId);
    }

    /**
     * Returns true if double flip effect is currently activated.
     *
     * @param deckId defines on which deck you want to get current value.
     * @return true if double flip effect is currently activated.
     */
    boolean isDoubleFlipActive(int deckId) {
        return this.native_is_double_flip_active(deckId);
    }

    /**
     * Returns true if DVTK effect is currently activated.
     *
     * @param deckId defines on which deck you want to get current value.
     * @return true if DVTK effect is currently activated.
     */
    boolean isDvTkFilterActive(int deckId) {
        return this.native_is_dvtk_filter_active(deckId);
    }

    /**
     * Returns true if Echo mode is activated
     *
     * @param deckId defines on which deck you want to get current value.
     * @return true if Echo mode is activated
     */
    boolean isEchoActive(int deckId) {
        return this.native_is_echo_active(deckId);
    }

    /**
     * Returns true if echo out is activated.
     *
     * @param deckId defines on which deck you want to get current value.
     * @return true if echo out is activated.
     */
    boolean isEchoOutActive(int deckId) {
        return this.native_is_echo_out_active(deckId);
    }

    /**
     * Returns true if flanger mode is activated
     *
     * @param deckId defines on which deck you want to get current value.
     * @return true if flanger mode is activated
     */
    boolean isFlangerActive(int deckId) {
        return this.native_is_flanger_active(deckId);
    }

    /**
     * Returns true if Gate effect is currently activated.
     *
     * @param deckId defines on which deck you want to get current value.
     * @return true if Gate effect is currently activated.
     */
    boolean isGateActive(int deckId) {
        return this.native_is_gate_active(deckId);
    }

    /**
     * Returns true is inertia is used.
     *
     * @param deckId defines on which deck you want to get inertia status.
     * @return true if the inertia is used.
     */
    public boolean isInertiaActive(int deckId) {
        return this.native_is_inertia_active(deckId);
    }

    /**
     * Returns true if the deck is loaded with a music.
     *
     * @param deckId defines on which deck you want to get current value.
     * @return true if the deck is loaded with a music.
     */
    boolean isLoaded(int deckId) {
        // This is the native load state. It can differ from a path having been passed to loadFile,
        // for example after a failed load.
        return this.native_is_loaded(deckId);
    }

    /**
     * Returns true if loop mode is active
     *
     * @param deckId defines on which deck you want to get current value.
     * @return true if loop mode is active
     */
    boolean isLoopActive(int deckId) {
        return this.native_is_loop_active(deckId);
    }

    /**
     * Returns true if phaser mode is activated
     *
     * @param deckId defines on which deck you want to get current value.
     * @return true if phaser mode is activated
     */
    boolean isPhaserActive(int deckId) {
        return this.native_is_phaser_active(deckId);
    }

    /**
     * Returns true if the deck is currently playing.
     *
     * @param deckId defines on which deck you want to get playing status.
     * @return true if the deck is currently playing.
     */
    boolean isPlaying(int deckId) {
        return this.native_is_playing(deckId);
    }

    /**
     * Returns true if resonator is activated.
     * @param deckId defines on which deck you want to get resonator status.
     *
     * @return true if resonator is activated.
     */
    public boolean isResonatorActive(int deckId) {
        return this.native_is_resonator_active(deckId);
    }

    /**
     * Returns true if reverberation is activated.
     *
     * @param deckId defines on which deck you want to get current value.
     * @return true if reverberation is activated.
     */
    boolean isReverbActive(int deckId) {
        return this.native_is_reverb_active(deckId);
    }

    /**
     * Returns true if reverse mode is active
     *
     * @param deckId defines on which deck you want to get current value.
     * @return true if reverse mode is active
     */
    public boolean isReverseActive(int deckId) {
        return this.native_is_reverse_active(deckId);
    }

    /**
     * Returns true if roll effect is currently activated.
     *
     * @param deckId defines on which deck you want to get current value.
     * @return true if roll effect is currently activated.
     */
    boolean isRollActive(int deckId) {
        return this.native_is_roll_active(deckId);
    }

    /**
     * Returns true if roll filter effect is currently activated.
     *
     * @param deckId defines on which deck you want to get current value.
     * @return true if roll filter effect is currently activated.
     */
    boolean isRollFilterActive(int deckId) {
        return this.native_is_roll_filter_active(deckId);
    }

    /**
     * Returns true if scratch is active.
     *
     * @param deckId defines on which deck you want to get current value.
     * @return true if scratch is active.
     */
    public boolean isScratchActive(int deckId) {
        return this.native_is_scratch_active(deckId);
    }

    /**
     * Loads file.
     *
     * @param deckId defines on which deck you want to load file.
     * @param filePath Path of the file to load.
     * @param analyseData Preload analyse data computed or retrieved.
     * @param firstSec Preload data, first sec of the track hex data.
     */
    void loadFile(int deckId, String filePath, SoundSystemPreloadData analyseData, byte[] firstSec) {
        // The path is stored before the native load starts, so that a failure callback arriving
        // during or after the call can report it. Only the most recent path is kept.
        mCurrentFilePath = filePath;

        // The analyse data and the first-second bytes are handed to the native side together with
        // the path. They are not kept in Java.
        this.native_load_file(deckId, filePath, analyseData, firstSec);
    }

    /**
     * Analyze correction of track.
     *
     * @param deckId defines on which deck you want to execute action.
     */
    void manualAnalyzeCorrection(int deckId) {
        this.native_manual_analyze_correction_tapped(deckId);
    }

    @Override
    public void onAbsorbActiveChanged(int deckId, boolean absorbActive) {
        // The native deckId is used directly as an index. Values outside 0 to 3 throw
        // IndexOutOfBoundsException, and a callback arriving after release throws on the null
        // table. Controllers are notified in subscription order.
        for (SSDeckController deckController : sSSDeckControllersList.get(deckId)) {
            deckController.getSSDeckControllerCallbackManager().onAbsorbActiveChanged(absorbActive, deckController);
        }
    }

    @Override
    public void onAbsorbAutoSequenceActiveChanged(int deckId, boolean absorbAutoSequenceActive) {
        for (SSDeckController deckController : sSSDeckControllersList.get(deckId)) {
            deckController.getSSDeckControllerCallbackManager().onAbsorbAutoSequenceActiveChanged(absorbAutoSequenceActive, deckController);
        }
    }

    @Override
    public void onAbsorbLHFreqChanged(int deckId, float absorbLHFreq) {
        for (SSDeckController deckController : sSSDeckControllersList.get(deckId)) {
            deckController.getSSDeckControllerCallbackManager().onAbsorbLHFreqChanged(absorbLHFreq, deckController);
        }
    }

    @Override
    public void onAllDataExtracted(int deckId) {
        for (SSDeckController deckController : sSSDeckControllersList.get(deckId)) {
            deckController.getSSDeckControllerCallbackManager().onAllDataExtracted(deckController);
        }
    }

    @Override
    public void onAnalyseBeatSequenceOffsetChanged(int deckId, char offset) {
        // Unlike the other callbacks, this one goes through getDeckControllersForId, which
        // range-checks the deckId with IllegalArgumentException. It also stores the offset on each
        // controller instead of notifying its callback manager.
        for (SSDeckController controller : getDeckControllersForId(deckId)) {
            controller.setAnalyseBeatSequenceOffset(offset);
        }
    }

    /**
     * The matrix array reaches every controller as the same reference, so a controller that
     * modifies it affects the ones after it.
     */
    @Override
    public void onBeatGridMatriceDidChanged(int deckId, int[] matrice) {
        for (SSDeckController deckController : sSSDeckControllersList.get(deckId)) {
            deckController.getSSDeckControllerCallbackManager().onBeatGridMatriceDidChanged(matrice, deckController);
        }
    }

    @Override
    public void onBeatGridPresetDidChanged(int deckId, int preset) {
        for (SSDeckController deckController : sSSDeckControllersList.get(deckId)) {
            deckController.getSSDeckControllerCallbackManager().onBeatGridPresetDidChanged(preset, deckController);
        }
    }

    @Override
    public void onBeatGridStatusDidChanged(int deckId, boolean beatGridStatus) {
        for (SSDeckController deckController : sSSDeckControllersList.get(deckId)) {
            deckController.getSSDeckControllerCallbackManager().onBeatGridStatusDidChanged(beatGridStatus, deckController);
        }
    }

    @Override
    public void onBlissActiveChanged(int deckId, boolean blissActive) {
        for (SSDeckController deckController : sSSDeckControllersList.get(deckId)) {
            // The manager method is named onBlissActivateChanged, while the listener method is
            // onBlissActiveChanged.
            deckController.getSSDeckControllerCallbackManager().onBlissActivateChanged(blissActive, deckController);
        }
    }

    @Override
    public void onBlissFrequencyChanged(int deckId, float blissFreq) {
        for (SSDeckController deckController : sSSDeckControllersList.get(deckId)) {
            deckController.getSSDeckControllerCallbackManager().onBlissFrequencyChanged(blissFreq, deckController);
        }
    }

    @Override
    public void onBlissGainChanged(int deckId, float blissGain) {
        for (SSDeckController deckController : sSSDeckControllersList.get(deckId)) {
            deckController.getSSDeckControllerCallbackManager().onBlissGainChanged(blissGain, deckController);
        }
    }

    @Override
    public void onBlissXandYChanged(int deckId, float blissX, float blissY) {
        for (SSDeckController deckController : sSSDeckControllersList.get(deckId)) {
            deckController.getSSDeckControllerCallbackManager().onBlissXandYChanged(blissX, blissY, deckController);
        }
    }

    @Override
    public void onBrakeOutStateChanged(int deckId, boolean state) {
        for (SSDeckController deckController : sSSDeckControllersList.get(deckId)) {
            deckController.getSSDeckControllerCallbackManager().onBrakeOutStateChanged(state, deckController);
        }
    }

    @Override
    public void onComputationComplete(int deckId, float bpm) {
        for (SSDeckController deckController : sSSDeckControllersList.get(deckId)) {
            deckController.getSSDeckControllerCallbackManager().onComputationComplete(bpm, deckController);
        }
    }

    @Override
    public void onComputationReadyToPlay(int deckId, float bpm) {
        for (SSDeckController deckController : sSSDeckControllersList.get(deckId)) {
            deckController.getSSDeckControllerCallbackManager().onComputationReadyToPlay(bpm, deckController);
        }
    }

    @Override
    public void onComputationStarted(int deckId) {
        for (SSDeckController deckController : sSSDeckControllersList.get(deckId)) {
            deckController.getSSDeckControllerCallbackManager().onComputationStarted(deckController);
        }
    }

    @Override
    public void onCueJumpModeChanged(int deckId, int cueIndex) {
        for (SSDeckController deckController : sSSDeckControllersList.get(deckId)) {
            deckController.getSSDeckControllerCallbackManager().onCueJumpModeChanged(cueIndex, deckController);
        }
    }

    @Override
    public void onCueModeChanged(int deckId, int cueIndex) {
        for (SSDeckController deckController : sSSDeckControllersList.get(deckId)) {
            deckController.getSSDeckControllerCallbackManager().onCueModeChanged(cueIndex, deckController);
        }
    }

    @Override
    public void onCuePointForCueIndexChanged(int deckId, int cueIndex) {
        for (SSDeckController deckController : sSSDeckControllersList.get(deckId)) {
            deckController.getSSDeckControllerCallbackManager().onCuePointForCueIndexChanged(cueIndex, deckController);
        }
    }

    @Override
    public void onCuePressChanged(int deckId, int cueIndex) {
        for (SSDeckController deckController : sSSDeckControllersList.get(deckId)) {
            deckController.getSSDeckControllerCallbackManager().onCuePressChanged(cueIndex, deckController);
        }
    }

    @Override
    public void onCvTKFilterActiveChanged(int deckId, boolean cvTKFilterActive) {
        for (SSDeckController deckController : sSSDeckControllersList.get(deckId)) {
            deckController.getSSDeckControllerCallbackManager().onCvTKFilterActiveChanged(cvTKFilterActive, deckController);
        }
    }

    @Override
    public void onCvTKFilterXandYChanged(int deckId, float cvTKX, float cvTKY) {
        for (SSDeckController deckController : sSSDeckControllersList.get(deckId)) {
            deckController.getSSDeckControllerCallbackManager().onCvTKFilterXandYChanged(cvTKX, cvTKY, deckController);
        }
    }

    @Override
    public void onDoubleFlipActiveChanged(int deckId, boolean doubleFlipActive) {
        for (SSDeckController deckController : sSSDeckControllersList.get(deckId)) {
            deckController.getSSDeckControllerCallbackManager().onDoubleFlipActiveChanged(doubleFlipActive, deckController);
        }
    }

    @Override
    public void onDvTKFilterActiveChanged(int deckId, boolean dvTKFilterActive) {
        for (SSDeckController deckController : sSSDeckControllersList.get(deckId)) {
            deckController.getSSDeckControllerCallbackManager().onDvTKFilterActiveChanged(dvTKFilterActive, deckController);
        }
    }

    @Override
    public void onDvTKFilterXandYChanged(int deckId, float dvTKX, float dvTKY) {
        for (SSDeckController deckController : sSSDeckControllersList.get(deckId)) {
            deckController.getSSDeckControllerCallbackManager().onDvTKFilterXandYChanged(dvTKX, dvTKY, deckController);
        }
    }

    @Override
    public void onEchoActiveChanged(int deckId, boolean echoActive) {
        for (SSDeckController deckController : sSSDeckControllersList.get(deckId)) {
            deckController.getSSDeckControllerCallbackManager().onEchoActiveChanged(echoActive, deckController);
        }
    }

    @Override
    public void onEchoAmountChanged(int deckId, float echoAmount) {
        for (SSDeckController deckController : sSSDeckControllersList.get(deckId)) {
            deckController.getSSDeckControllerCallbackManager().onEchoAmountChanged(echoAmount, deckController);
        }
    }

    @Override
    public void onEchoDelayRatioChanged(int deckId, float echoDelayRatio) {
        for (SSDeckController deckController : sSSDeckControllersList.get(deckId)) {
            deckController.getSSDeckControllerCallbackManager().onEchoDelayRatioChanged(echoDelayRatio, deckController);
        }
    }

    @Override
    public void onEchoOutActiveChanged(int deckId, boolean echoOutActive) {
        for (SSDeckController deckController : sSSDeckControllersList.get(deckId)) {
            deckController.getSSDeckControllerCallbackManager().onEchoOutActiveChanged(echoOutActive, deckController);
        }
    }

    @Override
    public void onEchoXandYChanged(int deckId, float echoX, float echoY) {
        for (SSDeckController deckController : sSSDeckControllersList.get(deckId)) {
            deckController.getSSDeckControllerCallbackManager().onEchoXandYChanged(echoX, echoY, deckController);
        }
    }

    @Override
    public void onEndOfInertia(int deckId) {
        for (SSDeckController deckController : sSSDeckControllersList.get(deckId)) {
            deckController.getSSDeckControllerCallbackManager().onEndOfInertia(deckController);
        }
    }

    @Override
    public void onEndOfMusic(int deckId) {
        for (SSDeckController deckController : sSSDeckControllersList.get(deckId)) {
            deckController.getSSDeckControllerCallbackManager().onEndOfMusic(deckController);
        }
    }

    @Override
    public void onEqHighGainChanged(int deckId, float eqHighGain, float eqHighGainDb) {
        for (SSDeckController deckController : sSSDeckControllersList.get(deckId)) {
            deckController.getSSDeckControllerCallbackManager().onEqHighGainChanged(eqHighGain, eqHighGainDb, deckController);
        }
    }

    @Override
    public void onEqLowGainChanged(int deckId, float eqLowGain, float eqLowGainDb) {
        for (SSDeckController deckController : sSSDeckControllersList.get(deckId)) {
            deckController.getSSDeckControllerCallbackManager().onEqLowGainChanged(eqLowGain, eqLowGainDb, deckController);
        }
    }

    @Override
    public void onEqMedGainChanged(int deckId, float eqMedGain, float eqMedGainDb) {
        for (SSDeckController deckController : sSSDeckControllersList.get(deckId)) {
            deckController.getSSDeckControllerCallbackManager().onEqMedGainChanged(eqMedGain, eqMedGainDb, deckController);
        }
    }

    @Override
    public void onFaderChanged(int deckId, float fader) {
        for (SSDeckController deckController : sSSDeckControllersList.get(deckId)) {
            deckController.getSSDeckControllerCallbackManager().onFaderChanged(fader, deckController);
        }
    }

    @Override
    public void onFlangerActiveChanged(int deckId, boolean flangerActive) {
        for (SSDeckController deckController : sSSDeckControllersList.get(deckId)) {
            deckController.getSSDeckControllerCallbackManager().onFlangerActiveChanged(flangerActive, deckController);
        }
    }

    @Override
    public void onFlangerDelayChanged(int deckId, float flangerDelay) {
        for (SSDeckController deckController : sSSDeckControllersList.get(deckId)) {
            deckController.getSSDeckControllerCallbackManager().onFlangerDelayChanged(flangerDelay, deckController);
        }
    }

    @Override
    public void onFlangerDepthChanged(int deckId, float flangerDepth) {
        for (SSDeckController deckController : sSSDeckControllersList.get(deckId)) {
            deckController.getSSDeckControllerCallbackManager().onFlangerDepthChanged(flangerDepth, deckController);
        }
    }

    @Override
    public void onFlangerDryWetChanged(int deckId, float flangerDryWet) {
        for (SSDeckController deckController : sSSDeckControllersList.get(deckId)) {
            deckController.getSSDeckControllerCallbackManager().onFlangerDryWetChanged(flangerDryWet, deckController);
        }
    }

    @Override
    public void onFlangerSpeedChanged(int deckId, float flangerSpeed) {
        for (SSDeckController deckController : sSSDeckControllersList.get(deckId)) {
            deckController.getSSDeckControllerCallbackManager().onFlangerSpeedChanged(flangerSpeed, deckController);
        }
    }

    @Override
    public void onFlangerXAndYChanged(int deckId, float flangerX, float flangerY) {
        for (SSDeckController deckController : sSSDeckControllersList.get(deckId)) {
            deckController.getSSDeckControllerCallbackManager().onFlangerXAndYChanged(flangerX, flangerY, deckController);
        }
    }

    @Override
    public void onGainChanged(int deckId, float gain, float gainInDb) {
        for (SSDeckController deckController : sSSDeckControllersList.get(deckId)) {
            deckController.getSSDeckControllerCallbackManager().onGainChanged(gain, gainInDb, deckController);
        }
    }

    @Override
    public void onGateActiveChanged(int deckId, boolean gateActive) {
        for (SSDeckController deckController : sSSDeckControllersList.get(deckId)) {
            deckController.getSSDeckControllerCallbackManager().onGateActiveChanged(gateActive, deckController);
        }
    }

    @Override
    public void onGateIntervalMuxChanged(int deckId, float gateIntervalMux) {
        for (SSDeckController deckController : sSSDeckControllersList.get(deckId)) {
            deckController.getSSDeckControllerCallbackManager().onGateIntervalMuxChanged(gateIntervalMux, deckController);
        }
    }

    @Override
    public void onGateLowGainChanged(int deckId, float gateLowGain) {
        for (SSDeckController deckController : sSSDeckControllersList.get(deckId)) {
            deckController.getSSDeckControllerCallbackManager().onGateLowGainChanged(gateLowGain, deckController);
        }
    }

    @Override
    public void onGateXandYChanged(int deckId, float gateX, float gateY) {
        for (SSDeckController deckController : sSSDeckControllersList.get(deckId)) {
            deckController.getSSDeckControllerCallbackManager().onGateXandYChanged(gateX, gateY, deckController);
        }
    }

    @Override
    public void onInertiaFactorChanged(int deckId, float inertiaFactor) {
        for (SSDeckController deckController : sSSDeckControllersList.get(deckId)) {
            deckController.getSSDeckControllerCallbackManager().onInertiaFactorChanged(inertiaFactor, deckController);
        }
    }

    @Override
    public void onLoopActiveChanged(int deckId, boolean loopActive) {
        for (SSDeckController deckController : sSSDeckControllersList.get(deckId)) {
            // The loop callbacks pass the controller first and the value second, the reverse of
            // most other forwards in this class.
            deckController.getSSDeckControllerCallbackManager().onLoopActiveChanged(deckController, loopActive);
        }
    }

    @Override
    public void onLoopInChanged(int deckId, double loopInPosition) {
        for (SSDeckController deckController : sSSDeckControllersList.get(deckId)) {
            // The controller comes first here as well, followed by the loop-in position.
            deckController.getSSDeckControllerCallbackManager().onLoopInChanged(deckController, loopInPosition);
        }
    }

    @Override
    public void onLoopJumpModeChanged(int deckId, int loopJumpMode) {
        for (SSDeckController deckController : sSSDeckControllersList.get(deckId)) {
            // The controller comes first, then the jump mode.
            deckController.getSSDeckControllerCallbackManager().onLoopJumpModeChanged(deckController, loopJumpMode);
        }
    }

    @Override
    public void onLoopOutChanged(int deckId, double loopOutPosition) {
        for (SSDeckController deckController : sSSDeckControllersList.get(deckId)) {
            // The controller comes first, then the loop-out position.
            deckController.getSSDeckControllerCallbackManager().onLoopOutChanged(deckController, loopOutPosition);
        }
    }

    @Override
    public void onLoopStandardLengthChanged(int deckId, int loopStandardLength) {
        for (SSDeckController deckController : sSSDeckControllersList.get(deckId)) {
            // The controller comes first, then the standard length.
            deckController.getSSDeckControllerCallbackManager().onLoopStandardLengthChanged(deckController, loopStandardLength);
        }
    }

    /**
     * Divides beat analyse sequence by two.
     *
     * @param deckId defines on which deck you want to execute action.
     */
    void onManualAnalyzeCorrectionDivisionButtonClick(int deckId) {
        // This halves the analysed beat sequence. The multiplication variant doubles it.
        this.native_on_manual_analyze_correction_division_button_click(deckId);
    }

    /**
     * Multiply beat analyse sequence by two.
     *
     * @param deckId defines on which deck you want to execute action.
     */
    void onManualAnalyzeCorrectionMultiplicationButtonClick(int deckId) {
        // This doubles the analysed beat sequence, the inverse of the division call.
        this.native_on_manual_analyze_correction_multiplication_button_click(deckId);
    }

    @Override
    public void onManualAnalyzeCorrectorTapFailed(int deckId, int errorCode) {
        for (SSDeckController deckController : sSSDeckControllersList.get(deckId)) {
            // The error code from the native side is forwarded unchanged.
            deckController.getSSDeckControllerCallbackManager().onManualAnalyzeCorrectorTapFailed(errorCode,deckController);
        }
    }

    @Override
    public void onPhaserActiveChanged(int deckId, boolean phaserActive) {
        for (SSDeckController deckController : sSSDeckControllersList.get(deckId)) {
            deckController.getSSDeckControllerCallbackManager().onPhaserActiveChanged(phaserActive, deckController);
        }
    }

    @Override
    public void onPhaserDryWetChanged(int deckId, float phaserDryWet) {
        for (SSDeckController deckController : sSSDeckControllersList.get(deckId)) {
            deckController.getSSDeckControllerCallbackManager().onPhaserDryWetChanged(phaserDryWet, deckController);
        }
    }

    @Override
    public void onPhaserFrequencyChanged(int deckId, float phaserFrequency) {
        for (SSDeckController deckController : sSSDeckControllersList.get(deckId)) {
            deckController.getSSDeckControllerCallbackManager().onPhaserFrequencyChanged(phaserFrequency, deckController);
        }
    }

    @Override
    public void onPhaserXandYChanged(int deckId, float phaserX, float phaserY) {
        for (SSDeckController deckController : sSSDeckControllersList.get(deckId)) {
            deckController.getSSDeckControllerCallbackManager().onPhaserXandYChanged(phaserX, phaserY, deckController);
        }
    }

    @Override
    public void onPitchChanged(int deckId, float pitch) {
        for (SSDeckController deckController : sSSDeckControllersList.get(deckId)) {
            deckController.getSSDeckControllerCallbackManager().onPitchChanged(pitch, deckController);
        }
    }

    @Override
    public void onPitchModeChanged(int deckId, int pitchMode) {
        for (SSDeckController deckController : sSSDeckControllersList.get(deckId)) {
            deckController.getSSDeckControllerCallbackManager().onPitchModeChanged(pitchMode, deckController);
        }
    }

    /**
     * In this listener method the playing flag comes before deckId, unlike every other callback
     * here. Swapping the arguments would still compile only if the types matched, which they do
     * not.
     */
    @Override
    public void onPlayingStatusDidChange(boolean playing, int deckId) {
        for (SSDeckController deckController : sSSDeckControllersList.get(deckId)) {
            deckController.getSSDeckControllerCallbackManager().onPlayingStatusDidChange(playing, deckController);
        }
    }

    @Override
    public void onQuickStartFactorChanged(int deckId, float quickStartFactor) {
        for (SSDeckController deckController : sSSDeckControllersList.get(deckId)) {
            deckController.getSSDeckControllerCallbackManager().onQuickStartFactorChanged(quickStartFactor, deckController);
        }
    }

    @Override
    public void onResonatorActiveChanged(int deckId, boolean resonatorActive) {
        for (SSDeckController deckController : sSSDeckControllersList.get(deckId)) {
            deckController.getSSDeckControllerCallbackManager().onResonatorActiveChanged(resonatorActive, deckController);
        }
    }

    @Override
    public void onResonatorDelayMSChanged(int deckId, float delayMs) {
        for (SSDeckController deckController : sSSDeckControllersList.get(deckId)) {
            deckController.getSSDeckControllerCallbackManager().onResonatorDelayMSChanged(delayMs, deckController);
        }
    }

    @Override
    public void onResonatorDryWetChanged(int deckId, float dryWet) {
        for (SSDeckController deckController : sSSDeckControllersList.get(deckId)) {
            deckController.getSSDeckControllerCallbackManager().onResonatorDryWetChanged(dryWet, deckController);
        }
    }

    @Override
    public void onResonatorXandYChanged(int deckId, float x, float y) {
        for (SSDeckController deckController : sSSDeckControllersList.get(deckId)) {
            deckController.getSSDeckControllerCallbackManager().onResonatorXandYChanged(x, y, deckController);
        }
    }

    @Override
    public void onReverbActiveChanged(int deckId, boolean reverbActive) {
        for (SSDeckController deckController : sSSDeckControllersList.get(deckId)) {
            deckController.getSSDeckControllerCallbackManager().onReverbActiveChanged(reverbActive, deckController);
        }
    }

    @Override
    public void onReverbDryWetChanged(int deckId, float reverbDryWet) {
        for (SSDeckController deckController : sSSDeckControllersList.get(deckId)) {
            deckController.getSSDeckControllerCallbackManager().onReverbDryWetChanged(reverbDryWet, deckController);
        }
    }

    @Override
    public void onReverbRVTChanged(int deckId, float reverbRVT) {
        for (SSDeckController deckController : sSSDeckControllersList.get(deckId)) {
            deckController.getSSDeckControllerCallbackManager().onReverbRVTChanged(reverbRVT, deckController);
        }
    }

    @Override
    public void onReverbXandYChanged(int deckId, float reverbX, float reverbY) {
        for (SSDeckController deckController : sSSDeckControllersList.get(deckId)) {
            deckController.getSSDeckControllerCallbackManager().onReverbXandYChanged(reverbX, reverbY, deckController);
        }
    }

    @Override
    public void onReverseActiveChanged(int deckId, boolean reverseActive) {
        for (SSDeckController deckController : sSSDeckControllersList.get(deckId)) {
            deckController.getSSDeckControllerCallbackManager().onReverseActiveChanged(reverseActive, deckController);
        }
    }

    @Override
    public void onRollActiveChanged(int deckId, boolean rollActivated) {
        for (SSDeckController deckController : sSSDeckControllersList.get(deckId)) {
            deckController.getSSDeckControllerCallbackManager().onRollActiveChanged(rollActivated, deckController);
        }
    }

    @Override
    public void onRollBPMRatio(int deckId, int bpmRatio) {
        for (SSDeckController deckController : sSSDeckControllersList.get(deckId)) {
            deckController.getSSDeckControllerCallbackManager().onRollBPMRatio(bpmRatio, deckController);
        }
    }

    @Override
    public void onRollFilterActiveChanged(int deckId, boolean rollFilterActivated) {
        for (SSDeckController deckController : sSSDeckControllersList.get(deckId)) {
            deckController.getSSDeckControllerCallbackManager().onRollFilterActiveChanged(rollFilterActivated, deckController);
        }
    }

    @Override
    public void onRollFilterBPMRatio(int deckId, int bpmRatio) {
        for (SSDeckController deckController : sSSDeckControllersList.get(deckId)) {
            deckController.getSSDeckControllerCallbackManager().onRollFilterBPMRatio(bpmRatio, deckController);
        }
    }

    @Override
    public void onRollInChanged(int deckId, double rollInPosition) {
        for (SSDeckController deckController : sSSDeckControllersList.get(deckId)) {
            deckController.getSSDeckControllerCallbackManager().onRollInChanged(rollInPosition, deckController);
        }
    }

    @Override
    public void onRollOutChanged(int deckId, double rollOutPosition) {
        for (SSDeckController deckController : sSSDeckControllersList.get(deckId)) {
            deckController.getSSDeckControllerCallbackManager().onRollOutChanged(rollOutPosition, deckController);
        }
    }

    @Override
    public void onScratchActiveChanged(int deckId, boolean scratchActive) {
        for (SSDeckController deckController : sSSDeckControllersList.get(deckId)) {
            deckController.getSSDeckControllerCallbackManager().onScratchActiveChanged(scratchActive, deckController);
        }
    }

    @Override
    public void onScratchModeChanged(int deckId, int scratchMode) {
        for (SSDeckController deckController : sSSDeckControllersList.get(deckId)) {
            deckController.getSSDeckControllerCallbackManager().onScratchModeChanged(scratchMode, deckController);
        }
    }

    @Override
    public void onScratchSmoothnessFactorChanged(int deckId, float scratchSmoothnessFactor) {
        for (SSDeckController deckController : sSSDeckControllersList.get(deckId)) {
            deckController.getSSDeckControllerCallbackManager().onScratchSmoothnessFactorChanged(scratchSmoothnessFactor, deckController);
        }
    }

    /**
     * Load failures with the error codes -901050, -901051 and -902003 are dropped here, so
     * controllers never hear about them. Every other code is forwarded to each controller
     * subscribed to the deck. The forwarded call carries both the path the native side reported
     * and the last path passed to loadFile.
     */
    @Override
    public void onTrackLoadFailed(int deckId, int errorCode, char[] filePath) {
        // these native error codes are not forwarded to the controllers
        if(errorCode != -901050 && errorCode != -901051 && errorCode != -902003) {

            for (SSDeckController deckController : sSSDeckControllersList.get(deckId)) {
                // mCurrentFilePath is one field shared by all decks and is overwritten by each
                // loadFile call. If two decks load at once, this may be the path of the other
                // deck's request.
                deckController.getSSDeckControllerCallbackManager().onTrackLoadFailed(deckController, errorCode, filePath, mCurrentFilePath);
            }
        }
    }

    @Override
    public void onTrackLoaded(int deckId, boolean computationStatus) {
        // The computation status from the native side is forwarded as is. This method does not
        // inspect it.
        for (SSDeckController deckController : sSSDeckControllersList.get(deckId)) {
            deckController.getSSDeckControllerCallbackManager().onTrackLoaded(computationStatus, deckController);
        }
    }

    @Override
    public void onTrackUnloaded(int deckId, boolean state) {
        for (SSDeckController deckController : sSSDeckControllersList.get(deckId)) {
            deckController.getSSDeckControllerCallbackManager().onTrackUnloaded(state, deckController);
        }
    }

    /**
     * Pauses track.
     *
     * @param deckId defines on which deck you want to pause.
     */
    void pause(int deckId) {
        this.native_pause(deckId);
    }

    /**
     * Resumes track stopped.
     *
     * @param deckId defines on which deck you want to play.
     */
    void play(int deckId) {
        this.native_play(deckId);
    }

    /**
     * Remove a cue position of loaded track.
     *
     * @param deckId defines on which deck you want to remove cue point for given cue index.
     * @param cueIndex defines the cue index point removed.
     */
    public void removeCuePositionForCueIndex(int deckId, int cueIndex) {
        this.native_remove_cue_position_for_cue_index(deckId, cueIndex);
    }

    /**
     * Seeks deck to frame.
     *
     * @param deckId defines on which deck you want to seek function.
     * @param frame defines point to seek.
     */
    public void seekToFrame(int deckId, double frame) {
        // The frame is a double, so positions between frames can be requested.
        this.native_seek_to_frame(deckId, frame);
    }

    /**
     * Sets absorb active mode.
     *
     * @param deckId defines on which deck you want to set value.
     * @param value the absorb active mode to set.
     */
    void setAbsorbActive(int deckId, boolean value) {
        this.native_set_absorb_active(deckId, value);
    }

    /**
     * Sets absorb auto sequence active mode.
     *
     * @param deckId defines on which deck you want to set value.
     * @param value the absorb automatic sequence active mode to set.
     */
    void setAbsorbAutoSequenceActive(int deckId, boolean value) {
        this.native_set_absorb_auto_sequence_active(deckId, value);
    }

    /**
     * Sets the absorb LH frequency.
     *
     * @param deckId defines on which deck you want to set value.
     * @param value the absorb LH frequency set.
     */
    void setAbsorbLHFreq(int deckId, float value) {
        this.native_set_absorb_lh_freq(deckId, value);
    }

    /**
     * Sets the offset of beat analyze.
     *
     * @param deckId the id of the deck you want to set offset on.
     * @param offset the offset to set.
     */
    void setAnalyseBeatSequenceOffset(int deckId, char offset) {
        // A char is passed so that the value matches the type onAnalyseBeatSequenceOffsetChanged
        // delivers.
        this.native_set_analyze_beat_sequence_offset(deckId, offset);
    }

    /**
     * Set if beat grid is used.
     *
     * @param deckId defines on which deck you want to set value.
     * @param beatGridActive defines if we want to use beat grid processus.
     */
    void setBeatGridActive(int deckId, boolean beatGridActive) {
        this.native_set_beat_grid_active(deckId, beatGridActive);
    }

    /**
     * Sets the beat grid unit matrix
     *
     * @param deckId defines on which deck you want to set value.
     * @param beatGridMatrice the beat grid unit matrix to set
     */
    void setBeatGridMatrice(int deckId, int[] beatGridMatrice) {
        this.native_set_beat_grid_matrice(deckId, beatGridMatrice);
    }

    /**
     * Sets a selected preset
     * @param deckId defines on which deck you want to set value.
     * @param preset defines the preset to select
     */
    void setBeatGridPreset(int deckId, int preset) {
        this.native_set_beat_grid_preset(deckId, preset);
    }

    /**
     * Sets Bliss effect is currently activated.
     *
     * @param deckId defines on which deck you want to set value.
     * @param blissActive the Bliss effect mode to set.
     */
    void setBlissActive(int deckId, boolean blissActive) {
        this.native_set_bliss_active(deckId, blissActive);
    }

    /**
     * Sets the freq value ( > 0 ; get the High pass filter, < 0 ; get the Low pass filter )
     *
     * @param deckId defines on which deck you want to set value.
     * @param blissFreq the freq value to set
     */
    void setBlissFrequency(int deckId, float blissFreq) {
        this.native_set_bliss_frequency(deckId, blissFreq);
    }

    /**
     * Sets "LF" filter dB
     *
     * @param deckId defines on which deck you want to set value.
     * @param blissGain the "LF" filter dB to set
     */
    void setBlissGain(int deckId, float blissGain) {
        this.native_set_bliss_gain(deckId, blissGain);
    }

    /**
     * Sets the X (0 < x < 0.5 : High Pass Filter, 0.5 < x < 1 : Low Pass Filter) and Y (Bliss effect) params
     *
     * @param deckId defines on which deck you want to set value.
     * @param blissX the X to set
     * @param blissY the Y to set
     */
    void setBlissXandY(int deckId, float blissX, float blissY) {
        // According to the doc, X values below 0.5 select the high pass filter and values above
        // 0.5 the low pass filter.
        this.native_set_bliss_x_and_y(deckId, blissX, blissY);
    }

    /**
     * Sets the cue jump mode for a cue index for a deck.
     *
     * @param deckId defines on which deck you want to set cue jump mode for a cue index.
     * @param cueIndex defines on which cue index you want to set cue jump mode.
     * @param modeValue the cue jump mode value to set.
     */
    public void setCueJumpMode(int deckId, int cueIndex, int modeValue) {
        this.native_set_cue_jump_mode(deckId, cueIndex, modeValue);
    }

    /**
     * Sets the cue mode for a cue index for a deck.
     *
     * @param deckId defines on which deck you want to set cue mode for a cue index.
     * @param cueIndex defines on which cue index you want to set cue mode.
     * @param modeValue the cue mode value to set.
     */
    public void setCueMode(int deckId, int cueIndex, int modeValue) {
        this.native_set_cue_mode(deckId, cueIndex, modeValue);
    }

    /**
     * Sets the cue position for a cue index.
     *
     * @param deckId defines on which deck you want to set cuePoint.
     * @param cuePoint defines the cue point position value to set.
     */
    public void setCuePointForCueIndex(int deckId, int cuePoint) {
        this.native_set_cue_point_for_cue_index(deckId, cuePoint);
    }

    /**
     * Sets cue position for loaded track.
     *
     * @param deckId defines on which deck you want to set position for given cue index.
     * @param value defines the cue value given.
     * @param cueIndex defines the cue index given.
     */
    public void setCuePositionForCueIndex(int deckId, double value, int cueIndex) {
        this.native_set_cue_position_for_cue_index(deckId, value, cueIndex);
    }

    /**
     * Defines if deck was tapped for a cue index (automatically defines cue position if needed).
     *
     * @param deckId defines on which deck you want to press.
     * @param cueIndex defines on which cue index you want to press.
     * @param pressed true if cue press action is started.
     */
    public void setCuePress(int deckId, int cueIndex, boolean pressed) {
        // A press with pressed = true can define the cue position if none exists. A later call
        // with false ends the press.
        this.native_set_cue_press(deckId, cueIndex, pressed);
    }

    /**
     * Sets Cv Tk Filter effect is currently activated.
     *
     * @param deckId defines on which deck you want to set value.
     * @param value the Cv Tk Filter effect to set.
     */
    void setCvTkFilterActive(int deckId, boolean value) {
        this.native_set_cvtk_filter_active(deckId, value);
    }

    /**
     * Sets the X (0 < x < 0.5 : High Pass Filter, 0.5 < x < 1 : Low Pass Filter) and Y (CvTk effect) params
     *
     * @param deckId defines on which deck you want to set value.
     * @param cvTkX the X to set
     * @param cvTkY the Y to set
     */
    void setCvTkFilterXandY(int deckId, float cvTkX, float cvTkY) {
        // The same X split applies: below 0.5 is high pass, above 0.5 is low pass.
        this.native_set_cvtk_filter_x_and_y(deckId, cvTkX, cvTkY);
    }

    /**
     * Sets double flip active mode.
     *
     * @param deckId defines on which deck you want to set double flip active mode.
     * @param value the double flip active mode to set.
     */
    void setDoubleFlipActive(int deckId, boolean value) {
        this.native_set_double_flip_active(deckId, value);
    }

    /**
     * Sets Dv Tk Filter effect is currently activated.
     *
     * @param deckId defines on which deck you want to set Dv Tk Filter effect activation.
     * @param value the Dv Tk Filter effect to set.
     */
    void setDvTkFilterActive(int deckId, boolean value) {
        this.native_set_dvtk_filter_active(deckId, value);
    }

    /**
     * Sets the X (0 < x < 0.5 : High Pass Filter, 0.5 < x < 1 : Low Pass Filter) and Y (DvTk effect) params
     *
     * @param deckId defines on which deck you want to set value.
     * @param x the X to set (0 < x < 0.5 : High Pass Filter, 0.5 < x < 1 : Low Pass Filter)
     * @param y the Y to set (DvTk effect)
     */
    void setDvTkFilterXandY(int deckId, float x, float y) {
        // The same X split applies to the DvTk filter.
        this.native_set_dvtk_filter_x_and_y(deckId, x, y);
    }

    /**
     * Sets if Echo mode is activated
     *
     * @param deckId defines on which deck you want to set value.
     * @param echoActive the Echo mode to set
     */
    void setEchoActive(int deckId, boolean echoActive) {
        this.native_set_echo_active(deckId, echoActive);
    }

    /**
     * Sets the Echo Amount
     *
     * @param deckId defines on which deck you want to set value.
     * @param echoAmount the Echo Amount to set
     */
    void setEchoAmount(int deckId, float echoAmount) {
        this.native_set_echo_amount(deckId, echoAmount);
    }

    /**
     * Sets the delay Ratio value
     *
     * @param deckId defines on which deck you want to set value.
     * @param delayRatio the delay Ratio value to set
     */
    void setEchoDelayRatio(int deckId, float delayRatio) {
        this.native_set_echo_delay_ratio(deckId, delayRatio);
    }

    /**
     * Sets if echo out is activated.
     *
     * @param deckId defines on which deck you want to set value.
     * @param echoOutActive the echo out mode to set.
     */
    void setEchoOutActive(int deckId, boolean echoOutActive) {
        this.native_set_echo_out_active(deckId, echoOutActive);
    }

    /**
     * Sets the X and Y params
     *
     * @param deckId defines on which deck you want to set value.
     * @param x the X to set
     * @param y the Y to set
     */
    void setEchoXandY(int deckId, float x, float y) {
        this.native_set_echo_x_and_y(deckId, x, y);
    }

    /**
     * Sets EQ high gain
     *
     * @param deckId defines on which deck you want to set value.
     * @param value the EQ high gain to set
     */
    void setEqHighGain(int deckId, float value) {
        this.native_set_eq_high_gain(deckId, value);
    }

    /**
     * Sets EQ low gain
     *
     * @param deckId defines on which deck you want to set value.
     * @param value the EQ low gain to set
     */
    void setEqLowGain(int deckId, float value) {
        this.native_set_eq_low_gain(deckId, value);
    }

    /**
     * Sets EQ med gain
     *
     * @param deckId defines on which deck you want to set value.
     * @param value the EQ med gain to set
     */
    void setEqMedGain(int deckId, float value) {
        this.native_set_eq_med_gain(deckId, value);
    }

    /**
     * Sets fader
     *
     * @param deckId defines on which deck you want to set value.
     * @param value the fader value to set
     */
    void setFader(int deckId, float value) {
        this.native_set_fader(deckId, value);
    }

    /**
     * Sets if flanger mode is activated
     *
     * @param deckId defines on which deck you want to set value.
     * @param flangerActive the flanger mode to set
     */
    void setFlangerActive(int deckId, boolean flangerActive) {
        this.native_set_flanger_active(deckId, flangerActive);
    }

    /**
     * Sets flanger delay
     *
     * @param deckId defines on which deck you want to set value.
     * @param value the flanger delay value to set
     */
    void setFlangerDelay(int deckId, float value) {
        this.native_set_flanger_delay(deckId, value);
    }

    /**
     * Sets flanger depth
     *
     * @param deckId defines on which deck you want to set value.
     * @param depth the flanger depth value to set
     */
    void setFlangerDepth(int deckId, float depth) {
        this.native_set_flanger_depth(deckId, depth);
    }

    /**
     * Set the flanger dry wet
     *
     * @param deckId defines on which deck you want to set value.
     * @param dryWet the flanger dry wet value to set
     */
    void setFlangerDryWet(int deckId, float dryWet) {
        this.native_set_flanger_dryWet(deckId, dryWet);
    }

    /**
     * Sets flanger speed
     *
     * @param deckId defines on which deck you want to set value.
     * @param value the flanger speed value to set
     */
    void setFlangerSpeed(int deckId, float value) {
        this.native_set_flanger_speed(deckId, value);
    }

    /**
     * Sets X and Y values for flanger
     *
     * @param deckId defines on which deck you want to set value.
     * @param x the X value to set
     * @param y the Y value to set
     */
    void setFlangerXandY(int deckId, float x, float y) {
        this.native_set_flanger_x_and_y(deckId, x, y);
    }

    /**
     * Sets the gain value of deck.
     *
     * @param deckId defines on which deck you want to set gain value.
     * @param gainValue the gain value to set.
     */
    void setGain(int deckId, float gainValue) {
        this.native_set_gain(deckId, gainValue);
    }

    /**
     * Sets if Gate effect is currently activated.
     *
     * @param deckId defines on which deck you want to set value.
     * @param gateActive the Gate effect mode to set.
     */
    void setGateActive(int deckId, boolean gateActive) {
        this.native_set_gate_active(deckId, gateActive);
    }

    /**
     * Sets the interval mux for gate effect
     *
     * @param deckId defines on which deck you want to set value.
     * @param intervalMux The interval mux to set
     */
    void setGateIntervalMux(int deckId, float intervalMux) {
        this.native_set_gate_interval_mux(deckId, intervalMux);
    }

    /**
     * Sets the gain for gated sounds in gate effect
     *
     * @param deckId defines on which deck you want to set value.
     * @param lowGain the gain to set
     */
    void setGateLowGain(int deckId, float lowGain) {
        this.native_set_gate_low_gain(deckId, lowGain);
    }

    /**
     * Sets the X and Y params for gate sound effect
     *
     * @param deckId defines on which deck you want to set value.
     * @param x the X to set
     * @param y the Y to set
     */
    void setGateXandY(int deckId, float x, float y) {
        this.native_set_gate_x_and_y(deckId, x, y);
    }

    /**
     * Sets if inertia is used.
     *
     * @param deckId defines on which deck you want to set inertia status.
     * @param active true if the inertia is used.
     */
    public void setInertiaActive(int deckId, boolean active) {
        this.native_set_inertia_active(deckId, active);
    }


    /**
     * Sets inertia factor, inertia is easier as the factor is higher.
     *
     * @param deckId defines on which deck you want to set inertia factor.
     * @param value the inertia factor to set
     */
    public void setInertiaFactor(int deckId, float value) {
        this.native_set_inertia_factor(deckId, value);
    }

    /**
     * Sets the length of the long vector when doing the spectrum analysis on audio sample
     * 2^bits.
     *
     * @param deckId defines on which deck you want to set spectrum length.
     * @param bits the number of bit to reduce spectrum length.
     */
    public void setLittleSpectrumSize(int deckId, int bits) {
        // The spectrum length is 2 raised to bits. For example, bits = 10 gives 1024 and bits = 11
        // gives 2048.
        this.native_set_little_spectrum_size(deckId, bits);
    }

    /**
     * Sets the status of automatic looping of track.
     *
     * @param deckId defines on which deck you want to set automatic looping of track.
     * @param loopActive defines if looping is active or not.
     */
    void setLoopActive(int deckId, boolean loopActive) {
        this.native_set_loop_active(deckId, loopActive);
    }

    /**
     * Sets loop end with half of standard length.
     *
     * @param deckId defines on which deck you want to set loop end.
     */
    void setLoopEndWithHalfLoopLength(int deckId) {
        // The loop end is set to half of the current standard loop length.
        this.native_set_loop_end_with_half_loop_length(deckId);
    }

    /**
     * Sets loop end with standard length.
     *
     * @param deckId defines on which deck you want to set loop length.
     * @param length defines standard loop length to set.
     */
    void setLoopEndWithStandardLength(int deckId, int length) {
        // length is a standard length value passed to the native side unchanged.
        this.native_set_loop_end_with_standard_length(deckId, length);
    }

    /**
     * Sets loop to double of standard length.
     *
     * @param deckId defines on which deck you want to set loop length.
     */
    void setLoopEndWithTwiceLoopLength(int deckId) {
        // The loop end is set to twice the current standard loop length.
        this.native_set_loop_end_with_twice_loop_length(deckId);
    }

    /**
     * Set the loop out based on the last close beat from the given time and with the standard length defined.
     * Your position should be between the returned in and out point (including them).
     * See : loopIn & loopOut getters.
     *
     * @param deckId defines on which deck you want to set loop length.
     * @param timeInSec define the loop time center to use.
     */
    void setLoopFromClosestBeatWithStandardLength(int deckId, int timeInSec) {
        // timeInSec is an int, so fractional seconds must be rounded or truncated by the caller
        // before this call.
        this.native_set_loop_from_closest_beat_with_standard_length(deckId, timeInSec);
    }

    /**
     * Sets a loop from the current position with the standard length defined.
     * See : loopIn & loopOut getters.
     *
     * @param deckId defines on which deck you want to set loop length.
     * @param timeInSec the value passed to the native loop setup.
     */
    void setLoopFromCurrentPositionWithStandardLength(int deckId, int timeInSec) {
        // The time is likewise a whole number of seconds.
        this.native_set_loop_from_current_position_with_standard_length(deckId, timeInSec);
    }

    /**
     * Sets loop in to a specific position.
     *
     * @param deckId defines on which deck you want to set loop length.
     * @param loopIn defines the loop in position,
     */
    void setLoopIn(int deckId, double loopIn) {
        this.native_set_loop_in(deckId, loopIn);
    }

    /**
     * Gets the loop closest beat point, and put the loopIn to it if possible.
     *
     * @param deckId defines on which deck you want to set loop length.
     * @param limit defines the max position of loop in.
     */
    void setLoopInToClosestBeat(int deckId, double limit) {
        // limit is the upper bound for the new loop-in position. The native side only moves the
        // loop in if a beat is found within it.
        this.native_set_loop_in_to_closest_beat(deckId, limit);
    }

    /**
     * Sets the loop jump mode of deck.
     *
     * @param deckId defines on which deck you want to get current loop jump mode.
     * @param loopJumpMode defines the loop jump mode to set on deck.
     */
    void setLoopJumpMode(int deckId, int loopJumpMode) {
        this.native_set_loop_jump_mode(deckId, loopJumpMode);
    }

    /**
     * Sets loop out to a specific position.
     *
     * @param deckId defines on which deck you want to set loop length.
     * @param loopOut defines the loop out position.
     */
    void setLoopOut(int deckId, double loopOut) {
        this.native_set_loop_out(deckId, loopOut);
    }

    /**
     * Gets the loop closest beat point, and put the loopOut to it if possible.
     *
     * @param deckId defines on which deck you want to set loop length.
     * @param limit defines the min position of loop out.
     */
    void setLoopOutToClosestBeat(int deckId, double limit) {
        // limit is the lower bound for the new loop-out position.
        this.native_set_loop_out_to_closest_beat(deckId, limit);
    }

    /**
     * Sets if phaser mode is activated
     *
     * @param deckId defines on which deck you want to set value.
     * @param phaserActive the phaser mode to set
     */
    void setPhaserActive(int deckId, boolean phaserActive) {
        this.native_set_phaser_active(deckId, phaserActive);
    }

    /**
     * Sets dry/wet phaser
     *
     * @param deckId defines on which deck you want to set value.
     * @param dryWet the phaser dry wet to set
     */
    void setPhaserDryWet(int deckId, float dryWet) {
        this.native_set_phaser_dry_wet(deckId, dryWet);
    }

    /**
     * Sets phaser frequency
     *
     * @param deckId defines on which deck you want to set value.
     * @param frequency the phaser frequency to set
     */
    void setPhaserFrequency(int deckId, float frequency) {
        this.native_set_phaser_frequency(deckId, frequency);
    }

    /**
     * Sets X and Y params of phaser sound effect
     *
     * @param deckId defines on which deck you want to set value.
     * @param x the X to set
     * @param y the Y to set
     */
    void setPhaserXandY(int deckId, float x, float y) {
        this.native_set_phaser_x_and_y(deckId, x, y);
    }

    /**
     * Sets the pitch value.
     *
     * @param deckId defines on which deck you want to set value.
     * @param pitchValue the pitch value to set.
     */
    void setPitch(int deckId, float pitchValue) {
        this.native_set_pitch(deckId, pitchValue);
    }

    /**
     * Sets the pitch mode of deck. Range mode or manual mode (pitch will be ajusted according to BPM deck value).
     *
     * @param deckId defines on which deck you want to set manual or range pitch mode.
     * @param mode defines the range or manual to set
     */
    void setPitchMode(int deckId, int mode) {
        this.native_set_pitch_mode(deckId, mode);
    }

    /**
     * Sets player time for jog wheel.
     *
     * @param deckId defines on which deck you want to set time of player.
     * @param time  time from where player has to play
     */
    void setProjectionReadPosition(int deckId, double time) {
        // This sets the position used for jog-wheel projection, in the same time units the native
        // side uses for the read position.
        this.native_set_projection_read_position(deckId, time);
    }

    /**
     * Sets quick start factor, quick start is easier as the factor is higher.
     *
     * @param deckId defines on which deck you want to set quick start factor.
     * @param value the quick start factor to set
     */
    public void setQuickStartFactor(int deckId, float value) {
        this.native_set_quick_start_factor(deckId, value);
    }

    /**
     * Sets activation for resonator effect.
     *
     * @param deckId defines on which deck you want to set resonator status.
     * @param active true if resonator is active.
     */
    public void setResonatorActive(int deckId, boolean active) {
        this.native_set_resonator_active(deckId, active);
    }

    /**
     * Sets resonator delay ms.
     *
     * @param deckId defines on which deck you want to set delay ms.
     * @param delayMs the delay ms to set.
     */
    public void setResonatorDelayMS(int deckId, float delayMs) {
        this.native_set_resonator_delay_ms(deckId, delayMs);
    }

    /**
     * Sets resonator dry wet balance.
     *
     * @param deckId defines on which deck you want to set dry wet balance.
     * @param dryWet the dry wet value to set.
     */
    public void setResonatorDryWet(int deckId, float dryWet) {
        this.native_set_resonator_dry_wet(deckId, dryWet);
    }

    /**
     * Sets resonator X and Y values.
     *
     * @param deckId defines on which deck you want to set X and Y values.
     * @param x the X value to set.
     * @param y the Y value to set.
     */
    public void setResonatorXandY(int deckId, float x, float y) {
        this.native_set_resonator_x_and_y(deckId, x, y);
    }

    /**
     * Sets if reverberation effect is activated.
     *
     * @param deckId defines on which deck you want to set activation status for reverberation effect.
     * @param active active if reverberation effect is activated.
     */
    void setReverberationActive(int deckId, boolean active) {
        this.native_set_reverb_active(deckId, active);
    }

    /**
     * Sets dry wet balance value for reverberation.
     *
     * @param deckId defines on which deck you want to set dry wet value for reverberation.
     * @param value the dry wet value to set.
     */
    void setReverberationDryWet(int deckId, float value) {
        this.native_set_reverb_dry_wet(deckId, value);
    }

    /**
     * Sets "RVT" value for reverberation.
     *
     * @param deckId defines on which deck you want to set RVT in Hz for reverberation.
     * @param value the "RVT" value to set.
     */
    void setReverberationRVT(int deckId, float value) {
        this.native_set_reverb_rvt(deckId, value);
    }

    /**
     * Sets "X" and "Y" values for reverberation.
     * "X" is ROOM SIZE
     * "Y" is EARLY REFLECTION
     *
     * @param deckId defines on which deck you want to set "X" and "Y" for reverberation.
     * @param x defines "X" value to set ( in ROOM SIZE context )
     * @param y defines "Y" value to set ( in EARLY REFLECTION context )
     */
    void setReverberationXandY(int deckId, float x, float y) {
        this.native_set_reverb_x_and_y(deckId, x, y);
    }

    /**
     * Sets if reverse mode is activated
     *
     * @param deckId defines on which deck you want to set value.
     * @param reverseActive the reverse mode to set
     */
    public void setReverseActive(int deckId, boolean reverseActive) {
        this.native_set_reverse_active(deckId, reverseActive);
    }

    /**
     * Ends scratch mode.
     *
     * @param deckId defines on which deck you want to set value.
     */
    public void setScratchEnd(int deckId) {
        this.native_set_scratch_end(deckId);
    }

    /**
     * Sets the scratch mode.
     *
     * @param deckId defines on which deck you want to set scratch mode.
     * @param modeValue the scratch mode value to set.
     */
    public void setScratchMode(int deckId, int modeValue) {
        this.native_set_scratch_mode(deckId, modeValue);
    }

    /**
     * Sets the scratch smoothness factor, higher means more smooth and lower means more snaillike.
     *
     * @param deckId defines on which deck you want to set scratch smoothness factor.
     * @param value the scratch smoothness factor to set.
     */
    public void setScratchSmoothnessFactor(int deckId, float value) {
        this.native_set_scratch_smoothness_factor(deckId, value);
    }

    /**
     * Starts scratch mode and set scratch rate.
     *
     * @param deckId defines on which deck you want to set value.
     * @param rate the scratch rate to set.
     */
    public void setScratchStart(int deckId, float rate) {
        // Scratching starts with this rate. It runs until setScratchEnd is called for the same
        // deck.
        this.native_set_scratch_start(deckId, rate);
    }

    /**
     * Sets the seek mode.
     *
     * @param deckId defines on which deck you want to set seek mode.
     * @param modeValue the seek mode value to set.
     */
    public void setSeekMode(int deckId, int modeValue) {
        this.native_set_seek_mode(deckId, modeValue);
    }

    /**
     * Sets the vinyl mode.
     *
     * @param deckId defines on which deck you want to set vinyl mode.
     * @param mode the vinyl mode value to set.
     */
    public void setVinylMode(int deckId, int mode) {
        this.native_set_vinyl_mode(deckId, mode);
    }

    /**
     * Setup all data extracted in native to avoid extraction.
     *
     * @param deckId defines on which deck you want to setup preload data.
     * @param analyseData the data to setup.
     */
    void setupResultsAnalyseWithPreloadAnalyseData(int deckId, SoundSystemPreloadAnalyseData analyseData) {
        // Passing preload data lets the native side skip its own extraction for this deck.
        this.native_setup_results_analyse_with_preload_analyse_data(deckId, analyseData);
    }

    /**
     * Set the BPM ratio for roll filter.
     *
     * @param deckId defines on which deck you want to set bpm ratio for roll filter.
     * @param bpmRatio the bpm ratio to set.
     */
    void startRollFilterWithBpmRatio(int deckId, int bpmRatio) {
        // Starting the roll filter sets its BPM ratio. It stays active until stopRollFilter is
        // called.
        this.native_start_roll_filter_with_bpm_ratio(deckId, bpmRatio);
    }

    /**
     * Set the BPM ratio for roll effect.
     *
     * @param deckId defines on which deck you want to set bpm ratio for roll effect.
     * @param bpmRatio the bpm ratio to set.
     */
    void startRollWithBpmRatio(int deckId, int bpmRatio) {
        // Starting the roll sets its BPM ratio. It stays active until stopRoll is called.
        this.native_start_roll_with_bpm_ratio(deckId, bpmRatio);
    }

    /**
     * Stops roll effect.
     *
     * @param deckId defines on which deck you want to stop roll effect.
     */
    void stopRoll(int deckId) {
        this.native_stop_roll(deckId);
    }

    /**
     * Stops roll filter effect.
     *
     * @param deckId defines on which deck you want to stop roll filter effect.
     */
    void stopRollFilter(int deckId) {
        this.native_stop_roll_filter(deckId);
    }

    /**
     * Adds a controller listener for given deck.
     *
     * @param deckController defines controller which will be linked with given deck.
     */
    public void subscribeController(SSDeckController deckController) {
        // The deck is taken from the controller itself, so a controller belongs to exactly one
        // deck list.
        int deckId = deckController.getDeckId();

        // The range check matches getDeckControllersForId: 0 up to NB_SUPPORTED_DECKS - 1.
        if (deckId < 0) {
            throw new IllegalArgumentException("You cannot subscribe a SSDeckController with deckId < 0");
        } else if (deckId >= NB_SUPPORTED_DECKS) {
            throw new IllegalArgumentException("You cannot subscribe a SSDeckController with deckId > " + NB_SUPPORTED_DECKS);
        } else {
            List<SSDeckController> deckControllers = sSSDeckControllersList.get(deckId);

            // Subscribing the same controller twice is a no-op, so it never receives a callback
            // twice. setInterface only runs on the first subscription.
            if (!deckControllers.contains(deckController)) {
                deckControllers.add(deckController);
                // The controller is given this instance only once it is in the list, so its calls
                // and its callbacks use the same deck object.
                deckController.setInterface(this);
            }
        }
    }

    /**
     * Reset loop in position.
     *
     * @param deckId defines on which deck you want to execute function.
     */
    void unsetLoopIn(int deckId) {
        this.native_unset_loop_in(deckId);
    }

    /**
     * Reset loop out position.
     *
     * @param deckId defines on which deck you want to execute function.
     */
    void unsetLoopOut(int deckId) {
        this.native_unset_loop_out(deckId);
    }

    /**
     * Removes a controller listener for given deck.
     *
     * @param deckController defines controller which will be unlinked with given deck.
     */
    public void unsubscribeController(SSDeckController deckController) {
        // The interface is cleared even if the controller was never subscribed. There is no range
        // check here: a deckId outside 0 to 3 makes the list lookup throw
        // IndexOutOfBoundsException.
        deckController.setInterface(null);
        int deckId = deckController.getDeckId();
        // remove uses equals and removes at most one entry. Since subscribe avoids duplicates,
        // that is the only entry.
        sSSDeckControllersList.get(deckId).remove(deckController);
    }
}
