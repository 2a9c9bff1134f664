/*
 * Binds a layout to one deck controller chosen by deck id and turns the disc into both a scratch
 * input and an animated display. Touch points become angles around mCentre, which are sent to the
 * controller as the scratch start and the scratch position. Inertia is switched off when a touch
 * starts and back on when it ends. While refreshing, VinylRunnable polls the controller's vinyl
 * angle every mTimeBetweenFrames ms on the view's message queue and passes it to the listener in
 * degrees. Three observers start that polling when the deck plays, and stop it when the music
 * ends, or when brake or inertia ends with the deck stopped.
 */
package com.belberio.android.sdk.soundsystem.library.ui.vinyl;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.belberio.android.sdk.soundsystem.library.deck.SSDeck;
import com.belberio.android.sdk.soundsystem.library.deck.SSDeckController;
import com.belberio.android.sdk.soundsystem.library.deck.SSDeckControllerCallbackManager;
import com.belberio.android.sdk.soundsystem.library.event.SSBrakeObserver;
import com.belberio.android.sdk.soundsystem.library.event.SSInertiaObserver;
import com.belberio.android.sdk.soundsystem.library.event.SSPlayingStatusObserver;

/**
 * A SSVinylView Class
 * <p>
 * Show one SSDeck of SoundSystem SDK to drive a vinyl animation.
 * You can scratch a deck with the vinyl
 * </p>
 *
 */
public class SSVinylView extends LinearLayout {

    private static final String TAG = SSVinylView.class.getSimpleName();
    /**
     * Full turn in radians, used by coordToAngle to map points below the x axis into the range
     * [PI, 2 * PI].
     */
    private static final float TWO_PI = (float) Math.PI * 2.0f;

    /**
     * Multiplying a radian angle by this gives degrees, e.g. PI times this gives 180.
     */
    private static final float RAD_TO_DEG_RATIO = 180.0f / (float)Math.PI;

    /** Time between each computation of the angle of the vinyl */
    private static final int DEFAULT_TIME_BETWEEN_FRAMES = 16;

    /**
     * True from onTouchStart until onTouchEnd.
     */
    protected boolean mIsStartTouchScratch;
    protected SSDeckController mSSDeckController = null;
    protected SSDeckControllerCallbackManager mSSDeckControllerCallbackManager =
            null;
    /**
     * Centre of rotation in view coordinates; coordToAngle reads it on every touch call, so it has
     * to be set before touches arrive.
     */
    protected PointF mCentre = null;
    private SSVinylViewListener mSSVinylViewListener = null;
    /**
     * Last angle in radians sent to the listener, used to skip changes of 0.01 rad or less.
     */
    private float mPreviousVinylAngle = 0.0f;
    /**
     * Delay in ms before each repost of VinylRunnable; a new value is used from the next repost
     * on.
     */
    private int mTimeBetweenFrames = DEFAULT_TIME_BETWEEN_FRAMES;
    private VinylRunnable mVinylRunnable;

    // =================================================================================
    // Member Observers
    // =================================================================================

    private SSPlayingStatusObserver mSSPlayingStatusObserver = new SSPlayingStatusObserver() {
        // Only a switch to playing on this view's deck starts the refresh; a switch to not playing
        // is ignored here, so the disc keeps animating until a brake, inertia or end-of-music
        // event stops it.
        @Override
        public void onPlayingStatusDidChange(boolean isPlaying, SSDeckController
                sourceSSDeckController) {
            // Events from controllers of other decks are filtered out by comparing deck ids.
            if (sourceSSDeckController.getDeckId() == mSSDeckController.getDeckId()) {
                if (isPlaying) {
                    startRefreshVinyl();
                }
            }
        }

        @Override
        public void onEndOfMusic(SSDeckController sourceSSDeckController) {
            // Stops polling at the end of the music, whatever the inertia state.
            if (sourceSSDeckController.getDeckId() == mSSDeckController.getDeckId()) {
                stopRefreshVinyl();
            }
        }
    };

    /**
     * When the brake-out finishes on this deck and the deck is no longer playing, the disc has
     * stopped, so polling ends; if the deck still plays, polling continues.
     */
    private SSBrakeObserver mSSBrakeObserver = new SSBrakeObserver() {
        @Override
        public void onBrakeOutStateChanged(boolean isBrakeOut, SSDeckController
                sourceSSDeckController) {
            if (!isBrakeOut) {
                if (sourceSSDeckController.getDeckId() == mSSDeckController
                        .getDeckId()) {
                    if (!mSSDeckController.isPlaying()) {
                        stopRefreshVinyl();
                    }
                }
            }
        }
    };

