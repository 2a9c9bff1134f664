/*
 * An Android GL view that draws the spectra of two decks, a top one and a bottom one, by driving a
 * native renderer through the SpectrumController singleton. The native renderer is addressed by a
 * byte id. The constructor reads deck ids and colors from XML attributes. initWithDeckId then
 * resolves the two deck controllers and installs the inner renderer, whose GL-thread callbacks
 * create, rebuild and update the native renderer and push the stored colors into it. Public
 * setters keep each color in a field and forward it at once only while the surface is valid and a
 * renderer id exists. Touches select a deck by the half of the view they land in, seek it by
 * horizontal position, and can report its time to a listener afterwards.
 */
package com.belberio.android.sdk.soundsystem.library.ui.spectrums;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;

import app.theme.SoundSystemColorIds;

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

/**
 * A GLSurfaceView that is also its own touch listener, so the whole seek gesture is handled inside
 * this class.
 */
public class DualLittleSpectrumGlSurfaceView extends GLSurfaceView implements View.OnTouchListener {

    /**
     * Sentinel for "no deck is being seeked"; onTouchUp also returns it when nothing was seeked.
     */
    private static final int INVALID_SEEKING_DECKID = -1;
    /**
     * Sentinel for "no native renderer exists"; it is checked before every native call that takes
     * mJniRendererId.
     */
    private static final int INVALID_RENDERER_ID = -1;

    /**
     * Mode values passed to initWithDeckId and then on to the native renderer's init call.
     */
    public static final int MODE_STANDARD = 1;
    public static final int MODE_HALF = 2;

    /**
     * Kept only in source, so it has no effect at run time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface DualLittleSpectrumMode {
    }

    /**
     * Handler bound to the main looper, so surfaceDestroyed can run its cleanup on the UI thread
     * instead of the caller's thread.
     */
    private final Handler mUiHandler = new Handler(Looper.getMainLooper());

    /**
     * Deck ids stay -1 until the XML attributes or initWithDeckId set them; both ids are passed to
     * the native renderer when it is created.
     */
    private int mTopDeckId = -1;
    private int mBottomDeckId = -1;

    /**
     * Written on the GL thread by onSurfaceCreatedMethod and reset on the main thread in
     * surfaceDestroyed; -1 fits in a byte, so the sentinel comparison works.
     */
    private byte mJniRendererId = INVALID_RENDERER_ID;

    /**
     * Packed ARGB color defaults. Only the two waveform colors and the background can also come
     * from XML; the rest change only through their setters and reach the native side when the
     * surface is rebuilt.
     */
    private int mTopWaveFormColor = -350652;
    private int mTopSeekLineColor = -65536;
    private int mTopEndOfTrackColor = 1308557312;
    private int mTopProgressLimitColor = -65536;
    private int mTopProgressBarOpacityColor = -1291845632;
    private int mTopRemainingColor = -350652;
    private int mBottomWaveFormColor = -1;
    private int mBottomSeekLineColor = -65536;
    private int mBottomEndOfTrackColor = 1308557312;
    private int mBottomProgressLimitColor = -65536;
    private int mBottomProgressBarOpacityColor = -1291845632;
    private int mBottomRemainingColor = -1;

    private int mTopLoopBorderColor = -156587;
    private int mTopLoopRectColor = 1308466261;

    private int mBottomLoopBorderColor = -1;
    private int mBottomLoopRectColor = 1308622847;

    private int mBackgroundColor = -15198181;
    /**
     * Built in the constructor, one ColorGL per entry of the cue color array resource; the same
     * array object is handed to the renderer.
     */
    private ColorGL[] mCueColors = null;

    /**
     * Null until initWithDeckId runs, and surfaceDestroyed dereferences it.
     */
    private DualSpectrumRenderer mDualSpectrumRenderer = null;

    private SpectrumController mSpectrumController;

    /**
     * Starts as MODE_HALF; initWithDeckId replaces it, and it takes effect the next time the
     * native renderer is created.
     */
    private int mMode = MODE_HALF;

    /**
     * Deck id of the gesture in progress, set on touch down. While it is -1, move and up events do
     * nothing.
     */
    private int mSeekingDeckId = INVALID_SEEKING_DECKID;

    private SSCurrentTimeOnTrackListener mCurrentTimeOnTrackListener = null;

    /**
     * Two controllers, top at index 0 and bottom at index 1, filled by initWithDeckId; the touch
     * handlers and getDeckForId read it.
     */
    private SSDeckController[] mDecks;
    /**
     * Measured width in pixels from onMeasure. It is sent to the native renderer on creation and
     * is the divisor for every seek ratio.
     */
    private int mWidth;

