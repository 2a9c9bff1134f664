/*
 * Bridges Java code and a native audio engine loaded from the soundsystem library, for several
 * decks that are addressed by number. Calls flow two ways. Application code calls the static
 * native methods to start, pause or stop the engine, load tracks, and read or set per-deck
 * playback, loop, cue, analysis and effect parameters. Native code calls the static on* methods
 * back, and each one hands its arguments to the single registered delegate. Two per-deck
 * ByteBuffers, obtained through getScratchSharedMemory and getReadPositionSharedMemory, are
 * switched to platform byte order and then used to pass a scratch angle out and read a play
 * position in, both at byte offset zero.
 */
package com.belberio.android.sdk.soundsystem.library.jniInterface;

import com.belberio.android.sdk.soundsystem.library.utils.SoundSystemInitializer;
import com.belberio.android.sdk.soundsystem.library.utils.SoundSystemPreloadAnalyseData;
import com.belberio.android.sdk.soundsystem.library.utils.SoundSystemPreloadData;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Every member is static, so the whole bridge, including the registered delegate, is shared by all
 * callers in the process; nothing here creates or needs an instance.
 */
public class JNISoundSystemInterface {
    /**
     * Runs once, the first time the class is touched, even if that first touch is setDelegate or a
     * constant. If the library cannot be found, System.loadLibrary throws UnsatisfiedLinkError out
     * of class initialization, and by Java rules any later use of the class then fails with
     * NoClassDefFoundError.
     */
    static
    {
        System.loadLibrary("soundsystem");
    }

    /**
     * Absolute byte index used both to write the scratch float and to read the read-position
     * double. Absolute get and put leave the buffer's position unchanged, so repeated calls never
     * drift. The scratch buffer needs at least 4 bytes from this index and the read-position
     * buffer at least 8, otherwise ByteBuffer throws IndexOutOfBoundsException.
     */
    public static final int JNI_SCRATCH_BYTE_OFFSET = 0;

    /**
     * The only receiver for native events. It starts as null, and while it stays null every
     * callback below returns without doing anything, so events from native code are dropped rather
     * than queued.
     */
    private static JNISoundSystemInterfaceDelegate _delegate = null;

    /**
     * Replaces any earlier delegate, because only one is held. Passing null switches forwarding
     * off. Events that arrive before the first call are lost.
     */
    public static void setDelegate(JNISoundSystemInterfaceDelegate delegate)
    {
        _delegate = delegate;
    }

    /**
     * Writes a 4-byte float at offset 0 using the buffer's current byte order. There is no null
     * check, so a null buffer throws NullPointerException. Use a buffer returned by
     * getScratchSharedMemory, which has already been set to native order. Under Java's default
     * big-endian order, 1.0f would be written as bytes 3F 80 00 00, and a little-endian reader
     * would then see the integer 0x0000803F, a tiny denormal rather than 1.0.
     */
    public static void setScratchAngleIntoMemory(ByteBuffer scratchMemory, float angle)
    {
        scratchMemory.putFloat(JNI_SCRATCH_BYTE_OFFSET, angle);
    }

    /**
     * Reads the 8-byte double at offset 0 in the buffer's current order. A null buffer returns 0
     * rather than throwing, which covers getReadPositionSharedMemory returning null. Callers
     * therefore cannot tell a missing buffer from a real position of zero.
     */
    public static double getReadPositionIntoMemory(ByteBuffer scratchMemory)
    {
        double result = 0;
        if(scratchMemory != null)
        {
            result = scratchMemory.getDouble(JNI_SCRATCH_BYTE_OFFSET);
        }
        return result;
    }

    // Callbacks invoked from native code, forwarded to the delegate when one is set.

    private static void onEndOfMusic(int deckNumber)
    {
        // Every forwarding callback follows this pattern: check the delegate, then call the method
        // of the same name with the arguments unchanged and in the same order. There is no
        // conversion, clamping or thread hand-off, so the delegate runs on whichever thread the
        // native side uses for the call.
        if(_delegate != null)
        {
            _delegate.onEndOfMusic(deckNumber);
        }
    }

    /**
     * Together with onComputationStarted and onAllDataExtracted, this reports analysis progress
     * for one deck. These methods are private like onEndOfMusic, so only native code, reaching
     * them through JNI, can invoke them. Renaming them or changing their parameter types alters
     * the name and signature that native lookup depends on.
     */
    private static void onComputationComplete(int deckNumber)
    {
        if(_delegate != null)
        {
            _delegate.onComputationComplete(deckNumber);
        }
    }

    /**
     * Forwards only the deck number. Any extracted data has to be fetched afterwards through the
     * analysis getters, such as getAnalyseBeatList and getAnalyseBpm.
     */
    private static void onAllDataExtracted(int deckNumber)
    {
        if(_delegate != null)
        {
            _delegate.onAllDataExtracted(deckNumber);
        }
    }

    /**
     * Only the deck number travels with this event; progress figures come from
     * getComputationProgressRatio.
     */
    private static void onComputationStarted(int deckNumber)
    {
        if(_delegate != null)
        {
            _delegate.onComputationStarted(deckNumber);
        }
    }

    // Not forwarded to the delegate.
    private static void onBPMFound(int deckNumber)
    {
    }

    /**
     * The success flag is passed through untouched, so the delegate sees failures too and must
     * check the flag rather than assume a load worked.
     */
    private static void onTrackLoaded(int deckNumber, boolean success)
    {
        if(_delegate != null)
        {
            _delegate.onTrackLoaded(deckNumber, success);
        }
    }

    /**
     * Like the other three track-state callbacks, this carries a deck number plus a success
     * boolean in that order, and the delegate receives them exactly as native code supplied them.
     */
    private static void onTrackUnloaded(int deckNumber, boolean success)
    {
        if(_delegate != null)
        {
            _delegate.onTrackUnloaded(deckNumber, success);
        }
    }

