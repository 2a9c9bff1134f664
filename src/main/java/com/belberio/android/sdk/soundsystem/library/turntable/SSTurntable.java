/*
 * Singleton hub between the turntable engine and any number of SSTurntableController objects.
 * Controllers join through suscribeController, which also hands them this instance. From then on
 * their setters and getters call the package-private methods here, and each of those passes
 * straight through to one native method. The constructor registers this object as the static
 * native listener, so engine events land in the listener methods below. Those methods fan each
 * event out to every subscribed controller's callback manager in subscription order, so a change
 * to the static controller list takes effect on the next event.
 */
package com.belberio.android.sdk.soundsystem.library.turntable;

import java.util.ArrayList;
import java.util.List;

public class SSTurntable extends NativeSSTurntable implements NativeSSTurntableListener{
    //####################################################################################
    //region Variables
    //####################################################################################


    private static SSTurntable sInstance;

    /**
     * Subscribed controllers in the order they joined, without duplicates; the list is iterated
     * for every engine event.
     */
    private static List<SSTurntableController> sSSTurntableControllers;

    //endregion

    //####################################################################################
    //region Methods
    //####################################################################################

    private SSTurntable() {
        super();

        // The static list is replaced whenever an instance is built, so controllers subscribed
        // before that are no longer notified.
        sSSTurntableControllers = new ArrayList<>();

        // Registers this instance as the static native listener, replacing any earlier one, so
        // engine events reach it from here on.
        setNativeListener(this);
    }

    public static SSTurntable getInstance() {

        // Built on first use and then reused; nothing here clears sInstance, so the first instance
        // is kept.
        if (sInstance == null) {
            synchronized (SSTurntable.class) {
                sInstance = new SSTurntable();
            }
        }

        return sInstance;
    }

    //region setters

    void setCrossfader(float value) {
        // These setters and getters are package-private pass-throughs; callers outside the package
        // reach them through a subscribed SSTurntableController.
        native_set_crossfader(value);
    }

    void setCrossfaderMode(int mode) {
        native_set_crossfader_mode(mode);
    }

    void setPrecueingGain(float value) {
        native_set_precueing_gain(value);
    }

    void setPrecueingMix(float mix) {
        native_set_precueing_mix(mix);
    }

    void setPrecueingMode(int mode) {
        native_set_precueing_mode(mode);
    }

    void setScratchCrossfaderLimit(float scratchCrossfaderLimit) {
        native_set_scratch_crossfader_limit(scratchCrossfaderLimit);
    }

    void setAutoGainActive(boolean isActive) {
        native_set_auto_gain_active(isActive);
    }

    void setPrecueingOnDeckWithDeckId(boolean activateSound, int deckId) {
        native_set_precueing_on_deck_with_deck_id(activateSound, deckId);
    }

    void setCrossfaderGroupForDeckId(int group, int deckId) {
        native_set_crossfader_group_for_deck_id(group, deckId);
    }

    void setCrossfaderGroupForSamplerId(int group, int samplerId) {
        native_set_crossfader_group_for_sampler_id(group, samplerId);
    }

    void setInertiaFactor(float inertiaFactor) {
        native_set_inertia_factor(inertiaFactor);
    }

    void setPrecueingRenderingOn(boolean isOn) {
        native_set_precueing_rendering_on(isOn);
    }

    void setQuickStartFactor(float quickStartFactor) {
        native_set_quick_start_factor(quickStartFactor);
    }

    void setScratchSmoothnessFactor(float scratchSmoothness) {
        native_set_scratch_smoothness_factor(scratchSmoothness);
    }

    void setVinyleMode(int mode) {
        native_set_vinyle_mode(mode);
    }

    void setBrakeInDuration(float brakeInDuration) {
        native_set_brake_in_duration(brakeInDuration);
    }

    void setBrakeOutDuration(float brakeOutDuration) {
        native_set_brake_out_duration(brakeOutDuration);
    }

    void setPowerBrakeInDuration(float powerBrakeInDuration) {
        native_set_power_brake_in_duration(powerBrakeInDuration);
    }

    void setPowerBrakeOutDuration(float powerBrakeOutDuration) {
        native_set_power_brake_out_duration(powerBrakeOutDuration);
    }

    /**
     * Only the native call happens here; SSTurntableController fires the recording-start callback
     * after this returns.
     */
    void startRecord(String folderPath) {
        native_start_record(folderPath);
    }

    void stopRecord() {
        native_stop_record();
    }

    void setContinuousSynchronisationActive(boolean active, int slaveId, int masterId, float minRatioDiff) {
        native_set_continuous_synchronisation_active(active, slaveId, masterId, minRatioDiff);
    }

    //endregion

    //region getters

    float getCrossfader() {
        // Getters return the engine's value at call time, and every controller goes through this
        // same instance, so all of them read the same values.
        return native_get_crossfader();
    }

    int getCrossfaderMode() {
        return native_get_crossfader_mode();
    }

    float getPrecueingGain() {
        return native_get_precueing_gain();
    }

    float getPrecueingMix() {
        return native_get_precueing_mix();
    }

    int getPrecueingMode() {
        return native_get_precueing_mode();
    }

    float getScratchCrossfaderLimit() {
        return native_get_scratch_crossfader_limit();
    }

    boolean isAutoGainActive() {
        return native_is_auto_gain_active();
    }

    boolean isPrecueingForDeckRenderingOn(int deckId) {
        return native_is_precueing_for_deck_rendering_on(deckId);
    }

    boolean isPrecueingRenderingOn() {
        return native_is_precueing_rendering_on();
    }

    boolean isRecording() {
        return native_is_recording();
    }

