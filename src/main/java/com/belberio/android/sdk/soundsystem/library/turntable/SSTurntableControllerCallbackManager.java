package com.belberio.android.sdk.soundsystem.library.turntable;

import android.content.Context;
import android.os.Handler;

import com.belberio.android.sdk.soundsystem.library.event.SSContinuousSynchronisationObserver;
import com.belberio.android.sdk.soundsystem.library.event.SSCrossFaderObserver;
import com.belberio.android.sdk.soundsystem.library.event.SSCrossfaderSamplerObserver;
import com.belberio.android.sdk.soundsystem.library.event.SSPrecueingObserver;
import com.belberio.android.sdk.soundsystem.library.event.SSRecordObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * Manager for {@link SSTurntableController} callbacks.
 * Observers of {@link SSCrossFaderObserver},
 * {@link SSPrecueingObserver}, {@link SSContinuousSynchronisationObserver},
 * {@link SSRecordObserver}, {@link SSCrossfaderSamplerObserver} are registered to this manager and
 * notified by it on the main thread of events from the {@link SSTurntableController}.
 */
public class SSTurntableControllerCallbackManager
{
    private static final String TAG = SSTurntableControllerCallbackManager.class.getSimpleName();

    /**
     * Each event kind has its own list, and each list is also its own lock. Adding to one kind
     * never waits on delivery of another.
     */
    private final List<SSCrossFaderObserver.Value> mSSCrossFaderValueObserver;
    private final List<SSCrossFaderObserver.Mode>       mSSCrossFaderModeObserver;

    private final List<SSPrecueingObserver.State>  mSSPrecueingStateObserver;
    private final List<SSPrecueingObserver.Params> mSSPrecueingParamsObserver;
    private final List<SSPrecueingObserver.Mode>   mSSPrecueingModeObserver;

    /**
     * One list serves both synchronisation status and failure events.
     */
    private final List<SSContinuousSynchronisationObserver> mSSContinuousSynchronisationObservers;

    private final List<SSRecordObserver> mSSRecordObserver;

    /**
     * Listeners for samplers being attached to or detached from the crossfader.
     */
    private final List<SSCrossfaderSamplerObserver.CrossfaderListener> mSamplersCrossfaderListeners;

    /**
     * Handler bound to the main looper; the constructor sets it and it never changes.
     */
    private final Handler mMainHandler;

    /**
     * Create a manager for callbacks in main thread of given context.
     *
     * @param context the context.
     */
    /* package */ SSTurntableControllerCallbackManager(Context context)
    {
        // Every notification is posted to this handler, so all observer callbacks run on the main
        // thread of the given context whatever thread raised the event.
        mMainHandler = new Handler(context.getMainLooper());

        // All lists start empty. Events raised before any observer is added are posted but reach
        // no one.
        mSSCrossFaderValueObserver = new ArrayList<>();
        mSSCrossFaderModeObserver = new ArrayList<>();

        mSSPrecueingStateObserver = new ArrayList<>();
        mSSPrecueingParamsObserver = new ArrayList<>();
        mSSPrecueingModeObserver = new ArrayList<>();

        mSSContinuousSynchronisationObservers = new ArrayList<>();

        mSSRecordObserver = new ArrayList<>();

        mSamplersCrossfaderListeners = new ArrayList<>();
    }

    /**
     * Add a {@link SSCrossFaderObserver.Value} to be called when there is a
     * crossfade value change.
     *
     * @param mixerEventCrossFader  the {@link SSCrossFaderObserver.Value}.
     * @return                true if the {@link SSCrossFaderObserver.Value} has been added.
     */
    public boolean addCrosFaderValueObserver(SSCrossFaderObserver.Value mixerEventCrossFader)
    {
        synchronized(mSSCrossFaderValueObserver)
        {
            // Null and duplicate observers are rejected under the list's own lock. Each observer
            // is therefore in the list at most once and is notified once per event. Adding it a
            // second time returns false and changes nothing.
            if (mixerEventCrossFader != null && !mSSCrossFaderValueObserver.contains(mixerEventCrossFader))
            {
                return mSSCrossFaderValueObserver.add(mixerEventCrossFader);
            }
            else
            {
                return false;
            }
        }
    }