    private static void onTrackLoading(int deckNumber, boolean success)
    {
        if(_delegate != null)
        {
            _delegate.onTrackLoading(deckNumber, success);
        }
    }

    private static void onTrackUnloading(int deckNumber, boolean success)
    {
        if(_delegate != null)
        {
            _delegate.onTrackUnloading(deckNumber, success);
        }
    }

    /**
     * The argument order is reversed here, with the boolean first and the deck number second,
     * unlike most callbacks. Native code must push the values in this order, since the JNI
     * signature fixes it.
     */
    private static void onPlayingStatusChange(boolean isPlaying, int deckNumber)
    {
        if(_delegate != null)
        {
            _delegate.onPlayingStatusChange(isPlaying, deckNumber);
        }
    }

    /**
     * From this method onward the callbacks are public, so Java code can call them directly as
     * well. Such a call reaches the delegate exactly as a native event would, with nothing to tell
     * them apart.
     */
    public static void onPrecueingActiveChanged(int deckNumber, boolean isActive)
    {
        if(_delegate != null)
        {
            _delegate.onPrecueingActiveChanged(deckNumber, isActive);
        }
    }

    /**
     * The precueing rendering, mix and gain events carry no deck number, matching the global
     * getters and setters declared further down.
     */
    public static void onPrecueingRenderingONChanged(boolean isRenderingON)
    {
        if(_delegate != null)
        {
            _delegate.onPrecueingRenderingONChanged(isRenderingON);
        }
    }

    public static void onPrecueingMixChanged(float mix)
    {
        if(_delegate != null)
        {
            _delegate.onPrecueingMixChanged(mix);
        }
    }

    public static void onPrecueingGainChanged(float gain)
    {
        if(_delegate != null)
        {
            _delegate.onPrecueingGainChanged(gain);
        }
    }

    /**
     * The offset arrives as a Java char, an unsigned 16-bit value from 0 to 65535. That matches
     * setAnalyseBeatSequenceOffset, while getBeatSequenceOffset returns an int.
     */
    public static void onAnalyseBeatSequenceOffsetChanged(int deckNumber, char sequenceOffset)
    {
        if(_delegate != null)
        {
            _delegate.onAnalyseBeatSequenceOffsetChanged(deckNumber, sequenceOffset);
        }
    }

    /**
     * The array reference itself is forwarded, with no copy made in this class, so any change the
     * delegate makes is made to the same array object it was handed. The deck number comes last
     * here, unlike most events.
     */
    public static void onContinuousSynchronisationMatriceChanged(boolean[] matrice, int deckNumber)
    {
        if(_delegate != null)
        {
            _delegate.onContinuousSynchronisationMatriceChanged(matrice, deckNumber);
        }
    }

    public static void onGainChanged(int deckNumber, float gain)
    {
        if(_delegate != null)
        {
            _delegate.onGainChanged(deckNumber, gain);
        }
    }

    public static void onFaderChanged(int deckNumber, float fader)
    {
        if(_delegate != null)
        {
            _delegate.onFaderChanged(deckNumber, fader);
        }
    }

    public static void onPitchChanged(int deckNumber, float pitch)
    {
        if(_delegate != null)
        {
            _delegate.onPitchChanged(deckNumber, pitch);
        }
    }

    public static void onPitchModeChanged(int deckNumber, int pitchMode)
    {
        if(_delegate != null)
        {
            _delegate.onPitchModeChanged(deckNumber, pitchMode);
        }
    }

    public static void onLoopActiveChanged(int deckNumber, boolean isActive)
    {
        if(_delegate != null)
        {
            _delegate.onLoopActiveChanged(deckNumber, isActive);
        }
    }

    /**
     * Loop boundaries are delivered as double, the same type used by getLoopIn, setLoopIn and the
     * roll equivalents, so positions keep double precision end to end.
     */
    public static void onLoopInChanged(int deckNumber, double loopIn)
    {
        if(_delegate != null)
        {
            _delegate.onLoopInChanged(deckNumber, loopIn);
        }
    }

    public static void onLoopOutChanged(int deckNumber, double loopOut)
    {
        if(_delegate != null)
        {
            _delegate.onLoopOutChanged(deckNumber, loopOut);
        }
    }

    /**
     * Jump modes, like pitch modes, are plain ints. This class defines no constants for them, so
     * their meaning is fixed by the native side and the delegate.
     */
    public static void onLoopJumpModeChanged(int deckNumber, int loopJumpMode)
    {
        if(_delegate != null)
        {
            _delegate.onLoopJumpModeChanged(deckNumber, loopJumpMode);
        }
    }

    public static void onRollActiveChanged(int deckNumber, boolean isActive)
    {
        if(_delegate != null)
        {
            _delegate.onRollActiveChanged(deckNumber, isActive);
        }
    }

    public static void onRollInChanged(int deckNumber, double rollIn)
    {
        if(_delegate != null)
        {
            _delegate.onRollInChanged(deckNumber, rollIn);
        }
    }

    public static void onRollOutChanged(int deckNumber, double rollOut)
    {
        if(_delegate != null)
        {
            _delegate.onRollOutChanged(deckNumber, rollOut);
        }
    }

    public static void onOverloopActiveChanged(int deckNumber, boolean isActive)
    {
        if(_delegate != null)
        {
            _delegate.onOverloopActiveChanged(deckNumber, isActive);
        }
    }

    /**
     * The beat count is an int, unlike the float gain delivered by the neighbouring overloop
     * event.
     */
    public static void onOverloopNumberOfBeatChanged(int deckNumber, int numberOfBeat)
    {
        if(_delegate != null)
        {
            _delegate.onOverloopNumberOfBeatChanged(deckNumber, numberOfBeat);
        }
    }

