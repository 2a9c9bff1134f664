/*
 * Draws a BPM-edit spectrum through a native renderer owned by SpectrumController, and turns touch
 * pans and pinches into calls on that renderer. The constructors read a deck id and four colors
 * (low, medium, high frequency, background) from theme attributes, and initWithDeckId can override
 * them before it installs the renderer. On the GL thread, onSurfaceCreated creates the native
 * renderer and pushes the colors, onSurfaceChanged sets the data count from the width, and
 * onDrawFrame updates it once per frame. mJniRendererId is shared between the GL and UI threads,
 * with -1 meaning no renderer, and surfaceDestroyed frees it under the same lock as drawing.
 */
package com.belberio.android.sdk.soundsystem.library.ui.spectrums;

import android.content.Context;
import android.content.res.TypedArray;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.SurfaceHolder;
import android.view.View;

import androidx.core.content.ContextCompat;

import app.theme.DropHandler;
import app.theme.Styleable;

import com.belberio.android.sdk.soundsystem.library.ui.GLConfigChooser;
import com.belberio.android.sdk.soundsystem.library.ui.GLContextFactory;
import com.belberio.android.sdk.soundsystem.library.ui.SpectrumController;
import com.belberio.android.sdk.soundsystem.library.ui.utils.ColorGL;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class BpmEditSpectrumGlSurfaceView extends GLSurfaceView implements View.OnTouchListener {

    private ScaleGestureDetector mScaleDetector;
    /**
     * Running scale for the current pinch; onScale keeps it between 0.1 and 5.0, and onScaleEnd
     * sets it back to 1.
     */
    private float mScaleFactor = 1.f;
    private int mDeckId = -1;
    private ColorGL[] mFreqColors;
    /**
     * Id of the native renderer, which onSurfaceCreated sets and surfaceDestroyed clears; -1 means
     * none exists, and the gesture and button forwarders do nothing in that case.
     */
    private byte mJniRendererId = -1;
    /**
     * Static, so renderer creation is serialized across every instance of this view, not just
     * within one.
     */
    private static final Object sSurfaceCreatedLock = new Object();
    /**
     * Shared by onDrawFrame and surfaceDestroyed, so a renderer cannot be destroyed while a frame
     * is being updated.
     */
    private static final Object sDrawFrameLock = new Object();

    /**
     * Runs on the GL thread and reaches the native renderer only through the outer view's
     * mJniRendererId.
     */
    class SpectrumRenderer implements Renderer {
        private ColorGL[] mFreqColors;

        SpectrumRenderer(ColorGL[] freqColors) {
            mFreqColors = freqColors;
        }

        @Override
        public void onDrawFrame(GL10 gl) {
            synchronized (sDrawFrameLock) {
                if (mJniRendererId != -1) {
                    SpectrumController.getInstance().updateBpmEditSpectrumRenderer(mJniRendererId);
                }
            }
        }

        @Override
        public void onSurfaceChanged(GL10 gl, int width, int height) {
            gl.glViewport(0, 0, width, height);
            // One data point per pixel column, so a surface 1080 pixels wide asks for 1080 values.
            SpectrumController.getInstance().setBpmEditSpectrumNbData(mJniRendererId, (short) width);
        }

        @Override
        public void onSurfaceCreated(GL10 gl, EGLConfig config) {
            synchronized (sSurfaceCreatedLock) {
                // The new id is written to the outer field so that UI-thread calls such as onPan
                // can reach the same renderer.
                mJniRendererId = SpectrumController.getInstance().initNewBpmEditSpectrumRenderer(mDeckId);
                // Index order 0 to 3 (low, medium, high, background) matches the array built in
                // the constructor.
                SpectrumController.getInstance()
                        .setBpmEditSpectrumLowFreqColor(mJniRendererId, mFreqColors[0].red, mFreqColors[0].green,
                                mFreqColors[0].blue, mFreqColors[0].alpha);
                SpectrumController.getInstance()
                        .setBpmEditSpectrumMedFreqColor(mJniRendererId, mFreqColors[1].red, mFreqColors[1].green,
                                mFreqColors[1].blue, mFreqColors[1].alpha);
                SpectrumController.getInstance()
                        .setBpmEditSpectrumHighFreqColor(mJniRendererId, mFreqColors[2].red, mFreqColors[2].green,
                                mFreqColors[2].blue, mFreqColors[2].alpha);
                SpectrumController.getInstance()
                        .setBpmEditSpectrumBackgroundColor(mJniRendererId, mFreqColors[3].red, mFreqColors[3].green,
                                mFreqColors[3].blue, mFreqColors[3].alpha);
            }
        }
    }

    public BpmEditSpectrumGlSurfaceView(Context context) {
        this(context, null);
    }

    /**
     * Returns the renderer Id
     */
    public byte getRendererId() {
        // Returns -1 before the surface has been created and after it has been destroyed.
        return mJniRendererId;
    }

    /**
     * Inits spectrum renderer with deckId
     */
    public void initWithDeckId(final int deckId, final int freq1Color, final int freq2Color, final int freq3Color,
            final int background) {
        // Overwrites entries of the array the renderer will hold, so these colors take effect when
        // the surface is next created. GLSurfaceView accepts setRenderer only once, so this method
        // can be called only once per view.
        mDeckId = deckId;
        mFreqColors[0] = ColorGL.makeColor(freq1Color);
        mFreqColors[1] = ColorGL.makeColor(freq2Color);
        mFreqColors[2] = ColorGL.makeColor(freq3Color);
        mFreqColors[3] = ColorGL.makeColor(background);
        setRenderer(new SpectrumRenderer(mFreqColors));
    }

    public void onComputationComplete() {
        if (mJniRendererId != -1) {
            SpectrumController.getInstance().onEditBpmSpectrumComputationComplete(mJniRendererId);
        }
    }

    public void onDivisionButtonClick() {
        if (mJniRendererId != -1) {
            SpectrumController.getInstance().onBpmEditSpectrumDivisionButtonClick(mJniRendererId);
        }
    }

    public void onMultiplicationButtonClick() {
        if (mJniRendererId != -1) {
            SpectrumController.getInstance().onBpmEditSpectrumMultiplicationButtonClick(mJniRendererId);
        }
    }

    /**
     * @param state 0 : Started, 1 : Moving, 2 : Ended
     */
    public void onPan(float posX, int state) {
        if (mJniRendererId != -1) {
            SpectrumController.getInstance().onBpmEditSpectrumPan(mJniRendererId, posX, state);
        }
    }

    /**
     * @param state 0 : Started, 1 : Changed, 2 : Ended
     */
    public void onPinch(float scale, int state) {
        if (mJniRendererId != -1) {
            SpectrumController.getInstance().onBpmEditSpectrumPinch(mJniRendererId, scale, state);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The detector sees every event first, so isInProgress reflects a pinch that started on
        // this event. While a pinch runs, pan events are dropped. For example, a single finger
        // down at x=120 sends onPan(120, 0).
        mScaleDetector.onTouchEvent(event);
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            if (!mScaleDetector.isInProgress()) {
                onPan(event.getX(), 0);
            }
            break;
        case MotionEvent.ACTION_MOVE:
            if (!mScaleDetector.isInProgress()) {
                onPan(event.getX(), 1);
            }
            break;
        case MotionEvent.ACTION_UP:
            if (!mScaleDetector.isInProgress()) {
                onPan(event.getX(), 2);
            }
            break;
        // Other actions, such as ACTION_CANCEL or the pointer actions, are not consumed.
        default:
            return false;
        }
        return true;
    }

    public void setSpectrumBackgroundColor(int color) {
        ColorGL bgColor = ColorGL.makeColor(color);
        // Sent straight to the current native renderer and not stored in mFreqColors, so a surface
        // created later uses the earlier background again.
        SpectrumController.getInstance().setBpmEditSpectrumBackgroundColor(mJniRendererId, bgColor.red, bgColor.green,
                bgColor.blue, bgColor.alpha);
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.view.SurfaceView#surfaceDestroyed(android.view.SurfaceHolder)
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Resetting the id to -1 under the draw lock makes later forwarders no-ops before the
        // parent class tears down the surface.
        synchronized (sDrawFrameLock) {
            if (mJniRendererId != -1) {
                SpectrumController.getInstance().destroyBpmEditSpectrumRenderer(mJniRendererId);
                mJniRendererId = -1;
            }
        }
        super.surfaceDestroyed(holder);
    }

    public BpmEditSpectrumGlSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray attr = context.getTheme().obtainStyledAttributes(attrs,
                Styleable.BpmEditSpectrumGlSurfaceView, 0, 0);
        try {
            // If the attribute is absent the deck id stays -1, and initWithDeckId is then the only
            // way to set it.
            mDeckId = attr.getInteger(Styleable.BpmEditSpectrumGlSurfaceView_deckId, -1);
            int freqLow = attr.getColor(Styleable.BpmEditSpectrumGlSurfaceView_bpmEditSpectrumLowFrequencyColor,
                    ContextCompat.getColor(context, DropHandler.soundsystem_bpmedit_spectrum_freq_low_orange));
            int freqMed = attr.getColor(Styleable.BpmEditSpectrumGlSurfaceView_bpmEditSpectrumMedFrequencyColor,
                    ContextCompat.getColor(context, DropHandler.soundsystem_bpmedit_spectrum_freq_med_orange));
            int freqHigh = attr.getColor(Styleable.BpmEditSpectrumGlSurfaceView_bpmEditSpectrumHighFrequencyColor,
                    ContextCompat.getColor(context, DropHandler.soundsystem_bpmedit_spectrum_freq_high_orange));
            int background = attr.getColor(Styleable.BpmEditSpectrumGlSurfaceView_bpmEditSpectrumBackgroundColor,
                    ContextCompat.getColor(context, DropHandler.soundsystem_bpmedit_spectrum_background_color));
            mFreqColors = new ColorGL[] {ColorGL.makeColor(freqLow), ColorGL.makeColor(freqMed),
                    ColorGL.makeColor(freqHigh), ColorGL.makeColor(background)};
        } finally {
            // Recycling in finally releases the typed array even if reading an attribute throws.
            attr.recycle();
        }
        // The context factory and config chooser are set here because GLSurfaceView requires them
        // before setRenderer, which is called later in initWithDeckId.
        setEGLContextFactory(new GLContextFactory());
        setEGLConfigChooser(new GLConfigChooser(8, 8, 8, 8, 8, 8));
        mScaleDetector = new ScaleGestureDetector(getContext(), new ScaleListener());
        setOnTouchListener(this);
    }

    /*
     * Pinch Listener
     */
    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // Multiplies in the detector's change since the last event; for example, 1.0 × 1.2
            // gives 1.2, then × 1.1 gives 1.32. A product of 6.0 would be clamped to 5.0.
            mScaleFactor *= detector.getScaleFactor();

            // Don't let the object get too small or too large.
            mScaleFactor = Math.max(0.1f, Math.min(mScaleFactor, 5.0f));

            onPinch(mScaleFactor, 1);

            return true;
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            // The first factor of the gesture is folded in here, and the pinch is reported with
            // state 0.
            mScaleFactor *= detector.getScaleFactor();
            onPinch(mScaleFactor, 0);
            return super.onScaleBegin(detector);
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
            // The final value is reported with state 2 before the reset, so the next pinch starts
            // again from 1.
            mScaleFactor *= detector.getScaleFactor();
            onPinch(mScaleFactor, 2);
            mScaleFactor = 1;
            super.onScaleEnd(detector);
        }
    }
}