    /**
     * Add a {@link SSCrossFaderObserver.Mode} to be called when there is a
     * crossfade mode change.
     *
     * @param mixerEventCrossFaderMode  the {@link SSCrossFaderObserver.Mode}.
     * @return                  true if the {@link SSCrossFaderObserver.Mode} has been added.
     */
    public boolean addCrosFaderModeObserver(SSCrossFaderObserver.Mode mixerEventCrossFaderMode)
    {
        // Same rule as the crossfader value list: no null, no duplicate, and the result reports
        // whether the list changed.
        synchronized(mSSCrossFaderModeObserver)
        {
            if (mixerEventCrossFaderMode != null && !mSSCrossFaderModeObserver.contains(mixerEventCrossFaderMode))
            {
                return mSSCrossFaderModeObserver.add(mixerEventCrossFaderMode);
            }
            else
            {
                return false;
            }
        }
    }

    /**
     * Add a {@link SSPrecueingObserver.State} to be called when there is a
     * precueing state change.
     *
     * @param mixerEventPrecueingState  the {@link SSPrecueingObserver.State}.
     * @return                  true if the {@link SSPrecueingObserver.State} has been added.
     */
    public boolean addPrecueingStateObserver(SSPrecueingObserver.State mixerEventPrecueingState)
    {
        // The same add rules apply to the precueing state list.
        synchronized(mSSPrecueingStateObserver)
        {
            if (mixerEventPrecueingState != null && !mSSPrecueingStateObserver.contains(mixerEventPrecueingState))
            {
                return mSSPrecueingStateObserver.add(mixerEventPrecueingState);
            }
            else
            {
                return false;
            }
        }
    }

    /**
     * Add a {@link SSPrecueingObserver.Params} to be called when there is a
     * precueing param change.
     *
     * @param mixerEventPrecueingParams the {@link SSPrecueingObserver.Params}.
     * @return                  true if the {@link SSPrecueingObserver.Params} has been added.
     */
    public boolean addPrecueingParamsObserver(SSPrecueingObserver.Params mixerEventPrecueingParams)
    {
        // The same add rules apply to the precueing params list. This list receives both gain and
        // mix events.
        synchronized(mSSPrecueingParamsObserver)
        {
            if (mixerEventPrecueingParams != null && !mSSPrecueingParamsObserver.contains(mixerEventPrecueingParams))
            {
                return mSSPrecueingParamsObserver.add(mixerEventPrecueingParams);
            }
            else
            {
                return false;
            }
        }
    }

    /**
     * Add a {@link SSPrecueingObserver.Mode} to be called when there is a
     * precueing mode change.
     *
     * @param mixerEventPrecueingMode   the {@link SSPrecueingObserver.Mode}.
     * @return                  true if the {@link SSPrecueingObserver.Mode} has been added.
     */
    public boolean addPrecueingModeObserver(SSPrecueingObserver.Mode mixerEventPrecueingMode)
    {
        // The same add rules apply to the precueing mode list.
        synchronized(mSSPrecueingModeObserver)
        {
            if (mixerEventPrecueingMode != null && !mSSPrecueingModeObserver.contains(mixerEventPrecueingMode))
            {
                return mSSPrecueingModeObserver.add(mixerEventPrecueingMode);
            }
            else
            {
                return false;
            }
        }
    }

    /**
     * Add a {@link SSContinuousSynchronisationObserver} to be called when there is a
     * continuous synchronisation change.
     *
     * @param mixerEventSynchro the {@link SSContinuousSynchronisationObserver}.
     * @return                  true if the {@link SSContinuousSynchronisationObserver} has been added.
     */
    public boolean addContinuousSynchronisationObserver(SSContinuousSynchronisationObserver
                                                                mixerEventSynchro)
    {
        // The same add rules apply to the continuous synchronisation list. This list receives both
        // status and failure events.
        synchronized(mSSContinuousSynchronisationObservers)
        {
            if (mixerEventSynchro != null && !mSSContinuousSynchronisationObservers.contains
                    (mixerEventSynchro))
            {
                return mSSContinuousSynchronisationObservers.add(mixerEventSynchro);
            }
            else
            {
                return false;
            }
        }
    }

    /**
     * Add a {@link SSRecordObserver} to be called when there is a record state change.
     *
     * @param mixerEventRecord the {@link SSRecordObserver}.
     * @return                 true if the {@link SSRecordObserver} has been added.
     */
    public boolean addRecordObserver(SSRecordObserver mixerEventRecord)
    {
        // The same add rules apply to the record list.
        synchronized(mSSRecordObserver)
        {
            if (mixerEventRecord != null && !mSSRecordObserver.contains(mixerEventRecord))
            {
                return mSSRecordObserver.add(mixerEventRecord);
            }
            else
            {
                return false;
            }
        }
    }