    public static void onOverloopGainChanged(int deckNumber, float gain)
    {
        if(_delegate != null)
        {
            _delegate.onOverloopGainChanged(deckNumber, gain);
        }
    }

    public static void onReverseActiveChanged(int deckNumber, boolean isActive)
    {
        if(_delegate != null)
        {
            _delegate.onReverseActiveChanged(deckNumber, isActive);
        }
    }

    public static void onDoubleflipActiveChanged(int deckNumber, boolean isActive)
    {
        if(_delegate != null)
        {
            _delegate.onDoubleflipActiveChanged(deckNumber, isActive);
        }
    }

    /**
     * All four cue callbacks pass the deck number first and then an int named cueIndex, even the
     * mode and jump-mode events. The cue getters and setters further down take their arguments in
     * other orders.
     */
    public static void onCuePointForCueIndexChanged(int deckNumber, int cueIndex)
    {
        if(_delegate != null)
        {
            _delegate.onCuePointForCueIndexChanged(deckNumber, cueIndex);
        }
    }

    public static void onCuePressChanged(int deckNumber, int cueIndex)
    {
        if(_delegate != null)
        {
            _delegate.onCuePressChanged(deckNumber, cueIndex);
        }
    }

    public static void onCueModeChanged(int deckNumber, int cueIndex)
    {
        if(_delegate != null)
        {
            _delegate.onCueModeChanged(deckNumber, cueIndex);
        }
    }

    public static void onCueJumpModeChanged(int deckNumber, int cueIndex)
    {
        if(_delegate != null)
        {
            _delegate.onCueJumpModeChanged(deckNumber, cueIndex);
        }
    }

    public static void onBeatGridStatusDidChanged(int deckNumber, boolean status)
    {
        if(_delegate != null)
        {
            _delegate.onBeatGridStatusDidChanged(deckNumber, status);
        }
    }

    /**
     * The beat-grid matrix is an int array, while the continuous-synchronisation matrix is a
     * boolean array. Each is forwarded by reference and without being copied.
     */
    public static void onBeatGridMatriceDidChanged(int deckNumber, int[] matrice)
    {
        if(_delegate != null)
        {
            _delegate.onBeatGridMatriceDidChanged(deckNumber, matrice);
        }
    }

    public static void onFlangerActiveChanged(int deckNumber, boolean isActive)
    {
        if(_delegate != null)
        {
            _delegate.onFlangerActiveChanged(deckNumber, isActive);
        }
    }

    public static void onFlangerDelayChanged(int deckNumber, float delay)
    {
        if(_delegate != null)
        {
            _delegate.onFlangerDelayChanged(deckNumber, delay);
        }
    }

    public static void onFlangerDepthChanged(int deckNumber, float depth)
    {
        if(_delegate != null)
        {
            _delegate.onFlangerDepthChanged(deckNumber, depth);
        }
    }

    public static void onFlangerSpeedChanged(int deckNumber, float speed)
    {
        if(_delegate != null)
        {
            _delegate.onFlangerSpeedChanged(deckNumber, speed);
        }
    }

    public static void onFlangerDryWetChanged(int deckNumber, float dryWet)
    {
        if(_delegate != null)
        {
            _delegate.onFlangerDryWetChanged(deckNumber, dryWet);
        }
    }

    public static void onPhaserActiveChanged(int deckNumber, boolean isActive)
    {
        if(_delegate != null)
        {
            _delegate.onPhaserActiveChanged(deckNumber, isActive);
        }
    }

    public static void onPhaserFrequencyChanged(int deckNumber, float frequency)
    {
        if(_delegate != null)
        {
            _delegate.onPhaserFrequencyChanged(deckNumber, frequency);
        }
    }

    public static void onPhaserDryWetChanged(int deckNumber, float dryWet)
    {
        if(_delegate != null)
        {
            _delegate.onPhaserDryWetChanged(deckNumber, dryWet);
        }
    }

    public static void onSchroderReverberationActiveChanged(int deckNumber, boolean isActive)
    {
        if(_delegate != null)
        {
            _delegate.onSchroderReverberationActiveChanged(deckNumber, isActive);
        }
    }

    public static void onSchroderReverberationRVTChanged(int deckNumber, float rvt)
    {
        if(_delegate != null)
        {
            _delegate.onSchroderReverberationRVTChanged(deckNumber, rvt);
        }
    }

    public static void onSchroderReverberationDryWetChanged(int deckNumber, float dryWet)
    {
        if(_delegate != null)
        {
            _delegate.onSchroderReverberationDryWetChanged(deckNumber, dryWet);
        }
    }

    public static void onAbsorbActiveChanged(int deckNumber, boolean isActive)
    {
        if(_delegate != null)
        {
            _delegate.onAbsorbActiveChanged(deckNumber, isActive);
        }
    }

    public static void onAbsorbLHFreqChanged(int deckNumber, float lhFreq)
    {
        if(_delegate != null)
        {
            _delegate.onAbsorbLHFreqChanged(deckNumber, lhFreq);
        }
    }

    public static void onAbsorbAutoSequenceActiveChanged(int deckNumber, boolean isActive)
    {
        if(_delegate != null)
        {
            _delegate.onAbsorbAutoSequenceActiveChanged(deckNumber, isActive);
        }
    }

    public static void onDvTKFilterActiveChanged(int deckNumber, boolean isActive)
    {
        if(_delegate != null)
        {
            _delegate.onDvTKFilterActiveChanged(deckNumber, isActive);
        }
    }

    public static void onDvTKFilterQChanged(int deckNumber, float q)
    {
        if(_delegate != null)
        {
            _delegate.onDvTKFilterQChanged(deckNumber, q);
        }
    }

