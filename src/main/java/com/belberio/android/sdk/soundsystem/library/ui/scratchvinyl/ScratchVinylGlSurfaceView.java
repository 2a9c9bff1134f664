package com.belberio.android.sdk.soundsystem.library.ui.scratchvinyl;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PointF;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;

import app.theme.SoundSystemColorIds;
import app.theme.DropHandler;
import app.theme.StyleableIds;

import com.belberio.android.sdk.soundsystem.library.deck.SSDeck;
import com.belberio.android.sdk.soundsystem.library.deck.SSDeckController;
import com.belberio.android.sdk.soundsystem.library.event.SSCurrentTimeOnTrackListener;
import com.belberio.android.sdk.soundsystem.library.ui.SpectrumController;
import com.belberio.android.sdk.soundsystem.library.ui.utils.ColorGL;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * View, extending from {@link android.opengl.GLSurfaceView}, which represent a scratch vinyl.
 * Be sure to call init before
 */
public class ScratchVinylGlSurfaceView extends GLSurfaceView implements View.OnTouchListener {

    private static final String TAG = "ScratchVinylTextureView";

    private static float RAD_TO_DEG_RATIO = (180.0f / (float) Math.PI);

    /**
     * Mode when current vinyl is displayed in a smartphone app.
     */
    public final static int MODE_SMARTPHONE = 1;

    /**
     * Mode when current vinyl is displayed in a tablet app.<br>
     * In this case, the vinyl is on the left or right of the screen.
     */
    public final static int MODE_TABLET = 2;

    /*
    FOR FLOAT TEXTURE
     */
    private static final float TEX_H = 1024.0f, TEX_Y0 = 255, TEX_Y1 = 448;

    /*
    CONST FOR DISPLAY SECONDE
     */
    private static float DEFAULT_SECONDE_TO_DISPLAY = 10 / 11.0f;
    /**
     * Default span shown, about 0.909 seconds or 4 beats. Both can be overridden by attributes.
     */
    private static float DEFAULT_BEAT_TO_DISPLAY = 4;

    /**
     * Represent the first texture unit for gl renderer
     */
    public static final int SLOT_0 = 0;

    /**
     * Represent the second texture unit for gl renderer
     */
    public static final int SLOT_1 = 1;

    /**
     * Represent the third texture unit for gl renderer
     */
    public static final int SLOT_2 = 2;

    /**
     * Represent the fourth texture unit for gl renderer
     */
    public static final int SLOT_3 = 3;

    /**
     * Represent the fifth texture unit for gl renderer
     */
    public static final int SLOT_4 = 4;

    /**
     * Represent the sixth texture unit for gl renderer
     */
    public static final int SLOT_5 = 5;

    /**
     * Represent the seventh texture unit for gl renderer
     */
    public static final int SLOT_6 = 6;

    /**
     * Constant used to represent an invalid gl renderer id.
     */
    private static final int INVALID_RENDERER_ID = -1;

    /**
     * Renderer id for the current vinyl
     */
    private byte mNativeRendererId = INVALID_RENDERER_ID;

    /**
     * -1 means no deck until the attributes or initWithDeckId set one.
     */
    private int mDeckId = -1;

    private float mDisplaySeconde = 0.0f;
    private float mDisplayBeats = 0.0f;

    // Listener notified of the current time on the track.
    private SSCurrentTimeOnTrackListener mCurrentTimeOnTrackListener = null;

    /**
     * Tablet is the default until initWithDeckId or setMode changes it.
     */
    private int mMode = MODE_TABLET;

    // Freq colors
    private int mLowFreqColor = 0xFF37383C;
    private int mMedFreqColor = 0xFFFAA644;
    private int mHighFreqColor = 0xFFFA9144;
    private int mBackgroundColor = 0xFF18181B;

    private int mLoopBorderColor = 0xFFFD9C55;
    private int mLoopRectColor = 0x4DFD9C55;
    private int mRollColor = 0x59FFFFFF;

    /**
     * Cue Colors
     */
    private ColorGL[] mCueColors;

    // Marker color
    private int mMarkerColorDeckA = 0xfffea25f;
    private int mMarkerColorDeckB = 0xffffffff;
    private float[] mMarkerDeckA;
    private float[] mMarkerDeckB;