    /**
     * Add a {@link SSCrossfaderSamplerObserver.CrossfaderListener} to be called when there is
     * a crossfader attach/detach sampler change.
     *
     * @param samplerListener the {@link SSCrossfaderSamplerObserver.CrossfaderListener}.
     * @return                true if the {@link SSCrossfaderSamplerObserver.CrossfaderListener} has been added.
     */
    public boolean addSSCrossfaderSamplerObserver(
            SSCrossfaderSamplerObserver.CrossfaderListener samplerListener)
    {
        // The same add rules apply to the sampler crossfader list.
        synchronized (mSamplersCrossfaderListeners)
        {
            if (samplerListener != null && !mSamplersCrossfaderListeners.contains(samplerListener))
            {
                return mSamplersCrossfaderListeners.add(samplerListener);
            }
            else
            {
                return false;
            }
        }
    }

    /**
     * Remove a {@link SSCrossFaderObserver.Value}.
     *
     * @param mixerEventCrossFader  the {@link SSCrossFaderObserver.Value} to stop listen.
     * @return                true if the {@link SSCrossFaderObserver.Value} has been removed.
     */
    public boolean removeCrosFaderValueObserver(SSCrossFaderObserver.Value mixerEventCrossFader)
    {
        synchronized(mSSCrossFaderValueObserver)
        {
            // List.remove compares with equals, so removing an observer that was never added, or
            // null, leaves the list unchanged and returns false.
            return mSSCrossFaderValueObserver.remove(mixerEventCrossFader);
        }
    }

    /**
     * Remove a {@link SSCrossFaderObserver.Mode}.
     *
     * @param mixerEventCrossFaderMode the {@link SSCrossFaderObserver.Mode} to stop listen.
     * @return                 true if the {@link SSCrossFaderObserver.Mode} has been removed.
     */
    public boolean removeCrosFaderModeObserver(SSCrossFaderObserver.Mode mixerEventCrossFaderMode)
    {
        synchronized(mSSCrossFaderModeObserver)
        {
            return mSSCrossFaderModeObserver.remove(mixerEventCrossFaderMode);
        }
    }

    /**
     * Remove a {@link SSPrecueingObserver.State}.
     *
     * @param mixerEventPrecueingState the {@link SSPrecueingObserver.State} to stop listen.
     * @return                 true if the {@link SSPrecueingObserver.State} has been removed.
     */
    public boolean removePrecueingStateObserver(SSPrecueingObserver.State mixerEventPrecueingState)
    {
        synchronized(mSSPrecueingStateObserver)
        {
            return mSSPrecueingStateObserver.remove(mixerEventPrecueingState);
        }
    }

    /**
     * Remove a {@link SSPrecueingObserver.Params}.
     *
     * @param mixerEventPrecueingParams the {@link SSPrecueingObserver.Params} to stop listen.
     * @return                  true if the {@link SSPrecueingObserver.Params} has been removed.
     */
    public boolean removePrecueingParamsObserver(SSPrecueingObserver.Params mixerEventPrecueingParams)
    {
        synchronized(mSSPrecueingParamsObserver)
        {
            return mSSPrecueingParamsObserver.remove(mixerEventPrecueingParams);
        }
    }

    /**
     * Remove a {@link SSPrecueingObserver.Mode}.
     *
     * @param mixerEventPrecueingMode the {@link SSPrecueingObserver.Mode} to stop listen.
     * @return                 true if the {@link SSPrecueingObserver.Mode} has been removed.
     */
    public boolean removePrecueingModeObserver(SSPrecueingObserver.Mode mixerEventPrecueingMode)
    {
        synchronized(mSSPrecueingModeObserver)
        {
            return mSSPrecueingModeObserver.remove(mixerEventPrecueingMode);
        }
    }

    /**
     * Remove a {@link SSContinuousSynchronisationObserver}.
     *
     * @param mixerEventSynchro the {@link SSContinuousSynchronisationObserver} to stop listen.
     * @return                  true if the {@link SSContinuousSynchronisationObserver} has been removed.
     */
    public boolean removeContinuousSynchronisationObserver(SSContinuousSynchronisationObserver
                                                                   mixerEventSynchro)
    {
        synchronized(mSSContinuousSynchronisationObservers)
        {
            return mSSContinuousSynchronisationObservers.remove(mixerEventSynchro);
        }
    }