    /**
     * The event carries no x, y or frequency values, only the deck. A delegate that needs the new
     * state must query getters such as getDvTKFilterLF and getDvTKFilterHF, or getRealDvTKFilterLF
     * and getRealDvTKFilterHF.
     */
    public static void onDvTKFilterXandYChanged(int deckNumber)
    {
        if(_delegate != null)
        {
            _delegate.onDvTKFilterXandYChanged(deckNumber);
        }
    }

    public static void onCvTKFilterActiveChanged(int deckNumber, boolean isActive)
    {
        if(_delegate != null)
        {
            _delegate.onCvTKFilterActiveChanged(deckNumber, isActive);
        }
    }

    public static void onCvTKFilterQChanged(int deckNumber, float q)
    {
        if(_delegate != null)
        {
            _delegate.onCvTKFilterQChanged(deckNumber, q);
        }
    }

    /**
     * This is the same shape as the DvTK event, with the deck number only and the values left to
     * be read back through the CvTK getters.
     */
    public static void onCvTKFilterXandYChanged(int deckNumber)
    {
        if(_delegate != null)
        {
            _delegate.onCvTKFilterXandYChanged(deckNumber);
        }
    }

    public static void onResonatorActiveChanged(int deckNumber, boolean isActive)
    {
        if(_delegate != null)
        {
            _delegate.onResonatorActiveChanged(deckNumber, isActive);
        }
    }

    public static void onResonatorDelayMSChanged(int deckNumber, float delayMS)
    {
        if(_delegate != null)
        {
            _delegate.onResonatorDelayMSChanged(deckNumber, delayMS);
        }
    }

    public static void onResonatorDryWetChanged(int deckNumber, float dryWet)
    {
        if(_delegate != null)
        {
            _delegate.onResonatorDryWetChanged(deckNumber, dryWet);
        }
    }

    public static void onBlissActiveChanged(int deckNumber, boolean isActive)
    {
        if(_delegate != null)
        {
            _delegate.onBlissActiveChanged(deckNumber, isActive);
        }
    }

    public static void onBlissGainChanged(int deckNumber, float gain)
    {
        if(_delegate != null)
        {
            _delegate.onBlissGainChanged(deckNumber, gain);
        }
    }

    public static void onBlissFrequencyChanged(int deckNumber, float frequency)
    {
        if(_delegate != null)
        {
            _delegate.onBlissFrequencyChanged(deckNumber, frequency);
        }
    }

    public static void onGateActiveChanged(int deckNumber, boolean isActive)
    {
        if(_delegate != null)
        {
            _delegate.onGateActiveChanged(deckNumber, isActive);
        }
    }

    public static void onGateIntervalMuxChanged(int deckNumber, float intervalMux)
    {
        if(_delegate != null)
        {
            _delegate.onGateIntervalMuxChanged(deckNumber, intervalMux);
        }
    }

    public static void onGateFadeDurationChanged(int deckNumber, float fadeDuration)
    {
        if(_delegate != null)
        {
            _delegate.onGateFadeDurationChanged(deckNumber, fadeDuration);
        }
    }

    public static void onEqLowGainChanged(int deckNumber, float gain)
    {
        if(_delegate != null)
        {
            _delegate.onEqLowGainChanged(deckNumber, gain);
        }
    }

    public static void onEqMedGainChanged(int deckNumber, float gain)
    {
        if(_delegate != null)
        {
            _delegate.onEqMedGainChanged(deckNumber, gain);
        }
    }

    public static void onEqHighGainChanged(int deckNumber, float gain)
    {
        if(_delegate != null)
        {
            _delegate.onEqHighGainChanged(deckNumber, gain);
        }
    }

    public static void onEchoActiveChanged(int deckNumber, boolean isActive)
    {
        if(_delegate != null)
        {
            _delegate.onEchoActiveChanged(deckNumber, isActive);
        }
    }

    public static void onEchoDryWetChanged(int deckNumber, float dryWet)
    {
        if(_delegate != null)
        {
            _delegate.onEchoDryWetChanged(deckNumber, dryWet);
        }
    }

    public static void onEchoOutActiveChanged(int deckNumber, boolean isActive)
    {
        if(_delegate != null)
        {
            _delegate.onEchoOutActiveChanged(deckNumber, isActive);
        }
    }

    public static void onEchoGainChanged(int deckNumber, float gain)
    {
        if(_delegate != null)
        {
            _delegate.onEchoGainChanged(deckNumber, gain);
        }
    }

    /**
     * The error code is passed on as a raw int. This class defines no constants for it, so any
     * interpretation is left to the delegate.
     */
    public static void onManualAnalyzeCorrectorTapFailed(int deckNumber, int errorCode)
    {
        if(_delegate != null)
        {
            _delegate.onManualAnalyzeCorrectorTapFailed(deckNumber, errorCode);
        }
    }

    public static void onBrakeInActiveChanged(int deckNumber, boolean isActive)
    {
        if(_delegate != null)
        {
            _delegate.onBrakeInActiveChanged(deckNumber, isActive);
        }
    }

    public static void onBrakeInDurationChanged(int deckNumber, float duration)
    {
        if(_delegate != null)
        {
            _delegate.onBrakeInDurationChanged(deckNumber, duration);
        }
    }

    public static void onBrakeOutActiveChanged(int deckNumber, boolean isActive)
    {
        if(_delegate != null)
        {
            _delegate.onBrakeOutActiveChanged(deckNumber, isActive);
        }
    }

    public static void onBrakeOutDurationChanged(int deckNumber, float duration)
    {
        if(_delegate != null)
        {
            _delegate.onBrakeOutDurationChanged(deckNumber, duration);
        }
    }

