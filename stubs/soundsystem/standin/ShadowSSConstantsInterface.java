package soundsystem.standin;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the engine's constants (libsoundsystem, SSConstantsInterface's JNI side): 33 cue
 * slots, 8 standard cues (0..7), 24 freeze cues (8..31) and the seek-beat-scaled cue (32);
 * tempo bounds of the beat analysis.
 */
@Implements(className = "com.belberio.android.sdk.soundsystem.library.utils.initializer.SSConstantsInterface",
        isInAndroidSdk = false)
public class ShadowSSConstantsInterface {

    static final int NB_CUE = 33;
    static final int CUE_RANGE_MIN = 0;
    static final int CUE_RANGE_MAX = 7;
    static final int FREEZE_CUE_RANGE_MIN = 8;
    static final int FREEZE_CUE_RANGE_MAX = 31;
    static final int SEEK_BEAT_SCALED_CUE_INDEX = 32;
    static final float DEFAULT_BPM = 120f;
    static final float BPM_MIN = 70f;
    static final float BPM_MAX = 180f;
    static final int ANALYSE_VERSION = 1;

    @Implementation
    protected static float native_get_default_bpm() {
        return DEFAULT_BPM;
    }

    @Implementation
    protected static float native_get_bpm_min() {
        return BPM_MIN;
    }

    @Implementation
    protected static float native_get_bpm_max() {
        return BPM_MAX;
    }

    @Implementation
    protected static int native_get_core_audio_analyse_version() {
        return ANALYSE_VERSION;
    }

    @Implementation
    protected static int native_get_cue_range_min() {
        return CUE_RANGE_MIN;
    }

    @Implementation
    protected static int native_get_cue_range_max() {
        return CUE_RANGE_MAX;
    }

    @Implementation
    protected static int native_get_freeze_cue_range_min() {
        return FREEZE_CUE_RANGE_MIN;
    }

    @Implementation
    protected static int native_get_freeze_cue_range_max() {
        return FREEZE_CUE_RANGE_MAX;
    }

    @Implementation
    protected static int native_get_seek_beat_scaled_cue_index() {
        return SEEK_BEAT_SCALED_CUE_INDEX;
    }

    @Implementation
    protected static int native_get_nb_cue() {
        return NB_CUE;
    }
}