    /**
     * Same rule as the brake observer, but at the end of post-scratch inertia.
     */
    private SSInertiaObserver mSSInertiaObserver = new SSInertiaObserver() {
        @Override
        public void onEndOfInertia(SSDeckController sourceSSDeckController) {
            if (sourceSSDeckController.getDeckId() == mSSDeckController.getDeckId()) {
                if (!mSSDeckController.isPlaying()) {
                    stopRefreshVinyl();
                }
            }
        }
    };

    // =================================================================================
    // SSVinylViewListener
    // =================================================================================

    public interface SSVinylViewListener {
        /**
         * Update the Vinyl rotate angle
         * @param angle angle of the vinyl disc in degrees
         */
        void updateVinylAngle(float angle);
    }

    // =================================================================================
    // Constructors
    // =================================================================================

    public SSVinylView(Context context) {
        // No deck is bound yet; setDeckId has to be called before touch handling or getMode.
        super(context);
        initView();
    }

    public SSVinylView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    // =================================================================================
    // Internals
    // =================================================================================

    /**
     * Transforms a 2D coordinate to an angle from the center as the origin of the cartesian plane.
     *
     * @param x The x-coordinate to be transformed.
     * @param y The y-coordinate to be transformed.
     * @return The transformed angle in radians.
     */
    private float coordToAngle(float x, float y) {
        // Example with centre (100,100): touch (100,150) gives dX=0, dY=50, acos(0)=PI/2. Touch
        // (100,50) gives dY=-50, so the result is 2PI-PI/2=3PI/2. A touch exactly at the centre
        // divides 0 by 0 and yields NaN.
        float dX = (x - mCentre.x);
        float dY = (y - mCentre.y);

        // Angle in [0, PI].
        float angle = (float) Math.acos(dX / (float)Math.sqrt(dX * dX + dY * dY));

        // View y grows downward, so dY < 0 means the point is above the centre.
        if (dY < 0) {
            // Other half of the circle: map to [PI, 2 * PI].
            angle = TWO_PI - angle;
        }

        return angle;
    }

    private void initView() {
        mIsStartTouchScratch = false;
        mVinylRunnable = new VinylRunnable();
    }

    /**
     * Reads the controller's angle in radians and notifies the listener only when it moved more
     * than 0.01 rad, about 0.57 degrees. With no listener, nothing is read and mPreviousVinylAngle
     * stays unchanged.
     */
    private void onTimerInertiaTick() {
        if (mSSVinylViewListener != null) {
            float vinylAngleRad = mSSDeckController.getVinylAngle();
            if (Math.abs(vinylAngleRad - mPreviousVinylAngle) > 0.01f) {
                mSSVinylViewListener.updateVinylAngle(vinylAngleRad * RAD_TO_DEG_RATIO);
                // Updated only when an update is sent, so several small steps add up until they
                // pass the threshold.
                mPreviousVinylAngle = vinylAngleRad;
            }
        }
    }

    private void startScratchInertia() {
        mSSDeckController.setInertiaActive(true);
    }

    private void stopScratchInertia() {
        mSSDeckController.setInertiaActive(false);
    }

    // =================================================================================
    // Public methods
    // =================================================================================

    public float getInertiaFactor() {
        // Returns 0 when no deck is bound, as do the other factor getters.
        final float interiaFactor;
        if (mSSDeckController != null) {
            interiaFactor = mSSDeckController.getInertiaFactor();
        } else {
            interiaFactor = 0.0f;
        }
        return interiaFactor;
    }

    /**
     * Unlike the other getters this dereferences the controller directly, so setDeckId must have
     * run first.
     */
    public int getMode() {
        return mSSDeckController.getVinylMode();
    }

    public float getQuickStartFactor() {
        final float quickStartFactor;
        if (mSSDeckController != null) {
            quickStartFactor = mSSDeckController.getQuickStartFactor();
        } else {
            quickStartFactor = 0.0f;
        }
        return quickStartFactor;
    }

    public float getSmoothnessFactor() {
        final float smoothnessFactor;
        if (mSSDeckController != null) {
            smoothnessFactor = mSSDeckController.getScratchSmoothnessFactor();
        } else {
            smoothnessFactor = 0.0f;
        }
        return smoothnessFactor;
    }

    public int getTimeBetweenFrames() {
        return mTimeBetweenFrames;
    }

    public SSVinylViewListener getVinylViewListener() {
        return mSSVinylViewListener;
    }

    /**
     * Releasing the disc hands its motion back to the controller's inertia.
     */
    protected void onTouchEnd() {
        mIsStartTouchScratch = false;
        startScratchInertia();
    }

    /**
     * Sends the absolute angle in radians of each move point; onTouchStart registers the start
     * angle before these arrive.
     */
    protected void onTouchMove(float x, float y) {

        // Deal with the MOVE motion event.
        float angle = coordToAngle(x, y);
        mSSDeckController.setScratchAngle(angle);

	}

