/*
 * Client-side handle for the turntable engine. Each setter and getter forwards to the SSTurntable
 * instance it is linked to, and that instance calls the matching native method.
 * SSTurntable.suscribeController sets the link and unsuscribeController clears it, so calls work
 * only while the controller is subscribed. Each controller owns its own callback manager, built
 * from the given Context. SSTurntable delivers engine events through that manager, and this class
 * announces recording start and stop through it.
 */
package com.belberio.android.sdk.soundsystem.library.turntable;

import android.content.Context;

public class SSTurntableController implements SSTurntableInterface{

    /**
     * Null until subscribed and again after unsubscribing; the methods below use it without a null
     * check, so calling them while unlinked throws NullPointerException.
     */
    private SSTurntable mSSTurntableInterface = null;

    /**
     * Created once per controller and never replaced; SSTurntable reaches it through the getter to
     * deliver events.
     */
    private SSTurntableControllerCallbackManager mSSTurntableControllerCallbackManager;

    public SSTurntableController(Context context) {
        // The Context goes only to the callback manager; the controller keeps no reference to it.
        mSSTurntableControllerCallbackManager = new SSTurntableControllerCallbackManager(context);
    }

    //region setters

    @Override
    public void setCrossfader(float value) {
        // Setters pass values through unchanged, with no range checks and no Java-side state, so
        // the engine alone decides what an out-of-range value does.
        mSSTurntableInterface.setCrossfader(value);
    }

    @Override
    public void setCrossfaderMode(int mode) {
        mSSTurntableInterface.setCrossfaderMode(mode);
    }

    @Override
    public void setPrecueingGain(float value) {
        mSSTurntableInterface.setPrecueingGain(value);
    }

    @Override
    public void setPrecueingMix(float mix) {
        mSSTurntableInterface.setPrecueingMix(mix);
    }

    @Override
    public void setPrecueingMode(int mode) {
        mSSTurntableInterface.setPrecueingMode(mode);
    }

    @Override
    public void setScratchCrossfaderLimit(float scratchCrossfaderLimit) {
        mSSTurntableInterface.setScratchCrossfaderLimit(scratchCrossfaderLimit);
    }

    @Override
    public void setAutoGainActive(boolean isActive) {
        mSSTurntableInterface.setAutoGainActive(isActive);
    }

    @Override
    public void setPrecueingOnDeckWithDeckId(boolean activateSound, int deckId) {
        mSSTurntableInterface.setPrecueingOnDeckWithDeckId(activateSound, deckId);
    }

    @Override
    public void setCrossfaderGroupForDeckId(int group, int deckId) {
        mSSTurntableInterface.setCrossfaderGroupForDeckId(group, deckId);
    }

    @Override
    public void setCrossfaderGroupForSamplerId(int group, int samplerId) {
        mSSTurntableInterface.setCrossfaderGroupForSamplerId(group, samplerId);
    }

    @Override
    public void setInertiaFactor(float inertiaFactor) {
        mSSTurntableInterface.setInertiaFactor(inertiaFactor);
    }

    @Override
    public void setPrecueingRenderingOn(boolean isOn) {
        mSSTurntableInterface.setPrecueingRenderingOn(isOn);
    }

    @Override
    public void setQuickStartFactor(float quickStartFactor) {
        mSSTurntableInterface.setQuickStartFactor(quickStartFactor);
    }

    @Override
    public void setScratchSmoothnessFactor(float scratchSmoothness) {
        mSSTurntableInterface.setScratchSmoothnessFactor(scratchSmoothness);
    }

    @Override
    public void setVinyleMode(int mode) {
        mSSTurntableInterface.setVinyleMode(mode);
    }

    @Override
    public void setBrakeInDuration(float brakeInDuration) {
        mSSTurntableInterface.setBrakeInDuration(brakeInDuration);
    }

    @Override
    public void setBrakeOutDuration(float brakeOutDuration) {
        mSSTurntableInterface.setBrakeOutDuration(brakeOutDuration);
    }

