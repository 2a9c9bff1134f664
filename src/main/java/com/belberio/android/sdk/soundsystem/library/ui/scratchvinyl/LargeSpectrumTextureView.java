/*
 * Shows one deck's large spectrum through a native renderer and turns horizontal touches into
 * scratch angles or cue-freeze presses. The constructor reads deck id, displayed seconds and
 * beats, frequency colors and a cue-color array from XML attributes. initWithDeckId must then run:
 * it binds the deck controller and installs the renderer, and touches, onPause and the renderer's
 * resize path all dereference mSSDeckController. The renderer sets and clears _jniRendererId, and
 * most setters store their value and call the native side only while that id is valid. A
 * touch-down starts a scratch, or presses a cue in freeze mode; a move updates the angle; a
 * release restarts inertia or releases the cue, then may report the track time about one beat
 * later.
 */
package com.belberio.android.sdk.soundsystem.library.ui.scratchvinyl;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.belberio.android.sdk.c.R;
import com.belberio.android.sdk.c.f;
import com.belberio.android.sdk.soundsystem.library.SSDeckController;
import com.belberio.android.sdk.soundsystem.library.SSDefaultDeckController;
import com.belberio.android.sdk.soundsystem.library.SSInterface;
import com.belberio.android.sdk.soundsystem.library.event.SSCurrentTimeOnTrackListener;
import com.belberio.android.sdk.soundsystem.library.ui.GLTextureView;
import com.belberio.android.sdk.soundsystem.library.ui.JNISpectrumInterface;
import com.belberio.android.sdk.soundsystem.library.ui.LargeSpectrumMode;
import com.belberio.android.sdk.soundsystem.library.utils.SoundSystemVinylMode;

public class LargeSpectrumTextureView extends GLTextureView implements View.OnTouchListener
{
    /**
     * Sentinel for no native renderer; the renderer writes it back when its surface is destroyed.
     */
    private static final int INVALID_RENDERER_ID = -1;
    private LargeSpectrumTextureView$SpectrumRenderer _renderer = null;
    int _deckId = -1;
    /**
     * Written by the renderer from its callbacks; a byte, so the stored id is limited to
     * -128..127.
     */
    byte _jniRendererId = INVALID_RENDERER_ID;
    /**
     * Seconds of audio across the view width; the XML default is 4, and angleFromX scales touches
     * by it.
     */
    float _displaySeconde = 0.0f;
    float _displayBeats = 0.0f;

    /**
     * ARGB ints that the renderer reads again on each surface change.
     */
    int _lowFreqColor = 0;
    int _medFreqColor = 0;
    int _highFreqColor = 0;

    private int _backgroundColor = 0;
    /**
     * Loop colors go to the native side only from their setters, so these defaults stay local
     * until a setter runs.
     */
    private int _loopBorderColor = 0xfffd9c55;
    private int _loopRectColor = 0x4dfd9c55;

    /**
     * Cue index picked on touch-down, kept so the release in onTouchEnd targets the same cue.
     */
    private int _currentCueFreezeIndex = 32;
    private Handler _uiHandler = new Handler(Looper.getMainLooper());
    /**
     * Four GL colors in the order low, medium, high, background; the same array is handed to the
     * renderer.
     */
    private LargeSpectrumTextureView$ColorGL[] _freqColors;

    /**
     * Resource id as text, possibly with a leading "@", read from the cueColors attribute.
     */
    private String _cueColorsArrayId;
    LargeSpectrumTextureView$ColorGL[] _cueColors;

    SSDefaultDeckController mSSDeckController;
    SSCurrentTimeOnTrackListener _currentTimeOnTrackListener = null;

    Context _context;
    boolean _isScratch = false;

    public LargeSpectrumTextureView(Context context)
    {
        // With no attributes, every value falls back to the same defaults as the XML constructor.
        this(context, null);
    }

