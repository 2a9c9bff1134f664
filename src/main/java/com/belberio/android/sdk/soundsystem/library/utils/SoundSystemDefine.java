/*
 * Declares the integer codes the sound system uses for deck settings and for error results. The
 * settings cover beat grid presets, pitch, precueing, loop jump, scratch, spectrum, seek, cue,
 * roll ratio, vinyl and crossfader modes; the errors cover manual analysis correction, extraction,
 * Lame encoding and decoding. Most groups pair plain int constants with an @IntDef annotation of
 * SOURCE retention. That lets Android lint flag an unlisted value wherever a parameter or return
 * carries the annotation, but leaves nothing to check at run time. Values are distinct within a
 * group yet repeat across groups (1 is both SoundSystemPitchModeNormal and ScratchModeStandard),
 * so the annotation, not the number, tells which group a value belongs to.
 */
package com.belberio.android.sdk.soundsystem.library.utils;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Holds constants and nested annotation types only; it keeps no state and cannot be instantiated.
 */
public class SoundSystemDefine {

    //region BeatGridPreset
    public static final int BeatGridPreset_NonPreset = 0;

    /**
     * The lettered presets continue on from the identity preset, so real presets take 1 to 5 and 0
     * marks a grid that matches none of them.
     */
    public static final int BeatGridPreset_Identity = 1;
    public static final int BeatGridPreset_A = 2;
    public static final int BeatGridPreset_B = 3;
    public static final int BeatGridPreset_C = 4;
    public static final int BeatGridPreset_D = 5;

    @IntDef( { BeatGridPreset_NonPreset,
               BeatGridPreset_Identity,
               BeatGridPreset_A,
               BeatGridPreset_B,
               BeatGridPreset_C,
               BeatGridPreset_D } )
    @Retention( RetentionPolicy.SOURCE )
    public @interface BeatGridPreset {
    }

    //endregion

    //region Pitch

    public static final int SoundSystemPitchModeNormal = 1;
    /**
     * Pitch modes start at 1, so an int field left at Java's default of 0 belongs to no mode in
     * this set.
     */
    public static final int SoundSystemPitchModeSOLA = 2;

    @IntDef( { SoundSystemPitchModeNormal,
               SoundSystemPitchModeSOLA } )
    @Retention( RetentionPolicy.SOURCE )
    public @interface SoundSystemPitchMode {
    }

    //endregion

    //region Precueing

    /**
     * Audio might be sync but left/right audio channel may sound "reversed"
     */
    public static final int SoundSystemPrecueingMono = 1;
    /**
     * Audio might not be sync in and may have audio glitches (on waveform) but left/right audio channel is respected
     */
    public static final int SoundSystemPrecueingStereo = 2;

    @IntDef( { SoundSystemPrecueingMono,
               SoundSystemPrecueingStereo } )
    @Retention( RetentionPolicy.SOURCE )
    public @interface SoundSystemPrecueingMode {
    }

    //endregion

    //region Loop Jump
    public static final int LoopJumpModeStandard = 1;
    /**
     * Like most mode groups here, loop jump modes start at 1 and run without gaps.
     */
    public static final int LoopJumpModeWaitScaleBpm = 2;

    @IntDef( { LoopJumpModeStandard,
               LoopJumpModeWaitScaleBpm } )
    @Retention( RetentionPolicy.SOURCE )
    public @interface SoundSystemLoopJumpMode {
    }
    //endregion

    //region Vinyl Scratch

    public static final int ScratchModeStandard = 1;
    public static final int ScratchModeSleep = 2;

    @IntDef( { ScratchModeStandard,
               ScratchModeSleep } )
    @Retention( RetentionPolicy.SOURCE )
    public @interface SoundSystemScratchMode {
    }
    //endregion

    //region Large Spectrum Mode
    public static final int LargeSpectrumModeStandard = 1;
    public static final int LargeSpectrumModeFreeze = 2;

    /**
     * LargeSpectrumMode further down lists these same two constants. Both annotations therefore
     * accept 1 and 2, and renumbering here changes what both allow.
     */
    @IntDef( { LargeSpectrumModeStandard,
               LargeSpectrumModeFreeze } )
    @Retention( RetentionPolicy.SOURCE )
    public @interface SoundSystemDualLargeSpectrumMode {
    }
    //endregion

    //region ManualAnalyzeCorrectionError
    public static final int ManualAnalyzeCorrectionErrorTapTooLong = -1;
    /**
     * These correction error codes are all negative, and the sequence skips -5. The six defined
     * values are -1 to -4, then -6 and -7.
     */
    public static final int ManualAnalyzeCorrectionErrorSystem = -2;
    public static final int ManualAnalyzeCorrectionErrorAnalyzeNotCompleted = -3;
    public static final int ManualAnalyzeCorrectionErrorSequenceDisabled = -4;
    public static final int ManualAnalyzeCorrectionErrorSequenceDisabledTooFast = -6;
    public static final int ManualAnalyzeCorrectionErrorSequenceDisabledTooSlow = -7;

