/*
 * Drives a native large time-spectrum renderer from the GL texture view's surface and frame
 * callbacks. It acts only when the view is in scratch mode or the device is not in portrait;
 * otherwise surface creation leaves no renderer, and drawing and resizing do nothing. Surface
 * creation gets a native renderer id, writes it into the view's _jniRendererId field, and pushes
 * the cue colors, frequency colors and a crossfader-based alpha. A surface change rebuilds the
 * renderer, sets its data count from the surface size and restores mode and freeze position on the
 * UI thread. Destruction frees the renderer and puts the -1 sentinel back, which every other call
 * checks.
 */
package com.belberio.android.sdk.soundsystem.library.ui.scratchvinyl;

import android.content.res.Configuration;

import com.belberio.android.sdk.soundsystem.library.SSInterface;
import com.belberio.android.sdk.soundsystem.library.SSTurntableInterface;
import com.belberio.android.sdk.soundsystem.library.jniInterface.JNISoundSystemInterface;
import com.belberio.android.sdk.soundsystem.library.ui.GLTextureView$Renderer;
import com.belberio.android.sdk.soundsystem.library.ui.JNISpectrumInterface;
import com.belberio.android.sdk.soundsystem.library.ui.LargeSpectrumMode;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

class LargeSpectrumTextureView$SpectrumRenderer implements GLTextureView$Renderer
{
    /**
     * Owning view; the renderer reads its package-private fields and writes _jniRendererId, so
     * both sides share one renderer id.
     */
    final LargeSpectrumTextureView _view;
    int frames = 0;


    /**
     * Cue colors passed in by the view; the upload loop indexes this array by the length of the
     * view's _cueColors, which is the same array when built by initWithDeckId.
     */
    private LargeSpectrumTextureView$ColorGL[] _cueColorsGL;
    /**
     * Four entries in fixed order: low, medium and high frequency, then background.
     */
    private LargeSpectrumTextureView$ColorGL[] _freqColors;

    public LargeSpectrumTextureView$SpectrumRenderer(LargeSpectrumTextureView view, LargeSpectrumTextureView$ColorGL[] cueColorsGL, LargeSpectrumTextureView$ColorGL[] freqColors)
    {
        _view = view;
        frames = 0;
        _cueColorsGL = cueColorsGL;
        _freqColors = freqColors;
    }


    private void onSurfaceCreatedMethod()
    {
        // The same scratch-or-not-portrait test guards creation, resizing and drawing.
        if (_view._isScratch || _view._context.getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT)
        {
            // Scratch mode uses a fixed window of 8 seconds and 16 beats; otherwise the view's XML
            // values are used, with the measured width as the pixel span.
            _view._jniRendererId = JNISpectrumInterface.initNewLargeTimeSpectrumRenderer(_view._deckId, _view._isScratch ? 8.0f : _view._displaySeconde, _view.getMeasuredWidth(), _view._isScratch ? 16.0f : _view._displayBeats);

            // The crossfader is read from the first turntable controller.
            SSTurntableInterface turntablelInterface = (SSTurntableInterface) SSInterface.getInstance().getTurntableControllers().get(0);

            for (int i = 0; i < _view._cueColors.length; i++)
            {

                JNISpectrumInterface.setLargeSpectrumCueColorForIndex(_view._jniRendererId, i, _cueColorsGL[i].red, _cueColorsGL[i].green, _cueColorsGL[i].blue, _cueColorsGL[i].alpha);
            }
            // Indexes 0 to 3 map to low, medium, high and background, as the view fills
            // _freqColors.
            JNISpectrumInterface.setLargeSpectrumLowFreqColor(_view._jniRendererId, _freqColors[0].red, _freqColors[0].green, _freqColors[0].blue, _freqColors[0].alpha);
            JNISpectrumInterface.setLargeSpectrumMedFreqColor(_view._jniRendererId, _freqColors[1].red, _freqColors[1].green, _freqColors[1].blue, _freqColors[1].alpha);
            JNISpectrumInterface.setLargeSpectrumHighFreqColor(_view._jniRendererId, _freqColors[2].red, _freqColors[2].green, _freqColors[2].blue, _freqColors[2].alpha);
            JNISpectrumInterface.setLargeSpectrumBackgroundColor(_view._jniRendererId, _freqColors[3].red, _freqColors[3].green, _freqColors[3].blue, _freqColors[3].alpha);

            float crossFader = turntablelInterface.getCrossFader();
            float leftRendererAlpha = 1.0f;
            float rightRendereralpha = 1.0f;
            // The fade depends on the native renderer id, not the deck id: renderer 0 stays opaque
            // up to 0.5 and falls to 1.75 - 1.5 = 0.25 at crossfader 1.0.
            if (_view._jniRendererId == 0)
            {
                leftRendererAlpha = crossFader <= 0.5f ? 1.0f : (float) (1.75 - crossFader * 1.5);
            }
            // Renderer 1 mirrors this: crossfader 0 gives 0.25 + 0 = 0.25, and 0.5 or more gives
            // 1.0.
            if (_view._jniRendererId == 1)
            {
                rightRendereralpha = crossFader >= 0.5f ? 1.0f : (float) (0.25 + crossFader * 1.5);
            }

            // Any id other than 0 or 1 keeps leftRendererAlpha at its default of 1.0.
            JNISpectrumInterface.setLargeSpectrumAlpha(_view._jniRendererId, _view._jniRendererId == 1 ? rightRendereralpha : leftRendererAlpha);
        }
    }