    public LargeSpectrumTextureView(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        _context = context;

        // The attribute array is recycled in the finally block, even if parsing fails.
        final TypedArray array = context.getTheme().obtainStyledAttributes(attrs, f.LargeSpectumGlSurfaceView, 0, 0);
        try
        {
            _deckId = array.getInteger(f.LargeSpectumGlSurfaceView_deckId, -1);
            _displaySeconde = array.getFloat(f.LargeSpectumGlSurfaceView_displaySecondes, 4.0f);
            _displayBeats = array.getFloat(f.LargeSpectumGlSurfaceView_displayBeats, 8.0f);
            _lowFreqColor = array.getColor(f.LargeSpectumGlSurfaceView_largeSpectrumLowFrequencyColor, getResources().getColor(R.color.soundsystem_large_spectrum_freq_low_orange));
            _medFreqColor = array.getColor(f.LargeSpectumGlSurfaceView_largeSpectrumMedFrequencyColor, getResources().getColor(R.color.soundsystem_large_spectrum_freq_med_orange));
            _highFreqColor = array.getColor(f.LargeSpectumGlSurfaceView_largeSpectrumHighFrequencyColor, getResources().getColor(R.color.soundsystem_large_spectrum_freq_high_orange));
            _backgroundColor = array.getColor(f.LargeSpectumGlSurfaceView_largeSpectrumBackgroundColor, getResources().getColor(R.color.soundsystem_large_spectrum_background_color));

            _freqColors = new LargeSpectrumTextureView$ColorGL[4];
            _freqColors[0] = makeColor(_lowFreqColor);
            _freqColors[1] = makeColor(_medFreqColor);
            _freqColors[2] = makeColor(_highFreqColor);
            _freqColors[3] = makeColor(_backgroundColor);

            _cueColorsArrayId = array.getString(f.LargeSpectumGlSurfaceView_cueColors);
            // Without the attribute, the default cue-color array id is used in decimal form.
            if (_cueColorsArrayId == null) _cueColorsArrayId = String.valueOf(R.array.soundSystemDefaultCueColors);

            // Every "@" is removed before parsing, so "@123" becomes 123; text that is not a
            // number throws NumberFormatException.
            TypedArray colorsTab = context.getResources().obtainTypedArray(Integer.parseInt(_cueColorsArrayId.replaceAll("@", "")));

            _cueColors = new LargeSpectrumTextureView$ColorGL[colorsTab.length()];

            for (int i = 0; i < colorsTab.length(); i++)
            {
                // Entries with no integer value fall back to the first default cue color.
                _cueColors[i] = makeColor(colorsTab.getInt(i, getResources().getColor(R.color.soundsystem_cue_default_1)));
            }
            colorsTab.recycle();

        } finally
        {
            array.recycle();
        }


        // The view handles its own touches through onTouch.
        this.setOnTouchListener(this);

    }

    /**
     * Each 8-bit channel is divided by 255, so 0x80FF0000 gives red 1.0, green 0, blue 0 and alpha
     * 128/255, about 0.502.
     */
    final LargeSpectrumTextureView$ColorGL makeColor(int color)
    {
        float r = (float) Color.red(color) / 255f;
        float g = (float) Color.green(color) / 255f;
        float b = (float) Color.blue(color) / 255f;
        float a = (float) Color.alpha(color) / 255f;

        return new LargeSpectrumTextureView$ColorGL(r, g, b, a);
    }

    public float getDisplaySecond()
    {
        return _displaySeconde;
    }


    public void setOnCurrentTimeOnTrackListener(SSCurrentTimeOnTrackListener listener)
    {

        _currentTimeOnTrackListener = listener;
    }

    /**
     * Any native value other than freeze maps to standard; with no renderer this returns null,
     * which the touch handlers' comparisons treat as not freeze.
     */
    public LargeSpectrumMode getMode()
    {
        if (_jniRendererId != INVALID_RENDERER_ID)
        {
            return JNISpectrumInterface.getLargeSpectrumMode(_jniRendererId) == LargeSpectrumMode.LARGE_SPECTRUM_MODE_FREEZE.getValue() ? LargeSpectrumMode.LARGE_SPECTRUM_MODE_FREEZE : LargeSpectrumMode.LARGE_SPECTRUM_MODE_STANDARD;
        } else
            return null;
    }

    private int getIndexOfCueFreeze(float touchX)
    {
        return JNISpectrumInterface.getIndexOfCueFreeze(_jniRendererId, touchX);
    }

    private void setFreezeTouchIndicatorAlpha(float alpha)
    {
        JNISpectrumInterface.setFreezeTouchIndicatorAlpha(_jniRendererId, alpha);
    }