    /**
     * Remove a {@link SSRecordObserver}.
     *
     * @param mixerEventRecord the {@link SSRecordObserver} to stop listen.
     * @return                 true if the {@link SSRecordObserver} has been removed.
     */
    public boolean removeRecordObserver(SSRecordObserver mixerEventRecord)
    {
        synchronized(mSSRecordObserver)
        {
            return mSSRecordObserver.remove(mixerEventRecord);
        }
    }

    /**
     * Remove a {@link SSCrossfaderSamplerObserver.CrossfaderListener}.
     *
     * @param samplerListener the {@link SSCrossfaderSamplerObserver.CrossfaderListener}.
     * @return                true if the {@link SSCrossfaderSamplerObserver.CrossfaderListener} has been removed.
     */
    public boolean removeSSCrossfaderSamplerObserver(
            SSCrossfaderSamplerObserver.CrossfaderListener samplerListener)
    {
        synchronized(mSamplersCrossfaderListeners)
        {
            return mSamplersCrossfaderListeners.remove(samplerListener);
        }
    }

    /* package */ void onCrossFaderValueChanged(final float value, final SSTurntableController turntableController)
    {
        // The event is posted rather than delivered directly, so this method returns at once on
        // the calling thread and every observer runs later on the main looper. Events posted from
        // one thread reach observers in the order they were posted.
        mMainHandler.post(new Runnable() {
            @Override
            public void run()
            {
                // The lock is taken on the main thread for the whole loop, so an add or remove
                // from another thread waits until every observer has been notified. The list seen
                // by this loop is the one at delivery time, not the one at post time, so an
                // observer removed after the post is not called.
                synchronized (mSSCrossFaderValueObserver)
                {
                    for (SSCrossFaderObserver.Value observer: new ArrayList<>(mSSCrossFaderValueObserver))
                    {
                        observer.onCrossFaderValueChanged(value, turntableController);
                    }
                }
            }
        });
    }

    /* package */ void onCrossFaderModeChanged(final int mode, final SSTurntableController turntableController)
    {
        // Posted to the main thread like every other event. The mode int is passed to observers as
        // it is given.
        mMainHandler.post(new Runnable() {
            @Override
            public void run()
            {
                synchronized (mSSCrossFaderModeObserver)
                {
                    for (SSCrossFaderObserver.Mode observer: mSSCrossFaderModeObserver)
                    {
                        observer.onCrossFaderModeChanged(mode, turntableController);
                    }
                }
            }
        });
    }

    /* package */ void onPrecueingGainChanged(final float gain, final SSTurntableController turntableController)
    {
        // The gain value is captured as it was when the post was made. Later changes do not alter
        // an event that is already queued.
        mMainHandler.post(new Runnable() {
            @Override
            public void run()
            {
                // Gain and mix changes share the Params observer list. An observer registered once
                // receives both kinds of event.
                synchronized (mSSPrecueingParamsObserver)
                {
                    for (SSPrecueingObserver.Params observer: mSSPrecueingParamsObserver)
                    {
                        observer.onPrecueingGainChanged(gain, turntableController);
                    }
                }
            }
        });
    }

    /* package */ void onPrecueingMixChanged(final float mix, final SSTurntableController turntableController)
    {
        mMainHandler.post(new Runnable() {
            @Override
            public void run()
            {
                // Same list as gain changes: a Params observer is told about mix and gain alike.
                synchronized (mSSPrecueingParamsObserver)
                {
                    for (SSPrecueingObserver.Params observer: mSSPrecueingParamsObserver)
                    {
                        observer.onPrecueingMixChanged(mix, turntableController);
                    }
                }
            }
        });
    }

    /* package */ void onPrecueingModeChanged(final int mode, final SSTurntableController turntableController)
    {
        // Precueing mode events go only to the Mode list, not to the Params list.
        mMainHandler.post(new Runnable() {
            @Override
            public void run()
            {
                synchronized (mSSPrecueingModeObserver)
                {
                    for (SSPrecueingObserver.Mode observer: mSSPrecueingModeObserver)
                    {
                        observer.onPrecueingModeChanged(mode, turntableController);
                    }
                }
            }
        });
    }