    public static void onScratchActiveChanged(int deckNumber, boolean isActive)
    {
        if(_delegate != null)
        {
            _delegate.onScratchActiveChanged(deckNumber, isActive);
        }
    }

    public static void onMuteSourceActiveChanged(int deckNumber, boolean isActive)
    {
        if(_delegate != null)
        {
            _delegate.onMuteSourceActiveChanged(deckNumber, isActive);
        }
    }

    public static void onScratchSmoothnessFactorChanged(int deckNumber, float factor)
    {
        if(_delegate != null)
        {
            _delegate.onScratchSmoothnessFactorChanged(deckNumber, factor);
        }
    }

    public static void onInertiaFactorChanged(int deckNumber, float factor)
    {
        if(_delegate != null)
        {
            _delegate.onInertiaFactorChanged(deckNumber, factor);
        }
    }

    public static void onQuickStartFactorChanged(int deckNumber, float factor)
    {
        if(_delegate != null)
        {
            _delegate.onQuickStartFactorChanged(deckNumber, factor);
        }
    }

    /**
     * Each native declaration is bound to the loaded library by its class, name and JNI signature.
     * Changing the package, a method name or any parameter type means the call fails with
     * UnsatisfiedLinkError when it is first invoked. The initializer object is passed to native
     * code as is, together with the sample rate and the buffer size in frames.
     */
    public static native void startSoundSystemNative(SoundSystemInitializer soundSystemInit, int sampleRate, int bufferSizeFrames);
    /**
     * Returns an initializer object built on the native side, which a caller can fill in and then
     * pass to startSoundSystemNative.
     */
    public static native SoundSystemInitializer getDefaultSoundSystemInitializer();
    public static native int getRenderingCycleRef();
    public static native double getCurrentRecordDuration();
    /**
     * The recording path is passed as a Java String. Recording state is then polled with
     * getIsRecording and getCurrentRecordDuration rather than reported through a callback.
     */
    public static native void startRecord(String filePath);
    public static native void stopRecord();
    public static native boolean getIsRecording();
    /**
     * The preload data object is handed straight to native code. How the load turns out is
     * reported asynchronously through onTrackLoading and onTrackLoaded rather than by a return
     * value, since the method returns void.
     */
    public static native void loadFile(int deckNumber, String fileUrl, SoundSystemPreloadData soundSystemPreloadData);
    public static native void loadRecordFile(int deckNumber, String filePath);
    public static native void resumeSoundSystemNative();
    public static native void pauseSoundSystemNative();
    public static native void stopSoundSystemNative();

    public static native boolean getSoundSystemStarted();

    /**
     * Projection and sleep read positions are doubles, while setReadPosition takes a float named
     * percent. Passing a frame position where a percentage is expected still compiles, because
     * both are plain numbers.
     */
    public static native double getProjectionReadPosition(int deckNumber);
    public static native void setProjectionReadPosition(int deckNumber, double position);

    public static native double getSleepReadPosition(int deckNumber);
    public static native float getVinylAngle(int deckNumber);

    public static native boolean getIsLoaded(int deckNumber);
    public static native double getRollIn(int deckNumber);
    public static native double getRollOut(int deckNumber);
    public static native boolean getIsRollActive(int deckNumber);
    public static native void setRollIn(int deckNumber, double rollIn);
    public static native void setRollOut(int deckNumber, double rollOut);
    public static native void setRollActive(int deckNumber, boolean rollIsActive);
    public static native float getSampleRate(int deckNumber);
    /**
     * The frame count is returned as an int, so any arithmetic with the double positions used
     * elsewhere promotes it to double.
     */
    public static native int getTotalNumberFrames(int deckNumber);
    public static native void setReadPosition(int deckNumber, float percent);
    public static native float getGain(int deckNumber);
    public static native void setGain(int deckNumber, float gain);
    public static native float getFader(int deckNumber);
    /**
     * The crossfader getters and setters take no deck number, so there is one crossfader for the
     * whole engine.
     */
    public static native float getCrossFader();
    public static native int getCrossFaderMode();
    public static native void setFader(int deckNumber, float fader);
    public static native void setCrossFader(float crossFader);
    public static native void setCrossFaderMode(int crossFaderMode);
    public static native int getPitchMode(int deckNumber);
    public static native void setPitchMode(int deckNumber, int pitchMode);
    public static native float getPitch(int deckNumber);
    public static native void setPitch(int deckNumber, float pitch);
    public static native boolean getIsPitchBendActive(int deckNumber);
    public static native void setPitchBendActive(int deckNumber, boolean active);
    public static native boolean getIsScratchActive(int deckNumber);
    public static native boolean getIsSleepComputing(int deckNumber);
    /**
     * Native declarations for the per-deck scratch protocol: setScratchStart receives the starting
     * angle, setScratchAngle updates it, and setScratchEnd takes only the deck. The shared-memory
     * path through setScratchAngleIntoMemory writes an angle without going through a JNI call.
     */
    public static native void setScratchAngle(int deckNumber, float angle);
    public static native void setScratchStart(int deckNumber, float scratchAngle);
    public static native void setScratchEnd(int deckNumber);
    public static native void setScratchMode(int deckNumber, int scratchMode);
    public static native int getScratchMode(int deckNumber);

    public static native boolean getIsPlaying(int deckNumber);
    public static native void play(int deckNumber);
    public static native void pause(int deckNumber);
    public static native void reset(int deckNumber);
    /**
     * Seeking takes a double position, consistent with the loop and cue positions, unlike the
     * float percent of setReadPosition.
     */
    public static native void seekToFrame(int deckNumber, double position);
    public static native int getVinylMode(int deckNumber);
    public static native void setVinylMode(int deckNumber, int vinylMode);

    public static native int getSeekMode(int deckNumber);
    public static native void setSeekMode(int deckNumber, int seekMode);

