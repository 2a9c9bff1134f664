/*
 * Draws a compact whole-track spectrum for one deck through a native renderer held by the
 * SpectrumController singleton, and seeks that deck when the user touches it. The attribute
 * constructor reads colors and cue colors, and initWithDeckId then binds the deck controller and
 * installs SpectrumRenderer. On the GL thread, onSurfaceCreated gets a native renderer id,
 * onSurfaceChanged pushes the viewport, data count and every stored color to it, and onDrawFrame
 * updates it each frame. Each color setter stores its value and forwards it at once only while a
 * surface and an id exist; otherwise the stored value is sent at the next surface change.
 * surfaceDestroyed releases the native renderer.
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

import app.theme.SoundSystemColorIds;
import sound.system.library.res.values.SoundSystemColorResources;
import sound.system.library.res.values.SoundSystemStyleables;

import com.belberio.android.sdk.soundsystem.library.deck.SSDeck;
import com.belberio.android.sdk.soundsystem.library.deck.SSDeckController;
import com.belberio.android.sdk.soundsystem.library.event.SSCurrentTimeOnTrackListener;
import com.belberio.android.sdk.soundsystem.library.ui.GLConfigChooser;
import com.belberio.android.sdk.soundsystem.library.ui.GLContextFactory;
import com.belberio.android.sdk.soundsystem.library.ui.SpectrumController;
import com.belberio.android.sdk.soundsystem.library.ui.utils.ColorGL;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class LittleSpectrumGlSurfaceView extends GLSurfaceView implements View.OnTouchListener {

    private static final String TAG = "LittleSpectrumGlSurface";

    /**
     * Values for the mode argument of initWithDeckId, kept in mMode and handed to the native
     * renderer when it is created.
     */
    public static final int MODE_STANDARD = 1;
    public static final int MODE_HALF = 2;

    /**
     * Source-retained marker for int parameters taking MODE_STANDARD or MODE_HALF; it has no
     * members and performs no check at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface LittleSpectrumMode {
    }

    /**
     * Deck whose spectrum is shown, from the deckId attribute or initWithDeckId, and passed to the
     * native renderer on creation and to the time listener.
     */
    private int mDeckId = 0;
    /**
     * First controller registered for mDeckId, set by initWithDeckId and read by touch release for
     * seeking, beat list, duration and current time.
     */
    private SSDeckController mDeck;
    private int mWaveFormColor;
    private int mSeekLineColor = 0XFFFF0000;
    /**
     * Colors are ARGB ints turned into ColorGL components before being sent; here the alpha byte
     * 0x4D is about 30% opacity.
     */
    private int mEndOfTrackColor = 0X4DFF0000;
    private int mProgressBarColor = 0X80000000;
    /**
     * Stays 0 until initWithDeckId copies the waveform color into it or setProgressLimitColor is
     * called.
     */
    private int mProgressLimitColor;
    private int mRemainingColor = 0XFF74767D;
    private int mBackgroundColor = 0;
    /**
     * Native renderer handle, -1 while none exists. It is set on the GL thread, read by setters
     * and touch handlers, and reset on the main looper.
     */
    private byte mJniRendererId = -1;
    /**
     * Built once from the cueColors attribute; stays null when the single-argument constructor is
     * used.
     */
    private ColorGL[] mCueColors;
    private SSCurrentTimeOnTrackListener mCurrentTimeOnTrackListener = null;
    private final Handler mUiHandler = new Handler(Looper.getMainLooper());
    private int mMode = MODE_STANDARD;

    /**
     * Only the superclass is set up here: no EGL factory, config chooser, touch listener or cue
     * colors, so such a view never seeks on touch.
     */
    public LittleSpectrumGlSurfaceView(Context context) {
        super(context);
    }

    public LittleSpectrumGlSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Styled attributes come from the theme with no default style, and are recycled in the
        // finally block even if parsing throws.
        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs,
                SoundSystemStyleables.LittleSpectumGlSurfaceView,
                0, 0);
        try {
            mDeckId = a.getInteger(SoundSystemStyleables.LittleSpectumGlSurfaceView_deckId, 0);
            mWaveFormColor = a.getColor(SoundSystemStyleables.LittleSpectumGlSurfaceView_littleSpectrumWaveFormColor, ContextCompat.getColor(context, SoundSystemColorResources.soundsystem_little_spectrum_remain_orange));
            mBackgroundColor = a.getColor(SoundSystemStyleables.LittleSpectumGlSurfaceView_littleSpectrumBackgroundColor, ContextCompat.getColor(context, SoundSystemColorResources.soundsystem_little_spectrum_background_color));

            String cueColorIdsString = a.getString(SoundSystemStyleables.LittleSpectumGlSurfaceView_cueColors);
            // With no attribute set, the default cue color array id is turned into a string so it
            // goes through the same parsing path as a given reference.
            if (cueColorIdsString == null) {
                cueColorIdsString = String.valueOf(SoundSystemColorIds.soundSystemDefaultCueColors);
            }
            // The attribute holds a resource reference such as "@123"; stripping '@' gives the array id.
            TypedArray array = context.getResources().obtainTypedArray(Integer.parseInt(cueColorIdsString.replaceAll("@", "")));
            int length = array.length();
            mCueColors = new ColorGL[length];
            for (int i = 0; i < length; ++i) {
                // Any entry that cannot be read as a color falls back to the first default cue
                // color.
                mCueColors[i] = ColorGL.makeColor(array.getInt(i, ContextCompat.getColor(context, SoundSystemColorResources.soundsystem_cue_default_1)));
            }
            array.recycle();
        } finally {
            a.recycle();
        }
        // The EGL factory and config chooser must be installed before setRenderer, which
        // initWithDeckId calls.
        setEGLContextFactory(new GLContextFactory());
        setEGLConfigChooser(new GLConfigChooser(8, 8, 8, 8, 16, 8));

        setOnTouchListener(this);
    }

    /**
     * The seek ratio is x over the measured width clamped to [0, 1]; with width 400, x = 100 gives
     * 0.25, x = -20 gives 0 and x = 450 gives 1. The seeking flag lets the native renderer show
     * the dragged position.
     */
    private void onTouchDown(float x) {
        float ratio = Math.min(1, Math.max(0, x / getMeasuredWidth()));
        SpectrumController.getInstance().setLittleCurrentSeekRatio(mJniRendererId, ratio);
        SpectrumController.getInstance().setLittleSeeking(mJniRendererId, true);
    }

    /**
     * Only the ratio changes while dragging; the seeking flag set on touch down stays on.
     */
    private void onTouchMove(float x) {
        float ratio = Math.min(1, Math.max(0, x / getMeasuredWidth()));
        SpectrumController.getInstance().setLittleCurrentSeekRatio(mJniRendererId, ratio);
    }

    /**
     * The ratio is scaled to a frame index, so 0.25 of a 1,000,000-frame track seeks to frame
     * 250,000. The seek is issued before seeking is cleared, so the renderer goes straight from
     * the dragged position to the deck position.
     */
    private void onTouchUp(float x) {
        float ratio = Math.min(1, Math.max(0, x / getMeasuredWidth()));
        float seekFrameTime = ratio * mDeck.getTotalNumberFrames();
        mDeck.seekToFrame(seekFrameTime);
        SpectrumController.getInstance().setLittleSeeking(mJniRendererId, false);
    }

    /**
     * GLSurfaceView accepts setRenderer only once, so this may be called at most once per view.
     * realWidth becomes the renderer's data count, and the progress limit color is overwritten
     * with waveform color.
     */
    public void initWithDeckId(int deckId, int waveFormColor, int realWidth, @LittleSpectrumMode int mode, boolean onTop) {
        mDeckId = deckId;
        mDeck = SSDeck.getInstance().getDeckControllersForId(mDeckId).get(0);
        mWaveFormColor = waveFormColor;
        mProgressLimitColor = waveFormColor;
        mMode = mode;
        // Putting the surface above the window and using RGBA_8888 lets transparent pixels show
        // what lies beneath.
        if (onTop) {
            setZOrderOnTop(true);
            getHolder().setFormat(PixelFormat.RGBA_8888);
        }
        setRenderer(new SpectrumRenderer(mCueColors, realWidth));
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Down, move and up return true so the view keeps getting the gesture; every other action
        // returns false and changes nothing.
        int action = motionEvent.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                onTouchDown(motionEvent.getX());
                return true;
            case MotionEvent.ACTION_MOVE:
                onTouchMove(motionEvent.getX());
                return true;
            case MotionEvent.ACTION_UP:
                onTouchUp(motionEvent.getX());

                // The delay is one beat length in milliseconds by integer division: 240,000 ms
                // over 480 beats gives 500 ms; an empty beat list gives 1000 ms.
                int delay = (mDeck.getBeatList().length != 0) ? (mDeck.getDurationMilliseconds() / mDeck.getBeatList().length) : 1000;

                // The listener is read when the runnable runs, so it reports the deck time after
                // the seek has had a beat to apply, to whichever listener is set then.
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mCurrentTimeOnTrackListener != null) {
                            mCurrentTimeOnTrackListener.onTimeChangedOnTrack(mDeckId, mDeck.getCurrentTime());
                        }
                    }
                }, delay);
                return true;
        }
        return false;
    }

    /**
     * Each color setter follows this pattern: always store, forward only when both a valid surface
     * and a native id exist, else onSurfaceChanged sends the stored value.
     */
    public void setEndOfTrackColor(int endOfTrackColor) {
        mEndOfTrackColor = endOfTrackColor;
        if (getHolder().getSurface().isValid() && mJniRendererId != -1) {
            ColorGL display = ColorGL.makeColor(endOfTrackColor);
            SpectrumController.getInstance().setLittleSpectrumEndOfTrackColor(mJniRendererId, display.red, display.green, display.blue, display.alpha);
        }
    }

    /**
     * Null is accepted and simply stops the delayed time reports after a touch release.
     */
    public void setOnCurrentTimeOnTrackListener(SSCurrentTimeOnTrackListener currentTimeOnTrackListener) {
        mCurrentTimeOnTrackListener = currentTimeOnTrackListener;
    }

    public void setProgressBarColor(int progressBarColor) {
        mProgressBarColor = progressBarColor;
        if (getHolder().getSurface().isValid() && mJniRendererId != -1) {
            ColorGL display = ColorGL.makeColor(progressBarColor);
            SpectrumController.getInstance().setLittleSpectrumProgressBarColor(mJniRendererId, display.red, display.green, display.blue, display.alpha);
        }
    }

    public void setProgressLimitColor(int progressLimitColor) {
        mProgressLimitColor = progressLimitColor;
        if (getHolder().getSurface().isValid() && mJniRendererId != -1) {
            ColorGL display = ColorGL.makeColor(progressLimitColor);
            SpectrumController.getInstance().setLittleSpectrumProgressLimitColor(mJniRendererId, display.red, display.green, display.blue, display.alpha);
        }

    }

    public void setRemainingColor(int remainingColor) {
        mRemainingColor = remainingColor;
        if (getHolder().getSurface().isValid() && mJniRendererId != -1) {
            ColorGL display = ColorGL.makeColor(remainingColor);
            SpectrumController.getInstance().setLittleSpectrumRemainingColor(mJniRendererId, display.red, display.green, display.blue, display.alpha);
        }
    }

    public void setSeekLineColor(int seekLineColor) {
        mSeekLineColor = seekLineColor;
        if (getHolder().getSurface().isValid() && mJniRendererId != -1) {
            ColorGL display = ColorGL.makeColor(seekLineColor);
            SpectrumController.getInstance().setLittleSpectrumSeekLineColor(mJniRendererId, display.red, display.green, display.blue, display.alpha);
        }
    }

    public void setSpectrumBackgroundColor(int backgroundColor) {
        mBackgroundColor = backgroundColor;
        if (getHolder().getSurface().isValid() && mJniRendererId != -1) {
            ColorGL display = ColorGL.makeColor(backgroundColor);
            SpectrumController.getInstance().setLittleSpectrumBackgroundColor(mJniRendererId, display.red, display.green, display.blue, display.alpha);
        }
    }

    public void setWaveFormColor(int waveFormColor) {
        mWaveFormColor = waveFormColor;
        if (getHolder().getSurface().isValid() && mJniRendererId != -1) {
            ColorGL display = ColorGL.makeColor(waveFormColor);
            SpectrumController.getInstance().setLittleSpectrumWaveFormColor(mJniRendererId, display.red, display.green, display.blue, display.alpha);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Native teardown is posted to the main looper rather than run inline, so it happens after
        // this callback returns. It runs only if an id is held, and
        // it resets the id to -1, so a second teardown is skipped.
        mUiHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mJniRendererId != -1) {
                    SpectrumController.getInstance().destroyLittleTimeSpectrumRenderer(mJniRendererId);
                    mJniRendererId = -1;
                }
            }
        });
        super.surfaceDestroyed(holder);
    }

    /**
     * Runs its callbacks on the GL thread and reads and writes the outer view's fields, including
     * mJniRendererId.
     */
    class SpectrumRenderer implements Renderer {

        /**
         * The array is shared with the outer view, not copied.
         */
        private ColorGL[] mCueColorsGL;
        private int mRealWidth;
        /**
         * Marks that a native id has been obtained, so onSurfaceChanged creates one only if
         * onSurfaceCreated has not.
         */
        private boolean mIsSuccessfullyCreated = false;

        SpectrumRenderer(ColorGL[] mCueColorsGL, int realWidth) {
            this.mCueColorsGL = mCueColorsGL;
            this.mRealWidth = realWidth;
            mIsSuccessfullyCreated = false;
        }

        /**
         * Frames are skipped while no native renderer exists or the surface has gone invalid.
         */
        public void onDrawFrame(GL10 gl) {
            if (mJniRendererId != -1 && getHolder().getSurface().isValid()) {
                SpectrumController.getInstance().updateLittleTimeSpectrumRenderer(mJniRendererId);
            }
        }

        @Override
        public void onSurfaceChanged(GL10 gl, int width, int height) {
            SpectrumController spectrumController = SpectrumController.getInstance();

            if (!mIsSuccessfullyCreated) {
                // The native renderer is sized with the measured view width, not with realWidth.
                mJniRendererId = spectrumController.initNewLittleTimeSpectrumRenderer(mDeckId, getMeasuredWidth(), mMode);
                mIsSuccessfullyCreated = true;
            }
            // The viewport covers the whole surface, using the size this callback passes in.
            gl.glViewport(0, 0, width, height);

            ColorGL colorGL = ColorGL.makeColor(mWaveFormColor);
            // The waveform color is sent before the data count and sent again further down with
            // the other colors.
            spectrumController.setLittleSpectrumWaveFormColor(mJniRendererId, colorGL.red, colorGL.green, colorGL.blue, colorGL.alpha);
            // realWidth from initWithDeckId sets how many data points the renderer holds,
            // independent of the pixel width.
            spectrumController.setLittleTimeSpectrumNbData(mJniRendererId, mRealWidth);

            // The loop reads the array passed in by initWithDeckId. It is null when the view was
            // built without attributes, and then no cue color is sent.
            for (int i = 0; mCueColorsGL != null && i < mCueColorsGL.length; ++i) {
                spectrumController.setLittleSpectrumCueColorForIndex(mJniRendererId, i, mCueColorsGL[i].red, mCueColorsGL[i].green, mCueColorsGL[i].blue, mCueColorsGL[i].alpha);
            }


            // Every stored color is pushed again on each surface change, so values set while no
            // renderer existed are applied now.
            colorGL = ColorGL.makeColor(mBackgroundColor);
            spectrumController.setLittleSpectrumBackgroundColor(mJniRendererId, colorGL.red, colorGL.green, colorGL.blue, colorGL.alpha);

            colorGL = ColorGL.makeColor(mWaveFormColor);
            spectrumController.setLittleSpectrumWaveFormColor(mJniRendererId, colorGL.red, colorGL.green, colorGL.blue, colorGL.alpha);

            colorGL = ColorGL.makeColor(mSeekLineColor);
            spectrumController.setLittleSpectrumSeekLineColor(mJniRendererId, colorGL.red, colorGL.green, colorGL.blue, colorGL.alpha);

            colorGL = ColorGL.makeColor(mEndOfTrackColor);
            spectrumController.setLittleSpectrumEndOfTrackColor(mJniRendererId, colorGL.red, colorGL.green, colorGL.blue, colorGL.alpha);

            colorGL = ColorGL.makeColor(mProgressLimitColor);
            spectrumController.setLittleSpectrumProgressLimitColor(mJniRendererId, colorGL.red, colorGL.green, colorGL.blue, colorGL.alpha);

            colorGL = ColorGL.makeColor(mProgressBarColor);
            spectrumController.setLittleSpectrumProgressBarColor(mJniRendererId, colorGL.red, colorGL.green, colorGL.blue, colorGL.alpha);

            colorGL = ColorGL.makeColor(mRemainingColor);
            spectrumController.setLittleSpectrumRemainingColor(mJniRendererId, colorGL.red, colorGL.green, colorGL.blue, colorGL.alpha);
        }

        @Override
        public void onSurfaceCreated(GL10 gl, EGLConfig config) {
            SpectrumController spectrumController = SpectrumController.getInstance();
            mJniRendererId = spectrumController.initNewLittleTimeSpectrumRenderer(mDeckId, getMeasuredWidth(), mMode);
            mIsSuccessfullyCreated = true;
        }
    }
}