    /* package */ void onPrecueingRenderingStatusChanged(final boolean isRendering,
                                                   final SSTurntableController turntableController)
    {
        // A global rendering flag; per-deck changes use the next method.
        mMainHandler.post(new Runnable() {
            @Override
            public void run()
            {
                // Global and per-deck precueing rendering changes both go to the State observers.
                synchronized (mSSPrecueingStateObserver)
                {
                    for (SSPrecueingObserver.State observer : mSSPrecueingStateObserver)
                    {
                        observer.onPrecueingRenderingStatusChanged(isRendering, turntableController);
                    }
                }
            }
        });
    }

    /* package */ void onPrecueingRenderingStatusForDeckChanged(final boolean isRendering,
                                                          final int deckId, final SSTurntableController turntableController)
    {
        mMainHandler.post(new Runnable() {
            @Override
            public void run()
            {
                // Uses the same State list as the global rendering event; only the extra deck id
                // tells the two apart.
                synchronized (mSSPrecueingStateObserver)
                {
                    for (SSPrecueingObserver.State observer : mSSPrecueingStateObserver)
                    {
                        observer.onPrecueingRenderingStatusForDeckChanged(isRendering, deckId, turntableController);
                    }
                }
            }
        });
    }

    /* package */ void onContinuousSynchronisationStatusChanged(final boolean isActive, final int slaveId,
                                                         final SSTurntableController turntableController)
    {
        // isActive and slaveId are captured when the post is made and delivered unchanged.
        mMainHandler.post(new Runnable() {
            @Override
            public void run()
            {
                // Status changes and failures for continuous synchronisation share one observer
                // list.
                synchronized (mSSContinuousSynchronisationObservers)
                {
                    for (SSContinuousSynchronisationObserver observer : mSSContinuousSynchronisationObservers)
                    {
                        observer.onContinuousSynchronisationStatusChanged(isActive, slaveId, turntableController);
                    }
                }
            }
        });
    }

    /* package */ void onContinuousSynchronisationFailedForSlaveId(final int slaveId,
                                                            final SSTurntableController turntableController)
    {
        mMainHandler.post(new Runnable() {
            @Override
            public void run()
            {
                // A failure is reported through the same observers as status changes, with only
                // the slave id attached.
                synchronized (mSSContinuousSynchronisationObservers)
                {
                    for (SSContinuousSynchronisationObserver observer : mSSContinuousSynchronisationObservers)
                    {
                        observer.onContinuousSynchronisationFailedForSlaveId(slaveId, turntableController);
                    }
                }
            }
        });
    }

    /* package */ void onRecordingStart(final String outputFilePth, final SSTurntableController turntableController)
    {
        // The path string is passed to observers as given, including null.
        mMainHandler.post(new Runnable() {
            @Override
            public void run()
            {
                // Start and stop of recording both go to the Record observers. The output path is
                // only given at start.
                synchronized (mSSRecordObserver)
                {
                    for (SSRecordObserver observer : mSSRecordObserver)
                    {
                        observer.onRecordingStart(outputFilePth, turntableController);
                    }
                }
            }
        });
    }

    /* package */ void onRecordingStop(final SSTurntableController turntableController)
    {
        mMainHandler.post(new Runnable() {
            @Override
            public void run()
            {
                // Stop carries no path, so an observer that needs the file must keep the one it
                // received at start.
                synchronized (mSSRecordObserver)
                {
                    for (SSRecordObserver observer : mSSRecordObserver)
                    {
                        observer.onRecordingStop(turntableController);
                    }
                }
            }
        });
    }

    /* package */ void onSamplerCrossfaderAttached(final int deckId)
    {
        // Delivered on the main thread like the other events, even though no controller is passed.
        mMainHandler.post(new Runnable() {
            @Override
            public void run()
            {
                // Sampler attach and detach share one listener list. Only the deck id is passed;
                // the controller is not.
                synchronized(mSamplersCrossfaderListeners)
                {
                    for (SSCrossfaderSamplerObserver.CrossfaderListener listener
                            :mSamplersCrossfaderListeners)
                    {
                        listener.onSamplerCrossfaderAttached(deckId);
                    }
                }
            }
        });
    }

    /* package */ void onSamplerCrossfaderDetached(final int deckId)
    {
        mMainHandler.post(new Runnable() {
            @Override
            public void run()
            {
                // Same listener list as attach; the deck id is the only argument.
                synchronized(mSamplersCrossfaderListeners)
                {
                    for (SSCrossfaderSamplerObserver.CrossfaderListener listener
                            : mSamplersCrossfaderListeners)
                    {
                        listener.onSamplerCrossfaderDetached(deckId);
                    }
                }
            }
        });
    }
}