    /**
     * The turntable brake durations here are global, with no deck number. The per-deck
     * setBrakeInDuration and setBrakeOutDuration are declared separately among the effects.
     */
    public static native void setTurntableBrakeInDuration(float turntableBrakeInDuration);
    public static native void setTurntableBrakeOutDuration(float turntableBrakeOutDuration);
    public static native boolean getIsBrakingIn(int deckNumber);
    public static native boolean getIsBrakingOut(int deckNumber);
    public static native void setLittleSpectrumSize(int deckNumber, int size);

    /**
     * Each deck exposes two VU-meter values per channel through separate calls, so a caller
     * sampling all four makes four JNI crossings.
     */
    public static native float getVuMeterChannel1Value(int deckNumber);
    public static native float getVuMeterChannel2Value(int deckNumber);
    public static native float getVuMeterChannel1SecondValue(int deckNumber);
    public static native float getVuMeterChannel2SecondValue(int deckNumber);

    /**
     * Passes previously saved analysis data for a deck to native code as one object. Per the
     * analysis callbacks above, completion is announced through onComputationComplete.
     */
    public static native void setupResultsAnalyseWithPreloadAnalyseData(int deckNumber, SoundSystemPreloadAnalyseData soundSystemPreloadAnalyseData);
    public static native float getComputationProgressRatio(int deckNumber);

    //ANALYSE
    public static native boolean getIsComputationComplete(int deckNumber);
    public static native int getAnalyseVersion(int deckNumber);
    /**
     * The beat list comes back as a float array, while getAnalyseBeatListLength, declared further
     * down, reports a length through a separate call. The cross-correlation data follows the same
     * pattern with getAnalyseXCorrLength.
     */
    public static native float[] getAnalyseBeatList(int deckNumber);
    public static native float getAnalyseBpm(int deckNumber);
    public static native int getBeatSequenceOffset(int deckNumber);
    /**
     * Takes a char, so an int value must be cast, and a negative int wraps into the range 0 to
     * 65535 under Java narrowing rules.
     */
    public static native void setAnalyseBeatSequenceOffset(int deckNumber, char newSequenceOffset);
    public static native float[] getAnalyseXCorr(int deckNumber);
    public static native int getAnalyseXCorrLength(int deckNumber);


    //CONTINUOUS SYNCHRONISATION
    public static native boolean getIsContinuousSynchronisationActive(int refID);
    /**
     * Continuous synchronisation, precueing activity and beat-grid calls take a parameter named
     * refID instead of deckNumber. The value is passed unchanged to native code.
     */
    public static native void setContinuousSynchronisationActive(int refID, boolean active);

    public static native float getBPM(int deckNumber);
    public static native float getLoopBpmMultipleForDeck(int deckNumber);

    //COMMUN EFFECT
    public static native float getPrecueingGain();
    public static native float getPrecueingMix();
    public static native void setPrecueingGain(float newGain);
    public static native void setPrecueingMix(float newMix);
    public static native boolean getIsPrecueingRenderingON();
    public static native void setPrecueingRenderingON(boolean newPrecueingRenderingON);

    public static native void setPrecueingActive(int refID, boolean precueingActive);
    public static native boolean getIsPrecueing(int refID);

    public static native float getEchoDryWet(int deckNumber);
    public static native float getEchoGain(int deckNumber);
    public static native float getEqHighGain(int deckNumber);
    public static native float getEqLowGain(int deckNumber);
    public static native float getEqMedGain(int deckNumber);
    public static native boolean getEchoActive(int deckNumber);
    public static native boolean getEchoOutActive(int deckNumber);

    public static native float getInertiaFactor(int deckNumber);
    public static native float getQuickStartFactor(int deckNumber);
    public static native float getScratchSmoothnessFactor(int deckNumber);
    public static native float getBrakingSpeed(int deckNumber);
    public static native float getBrakeInDuration(int deckNumber);
    public static native float getBrakeOutDuration(int deckNumber);
    public static native float getAbsorbLHFreq(int deckNumber);

    /**
     * This is declared separately from getAnalyseBeatList, so the two calls cross into native code
     * independently, and each returns its own float array result.
     */
    public static native float[] getBeatList(int deckNumber);

    public static native float getCurrentBeatProgress(int deckNumber);
    public static native float getCurrentSequenceProgress(int deckNumber);
    /**
     * These beat-grid and double-flip indexes are returned as int, and the beat and sequence
     * progress values alongside them as float.
     */
    public static native int getCurrentBeatGridIndex(int deckNumber);
    public static native int getCurrentDoubleFlipIndex(int deckNumber);

    public static native float getFlangerDelay(int deckNumber);
    public static native float getFlangerDepth(int deckNumber);
    public static native float getFlangerSpeed(int deckNumber);
    public static native float getFlangerDryWet(int deckNumber);
    public static native boolean getIsFlangerActive(int deckNumber);

    public static native float getPhaserDryWet(int deckNumber);
    public static native float getPhaserFrequency(int deckNumber);
    public static native boolean getIsPhaserActive(int deckNumber);

    public static native float getSchroderReverberationDryWet(int deckNumber);
    public static native float getSchroderReverberationRVT(int deckNumber);
    public static native boolean getIsSchroderReverberationActive(int deckNumber);

    public static native boolean getIsOverloopActive(int deckNumber);
    public static native float getOverloopGain(int deckNumber);
    public static native int getOverloopNumberOfBeat(int deckNumber);


    public static native boolean getIsBlissActive(int deckNumber);
    public static native float getBlissGain(int deckNumber);
    public static native float getBlissFrequency(int deckNumber);

    public static native float getGateIntervalMux(int deckNumber);
    public static native float getGateFadeDuration(int deckNumber);



