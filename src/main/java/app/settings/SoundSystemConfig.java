package app.settings;

import app.util2.Preconditions;

import com.belberio.android.sdk.soundsystem.library.turntable.SSTurntableInterface;
import com.belberio.android.sdk.soundsystem.library.utils.SoundSystemDefine;
import com.belberio.android.sdk.soundsystem.library.utils.initializer.SoundSystemDefaultValues;

/**
 * Builder-style holder for the sound-system settings.
 *
 * <p>The settings are applied to the engine through
 * {@link #applyTo(SoundSystemDefaultValues)} and {@link #applyTo(SSTurntableInterface)}.</p>
 */
public class SoundSystemConfig
{
    /**
     * Mode passed unchanged to the turntable's setCrossfaderMode; createDefault sets it to 1, the
     * same as this initial value.
     */
    private int crossfaderMode = SoundSystemDefine.CoreCrossFaderModeStandard;

    /**
     * Mapped to scratch mode 2 when true and 1 when false by applyScratchMode.
     */
    private boolean scratchEnabled = false;

    private boolean pitchSolaActive = false;

    private boolean precueingEnabled = false;

    /**
     * Passed unchanged to the turntable as the pre-cueing gain, only through
     * applyTo(SSTurntableInterface).
     */
    private float precueGain = 1f;

    /**
     * Held for callers through getSeekSpeed; neither applyTo overload passes it to the engine.
     */
    private float seekSpeed = 10f;

    private float scratchSpeed = 30f;

    private boolean enabled = true;

    private boolean extraFlag = false;

    /** Number of consecutive cues starting at {@link #cueStart}. */
    private int cueCount = 4;

    private int cueStart = 0;

    /** Cue put back to the default cue and jump modes, or -1 for none. */
    private int cueIndex = -1;

    private boolean cueJumpEnabled = false;

    private boolean loopJumpEnabled = false;

    private boolean seekEnabled = false;

    private boolean freezeJumpEnabled = false;

    /**
     * Held for callers through getJumpThreshold; neither applyTo overload passes it to the engine.
     */
    private float jumpThreshold = 0.3f;

    /**
     * Applies crossfader mode.
     * @param ssTurntable SSTurntableController or interface instance
     * @see #applyTo(SSTurntableInterface)
     */
    private void applyCrossfaderMode(SSTurntableInterface ssTurntable)
    {
        ssTurntable.setCrossfaderMode(crossfaderMode);
    }

    /**
     * Applies freeze jump mode.
     * @param props SoundSystemDefaultValues
     * @see #applyTo(SoundSystemDefaultValues)
     */
    private void applyFreezeJumpMode(SoundSystemDefaultValues props)
    {
        // Every jump and scratch flag in this class maps true to mode 2 and false to mode 1.
        props.setFreezeJumpMode(freezeJumpEnabled ? SoundSystemDefine.CueJumpMode_BeatScale : SoundSystemDefine.CueJumpMode_Standard);
    }

    /**
     * Applies loop jump mode.
     * @param props SoundSystemDefaultValues
     * @see #applyTo(SoundSystemDefaultValues)
     */
    private void applyLoopJumpMode(SoundSystemDefaultValues props)
    {
        props.setLoopJumpMode(loopJumpEnabled ? SoundSystemDefine.LoopJumpModeWaitScaleBpm : SoundSystemDefine.LoopJumpModeStandard);
    }

    /**
     * Applies Pitch Sola configuration.
     * @param props SoundSystemDefaultValues
     * @see #applyTo(SoundSystemDefaultValues)
     */
    private void applyPitchSola(SoundSystemDefaultValues props)
    {
        props.setPitchSolaActif(pitchSolaActive);
    }

    /**
     * Applies seek mode.
     * @param props SoundSystemDefaultValues
     * @see #applyTo(SoundSystemDefaultValues)
     */
    private void applySeekMode(SoundSystemDefaultValues props)
    {
        props.setSeekMode(seekEnabled ? SoundSystemDefine.CoreSeekMode_BeatScale : SoundSystemDefine.CoreSeekMode_Standard);
    }

    /**
     * Applies scratch mode.
     * @param props SoundSystemDefaultValues
     * @see #applyTo(SoundSystemDefaultValues)
     */
    private void applyScratchMode(SoundSystemDefaultValues props)
    {
        props.setScratchMode(scratchEnabled ? SoundSystemDefine.ScratchModeSleep : SoundSystemDefine.ScratchModeStandard);
    }