    protected void onTouchStart(float x, float y) {
        // Inertia is turned off before the start angle is set, so the disc follows the finger from
        // the first point.
        stopScratchInertia();

		float angle = coordToAngle(x, y);
		mSSDeckController.setScratchStart(angle);
        mIsStartTouchScratch = true;

        // A stopped deck gets polling started here so the scratch is shown; if polling already
        // runs, start does nothing.
        if (!mSSDeckController.isPlaying()) {
            startRefreshVinyl();
        }
	}

    protected void setDeckId(int deckId) {
        // Observers are removed from the previous deck's manager so its events no longer reach
        // this view.
        if (mSSDeckControllerCallbackManager != null) {
            mSSDeckControllerCallbackManager.removeBrakeObserver(mSSBrakeObserver);
            mSSDeckControllerCallbackManager.removeInertiaObserver(mSSInertiaObserver);
            mSSDeckControllerCallbackManager.removePlayingStatusObserver(mSSPlayingStatusObserver);
        }

        // Only the first controller registered for the id is used.
        mSSDeckController = SSDeck
                .getInstance().getDeckControllersForId(deckId).get(0);
        mSSDeckControllerCallbackManager = mSSDeckController.getSSDeckControllerCallbackManager();
        mSSDeckControllerCallbackManager.addBrakeObserver(mSSBrakeObserver);
        mSSDeckControllerCallbackManager.addInertiaObserver(mSSInertiaObserver);
        mSSDeckControllerCallbackManager.addPlayingStatusObserver(mSSPlayingStatusObserver);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Removing before adding keeps each observer registered once when the view is attached
        // after setDeckId has already added them.
        if (mSSDeckControllerCallbackManager != null) {
            mSSDeckControllerCallbackManager.removeBrakeObserver(mSSBrakeObserver);
            mSSDeckControllerCallbackManager.removeInertiaObserver(mSSInertiaObserver);
            mSSDeckControllerCallbackManager.removePlayingStatusObserver(mSSPlayingStatusObserver);
            mSSDeckControllerCallbackManager.addBrakeObserver(mSSBrakeObserver);
            mSSDeckControllerCallbackManager.addInertiaObserver(mSSInertiaObserver);
            mSSDeckControllerCallbackManager.addPlayingStatusObserver(mSSPlayingStatusObserver);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // While detached, the view no longer receives deck events.
        if (mSSDeckControllerCallbackManager != null) {
            mSSDeckControllerCallbackManager.removeBrakeObserver(mSSBrakeObserver);
            mSSDeckControllerCallbackManager.removeInertiaObserver(mSSInertiaObserver);
            mSSDeckControllerCallbackManager.removePlayingStatusObserver(mSSPlayingStatusObserver);
        }
        super.onDetachedFromWindow();
    }

    /**
     * Setters do nothing when no deck is bound.
     */
    public void setInertiaFactor(float inertiaFactor) {
        if (mSSDeckController != null) {
            mSSDeckController.setInertiaFactor(inertiaFactor);
        }
    }

    public void setMode(int mode) {
        if (mSSDeckController != null) {
            mSSDeckController.setVinylMode(mode);
        }
    }

    public void setQuickStartFactor(float quickStartFactor) {
        if (mSSDeckController != null) {
            mSSDeckController.setQuickStartFactor(quickStartFactor);
        }
    }

    public void setSmoothnessFactor(float smoothnessFactor) {
        if (mSSDeckController != null) {
            mSSDeckController.setScratchSmoothnessFactor(smoothnessFactor);
        }
    }

    public void setTimeBetweenFrames(int timeBetweenFrames) {
        mTimeBetweenFrames = timeBetweenFrames;
    }

    public void setVinylViewListener(SSVinylViewListener SSVinylViewListener) {
        mSSVinylViewListener = SSVinylViewListener;
    }

    public void startRefreshVinyl() {
        mVinylRunnable.start();
    }

    public void stopRefreshVinyl() {
        mVinylRunnable.stop();
    }

    // =================================================================================
    // Private classes
    // =================================================================================

    private class VinylRunnable implements Runnable {

        /**
         * Guards against running two post chains, and tells a callback that is already running to
         * stop reposting.
         */
        private boolean mIsRunning = false;

        @Override
        public void run() {
            // After stop, a run that is already executing sees false and does not repost.
            if (mIsRunning) {
                onTimerInertiaTick();
                postDelayed(this, mTimeBetweenFrames);
            }
        }

        void start() {
            if (!mIsRunning) {
                mIsRunning = true;
                // Posts immediately, so the first tick comes without waiting for the delay.
                post(this);
            }
        }

        void stop() {
            if (mIsRunning) {
                mIsRunning = false;
                // Drops any pending post, so no further tick runs.
                removeCallbacks(this);
            }
        }
    }
}