    /**
     * For each of the two filters, LF and HF are read back twice, once directly and once through
     * the Real getters. Both pairs are floats, and nothing in this class relates the two sets.
     */
    public static native float getDvTKFilterLF(int deckNumber);
    public static native float getDvTKFilterHF(int deckNumber);
    public static native float getDvTKFilterQ(int deckNumber);
    public static native float getCvTKFilterLF(int deckNumber);
    public static native float getCvTKFilterHF(int deckNumber);
    public static native float getCvTKFilterQ(int deckNumber);

    public static native float getRealDvTKFilterLF(int deckNumber);
    public static native float getRealDvTKFilterHF(int deckNumber);
    public static native float getRealCvTKFilterLF(int deckNumber);
    public static native float getRealCvTKFilterHF(int deckNumber);

    public static native boolean getIsDvTKFilterActive(int deckNumber);
    public static native boolean getIsCvTKFilterActive(int deckNumber);

    public static native float getResonatorDelayMS(int deckNumber);
    public static native float getResonatorDryWet(int deckNumber);
    public static native boolean getIsResonatorActive(int deckNumber);

    public static native boolean getIsAbsorbAutoSequenceActive(int deckNumber);
    public static native boolean getIsAbsorbActive(int deckNumber);
    public static native boolean getIsGateActive(int deckNumber);



    //LOOPS

    public static native boolean getIsLoopActive(int deckNumber);
    public static native void setLoopActive(int deckNumber, boolean loopIsActive);
    public static native boolean getIsReverseActive(int deckNumber);
    public static native void setReverseActive(int deckNumber, boolean reverseIsActive);
    public static native int getLoopJumpMode(int deckNumber);
    public static native void setLoopJumpMode(int deckNumber, int loopJumpMode);


    public static native boolean getIsDoubleFlipActive(int deckNumber);
    public static native void setDoubleFlipActive(int deckNumber, boolean doubleFlipIsActive);

    /**
     * The position comes before the deck number here, the reverse of most methods in this class,
     * and it is a float rather than the double used for loop positions.
     */
    public static native float getClosestBeatQuarterFromPosition(float position, int deckNumber);
    public static native double getLoopIn(int deckNumber);
    public static native double getLoopOut(int deckNumber);
    /**
     * The cue getters take the cue index first and the deck second. Both are ints, so swapping
     * them compiles without warning and reads the wrong cue or deck.
     */
    public static native double getCuePointForCueIndex(int cueIndex, int deckNumber);
    public static native boolean getIsCuePressForCueIndex(int cueIndex, int deckNumber);
    public static native int getCueModeForCueIndex(int cueIndex, int deckNumber);
    public static native int getCueJumpModeForCueIndex(int cueIndex, int deckNumber);

    public static native boolean getIsBeatGridActive(int refID);
    public static native void setBeatGridActive(int refID, boolean beatGridStatus);
    /**
     * The matrix travels as an int array in both directions, matching the array given to
     * onBeatGridMatriceDidChanged.
     */
    public static native void setBeatGridMatrice(int refID, int[] beatGridMatrice);
    public static native int[] getBeatGridMatrice(int refID);

    //ANALYSE CORRECTOR

    private static native ByteBuffer getNativeScratchSharedMemory(int deckNumber);
    /**
     * The ByteBuffer order method sets the order on the returned buffer and returns that same
     * buffer. Calling it is needed because a ByteBuffer starts out big-endian, whereas native code
     * reads the bytes in platform order. A null result from native code is passed through
     * unchanged, and setScratchAngleIntoMemory would then throw.
     */
    public static ByteBuffer getScratchSharedMemory(int deckNumber)
    {
        ByteBuffer result = getNativeScratchSharedMemory(deckNumber);
        if(result != null)
        {
            // Only the buffer returned by this call is switched to native order, so callers should
            // keep and reuse that reference rather than reading the native buffer some other way.
            result.order(ByteOrder.nativeOrder());
        }
        return result;
    }

    private static native ByteBuffer getNativeReadPositionSharedMemory(int deckNumber);
    /**
     * This follows the same steps as getScratchSharedMemory. The returned buffer is intended for
     * getReadPositionIntoMemory, which reads the double at offset 0 and yields 0 if this method
     * returns null.
     */
    public static ByteBuffer getReadPositionSharedMemory(int deckNumber)
    {
        ByteBuffer result = getNativeReadPositionSharedMemory(deckNumber);
        if(result != null)
        {
            result.order(ByteOrder.nativeOrder());
        }

        return result;
    }

    public static native void manualAnalyzeCorrectionTapped(int deckNumber);
    /**
     * Sends a double array of positions, a single position and a flag named isSlider in one call.
     * The array contents are handed over to native code by JNI as part of that call.
     */
    public static native void setManualAnalyzeCorrectionWithPositions(int deckNumber, double[] positions, double position, boolean isSlider);
    public static native void onManualAnalyzeCorrectionMultiplicationButtonClick(int deckNumber);
    public static native void onManualAnalyzeCorrectionDivisionButtonClick(int deckNumber);
    public static native void cancelManualAnalyzeCorrection(int deckNumber);
    /**
     * The current tap step is returned as an int. A failed tap is reported separately and
     * asynchronously through onManualAnalyzeCorrectorTapFailed with an error code.
     */
    public static native int getManualAnalyzeCorrectionTappedStep(int deckNumber);

    public static native int getAnalyseBeatListLength(int deckNumber);

    /*
        Effects
    */

    public static native void setFlangerDelay(int deckNumber, float flangerDelay);
    public static native void setFlangerDepth(int deckNumber, float flangerDepth);
    public static native void setFlangerSpeed(int deckNumber, float flangerSpeed);
    public static native void setFlangerDryWet(int deckNumber, float flangerDryWet);
    /**
     * Flanger activation is set with setIsFlangerActive and read with getIsFlangerActive, whereas
     * most other effects use a setXActive name. Code that builds method names by pattern has to
     * allow for this.
     */
    public static native void setIsFlangerActive(int deckNumber, boolean flangerIsActive);

