package com.belberio.android.sdk.soundsystem.library.ui.spectrums;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;

import androidx.core.content.ContextCompat;

import app.theme.DropHandler;
import app.theme.SoundSystemColorIds;
import app.theme.SpectrumStyleables;

import com.belberio.android.sdk.soundsystem.library.deck.SSDeck;
import com.belberio.android.sdk.soundsystem.library.deck.SSDeckController;
import com.belberio.android.sdk.soundsystem.library.event.SSCurrentTimeOnTrackListener;
import com.belberio.android.sdk.soundsystem.library.ui.GLConfigChooser;
import com.belberio.android.sdk.soundsystem.library.ui.GLContextFactory;
import com.belberio.android.sdk.soundsystem.library.ui.SpectrumController;
import com.belberio.android.sdk.soundsystem.library.ui.utils.ColorGL;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Dual large spectrum OpenGl surface view designed to be used in company with an {@code SSDeckController}.
 * <br/><br/>
 * In order to initialize the spectrum view, you must call the {@link #initWithDeckId(int, int, int)} method.
 * <br/><br/>
 * You can choose the seek mode (1) or the scratch mode (2). The view is associated with an {@code SSDeckController}
 * per deck in order to interact with the audio (seek, scratch...).<br/>
 * The only parameters required are the top and bottom deck ids.
 */

public class DualLargeSpectrumGlSurfaceView extends GLSurfaceView implements View.OnTouchListener {

    /***************************************************************************
     ********** CONST
     ***************************************************************************/

    /** Constant to represent an invalid deck id. */
    private static final int INVALID_SEEKING_DECK_ID = -1;
    /** Constant to represent an invalid deck id. */
    private static final int INVALID_SCRATCHING_DECK_ID = -1;

    /**
     * Invalid renderer id : used to reset mJniRendererId variable and determine that the DualLargeSpectrumGlSurfaceView does not have associated
     * renderer.
     */
    private static final int INVALID_RENDERER_ID = -1;

    /** Number of seconds per turn when scratching, used to convert a touch position into an angle. */
    private static final float SECOND_BY_TURN = 0.55f;

    /** PI * 2, used to convert turns into an angle. */
    private static final float DOUBLE_PI = (float) (Math.PI * 2);


    /***************************************************************************
     ********** VARS
     ***************************************************************************/

    /** Handler to communicate with UI thread. */
    private final Handler mUiHandler = new Handler(Looper.getMainLooper());

    private int mTopDeckId = -1;
    private int mBottomDeckId = -1;
    private SSDeckController[] mDeck;
    /**
     * Stored as a byte, yet compared with the int constant -1; the byte -1 widens to int -1, so
     * the checks against INVALID_RENDERER_ID still match.
     */
    private byte mJniRendererId = INVALID_RENDERER_ID;

    private int mWidth;

    private float mDisplaySecond = 0;

    private int mTopLowFreqColor = 0xFF37383C;
    private int mTopMedFreqColor = 0xFFFAA644;
    private int mTopHighFreqColor = 0xFFFA9144;
    private int mBottomLowFreqColor = 0xFF37383C;
    private int mBottomMedFreqColor = 0xFFFFFFFF;
    private int mBottomHighFreqColor = 0xFFA7AAB4;
    private int mBackgroundColor = 0xFF18181B;
    private int mTopLoopBorderColor = 0xFFFD9C55;
    private int mTopLoopRectColor = 0x4DFD9C55;
    private int mBottomLoopBorderColor = 0xFFFFFFFF;
    private int mBottomLoopRectColor = 0x4DFFFFFF;
    private int mBeatListColor = 0xFF303032;
    private int mBeatListSequenceColor = 0xFFBEBEBE;
    private int mSleepPositionColor = 0xFFBEBEBE;
    private int mRollColor = 0x59FFFFFF;
    private int mSeekLineColor = 0xffff0000;
    private int mEndOfTrackColor = 0x4DFF0000;
    private int mRepereColor = 0xffff0000;
    private int mProgressBarColor = 0x80000000;
    private int mtopProgressLimitColor = 0xFFFD9C55;
    private int mBottomProgressLimitColor = 0xFFFFFFFF;
    private ColorGL[] mCueColors = null;

    private DualSpectrumRenderer mDualSpectrumRenderer = null;

    /** The spectrum mode (1: seek, 2: scratch). */
    private int mMode = 1;
    /** mSeekingDeckId : id of the deck currently seeking the playback position (through the spectrum). */
    private int mSeekingDeckId = INVALID_SEEKING_DECK_ID;
    private int mScratchingDeck = INVALID_SCRATCHING_DECK_ID;

    /** Listener that notify this view's observers that the current time on the deck's track has changed. */
    private SSCurrentTimeOnTrackListener mCurrentTimeOnTrackListener = null;

    /** spectrum controler used to give all opengl command. */
    private SpectrumController mSpectrumController;


    /***************************************************************************
     ********** CONSTRUCTOR
     ***************************************************************************/

    public DualLargeSpectrumGlSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // récupération des attributs xml
        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs, SpectrumStyleables.DualLargeSpectumGlSurfaceView, 0, 0);

        // All attribute reads stay inside try so that the styled TypedArray is recycled even when
        // one of them throws.
        try {
            // A missing deck id attribute leaves -1. initWithDeckId overwrites both ids anyway.
            mTopDeckId = a.getInteger(SpectrumStyleables.DualLargeSpectumGlSurfaceView_topDeckId, -1);
            mBottomDeckId = a.getInteger(SpectrumStyleables.DualLargeSpectumGlSurfaceView_bottomDeckId, -1);

            // Number of seconds shown across the full width, 4 by default. It scales the scratch
            // angle in angleFromX.
            mDisplaySecond = a.getFloat(SpectrumStyleables.DualLargeSpectumGlSurfaceView_dualLargeSpectrumDisplaySeconds, 4);
            mTopLowFreqColor = a.getColor(
                    SpectrumStyleables.DualLargeSpectumGlSurfaceView_dualLargeSpectrumTopLowFrequencyColor,
                    ContextCompat.getColor(context, DropHandler.soundsystem_dual_large_spectrum_top_low_freq)
            );
            mTopMedFreqColor = a.getColor(
                    SpectrumStyleables.DualLargeSpectumGlSurfaceView_dualLargeSpectrumTopMedFrequencyColor,
                    ContextCompat.getColor(context, DropHandler.soundsystem_dual_large_spectrum_top_med_freq)
            );
            mTopHighFreqColor = a.getColor(
                    SpectrumStyleables.DualLargeSpectumGlSurfaceView_dualLargeSpectrumTopHighFrequencyColor,
                    ContextCompat.getColor(context, DropHandler.soundsystem_dual_large_spectrum_top_high_freq)
            );

            mBottomLowFreqColor = a.getColor(
                    SpectrumStyleables.DualLargeSpectumGlSurfaceView_dualLargeSpectrumBottomLowFrequencyColor,
                    ContextCompat.getColor(context, DropHandler.soundsystem_dual_large_spectrum_bottom_low_freq)
            );
            mBottomMedFreqColor = a.getColor(
                    SpectrumStyleables.DualLargeSpectumGlSurfaceView_dualLargeSpectrumBottomMedFrequencyColor,
                    ContextCompat.getColor(context, DropHandler.soundsystem_dual_large_spectrum_bottom_med_freq)
            );
            mBottomHighFreqColor = a.getColor(
                    SpectrumStyleables.DualLargeSpectumGlSurfaceView_dualLargeSpectrumBottomHighFrequencyColor,
                    ContextCompat.getColor(context, DropHandler.soundsystem_dual_large_spectrum_bottom_high_freq)
            );

            mBackgroundColor = a.getColor(
                    SpectrumStyleables.DualLargeSpectumGlSurfaceView_dualLargeSpectrumBackgroundColor,
                    ContextCompat.getColor(context, DropHandler.soundsystem_dual_large_spectrum_background_color)
            );

            String cueColorsValue = a.getString(SpectrumStyleables.DualLargeSpectumGlSurfaceView_dualLargeSpectrumCueColors);
            // When no cue colors attribute is set, the default array's resource id is turned into
            // the same string form, so one parsing path serves both cases.
            if (cueColorsValue == null) {
                cueColorsValue = String.valueOf(SoundSystemColorIds.soundSystemDefaultCueColors);
            }

            // The cue colors attribute comes back as a resource reference string such as "@"
            // followed by a numeric id. Stripping "@" leaves the id for obtainTypedArray. A value
            // that is not numeric after stripping throws NumberFormatException from the
            // constructor.
            TypedArray cueColors = context.getResources().obtainTypedArray(
                    Integer.parseInt(cueColorsValue.replaceAll("@", ""))
            );

            mCueColors = new ColorGL[cueColors.length()];
            for (int i = 0; i < cueColors.length(); i++) {
                // Entries that are missing or not colors fall back to the first default cue color,
                // so the array always has one ColorGL per entry.
                int color = cueColors.getInt(i, ContextCompat.getColor(context, DropHandler.soundsystem_cue_default_1));
                mCueColors[i] = ColorGL.makeColor(color);
            }
            // The cue TypedArray is recycled inside the try. If parsing throws before this line,
            // only the outer array is released, by the finally block.
            cueColors.recycle();
        } finally {
            // release the TypedArray so that it can be reused.
            a.recycle();
        }

        // context factory used to init the surface
        GLContextFactory contextFactory = new GLContextFactory();
        // GLSurfaceView requires the context factory and config chooser before setRenderer;
        // setting them after it throws IllegalStateException.
        setEGLContextFactory(contextFactory);

        setEGLConfigChooser(new GLConfigChooser(8, 8, 8, 8, 16, 8));

        setOnTouchListener(this);
        // The controller is a shared instance. Every native call passes mJniRendererId so that it
        // reaches this view's renderer only.
        mSpectrumController = SpectrumController.getInstance();
    }


    /***************************************************************************
     ********** PUBLIC METHODS
     ***************************************************************************/

    /**
     * Init the spectrum with the 2 deck ids and the mode, then set the renderer.
     *
     * @param topDeckId    the top deck in dual mode.
     * @param bottomDeckId the bottom deck in dual mode.
     * @param mode         the spectrum mode: 1 for seek, 2 for scratch.
     */
    public void initWithDeckId(int topDeckId, int bottomDeckId, int mode) {
        mTopDeckId = topDeckId;
        mBottomDeckId = bottomDeckId;
        mMode = mode;

        // The array holds exactly two controllers and is indexed by deck id, so the top and bottom
        // ids must be 0 and 1; any other id throws ArrayIndexOutOfBoundsException here. Each
        // deck's first controller is the one this view drives.
        mDeck = new SSDeckController[2];
        mDeck[mTopDeckId] = SSDeck.getInstance().getDeckControllersForId(mTopDeckId).get(0);
        mDeck[mBottomDeckId] = SSDeck.getInstance().getDeckControllersForId(mBottomDeckId).get(0);

        // The renderer gets the very array held in mCueColors, not a copy, so both names refer to
        // the same cue colors.
        mDualSpectrumRenderer = new DualSpectrumRenderer(getResources().getConfiguration(), mCueColors);
        // GLSurfaceView accepts setRenderer only once per view, so calling initWithDeckId a second
        // time throws IllegalStateException. The context factory and config chooser set in the
        // constructor must already be in place, which is why they are set there.
        setRenderer(mDualSpectrumRenderer);
    }

    /**
     * Notify the view that the deck application has done the computations need to display the spectrums.
     *
     * @param deckId the deck id for which the computations have been completed.
     */
    public void onComputationComplete(int deckId) {

        // to prevent crash if it was not yet created.
        if (getHolder().getSurface().isValid() && mJniRendererId != INVALID_RENDERER_ID) {
            mSpectrumController.onDualLargeSpectrumComputationComplete(mJniRendererId, deckId);
        }
    }

    /** Update the top and bottom spectrum alpha from the normalized crossfader value. */
    public void onCrossFaderValueDidChanged(float normalizedValue) {

        // to prevent crash if it was not yet created.
        if (mJniRendererId == INVALID_RENDERER_ID) {
            return;
        }

        float transparencyTopDeck;
        float transparencyBottomDeck;

        if (normalizedValue <= 0.5f) {
            transparencyTopDeck = 1f;
        } else {
            // Top alpha stays 1 up to the middle and then falls linearly: 0.5 gives 1.75 - 0.75 =
            // 1.0, 0.75 gives 0.625, and 1.0 gives 0.25. The top spectrum never becomes fully
            // transparent.
            transparencyTopDeck = (float) (1.75 - (normalizedValue * 1.5));
        }

        mSpectrumController.setDualLargeTopSpectrumAlpha(mJniRendererId, transparencyTopDeck);

        if (normalizedValue >= 0.5f) {
            transparencyBottomDeck = 1f;
        } else {
            // Mirror of the top curve: 0 gives 0.25, 0.25 gives 0.625, and 0.5 gives 1.0. Both
            // spectrums are fully opaque only at the middle.
            transparencyBottomDeck = (float) (0.25 + (normalizedValue * 1.5));
        }

        mSpectrumController.setDualLargeBottomSpectrumAlpha(mJniRendererId, transparencyBottomDeck);
    }

    /***************************************************************************
     ********** PRIVATE METHODS
     ***************************************************************************/

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // save the measured width for later
        mWidth = getMeasuredWidth();
    }

    /**
     * Convert an X touch position into a scratch angle, scaled by the displayed seconds and the deck pitch.
     *
     * @param x       the X touch position in the DualLargeSpectrumGlSurfaceView
     * @param seconds the number of seconds of the spectrum of the DualLargeSpectrumGlSurfaceView
     * @param pitch   the pitch of the deck
     * @return the scratch angle associated with this X position.
     */
    protected float angleFromX(float x, float seconds, float pitch) {

        // The left edge (x = 0) maps to the full displayed seconds and the right edge to 0. For
        // example, with width 1000, x 250, 4 seconds and pitch 1: 0.75 * 4 * 0.55 = 1.65 turns,
        // times 2π ≈ 10.37 radians. mWidth must already be measured; with a width of 0 the float
        // division yields Infinity or NaN instead of throwing.
        float angle = (1 - (x / mWidth)) * seconds * SECOND_BY_TURN * pitch;
        return angle * DOUBLE_PI;
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // The raw action is compared, so pointer-down and pointer-up events fall through and
        // return false. A CANCEL, when a parent takes the gesture, ends it as an UP does.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                onTouchDown(event.getX(), event.getY());
                return true;
            case MotionEvent.ACTION_MOVE:
                onTouchMove(event.getX());
                return true;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                final int deckId = onTouchUp(event.getX());
                // A deck id comes back only when a seek or scratch on a deck actually ended; the
                // invalid id means there is nothing to report.
                if (deckId != INVALID_SEEKING_DECK_ID) {
                    if (mCurrentTimeOnTrackListener != null) {
                        // The deck is looked up again by id and captured, so the delayed callback
                        // reads the current time of that same controller.
                        final SSDeckController deck = SSDeck.getInstance().getDeckControllersForId(deckId).get(0);

                        // The listener is called one beat later, giving the deck time to apply the
                        // seek. For example, 240000 ms over 480 beats gives 500 ms. This is
                        // integer division, and 1000 ms is used when the beat list is empty.
                        int delay = 1000;
                        /* security: prevent divide by zero and crash */
                        if (deck.getBeatList().length != 0) {
                            delay = deck.getDurationMilliseconds() / deck.getBeatList().length;
                        }
                        postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // mCurrentTimeOnTrackListener is read when the callback runs, not
                                // when it is posted, so changing the listener in between affects
                                // which one is called.
                                SSCurrentTimeOnTrackListener listener = mCurrentTimeOnTrackListener;
                                if (listener != null) {
                                    listener.onTimeChangedOnTrack(deckId, deck.getCurrentTime());
                                }
                            }
                        }, delay);

                    }
                }

                return true;
            }
        }

        return false;
    }

    private void onTouchDown(float x, float y) {

        // to prevent crash if it was not yet created.
        if (!getHolder().getSurface().isValid() || mJniRendererId == INVALID_RENDERER_ID) {
            return;
        }

        // get the relevant deck
        SSDeckController targetDeck = null;
        final float measuredHeight = getMeasuredHeight();
        final float middleHeight = measuredHeight / 2;

        //determined if the user touch position is associated with one of the two deck.
        if (y < middleHeight && y >= 0) {
            //top Deck
            targetDeck = mDeck[mTopDeckId];
        }

        if (y >= middleHeight && y <= measuredHeight) {
            //bottom Deck
            targetDeck = mDeck[mBottomDeckId];
        }

        // check if the action has been done on a valid DualLargeSpectrumGlSurfaceView
        if (targetDeck == null) {
            return;
        }

        // Mode 1 records which deck is seeking so that move and up events keep targeting it even
        // if the finger crosses into the other half.
        if (mMode == 1) {
            mSeekingDeckId = targetDeck.getDeckId();

            // compute ratio that the user want to go to
            // get the x from left side of the screen
            x = Math.min(1, Math.max(0, x / mWidth));
            // The ratio is set before seeking is switched on, so the native renderer already has a
            // position when it starts showing the seek.
            mSpectrumController.setDualLargeCurrentSeekRatio(mJniRendererId, mSeekingDeckId, x);
            mSpectrumController.setDualLargeSeeking(mJniRendererId, mSeekingDeckId, true);
        } else if (mMode == 2) {
            // Mode 2 records the scratching deck, and the start angle uses the same conversion as
            // the later move angles so that the deltas are consistent.
            mScratchingDeck = targetDeck.getDeckId();
            // start of the scratching effect
            targetDeck.setScratchStart(angleFromX(x, getDisplaySecond(), targetDeck.getPitch()));
        }
    }

    // Touchmove could be seek or scratch depending on the mode
    private void onTouchMove(float x) {

        // to prevent crash if it was not yet created.
        if (!getHolder().getSurface().isValid() || mJniRendererId == INVALID_RENDERER_ID) {
            return;
        }

        SSDeckController targetDeck = null;

        // seeking the target sound.
        if (mMode == 1) {

            if (mSeekingDeckId != INVALID_SEEKING_DECK_ID) {
                // The deck id is used directly as the index into mDeck, which holds the 0/1 rule
                // from initWithDeckId.
                targetDeck = mDeck[mSeekingDeckId];
            }

            if (targetDeck == null) {
                return;
            }

            // get the ratio
            x = Math.min(1, Math.max(0, x / mWidth));

            // Already ensured by the guard at the top of this method, so this check never fails
            // here.
            if (mJniRendererId != INVALID_RENDERER_ID) {
                // A ratio of exactly 0, including any touch clamped from the left of the view, is
                // skipped during a move; the last ratio sent stays in effect.
                if (x == 0) {
                    return;
                }
                mSpectrumController.setDualLargeCurrentSeekRatio(mJniRendererId, targetDeck.getDeckId(), x);
            }
        } else if (mMode == 2) {

            if (mScratchingDeck != INVALID_SCRATCHING_DECK_ID) {
                targetDeck = mDeck[mScratchingDeck];
            }

            if (targetDeck == null) {
                return;
            }
            // Each move sends an absolute angle computed from the current x, not a delta from the
            // previous one.
            targetDeck.setScratchAngle(angleFromX(x, getDisplaySecond(), targetDeck.getPitch()));
        }
    }

    // Touchup could be seeking or scratch depending on the mode
    private int onTouchUp(float x) {

        // to prevent crash if it was not yet created.
        if (!getHolder().getSurface().isValid() || mJniRendererId == INVALID_RENDERER_ID) {
            return INVALID_SEEKING_DECK_ID;
        }

        SSDeckController targetDeck = null;

        if (mMode == 1) {
            // seeking the target position
            if (mSeekingDeckId != INVALID_SEEKING_DECK_ID) {
                targetDeck = mDeck[mSeekingDeckId];
            }

            if (targetDeck == null) {
                return INVALID_SEEKING_DECK_ID;
            }

            final int result = targetDeck.getDeckId();

            // get the ratio for the seek
            x = Math.min(1, Math.max(0, x / mWidth));
            // go to initialize the end of seek process
            targetDeck.seekToFrame(targetDeck.getTotalNumberFrames() * x);

            // Seeking is switched off while mSeekingDeckId still holds the deck, because the
            // native call needs that id; the reset comes after it.
            mSpectrumController.setDualLargeSeeking(mJniRendererId, mSeekingDeckId, false);
            mSeekingDeckId = INVALID_SEEKING_DECK_ID;

            return result;
        } else if (mMode == 2) {
            // end of the scratching effect
            if (mScratchingDeck != INVALID_SCRATCHING_DECK_ID) {
                targetDeck = mDeck[mScratchingDeck];
            }

            if (targetDeck == null) {
                return INVALID_SEEKING_DECK_ID;
            }

            final int deckId = targetDeck.getDeckId();
            // Ends the scratch started on touch down and clears the deck id, so further moves in
            // mode 2 do nothing until the next touch down.
            targetDeck.setScratchEnd();
            mScratchingDeck = INVALID_SCRATCHING_DECK_ID;

            return deckId;
        }

        // Reached only for modes other than 1 and 2, which start no gesture.
        return INVALID_SEEKING_DECK_ID;
    }

    public float getDisplaySecond() {
        return mDisplaySecond;
    }

    /**
     * Destroy the native renderer associated with the spectrum on the UI thread.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Destruction is posted to the UI thread, so it runs after super.surfaceDestroyed has
        // returned, and it re-checks the id at that time. mDualSpectrumRenderer is
        // dereferenced unconditionally, so initWithDeckId must have run before the surface is
        // destroyed.
        mUiHandler.post(new Runnable() {
            @Override
            public void run() {
                // to prevent crash if it was not yet created.
                if (mJniRendererId != INVALID_RENDERER_ID) {
                    mSpectrumController.destroyDualLargeSpectrumRenderer(mJniRendererId);
                    mJniRendererId = INVALID_RENDERER_ID;
                }
                // Cleared so that the next onSurfaceChanged or onDrawFrame creates a new native
                // renderer.
                mDualSpectrumRenderer.mIsSuccessfullyCreated = false;
            }
        });
        super.surfaceDestroyed(holder);
    }


    /***************************************************************************
     ********** GL methods
     ***************************************************************************/


    public void setTopLowFreqColor(int color) {
        // The color is always stored, so it is applied later by onSurfaceCreatedMethod or
        // onSurfaceChanged even when no native renderer exists yet. The same holds for every
        // setter below.
        this.mTopLowFreqColor = color;

        // to prevent crash if it was not yet created.
        if (getHolder().getSurface().isValid() && mJniRendererId != INVALID_RENDERER_ID) {
            ColorGL topLowFreqColor = ColorGL.makeColor(color);
            mSpectrumController.setDualLargeSpectrumTopLowFreqColor(mJniRendererId, topLowFreqColor.red, topLowFreqColor.green, topLowFreqColor.blue, topLowFreqColor.alpha);
        }
    }

    public void setTopMedFreqColor(int color) {
        this.mTopMedFreqColor = color;

        // to prevent crash if it was not yet created.
        if (getHolder().getSurface().isValid() && mJniRendererId != INVALID_RENDERER_ID) {
            ColorGL topMedFreqColor = ColorGL.makeColor(color);
            mSpectrumController.setDualLargeSpectrumTopMedFreqColor(mJniRendererId, topMedFreqColor.red, topMedFreqColor.green, topMedFreqColor.blue, topMedFreqColor.alpha);
        }
    }

    public void setTopHighFreqColor(int color) {
        this.mTopHighFreqColor = color;

        // to prevent crash if it was not yet created.
        if (getHolder().getSurface().isValid() && mJniRendererId != INVALID_RENDERER_ID) {
            ColorGL topHighFreqColor = ColorGL.makeColor(color);
            mSpectrumController.setDualLargeSpectrumTopHighFreqColor(mJniRendererId, topHighFreqColor.red, topHighFreqColor.green, topHighFreqColor.blue, topHighFreqColor.alpha);
        }
    }

    public void setBottomLowFreqColor(int color) {
        this.mBottomLowFreqColor = color;

        // to prevent crash if it was not yet created.
        if (getHolder().getSurface().isValid() && mJniRendererId != INVALID_RENDERER_ID) {
            ColorGL bottomLowFreqColor = ColorGL.makeColor(color);
            mSpectrumController.setDualLargeSpectrumBottomLowFreqColor(mJniRendererId, bottomLowFreqColor.red, bottomLowFreqColor.green, bottomLowFreqColor.blue, bottomLowFreqColor.alpha);
        }
    }

    public void setBottomMedFreqColor(int color) {
        this.mBottomMedFreqColor = color;

        // to prevent crash if it was not yet created.
        if (getHolder().getSurface().isValid() && mJniRendererId != INVALID_RENDERER_ID) {
            ColorGL bottomMedFreqColor = ColorGL.makeColor(color);
            mSpectrumController.setDualLargeSpectrumBottomMedFreqColor(mJniRendererId, bottomMedFreqColor.red, bottomMedFreqColor.green, bottomMedFreqColor.blue, bottomMedFreqColor.alpha);
        }
    }

    public void setBottomHighFreqColor(int color) {
        this.mBottomHighFreqColor = color;

        // to prevent crash if it was not yet created.
        if (getHolder().getSurface().isValid() && mJniRendererId != INVALID_RENDERER_ID) {
            ColorGL bottomHighFreqColor = ColorGL.makeColor(color);
            mSpectrumController.setDualLargeSpectrumBottomHighFreqColor(mJniRendererId, bottomHighFreqColor.red, bottomHighFreqColor.green, bottomHighFreqColor.blue, bottomHighFreqColor.alpha);
        }
    }

    public void setSpectrumBackgroundColor(int color) {
        this.mBackgroundColor = color;

        // to prevent crash if it was not yet created.
        if (getHolder().getSurface().isValid() && mJniRendererId != INVALID_RENDERER_ID) {
            ColorGL backgroundColor = ColorGL.makeColor(color);
            mSpectrumController.setDualLargeSpectrumBackgroundColor(mJniRendererId, backgroundColor.red, backgroundColor.green, backgroundColor.blue, backgroundColor.alpha);
        }
    }

    /** color deck loop border  */
    public void setTopLoopBorderColor(int color) {
        // Loop, beat, roll, seek, progress and similar colors are pushed to native only in
        // onSurfaceChanged and in their setters, not in onSurfaceCreatedMethod.
        this.mTopLoopBorderColor = color;

        // to prevent crash if it was not yet created.
        if (getHolder().getSurface().isValid() && mJniRendererId != INVALID_RENDERER_ID) {
            ColorGL topLoopBorderColor = ColorGL.makeColor(color);
            mSpectrumController.setDualLargeSpectrumTopLoopBorderColor(mJniRendererId, topLoopBorderColor.red, topLoopBorderColor.green, topLoopBorderColor.blue, topLoopBorderColor.alpha);
        }
    }

    /** color deck loop rect  */
    public void setTopLoopRectColor(int color) {
        this.mTopLoopRectColor = color;

        // to prevent crash if it was not yet created.
        if (getHolder().getSurface().isValid() && mJniRendererId != INVALID_RENDERER_ID) {
            ColorGL topLoopRectColor = ColorGL.makeColor(color);
            mSpectrumController.setDualLargeSpectrumTopLoopRectColor(mJniRendererId, topLoopRectColor.red, topLoopRectColor.green, topLoopRectColor.blue, topLoopRectColor.alpha);
        }
    }

    /** color deck loop border  */
    public void setBottomLoopBorderColor(int color) {
        this.mBottomLoopBorderColor = color;

        // to prevent crash if it was not yet created.
        if (getHolder().getSurface().isValid() && mJniRendererId != INVALID_RENDERER_ID) {
            ColorGL bottomLoopBorderColor = ColorGL.makeColor(color);
            mSpectrumController.setDualLargeSpectrumBottomLoopBorderColor(mJniRendererId, bottomLoopBorderColor.red, bottomLoopBorderColor.green, bottomLoopBorderColor.blue, bottomLoopBorderColor.alpha);
        }
    }

    /** color deck loop rect  */
    public void setBottomLoopRectColor(int color) {
        this.mBottomLoopRectColor = color;

        // to prevent crash if it was not yet created.
        if (getHolder().getSurface().isValid() && mJniRendererId != INVALID_RENDERER_ID) {
            ColorGL bottomLoopRectColor = ColorGL.makeColor(color);
            mSpectrumController.setDualLargeSpectrumBottomLoopRectColor(mJniRendererId, bottomLoopRectColor.red, bottomLoopRectColor.green, bottomLoopRectColor.blue, bottomLoopRectColor.alpha);
        }
    }

    /** color of the beat list. */
    public void setBeatListColor(int color) {
        this.mBeatListColor = color;

        // to prevent crash if it was not yet created.
        if (getHolder().getSurface().isValid() && mJniRendererId != INVALID_RENDERER_ID) {
            ColorGL beatListColor = ColorGL.makeColor(color);
            mSpectrumController.setDualLargeSpectrumBeatListColor(mJniRendererId, beatListColor.red, beatListColor.green, beatListColor.blue, beatListColor.alpha);
        }
    }

    /** color of the beat sequence. */
    public void setBeatListSequenceColor(int color) {
        this.mBeatListSequenceColor = color;

        // to prevent crash if it was not yet created.
        if (getHolder().getSurface().isValid() && mJniRendererId != INVALID_RENDERER_ID) {
            ColorGL beatListSequenceColor = ColorGL.makeColor(color);
            mSpectrumController.setDualLargeSpectrumBeatListSequenceColor(mJniRendererId, beatListSequenceColor.red, beatListSequenceColor.green, beatListSequenceColor.blue, beatListSequenceColor.alpha);
        }
    }

    public void setSleepPositionColor(int color) {
        this.mSleepPositionColor = color;

        // to prevent crash if it was not yet created.
        if (getHolder().getSurface().isValid() && mJniRendererId != INVALID_RENDERER_ID) {
            ColorGL sleepPositionColor = ColorGL.makeColor(color);
            mSpectrumController.setDualLargeSpectrumSleepPositionColor(mJniRendererId, sleepPositionColor.red, sleepPositionColor.green, sleepPositionColor.blue, sleepPositionColor.alpha);
        }
    }

    /** color of the roll rect */
    public void setRollColor(int color) {
        this.mRollColor = color;

        // to prevent crash if it was not yet created.
        if (getHolder().getSurface().isValid() && mJniRendererId != INVALID_RENDERER_ID) {
            ColorGL rollColor = ColorGL.makeColor(color);
            mSpectrumController.setDualLargeSpectrumRollColor(mJniRendererId, rollColor.red, rollColor.green, rollColor.blue, rollColor.alpha);
        }
    }

    /** color of the track seek line. */
    public void setSeekLineColor(int color) {
        this.mSeekLineColor = color;

        // to prevent crash if it was not yet created.
        if (getHolder().getSurface().isValid() && mJniRendererId != INVALID_RENDERER_ID) {
            ColorGL seekLineColor = ColorGL.makeColor(color);
            mSpectrumController.setDualLargeSpectrumSeekLineColor(mJniRendererId, seekLineColor.red, seekLineColor.green, seekLineColor.blue, seekLineColor.alpha);
        }
    }

    /** color of the end of the track. */
    public void setEndOfTrackColor(int color) {
        this.mEndOfTrackColor = color;

        // to prevent crash if it was not yet created.
        if (getHolder().getSurface().isValid() && mJniRendererId != INVALID_RENDERER_ID) {
            ColorGL endOfTrackColor = ColorGL.makeColor(color);
            mSpectrumController.setDualLargeSpectrumEndOfTrackColor(mJniRendererId, endOfTrackColor.red, endOfTrackColor.green, endOfTrackColor.blue, endOfTrackColor.alpha);
        }
    }

    public void setRepereColor(int color) {
        this.mRepereColor = color;

        // to prevent crash if it was not yet created.
        if (getHolder().getSurface().isValid() && mJniRendererId != INVALID_RENDERER_ID) {
            ColorGL repereColor = ColorGL.makeColor(color);
            mSpectrumController.setDualLargeSpectrumRepereColor(mJniRendererId, repereColor.red, repereColor.green, repereColor.blue, repereColor.alpha);
        }
    }

    /** progress bar color */
    public void setProgressBarColor(int color) {
        this.mProgressBarColor = color;

        // to prevent crash if it was not yet created.
        if (getHolder().getSurface().isValid() && mJniRendererId != INVALID_RENDERER_ID) {
            ColorGL progressBarColor = ColorGL.makeColor(color);
            mSpectrumController.setDualLargeSpectrumProgressBarColor(mJniRendererId, progressBarColor.red, progressBarColor.green, progressBarColor.blue, progressBarColor.alpha);
        }
    }

    /** mtopProgressLimit color */
    public void setTopProgressLimitColor(int color) {
        this.mtopProgressLimitColor = color;

        // to prevent crash if it was not yet created.
        if (getHolder().getSurface().isValid() && mJniRendererId != INVALID_RENDERER_ID) {
            ColorGL topProgressLimitColor = ColorGL.makeColor(color);
            mSpectrumController.setDualLargeSpectrumTopProgressLimitColor(mJniRendererId, topProgressLimitColor.red, topProgressLimitColor.green, topProgressLimitColor.blue, topProgressLimitColor.alpha);
        }
    }

    /**  bottomProgressLimit color */
    public void setBottomProgressLimitColor(int color) {
        this.mBottomProgressLimitColor = color;

        // to prevent crash if it was not yet created.
        if (getHolder().getSurface().isValid() && mJniRendererId != INVALID_RENDERER_ID) {
            ColorGL bottomProgressLimitColor = ColorGL.makeColor(color);
            mSpectrumController.setDualLargeSpectrumBottomProgressLimitColor(mJniRendererId, bottomProgressLimitColor.red, bottomProgressLimitColor.green, bottomProgressLimitColor.blue, bottomProgressLimitColor.alpha);
        }
    }

    /**
     * Unlike the other setters, nothing is stored when the surface or the renderer is not ready,
     * so the cue color is dropped. The index must be within the cue array length.
     */
    public void setCueColorForIndex(int color, int index) {

        // to prevent crash if it was not yet created.
        if (getHolder().getSurface().isValid() && mJniRendererId != INVALID_RENDERER_ID) {
            mCueColors[index] = ColorGL.makeColor(color);
            // Writes the same array element again, since the renderer shares this array.
            mDualSpectrumRenderer.setCueColorForIndex(mCueColors[index], index);
        }

    }

    /**
     * Set the listener notified of the current time on the track after a seek or a scratch
     * done on this view.
     *
     * @param listener The listener that will be notified whenever the current time on the current
     *                 track is updated.
     */
    public void setOnCurrentTimeOnTrackListener(SSCurrentTimeOnTrackListener listener) {
        mCurrentTimeOnTrackListener = listener;
    }

    /***************************************************************************
     ********** INNER CLASS
     ***************************************************************************/

    private class DualSpectrumRenderer implements Renderer {

        /**
         * Refers to the view's mCueColors array passed in at construction.
         */
        private ColorGL[] mCueColorsGL;
        /**
         * Also cleared from the view's surfaceDestroyed, on the UI thread, while it is read and
         * set on the GL thread.
         */
        private boolean mIsSuccessfullyCreated = false;
        private Configuration mConfiguration;


        /** Created in initWithDeckId. */
        DualSpectrumRenderer(Configuration configuration, ColorGL[] cueColorsGL) {
            mCueColorsGL = cueColorsGL;
            mIsSuccessfullyCreated = false;
            mConfiguration = configuration;

        }

        @Override
        public void onSurfaceCreated(GL10 gl, EGLConfig config) {
            onSurfaceCreatedMethod();
        }

        private void onSurfaceCreatedMethod() {

            // In portrait no native renderer is created and mIsSuccessfullyCreated stays false, so
            // every later surface change or frame tries again and returns here. The orientation is
            // the one captured when the renderer was built.
            if (mConfiguration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                // portrait orientation is not supported
                return;
            }

            // Uses mWidth from the last onMeasure, so measurement must happen before the surface
            // is created for the width passed here to be valid.
            mJniRendererId =
                    mSpectrumController.initNewDualLargeSpectrumRenderer(mTopDeckId, mBottomDeckId, mWidth, mMode);

            // set color for cues
            int lenColors = mCueColorsGL.length;
            // Every cue color in the shared array is pushed to the new native renderer, in index
            // order.
            for (int i = 0; i < lenColors; i++) {
                mSpectrumController.setDualLargeSpectrumCueColorForIndex(mJniRendererId, i, mCueColorsGL[i].red, mCueColorsGL[i].green, mCueColorsGL[i].blue, mCueColorsGL[i].alpha);
            }

            ColorGL topLowFreqColor = ColorGL.makeColor(mTopLowFreqColor);
            mSpectrumController.setDualLargeSpectrumTopLowFreqColor(mJniRendererId, topLowFreqColor.red, topLowFreqColor.green, topLowFreqColor.blue, topLowFreqColor.alpha);

            ColorGL topMedFreqColor = ColorGL.makeColor(mTopMedFreqColor);
            mSpectrumController.setDualLargeSpectrumTopMedFreqColor(mJniRendererId, topMedFreqColor.red, topMedFreqColor.green, topMedFreqColor.blue, topMedFreqColor.alpha);

            ColorGL topHighFreqColor = ColorGL.makeColor(mTopHighFreqColor);
            mSpectrumController.setDualLargeSpectrumTopHighFreqColor(mJniRendererId, topHighFreqColor.red, topHighFreqColor.green, topHighFreqColor.blue, topHighFreqColor.alpha);

            ColorGL bottomLowFreqColor = ColorGL.makeColor(mBottomLowFreqColor);
            mSpectrumController.setDualLargeSpectrumBottomLowFreqColor(mJniRendererId, bottomLowFreqColor.red, bottomLowFreqColor.green, bottomLowFreqColor.blue, bottomLowFreqColor.alpha);

            ColorGL bottomMedFreqColor = ColorGL.makeColor(mBottomMedFreqColor);
            mSpectrumController.setDualLargeSpectrumBottomMedFreqColor(mJniRendererId, bottomMedFreqColor.red, bottomMedFreqColor.green, bottomMedFreqColor.blue, bottomMedFreqColor.alpha);

            ColorGL bottomHighFreqColor = ColorGL.makeColor(mBottomHighFreqColor);
            mSpectrumController.setDualLargeSpectrumBottomHighFreqColor(mJniRendererId, bottomHighFreqColor.red, bottomHighFreqColor.green, bottomHighFreqColor.blue, bottomHighFreqColor.alpha);

            ColorGL backgroundColor = ColorGL.makeColor(mBackgroundColor);
            mSpectrumController.setDualLargeSpectrumBackgroundColor(mJniRendererId, backgroundColor.red, backgroundColor.green, backgroundColor.blue, backgroundColor.alpha);

            // Set only after the native renderer exists and its base colors are applied.
            mIsSuccessfullyCreated = true;
        }

        @Override
        public void onSurfaceChanged(GL10 gl, int width, int height) {

            // Creates the native renderer if onSurfaceCreated was skipped or surfaceDestroyed
            // reset the flag.
            if (!mIsSuccessfullyCreated) {
                onSurfaceCreatedMethod();
            }

            // to prevent crash if it was not yet created.
            if (!getHolder().getSurface().isValid() || mJniRendererId == INVALID_RENDERER_ID) {
                return;
            }

            // The viewport is set before the portrait check, so it follows the new size even when
            // nothing is drawn.
            gl.glViewport(0, 0, width, height);

            if (mConfiguration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                // portrait orientation is not supported
                return;
            }

            // The native renderer is destroyed and recreated on every size change so that it is
            // rebuilt with the current width and colors; the new id replaces the old one.
            mSpectrumController.destroyDualLargeSpectrumRenderer(mJniRendererId);
            onSurfaceCreatedMethod();

            // The new width becomes the data count, cast to short, so widths above 32767 wrap
            // around.
            mSpectrumController.setDualLargeSpectrumNbData(mJniRendererId, (short) width);

            // The new native renderer knows nothing of earlier computations, so completion is
            // announced again for any deck that is already done.
            if (mDeck[mTopDeckId].isComputationComplete()) {
                mSpectrumController.onDualLargeSpectrumComputationComplete(mJniRendererId, mDeck[mTopDeckId].getDeckId());
            }

            if (mDeck[mBottomDeckId].isComputationComplete()) {
                mSpectrumController.onDualLargeSpectrumComputationComplete(mJniRendererId, mDeck[mBottomDeckId].getDeckId());
            }
            // These colors are sent only here and in their setters, so every recreation must send
            // them again.
            ColorGL topLoopBorderColor = ColorGL.makeColor(mTopLoopBorderColor);
            mSpectrumController.setDualLargeSpectrumTopLoopBorderColor(mJniRendererId, topLoopBorderColor.red, topLoopBorderColor.green, topLoopBorderColor.blue, topLoopBorderColor.alpha);

            ColorGL topLoopRectColor = ColorGL.makeColor(mTopLoopRectColor);
            mSpectrumController.setDualLargeSpectrumTopLoopRectColor(mJniRendererId, topLoopRectColor.red, topLoopRectColor.green, topLoopRectColor.blue, topLoopRectColor.alpha);

            ColorGL bottomLoopBorderColor = ColorGL.makeColor(mBottomLoopBorderColor);
            mSpectrumController.setDualLargeSpectrumBottomLoopBorderColor(mJniRendererId, bottomLoopBorderColor.red, bottomLoopBorderColor.green, bottomLoopBorderColor.blue, bottomLoopBorderColor.alpha);

            ColorGL bottomLoopRectColor = ColorGL.makeColor(mBottomLoopRectColor);
            mSpectrumController.setDualLargeSpectrumBottomLoopRectColor(mJniRendererId, bottomLoopRectColor.red, bottomLoopRectColor.green, bottomLoopRectColor.blue, bottomLoopRectColor.alpha);

            ColorGL beatListColor = ColorGL.makeColor(mBeatListColor);
            mSpectrumController.setDualLargeSpectrumBeatListColor(mJniRendererId, beatListColor.red, beatListColor.green, beatListColor.blue, beatListColor.alpha);

            ColorGL beatListSequenceColor = ColorGL.makeColor(mBeatListSequenceColor);
            mSpectrumController.setDualLargeSpectrumBeatListSequenceColor(mJniRendererId, beatListSequenceColor.red, beatListSequenceColor.green, beatListSequenceColor.blue, beatListSequenceColor.alpha);

            ColorGL sleepPositionColor = ColorGL.makeColor(mSleepPositionColor);
            mSpectrumController.setDualLargeSpectrumSleepPositionColor(mJniRendererId, sleepPositionColor.red, sleepPositionColor.green, sleepPositionColor.blue, sleepPositionColor.alpha);

            ColorGL rollColor = ColorGL.makeColor(mRollColor);
            mSpectrumController.setDualLargeSpectrumRollColor(mJniRendererId, rollColor.red, rollColor.green, rollColor.blue, rollColor.alpha);

            ColorGL seekLineColor = ColorGL.makeColor(mSeekLineColor);
            mSpectrumController.setDualLargeSpectrumSeekLineColor(mJniRendererId, seekLineColor.red, seekLineColor.green, seekLineColor.blue, seekLineColor.alpha);

            ColorGL endOfTrackColor = ColorGL.makeColor(mEndOfTrackColor);
            mSpectrumController.setDualLargeSpectrumEndOfTrackColor(mJniRendererId, endOfTrackColor.red, endOfTrackColor.green, endOfTrackColor.blue, endOfTrackColor.alpha);

            ColorGL repereColor = ColorGL.makeColor(mRepereColor);
            mSpectrumController.setDualLargeSpectrumRepereColor(mJniRendererId, repereColor.red, repereColor.green, repereColor.blue, repereColor.alpha);

            ColorGL progressBarColor = ColorGL.makeColor(mProgressBarColor);
            mSpectrumController.setDualLargeSpectrumProgressBarColor(mJniRendererId, progressBarColor.red, progressBarColor.green, progressBarColor.blue, progressBarColor.alpha);

            ColorGL topProgressLimitColor = ColorGL.makeColor(mtopProgressLimitColor);
            mSpectrumController.setDualLargeSpectrumTopProgressLimitColor(mJniRendererId, topProgressLimitColor.red, topProgressLimitColor.green, topProgressLimitColor.blue, topProgressLimitColor.alpha);

            ColorGL bottomProgressLimitColor = ColorGL.makeColor(mBottomProgressLimitColor);
            mSpectrumController.setDualLargeSpectrumBottomProgressLimitColor(mJniRendererId, bottomProgressLimitColor.red, bottomProgressLimitColor.green, bottomProgressLimitColor.blue, bottomProgressLimitColor.alpha);

            ColorGL backgroundColor = ColorGL.makeColor(mBackgroundColor);
            mSpectrumController.setDualLargeSpectrumBackgroundColor(mJniRendererId, backgroundColor.red, backgroundColor.green, backgroundColor.blue, backgroundColor.alpha);
        }

        @Override
        public void onDrawFrame(GL10 gl) {
            // Same retry as in onSurfaceChanged, so drawing can recover after surfaceDestroyed
            // without a new size change.
            if (!mIsSuccessfullyCreated) {
                onSurfaceCreatedMethod();
            }

            // to prevent crash if it was not yet created.
            if (!getHolder().getSurface().isValid() || mJniRendererId == INVALID_RENDERER_ID) {
                return;
            }

            // In portrait the surface stays valid but nothing is drawn.
            if (mConfiguration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                // portrait orientation is not supported
                return;
            }
            mSpectrumController.updateDualLargeSpectrumRenderer(mJniRendererId);
        }

        /**
         * Called from the UI thread through the view's setter, while the native renderer is used
         * on the GL thread.
         */
        void setCueColorForIndex(ColorGL color, int i) {

            // to prevent crash if it was not yet created.
            if (!getHolder().getSurface().isValid() || mJniRendererId == INVALID_RENDERER_ID) {
                return;
            }
            mCueColorsGL[i] = color;
            mSpectrumController.
                    setDualLargeSpectrumCueColorForIndex(mJniRendererId, i, mCueColorsGL[i].red, mCueColorsGL[i].green, mCueColorsGL[i].blue, mCueColorsGL[i].alpha);
        }
    }
}
