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

import app.theme.sound.system.res.DropHandler;
import app.theme.SoundSystemColorIds;
import app.theme.sound.system.res.Styleables;

import com.belberio.android.sdk.soundsystem.library.deck.SSDeck;
import com.belberio.android.sdk.soundsystem.library.deck.SSDeckController;
import com.belberio.android.sdk.soundsystem.library.event.SSCurrentTimeOnTrackListener;
import com.belberio.android.sdk.soundsystem.library.turntable.SSTurntable;
import com.belberio.android.sdk.soundsystem.library.turntable.SSTurntableInterface;
import com.belberio.android.sdk.soundsystem.library.ui.GLConfigChooser;
import com.belberio.android.sdk.soundsystem.library.ui.GLContextFactory;
import com.belberio.android.sdk.soundsystem.library.ui.SpectrumController;
import com.belberio.android.sdk.soundsystem.library.ui.utils.ColorGL;
import com.belberio.android.sdk.soundsystem.library.utils.SoundSystemDefine;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * An implementation of a {@link GLSurfaceView} which renders a large spectrum.
 */
public class LargeSpectrumGlSurfaceView extends GLSurfaceView implements View.OnTouchListener {

    private final static String TAG = "LargeSpectrumGlSurfaceV";

    /**
     * The default duration of a beat in ms
     */
    private static final int DEFAULT_BEAT_LENGTH = 1000;

    /**
     * The 'mDeckId' of the {@link SSDeck} to manage.
     */
    private int mDeckId = 0;

    /**
     * The ID of the renderer managed (by JNI)
     */
    private byte mJniRendererId = INVALID_RENDERER_ID;

    /**
     * The width of this view in pixels.
     */
    private int mWidth;

    /**
     * The controller of the {@link SSDeck} to manage.
     */
    private SSDeckController mSSDeckController;

    /**
     * The seconds rendered on the view.
     */
    private float mDisplaySecond = 0;

    /**
     * The number of beats rendered on the view.
     */
    private float mDisplayBeats = 0;

    /**
     * The low frequency color.
     */
    private int mLowFreqColor = 0;

    /**
     * The medium frequency color.
     */
    private int mMedFreqColor = 0;

    /**
     * The high frequency color.
     */
    private int mHighFreqColor = 0;

    /**
     * The background color.
     */
    private int mBackgroundColor = 0;

    /**
     * Index of the cue pressed while in freeze mode, released on touch end.
     */
    private int mCurrentCueFreezeIndex = 32;

    /**
     * parse color for convert to {@link ColorGL}.
     */
    private ColorGL[] mFreqColors;

    /**
     * parse color for convert to {@link ColorGL}.
     */
    private ColorGL[] mCueColors;

    private SSCurrentTimeOnTrackListener mCurrentTimeOnTrackListener = null;

    /**
     * Used to post runnable on the UI thread.
     */
    private final Handler mUiHandler = new Handler(Looper.getMainLooper());

    /**
     * use when view is not initialized by a turntable.
     */
    private boolean mTouchDisabled = false;

    private static final int INVALID_RENDERER_ID = -1;

    private static final float SECOND_BY_TURN   =  .55f;
    private static final float DOUBLE_PI        =  2*3.1415926535897932384626f;