    public static native void setPhaserDryWet(int deckNumber, float phaserDryWet);
    public static native void setPhaserFrequency(int deckNumber, float phaserFrequency);
    public static native void setPhaserActive(int deckNumber, boolean phaserIsActive);

    public static native void setSchroderReverberationDryWet(int deckNumber, float schroderReverberationDryWet);
    public static native void setSchroderReverberationRVT(int deckNumber, float schroderReverberationRVT);
    public static native void setSchroderReverberationActive(int deckNumber, boolean schroderReverberationIsActive);

    /**
     * The beat count for overloop is set as an int, while gain is a float, matching the types of
     * the two overloop callbacks.
     */
    public static native void setOverloopNumberOfBeat(int deckNumber, int overloopNumberOfBeat);
    public static native void setOverloopGain(int deckNumber, float overloopGain);
    public static native void setOverloopActive(int deckNumber, boolean overloopIsActive);


    public static native void setBlissGain(int deckNumber, float blissGain);
    public static native void setBlissFrequency(int deckNumber, float blissFrequency);
    public static native void setBlissActive(int deckNumber, boolean blissIsActive);

    public static native void setGateIntervalMux(int deckNumber, float gateIntervalMux);
    public static native void setGateFadeDuration(int deckNumber, float gateFadeDuration);
    public static native void setGateActive(int deckNumber, boolean gateIsActive);

    /**
     * Unlike the other setters, the three EQ setters return a float. This class passes that value
     * back to the caller untouched.
     */
    public static native float setEqLowGain(int deckNumber, float eqLowGain);
    public static native float setEqMedGain(int deckNumber, float eqMedGain);
    public static native float setEqHighGain(int deckNumber, float eqHighGain);

    public static native void setEchoDryWet(int deckNumber, float echoDryWet);
    public static native void setEchoGain(int deckNumber, float echoGain);
    public static native void setEchoOutActive(int deckNumber, boolean echoOutIsActive);
    public static native void setEchoActive(int deckNumber, boolean echoIsActive);

    /**
     * Inertia has an activation setter here, but this class declares no matching getter or
     * callback for it. Only the inertia factor can be read back or observed.
     */
    public static native void setInertiaActive(int deckNumber, boolean inertiaIsActive);
    public static native void setInertiaFactor(int deckNumber, float inertiaFactor);
    public static native void setQuickStartFactor(int deckNumber, float quickStart);
    public static native void setBrakeInDuration(int deckNumber, float brakeInDuration);
    public static native void setBrakeOutDuration(int deckNumber, float brakeOutDuration);
    public static native void setScratchSmoothnessFactor(int deckNumber, float scratchSmoothnessFactor);

    public static native void setAbsorbLHFreq(int deckNumber, float absorbLHFreq);
    public static native void setAbsorbAutoSequenceActive(int deckNumber, boolean absorbAutoSequenceIsActive);
    public static native void setAbsorbActive(int deckNumber, boolean absorbIsActive);

    public static native void setDvTKFilterQ(int deckNumber, float dvTKFilterQ);
    /**
     * The filter is set through an x and y pair, while it is read back as LF, HF and Q through the
     * getters. The matching callback carries no coordinates at all.
     */
    public static native void setDvTKFilterXandY(int deckNumber, float x, float y);
    public static native void setDvTKFilterActive(int deckNumber, boolean dvTKFilterIsActive);
    public static native void setCvTKFilterQ(int deckNumber, float cvTKFilterQ);
    public static native void setCvTKFilterXandY(int deckNumber, float x, float y);
    public static native void setCvTKFilterActive(int deckNumber, boolean cvTKFilterIsActive);

    public static native void setResonatorDelayMS(int deckNumber, float resonatorDelayMS);
    public static native void setResonatorDryWet(int deckNumber, float resonatorDryWet);
    public static native void setResonatorActive(int deckNumber, boolean resonatorIsActive);

    public static native void setLoopIn(int deckNumber, double loopIn);
    public static native void setLoopOut(int deckNumber, double loopOut);
    /**
     * Cue setters do not share one argument order. setCuePointForCueIndex and
     * removeCuePointForCueIndex take the deck first. setCuePositionForCueIndex and setCuePress
     * take the cue index first and the deck last. setCueMode and setCueJumpMode put the mode
     * first, then the cue index, then the deck.
     */
    public static native void setCuePointForCueIndex(int deckNumber, int cueIndex);
    public static native void removeCuePointForCueIndex(int deckNumber, int cueIndex);
    public static native void setCuePositionForCueIndex(int cueIndex, double cuePosition, int deckNumber);
    public static native void setCueMode(int cueMode, int cueIndex, int deckNumber);
    public static native void setCueJumpMode(int cueJumpMode, int cueIndex, int deckNumber);
    public static native void setCuePress(int cueIndex, boolean press, int deckNumber);
    public static native void setLoopOutBPMScaledForDeck(int deckNumber);
    /**
     * These BPM-scaled loop and roll calls take the float multiple first and the deck second.
     * setLoopOutBPMScaledForDeck takes only the deck.
     */
    public static native void setLoopOutBPMScaledWithBpmMultipleForDeck(float bpmMultiple, int deckNumber);
    public static native void setRollOutBPMScaledWithBpmMultipleForDeck(float bpmMultiple, int deckNumber);
    public static native void activateLoopBPMScaledWithBpmMultipleForDeck(float bpmMultiple, int deckNumber);
    public static native void activateRollBPMScaledWithBpmMultipleForDeck(float bpmMultiple, int deckNumber);
}
