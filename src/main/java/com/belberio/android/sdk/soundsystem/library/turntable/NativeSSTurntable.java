/*
 * Declares the JNI entry points of the turntable engine (crossfader, precueing, brake and inertia
 * tuning, recording and continuous synchronisation) plus private static hooks that relay engine
 * events to one listener. The hooks are private and not called from Java in this class, so only
 * native code or reflection reaches them. Each hook forwards its arguments unchanged, or drops the
 * event when no listener is set. SSTurntable is the subclass that calls these natives and
 * registers itself as that listener.
 */
package com.belberio.android.sdk.soundsystem.library.turntable;

class NativeSSTurntable {

    /**
     * Static, so it is shared by every instance: setNativeListener on any instance replaces the
     * listener for all of them, and engine events go to whichever listener was set last.
     */
    private static NativeSSTurntableListener mNativeListener;

    /**
     * Getters ask the engine for its current state on each call; nothing is cached on the Java
     * side.
     */
    protected native float native_get_crossfader();

    protected native int native_get_crossfader_mode();

    protected native float native_get_precueing_gain();

    protected native float native_get_precueing_mix();

    protected native int native_get_precueing_mode();

    protected native float native_get_scratch_crossfader_limit();

    protected native boolean native_is_auto_gain_active();

    protected native boolean native_is_precueing_for_deck_rendering_on(int deckId);

    protected native boolean native_is_precueing_rendering_on();

    /**
     * Setters push a value into the engine and return nothing, so the Java side gets no status
     * back; changes the engine reports arrive through the static hooks below.
     */
    protected native void native_set_auto_gain_active(boolean isActive);

    protected native void native_set_brake_in_duration(float brakeInDuration);

    protected native void native_set_brake_out_duration(float brakeOutDuration);

    protected native void native_set_crossfader(float value);

    protected native void native_set_crossfader_group_for_deck_id(int deckId, int group);

    protected native void native_set_crossfader_group_for_sampler_id(int samplerId, int group);

    protected native void native_set_crossfader_mode(int mode);

    protected native void native_set_inertia_factor(float inertiaFactor);

    protected native void native_set_power_brake_in_duration(float powerBrakeInDuration);

    protected native void native_set_power_brake_out_duration(float powerBrakeOutDuration);

    protected native void native_set_precueing_gain(float gain);

    protected native void native_set_precueing_mix(float mix);

    protected native void native_set_precueing_mode(int mode);

    protected native void native_set_precueing_on_deck_with_deck_id(boolean activate, int deckId);

    protected native void native_set_precueing_rendering_on(boolean isOn);

    protected native void native_set_quick_start_factor(float quickStartFactor);

    protected native void native_set_scratch_crossfader_limit(float limit);

    protected native void native_set_scratch_smoothness_factor(float factor);

    protected native void native_set_vinyle_mode(int vinyleMode);

    /**
     * Recording keeps no Java-side state; whether a recording is running and how long it has
     * lasted are both asked of the engine.
     */
    protected native boolean native_is_recording();

    protected native void native_start_record(String path);

    protected native void native_stop_record();

    protected native double native_get_current_record_duration();

    /**
     * Takes a slave deck id, a master deck id and a minimum ratio difference, all passed to the
     * engine unchanged.
     */
    protected native boolean native_is_continuous_synchronisation_possible_on_slave_with_deck_id(int slaveId, int masterDeckId, float minDurationRatioDiff);

    protected native void native_set_continuous_synchronisation_active(boolean active, int slaveId, int masterId, float minRatioDiff);

    protected native boolean native_is_continuous_synchronisation_active_on_slave_with_deck_id(int slaveId);

    /**
     * A null listener drops the event; nothing is queued for a listener set later.
     */
    private static void onCrossFaderModeChanged(int crossFaderMode) {
        if(mNativeListener != null) {
            mNativeListener.onCrossFaderModeChanged(crossFaderMode);
        }
    }

    private static void onCrossFaderValueChanged(float crossFaderValue) {
        if(mNativeListener != null) {
            mNativeListener.onCrossFaderValueChanged(crossFaderValue);
        }
    }

    private static void onPrecueingGainChanged(float precueingGain) {
        if(mNativeListener != null) {
            mNativeListener.onPrecueingGainChanged(precueingGain);
        }
    }

    private static void onPrecueingMixChanged(float precueingMix) {
        if(mNativeListener != null) {
            mNativeListener.onPrecueingMixChanged(precueingMix);
        }
    }

    private static void onPrecueingModeChanged(int precueingMode) {
        if(mNativeListener != null) {
            mNativeListener.onPrecueingModeChanged(precueingMode);
        }

    }

    private static void onPrecueingRenderingStatusChanged(boolean precueingRenderingStatus) {
        if(mNativeListener != null) {
            mNativeListener.onPrecueingRenderingStatusChanged(precueingRenderingStatus);
        }
    }

    private static void onPrecueingRenderingStatusForDeckChanged(boolean precueingRenderingStatus, int deckId) {
        if(mNativeListener != null) {
            mNativeListener.onPrecueingRenderingStatusForDeckChanged(precueingRenderingStatus, deckId);
        }
    }

    /**
     * Forwarded like the other events, but SSTurntable's handler for it is empty, so it reaches no
     * controller.
     */
    private static void onTurntableCreated(int turntableId, float crossfaderValue, boolean isSlave) {
        if(mNativeListener != null) {
            mNativeListener.onTurntableCreated(turntableId, crossfaderValue, isSlave);
        }
    }

    private static void onSamplerCrossfaderAttached(int crossFaderGroup) {
        if(mNativeListener != null) {
            mNativeListener.onSamplerCrossfaderAttached(crossFaderGroup);
        }
    }

    private static void onSamplerCrossfaderDetached(int crossFaderGroup) {
        if(mNativeListener != null) {
            mNativeListener.onSamplerCrossfaderDetached(crossFaderGroup);
        }
    }

    private static void onContinuousSynchronisationStatusChanged(boolean isContinuousSynchronisationOn, int slaveId) {
        if(mNativeListener != null) {
            mNativeListener.onContinuousSynchronisationStatusChanged(isContinuousSynchronisationOn, slaveId);
        }
    }

    private static void onContinuousSynchronisationFailedForSlaveId(int slaveId) {
        if(mNativeListener != null) {
            mNativeListener.onContinuousSynchronisationFailedForSlaveId(slaveId);
        }
    }

    /**
     * Package-private; SSTurntable calls it from its constructor, passing itself.
     */
    void setNativeListener(NativeSSTurntableListener listener) {
        mNativeListener = listener;
    }



}