    /**
     * Prepares a default configuration.
     * @return configured instance
     */
    public static SoundSystemConfig createDefault()
    {
        // Scratch and pre-cueing stay off here, and cueIndex stays -1, so the default
        // configuration restores no cue to mode 1.
        SoundSystemConfig config = new SoundSystemConfig();
        config.setCrossfaderMode(SoundSystemDefine.CoreCrossFaderModeStandard);
        config.setPitchSolaActive(true);
        // Jump configuration
		config.setLoopJumpEnabled(true);
		config.setCueJumpEnabled(true);
		config.setSeekEnabled(true);
		config.setFreezeJumpEnabled(true);
        return config;
    }

    /**
     * Applies the configuration to the sound-system default values.
     * Non-null required.
     *
     * @param props default values instance
     */
    public void applyTo(SoundSystemDefaultValues props)
    {
        // applyCueSettings indexes the engine's arrays in place, so a range that does not fit them
        // throws partway through, after scratch, pitch and loop modes have already been set.
        Preconditions.requireNonNull(props);
        applyScratchMode(props);
        applyPitchSola(props);
        applyLoopJumpMode(props);
        applyCueSettings(props);
        applySeekMode(props);
        applyFreezeJumpMode(props);
    }

    /**
     * @return the extraFlag value
     */
    public boolean isExtraFlag()
    {
        return extraFlag;
    }

    /**
     * Gets the enabled flag.
     *
     * @return the enabled flag
     */
    public boolean isEnabled()
    {
        return enabled;
    }

    /**
     * Indicates whether the cue jump setting is enabled.
     * @return true when cue jump is enabled
     */
    public boolean isCueJumpEnabled()
    {
        return cueJumpEnabled;
    }

    /**
     * Indicates whether freeze jump is enabled.
     * @return true when freeze jump is enabled
     */
    public boolean isFreezeJumpEnabled()
    {
        return freezeJumpEnabled;
    }

    /**
     * Indicates whether loop jump is enabled.
     * @return true when loop jump is enabled
     */
    public boolean isLoopJumpEnabled()
    {
        return loopJumpEnabled;
    }

    /**
     * Indicates whether Pitch Sola is active.
     * @return Pitch Sola active enabled flag
     */
    public boolean isPitchSolaActive()
    {
        return pitchSolaActive;
    }

    /**
     * Indicates whether seek is enabled.
     * @return seek enabled flag
     */
    public boolean isSeekEnabled()
    {
        return seekEnabled;
    }

    /**
     * Indicates whether scratch is enabled.
     * @return scratch enabled flag
     */
    public boolean isScratchEnabled()
    {
        return scratchEnabled;
    }

    /**
     * Indicates whether pre-cueing is enabled.
     * @return pre-cueing enabled flag
     */
    public boolean isPrecueingEnabled()
    {
        return precueingEnabled;
    }

    /**
     * Applies cueing configurations.
     *
     * @param props  configuration instance
     */
    private void applyCueSettings(SoundSystemDefaultValues props)
    {
        // With cueStart 0, cueCount 4 and cue jump on, cues 0 to 3 get jump mode 2 and cue mode 2;
        // with cueIndex 1, cue 1 then goes back to 1 in both arrays.
        int jumpModeValue = cueJumpEnabled ? SoundSystemDefine.CueJumpMode_BeatScale : SoundSystemDefine.CueJumpMode_Standard;

        // These arrays are written in place and then handed back through the setters, so the
        // engine receives the updated values either way.
        int[] cueJumpModes = props.getCuejumpMode();
        int[] cueModes = props.getCueMode();

        // Apply jump options
        for (int i = cueStart; i < cueStart + cueCount; i++)
        {
            cueJumpModes[i] = jumpModeValue;
        }

        // Apply cueing options
        for (int i = cueStart; i < cueStart + cueCount; i++)
        {
            cueModes[i] = SoundSystemDefine.CuePointMode_HotCue;
        }

        // only one cue takes care of default cue behaviour
        if (cueIndex != -1)
        {
            cueJumpModes[cueIndex] = SoundSystemDefine.CueJumpMode_Standard;
            cueModes[cueIndex] = SoundSystemDefine.CuePointMode_Cue;
        }

        props.setCuejumpMode(cueJumpModes);
        props.setCueMode(cueModes);
    }

    /**
     * Sets pitch sola active.
     * @param pitchSolaActive pitch sola enabled flag
     * @return this value for chaining
     */
    public SoundSystemConfig setPitchSolaActive(boolean pitchSolaActive)
    {
        this.pitchSolaActive = pitchSolaActive;
        return this;
    }

    /**
     * Queries the value of {@link #jumpThreshold}.
     * @return jump threshold value
     */
    public float getJumpThreshold()
    {
        return jumpThreshold;
    }

