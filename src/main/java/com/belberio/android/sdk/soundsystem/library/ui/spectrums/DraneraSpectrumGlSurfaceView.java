/*
 * Draws a two-deck spectrum on a transparent GL surface by driving a native renderer that the
 * shared SpectrumController owns and identifies by a byte id. Deck ids, width, transition states
 * and every color are kept in fields, because onSurfaceChanged replaces the renderer and must push
 * all of them into the new one. The public setters forward a value at once only while the surface
 * is valid and a renderer id is held. Touches turn the x position into a 0 to 1 seek ratio, which
 * is shown while dragging and applied to a deck on release. initWithDeckId must be called after
 * construction to install the renderer, and surfaceDestroyed releases it on the main thread.
 */
package com.belberio.android.sdk.soundsystem.library.ui.spectrums;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;

import androidx.core.content.ContextCompat;

import sdk.soundsystem.library.resources.values.ColorResources;
import sdk.soundsystem.library.resources.values.StyleableResources;

import com.belberio.android.sdk.soundsystem.library.deck.SSDeck;
import com.belberio.android.sdk.soundsystem.library.deck.SSDeckController;
import com.belberio.android.sdk.soundsystem.library.event.SSCurrentTimeOnTrackListener;
import com.belberio.android.sdk.soundsystem.library.ui.DraneraSpectrumListener;
import com.belberio.android.sdk.soundsystem.library.ui.GLConfigChooser;
import com.belberio.android.sdk.soundsystem.library.ui.GLContextFactory;
import com.belberio.android.sdk.soundsystem.library.ui.SpectrumController;
import com.belberio.android.sdk.soundsystem.library.ui.utils.ColorGL;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * GL View for Dranera spectrum.
 */