    @IntDef( { ManualAnalyzeCorrectionErrorTapTooLong,
               ManualAnalyzeCorrectionErrorSystem,
               ManualAnalyzeCorrectionErrorAnalyzeNotCompleted,
               ManualAnalyzeCorrectionErrorSequenceDisabled,
               ManualAnalyzeCorrectionErrorSequenceDisabledTooFast,
               ManualAnalyzeCorrectionErrorSequenceDisabledTooSlow } )
    @Retention( RetentionPolicy.SOURCE )
    public @interface ManualAnalyzeCorrectionError {
    }
    //endregion

    //region Core Seek Mode
    public static final int CoreSeekMode_Standard = 1;
    /**
     * Seek modes reuse the numbers 1 and 2 that CueJumpMode also uses, but they belong to a
     * separate annotation.
     */
    public static final int CoreSeekMode_BeatScale = 2;

    @IntDef( { CoreSeekMode_Standard,
               CoreSeekMode_BeatScale } )
    @Retention( RetentionPolicy.SOURCE )
    public @interface CoreSeekMode {
    }
    //endregion

    //region CueJump
    public static final int CueJumpMode_Standard = 1;
    public static final int CueJumpMode_BeatScale = 2;
    /**
     * BeatSeek adds a third cue jump mode, so CueJumpMode spans 1 to 3 while CoreSeekMode stops at
     * 2.
     */
    public static final int CueJumpMode_BeatSeek = 3;

    @IntDef( { CueJumpMode_Standard,
               CueJumpMode_BeatScale,
               CueJumpMode_BeatSeek } )
    @Retention( RetentionPolicy.SOURCE )
    public @interface CueJumpMode {
    }
    //endregion

    //region Cue Point

    public static final int CuePointMode_Cue = 1;
    public static final int CuePointMode_HotCue = 2;

    @IntDef( { CuePointMode_Cue,
               CuePointMode_HotCue } )
    @Retention( RetentionPolicy.SOURCE )
    public @interface CuePointMode {
    }
    //endregion

    //region RollBPMRatio
    public static final int RollBPMRatio_1_1 = 4;
    /**
     * The value falls by one each time the ratio halves, so the value is 4 minus log2 of the
     * denominator. For example, RollBPMRatio_1_8 is 4 − 3 = 1.
     */
    public static final int RollBPMRatio_1_2 = 3;
    public static final int RollBPMRatio_1_4 = 2;
    public static final int RollBPMRatio_1_8 = 1;

    @IntDef( { RollBPMRatio_1_1,
               RollBPMRatio_1_2,
               RollBPMRatio_1_4,
               RollBPMRatio_1_8 } )
    @Retention( RetentionPolicy.SOURCE )
    public @interface RollBPMRatio {
    }
    //endregion

    //region Launch mode
    public final static int Smartphone = 1;
    public final static int Tablet = 2;

    //endregion

    //region Vinyl Mode

    public static final int VinylModeAbsolute = 1;
    public static final int VinylModeRelative = 2;

    @IntDef( { VinylModeAbsolute,
               VinylModeRelative } )
    @Retention( RetentionPolicy.SOURCE )
    public @interface SoundSystemVinylMode {
    }
    //endregion

    //region Large Spectrum
    @IntDef( { LargeSpectrumModeStandard,
               LargeSpectrumModeFreeze } )
    @Retention( RetentionPolicy.SOURCE )
    public @interface LargeSpectrumMode {
    }
    //endregion

    //region CoreCrossFaderGroup

    public static final int CoreCrossFaderGroupLeft = 1;
    /**
     * Disconnected is a third value beside Left and Right, so a test for only Left or Right treats
     * 3 as neither.
     */
    public static final int CoreCrossFaderGroupRight = 2;
    public static final int CoreCrossFaderGroupDisconnected = 3;

    @IntDef( { CoreCrossFaderGroupLeft,
               CoreCrossFaderGroupRight,
               CoreCrossFaderGroupDisconnected } )
    @Retention( RetentionPolicy.SOURCE )
    public @interface CoreCrossFaderGroup {
    }
    //endregion

    //region CoreCrossFaderMode