    /**
     * Sets whether scratching is enabled.
     * @param scratchEnabled value of the flag
     * @return this value for chaining
     */
    public SoundSystemConfig setScratchEnabled(boolean scratchEnabled)
    {
        this.scratchEnabled = scratchEnabled;
        return this;
    }

    /**
     * Sets whether pre-cueing is enabled.
     * @param precueingEnabled value of the flag
     * @return this value for chaining
     */
    public SoundSystemConfig setPrecueingEnabled(boolean precueingEnabled)
    {
        this.precueingEnabled = precueingEnabled;
        return this;
    }

    /**
     * Gets the first indexed cue.
     * @return starting index of the first cue
     */
    public int getCueStart()
    {
        return cueStart;
    }

    /**
     * Sets the {@link #seekEnabled} value.
     * @param seekEnabled value of the flag
     * @return this for chaining
     */
    public SoundSystemConfig setSeekEnabled(boolean seekEnabled)
    {
        this.seekEnabled = seekEnabled;
        return this;
    }

    /**
     * Queries the count of cue hotspots 'consumed' by the instance.
     * @return number of cues
     */
    public int getCueCount()
    {
        return cueCount;
    }

    /**
     * Queries the {@link #precueGain} value.
     * @return gain value for pre-cueing operation
     */
    public float getPrecueGain()
    {
        return precueGain;
    }

    /**
     * Queries the {@link #scratchSpeed} value.
     * @return scratch speed
     */
    public float getScratchSpeed()
    {
        return scratchSpeed;
    }

    /**
     * Queries the {@link #crossfaderMode} value.
     * @return crossfader mode
     */
    public int getCrossfaderMode()
    {
        return crossfaderMode;
    }

    /**
     * Queries the {@link #seekSpeed} value.
     * @return seek speed
     */
    public float getSeekSpeed()
    {
        return seekSpeed;
    }

    /**
     * Sets the {@link #loopJumpEnabled} flag.
     * @param loopJumpEnabled flag value
     * @return this for chaining
     */
    public SoundSystemConfig setLoopJumpEnabled(boolean loopJumpEnabled)
    {
        this.loopJumpEnabled = loopJumpEnabled;
        return this;
    }

    /**
     * Applies configuration commands on {@link SSTurntableInterface}.
     * Non-null required.
     *
     * @param ssTurntable turntable instance
     */
    public void applyTo(SSTurntableInterface ssTurntable)
    {
        // Crossfader mode is applied first, then pre-cueing; the pre-cueing call sets the on/off
        // flag before the gain.
        Preconditions.requireNonNull(ssTurntable);
        applyCrossfaderMode(ssTurntable);
        applyPrecueing(ssTurntable);
    }

    /**
     * Sets the {@link #crossfaderMode} value.
     *
     * @param crossfaderMode crossfader mode
     * @return this for chaining
     */
    public SoundSystemConfig setCrossfaderMode(int crossfaderMode)
    {
        this.crossfaderMode = crossfaderMode;
        return this;
    }

    /**
     * Sets the {@link #jumpThreshold} value.
     * @param jumpThreshold threshold value
     * @return this for chaining
     */
    public SoundSystemConfig setJumpThreshold(float jumpThreshold)
    {
        this.jumpThreshold = jumpThreshold;
        return this;
    }

    /**
     * Sets the {@link #cueJumpEnabled} flag.
     * @param cueJumpEnabled flag value
     * @return this for chaining
     */
    public SoundSystemConfig setCueJumpEnabled(boolean cueJumpEnabled)
    {
        this.cueJumpEnabled = cueJumpEnabled;
        return this;
    }

    /**
     * Sets the {@link #freezeJumpEnabled} flag.
     * @param freezeJumpEnabled flag value
     * @return this for chaining
     */
    public SoundSystemConfig setFreezeJumpEnabled(boolean freezeJumpEnabled)
    {
        this.freezeJumpEnabled = freezeJumpEnabled;
        return this;
    }

    /**
     * Sets the {@link #precueGain} value.
     * @param precueGain gain value for pre-cueing operation
     * @return this value for chaining
     */
    public SoundSystemConfig setPrecueGain(float precueGain)
    {
        this.precueGain = precueGain;
        return this;
    }

    /**
     * Applies pre-cueing.
     * @param ssTurntable turntable instance
     */
    private void applyPrecueing(SSTurntableInterface ssTurntable)
    {
        // Both the flag and the gain are always sent, so the gain is set even while pre-cueing is
        // off.
        ssTurntable.setPrecueingRenderingOn(precueingEnabled);
        ssTurntable.setPrecueingGain(precueGain);
    }
}