    /**
     * The native renderer finds which cue lies under the touch x; that cue is pressed and the
     * touch indicator is made fully opaque.
     */
    public void onTouchStart(float touchX, SSDeckController deckController)
    {

        _currentCueFreezeIndex = getIndexOfCueFreeze(touchX);
        deckController.setCuePress(true, _currentCueFreezeIndex);
        setFreezeTouchIndicatorAlpha(1.0f);
    }

    /**
     * Releases the cue recorded by onTouchStart, wherever the finger is now.
     */
    public void onTouchEnd(SSDeckController deckController)
    {
        deckController.setCuePress(false, _currentCueFreezeIndex);
    }


    /**
     * Skipped with no renderer; the renderer then checks getIsComputationComplete itself on its
     * next surface change.
     */
    public void onComputationComplete()
    {
        if (_jniRendererId != INVALID_RENDERER_ID)
        {
            JNISpectrumInterface.onLargeSpectrumComputationComplete(_jniRendererId);
        }
    }

    public void setMode(LargeSpectrumMode mode)
    {
        if (_jniRendererId != INVALID_RENDERER_ID)
        {
            JNISpectrumInterface.setLargeSpectrumMode(_jniRendererId, mode.getValue());
        }
    }

    @Override
    public void onPause()
    {
        // Saves mode, and in freeze mode the native freeze position, into the deck controller; the
        // renderer's posted runnable reads them back after a rebuild.
        if (_jniRendererId != INVALID_RENDERER_ID)
        {
            LargeSpectrumMode mode = this.getMode();
            mSSDeckController.setLargeSpectrumMode(mode);
            if (mode.equals(LargeSpectrumMode.LARGE_SPECTRUM_MODE_FREEZE))
            {
                mSSDeckController.setFreezeReadPosition((float) JNISpectrumInterface.getFreezePosition(_jniRendererId));
            }
        }


        super.onPause();

    }

    @Override
    public void onResume()
    {

        super.onResume();
    }

    //initialse the view with datas and parameters
    public void initWithDeckId(int deckId, int lowColor, int medColor, int highColor, int backGroundColor, boolean isScratch)
    {
        // Colors given here replace the XML ones in the same _freqColors array, and the renderer
        // gets the cue and frequency arrays themselves.
        _deckId = deckId;
        _isScratch = isScratch;
        // The first controller registered for the deck id is used.
        mSSDeckController = (SSDefaultDeckController) SSInterface.getInstance().getDeckControllersForId(_deckId).get(0);
        _freqColors[0] = makeColor(lowColor);
        _freqColors[1] = makeColor(medColor);
        _freqColors[2] = makeColor(highColor);
        _freqColors[3] = makeColor(backGroundColor);

        _renderer = new LargeSpectrumTextureView$SpectrumRenderer(this, _cueColors, _freqColors);
        setRenderer(_renderer, 30);
    }


    public void setDeckId(int deckId)
    {
        // Rebinds the controller and passes the new deck to the native renderer directly, without
        // the sentinel check that the color setters make.
        _deckId = deckId;
        mSSDeckController = (SSDefaultDeckController) SSInterface.getInstance().getDeckControllersForId(deckId).get(0);
        JNISpectrumInterface.setLargeTimeSpectrumDeckId(_jniRendererId, deckId);

    }

    public void setSpectrumBackgroundColor(int color)
    {
        // A renderer rebuilt later takes its background from _freqColors[3], which this setter
        // does not change.
        _backgroundColor = color;
        if (_jniRendererId != INVALID_RENDERER_ID)
        {
            final LargeSpectrumTextureView$ColorGL backgroundColor = makeColor(_backgroundColor);
            JNISpectrumInterface.setLargeSpectrumBackgroundColor(_jniRendererId, backgroundColor.red, backgroundColor.green, backgroundColor.blue, backgroundColor.alpha);
        }
    }

    public void setLowFreqColor(int color)
    {
        // Stored value is also picked up by the renderer's onSurfaceChanged, so the color outlasts
        // a surface rebuild.
        _lowFreqColor = color;
        if (_jniRendererId != INVALID_RENDERER_ID)
        {
            final LargeSpectrumTextureView$ColorGL lowFrequencyColor = makeColor(_lowFreqColor);
            JNISpectrumInterface.setLargeSpectrumLowFreqColor(_jniRendererId, lowFrequencyColor.red, lowFrequencyColor.green, lowFrequencyColor.blue, lowFrequencyColor.alpha);
        }

    }