    /**
     * This requires a deck controller, set by initWithDeckId or setDeckId.
     */
    @ScratchVinylMode
    public int getVinylMode() {
        return mSSDeckController.getVinylMode();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        super.surfaceDestroyed(surfaceHolder);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * Set the quickStartFactor use by deckController to calculate quick start fronce applied.
     * Does nothing if no deck controller is set.
     *
     * @param quickStartFactor Quick start factor to set
     */
    public void setQuickStartFactor(float quickStartFactor) {
        if (mSSDeckController != null) {
            mSSDeckController.setQuickStartFactor(quickStartFactor);
        }
    }

    /**
     * Get the quickStartFactor use by deckController to calculate quick start fronce applied.
     * Returns 0 if no deck controller is set.
     *
     * @return quickStartFactor Quick start factor
     */
    public float getQuickStartFactor() {
        // With no controller yet, this returns 0 rather than a stored value.
        return mSSDeckController != null ? mSSDeckController.getQuickStartFactor() : 0f;
    }

    /**
     * Set the smoothFactor use by deckController to calculate smooth the scratch audio file read.
     * Does nothing if no deck controller is set.
     *
     * @param scratchSmoothFactor Scratch smooth factor to set
     */
    public void setSmoothnessFactor(float scratchSmoothFactor) {
        if (mSSDeckController != null) {
            mSSDeckController.setScratchSmoothnessFactor(scratchSmoothFactor);
        }
    }

    /**
     * Get the getSmoothnessFactor use by deckController to calculate smooth the scratch audio file read.
     * Returns 0 if no deck controller is set.
     *
     * @return scratchSmoothFactor Scratch smooth factor
     */
    public float getSmoothnessFactor() {
        return mSSDeckController != null ? mSSDeckController.getScratchSmoothnessFactor() : 0f;
    }

    /**
     * Set the inertiaFactor use by deckController to calculate smooth the scratch audio file read.
     * Does nothing if no deck controller is set.
     *
     * @param inertiaFactor Scratch inertia factor to set
     */
    public void setInertiaFactor(float inertiaFactor) {
        if (mSSDeckController != null) {
            mSSDeckController.setInertiaFactor(inertiaFactor);
        }
    }

    /**
     * Get the inertiaFactor use by deckController to calculate smooth the scratch audio file read.
     * Returns 0 if no deck controller is set.
     *
     * @return inertiaFactor Scratch inertia factor
     */
    public float getInertiaFactor() {
        return mSSDeckController != null ? mSSDeckController.getInertiaFactor() : 0f;
    }

    public void setOnCurrentTimeOnTrackListener(SSCurrentTimeOnTrackListener currentTimeOnTrackListener) {
        this.mCurrentTimeOnTrackListener = currentTimeOnTrackListener;
    }

    private SSDeckController mSSDeckController = null;

    /**
     * This is true only between an accepted DOWN and the next UP.
     */
    protected boolean mIsStartTouchScratch;

    public ScratchVinylGlSurfaceView(Context context) {
        this(context, null);
    }

    public ScratchVinylGlSurfaceView(Context context, final AttributeSet attrs) {
        super(context, attrs);

        mIsStartTouchScratch = false;
        mContext = context;
        TypedArray a = mContext.getTheme().obtainStyledAttributes(
                attrs,
                StyleableIds.VinylGlSurfaceView,
                0, 0);

        try {

            mDeckId = a.getInteger(
                    StyleableIds.VinylGlSurfaceView_deckId,
                    -1);

            mDisplaySeconde = a.getFloat(
                    StyleableIds.VinylGlSurfaceView_displaySeconds,
                    DEFAULT_SECONDE_TO_DISPLAY);

            mDisplayBeats = a.getFloat(
                    StyleableIds.VinylGlSurfaceView_displayBeats,
                    DEFAULT_BEAT_TO_DISPLAY);

            mLeftOffset = a.getDimension(
                    StyleableIds.VinylGlSurfaceView_leftOffset,
                    0);

            mMarkerColorDeckA = a.getColor(StyleableIds.VinylGlSurfaceView_markerDeckA,
                    getResources().getColor(DropHandler.soundsystem_vinyl_marker_deck_a));

            mMarkerColorDeckB = a.getColor(StyleableIds.VinylGlSurfaceView_markerDeckB,
                    getResources().getColor(DropHandler.soundsystem_vinyl_marker_deck_b));

            mLowFreqColor = a.getColor(
                    StyleableIds.VinylGlSurfaceView_vinylSpectrumLowFrequencyColor,
                    getResources().getColor(DropHandler.soundsystem_large_spectrum_freq_low_orange));

            mMedFreqColor = a.getColor(
                    StyleableIds.VinylGlSurfaceView_vinylSpectrumMedFrequencyColor,
                    getResources().getColor(DropHandler.soundsystem_large_spectrum_freq_med_orange));

            mHighFreqColor = a.getColor(
                    StyleableIds.VinylGlSurfaceView_vinylSpectrumHighFrequencyColor,
                    getResources().getColor(DropHandler.soundsystem_large_spectrum_freq_high_orange));

            mBackgroundColor = a.getColor(
                    StyleableIds.VinylGlSurfaceView_vinylSpectrumBackgroundColor,
                    getResources().getColor(DropHandler.soundsystem_large_spectrum_background_color));

            mNbVisibleCues = a.getInt(StyleableIds.VinylGlSurfaceView_nbVisibleCues, 4);

            // The order is low, medium, high, background. initWithDeckId writes into this array,
            // so it depends on this constructor having run.
            this.mFreqColors = new ColorGL[4];
            this.mFreqColors[0] = ColorGL.makeColor(mLowFreqColor);
            this.mFreqColors[1] = ColorGL.makeColor(mMedFreqColor);
            this.mFreqColors[2] = ColorGL.makeColor(mHighFreqColor);
            this.mFreqColors[3] = ColorGL.makeColor(mBackgroundColor);

            mMarkerDeckA = ColorGL.makeColorArray(mMarkerColorDeckA);
            mMarkerDeckB = ColorGL.makeColorArray(mMarkerColorDeckB);

            String cueColors = a.getString(StyleableIds.VinylGlSurfaceView_cueColors);
            if (cueColors == null) {
                cueColors = String.valueOf(SoundSystemColorIds.soundSystemDefaultCueColors);
            }

            // The attribute holds a resource reference such as "@123". The "@" is stripped and the
            // rest is parsed as an array resource id. A non-numeric value throws
            // NumberFormatException.
            TypedArray ta = mContext.getResources().obtainTypedArray(Integer.parseInt(cueColors.replaceAll("@", "")));
            this.mCueColors = new ColorGL[ta.length()];

            for (int i = 0; i < ta.length(); i++) {
                // Entries with no colour fall back to the first default cue colour.
                mCueColors[i] = ColorGL.makeColor(ta.getInt(i, getResources().getColor(DropHandler.soundsystem_cue_default_1)));
            }
            // Both typed arrays are recycled, the outer one in finally, even when parsing fails.
            ta.recycle();

        } finally {
            a.recycle();
        }

        // The EGL context is kept across pause, so GL objects need not be rebuilt on resume when
        // the device allows it.
        this.setPreserveEGLContextOnPause(true);

        ActivityManager am = (ActivityManager) mContext.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        am.getDeviceConfigurationInfo();

        // GLSurfaceView requires the client version to be set before setRenderer, which happens in
        // initWithDeckId.
        this.setEGLContextClientVersion(2);
        setOnTouchListener(this);

        mSpectrumController = SpectrumController.getInstance();
    }

    private float mRadius;
    protected PointF mCentre = null;

    /**
     * Take screen coordinate and convert it into angle.<br>
     * mCentre attribute has to be initialized and measured before.
     * Angle is represent like in a unit cycle :<br>
     * 0 = pixel on right side<br>
     * PI/2 = pixel on bottom side<br>
     * PI = pixel on left side<br>
     * 3PI/2 = pixel on top side<br>
     *
     * @param x screen coordinate's x value
     * @param y screen coordinate's y value
     * @return the angle represented by screen coordinate (x,y)
     */
    private float coordToAngle(float x, float y) {
        float r;
        // mCentre must be set before this runs. isInsideVinyl sets it, and it always runs on
        // ACTION_DOWN before onTouchStart or onTouchMove.
        float xForm = x - mCentre.x, yForm = y - mCentre.y;

        // acos of x over the distance gives only 0..PI, so points with negative y are mirrored to
        // 2PI - r to cover the full turn. Screen y grows downward, which puts PI/2 at the bottom.
        // For example, with the centre at (100,100), a touch at (100,50) gives acos(0) = PI/2,
        // which becomes 3PI/2 because y is negative: the top side.
        r = (float) Math.acos(xForm / (float) Math.sqrt(xForm * xForm + yForm * yForm));
        if (yForm < 0) {
            r = 2 * (float) Math.PI - r;
        }
        return r;
    }

    /**
     * Give info if the current coordinate is on the vinyl part
     *
     * @param x screen coordinate's x value
     * @param y screen coordinate's y value
     * @return true if event is above vinyl, false otherwise
     */
    private boolean isInsideVinyl(float x, float y) {

        // The centre is computed once, on the first touch, from the measured size. Later size
        // changes do not move it. In tablet mode it sits on the right edge at x = width. In
        // smartphone mode it sits further right, at width * (1 + leftOffset). For example, width
        // 400 with offset 0.5 gives x = 600.
        if (mCentre == null) {
            mCentre = new PointF();
            if (mMode == MODE_TABLET) {
                mCentre.x = getMeasuredWidth();
                mCentre.y = getMeasuredHeight() / 2f;
            } else {
                mCentre.x = getMeasuredWidth() + mLeftOffset * getMeasuredWidth();
                mCentre.y = getMeasuredHeight() / 2f;
            }
        }

        float xForm = (x - mCentre.x), yForm = (y - mCentre.y);

        // mRadius is only set in onSurfaceChanged after the native renderer exists. Until then it
        // is 0, so no touch counts as inside.
        int a = (int) mRadius;
        int b;
        if (mMode == MODE_SMARTPHONE) {
            // In smartphone mode the inner radius scales with the measured width, so touches near
            // the centre are ignored.
            b = (int) (getMeasuredWidth() * 0.249023438f);
        } else {
            b = 0;
        }

        float distToCenterSquared = (xForm * xForm + yForm * yForm);
        // This is a strict ring test, inner radius < distance < outer radius. Squared distances
        // avoid a square root. In tablet mode b is 0, so every point closer than the radius
        // matches except the exact centre.
        boolean res = (distToCenterSquared < a * a) && (distToCenterSquared > b * b);
        return res;
    }

    /**
     * Method called when the user moved his finger on the screen.
     *
     * @param x screen coordinate's x value
     * @param y screen coordinate's y value
     */
    private void onTouchMove(float x, float y) {
        float angle = coordToAngle(x, y);
        mSSDeckController.setScratchAngle(angle);
    }

    /**
     * Method called when the user touch down the screen.
     *
     * @param x screen coordinate's x value
     * @param y screen coordinate's y value
     */
    private void onTouchStart(float x, float y) {
        // Inertia is switched off before the new start angle is sent, so the controller does not
        // keep spinning the record under the finger.
        stopScratchInertia();

        // Compute angle and give it to the deck controller
        float angle = coordToAngle(x, y);
        mSSDeckController.setScratchStart(angle);

        mIsStartTouchScratch = true;
    }

    /**
     * Method called when the user lift his finger from the screen.
     */
    private void onTouchEnd() {
        mIsStartTouchScratch = false;
        startScratchInertia();
    }


    /**
     * @hide
     * On/Off the vinyl's inertia.
     */
    private void stopScratchInertia() {
        mSSDeckController.setInertiaActive(false);
    }

    /**
     * @hide
     * On/Off the vinyl's inertia.
     */
    private void startScratchInertia()

    {
        mSSDeckController.setInertiaActive(true);
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {

        final float x = motionEvent.getX();
        final float y = motionEvent.getY();

        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (isInsideVinyl(x, y)) {
                    onTouchStart(x, y);
                    return true;
                }
                return false;

            case MotionEvent.ACTION_MOVE:
                // A MOVE only scratches after a DOWN inside the vinyl set mIsStartTouchScratch.
                // Drags that began outside are not consumed.
                if (mIsStartTouchScratch) {
                    onTouchMove(x, y);
                    return true;
                }
                return false;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:

                // UP, or a CANCEL when a parent takes the gesture, always clears the scratch flag
                // and restarts inertia, even when the DOWN was outside the vinyl. The event is
                // always reported as handled.
                onTouchEnd();
                if (mCurrentTimeOnTrackListener != null) {
                    // The first controller registered for this deck id is used, the same one
                    // initWithDeckId picks.
                    final SSDeckController deck = (SSDeckController) SSDeck.getInstance().getDeckControllersForId(this.mDeckId).get(0);

                    int delay;
                    if (deck.getBeatList().length != 0) {
                        // The delay is the average beat length in whole milliseconds, by integer
                        // division. For example, 240000 ms over 480 beats gives 500 ms. With no
                        // beats, the delay falls back to one second.
                        delay = deck.getDurationMilliseconds() / deck.getBeatList().length;
                    } else {
                        delay = 1000;
                    }

                    // The time is read when the runnable fires, not at finger lift, so it includes
                    // the inertia spin that follows.
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (mCurrentTimeOnTrackListener != null) {
                                mCurrentTimeOnTrackListener.onTimeChangedOnTrack(mDeckId, deck.getCurrentTime());
                            }
                        }
                    }, delay);

                }
                return true;

