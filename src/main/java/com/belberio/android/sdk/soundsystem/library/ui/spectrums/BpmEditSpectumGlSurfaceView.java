/*
 * Shows a BPM-edit spectrum drawn by native code in a GLSurfaceView, and turns touches into pan
 * and pinch calls on it. Colors come from styled attributes or from initWithDeckId. They are
 * converted to ColorGL values in [0, 1] and pushed to the native renderer that
 * SpectrumRenderer.onSurfaceCreated creates, whose byte id _jniRendererId every
 * JNISpectrumInterface call uses. Until that id exists, and again after surfaceDestroyed resets it
 * to -1, button, pinch and pan calls are dropped. Two static locks are shared by all instances:
 * one serializes native renderer creation, the other keeps frame updates and native destruction
 * from overlapping.
 */
package com.belberio.android.sdk.soundsystem.library.ui.spectrums;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.SurfaceHolder;
import android.view.View;

import com.belberio.android.sdk.c.R;
import com.belberio.android.sdk.c.f;
import com.belberio.android.sdk.soundsystem.library.ui.GLConfigChooser;
import com.belberio.android.sdk.soundsystem.library.ui.GLContextFactory;
import com.belberio.android.sdk.soundsystem.library.ui.JNISpectrumInterface;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class BpmEditSpectumGlSurfaceView extends GLSurfaceView implements View.OnTouchListener {

    private ScaleGestureDetector mScaleDetector;

    private SpectrumRenderer _renderer = null;  // renderer

    /**
     * -1 means no deck; it is filled from the deckId attribute or by initWithDeckId, and is passed
     * to the native renderer when that renderer is created.
     */
    int _deckId = -1; // Deck Id

    /**
     * -1 means no native renderer. It is written on the GL thread at surface creation, reset in
     * surfaceDestroyed, and read by the UI-thread notification methods.
     */
    byte _jniRendererId = -1; // native render id (handler)

    private int _lowFreqColor = 0;
    private int _medFreqColor = 0;
    private int _highFreqColor = 0;
    private int _backgroundColor = 0;

    // Synchronisations
    static final Object sSurfaceCreatedLock = new Object();
    /**
     * Both locks are static and so shared by every instance of this view: native renderer creation
     * is serialized, and a frame update in one view waits while a renderer in any view is being
     * destroyed.
     */
    static final Object sDrawFrameLock = new Object();

    /**
     * Accumulated pinch factor for the current gesture; onScaleEnd resets it to 1.
     */
    float				mScaleFactor = 1.f;
    private ColorGL[] _freqColors; // Array (low, med, high, background)

    /**
     * Constructor
     *
     * @param context the context
     */
    public BpmEditSpectumGlSurfaceView(Context context) {
        // This constructor sets no colors, context factory, config chooser or touch listener, and
        // _freqColors stays null until initWithDeckId creates it.
        super(context);
    }

    public BpmEditSpectumGlSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        //Retrieve theme attributes, and set default value

        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs,
                f.BpmEditSpectumGlSurfaceView,
                0, 0);

        // A missing attribute falls back to the given default, and the recycle in finally runs
        // even if reading a value throws.
        try {
            // Get each parameters
            _deckId = a.getInteger(f.BpmEditSpectumGlSurfaceView_deckId, -1);

            _lowFreqColor = a.getColor(f.BpmEditSpectumGlSurfaceView_bpmEditSpectrumLowFrequencyColor, getResources().getColor(R.color.soundsystem_bpmedit_spectrum_freq_low_orange));
            _medFreqColor = a.getColor(f.BpmEditSpectumGlSurfaceView_bpmEditSpectrumMedFrequencyColor, getResources().getColor(R.color.soundsystem_bpmedit_spectrum_freq_med_orange));
            _highFreqColor = a.getColor(f.BpmEditSpectumGlSurfaceView_bpmEditSpectrumHighFrequencyColor, getResources().getColor(R.color.soundsystem_bpmedit_spectrum_freq_high_orange));
            _backgroundColor = a.getColor(f.BpmEditSpectumGlSurfaceView_bpmEditSpectrumBackgroundColor, getResources().getColor(R.color.soundsystem_bpmedit_spectrum_background_color));

            // The index order low, med, high, background is the order in which SpectrumRenderer
            // reads the colors when pushing them to native code.
            _freqColors = new ColorGL[4];
            _freqColors[0] = makeColor(_lowFreqColor);
            _freqColors[1] = makeColor(_medFreqColor);
            _freqColors[2] = makeColor(_highFreqColor);
            _freqColors[3] = makeColor(_backgroundColor);

        } finally {
            a.recycle();
        }

        // Context and pixels format
        setEGLContextFactory(new GLContextFactory());
        // Both must be in place before setRenderer, which initWithDeckId calls later.
        setEGLConfigChooser(new GLConfigChooser(8, 8, 8, 8, 8, 8)); // 32 bits (rgb, alpha)

        mScaleDetector = new ScaleGestureDetector(getContext(), new ScaleListener());

        // Touches go to onTouch, which feeds the scale detector before handling pans.
        setOnTouchListener(this);
    }

    /**
     * Each 0-255 channel is divided by 255 as a float; for example, opaque orange 0xFFFF8000 gives
     * red 1.0, green about 0.502, blue 0 and alpha 1.0.
     */
    private ColorGL makeColor(int androidColor) {
        float r = ((float) Color.red(androidColor)) / 255;
        float g = ((float) Color.green(androidColor)) / 255;
        float b = ((float) Color.blue(androidColor)) / 255;
        float alpha = ((float) Color.alpha(androidColor)) / 255;

        return new ColorGL(r, g, b, alpha);
    }

    /**
     * Initializes the renderer with the specified opengl elements
     *
     * @param deckId         the deck id
     * @param lowFreqAndroidColor the low frequency color
     * @param medFreqAndroidColor the medium frequency color
     * @param highFreqAndroidColor the high frequency color
     * @param backgroundAndroidColor the spectrum background color
     */
    public void initWithDeckId(int deckId,
                               int lowFreqAndroidColor, int medFreqAndroidColor, int highFreqAndroidColor, int backgroundAndroidColor) {

        // Set deckIds
        _deckId = deckId;

        // get the frequency colors
        if (_freqColors == null)
            _freqColors = new ColorGL[4];
        // The array made by the attribute constructor is reused when it exists, and the renderer
        // receives this same array rather than a copy.
        _freqColors[0] = makeColor(lowFreqAndroidColor);
        _freqColors[1] = makeColor(medFreqAndroidColor);
        _freqColors[2] = makeColor(highFreqAndroidColor);
        // setRenderer starts the GL thread, and GLSurfaceView rejects a second setRenderer, so
        // this method can only run once per view.
        _freqColors[3] = makeColor(backgroundAndroidColor);

        // Spectrum renderer
        _renderer = new SpectrumRenderer(_freqColors);

        // Set the renderer
        setRenderer(_renderer);

    }

    public void setSpectrumBackgroundColor(int androidColor) {
        // The color is converted to [0, 1] and sent to the native renderer with the current id as
        // it stands.
        ColorGL spectrumBackgroundColor = makeColor(androidColor);

        // set new background color
        JNISpectrumInterface.setBpmEditSpectrumBackgroundColor(_jniRendererId, spectrumBackgroundColor.red, spectrumBackgroundColor.green, spectrumBackgroundColor.blue, spectrumBackgroundColor.alpha);
    }

    /**
     * Notifies the BPM "multiplication" button click to the renderer
     */
    public void onMultiplicationButtonClick() {
        // Each notification is dropped while no native renderer exists.
        if (_jniRendererId != -1)
            JNISpectrumInterface.onBpmEditSpectrumMultiplicationButtonClick(_jniRendererId);
    }

    /**
     * Notifies the BPM "division" button click to the renderer
     */
    public void onDivisionButtonClick() {
        if (_jniRendererId != -1)
            JNISpectrumInterface.onBpmEditSpectrumDivisionButtonClick(_jniRendererId);
    }

    // Notify the computation of BPM is finished
    public void onComputationComplete() {
        if (_jniRendererId != -1)
            JNISpectrumInterface.onBpmEditSpectrumComputationComplete(_jniRendererId);
    }

    /**
     * A scaleFactorState of 0, 1 or 2 is sent by ScaleListener at the begin, middle and end of a
     * pinch.
     */
    public void onPinch(float scaleFactor, int scaleFactorState)
    {
        if(_jniRendererId != -1)
            JNISpectrumInterface.onBpmEditSpectrumPinch(_jniRendererId, scaleFactor, scaleFactorState);
    }

    /**
     * A panState of 0, 1 or 2 comes from onTouch for a down, move or up event.
     */
    public void onPan(float x, int panState)
    {
        if(_jniRendererId != -1)
            JNISpectrumInterface.onBpmEditSpectrumPan(_jniRendererId, x, panState);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder)
    {
        // destroy renderer before destroying surface, never while a frame is drawn with it
        synchronized (BpmEditSpectumGlSurfaceView.sDrawFrameLock) {
            // Holding the draw lock means no instance is inside updateBpmEditSpectrumRenderer
            // while this renderer is destroyed; resetting the id makes later calls skip native
            // code.
            if(_jniRendererId != -1)
                JNISpectrumInterface.destroyBpmEditSpectrumRenderer(_jniRendererId);
            _jniRendererId = -1;
        }

        // The native renderer is already gone when GLSurfaceView tears down the surface.
        super.surfaceDestroyed(holder);
    }

    // get renderer id
    public byte getRendererId()
    {
        return _jniRendererId;
    }



    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean res = false ;
        // getAction also carries pointer-index bits, so secondary pointer events match no case and
        // return false.
        int action = event.getAction();

        // Give the motion event to the scale gesture detector
        mScaleDetector.onTouchEvent(event);

        // Every event has already reached the scale detector, so isInProgress reflects this event.
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // While a pinch is in progress pans are not sent, but down, move and up events are
                // still reported as handled.
                if (!mScaleDetector.isInProgress()) {
                    onPan(event.getX(), 0);
                }
                res = true;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mScaleDetector.isInProgress()) {
                    onPan(event.getX(), 1);
                }
                res = true;
                break;
            case MotionEvent.ACTION_UP:
                if (!mScaleDetector.isInProgress()) {
                    onPan(event.getX(), 2);
                }
                res = true;
                break;
            default:
                break;
        }

        // return true if used , else false
        return res;
    }

    /**
     * ColorGL class in [0, 1]
     *
     */
    public class ColorGL
    {
        /**
         * Each channel lies in [0, 1], as makeColor produces them.
         */
        float red;
        float green;
        float blue;
        float alpha;

        public ColorGL(float red, float green, float blue, float alpha)
        {
            this.red = red;
            this.green = green;
            this.blue = blue;
            this.alpha = alpha;
        }
    }

    /**
     * ScaleListener of BpmEdit Spectrum GlSurfaceView (used to implement zoom)
     *
     */
    class ScaleListener
            extends ScaleGestureDetector.SimpleOnScaleGestureListener
    {
        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector)
        {
            // The first factor of a gesture is applied without clamping.
            mScaleFactor *= detector.getScaleFactor();
            onPinch(mScaleFactor, 0);
            return super.onScaleBegin(detector);
        }

        @Override
        public boolean onScale(ScaleGestureDetector detector)
        {
            // The factor is clamped to [0.1, 5.0]; for example, 4.0 times 1.5 gives 6.0, which is
            // sent as 5.0.
            mScaleFactor *= detector.getScaleFactor();
            // Don't let the object get too small or too large.
            mScaleFactor = Math.max(0.1f, Math.min(mScaleFactor, 5.0f));
            onPinch(mScaleFactor, 1);
            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector)
        {
            // The last factor is applied unclamped and sent with state 2; the reset below makes
            // the next pinch start from 1.
            mScaleFactor *= detector.getScaleFactor();
            onPinch(mScaleFactor, 2);

            mScaleFactor = 1; // reset here !
            super.onScaleEnd(detector);
        }
    }

    /**
     * A OpenGL renderer for a spectrum view.
     *
     *
     */
    class SpectrumRenderer implements GLSurfaceView.Renderer
    {
        private ColorGL[] _freqColors; // Array (low, med, high, background)

        public SpectrumRenderer(ColorGL[] freqColors)
        {
            // Keeps the caller's array reference.
            _freqColors = freqColors;
        }

        @Override
        public void onSurfaceCreated(GL10 gl, EGLConfig config) {

            // Creation is serialized across instances, and the view's measured width at this
            // moment is given to the new native renderer.
            synchronized (BpmEditSpectumGlSurfaceView.sSurfaceCreatedLock) {
                // retrieve the jni Renderer Id
                _jniRendererId = JNISpectrumInterface.initNewBpmEditSpectrumRenderer(_deckId, getMeasuredWidth());

                // set colors (Low, Med , High)
                JNISpectrumInterface.setBpmEditSpectrumLowFreqColor(_jniRendererId, _freqColors[0].red, _freqColors[0].green, _freqColors[0].blue, _freqColors[0].alpha);
                // The colors go to the new renderer at once, so they apply from its first frame.
                JNISpectrumInterface.setBpmEditSpectrumMedFreqColor(_jniRendererId, _freqColors[1].red, _freqColors[1].green, _freqColors[1].blue, _freqColors[1].alpha);
                JNISpectrumInterface.setBpmEditSpectrumHighFreqColor(_jniRendererId, _freqColors[2].red, _freqColors[2].green, _freqColors[2].blue, _freqColors[2].alpha);

                // set background color
                JNISpectrumInterface.setBpmEditSpectrumBackgroundColor(_jniRendererId, _freqColors[3].red, _freqColors[3].green, _freqColors[3].blue, _freqColors[3].alpha);
            }
        }

        @Override
        public void onSurfaceChanged(GL10 gl, int w, int h) {

            gl.glViewport(0, 0, w, h);
            // The width is narrowed to short, so widths above 32767 would wrap; this call takes
            // neither lock and uses whatever id is current.
            JNISpectrumInterface.setBpmEditSpectrumNbData(_jniRendererId, (short) w);

        }

        @Override
        public void onDrawFrame(GL10 gl) {

            synchronized (BpmEditSpectumGlSurfaceView.sDrawFrameLock) {
                // Drawing is skipped once surfaceDestroyed has reset the id.
                if (_jniRendererId != -1)
                    JNISpectrumInterface.updateBpmEditSpectrumRenderer(_jniRendererId);
            }
        }
    }

}