    /**
     * Inflation constructor; a TypedArray is needed because deck ids and colors are read from
     * layout attributes with theme-resource fallbacks.
     */
    public DualLittleSpectrumGlSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);

        final Resources.Theme theme = context.getTheme();
        // Reads the styleable with no default style attribute or style resource, so only the
        // layout attributes and the current theme apply.
        TypedArray a = theme.obtainStyledAttributes(attrs,
                app.theme.SoundSystemStyleables.DualLittleSpectumGlSurfaceView, 0, 0);
        try {
            mTopDeckId = a.getInteger(app.theme.SoundSystemStyleables.DualLittleSpectumGlSurfaceView_dualLittleTopDeckId,
                    -1);
            mBottomDeckId = a.getInteger(
                    app.theme.SoundSystemStyleables.DualLittleSpectumGlSurfaceView_dualLittleBottomDeckId, -1);

            mTopWaveFormColor = a.getColor(app.theme.SoundSystemStyleables.DualLittleSpectumGlSurfaceView_dualLittleSpectrumTopWaveFormColor,
                    getResources().getColor(app.theme.DropHandler
                            .soundsystem_dual_large_spectrum_top_med_freq));
            mBottomWaveFormColor = a.getColor(app.theme.SoundSystemStyleables.DualLittleSpectumGlSurfaceView_dualLittleSpectrumBottomWaveFormColor,
                    getResources().getColor(app.theme.DropHandler
                            .soundsystem_dual_large_spectrum_bottom_med_freq));

            mBackgroundColor = a.getColor(
                    app.theme.SoundSystemStyleables.DualLittleSpectumGlSurfaceView_dualLittleSpectrumBackgroundColor,
                    getResources().getColor(app.theme.DropHandler
                            .soundsystem_dual_large_spectrum_background_color));

            // The cue colors attribute is read as a string; when it is absent, the default
            // cue-color array id is turned into a string so both cases share the parsing below.
            String stringColors = a.getString(app.theme.SoundSystemStyleables.DualLittleSpectumGlSurfaceView_dualLittleSpectrumCueColors);
            if (stringColors == null) {
                stringColors = String.valueOf(SoundSystemColorIds.soundSystemDefaultCueColors);
            }

            // Strips every "@" so the remaining text parses as an integer resource id; a
            // non-numeric remainder makes parseInt throw, and the finally block still recycles the
            // attribute array.
            stringColors = stringColors.replaceAll("@", "");
            int cueColorsReference = Integer.parseInt(stringColors);
            // The parsed id must name an array resource; each entry is read as an int color, and
            // an entry that cannot be read falls back to the first default cue color.
            TypedArray typedArrayColors = context.getResources().obtainTypedArray(cueColorsReference);
            int colorsCount = typedArrayColors.length();
            mCueColors = new ColorGL[colorsCount];
            for (int i = 0; i < colorsCount; ++i) {
                mCueColors[i] = ColorGL.makeColor(typedArrayColors.getInt(i,
                        getResources().getColor(app.theme.DropHandler.soundsystem_cue_default_1)));
            }
            // Recycled inside the try, so if an entry read throws, this second array is not
            // recycled, while the outer one still is.
            typedArrayColors.recycle();
        } finally {
            a.recycle();
        }

        // The context factory and config chooser must be set before setRenderer, which
        // GLSurfaceView allows only once and which happens later in initWithDeckId.
        setEGLContextFactory(new GLContextFactory());
        setEGLConfigChooser(new GLConfigChooser(8, 8, 8, 8, 8, 8));
        // Asks GLSurfaceView to keep the EGL context across onPause, so the native renderer's GL
        // objects can survive a pause when the device allows it.
        setPreserveEGLContextOnPause(true);
        setOnTouchListener(this);

        // Every native call in this class goes through this single shared controller.
        mSpectrumController = SpectrumController.getInstance();
    }

    /**
     * Cleanup is posted to the UI thread and so runs after super.surfaceDestroyed has returned.
     * The native renderer is destroyed only when an id exists, and the renderer flag is cleared so
     * the next onDrawFrame or onSurfaceChanged creates a new one.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        mUiHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mJniRendererId != INVALID_RENDERER_ID) {
                    mSpectrumController.destroyDualLittleSpectrumRenderer(mJniRendererId);
                    mJniRendererId = INVALID_RENDERER_ID;
                }
                // Dereferences the renderer, so this assumes initWithDeckId ran before the surface
                // was destroyed.
                mDualSpectrumRenderer.mIsSuccessfullyCreated = false;
            }
        });

        super.surfaceDestroyed(holder);

    }

    /**
     * GL-thread side of the view: it creates the native renderer, configures it, and asks it to
     * draw each frame. It reads the outer color fields directly, so values set by the outer
     * setters are picked up at the next creation or rebuild.
     */
    private class DualSpectrumRenderer implements GLSurfaceView.Renderer {

        /**
         * False until onSurfaceCreatedMethod finishes; onDrawFrame and onSurfaceChanged use it to
         * create the native renderer lazily, for example after surfaceDestroyed cleared it.
         */
        private boolean mIsSuccessfullyCreated;
        private ColorGL[] mCueColorsGL;
        /**
         * The background captured as a ColorGL when the renderer was built; inside this class it
         * shadows the outer int field of the same name.
         */
        private ColorGL mBackgroundColor;
        /**
         * Sample count from initWithDeckId, sent to the native side as its data count after each
         * rebuild.
         */
        private short mRealWidth;

        /**
         * The cue array is kept by reference, so later writes into the outer mCueColors are seen
         * here too.
         */
        DualSpectrumRenderer(ColorGL[] cueColors, ColorGL backgroundColor, short realWidthSpectrum) {
            mCueColorsGL = cueColors;
            mBackgroundColor = backgroundColor;
            mIsSuccessfullyCreated = false;
            mRealWidth = realWidthSpectrum;
        }

        /**
         * Creates a native renderer for both deck ids with the current measured width and mode,
         * stores its id in the shared field, then pushes the cue colors, both waveform colors and
         * the background. The seek, end, progress, remaining and loop colors are sent only in
         * onSurfaceChanged.
         */
        private void onSurfaceCreatedMethod() {
            mJniRendererId = mSpectrumController.initNewDualLittleSpectrumRenderer(mTopDeckId,
                    mBottomDeckId, mWidth, mMode);

            // Cue slots are numbered 0 to length-1 in array order; an empty array sends no cue
            // colors.
            int numberOfColors = mCueColorsGL.length;

            for (int i = 0; i < numberOfColors; i++) {
                mSpectrumController.setDualLittleSpectrumCueColorForIndex(mJniRendererId, i,
                        mCueColorsGL[i].red, mCueColorsGL[i].green, mCueColorsGL[i].blue,
                        mCueColorsGL[i].alpha);
            }

            ColorGL topWaveFormColorGl = ColorGL.makeColor(mTopWaveFormColor);
            mSpectrumController.setDualLittleSpectrumTopWaveFormColor(mJniRendererId,
                    topWaveFormColorGl.red, topWaveFormColorGl.green, topWaveFormColorGl.blue,
                    topWaveFormColorGl.alpha);

            ColorGL bottomWaveFormColorGl = ColorGL.makeColor(mBottomWaveFormColor);
            mSpectrumController.setDualLittleSpectrumBottomWaveFormColor(mJniRendererId,
                    bottomWaveFormColorGl.red, bottomWaveFormColorGl.green,
                    bottomWaveFormColorGl.blue, bottomWaveFormColorGl.alpha);

            mSpectrumController.setDualLittleSpectrumBackgroundColor(mJniRendererId,
                    mBackgroundColor.red, mBackgroundColor.green, mBackgroundColor.blue,
                    mBackgroundColor.alpha);

            // Set last, so a native call that throws leaves the flag false and the next frame
            // retries the whole creation.
            mIsSuccessfullyCreated = true;

        }

        /**
         * Called on the GL thread for each frame; it creates the native renderer first if needed,
         * then lets it draw only while the surface is valid and an id exists.
         */
        @Override
        public void onDrawFrame(GL10 gl) {
            if (!mIsSuccessfullyCreated) {
                onSurfaceCreatedMethod();
            }

            if (getHolder().getSurface().isValid() && mJniRendererId != INVALID_RENDERER_ID) {
                mSpectrumController.updateDualLittleSpectrumRenderer(mJniRendererId);
            }

        }

        /**
         * Runs on the GL thread whenever the surface size changes. It always ends by destroying
         * the current native renderer and creating a new one, so the new width from onMeasure is
         * used. After that it sends the data count and every color that creation does not cover.
         */
        @Override
        public void onSurfaceChanged(GL10 gl, int width, int height) {
            // On a first change before creation, this creates a renderer that is then immediately
            // replaced below.
            if (!mIsSuccessfullyCreated) {
                onSurfaceCreatedMethod();
            }

            if (getHolder().getSurface().isValid() && mJniRendererId != INVALID_RENDERER_ID) {
                gl.glViewport(0, 0, width, height);

                // The old id is destroyed before onSurfaceCreatedMethod overwrites the shared
                // field with a new id, so the old native renderer is not left behind.
                mSpectrumController.destroyDualLittleSpectrumRenderer(mJniRendererId);

                onSurfaceCreatedMethod();

                // The data count is sent only after the rebuild, because the new renderer starts
                // without it.
                mSpectrumController.setDualLittleSpectrumNbData(mJniRendererId, mRealWidth);

                ColorGL topSeekLineColorGl = ColorGL.makeColor(mTopSeekLineColor);
                mSpectrumController.setDualLittleSpectrumTopSeekLineColor(mJniRendererId,
                        topSeekLineColorGl.red, topSeekLineColorGl.green, topSeekLineColorGl.blue,
                        topSeekLineColorGl.alpha);

                ColorGL topEndOfTrackColorGl = ColorGL.makeColor(mTopEndOfTrackColor);
                mSpectrumController.setDualLittleSpectrumTopEndOfTrackColor(mJniRendererId,
                        topEndOfTrackColorGl.red, topEndOfTrackColorGl.green,
                        topEndOfTrackColorGl.blue, topEndOfTrackColorGl.alpha);

                ColorGL topProgressLimitColorGl = ColorGL.makeColor(mTopProgressLimitColor);
                mSpectrumController.setDualLittleSpectrumTopProgressLimitColor(mJniRendererId,
                        topProgressLimitColorGl.red, topProgressLimitColorGl.green,
                        topProgressLimitColorGl.blue, topProgressLimitColorGl.alpha);

                ColorGL topProgressBarOpacityColorGl = ColorGL
                        .makeColor(mTopProgressBarOpacityColor);
                mSpectrumController.setDualLittleSpectrumTopProgressBarOpacityColor(
                        mJniRendererId, topProgressBarOpacityColorGl.red,
                        topProgressBarOpacityColorGl.green, topProgressBarOpacityColorGl.blue,
                        topProgressBarOpacityColorGl.alpha);

                ColorGL topRemainingColorGl = ColorGL.makeColor(mTopRemainingColor);
                mSpectrumController.setDualLittleSpectrumTopRemainingColor(mJniRendererId,
                        topRemainingColorGl.red, topRemainingColorGl.green,
                        topRemainingColorGl.blue, topRemainingColorGl.alpha);

                ColorGL topLoopBorderColorGl = ColorGL.makeColor(mTopLoopBorderColor);
                mSpectrumController.setDualLittleSpectrumTopLoopBorderColor(mJniRendererId,
                        topLoopBorderColorGl.red, topLoopBorderColorGl.green,
                        topLoopBorderColorGl.blue, topLoopBorderColorGl.alpha);

                ColorGL topLoopRectColorGl = ColorGL.makeColor(mTopLoopRectColor);
                mSpectrumController.setDualLittleSpectrumTopLoopRectColor(mJniRendererId,
                        topLoopRectColorGl.red, topLoopRectColorGl.green, topLoopRectColorGl.blue,
                        topLoopRectColorGl.alpha);

                ColorGL bottomSeekLineColorGl = ColorGL.makeColor(mBottomSeekLineColor);
                mSpectrumController.setDualLittleSpectrumBottomSeekLineColor(mJniRendererId,
                        bottomSeekLineColorGl.red, bottomSeekLineColorGl.green,
                        bottomSeekLineColorGl.blue, bottomSeekLineColorGl.alpha);

                ColorGL bottomEndOfTrackColorGl = ColorGL.makeColor(mBottomEndOfTrackColor);
                mSpectrumController.setDualLittleSpectrumBottomEndOfTrackColor(mJniRendererId,
                        bottomEndOfTrackColorGl.red, bottomEndOfTrackColorGl.green,
                        bottomEndOfTrackColorGl.blue, bottomEndOfTrackColorGl.alpha);

                ColorGL bottomProgressLimitColorGl = ColorGL.makeColor(mBottomProgressLimitColor);
                mSpectrumController.setDualLittleSpectrumBottomProgressLimitColor(mJniRendererId,
                        bottomProgressLimitColorGl.red, bottomProgressLimitColorGl.green,
                        bottomProgressLimitColorGl.blue, bottomProgressLimitColorGl.alpha);

                ColorGL bottomProgressBarOpacityColorGl = ColorGL
                        .makeColor(mBottomProgressBarOpacityColor);
                mSpectrumController.setDualLittleSpectrumBottomProgressBarOpacityColor(
                        mJniRendererId, bottomProgressBarOpacityColorGl.red,
                        bottomProgressBarOpacityColorGl.green,
                        bottomProgressBarOpacityColorGl.blue,

                        bottomProgressBarOpacityColorGl.alpha);

                ColorGL bottomRemainingColorGl = ColorGL.makeColor(mBottomRemainingColor);
                mSpectrumController.setDualLittleSpectrumBottomRemainingColor(mJniRendererId,
                        bottomRemainingColorGl.red, bottomRemainingColorGl.green,
                        bottomRemainingColorGl.blue, bottomRemainingColorGl.alpha);

                ColorGL bottomLoopBorderColorGl = ColorGL.makeColor(mBottomLoopBorderColor);
                mSpectrumController.setDualLittleSpectrumBottomLoopBorderColor(mJniRendererId,
                        bottomLoopBorderColorGl.red, bottomLoopBorderColorGl.green,
                        bottomLoopBorderColorGl.blue, bottomLoopBorderColorGl.alpha);

                ColorGL bottomLoopRectColorGl = ColorGL.makeColor(mBottomLoopRectColor);
                mSpectrumController.setDualLittleSpectrumBottomLoopRectColor(mJniRendererId,
                        bottomLoopRectColorGl.red, bottomLoopRectColorGl.green,
                        bottomLoopRectColorGl.blue, bottomLoopRectColorGl.alpha);

                // The background is sent again from the renderer's own ColorGL captured in
                // initWithDeckId, not from the outer int field.
                mSpectrumController.setDualLittleSpectrumBackgroundColor(mJniRendererId,
                        mBackgroundColor.red, mBackgroundColor.green, mBackgroundColor.blue,
                        mBackgroundColor.alpha);
            }
        }

        /**
         * Creates the native renderer as soon as the GL surface exists; onSurfaceChanged usually
         * follows and rebuilds it at the real size.
         */
        @Override
        public void onSurfaceCreated(GL10 gl, EGLConfig config) {
            onSurfaceCreatedMethod();
        }

        /**
         * The index must be within the cue array length, or the store throws
         * ArrayIndexOutOfBoundsException; the call is skipped without a valid surface and renderer
         * id.
         */
        void setCueColorForIndex(ColorGL colorGL, int index) {
            if (getHolder().getSurface().isValid() && mJniRendererId != INVALID_RENDERER_ID) {
                // The outer setter has already written the same array slot, because both names
                // refer to one array.
                mCueColorsGL[index] = colorGL;
                mSpectrumController.setDualLittleSpectrumCueColorForIndex(mJniRendererId, index,
                        mCueColorsGL[index].red, mCueColorsGL[index].green,
                        mCueColorsGL[index].blue, mCueColorsGL[index].alpha);
            }
        }
    }

    /**
     * The measured width is cached here because the renderer and the touch handlers need it
     * outside layout passes.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mWidth = getMeasuredWidth();
    }

    /**
     * Must run before the surface is created, and only once, because GLSurfaceView.setRenderer
     * throws if a renderer is already set. Each deck is resolved to the first controller listed
     * for its id; an id with no controllers makes get(0) throw.
     */
    public void initWithDeckId(int topDeckId, int bottomDeckId, short numberOfSamples, int mode) {
        mTopDeckId = topDeckId;
        mBottomDeckId = bottomDeckId;

        mMode = mode;

        // A fixed order, index 0 top and index 1 bottom, matches the upper-half and lower-half
        // split in onTouchDown.
        mDecks = new SSDeckController[2];
        mDecks[0] = SSDeck.getInstance().getDeckControllersForId(mTopDeckId).get(0);
        mDecks[1] = SSDeck.getInstance().getDeckControllersForId(mBottomDeckId).get(0);

        // The background is turned into a ColorGL here, once; the renderer keeps this value for
        // its own pushes.
        mDualSpectrumRenderer = new DualSpectrumRenderer(mCueColors, ColorGL.makeColor(mBackgroundColor),
                numberOfSamples);
        // Starts the GL thread, which will call onSurfaceCreated, onSurfaceChanged and onDrawFrame
        // on the renderer.
        setRenderer(mDualSpectrumRenderer);
    }

    /**
     * Each color setter follows one pattern: store the int in its field for the next creation or
     * rebuild, then forward it at once only if the surface is valid and a native renderer id
     * exists.
     */
    public void setTopWaveFormColor(int waveFormColor) {
        mTopWaveFormColor = waveFormColor;
        if (getHolder().getSurface().isValid() && mJniRendererId != INVALID_RENDERER_ID) {
            ColorGL colorGL = ColorGL.makeColor(waveFormColor);
            mSpectrumController.setDualLittleSpectrumTopWaveFormColor(mJniRendererId, colorGL.red,
                    colorGL.green, colorGL.blue, colorGL.alpha);
        }
    }

    public void setTopSeekLineColor(int seekLineColor) {
        mTopSeekLineColor = seekLineColor;
        if (getHolder().getSurface().isValid() && mJniRendererId != INVALID_RENDERER_ID) {
            ColorGL colorGL = ColorGL.makeColor(seekLineColor);
            mSpectrumController.setDualLittleSpectrumTopSeekLineColor(mJniRendererId, colorGL.red,
                    colorGL.green, colorGL.blue, colorGL.alpha);
        }
    }

    public void setTopEndOfTrackColor(int endOfTrackColor) {
        mTopEndOfTrackColor = endOfTrackColor;
        if (getHolder().getSurface().isValid() && mJniRendererId != INVALID_RENDERER_ID) {
            ColorGL colorGL = ColorGL.makeColor(endOfTrackColor);
            mSpectrumController.setDualLittleSpectrumTopEndOfTrackColor(mJniRendererId, colorGL.red,
                    colorGL.green, colorGL.blue, colorGL.alpha);
        }
    }

    public void setTopProgressLimitColor(int progressLimitColor) {
        mTopProgressLimitColor = progressLimitColor;
        if (getHolder().getSurface().isValid() && mJniRendererId != INVALID_RENDERER_ID) {
            ColorGL colorGL = ColorGL.makeColor(progressLimitColor);
            mSpectrumController.setDualLittleSpectrumTopProgressLimitColor(mJniRendererId,
                    colorGL.red, colorGL.green, colorGL.blue, colorGL.alpha);
        }
    }

    public void setTopProgressBarOpacityColor(int progressBarOpacityColor) {
        mTopProgressBarOpacityColor = progressBarOpacityColor;
        if (getHolder().getSurface().isValid() && mJniRendererId != INVALID_RENDERER_ID) {
            ColorGL colorGL = ColorGL.makeColor(progressBarOpacityColor);
            mSpectrumController.setDualLittleSpectrumTopProgressBarOpacityColor(mJniRendererId,
                    colorGL.red, colorGL.green, colorGL.blue, colorGL.alpha);
        }
    }

    public void setTopRemainingColor(int remainingColor) {
        mTopRemainingColor = remainingColor;
        if (getHolder().getSurface().isValid() && mJniRendererId != INVALID_RENDERER_ID) {
            ColorGL colorGL = ColorGL.makeColor(remainingColor);
            mSpectrumController.setDualLittleSpectrumTopRemainingColor(mJniRendererId, colorGL.red,
                    colorGL.green, colorGL.blue, colorGL.alpha);
        }
    }

    public void setBottomWaveFormColor(int waveFormColor) {
        mBottomWaveFormColor = waveFormColor;
        if (getHolder().getSurface().isValid() && mJniRendererId != INVALID_RENDERER_ID) {
            ColorGL colorGL = ColorGL.makeColor(waveFormColor);
            mSpectrumController.setDualLittleSpectrumBottomWaveFormColor(mJniRendererId,
                    colorGL.red, colorGL.green, colorGL.blue, colorGL.alpha);
        }
    }

    public void setBottomSeekLineColor(int seekLineColor) {
        mBottomSeekLineColor = seekLineColor;
        if (getHolder().getSurface().isValid() && mJniRendererId != INVALID_RENDERER_ID) {
            ColorGL colorGL = ColorGL.makeColor(seekLineColor);
            mSpectrumController.setDualLittleSpectrumBottomSeekLineColor(mJniRendererId,
                    colorGL.red, colorGL.green, colorGL.blue, colorGL.alpha);
        }
    }

    public void setBottomEndOfTrackColor(int endOfTrackColor) {
        mBottomEndOfTrackColor = endOfTrackColor;
        if (getHolder().getSurface().isValid() && mJniRendererId != INVALID_RENDERER_ID) {
            ColorGL colorGL = ColorGL.makeColor(endOfTrackColor);
            mSpectrumController.setDualLittleSpectrumBottomEndOfTrackColor(mJniRendererId,
                    colorGL.red, colorGL.green, colorGL.blue, colorGL.alpha);
        }
    }

    public void setBottomProgressLimitColor(int progressLimitColor) {
        mBottomProgressLimitColor = progressLimitColor;
        if (getHolder().getSurface().isValid() && mJniRendererId != INVALID_RENDERER_ID) {
            ColorGL colorGL = ColorGL.makeColor(progressLimitColor);
            mSpectrumController.setDualLittleSpectrumBottomProgressLimitColor(mJniRendererId,
                    colorGL.red, colorGL.green, colorGL.blue, colorGL.alpha);
        }
    }

    public void setBottomProgressBarOpacityColor(int progressBarOpacityColor) {
        mBottomProgressBarOpacityColor = progressBarOpacityColor;
        if (getHolder().getSurface().isValid() && mJniRendererId != INVALID_RENDERER_ID) {
            ColorGL colorGL = ColorGL.makeColor(progressBarOpacityColor);
            mSpectrumController.setDualLittleSpectrumBottomProgressBarOpacityColor(mJniRendererId,
                    colorGL.red, colorGL.green, colorGL.blue, colorGL.alpha);
        }
    }

    public void setBottomRemainingColor(int remainingColor) {
        mBottomRemainingColor = remainingColor;
        if (getHolder().getSurface().isValid() && mJniRendererId != INVALID_RENDERER_ID) {
            ColorGL colorGL = ColorGL.makeColor(remainingColor);
            mSpectrumController.setDualLittleSpectrumBottomRemainingColor(mJniRendererId,
                    colorGL.red, colorGL.green, colorGL.blue, colorGL.alpha);
        }
    }

    public void setTopLoopBorderColor(int loopBorderColor) {
        mTopLoopBorderColor = loopBorderColor;
        if (getHolder().getSurface().isValid() && mJniRendererId != INVALID_RENDERER_ID) {
            ColorGL colorGL = ColorGL.makeColor(loopBorderColor);
            mSpectrumController.setDualLittleSpectrumTopLoopBorderColor(mJniRendererId,
                    colorGL.red, colorGL.green, colorGL.blue, colorGL.alpha);
        }
    }

    public void setTopLoopRectColor(int loopRectColor) {
        mTopLoopRectColor = loopRectColor;
        if (getHolder().getSurface().isValid() && mJniRendererId != INVALID_RENDERER_ID) {
            ColorGL colorGL = ColorGL.makeColor(loopRectColor);
            mSpectrumController.setDualLittleSpectrumTopLoopRectColor(mJniRendererId, colorGL.red,
                    colorGL.green, colorGL.blue, colorGL.alpha);
        }
    }

    public void setBottomLoopBorderColor(int loopBorderColor) {
        mBottomLoopBorderColor = loopBorderColor;
        if (getHolder().getSurface().isValid() && mJniRendererId != INVALID_RENDERER_ID) {
            ColorGL colorGL = ColorGL.makeColor(loopBorderColor);
            mSpectrumController.setDualLittleSpectrumBottomLoopBorderColor(mJniRendererId,
                    colorGL.red, colorGL.green, colorGL.blue, colorGL.alpha);
        }
    }

    public void setBottomLoopRectColor(int loopRectColor) {
        mBottomLoopRectColor = loopRectColor;
        if (getHolder().getSurface().isValid() && mJniRendererId != INVALID_RENDERER_ID) {
            ColorGL colorGL = ColorGL.makeColor(loopRectColor);
            mSpectrumController.setDualLittleSpectrumBottomLoopRectColor(mJniRendererId,
                    colorGL.red, colorGL.green, colorGL.blue, colorGL.alpha);
        }
    }

    /**
     * Unlike the other setters, this stores nothing when the surface is invalid or no id exists,
     * so a cue color set before creation is lost.
     */
    public void setCueColorForIndex(int cueColor, int index) {
        if (getHolder().getSurface().isValid() && mJniRendererId != INVALID_RENDERER_ID) {
            mCueColors[index] = ColorGL.makeColor(cueColor);
            mDualSpectrumRenderer.setCueColorForIndex(mCueColors[index], index);
        }
    }

    /**
     * Updates the outer int field and the live native renderer; the renderer's own captured
     * background is left as it was.
     */
    public void setSpectrumBackgroundColor(int color) {
        mBackgroundColor = color;
        if (getHolder().getSurface().isValid() && mJniRendererId != INVALID_RENDERER_ID) {
            ColorGL colorGL = ColorGL.makeColor(color);
            mSpectrumController.setDualLittleSpectrumBackgroundColor(mJniRendererId, colorGL.red,
                    colorGL.green, colorGL.blue, colorGL.alpha);
        }
    }

    /**
     * Starts a seek. The y coordinate picks the deck, and the x ratio is clamped to 0..1. Example:
     * height 200 gives a split at 100, so y=99 selects the top deck, y=100 the bottom deck, and
     * y=201 neither, so the method returns.
     */
    private void onTouchDown(float x, float y) {
        if (getHolder().getSurface().isValid() && mJniRendererId != INVALID_RENDERER_ID) {

            // Measured height is read here, while the width comes from the value cached in
            // onMeasure.
            float height = getMeasuredHeight();
            float width = mWidth;

            SSDeckController selectedDeck = null;

            // Upper half seeks the top deck, lower half the bottom deck
            if (y < height / 2 && y >= 0) {
                selectedDeck = mDecks[0];
            } else if (y >= height / 2 && y <= height) {
                selectedDeck = mDecks[1];
            }

            // A touch outside the 0..height range selects no deck and leaves mSeekingDeckId as it
            // was.
            if (selectedDeck == null) {
                return;
            }

            // The deck's own id is stored, not its array index, so later lookups go through
            // getDeckForId.
            mSeekingDeckId = selectedDeck.getDeckId();

            // Example: width 400 and x=100 give 0.25; x=-10 clamps to 0 and x=450 clamps to 1.
            float currentSeekRatio = x / width;
            float realRatio = Math.min(1.0f, Math.max(0.0f, currentSeekRatio));
            // Sends the preview position first, then turns on the deck's seeking state in the
            // native renderer.
            mSpectrumController.setDualLittleCurrentSeekRatio(mJniRendererId, mSeekingDeckId,
                    realRatio);
            mSpectrumController.setDualLittleSeeking(mJniRendererId, mSeekingDeckId, true);
        }
    }

    /**
     * Updates the preview ratio of the deck chosen on touch down. The y coordinate is ignored, so
     * dragging across the middle does not switch decks.
     */
    private void onTouchMove(float x) {
        if (getHolder().getSurface().isValid() && mJniRendererId != INVALID_RENDERER_ID) {

            SSDeckController selectedDeck = null;
            if (mSeekingDeckId != INVALID_SEEKING_DECKID) {
                // Same rule as in onTouchUp: the stored deck id is matched against the decks
                // filled in initWithDeckId.
                selectedDeck = getDeckForId(mSeekingDeckId);
            }

            if (selectedDeck == null) {
                return;
            }

            float width = mWidth;
            float currentSeekRatio = x / width;
            float realRatio = Math.min(1.0f, Math.max(0.0f, currentSeekRatio));

            // A clamped ratio of exactly 0, which means x <= 0, is not sent, so the preview stays
            // at the last sent position.
            if (mJniRendererId != INVALID_RENDERER_ID && realRatio != 0.0f) {
                mSpectrumController.setDualLittleCurrentSeekRatio(mJniRendererId,
                        selectedDeck.getDeckId(), realRatio);
            }
        }
    }

    /**
     * Ends a seek and returns the seeked deck's id, or INVALID_SEEKING_DECKID when no surface,
     * renderer id or selected deck exists; onTouch uses that id to schedule the time report.
     */
    private int onTouchUp(float x) {
        int result = INVALID_SEEKING_DECKID;

        if (getHolder().getSurface().isValid() && mJniRendererId != INVALID_RENDERER_ID) {

            SSDeckController selectedDeck = null;
            if (mSeekingDeckId != INVALID_SEEKING_DECKID) {
                // mSeekingDeckId holds a deck id, so the deck whose id matches it is picked from
                // the decks filled in initWithDeckId.
                selectedDeck = getDeckForId(mSeekingDeckId);
            }

            if (selectedDeck == null) {
                return INVALID_SEEKING_DECKID;
            }

            result = selectedDeck.getDeckId();

            float width = mWidth;
            float currentSeekRatio = x / width;
            float realRatio = Math.min(1.0f, Math.max(0.0f, currentSeekRatio));

            // The seek target is the total frame count times the clamped ratio. Example: 441000
            // frames at ratio 0.25 seeks to frame 110250.
            selectedDeck.seekToFrame(selectedDeck.getTotalNumberFrames() * realRatio);

            // The native seeking state is turned off only after the deck has seeked, so the
            // preview ends once the real seek has been requested.
            mSpectrumController.setDualLittleSeeking(mJniRendererId, mSeekingDeckId, false);
        }

        return result;
    }

    /**
     * Handles down, move and up and returns true for them, so Android keeps delivering the rest of
     * the gesture. getAction is not masked, so multi-pointer actions and any other action fall to
     * default and return false.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                onTouchDown(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                onTouchMove(event.getX());
                break;
            case MotionEvent.ACTION_UP:

                // The time report needs a seeked deck and a registered listener; otherwise nothing
                // is scheduled.
                final int deckId = onTouchUp(event.getX());
                if (deckId != INVALID_SEEKING_DECKID && mCurrentTimeOnTrackListener != null) {
                    final SSDeckController deck = getDeckForId(deckId);
                    // The delay is the average beat length in milliseconds. Example: 180000 ms
                    // with 360 beats gives 500 ms; an empty beat list gives 1000 ms.
                    int delayInDeckTime = deck.getBeatList().length == 0 ? 1000
                            : deck.getDurationMilliseconds() / deck.getBeatList().length;

                    // The Runnable is posted on this view, so it runs on the UI thread, and it
                    // reads the deck's time when it runs, after the seek had the delay to take
                    // effect.
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The listener is checked again because it can be replaced or set to
                            // null during the delay.
                            if (mCurrentTimeOnTrackListener != null) {
                                mCurrentTimeOnTrackListener.onTimeChangedOnTrack(deckId,
                                        deck.getCurrentTime());
                            }
                        }
                    }, delayInDeckTime);
                }
                break;
            default:
                // Returning false lets other handlers take events this view does not handle.
                return false;
        }
        return true;
    }

    /**
     * Passing null stops future reports, including those already scheduled, because each Runnable
     * checks the field when it runs.
     */
    public void setOnCurrentTimeOnTrackListener(SSCurrentTimeOnTrackListener listener) {
        mCurrentTimeOnTrackListener = listener;
    }

    /**
     * Linear search over the two deck controllers; if both have the same id, the top one wins, and
     * an unknown id gives null. It needs initWithDeckId to have filled mDecks.
     */
    private SSDeckController getDeckForId(int deckId) {
        for (SSDeckController deck : mDecks) {
            if (deck.getDeckId() == deckId) {
                return deck;
            }
        }
        return null;
    }
}