    public void setMedFreqColor(int color)
    {
        _medFreqColor = color;
        if (_jniRendererId != INVALID_RENDERER_ID)
        {
            final LargeSpectrumTextureView$ColorGL medFrequencyColor = makeColor(_medFreqColor);
            JNISpectrumInterface.setLargeSpectrumMedFreqColor(_jniRendererId, medFrequencyColor.red, medFrequencyColor.green, medFrequencyColor.blue, medFrequencyColor.alpha);
        }
    }

    public void setHighFreqColor(int color)
    {
        _highFreqColor = color;
        if (_jniRendererId != INVALID_RENDERER_ID)
        {
            final LargeSpectrumTextureView$ColorGL medHighFrequencyColor = makeColor(_highFreqColor);
            JNISpectrumInterface.setLargeSpectrumHighFreqColor(_jniRendererId, medHighFrequencyColor.red, medHighFrequencyColor.green, medHighFrequencyColor.blue, medHighFrequencyColor.alpha);
        }
    }

    public void setLoopBorderColor(int color)
    {
        // Sent only here, so a rebuilt renderer does not receive the loop border color again.
        _loopBorderColor = color;
        if (_jniRendererId != INVALID_RENDERER_ID)
        {
            final LargeSpectrumTextureView$ColorGL loopBorderColor = makeColor(_loopBorderColor);
            JNISpectrumInterface.setLargeSpectrumLoopBorderColor(_jniRendererId, loopBorderColor.red, loopBorderColor.green, loopBorderColor.blue, loopBorderColor.alpha);
        }
    }

    public void setLoopRectColor(int color)
    {
        // Like the border color, pushed only from this setter.
        _loopRectColor = color;
        if (_jniRendererId != INVALID_RENDERER_ID)
        {
            final LargeSpectrumTextureView$ColorGL loopRectColor = makeColor(_loopRectColor);
            JNISpectrumInterface.setLargeSpectrumLoopRectColor(_jniRendererId, loopRectColor.red, loopRectColor.green, loopRectColor.blue, loopRectColor.alpha);
        }
    }


    /**
     * Same fade as the renderer's creation path: renderer 0 at crossfader 0.8 gets 1.75 - 1.2 =
     * 0.55, and renderer 1 at 0.2 gets 0.25 + 0.3 = 0.55.
     */
    public void onCrossFaderValueDidChanged(float crossFaderValue)
    {
        if (_jniRendererId != INVALID_RENDERER_ID)
        {
            float leftRendererAlpha = 1.0f;
            float rightRendereralpha = 1.0f;
            if (_jniRendererId == 0)
            {
                leftRendererAlpha = crossFaderValue <= 0.5f ? 1.0f : (float) (1.75 - crossFaderValue * 1.5);
            }
            if (_jniRendererId == 1)
            {
                rightRendereralpha = crossFaderValue >= 0.5f ? 1.0f : (float) (0.25 + crossFaderValue * 1.5);
            }

            JNISpectrumInterface.setLargeSpectrumAlpha(_jniRendererId, _jniRendererId == 1 ? rightRendereralpha : leftRendererAlpha);
        }
    }


    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        // In scratch mode every touch is consumed and ignored.
        if (_isScratch) return true;

        final float touchX = event.getX();
        final float touchY = event.getY();
        // getAction keeps the pointer-index bits, so secondary-pointer events match no case below
        // and return false.
        final int action = event.getAction();