    double getCurrentRecordDuration() {
        return native_get_current_record_duration();
    }

    boolean isContinuousSynchronisationActiveOnSlaveForDeckId(int slaveId) {
        return native_is_continuous_synchronisation_active_on_slave_with_deck_id(slaveId);
    }

    boolean isContinuousSynchronisationPossibleOnSlaveForDeckId(int slaveId, int masterId, float minRatioDiif) {
        return native_is_continuous_synchronisation_possible_on_slave_with_deck_id(slaveId, masterId, minRatioDiif);
    }

    /**
     * Returns the live shared list, not a copy, so adding or removing through it changes who gets
     * events, without setInterface being called.
     */
    public List<SSTurntableController> getTurntableControllers() {
        return sSSTurntableControllers;
    }

    //endregion


    //region NativeSSTurntableListener Interface

    @Override
    public void onCrossFaderModeChanged(int crossFaderMode) {
        // Each controller gets the event through its own callback manager, together with a
        // reference to itself that identifies which controller it came through. A callback must
        // not subscribe or unsubscribe during this loop, because the ArrayList iterator would then
        // throw ConcurrentModificationException.
        for(SSTurntableController turntableController : sSSTurntableControllers) {
            turntableController.getSSTurntableControllerCallbackManager().onCrossFaderModeChanged(crossFaderMode, turntableController);
        }
    }

    @Override
    public void onCrossFaderValueChanged(float crossFaderValue) {
        for(SSTurntableController turntableController : sSSTurntableControllers) {
            turntableController.getSSTurntableControllerCallbackManager().onCrossFaderValueChanged(crossFaderValue, turntableController);
        }
    }

    @Override
    public void onPrecueingGainChanged(float precueingGain) {
        for(SSTurntableController turntableController : sSSTurntableControllers) {
            turntableController.getSSTurntableControllerCallbackManager().onPrecueingGainChanged(precueingGain, turntableController);
        }
    }

    @Override
    public void onPrecueingMixChanged(float precueingMix) {
        for(SSTurntableController turntableController : sSSTurntableControllers) {
            turntableController.getSSTurntableControllerCallbackManager().onPrecueingMixChanged(precueingMix, turntableController);
        }
    }

    @Override
    public void onPrecueingModeChanged(int precueingMode) {
        for(SSTurntableController turntableController : sSSTurntableControllers) {
            turntableController.getSSTurntableControllerCallbackManager().onPrecueingModeChanged(precueingMode, turntableController);
        }
    }

    @Override
    public void onPrecueingRenderingStatusChanged(boolean precueingRenderingStatus) {
        for(SSTurntableController turntableController : sSSTurntableControllers) {
            turntableController.getSSTurntableControllerCallbackManager().onPrecueingRenderingStatusChanged(precueingRenderingStatus, turntableController);
        }
    }

    @Override
    public void onPrecueingRenderingStatusForDeckChanged(boolean precueingRenderingStatus, int deckId) {
        // The deck id is passed to every subscribed controller, not only to one linked to that
        // deck.
        for(SSTurntableController turntableController : sSSTurntableControllers) {
            turntableController.getSSTurntableControllerCallbackManager().onPrecueingRenderingStatusForDeckChanged(precueingRenderingStatus, deckId, turntableController);
        }
    }

    /**
     * Empty, so turntable creation events stop here and reach no controller.
     */
    @Override
    public void onTurntableCreated(int turntableId, float crossfaderValue, boolean isSlave) {

    }

    @Override
    public void onSamplerCrossfaderAttached(int samplerId) {
        // Unlike the other events, sampler attach and detach are passed on without the controller
        // argument.
        for(SSTurntableController turntableController : sSSTurntableControllers) {
            turntableController.getSSTurntableControllerCallbackManager().onSamplerCrossfaderAttached(samplerId);
        }
    }

    @Override
    public void onSamplerCrossfaderDetached(int samplerId) {
        for(SSTurntableController turntableController : sSSTurntableControllers) {
            turntableController.getSSTurntableControllerCallbackManager().onSamplerCrossfaderDetached(samplerId);
        }
    }

    @Override
    public void onContinuousSynchronisationStatusChanged(boolean isContinuousSynchronisationActive, int slaveId) {
        // Sent to every controller with the slave id; this class does no per-deck filtering.
        for(SSTurntableController turntableController : sSSTurntableControllers) {
            turntableController.getSSTurntableControllerCallbackManager().onContinuousSynchronisationStatusChanged(isContinuousSynchronisationActive, slaveId, turntableController);
        }
    }

    @Override
    public void onContinuousSynchronisationFailedForSlaveId(int slaveId) {
        for(SSTurntableController turntableController : sSSTurntableControllers) {
            turntableController.getSSTurntableControllerCallbackManager().onContinuousSynchronisationFailedForSlaveId(slaveId, turntableController);
        }
    }

    //endregion

    public void suscribeController(SSTurntableController turntableController) {
        // contains uses equals, which SSTurntableController does not override, so the same object
        // is never added twice, while separate controllers always are. A repeated call leaves the
        // controller's link untouched.
        if(!sSSTurntableControllers.contains(turntableController)) {
            sSSTurntableControllers.add(turntableController);

            // Gives the controller its link to this instance; until then its engine calls have no
            // target.
            turntableController.setInterface(this);
        }
    }

    public void unsuscribeController(SSTurntableController turntableController) {
        // Clears the link even if the controller was never subscribed, and removing an absent
        // controller leaves the list unchanged. The controller must not make engine calls again
        // until it is subscribed anew.
        turntableController.setInterface(null);

        sSSTurntableControllers.remove(turntableController);
    }

    //endregion

}