public class DraneraSpectrumGlSurfaceView extends GLSurfaceView
        implements View.OnTouchListener, DraneraSpectrumListener {

    /**
     * Value of {@link #mJniRendererId} when no renderer exists.
     */
    private static final int INVALID_RENDERER_ID = -1;

    /**
     * Handler used to post work on the main thread.
     */
    private final Handler mUiHandler = new Handler(Looper.getMainLooper());

    /**
     * Spectrum controller.
     */
    private SpectrumController mSpectrumController;
    /**
     * Id of the JNI spectrum renderer handled by this view.<br />
     * Useful when there is more than 1 {@link DraneraSpectrumGlSurfaceView} but all spectrum
     * renderers must be handled by the same {@link SpectrumController}.
     */
    private byte mJniRendererId = INVALID_RENDERER_ID;

    /**
     * Deck ids handed to initNewDraneraSpectrumRenderer. The master id can come from the XML
     * deckId attribute, and both ids are replaced by initWithDeckId and by hierarchy swaps
     * reported by the controller. The master id also picks the deck whose time is reported after a
     * touch.
     */
    private int mMasterDeckId = 0;
    private int mSlaveDeckId = 0;
    /**
     * Transition states handed to setDraneraSpectrumNbData whenever a renderer is built. They
     * start at 1 and initWithDeckId resets them to 1. Controller callbacks overwrite them, and
     * they are set to 3 or 5 when a transition starts or ends while no renderer is live.
     */
    private int mMasterDeckTransitionState = 1;
    private int mSlaveDeckTransitionState = 1;
    /**
     * Width given to the controller for each new renderer and used in onSurfaceChanged to size its
     * buffers. It stays 0 until initWithDeckId sets it.
     */
    private short mRealWidth;

    /**
     * Color to apply to the seek line.
     */
    private int mSeekLineColor = 0xFFFF0000;
    /**
     * Color to apply to left progress limit.
     */
    private int mLeftProgressLimitColor = 0xFFFAA644;
    /**
     * Color to apply to right progress limit.
     */
    private int mRightProgressLimitColor = 0xFFFFFFFF;
    /**
     * Six band colors mirrored as ColorGL values in mSpectrumColors: indexes 0 to 2 hold left low,
     * medium and high, and indexes 3 to 5 hold right low, medium and high.
     */
    private int mLeftLowFreqColor = 0xFF37383C;
    private int mLeftMedFreqColor = 0xFFFAA644;
    private int mLeftHighFreqColor = 0xFFFA9144;
    private int mRightLowFreqColor = 0xFF37383C;
    private int mRightMedFreqColor = 0xFFFFFFFF;
    private int mRightHighFreqColor = 0xFFA7AAB4;
    /**
     * Color to apply to the controller's background.
     */
    private int mBackgroundColor = 0xFF18181B;
    /**
     * Array of {@link ColorGL} used to set new custom colors when renderer surface is created or
     * changed.
     */
    private ColorGL[] mSpectrumColors;

    /**
     * Listener notified of the master deck current time after a seek.
     */
    private SSCurrentTimeOnTrackListener mCurrentTimeOnTrackListener = null;

    /**
     * This constructor applies the same setup as the XML constructor, with default attributes.
     */
    public DraneraSpectrumGlSurfaceView(Context context) {
        this(context, null);
    }

    public DraneraSpectrumGlSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Only deckId and the background color are read from XML. The other colors keep their
        // field defaults until a setter changes them.
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs,
                StyleableResources.LittleSpectumGlSurfaceView, 0, 0);

        try {
            mMasterDeckId = a.getInteger(StyleableResources.LittleSpectumGlSurfaceView_deckId, 0);
            mBackgroundColor = a.getColor(
                    StyleableResources.LittleSpectumGlSurfaceView_littleSpectrumBackgroundColor,
                    ContextCompat.getColor(context,
                            ColorResources.soundsystem_little_spectrum_background_color));
        } finally {
            // Recycling in finally returns the TypedArray even when one of the reads throws.
            a.recycle();
        }

        // GLSurfaceView accepts the EGL context factory and config chooser only before
        // setRenderer, which initWithDeckId calls, so they must be set here.
        setEGLContextFactory(new GLContextFactory());
        setEGLConfigChooser(new GLConfigChooser(8, 8, 8, 8, 16, 8));

        // Built from the field defaults, since no band color is read from XML. onSurfaceChanged
        // reads this array, and each band setter replaces its own slot.
        mSpectrumColors = new ColorGL[6];
        mSpectrumColors[0] = ColorGL.makeColor(mLeftLowFreqColor);
        mSpectrumColors[1] = ColorGL.makeColor(mLeftMedFreqColor);
        mSpectrumColors[2] = ColorGL.makeColor(mLeftHighFreqColor);
        mSpectrumColors[3] = ColorGL.makeColor(mRightLowFreqColor);
        mSpectrumColors[4] = ColorGL.makeColor(mRightMedFreqColor);
        mSpectrumColors[5] = ColorGL.makeColor(mRightHighFreqColor);

        // The view listens to its own touches, and they are routed through onTouch.
        setOnTouchListener(this);

        // Placing the surface above the window with a transparent pixel format lets whatever lies
        // behind the view show through pixels the renderer leaves transparent.
        setZOrderOnTop(true);
        getHolder().setFormat(PixelFormat.TRANSPARENT);

        // Every view shares this controller instance, which is why each call to it passes
        // mJniRendererId.
        mSpectrumController = SpectrumController.getInstance();
    }

    /**
     * Handle touch down on the spectrum. Starts seeking at the touched position.
     *
     * @param x the x position of the down event.
     */
    private void onTouchDown(float x, float y) {
        // mJniRendererId is a byte, so its -1 widens to the int -1 of INVALID_RENDERER_ID and the
        // comparison holds. The same guard opens every method that sends a value to the
        // controller.
        if (!getHolder().getSurface().isValid() || mJniRendererId == INVALID_RENDERER_ID) {
            return;
        }

        // Example: with a measured width of 400, x = 100 gives 0.25. A drag to x = -20 clamps to
        // 0, and x = 450 clamps to 1.
        float seekRatio = x / (float) getMeasuredWidth();
        seekRatio = Math.min(1f, Math.max(0f, seekRatio));

        // A touch down only records the position and the seeking flag in the controller; no deck
        // moves until onTouchUp.
        mSpectrumController.setDraneraSpectrumCurrentSeekRatio(mJniRendererId, seekRatio);
        mSpectrumController.setDraneraSpectrumSeeking(mJniRendererId, true);
    }

    /**
     * Handle the drag on the spectrum. Updates the seek position.
     *
     * @param x the x position of the move event.
     */
    private void onTouchMove(float x, float y) {
        if (!getHolder().getSurface().isValid() || mJniRendererId == INVALID_RENDERER_ID) {
            return;
        }

        // A move updates only the ratio. The seeking flag stays on from onTouchDown.
        float seekRatio = x / (float) getMeasuredWidth();
        seekRatio = Math.min(1f, Math.max(0f, seekRatio));

        mSpectrumController.setDraneraSpectrumCurrentSeekRatio(mJniRendererId, seekRatio);
    }

    /**
     * Handle touch up for current spectrum.
     *
     * @param x the x position of the up event.
     * @param y the y position of the up event.
     */
    private void onTouchUp(float x, float y) {
        if (!getHolder().getSurface().isValid() || mJniRendererId == INVALID_RENDERER_ID) {
            return;
        }
        // The deck to seek is asked from the controller for this renderer, not taken from
        // mMasterDeckId. A value of -1 means the renderer has no master deck, and the flag is
        // still cleared so the seek display ends.
        int jniDeckId =
                mSpectrumController.getCurrentDraneraSpectrumMasterDeckId(mJniRendererId);
        if (jniDeckId == -1) {
            // No deck to seek
            mSpectrumController.setDraneraSpectrumSeeking(mJniRendererId, false);
            return;
        }

        float seekRatio = x / (float) getMeasuredWidth();
        seekRatio = Math.min(1f, Math.max(0f, seekRatio));

        // The first controller registered for the id is used. Example: 441000 total frames at
        // ratio 0.25 seeks to frame 110250. The seeking flag is cleared only after the seek call.
        SSDeckController deck = SSDeck.getInstance().getDeckControllersForId(jniDeckId).get(0);
        deck.seekToFrame(deck.getTotalNumberFrames() * seekRatio);
        mSpectrumController.setDraneraSpectrumSeeking(mJniRendererId, false);
    }

    /**
     * Initialize the view with deck id.
     *
     * @param idLeftDeck  the master deck id.
     * @param idRightDeck the slave deck id.
     * @param realWidth   the spectrum real width.
     */
    public void initWithDeckId(int idLeftDeck, int idRightDeck, short realWidth) {
        // Stores the values the renderer reads when its surface is created or changed and resets
        // both transition states to 1, then installs a new SpectrumRenderer. GLSurfaceView accepts
        // setRenderer only once per view, so a second call throws IllegalStateException.
        this.mMasterDeckId = idLeftDeck;
        this.mSlaveDeckId = idRightDeck;
        this.mRealWidth = realWidth;
        this.mMasterDeckTransitionState = 1;
        this.mSlaveDeckTransitionState = 1;
        setRenderer(new SpectrumRenderer());
    }

    @Override
    public void onDraneraSpectrumHierarchySwapped(int idLeftDeck, int idRightDeck) {
        // Only the stored ids change. The live renderer keeps its old ids until onSurfaceChanged
        // builds a new one with these.
        this.mMasterDeckId = idLeftDeck;
        this.mSlaveDeckId = idRightDeck;
    }

    @Override
    public void onDraneraSpectrumMasterDeckTransitionStateChanged(int nbFrames, int transitionState) {
        // The state is stored for the next setDraneraSpectrumNbData call; nothing is sent to the
        // live renderer from here.
        this.mMasterDeckTransitionState = transitionState;
    }

    @Override
    public void onDraneraSpectrumSlaveDeckTransitionStateChanged(int nbFrames, int transitionState) {
        this.mSlaveDeckTransitionState = transitionState;
    }

    public void onDraneraSpectrumTransitionEnd(int infosRequestBufferSize) {
        if (!getHolder().getSurface().isValid() || mJniRendererId == INVALID_RENDERER_ID) {
            // Without a valid surface or renderer, the end of a transition is only recorded as
            // state 5. onSurfaceChanged passes it to the next renderer through
            // setDraneraSpectrumNbData.
            mMasterDeckTransitionState = 5;
            mSlaveDeckTransitionState = 5;
            return;
        }
        // With a live renderer the controller handles the end itself, and the stored states are
        // left as they were.
        mSpectrumController.onDraneraSpectrumTransitionEnd(mJniRendererId);
    }

    /**
     * Mirrors onDraneraSpectrumTransitionEnd, with state 3 recorded when no renderer can take the
     * start.
     */
    public void onDraneraSpectrumTransitionStarted(int infosRequestBufferSize) {
        if (!getHolder().getSurface().isValid() || mJniRendererId == INVALID_RENDERER_ID) {
            mMasterDeckTransitionState = 3;
            mSlaveDeckTransitionState = 3;
            return;
        }
        mSpectrumController.onDraneraSpectrumTransitionStarted(mJniRendererId);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // getAction keeps pointer index bits, so secondary-pointer actions match no case and
        // return false. Returning true for ACTION_DOWN is what keeps MOVE and UP events coming to
        // this listener.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                onTouchDown(event.getX(), event.getY());
                return true;

            case MotionEvent.ACTION_MOVE:
                onTouchMove(event.getX(), event.getY());
                return true;

            case MotionEvent.ACTION_UP:
                onTouchUp(event.getX(), event.getY());

                if (mCurrentTimeOnTrackListener != null) {
                    // The deck is resolved from mMasterDeckId when the finger lifts, not from the
                    // deck onTouchUp seeked. The listener is scheduled even when onTouchUp
                    // returned early.
                    final SSDeckController deck = SSDeck.getInstance()
                            .getDeckControllersForId(mMasterDeckId).get(0);
                    // Notify after one beat, or after one second when the track has no beats.
                    int delay = 1000;
                    if (deck.getBeatList().length != 0) {
                        // Example: a 200000 ms track with 400 beats gives a 500 ms delay. Integer
                        // division truncates any remainder.
                        delay = deck.getDurationMilliseconds() / deck.getBeatList().length;
                    }
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The listener is checked again because it can be cleared during the
                            // delay. mMasterDeckId is read when the task runs, while deck stays
                            // the one captured on release.
                            if (mCurrentTimeOnTrackListener != null) {
                                mCurrentTimeOnTrackListener
                                        .onTimeChangedOnTrack(mMasterDeckId,
                                                deck.getCurrentTime());
                            }
                        }
                    }, delay);
                }
                return true;

            default:
                return false;
        }
    }

    @Override
    public void setBackgroundColor(int color) {
        // Like the color setters, the color is kept locally so it is applied again at each
        // surface change, and it is forwarded now only when a renderer is live.
        this.mBackgroundColor = color;
        // super.setBackgroundColor is not called, so the View's own background drawable is left
        // unchanged and the color reaches only the renderer.
        if (!getHolder().getSurface().isValid() || mJniRendererId == INVALID_RENDERER_ID) {
            return;
        }

        // makeColor splits the 32-bit color into the separate channels the controller takes.
        ColorGL backgroundColorGL = ColorGL.makeColor(color);
        mSpectrumController
                .setDraneraSpectrumBackgroundColor(mJniRendererId, backgroundColorGL.red, backgroundColorGL.green, backgroundColorGL.blue, backgroundColorGL.alpha);
    }

    public void setLeftHighFreqColor(int mLeftHighFreqColor) {
        this.mLeftHighFreqColor = mLeftHighFreqColor;
        this.mSpectrumColors[2] = ColorGL.makeColor(this.mLeftHighFreqColor);

        // The slot is updated before these checks, so the color is kept while no renderer is live.
        // The nested checks act like the early-return guard in the other setters.
        if (getHolder().getSurface().isValid()) {
            if (mJniRendererId != INVALID_RENDERER_ID) {
                mSpectrumController
                        .setDraneraSpectrumLeftHighFreqColor(mJniRendererId, mSpectrumColors[2].red, mSpectrumColors[2].green, mSpectrumColors[2].blue, mSpectrumColors[2].alpha);
            }
        }
    }

    public void setLeftLowFreqColor(int mLeftLowFreqColor) {
        this.mLeftLowFreqColor = mLeftLowFreqColor;
        this.mSpectrumColors[0] = ColorGL.makeColor(this.mLeftLowFreqColor);

        if (getHolder().getSurface().isValid()) {
            if (mJniRendererId != INVALID_RENDERER_ID) {
                mSpectrumController
                        .setDraneraSpectrumLeftLowFreqColor(mJniRendererId, mSpectrumColors[0].red, mSpectrumColors[0].green, mSpectrumColors[0].blue, mSpectrumColors[0].alpha);
            }
        }
    }

    public void setLeftMedFreqColor(int mLeftMedFreqColor) {
        this.mLeftMedFreqColor = mLeftMedFreqColor;
        this.mSpectrumColors[1] = ColorGL.makeColor(this.mLeftMedFreqColor);

        if (getHolder().getSurface().isValid()) {
            if (mJniRendererId != INVALID_RENDERER_ID) {
                mSpectrumController
                        .setDraneraSpectrumLeftMedFreqColor(mJniRendererId, mSpectrumColors[1].red, mSpectrumColors[1].green, mSpectrumColors[1].blue, mSpectrumColors[1].alpha);
            }
        }
    }

    /**
     * Set the left progress limit color.
     *
     * @param color the limit color to set, a 32 bits color.
     */
    public void setLeftProgressLimitColor(int color) {
        // Stored even when it is not forwarded, so that onSurfaceChanged applies it to the next
        // renderer.
        this.mLeftProgressLimitColor = color;

        if (!getHolder().getSurface().isValid() || mJniRendererId == INVALID_RENDERER_ID) {
            return;
        }

        ColorGL colorGL = ColorGL.makeColor(color);
        mSpectrumController.setDraneraSpectrumLeftProgressLimitColor(mJniRendererId, colorGL.red, colorGL.green, colorGL.blue, colorGL.alpha);
    }

    /**
     * Passing null removes the listener. Delayed tasks check for null again before notifying.
     */
    public void setOnCurrentTimeOnTrackListener(SSCurrentTimeOnTrackListener listener) {
        this.mCurrentTimeOnTrackListener = listener;
    }

    public void setRightHighFreqColor(int mRightHighFreqColor) {
        this.mRightHighFreqColor = mRightHighFreqColor;
        this.mSpectrumColors[5] = ColorGL.makeColor(this.mRightHighFreqColor);

        if (getHolder().getSurface().isValid()) {
            if (mJniRendererId != INVALID_RENDERER_ID) {
                mSpectrumController
                        .setDraneraSpectrumRightHighFreqColor(mJniRendererId, mSpectrumColors[5].red, mSpectrumColors[5].green, mSpectrumColors[5].blue, mSpectrumColors[5].alpha);
            }
        }

    }

    public void setRightLowFreqColor(int mRightLowFreqColor) {
        this.mRightLowFreqColor = mRightLowFreqColor;
        this.mSpectrumColors[3] = ColorGL.makeColor(this.mRightLowFreqColor);

        if (getHolder().getSurface().isValid()) {
            if (mJniRendererId != INVALID_RENDERER_ID) {
                mSpectrumController
                        .setDraneraSpectrumRightLowFreqColor(mJniRendererId, mSpectrumColors[3].red, mSpectrumColors[3].green, mSpectrumColors[3].blue, mSpectrumColors[3].alpha);
            }
        }
    }

    public void setRightMedFreqColor(int mRightMedFreqColor) {
        this.mRightMedFreqColor = mRightMedFreqColor;
        this.mSpectrumColors[4] = ColorGL.makeColor(this.mRightMedFreqColor);

        if (getHolder().getSurface().isValid()) {
            if (mJniRendererId != INVALID_RENDERER_ID) {
                mSpectrumController
                        .setDraneraSpectrumRightMedFreqColor(mJniRendererId, mSpectrumColors[4].red, mSpectrumColors[4].green, mSpectrumColors[4].blue, mSpectrumColors[4].alpha);
            }
        }
    }

    /**
     * Set the right progress limit color.
     *
     * @param color the limit color to set, a 32 bits color.
     */
    public void setRightProgressLimitColor(int color) {
        this.mRightProgressLimitColor = color;

        if (!getHolder().getSurface().isValid() || mJniRendererId == INVALID_RENDERER_ID) {
            return;
        }

        ColorGL colorGL = ColorGL.makeColor(color);
        mSpectrumController.setDraneraSpectrumRightProgressLimitColor(mJniRendererId, colorGL.red, colorGL.green, colorGL.blue, colorGL.alpha);
    }

    /**
     * Set the seek line color.
     *
     * @param color the seek line color to set, a 32 bits color.
     */
    public void setSeekLineColor(int color) {
        this.mSeekLineColor = color;

        if (!getHolder().getSurface().isValid() || mJniRendererId == INVALID_RENDERER_ID) {
            return;
        }

        ColorGL colorGL = ColorGL.makeColor(color);
        mSpectrumController.setDraneraSpectrumSeekLineColor(mJniRendererId, colorGL.red, colorGL.green, colorGL.blue, colorGL.alpha);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The renderer is released on the main thread, after the GL thread has been told the
        // surface is gone. The posted task checks the id again, because it may already have been
        // reset by the time it runs.
        mUiHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mJniRendererId == INVALID_RENDERER_ID) {
                    return;
                }
                // Clearing the listener detaches this view from the controller. Both
                // onSurfaceCreated and onSurfaceChanged register it again along with the next
                // renderer.
                mSpectrumController.setDraneraSpectrumListener(null);
                mSpectrumController.destroyDraneraSpectrumRenderer(mJniRendererId);
                mJniRendererId = INVALID_RENDERER_ID;
            }
        });

        super.surfaceDestroyed(holder);
    }

    /**
     * Its callbacks run on the GL thread. onSurfaceCreated builds a renderer, and
     * onSurfaceChanged, which follows the creation and each size change, destroys it and builds a
     * new one loaded with every stored setting.
     */
    class SpectrumRenderer implements Renderer {
        private void onSurfaceCreatedMethod() {
            mJniRendererId = mSpectrumController.initNewDraneraSpectrumRenderer(mMasterDeckId, mSlaveDeckId, mRealWidth);
            mSpectrumController.setDraneraSpectrumListener(DraneraSpectrumGlSurfaceView.this);
        }

        @Override
        public void onDrawFrame(GL10 unused) {
            // Frames are skipped until a renderer id is held. Otherwise the controller draws one
            // frame of this renderer.
            if (!getHolder().getSurface().isValid() || mJniRendererId == INVALID_RENDERER_ID) {
                return;
            }

            mSpectrumController.updateDraneraSpectrumRenderer(mJniRendererId);
        }

        @Override
        public void onSurfaceChanged(GL10 unused, int width, int height) {
            // The viewport covers the whole surface in pixels.
            unused.glViewport(0, 0, width, height);

            // The previous renderer is dropped and the id reset before a new renderer is requested
            // with the current deck ids and width.
            mSpectrumController.destroyDraneraSpectrumRenderer(mJniRendererId);
            mJniRendererId = INVALID_RENDERER_ID;

            mJniRendererId = mSpectrumController.initNewDraneraSpectrumRenderer(mMasterDeckId, mSlaveDeckId, mRealWidth);
            mSpectrumController.setDraneraSpectrumListener(DraneraSpectrumGlSurfaceView.this);

            // The top buffers take 0.4 and the bottom buffers 0.6 of twice the width. Example:
            // width 500 gives 400 and 600; width 333 gives 266 and 399 after the int cast
            // truncates.
            int LtopBufferSize = (int) (mRealWidth * 0.4f * 2);
            int LbottomBufferSize = (int) (mRealWidth * 0.6f * 2);
            int RtopBufferSize = (int) (mRealWidth * 0.4f * 2);
            int RbottomBufferSize = (int) (mRealWidth * 0.6f * 2);
            // Passes the transition states stored by the callbacks, including a 3 or 5 recorded
            // while no renderer was live.
            mSpectrumController.setDraneraSpectrumNbData(
                    mJniRendererId,
                    mMasterDeckTransitionState,
                    mSlaveDeckTransitionState,
                    LtopBufferSize,
                    LbottomBufferSize,
                    RtopBufferSize,
                    RbottomBufferSize,
                    mRealWidth);

            // The six band colors are sent first, then the background, seek line and progress
            // limits. A rebuilt renderer thus matches the latest setter values, including those
            // set while no renderer existed.
            mSpectrumController
                    .setDraneraSpectrumLeftLowFreqColor(mJniRendererId, mSpectrumColors[0].red, mSpectrumColors[0].green, mSpectrumColors[0].blue, mSpectrumColors[0].alpha);

            mSpectrumController
                    .setDraneraSpectrumLeftMedFreqColor(mJniRendererId, mSpectrumColors[1].red, mSpectrumColors[1].green, mSpectrumColors[1].blue, mSpectrumColors[1].alpha);

            mSpectrumController
                    .setDraneraSpectrumLeftHighFreqColor(mJniRendererId, mSpectrumColors[2].red, mSpectrumColors[2].green, mSpectrumColors[2].blue, mSpectrumColors[2].alpha);

            mSpectrumController
                    .setDraneraSpectrumRightLowFreqColor(mJniRendererId, mSpectrumColors[3].red, mSpectrumColors[3].green, mSpectrumColors[3].blue, mSpectrumColors[3].alpha);

            mSpectrumController
                    .setDraneraSpectrumRightMedFreqColor(mJniRendererId, mSpectrumColors[4].red, mSpectrumColors[4].green, mSpectrumColors[4].blue, mSpectrumColors[4].alpha);

            mSpectrumController
                    .setDraneraSpectrumRightHighFreqColor(mJniRendererId, mSpectrumColors[5].red, mSpectrumColors[5].green, mSpectrumColors[5].blue, mSpectrumColors[5].alpha);

            ColorGL backgroundColorGL = ColorGL.makeColor(mBackgroundColor);
            mSpectrumController
                    .setDraneraSpectrumBackgroundColor(mJniRendererId, backgroundColorGL.red, backgroundColorGL.green, backgroundColorGL.blue, backgroundColorGL.alpha);

            ColorGL seekColorGL = ColorGL.makeColor(mSeekLineColor);
            mSpectrumController.setDraneraSpectrumSeekLineColor(mJniRendererId, seekColorGL.red, seekColorGL.green, seekColorGL.blue, seekColorGL.alpha);

            ColorGL leftProgressColorGL = ColorGL.makeColor(mLeftProgressLimitColor);
            mSpectrumController.setDraneraSpectrumLeftProgressLimitColor(mJniRendererId, leftProgressColorGL.red, leftProgressColorGL.green, leftProgressColorGL.blue, leftProgressColorGL.alpha);

            ColorGL rightProgressColorGL = ColorGL.makeColor(mRightProgressLimitColor);
            mSpectrumController.setDraneraSpectrumRightProgressLimitColor(mJniRendererId, rightProgressColorGL.red, rightProgressColorGL.green, rightProgressColorGL.blue, rightProgressColorGL.alpha);
        }

        @Override
        public void onSurfaceCreated(GL10 unused, EGLConfig config) {
            onSurfaceCreatedMethod();
        }
    }
}
