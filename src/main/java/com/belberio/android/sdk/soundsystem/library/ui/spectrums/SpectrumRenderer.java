/*
 * Drives a native large-spectrum renderer from GLSurfaceView's render thread, reading and writing
 * fields of the owning LargeSpectumGlSurfaceView. On surface creation it makes the native
 * renderer, only in scratch mode or when the screen is not portrait, and sends cue, frequency and
 * background colors plus the crossfader alpha. Each surface change destroys and recreates that
 * renderer, sizes it, reapplies colors and posts a restore of the deck controller's mode and
 * freeze position to the main thread. Each frame updates the renderer and then sleeps.
 */
package com.belberio.android.sdk.soundsystem.library.ui.spectrums;

import android.content.res.Configuration;
import android.opengl.GLSurfaceView;

import com.belberio.android.sdk.soundsystem.library.SSInterface;
import com.belberio.android.sdk.soundsystem.library.SSTurntableInterface;
import com.belberio.android.sdk.soundsystem.library.jniInterface.JNISoundSystemInterface;
import com.belberio.android.sdk.soundsystem.library.ui.JNISpectrumInterface;
import com.belberio.android.sdk.soundsystem.library.ui.LargeSpectrumMode;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

class SpectrumRenderer implements GLSurfaceView.Renderer
{
	final LargeSpectumGlSurfaceView view;
	
    int frames;
    /**
     * These are the view's own array objects, not copies; cue index i here must line up with
     * view._cueColors, whose length bounds the loop below.
     */
    private ColorGL[] _cueColorsGL;
	private ColorGL[] _freqColors;
	
	public SpectrumRenderer(LargeSpectumGlSurfaceView view, ColorGL[] cueColors, ColorGL[] freqColors)
	{
		this.view = view;
        this.frames = 0;
        this._cueColorsGL = cueColors;
        this._freqColors = freqColors;
	}
	