    @Override
    public void setPowerBrakeInDuration(float powerBrakeInDuration) {
        mSSTurntableInterface.setPowerBrakeInDuration(powerBrakeInDuration);
    }

    @Override
    public void setPowerBrakeOutDuration(float powerBrakeOutDuration) {
        mSSTurntableInterface.setPowerBrakeOutDuration(powerBrakeOutDuration);
    }

    @Override
    public void startRecord(String folderPath) {
        // The native call returns nothing, so onRecordingStart fires as soon as it returns, with
        // the folder path and this controller; other controllers are not told.
        mSSTurntableInterface.startRecord(folderPath);

        mSSTurntableControllerCallbackManager.onRecordingStart(folderPath, this);
    }

    @Override
    public void stopRecord() {
        // Same order as startRecord: the engine is stopped first, then only this controller's
        // manager gets onRecordingStop.
        mSSTurntableInterface.stopRecord();

        mSSTurntableControllerCallbackManager.onRecordingStop(this);
    }

    @Override
    public void setContinuousSynchronisationActive(boolean active, int slaveId, int masterId, float minRatioDiff) {
        mSSTurntableInterface.setContinuousSynchronisationActive(active, slaveId, masterId, minRatioDiff);
    }

    //endregion

    //region getters

    @Override
    public float getCrossfader() {
        // Getters return the engine's current value; nothing is cached here.
        return mSSTurntableInterface.getCrossfader();
    }

    @Override
    public int getCrossfaderMode() {
        return mSSTurntableInterface.getCrossfaderMode();
    }

    @Override
    public float getPrecueingGain() {
        return mSSTurntableInterface.getPrecueingGain();
    }

    @Override
    public float getPrecueingMix() {
        return mSSTurntableInterface.getPrecueingMix();
    }

    @Override
    public int getPrecueingMode() {
        return mSSTurntableInterface.getPrecueingMode();
    }

    @Override
    public float getScratchCrossfaderLimit() {
        return mSSTurntableInterface.getScratchCrossfaderLimit();
    }

    @Override
    public boolean isAutoGainActive() {
        return mSSTurntableInterface.isAutoGainActive();
    }

    @Override
    public boolean isPrecueingForDeckRenderingOn(int deckId) {
        return mSSTurntableInterface.isPrecueingForDeckRenderingOn(deckId);
    }

    @Override
    public boolean isPrecueingRenderingOn() {
        return mSSTurntableInterface.isPrecueingRenderingOn();
    }

    @Override
    public boolean isRecording() {
        return mSSTurntableInterface.isRecording();
    }

    @Override
    public double getCurrentRecordDuration() {
        return mSSTurntableInterface.getCurrentRecordDuration();
    }

    @Override
    public boolean isContinuousSynchronisationActiveOnSlaveForDeckId(int slaveId) {
        return mSSTurntableInterface.isContinuousSynchronisationActiveOnSlaveForDeckId(slaveId);
    }

    @Override
    public boolean isContinusouSynchronisationPossibleOnSlaveForDeckId(int slaveId, int masterId, float minRatioDiif) {
        // Only queries; synchronisation is switched on separately through
        // setContinuousSynchronisationActive.
        return mSSTurntableInterface.isContinuousSynchronisationPossibleOnSlaveForDeckId(slaveId, masterId, minRatioDiif);
    }

    //endregion

    //region callbacks

    public SSTurntableControllerCallbackManager getSSTurntableControllerCallbackManager() {
        // Returns the same manager on every call; SSTurntable uses it to hand this controller each
        // engine event.
        return mSSTurntableControllerCallbackManager;
    }


    //endregion

    void setInterface(SSTurntable sSTurntableInterface) {

        // Package-private; SSTurntable sets it on subscribe and clears it with null on
        // unsubscribe.
        mSSTurntableInterface = sSTurntableInterface;
    }
}