    public LargeSpectrumGlSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        final TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs, Styleables.LargeSpectrumGlSurfaceView,
                0, 0);
        try {
            mDeckId = a.getInteger(Styleables.LargeSpectrumGlSurfaceView_deckId, -1);
            mDisplaySecond = a.getFloat(Styleables.LargeSpectrumGlSurfaceView_displaySeconds, 4);
            mDisplayBeats = a.getFloat(Styleables.LargeSpectrumGlSurfaceView_displayBeats, 8);
            mLowFreqColor = a.getColor(Styleables.LargeSpectrumGlSurfaceView_largeSpectrumLowFrequencyColor,
                    ContextCompat.getColor(context, DropHandler.soundsystem_large_spectrum_freq_low_orange));
            mMedFreqColor = a.getColor(Styleables.LargeSpectrumGlSurfaceView_largeSpectrumMedFrequencyColor,
                    ContextCompat.getColor(context, DropHandler.soundsystem_large_spectrum_freq_med_orange));
            mHighFreqColor = a.getColor(Styleables.LargeSpectrumGlSurfaceView_largeSpectrumHighFrequencyColor,
                    ContextCompat.getColor(context, DropHandler.soundsystem_large_spectrum_freq_high_orange));
            mBackgroundColor = a.getColor(Styleables.LargeSpectrumGlSurfaceView_largeSpectrumBackgroundColor,
                    ContextCompat.getColor(context, DropHandler.soundsystem_large_spectrum_background_color));
            // Order matters: index 0 low, 1 medium, 2 high, 3 background; SpectrumRenderer reads
            // them by these indices.
            mFreqColors = new ColorGL[4];
            mFreqColors[0] = ColorGL.makeColor(mLowFreqColor);
            mFreqColors[1] = ColorGL.makeColor(mMedFreqColor);
            mFreqColors[2] = ColorGL.makeColor(mHighFreqColor);
            mFreqColors[3] = ColorGL.makeColor(mBackgroundColor);

            String colorString = a.getString(Styleables.LargeSpectrumGlSurfaceView_cueColors);
            if (colorString == null) {
                colorString = String.valueOf(SoundSystemColorIds.soundSystemDefaultCueColors);
            }
            // The attribute holds a resource reference such as "@1234"; the "@" is stripped and
            // the rest parsed as an integer resource id. A non-numeric value throws
            // NumberFormatException; the finally block still recycles the attributes.
            String rId = colorString.replaceAll("@", "");
            int id = Integer.parseInt(rId);

            TypedArray typedArray = context.getResources().obtainTypedArray(id);
            int length = typedArray.length();
            mCueColors = new ColorGL[length];

            for (int i = 0; i < length; i++) {
                // Entries that are missing or not colors fall back to the first default cue color.
                mCueColors[i] = ColorGL.makeColor(typedArray.getInt(i, ContextCompat.getColor(context, DropHandler.soundsystem_cue_default_1)));
            }

            typedArray.recycle();

        } finally {
            a.recycle();
        }

        setEGLContextFactory(new GLContextFactory());
        // The arguments are passed to GLConfigChooser; the renderer needs the EGL context and
        // config set before setRenderer is called in initWithDeckId.
        setEGLConfigChooser(new GLConfigChooser(8, 8, 8, 8, 16, 8));
        setOnTouchListener(this);
    }

    public int getVinylMode() {
        // Throws NullPointerException if no deck controller has been set yet, unlike the other
        // controller accessors, which check for null.
        return mSSDeckController.getVinylMode();
    }

    public void setVinylMode(int vinylMode) {
        if (null != mSSDeckController) {
            mSSDeckController.setVinylMode(vinylMode);
        }
    }

    public void initWithDeckId(int deckId, int lowFreqColor, int medFreqColor, int highFreqColor, int backgroundColor, boolean touchDisabled) {
        this.mDeckId = deckId;
        mTouchDisabled = touchDisabled;
        // Uses the first controller registered for the deck; this must run before the first touch
        // or render callback, since those dereference mSSDeckController without a check.
        this.mSSDeckController = SSDeck.getInstance().getDeckControllersForId(mDeckId).get(0);

        mFreqColors[0] = ColorGL.makeColor(lowFreqColor);
        this.mLowFreqColor = lowFreqColor;
        mFreqColors[1] = ColorGL.makeColor(medFreqColor);
        this.mMedFreqColor = medFreqColor;
        mFreqColors[2] = ColorGL.makeColor(highFreqColor);
        this.mHighFreqColor = highFreqColor;
        mFreqColors[3] = ColorGL.makeColor(backgroundColor);
        this.mBackgroundColor = backgroundColor;

        final Configuration configuration
                = getContext().getResources().getConfiguration();

        // setRenderer may be called only once per GLSurfaceView, so initWithDeckId must be called
        // once per view. mFreqColors is shared with the renderer, so later changes to it are seen
        // by the renderer too.
        setRenderer(new SpectrumRenderer(configuration, mCueColors, mFreqColors));
    }

    public void setOnCurrentTimeOnTrackListener(SSCurrentTimeOnTrackListener currentTimeOnTrackListener) {
        mCurrentTimeOnTrackListener = currentTimeOnTrackListener;
    }

    /**
     * Set the 'SSDeck' index.
     *
     * @param deckId the index of the 'SSDeck' to manage.
     */
    public void setDeckId(int deckId) {
        this.mDeckId = deckId;
        this.mSSDeckController = SSDeck.getInstance().getDeckControllersForId(deckId).get(0);

        // Called even if no renderer exists yet; it then passes INVALID_RENDERER_ID.
        SpectrumController.getInstance().setLargeTimeSpectrumDeckId(mJniRendererId, deckId);
    }

    /**
     * Called when the spectrum computation of the deck is complete.
     */
    public void onComputationComplete() {
        if (!getHolder().getSurface().isValid() ||
                mJniRendererId == INVALID_RENDERER_ID) {
            return;
        }
        SpectrumController.getInstance().onLargeSpectrumComputationComplete(mJniRendererId);
    }

    /** set the color to be draw */
    public void setMedFreqColor(int medFreqColor) {
        mMedFreqColor = medFreqColor;
        // The color field is updated first so a renderer created later (onSurfaceChanged) picks it
        // up even when the native call is skipped here.
        if (!getHolder().getSurface().isValid() ||
                mJniRendererId == INVALID_RENDERER_ID) {
            return;
        }
        final ColorGL color = ColorGL.makeColor(medFreqColor);
        SpectrumController.getInstance().setLargeSpectrumMedFreqColor(mJniRendererId, color.red, color.green, color.blue, color.alpha);
    }

    public void setMode(int mode) {
        if (!getHolder().getSurface().isValid() ||
                mJniRendererId == INVALID_RENDERER_ID) {
            return;
        }
        SpectrumController.getInstance().setLargeSpectrumMode(mJniRendererId, mode);
    }

    public int getMode() {
        if (!getHolder().getSurface().isValid() ||
                mJniRendererId == INVALID_RENDERER_ID) {
            // -1 is returned while no renderer exists. It never equals 2, so touch handling then
            // takes the scratch path.
            return -1;
        }
        return SpectrumController.getInstance().getLargeSpectrumMode(mJniRendererId);
    }

    /** set the color to be draw */
    public void setLowFreqColor(int lowFreqColor) {
        mLowFreqColor = lowFreqColor;
        if (!getHolder().getSurface().isValid() ||
                mJniRendererId == INVALID_RENDERER_ID) {
            return;
        }
        final ColorGL color = ColorGL.makeColor(lowFreqColor);
        SpectrumController.getInstance().setLargeSpectrumLowFreqColor(
                mJniRendererId, color.red, color.green, color.blue, color.alpha);
    }

    /** set the color to be draw */
    public void setHighFreqColor(int highFreqColor) {
        mHighFreqColor = highFreqColor;
        if (!getHolder().getSurface().isValid() ||
                mJniRendererId == INVALID_RENDERER_ID) {
            return;
        }
        final ColorGL color = ColorGL.makeColor(highFreqColor);
        SpectrumController.getInstance().setLargeSpectrumHighFreqColor(
                mJniRendererId, color.red, color.green, color.blue, color.alpha);
    }

    /** set the color to be draw */
    public void setLoopBorderColor(int loopBorderColor) {
        // Loop colors are not stored, so a value set while no renderer exists is lost and is not
        // restored after a surface change.
        if (!getHolder().getSurface().isValid() ||
                mJniRendererId == INVALID_RENDERER_ID) {
            return;
        }
        final ColorGL color = ColorGL.makeColor(loopBorderColor);
        SpectrumController.getInstance().setLargeSpectrumLoopBorderColor(mJniRendererId, color.red, color.green, color.blue, color.alpha);
    }

    /** set the color to be draw */
    public void setLoopRectColor(int loopRectColor) {
        if (!getHolder().getSurface().isValid() ||
                mJniRendererId == INVALID_RENDERER_ID) {
            return;
        }
        final ColorGL color = ColorGL.makeColor(loopRectColor);
        SpectrumController.getInstance().setLargeSpectrumLoopRectColor(mJniRendererId, color.red, color.green, color.blue, color.alpha);
    }

    /** set the color to be draw */
    public void setSpectrumBackgroundColor(int spectrumBackgroundColor) {
        mBackgroundColor = spectrumBackgroundColor;
        if (!getHolder().getSurface().isValid() ||
                mJniRendererId == INVALID_RENDERER_ID) {
            return;
        }
        final ColorGL color = ColorGL.makeColor(spectrumBackgroundColor);
        SpectrumController.getInstance().setLargeSpectrumBackgroundColor(mJniRendererId, color.red, color.green, color.blue, color.alpha);
    }

    /**
     * Stores the measured width of the view.
     */
    @Override
    protected void onMeasure(int widthMEasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMEasureSpec, heightMeasureSpec);
        mWidth = getMeasuredWidth();
    }

    @Override
    public void onPause() {
        if (!getHolder().getSurface().isValid() ||
                mJniRendererId == INVALID_RENDERER_ID) {
            super.onPause();
            return;
        }

        // Same save as in surfaceDestroyed, done before super.onPause() pauses the GL thread.
        int largeSpectrumMode = getMode();
        mSSDeckController.setLargeSpectrumMode(largeSpectrumMode);

        if (largeSpectrumMode == SoundSystemDefine.LargeSpectrumModeFreeze) {
            int freezePosition = (int) SpectrumController.getInstance().getFreezePosition(mJniRendererId);
            mSSDeckController.setFreezeReadPosition(freezePosition);
        }

        super.onPause();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // view is disabled we don't take touch event.
        if (mTouchDisabled) {
            return true;
        }

        final float x = event.getX();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                onTouchDown(x);
                return true;

            case MotionEvent.ACTION_MOVE:
                onTouchMove(x);
                return true;

            // The time event is delayed by about one beat so it reports the position after the
            // inertia or cue release has taken effect. A CANCEL, when a parent takes the gesture,
            // ends it as an UP does.
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                onTouchUp();
                // Here dispatch new time event.
                if (mCurrentTimeOnTrackListener != null) {
                    dispatchOnTimeChangedOnTrack();
                }
                return true;
            default:
                return false;
        }
    }

    /**
     * Dispatch a current time event to the listener after an alteration
     * of the current time.
     */
    private void dispatchOnTimeChangedOnTrack() {
        // Average duration of one beat in ms, derived from the track duration and the number of beats.
        final int deltaTime;
        // Average beat length in ms. Example: a 240000 ms track with 480 beats gives 500 ms. An
        // empty beat list falls back to DEFAULT_BEAT_LENGTH to avoid division by zero.
        if(mSSDeckController.getBeatList().length != 0) {
            deltaTime = mSSDeckController.getDurationMilliseconds() / mSSDeckController.getBeatList().length;
        } else {
            deltaTime = DEFAULT_BEAT_LENGTH;
        }
        // dispatch current time event after the delta time
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mCurrentTimeOnTrackListener != null) {
                    mCurrentTimeOnTrackListener.onTimeChangedOnTrack(mDeckId, mSSDeckController.getCurrentTime());
                }
            }
        }, deltaTime);
    }

    @Override
    public void surfaceDestroyed(final SurfaceHolder holder) {
        // Mode and freeze position are saved now, while the surface is still valid; the native
        // renderer is destroyed once super.surfaceDestroyed has returned, when the GL thread no
        // longer draws with it.
        final boolean rendererAlive = holder.getSurface().isValid() &&
                getHolder().getSurface().isValid() &&
                mJniRendererId != INVALID_RENDERER_ID;
        if (rendererAlive) {
            // Saves the mode and, in freeze mode (2), the freeze position on the deck
            // controller so onSurfaceChanged can restore them on the next renderer.
            int largeSpectrumMode = getMode();
            mSSDeckController.setLargeSpectrumMode(largeSpectrumMode);

            if (getMode() == SoundSystemDefine.LargeSpectrumModeFreeze) {
                int freezePosition = (int) SpectrumController.getInstance().getFreezePosition(mJniRendererId);
                mSSDeckController.setFreezeReadPosition(freezePosition);
            }
        }
        super.surfaceDestroyed(holder);
        if (rendererAlive) {
            SpectrumController.getInstance().destroyLargeTimeSpectrumRenderer(mJniRendererId);
            mJniRendererId = INVALID_RENDERER_ID;
        }
    }

    private void onTouchUp() {
        // Mode 2 is freeze mode: releasing a touch releases the pressed cue instead of starting
        // inertia.
        if (getMode() == SoundSystemDefine.LargeSpectrumModeFreeze) {
            onTouchEnd(mSSDeckController);
            return;
        }

        startScratchInertia();
    }

    private void onTouchMove(float x) {
        if (getMode() == SoundSystemDefine.LargeSpectrumModeFreeze) {
            // ignore moves in freeze mode
            return;
        }
        float angle = angleFromX(x, mDisplaySecond, mSSDeckController.getPitch());
        mSSDeckController.setScratchAngle(angle);
    }

    /**
     * Convert an offset 'x' in pixels into an angle 
     * @param x the offset in pixels
     * @param displaySecond the time displayed on the view
     * @param pitch the current pitch
     * @return the angle
     */
    protected float angleFromX(float x, float displaySecond, float pitch) {
        // Maps a touch x to a scratch angle; the right edge (x == mWidth) gives 0 and the left
        // edge (x == 0) gives the full span. Example: displaySecond 4, pitch 1, x at mid-width
        // gives 0.5 * 4 * 0.55 * 2π ≈ 6.91 radians. mWidth is 0 until onMeasure runs, so the
        // division then gives infinity or NaN.
        return (1.0f-x/mWidth)*displaySecond*SECOND_BY_TURN*pitch*DOUBLE_PI;
    }

    private void onTouchDown(float x) {
        // in freeze mode, a touch presses a cue.
        if (getMode() == SoundSystemDefine.LargeSpectrumModeFreeze) {
            onTouchStart(x, mSSDeckController);
            return;
        }

        // Inertia from a previous release is stopped before a new scratch starts at the touch
        // angle.
        stopScratchInertia();

        float angle = angleFromX(x, mDisplaySecond, mSSDeckController.getPitch());
        mSSDeckController.setScratchStart(angle);
    }

    private void startScratchInertia() {
        if (null != mSSDeckController) {
            mSSDeckController.setInertiaActive(true);
        }
    }

    private void stopScratchInertia() {
        if (null != mSSDeckController) {
            mSSDeckController.setInertiaActive(false);
        }
    }

    public void setInertiaFactor(float factor) {
        if (null != mSSDeckController) {
            mSSDeckController.setInertiaFactor(factor);
        }
    }

    public float getQuickStartFactor() {
        if (null != mSSDeckController) {
            return mSSDeckController.getQuickStartFactor();
        }
        return 0;
    }

    public void setQuickStartFactor(float factor) {
        if (null != mSSDeckController) {
            mSSDeckController.setQuickStartFactor(factor);
        }
    }

    public float getSmoothnessFactor() {
        if (null != mSSDeckController) {
            return mSSDeckController.getScratchSmoothnessFactor();
        }
        return 0;
    }

    public void setSmoothnessFactor(float factor) {
        if (null != mSSDeckController) {
            mSSDeckController.setScratchSmoothnessFactor(factor);
        }
    }

    /** Touch begin on the Spectrum and the Mode is freezed (a cue is triggered). */
    public void onTouchStart(float x, SSDeckController ssDeckController) {
        // The index is kept so onTouchEnd releases the same cue even if the finger moved.
        mCurrentCueFreezeIndex = getIndexOfCueFreeze(x);
        ssDeckController.setCuePress(mCurrentCueFreezeIndex, true);
        setFreezeTouchIndicatorAlpha(1.f);
    }

    /** Touch end on the Spectrum and the Mode is freezed (a cue is stop). */
    public void onTouchEnd(SSDeckController ssDeckController) {
        ssDeckController.setCuePress(mCurrentCueFreezeIndex, false);
    }

    /**set the alpha of the indicator when press cue in freeze mode*/
    private void setFreezeTouchIndicatorAlpha(float alpha) {
        SpectrumController.getInstance().setFreezeTouchIndicatorAlpha(mJniRendererId, alpha);
    }

    /** Get the index of a Cue Freeze when press cue in freeze mode */
    private int getIndexOfCueFreeze(float touchX) {
        return  SpectrumController.getInstance().getIndexOfCueFreeze(mJniRendererId, touchX);
    }

    /**
     * Called when crossFader value did change
     * Update the large spectrum alpha.
     * @param crossFaderValue The new crossFader value
     */
    public void onCrossFaderValueDidChanged(float crossFaderValue) {
        if(mJniRendererId == INVALID_RENDERER_ID) {
            return;
        }
        // the alpha depends on which deck the renderer belongs to
        float deckAlpha = 1f;
        if(mJniRendererId == 0) {
            // Deck 0 stays fully opaque up to the crossfader midpoint, then fades linearly: 0.5
            // gives 1.0, 1.0 gives 0.25. Any renderer id other than 0 or 1 keeps alpha 1.
            deckAlpha = crossFaderValue <= 0.5f ? 1 : (float)(1.75 - crossFaderValue * 1.5);
        }
        else if(mJniRendererId == 1) {
            // Mirror of deck 0: deck 1 is fully opaque from the midpoint up, and 0.0 gives 0.25,
            // 0.5 gives 1.0.
            deckAlpha = crossFaderValue >= 0.5f ? 1 : (float)(0.25 + crossFaderValue * 1.5);
        }
        SpectrumController.getInstance().setLargeSpectrumAlpha(mJniRendererId, deckAlpha);
    }

    /**
     * The 'GLSurfaceView' renderer.
     * Used to initialize and release the renderer.
     */
    private class SpectrumRenderer implements GLSurfaceView.Renderer {

        /** Frequency colors passed to the native renderer. */
        private ColorGL[] mFreqColors;

        private ColorGL[] mCueColorsGL;

        private final Configuration mConfiguration;

        SpectrumRenderer(final Configuration configuration,
                             final ColorGL[] mCueColorsGL,
                             final ColorGL[] freqColors) {
            this.mCueColorsGL = mCueColorsGL;
            mFreqColors = freqColors;
            mConfiguration = configuration;
        }

        @Override
        public void onSurfaceCreated(GL10 gl, EGLConfig config) {
            onSurfaceCreatedMethod();
        }

        private void onSurfaceCreatedMethod() {
            // Skip in portrait (orientation 1) unless touch is disabled.
            if(!mTouchDisabled && mConfiguration.orientation == Configuration.ORIENTATION_PORTRAIT) return;

            // if touch is disabled then we must see more music.
            final float displaySecond = mTouchDisabled ? 8 : mDisplaySecond;
            final float displayBeats = mTouchDisabled ? 16 : mDisplayBeats;
            // Stores the id used by every other native call; the setters and getMode treat
            // INVALID_RENDERER_ID as "not yet created".
            mJniRendererId = SpectrumController.getInstance().initNewLargeTimeSpectrumRenderer(mDeckId,
                    displaySecond,
                    displayBeats);
            SSTurntableInterface ssTurntableController = SSTurntable.getInstance().getTurntableControllers().get(0);
            // set rendered color
            for (int i = 0; i < mCueColors.length; i++)
            {
                SpectrumController.getInstance().setLargeSpectrumCueColorForIndex(mJniRendererId, i,
                        mCueColorsGL[i].red, mCueColorsGL[i].green, mCueColorsGL[i].blue, mCueColorsGL[i].alpha);
            }

            // set rendered color
            SpectrumController.getInstance().setLargeSpectrumLowFreqColor(
                    mJniRendererId, mFreqColors[0].red, mFreqColors[0].green, mFreqColors[0].blue, mFreqColors[0].alpha);
            // set rendered color
            SpectrumController.getInstance().setLargeSpectrumMedFreqColor(
                    mJniRendererId, mFreqColors[1].red, mFreqColors[1].green, mFreqColors[1].blue, mFreqColors[1].alpha);
            // set rendered color
            SpectrumController.getInstance().setLargeSpectrumHighFreqColor(
                    mJniRendererId, mFreqColors[2].red, mFreqColors[2].green, mFreqColors[2].blue, mFreqColors[2].alpha);
            // set rendered color
            SpectrumController.getInstance().setLargeSpectrumBackgroundColor(
                    mJniRendererId, mFreqColors[3].red, mFreqColors[3].green, mFreqColors[3].blue, mFreqColors[3].alpha);

            // Initialize opacity/alpha
            float deckAlpha = 1f;
            // Same crossfader-to-alpha mapping as onCrossFaderValueDidChanged, applied once so a
            // newly created renderer starts with the current fade rather than full opacity.
            final float crossfader = ssTurntableController.getCrossfader();
            if(mJniRendererId == 0){
                deckAlpha = crossfader <= 0.5f ? 1 : (float)(1.75 - crossfader * 1.5);
            }else if(mJniRendererId == 1){
                deckAlpha = crossfader >= 0.5f ? 1 : (float)(0.25 + crossfader * 1.5);
            }
            SpectrumController.getInstance().setLargeSpectrumAlpha(mJniRendererId,deckAlpha);
        }

        @Override
        public void onDrawFrame(GL10 gl) {
            if (!getHolder().getSurface().isValid() ||
                    mJniRendererId == INVALID_RENDERER_ID) {
                return;
            }
            // Skip in portrait (orientation 1) unless touch is disabled.
            if(!mTouchDisabled && mConfiguration.orientation == Configuration.ORIENTATION_PORTRAIT) return;
            
            SpectrumController.getInstance().updateLargeTimeSpectrumRenderer(mJniRendererId);
        }

        @Override
        public void onSurfaceChanged(GL10 gl, int width, int height) {
            if (!getHolder().getSurface().isValid() ||
                    mJniRendererId == INVALID_RENDERER_ID) {
                return;
            }
            gl.glViewport(0, 0, width, height);
            // Skip in portrait (orientation 1) unless touch is disabled.
            if(!mTouchDisabled && mConfiguration.orientation == Configuration.ORIENTATION_PORTRAIT) return;

            // The native renderer is torn down and rebuilt on every surface change, so all
            // per-renderer state (cue colors, frequency colors, alpha, mode) must be pushed again
            // below; mJniRendererId may change here.
            SpectrumController.getInstance().destroyLargeTimeSpectrumRenderer(mJniRendererId);
            onSurfaceCreatedMethod();

            // Sets the number of data values, based on the largest surface dimension.
            final short nbData = (short) Math.max(width, height);
            SpectrumController.getInstance().setLargeTimeSpectrumNbData(mJniRendererId, nbData);

            // Restore the freeze position and spectrum mode on the UI thread.
            post(new Runnable() {
                @Override
                public void run() {
                    if( mSSDeckController.getFreezeReadPosition()!=0 && mSSDeckController.getLargeSpectrumMode() == SoundSystemDefine.LargeSpectrumModeFreeze) {
                        mSSDeckController.setProjectionReadPosition(mSSDeckController.getFreezeReadPosition());
                    }
                    SpectrumController.getInstance().setLargeSpectrumMode(mJniRendererId, mSSDeckController.getLargeSpectrumMode());
                }
            });

            // set rendered color
            final ColorGL lowFreqColor = ColorGL.makeColor(mLowFreqColor);
            SpectrumController.getInstance().setLargeSpectrumLowFreqColor(
                    mJniRendererId, lowFreqColor.red, lowFreqColor.green, lowFreqColor.blue, lowFreqColor.alpha);
            // set rendered color
            final ColorGL medFreqColor = ColorGL.makeColor(mMedFreqColor);
            SpectrumController.getInstance().setLargeSpectrumMedFreqColor(
                    mJniRendererId, medFreqColor.red, medFreqColor.green, medFreqColor.blue, medFreqColor.alpha);
            // set rendered color
            final ColorGL highFreqColor = ColorGL.makeColor(mHighFreqColor);
            SpectrumController.getInstance().setLargeSpectrumHighFreqColor(
                    mJniRendererId, highFreqColor.red, highFreqColor.green, highFreqColor.blue, highFreqColor.alpha);
            // set rendered color
            final ColorGL backgroundColor = ColorGL.makeColor(mBackgroundColor);
            SpectrumController.getInstance().setLargeSpectrumBackgroundColor(
                    mJniRendererId, backgroundColor.red, backgroundColor.green, backgroundColor.blue, backgroundColor.alpha);

            // A computation that finished before this renderer existed would otherwise never be
            // signalled to the new renderer.
            if (mSSDeckController.isComputationComplete()) {
                SpectrumController.getInstance().onLargeSpectrumComputationComplete(mJniRendererId);
            }

        }
    }

    public float getInertiaFactor() {
        if (null != mSSDeckController) {
            return mSSDeckController.getInertiaFactor();
        }
        return 0;
    }

}