        switch (action)
        {
            case MotionEvent.ACTION_DOWN:
                onTouchDown(touchX, touchY);
                return true;
            // A CANCEL, when a parent takes the gesture, ends it as an UP does.
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                onTouchUp(touchX, touchY);


                // The delay is one beat's length by integer division: 240000 ms over 480 beats
                // gives 500 ms, and an empty beat list keeps 1000 ms.
                if (_currentTimeOnTrackListener!=null)
                {
                    int sleep = 1000;
                    if (mSSDeckController.getBeatList().length != 0)
                    {
                        sleep = mSSDeckController.getDurationMilliseconds() / mSSDeckController.getBeatList().length;
                    }
                    //report the current time on track after about one beat
                    postDelayed(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            // Checked again because the listener may be cleared during the delay.
                            if (_currentTimeOnTrackListener != null)
                            {
                                _currentTimeOnTrackListener.onTimeChangedOnTrack(_deckId, mSSDeckController.getCurrentTime());
                            }

                        }
                    },sleep);
                }

                return true;
            case MotionEvent.ACTION_MOVE:
                onTouchMove(touchX, touchY);
                return true;
        }

        // Other actions are not consumed.
        return false;
    }


    private void onTouchDown(float touchX, float touchY)
    {
        // Compared against getMode, so with no renderer (null) a touch starts a scratch.
        if (getMode() == LargeSpectrumMode.LARGE_SPECTRUM_MODE_FREEZE)
        {
            onTouchStart(touchX, mSSDeckController);
        } else
        {
            // Inertia is switched off before the start angle is set; onTouchUp switches it back
            // on.
            stopScratchInertia();
            final float angle = angleFromX(touchX, getDisplaySecond(), mSSDeckController.getPitch());
            mSSDeckController.setScratchStart(angle);
        }
    }

    private void onTouchMove(float touchX, float touchY)
    {
        // Moves in freeze mode change nothing; the pressed cue stays fixed until release.
        if (getMode() != LargeSpectrumMode.LARGE_SPECTRUM_MODE_FREEZE)
        {
            final float angle = angleFromX(touchX, getDisplaySecond(), mSSDeckController.getPitch());
            mSSDeckController.setScratchAngle(angle);
        }
    }

    /**
     * Ends the gesture begun in onTouchDown: releases the cue in freeze mode or lets the platter
     * spin on with inertia.
     */
    private void onTouchUp(float touchX, float touchY)
    {
        if (getMode() == LargeSpectrumMode.LARGE_SPECTRUM_MODE_FREEZE)
        {
            onTouchEnd(mSSDeckController);
        } else
        {
            startScratchInertia();
        }
    }

    /**
     * The factor is 1 at the left edge and 0 at the right: width 1000, x 250, 4 s and pitch 1 give
     * 0.75 × 4 × 0.55 × 1 × 2π, about 10.37 rad. Before the view is measured, width 0 makes the
     * result non-finite.
     */
    protected float angleFromX(float x, float displayTimeFactor, float pitch)
    {
        final float vinyleFactor = 0.55f;
        final float factor = (1.f - x / (getMeasuredWidth()));
        final float angle = factor * displayTimeFactor * vinyleFactor * pitch * 2.0f * 3.1415927f;
        return angle;
    }

    /**
     * Does nothing without a bound controller, as do the other controller-backed setters below.
     */
    private void startScratchInertia()
    {
        if (mSSDeckController != null)
        {
            mSSDeckController.setInertiaActive(true);
        }
    }

    private void stopScratchInertia()
    {
        if (mSSDeckController != null)
        {
            mSSDeckController.setInertiaActive(false);
        }
    }


    public void setVinylMode(SoundSystemVinylMode vinylMode)
    {
        if (mSSDeckController != null)
        {
            mSSDeckController.setVinylMode(vinylMode);
        }
    }

    public SoundSystemVinylMode getVinylMode()
    {
        return mSSDeckController.getVinylMode();
    }

    public void setSmoothnessFactor(float smoothnessFactor)
    {
        if (mSSDeckController != null)
        {
            mSSDeckController.setScratchSmoothnessFactor(smoothnessFactor);
        }
    }

    /**
     * Returns 0 before initWithDeckId or setDeckId binds a controller, as the other two factor
     * getters do.
     */
    public float getSmoothnessFactor()
    {
        if (mSSDeckController != null)
        {
            return mSSDeckController.getScratchSmoothnessFactor();
        } else
        {
            return 0;
        }
    }

    public void setInertiaFactor(float inertiaFactor)
    {
        if (mSSDeckController != null)
        {
            mSSDeckController.setInertiaFactor(inertiaFactor);
        }
    }

    public float getInertiaFactor()
    {
        if (mSSDeckController != null)
        {
            return mSSDeckController.getInertiaFactor();
        } else
        {
            return 0;
        }
    }

    public void setQuickStartFactor(float quickstartFactor)
    {
        if (mSSDeckController != null)
        {
            mSSDeckController.setQuickStartFactor(quickstartFactor);
        }
    }

    public float getQuickStartFactor()
    {
        if (mSSDeckController != null)
        {
            return mSSDeckController.getQuickStartFactor();
        } else
        {
            return 0;
        }
    }


}