    public static final int CoreCrossFaderModeStandard = 1;
    public static final int CoreCrossFaderModeIntermediate = 2;
    public static final int CoreCrossFaderModeDipped = 3;
    public static final int CoreCrossFaderModeConstantPower = 4;
    public static final int CoreCrossFaderModeSlowFade = 5;
    public static final int CoreCrossFaderModeSlowCut = 6;
    public static final int CoreCrossFaderModeFastCut = 7;
    public static final int CoreCrossFaderModeScratchCut = 8;

    @IntDef( { CoreCrossFaderModeStandard,
               CoreCrossFaderModeIntermediate,
               CoreCrossFaderModeDipped,
               CoreCrossFaderModeConstantPower,
               CoreCrossFaderModeSlowFade,
               CoreCrossFaderModeSlowCut,
               CoreCrossFaderModeFastCut,
               CoreCrossFaderModeScratchCut } )
    @Retention( RetentionPolicy.SOURCE )
    public @interface CoreCrossFaderMode {
    }
    //endregion

    //region Extract error

    /**
     * Resampler container not properly initialized before resampling.
     */
    public static final int FFMPEG_RESAMPLER_NOT_PROPERLY_INITIALIZED = 1;
    /**
     * Frame container allocation failed before decoding.
     */
    public static final int FFMPEG_FRAME_ALLOCATION_FAILED = 2;
    /**
     * Not possible to open the file.
     */
    public static final int FFMPEG_COULD_NOT_OPEN_FILE = 3;
    /**
     * The file opened but couldn't retrieve information about it.
     * Might not be adaptable for mp3 with LISTINFO.
     */
    public static final int FFMPEG_COULD_NOT_RETRIVE_INFO_FROM_FILE = 4;
    /**
     * The desired stream (audio) wasn't found in the opened file.
     */
    public static final int FFMPEG_COULD_NOT_FIND_AUDIO_STREAM_IN_FILE = 5;
    /**
     * Failed opening the decoder found from codec params.
     */
    public static final int FFMPEG_FAIL_TO_OPEN_DECODER = 6;
    /**
     * The variable in SoundSystemAudioSource for d_OpenSL_readBuffersList
     * is null, but there are still buffers to be read. Init with beforeResample.
     */
    public static final int EXTRACTOR_CANT_INIT_BUFFER = 8;

    /*
     * OpenSL Errors
     */
    public static final int OPENSLES_CANT_GET_DURATION = 7;

    @IntDef( { FFMPEG_RESAMPLER_NOT_PROPERLY_INITIALIZED,
               FFMPEG_FRAME_ALLOCATION_FAILED,
               FFMPEG_COULD_NOT_OPEN_FILE,
               FFMPEG_COULD_NOT_RETRIVE_INFO_FROM_FILE,
               FFMPEG_COULD_NOT_FIND_AUDIO_STREAM_IN_FILE,
               FFMPEG_FAIL_TO_OPEN_DECODER,
               EXTRACTOR_CANT_INIT_BUFFER,
               OPENSLES_CANT_GET_DURATION } )
    @Retention( RetentionPolicy.SOURCE )
    public @interface ExtractionError {
    }

    //endregion

    //region LameEncodingError
    // enum state_codes
    public final static int LameInputFileError = 1;
    /**
     * Lame errors use 1 to 4, the same numbers as the first extraction errors, so only the
     * annotation tells the two kinds apart.
     */
    public static final int LameOutputFileError = 2;
    public static final int LameEncodingCancelledError = 3;
    public static final int LameEncodingAlreadyInProgressError = 4;

    @IntDef( { LameInputFileError,
               LameOutputFileError,
               LameEncodingCancelledError,
               LameEncodingAlreadyInProgressError } )
    @Retention( RetentionPolicy.SOURCE )
    public @interface LameEncodingError {
    }
    //endregion

    //region LoopStandardLength
    public static final int LoopStandardLength_NonStandard = 0;

    /**
     * A value v from 1 to 14 stands for a length ratio of 2^(v−7). For example,
     * LoopStandardLength_1_8 is 4, which gives 2^(4−7) = 1/8, and LoopStandardLength_1_1 is 7,
     * which gives 1.
     */
    public static final int LoopStandardLength_1_64 = 1;
    public static final int LoopStandardLength_1_32 = 2;
    public static final int LoopStandardLength_1_16 = 3;
    public static final int LoopStandardLength_1_8 = 4;
    public static final int LoopStandardLength_1_4 = 5;
    public static final int LoopStandardLength_1_2 = 6;
    public static final int LoopStandardLength_1_1 = 7;

    /**
     * Above one, each step doubles the length: 2_1 is 8 and 128_1 is 14.
     */
    public static final int LoopStandardLength_2_1 = 8;
    public static final int LoopStandardLength_4_1 = 9;
    public static final int LoopStandardLength_8_1 = 10;
    public static final int LoopStandardLength_16_1 = 11;
    public static final int LoopStandardLength_32_1 = 12;
    public static final int LoopStandardLength_64_1 = 13;
    public static final int LoopStandardLength_128_1 = 14;