            default:
                return false;
        }
    }

    private ColorGL[] mFreqColors;
    private SpectrumController mSpectrumController;
    private int mNbVisibleCues;
    private Context mContext;

    private class VinylRenderer implements Renderer {

        private ColorGL[] _cueColorsGL;

        public VinylRenderer(ColorGL[] cueColors) {
            this._cueColorsGL = cueColors;
            lastRenderTime = System.currentTimeMillis();
        }

        /**
         * Method called when the surface has been created.<br>
         * It initialized a new Renderer ID and set it up for the current deck.
         */
        private void onSurfaceCreatedMethod() {

            // The lock is static, so native renderer creation and its colour setup are serialised
            // across every vinyl view in the process.
            synchronized (sSurfaceCreatedLock) {

                // The id returned here is what every later native call targets. Until it is
                // assigned, onDrawFrame draws nothing and the colour setters only store their
                // values.
                mNativeRendererId = mSpectrumController.initNewVinylRenderer(
                        mDeckId,
                        mDisplaySeconde,
                        mDisplayBeats,
                        TEX_H, TEX_Y0, TEX_Y1);

                // The bound comes from the view's cue array, and the colours come from the
                // renderer's copy. initWithDeckId passes the same array, so the lengths match.
                for (int i = 0; i < ScratchVinylGlSurfaceView.this.mCueColors.length; i++) {
                    mSpectrumController.setVinylSpectrumCueColorForIndex(mNativeRendererId, i,
                            _cueColorsGL[i].red, _cueColorsGL[i].green, _cueColorsGL[i].blue, _cueColorsGL[i].alpha);
                }

                // Frequency and background colours are sent from the stored ints on each surface
                // creation. Changes made before the renderer existed are applied here.
                ColorGL lowFreqColor = ColorGL.makeColor(mLowFreqColor);
                mSpectrumController.setVinylSpectrumLowFreqColor(mNativeRendererId,
                        lowFreqColor.red, lowFreqColor.green, lowFreqColor.blue, lowFreqColor.alpha);

                ColorGL medFreqColor = ColorGL.makeColor(mMedFreqColor);
                mSpectrumController.setVinylSpectrumMedFreqColor(mNativeRendererId,
                        medFreqColor.red, medFreqColor.green, medFreqColor.blue, medFreqColor.alpha);

                ColorGL highFreqColor = ColorGL.makeColor(mHighFreqColor);
                mSpectrumController.setVinylSpectrumHighFreqColor(mNativeRendererId,
                        highFreqColor.red, highFreqColor.green, highFreqColor.blue, highFreqColor.alpha);

                ColorGL backgroundSpectrumColor = ColorGL.makeColor(mBackgroundColor);
                mSpectrumController.setVinylSpectrumBackgroundColor(mNativeRendererId,
                        backgroundSpectrumColor.red, backgroundSpectrumColor.green, backgroundSpectrumColor.blue, backgroundSpectrumColor.alpha);
            }
        }

        /**
         * This is set only when the renderer is built.
         */
        long lastRenderTime;

        @Override
        public void onDrawFrame(GL10 gl) {

            // Check if the renderer has been correctly initialized.
            if (mNativeRendererId == INVALID_RENDERER_ID) {
                return;
            }

            // The clear must come first because every element after it draws over the previous
            // one. The marker is drawn last, so it stays on top.
            gl.glClear(GL10.GL_COLOR_BUFFER_BIT);

            // Render Background
            mBackgroundElement.render();

            // Render grainy
            mGrainyElement.render();

            // Render spectrum
            mSpectrumController.updateVinylRenderer(mNativeRendererId);

            // Covers exist only in tablet mode, and only deck 0 or deck 1 shows one. Any other
            // deck id shows no cover.
            if (mMode == MODE_TABLET) {
                if (mDeckId == 0) {
                    mCoverAElement.render();
                }
                if (mDeckId == 1) {
                    mCoverBElement.render();
                }
            }

            if (mMode == MODE_TABLET) {
                mCenterElement.render();
            }

            mMarkerElement.render();
        }

        @Override
        public void onSurfaceChanged(GL10 gl, int width, int height) {
            mBackgroundElement.onSurfaceChanged(width, height);
            mGrainyElement.onSurfaceChanged(width, height);
            mMarkerElement.onSurfaceChanged(width, height);

            if (mMode == MODE_TABLET) {
                mCoverAElement.onSurfaceChanged(width, height);
                mCoverBElement.onSurfaceChanged(width, height);
            }

            if (mMode == MODE_TABLET) {
                mCenterElement.onSurfaceChanged(width, height);
            }

            // The viewport, radius and sizes are only sent when the native renderer exists. Loop,
            // roll and background colours are re-sent on every size change.
            if (mNativeRendererId != INVALID_RENDERER_ID) {
                gl.glViewport(0, 0, width, height);

                // Update vinyl render with right radius and computed size
                mRadius = mMode == MODE_SMARTPHONE ? width : width - mLeftOffset * width;

                // The data count is a quarter of the larger side, stored as a short. For example,
                // 1080x1920 gives 1920 / 4 = 480.
                short nbData = (short) Math.max(width, height);
                mSpectrumController.setVinylNbData(mNativeRendererId, (short) (nbData / 4), width, height, mLeftOffset * width, mRadius, mNbVisibleCues);

                ColorGL loopBorderColor = ColorGL.makeColor(mLoopBorderColor);
                mSpectrumController.setVinylSpectrumLoopBorderColor(mNativeRendererId,
                        loopBorderColor.red, loopBorderColor.green, loopBorderColor.blue, loopBorderColor.alpha);

                ColorGL loopRectColor = ColorGL.makeColor(mLoopRectColor);
                mSpectrumController.setVinylSpectrumLoopRectColor(mNativeRendererId,
                        loopRectColor.red, loopRectColor.green, loopRectColor.blue, loopRectColor.alpha);

                ColorGL rollColor = ColorGL.makeColor(mRollColor);
                mSpectrumController.setVinylSpectrumRollColor(mNativeRendererId,
                        rollColor.red, rollColor.green, rollColor.blue, rollColor.alpha);

                ColorGL backgroundSpectrumColor = ColorGL.makeColor(mBackgroundColor);
                mSpectrumController.setVinylSpectrumBackgroundColor(mNativeRendererId,
                        backgroundSpectrumColor.red, backgroundSpectrumColor.green, backgroundSpectrumColor.blue, backgroundSpectrumColor.alpha);
            }
        }

        @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
        @Override
        public void onSurfaceCreated(GL10 gl, EGLConfig config) {
            // Set the background clear color to black.
            gl.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);

            // Init & prepare gl objects
            mBackgroundElement.onSurfaceCreated();
            mGrainyElement.onSurfaceCreated();
            mMarkerElement.onSurfaceCreated();

            if (mMode == MODE_TABLET) {
                mCoverAElement.onSurfaceCreated();
                mCoverBElement.onSurfaceCreated();
            }

            if (mMode == MODE_TABLET) {
                mCenterElement.onSurfaceCreated();
            }
            // The native renderer is created after the GL elements, on the GL thread that owns the
            // new context.
            onSurfaceCreatedMethod();
        }
    }

    private float mLeftOffset;

    private BackgroundElement mBackgroundElement;
    private int mBackgroundResourceId;

    private GrainyElement mGrainyElement;
    private int mGrainResourceId;

    private CoverElement mCoverAElement;
    private int mCoverAResourceId;

    private CoverElement mCoverBElement;
    private int mCoverBResourceId;

    private int mBackgroundPKMResourceId;

    private CenterElement mCenterElement;
    private int mCenterResourceId;

    private MarkerElement mMarkerElement;

    /**
     * This must be called exactly once, after construction and before touches or rendering.
     * GLSurfaceView allows only one setRenderer call, and the touch and setter paths use the
     * controller and elements created here.
     */
    public void initWithDeckId(int deckId, int lowColor, int medColor, int highColor, int bgColor, int mode, float leftOffset,
                               int backgroundRes, int centerRes, int grainRes, int coverARes, int coverBRes, int backgroundPKMRes, int markerColorA, int markerColorB, int nbCue) {
        mDeckId = deckId;
        mMode = mode;

        mBackgroundResourceId = backgroundRes;
        mGrainResourceId = grainRes;
        mCenterResourceId = centerRes;
        mCoverAResourceId = coverARes;
        mCoverBResourceId = coverBRes;
        mBackgroundPKMResourceId = backgroundPKMRes;

        mMarkerColorDeckA = markerColorA;
        mMarkerColorDeckB = markerColorB;

        // Only the two known modes take the new offset. Any other value keeps the offset read from
        // attributes.
        if (mMode == MODE_SMARTPHONE) {
            mLeftOffset = leftOffset;
        } else if (mMode == MODE_TABLET) {
            mLeftOffset = leftOffset;
        }

        mLowFreqColor = lowColor;
        mMedFreqColor = medColor;
        mHighFreqColor = highColor;
        mBackgroundColor = bgColor;

        mFreqColors[0] = ColorGL.makeColor(lowColor);
        mFreqColors[1] = ColorGL.makeColor(medColor);
        mFreqColors[2] = ColorGL.makeColor(highColor);
        mFreqColors[3] = ColorGL.makeColor(bgColor);

        mMarkerDeckA = ColorGL.makeColorArray(mMarkerColorDeckA);
        mMarkerDeckB = ColorGL.makeColorArray(mMarkerColorDeckB);

        // The trailing integers are texture unit slots, in the range SLOT_0..SLOT_6, given to each
        // element.
        mBackgroundElement = new BackgroundElement(mContext, mBackgroundResourceId, mBackgroundPKMResourceId, mMode, mLeftOffset, 3);

        mGrainyElement = new GrainyElement(mContext, mGrainResourceId, mMode, mDeckId, mLeftOffset, 0.35f, 0);

        // Cover and centre elements are created only for tablet mode. In smartphone mode they stay
        // null and every use is guarded by the same mode check.
        if (mMode == MODE_TABLET) {
            mCoverAElement = new CoverElement(mContext, mDeckId, mCoverAResourceId, 0.249023438f, mLeftOffset, 1);
        }
        if (mMode == MODE_TABLET) {
            mCoverBElement = new CoverElement(mContext, mDeckId, mCoverBResourceId, 0.249023438f, mLeftOffset, 5);
        }
        if (mMode == MODE_TABLET) {
            mCenterElement = new CenterElement(mContext, mDeckId, mCenterResourceId, 0.249023438f, mLeftOffset, 4);
        }

        mMarkerElement = new MarkerElement(mDeckId, mLeftOffset, mMode, mMarkerDeckA, mMarkerDeckB);

        // The first controller for the deck id is taken. An id with no controller throws here.
        mSSDeckController = (SSDeckController) SSDeck.getInstance().getDeckControllersForId(mDeckId).get(0);
        this.mNbVisibleCues = nbCue;

        // The cue colours passed now are what the renderer sends to native code on every surface
        // creation.
        setRenderer(new VinylRenderer(mCueColors));
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    public void updateVinylAngle(float angle) {
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface ScratchVinylMode {
    }

    private static final Object sSurfaceCreatedLock = new Object();

    @Retention(RetentionPolicy.SOURCE)
    public @interface TextureUnitSlot {
    }

    public float getLeftOffset() {

        return mLeftOffset;
    }

    public void setMode(@ScratchVinylMode int newMode) {
        this.mMode = newMode;
    }

    public float getRadius() {
        return mRadius;
    }

    public float getDisplaySecond() {
        return mDisplaySeconde;
    }

    public int getMode() {
        return mMode;
    }

    /**
     * This requires initWithDeckId to have run, because the elements and renderer are used
     * directly. Covers change only in tablet mode.
     */
    public void setDeckId(int deckId) {
        this.mDeckId = deckId;
        mSSDeckController = (SSDeckController) SSDeck.getInstance().getDeckControllersForId(deckId).get(0);

        mBackgroundElement.setDeckId(deckId);
        mGrainyElement.setDeckId(deckId);
        if (mMode == MODE_TABLET) {
            mCoverAElement.setDeckId(deckId);
            mCoverBElement.setDeckId(deckId);
        }
        mMarkerElement.setDeckId(deckId);

        // The new deck id is sent even if the native renderer does not exist yet. In that case the
        // id is still INVALID_RENDERER_ID.
        mSpectrumController.setVinylDeckId(mNativeRendererId, deckId);
    }

    /**
     * The colour is not stored. The next surface change sends mBackgroundColor again.
     */
    public void setSpectrumBackgroundColor(int bgColor) {
        ColorGL backgroundSpectrumColor = ColorGL.makeColor(bgColor);
        mSpectrumController.setVinylSpectrumBackgroundColor(mNativeRendererId,
                backgroundSpectrumColor.red, backgroundSpectrumColor.green, backgroundSpectrumColor.blue, backgroundSpectrumColor.alpha);
    }

    /**
     * The colour is always stored. It is pushed to native code now only if the renderer exists.
     * Otherwise onSurfaceChanged sends it.
     */
    public void setLoopBorderColor(int color) {
        this.mLoopBorderColor = color;
        if (this.mNativeRendererId != INVALID_RENDERER_ID) {
            ColorGL colorGL = ColorGL.makeColor(color);
            mSpectrumController.setVinylSpectrumLoopBorderColor(this.mNativeRendererId, colorGL.red, colorGL.green, colorGL.blue, colorGL.alpha);
        }
    }

    public void setLoopRectColor(int color) {
        this.mLoopRectColor = color;
        if (this.mNativeRendererId != INVALID_RENDERER_ID) {
            ColorGL colorGL = ColorGL.makeColor(color);
            mSpectrumController.setVinylSpectrumLoopRectColor(mNativeRendererId, colorGL.red, colorGL.green, colorGL.blue, colorGL.alpha);
        }
    }

    public void setRollColor(int color) {
        this.mRollColor = color;
        if (this.mNativeRendererId != INVALID_RENDERER_ID) {
            ColorGL colorGL = ColorGL.makeColor(color);
            mSpectrumController.setVinylSpectrumRollColor(mNativeRendererId, colorGL.red, colorGL.green, colorGL.blue, colorGL.alpha);
        }
    }

    /**
     * The stored value is applied at the next surface creation if no renderer exists yet.
     */
    public void setLowFreqColor(int color) {
        this.mLowFreqColor = color;
        if (this.mNativeRendererId != INVALID_RENDERER_ID) {
            ColorGL colorGL = ColorGL.makeColor(color);
            mSpectrumController.setVinylSpectrumLowFreqColor(mNativeRendererId, colorGL.red, colorGL.green, colorGL.blue, colorGL.alpha);
        }
    }

    public void setMedFreqColor(int color) {
        this.mMedFreqColor = color;
        if (this.mNativeRendererId != INVALID_RENDERER_ID) {
            ColorGL colorGL = ColorGL.makeColor(color);
            mSpectrumController.setVinylSpectrumMedFreqColor(mNativeRendererId, colorGL.red, colorGL.green, colorGL.blue, colorGL.alpha);
        }
    }

    public void setHighFreqColor(int color) {
        this.mHighFreqColor = color;
        if (this.mNativeRendererId != INVALID_RENDERER_ID) {
            ColorGL colorGL = ColorGL.makeColor(color);
            mSpectrumController.setVinylSpectrumHighFreqColor(mNativeRendererId, colorGL.red, colorGL.green, colorGL.blue, colorGL.alpha);
        }
    }
}