    @Override
    public void onSurfaceCreated(GL10 gl10, EGLConfig eglConfig)
    {
        onSurfaceCreatedMethod();
    }

    @Override
    public void onSurfaceChanged(GL10 gl10, int w, int h)
    {
        // Runs only while a renderer exists; after onSurfaceDestroyed the id is -1 and resizing is
        // skipped.
        if (_view._jniRendererId != -1)
        {
            gl10.glViewport(0, 0, w, h);
            if (_view._isScratch || _view._context.getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT)
            {
                // The old renderer is freed before onSurfaceCreatedMethod overwrites
                // _view._jniRendererId with a new one built for the current measured width.
                JNISpectrumInterface.destroyLargeTimeSpectrumRenderer(_view._jniRendererId);
                onSurfaceCreatedMethod();

                // The longer side sets the data count, so 1920 by 1080 gives 1920; the short cast
                // holds sizes up to 32767.
                short nbData = (short) Math.max(w, h);
                JNISpectrumInterface.setLargeTimeSpectrumNbData(_view._jniRendererId, nbData);

                // Mode and freeze position are restored later on the UI thread, from what onPause
                // saved into the deck controller.
                _view.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // A zero freeze position counts as none saved, so the projection read
                        // position is only moved for a nonzero value in freeze mode.
                        if (_view.mSSDeckController.getFreezeReadPosition() != 0 && _view.mSSDeckController.getLargeSpectrumMode() == LargeSpectrumMode.LARGE_SPECTRUM_MODE_FREEZE)
                        {
                            JNISoundSystemInterface.setProjectionReadPosition(_view._deckId, _view.mSSDeckController.getFreezeReadPosition());
                        }
                        JNISpectrumInterface.setLargeSpectrumMode(_view._jniRendererId, _view.mSSDeckController.getLargeSpectrumMode().getValue());

                    }
                });

                // Low, medium and high colors are rebuilt from the view's int fields, so values
                // from the color setters survive a rebuild; the background comes from
                // _freqColors[3].
                final LargeSpectrumTextureView$ColorGL lowFrequencyColor = _view.makeColor(_view._lowFreqColor);

                JNISpectrumInterface.setLargeSpectrumLowFreqColor(_view._jniRendererId, lowFrequencyColor.red, lowFrequencyColor.green, lowFrequencyColor.blue, lowFrequencyColor.alpha);
                final LargeSpectrumTextureView$ColorGL medFrequencyColor = _view.makeColor(_view._medFreqColor);
                JNISpectrumInterface.setLargeSpectrumMedFreqColor(_view._jniRendererId, medFrequencyColor.red, medFrequencyColor.green, medFrequencyColor.blue, medFrequencyColor.alpha);
                final LargeSpectrumTextureView$ColorGL medHighFrequencyColor = _view.makeColor(_view._highFreqColor);
                JNISpectrumInterface.setLargeSpectrumHighFreqColor(_view._jniRendererId, medHighFrequencyColor.red, medHighFrequencyColor.green, medHighFrequencyColor.blue, medHighFrequencyColor.alpha);

                // The new renderer is told about a finished computation, since the view's
                // onComputationComplete may have fired before it existed.
                if (_view.mSSDeckController.getIsComputationComplete())
                    JNISpectrumInterface.onLargeSpectrumComputationComplete(_view._jniRendererId);

            }
        }
    }

    @Override
    public void onDrawFrame(GL10 gl10)
    {
        if (_view._jniRendererId != -1)
        {
            if ((_view._isScratch || _view._context.getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT))
            {
                JNISpectrumInterface.updateLargeTimeSpectrumRenderer(_view._jniRendererId);
                if (_view._isScratch)
                {
                    try
                    {
                        // In scratch mode each frame waits 33 ms on the GL thread after drawing.
                        Thread.sleep(33);
                    } catch (InterruptedException e)
                    {
                        // An interrupt only logs; the frame still completes.
                        e.printStackTrace();
                    }
                }
            }
        }

    }

    @Override
    public void onSurfaceDestroyed(GL10 gl10)
    {
        if (_view._jniRendererId != -1)
        {
            JNISpectrumInterface.destroyLargeTimeSpectrumRenderer(_view._jniRendererId);
            // Resetting to the sentinel makes the view's setters and getMode skip native calls
            // until a surface is created again.
            _view._jniRendererId = -1;
        }
    }
}
