/*
 * Keeps the fader and preparation observers of one controller and delivers SSSampler's events to
 * them on the main thread. The package-private event methods may be called from any thread. Each
 * posts a Runnable to a Handler on the main looper, and the Runnable then walks the matching list
 * while holding that list as its lock. The add and remove methods lock the same list, so a
 * registration from another thread cannot overlap an iteration.
 */
package com.belberio.android.sdk.soundsystem.library.sampler;

import android.content.Context;
import android.os.Handler;

import com.belberio.android.sdk.soundsystem.library.event.SSSamplerObserver;

import java.util.ArrayList;
import java.util.List;

public class SSSamplerControllerCallbackManager {

    private static final String TAG = "SSSamplerControllerCall";
    /**
    * List of all the {@link SSSamplerObserver.FaderListener} listening to the faders of the associated sampler.
    */
    private final List<SSSamplerObserver.FaderListener> mFaderListeners;

    /**
     * The handler used for all callbacks on the UI thread.
     */
    private final Handler mMainHandler;

    /**
     * List of all the {@link SSSamplerObserver.PreparationListener} listening to the preparation of the associated samplers.
     */
    private final List<SSSamplerObserver.PreparationListener> mPreparationListeners;

    public SSSamplerControllerCallbackManager(Context context) {
        // The context is used only to obtain the main looper and is not kept.
        mMainHandler = new Handler(context.getMainLooper());

        mPreparationListeners = new ArrayList<>();
        mFaderListeners = new ArrayList<>();
    }

    /**
     * Add the {@link SSSamplerObserver.FaderListener} which will listen to the {@link SSSamplerController} current volume
     * @param samplerFaderCallback the samplerFaderListener
     * @return <code>true</code> if the {@link SSSamplerObserver.FaderListener} has been added.
     * <code>false</code> if it was null or already present in the samplerFaderListeners
     */
    public boolean addSamplerFaderObserver(SSSamplerObserver.FaderListener samplerFaderCallback) {
        // The contains check and the add run under one lock, so two threads adding the same
        // observer cannot both insert it.
        synchronized (mFaderListeners) {
            boolean res = false;
            // Null and duplicates are rejected with false; otherwise ArrayList.add returns true.
            if (samplerFaderCallback != null && !mFaderListeners.contains(samplerFaderCallback)) {
                res = mFaderListeners.add(samplerFaderCallback);
            }
            return res;
        }
    }

    /**
     * Add the {@link SSSamplerObserver.PreparationListener} which will listen to the {@link SSSamplerController} preparation with sound samples
     * @param preparationListener the samplerPreparationListener
     * @return <code>true</code> if the {@link SSSamplerObserver.PreparationListener} has been added.
     * <code>false</code> if it was null or already present in the list
     */
    public boolean addSamplerPreparationObserver(SSSamplerObserver.PreparationListener preparationListener) {
        synchronized (mPreparationListeners) {
            boolean res = false;
            if (preparationListener != null && !mPreparationListeners.contains(preparationListener)) {
                res = mPreparationListeners.add(preparationListener);
            }
            return res;
        }
    }
    void onSamplerFaderChanged(final int samplerId, final float fader) {
        // The arguments are captured as finals and delivered later, so each observer sees the
        // value from the moment of the event, in posting order.
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (mFaderListeners) {
                    // Observers run while the lock is held, so another thread's add or remove
                    // waits until every observer has been called.
                    for (SSSamplerObserver.FaderListener samplerFaderCallback : mFaderListeners) {
                        samplerFaderCallback.onSamplerFaderChanged(samplerId, fader);
                    }
                }
            }
        });
    }

    void onSamplerPreparationFailed(final int samplerId, final int errorCode) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (mPreparationListeners) {
                    // Every preparation event reaches every observer whatever its samplerId,
                    // because SSSampler sends preparation results to all controllers.
                    for (SSSamplerObserver.PreparationListener preparationListener : mPreparationListeners) {
                        preparationListener.onSamplerPreparationFailed(samplerId, errorCode);
                    }
                }
            }
        });
    }

    void onSamplerPreparationSucceeded(final int samplerId) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (mPreparationListeners) {
                    for (SSSamplerObserver.PreparationListener preparationListener : mPreparationListeners) {
                        preparationListener.onSamplerPreparationSucceeded(samplerId);
                    }
                }
            }
        });
    }

    /**
     * Returns false when the observer was not registered; null is never found, since add never
     * stores it.
     */
    public boolean removeSamplerFaderObserver(SSSamplerObserver.FaderListener samplerFaderCallback) {
        synchronized (mFaderListeners) {
            return mFaderListeners.remove(samplerFaderCallback);
        }
    }

    public boolean removeSamplerPreparationObserver(SSSamplerObserver.PreparationListener preparationListener) {
        synchronized (mPreparationListeners) {
            return mPreparationListeners.remove(preparationListener);
        }
    }
}