	private void onSurfaceCreatedMethod()
	{
		// In portrait outside scratch mode no native renderer is made and _jniRendererId keeps its
		// previous value, so the guards in the other callbacks skip work while it is -1.
		if (view._isScratch || view._context.getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT){
			// Scratch mode fixes the window at 8 seconds and 16 beats instead of the view's XML
			// values.
			view._jniRendererId = JNISpectrumInterface.initNewLargeTimeSpectrumRenderer(view._deckId,
					view._isScratch ? 8 : view._displaySeconde,
					view.getMeasuredWidth(),
					view._isScratch ? 16 : view._displayBeats);
			
			// The crossfader position is read from the first turntable controller.
			SSTurntableInterface ssti = (SSTurntableInterface)SSInterface.getInstance().getTurntableControllers().get(0);
			
			for (int i = 0; i < view._cueColors.length; i++) {
				JNISpectrumInterface.setLargeSpectrumCueColorForIndex(view._jniRendererId,
						i,
						_cueColorsGL[i].red,
						_cueColorsGL[i].green,
						_cueColorsGL[i].blue,
						_cueColorsGL[i].alpha);
			}
			JNISpectrumInterface.setLargeSpectrumLowFreqColor(view._jniRendererId,
					_freqColors[0].red,
					_freqColors[0].green,
					_freqColors[0].blue,
					_freqColors[0].alpha);
			JNISpectrumInterface.setLargeSpectrumMedFreqColor(view._jniRendererId,
					_freqColors[1].red,
					_freqColors[1].green,
					_freqColors[1].blue,
					_freqColors[1].alpha);
			JNISpectrumInterface.setLargeSpectrumHighFreqColor(view._jniRendererId,
					_freqColors[2].red,
					_freqColors[2].green,
					_freqColors[2].blue,
					_freqColors[2].alpha);
			JNISpectrumInterface.setLargeSpectrumBackgroundColor(view._jniRendererId,
					_freqColors[3].red,
					_freqColors[3].green,
					_freqColors[3].blue,
					_freqColors[3].alpha);
			
			
			// Same alpha as LargeSpectumGlSurfaceView.onCrossFaderValueDidChanged, so a new
			// renderer starts at the crossfader's current fade.
			float crossfaderValue = ssti.getCrossFader();
			
			float left =1.0f;
			if(view._jniRendererId==0)
			{
				left = (float)(crossfaderValue<=0.5f ? 1.0 : 1.75 - crossfaderValue * 1.5);
			}
			float right = 1.0f;
			if(view._jniRendererId==1)
			{
				right = (float)(crossfaderValue>=0.5f ? 1.0 : 0.25 + crossfaderValue * 1.5);
			}
			
			// Renderer 0 fades with the left side, renderer 1 with the right side
			float alpha = view._jniRendererId==1 ? right : left;
			JNISpectrumInterface.setLargeSpectrumAlpha(view._jniRendererId, alpha);
		}
	}
    @Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) 
    {
		onSurfaceCreatedMethod();
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) 
	{
		// Acts only once onSurfaceCreated has produced a renderer id.
		if (view.getHolder().getSurface().isValid() && 
				view._jniRendererId != -1)
		{
			gl.glViewport(0, 0, width, height);
			if (view._isScratch || view._context.getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT)
			{
				// The renderer made in onSurfaceCreated is replaced by a new one, which takes the
				// view's measured width at this point.
				JNISpectrumInterface.destroyLargeTimeSpectrumRenderer(view._jniRendererId);
				onSurfaceCreatedMethod();
						
				
				// The data count is the longer side in pixels, cast to short.
				short nbData = (short)Math.max(width, height);
				JNISpectrumInterface.setLargeTimeSpectrumNbData(view._jniRendererId, nbData);

				//Push to main thread
				view.post(new Runnable() 
				{
					@Override
					public void run() 
					{
						// On the main thread, a stored freeze position of 0 is treated as none and
						// not re-applied, while the saved mode is re-sent in every case.
						if(view.mSSDeckController.getFreezeReadPosition()!=0 && view.mSSDeckController.getLargeSpectrumMode()==LargeSpectrumMode.LARGE_SPECTRUM_MODE_FREEZE)
						{
							JNISoundSystemInterface.setProjectionReadPosition(view._deckId,view.mSSDeckController.getFreezeReadPosition());
						}
						JNISpectrumInterface.setLargeSpectrumMode(view._jniRendererId, view.mSSDeckController.getLargeSpectrumMode().getValue());
					}
				});

				
		    	// Re-sent from the int fields so that colors set while no surface existed now
		    	// reach the renderer.
		    	ColorGL c = view.makeColor(view._lowFreqColor);
		    	JNISpectrumInterface.setLargeSpectrumLowFreqColor(view._jniRendererId, c.red, c.green, c.blue, c.alpha);
		    	
		   
		    	c = view.makeColor(view._medFreqColor);
		    	JNISpectrumInterface.setLargeSpectrumMedFreqColor(view._jniRendererId, c.red, c.green, c.blue, c.alpha);
		   
		    	c = view.makeColor(view._highFreqColor);
		    	JNISpectrumInterface.setLargeSpectrumHighFreqColor(view._jniRendererId, c.red, c.green, c.blue, c.alpha);	    	
		    	
		    	// Replays a completion that onComputationComplete dropped while no renderer
		    	// existed.
		    	if(view.mSSDeckController.getIsComputationComplete())
		    	{
		    		JNISpectrumInterface.onLargeSpectrumComputationComplete(view._jniRendererId);
		    	}
			}
		}

	}

	@Override
	public void onDrawFrame(GL10 gl) 
	{
		if (view.getHolder().getSurface().isValid() && 
				view._jniRendererId != -1 && 
				(view._isScratch || view._context.getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT))
		{
			JNISpectrumInterface.updateLargeTimeSpectrumRenderer(view._jniRendererId);
	        try 
	        {
				// Sleeping 25 ms after each update limits drawing to roughly 40 frames per second
				// or fewer.
				Thread.sleep(25);
			} 
	        catch (InterruptedException e) 
	        {
				e.printStackTrace();
			}
		}
	}
};