    /**
     * The list includes NonStandard (0), so lint accepts a loop that matches no standard length.
     */
    @IntDef( { LoopStandardLength_NonStandard,

               LoopStandardLength_1_64,
               LoopStandardLength_1_32,
               LoopStandardLength_1_16,
               LoopStandardLength_1_8,
               LoopStandardLength_1_4,
               LoopStandardLength_1_2,
               LoopStandardLength_1_1,

               LoopStandardLength_2_1,
               LoopStandardLength_4_1,
               LoopStandardLength_8_1,
               LoopStandardLength_16_1,
               LoopStandardLength_32_1,
               LoopStandardLength_64_1,
               LoopStandardLength_128_1 } )
    @Retention( RetentionPolicy.SOURCE )
    public @interface LoopStandardLength {
    }
    //endregion

    public static final int DECODER_ERROR_CODE_UNKNOWN_STEP_ABORTED_BY_ANY_TRY_CATCH = -900000;
    public static final int DECODER_ERROR_CODE_UNKNOWN_STEP_ABORTED_BY_EXCEPTION_TRY_CATCH = -900001;
    public static final int DECODER_ERROR_CODE_UNKNOWN_STEP_ABORTED_BY_OUT_OF_RANGE_TRY_CATCH = -900002;
    public static final int DECODER_ERROR_CODE_UNKNOWN_STEP_ABORTED_BY_SIGSEGV_TRY_CATCH = -900050;
    public static final int DECODER_ERROR_CODE_UNKNOWN_STEP_ABORTED_BY_SIGINT_TRY_CATCH = -900051;
    public static final int DECODER_ERROR_CODE_UNKNOWN_STEP_ABORTED_BY_SIGABRT_TRY_CATCH = -900052;
    /**
     * Preparation codes split into -901050 and -901051 for the two callback aborts and -901000 to
     * -901008 for failed input and stream checks. The callback codes are listed first even though
     * they are numerically lower.
     */
    public static final int DECODER_ERROR_CODE_PREPARATION_STEP_ABORTED_BY_CALLBACK_1 = -901050;
    public static final int DECODER_ERROR_CODE_PREPARATION_STEP_ABORTED_BY_CALLBACK_2 = -901051;
    public static final int DECODER_ERROR_CODE_PREPARATION_STEP_ABORTED_BY_DEVICE_FRAME_RATE_NULL = -901000;
    public static final int DECODER_ERROR_CODE_PREPARATION_STEP_ABORTED_BY_DEVICE_FRAME_RATE_NEGATIVE = -901001;
    public static final int DECODER_ERROR_CODE_PREPARATION_STEP_ABORTED_BY_PATH_NULL = -901002;
    public static final int DECODER_ERROR_CODE_PREPARATION_STEP_ABORTED_BY_FORMAT_NULL = -901003;
    public static final int DECODER_ERROR_CODE_PREPARATION_STEP_ABORTED_BY_FILE_TOTAL_FRAMES_EMPTY = -901004;
    public static final int DECODER_ERROR_CODE_PREPARATION_STEP_ABORTED_BY_AVERROR_STREAM_NOT_FOUND = -901005;
    public static final int DECODER_ERROR_CODE_PREPARATION_STEP_ABORTED_BY_AVERROR_DECODER_NOT_FOUND = -901006;
    public static final int DECODER_ERROR_CODE_PREPARATION_STEP_ABORTED_BY_NO_STREAM_INDEX = -901007;
    public static final int DECODER_ERROR_CODE_PREPARATION_STEP_ABORTED_BY_STREAM_INDEX_BIGGER_THAN_SIZE = -901008;
    /**
     * Loop-step codes run from -902000 to -902003 without gaps.
     */
    public static final int DECODER_ERROR_CODE_LOOP_STEP_ABORTED_BY_AV_FRAME_ALLOC_FAIL = -902000;
    public static final int DECODER_ERROR_CODE_LOOP_STEP_ABORTED_BY_AV_SAMPLES_ALLOC_FAIL = -902001;
    public static final int DECODER_ERROR_CODE_LOOP_STEP_ABORTED_BY_SWR_CONVERT_FAIL = -902002;
    public static final int DECODER_ERROR_CODE_LOOP_STEP_ABORTED_BY_EXPLICIT_ABORT = -902003;

    /**
     * Kept private and empty so the class cannot be instantiated; every member is static.
     */
    private SoundSystemDefine() {
    }
}
