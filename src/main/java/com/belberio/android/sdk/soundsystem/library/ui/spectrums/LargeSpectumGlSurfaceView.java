/*
 * Shows a deck's large scrolling spectrum on an OpenGL surface and turns touches into scratch
 * moves or cue presses on that deck. Colors and display lengths come from XML attributes.
 * initWithDeckId then binds the deck controller and installs a SpectrumRenderer that shares the
 * color arrays; on the GL thread that renderer creates the native renderer and writes its id into
 * _jniRendererId. Most native calls here are guarded by that id not being -1 and, in the setters,
 * by a valid surface, so a setter called without a surface only stores its value. On pause and on
 * surface destruction the current mode and freeze position are copied into the deck controller,
 * and the renderer restores them from there when the surface returns.
 */
package com.belberio.android.sdk.soundsystem.library.ui.spectrums;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;

import com.belberio.android.sdk.c.R;
import com.belberio.android.sdk.c.f;
import com.belberio.android.sdk.soundsystem.library.SSDeckController;
import com.belberio.android.sdk.soundsystem.library.SSDefaultDeckController;
import com.belberio.android.sdk.soundsystem.library.SSInterface;
import com.belberio.android.sdk.soundsystem.library.event.SSCurrentTimeOnTrackListener;
import com.belberio.android.sdk.soundsystem.library.ui.GLConfigChooser;
import com.belberio.android.sdk.soundsystem.library.ui.GLContextFactory;
import com.belberio.android.sdk.soundsystem.library.ui.JNISpectrumInterface;
import com.belberio.android.sdk.soundsystem.library.ui.LargeSpectrumMode;
import com.belberio.android.sdk.soundsystem.library.utils.SoundSystemVinylMode;

public class LargeSpectumGlSurfaceView extends GLSurfaceView implements View.OnTouchListener{

	/**
	 * Created only in initWithDeckId and null until then; GLSurfaceView starts its render thread
	 * only once a renderer is set.
	 */
	private SpectrumRenderer _renderer = null;
	int _deckId = -1;
	/**
	 * Native renderer handle, written by SpectrumRenderer on the GL thread and read here on the UI
	 * thread; it stays -1 (INVALID_RENDERER_ID) until the renderer first creates one.
	 */
	byte _jniRendererId = -1;
	/**
	 * Seconds and beats shown across the width, 4 and 8 by default from XML; in scratch mode the
	 * renderer uses 8 and 16 instead when it creates the native side.
	 */
	float _displaySeconde = 0.f;
	float _displayBeats = 0.f;
	
	/**
	 * Packed ARGB ints kept apart from _freqColors because SpectrumRenderer re-sends the low, med
	 * and high values on every surface change, so a color set while no surface exists still takes
	 * effect later.
	 */
	int _lowFreqColor = 0;
	int _medFreqColor = 0;
	int _highFreqColor = 0;
	private int _backgroundColor = 0;
	private int _loopBorderColor = 0xfffd9c55;
	private int _loopRectColor = 0x4dfd9c55;
	
	/**
	 * Cue index chosen on a freeze-mode touch start, kept so the release in onTouchEnd targets the
	 * same cue.
	 */
	private int _currentCueFreezeIndex = 0x00000020;
	SSCurrentTimeOnTrackListener _currentTimeOnTrackListener = null;
	private static final int INVALID_RENDERER_ID = -1;
    boolean _isScratch = false;


    /**
     * Low, med, high and background in that order; this same array object is handed to
     * SpectrumRenderer, which reads indices 0 to 3 when it creates the native renderer.
     */
    private ColorGL[] _freqColors;
	private String _cueColorsArrayId;
	ColorGL[] _cueColors;
	Context _context;
	
	/**
	 * Controller of the first deck listed for _deckId; it is null until initWithDeckId or
	 * setDeckId, and the touch handlers call it without a null check.
	 */
	SSDefaultDeckController mSSDeckController;

    /**
     * With no attributes, every value falls back to the same defaults as the XML constructor.
     */
    public LargeSpectumGlSurfaceView(Context context)
    {
        this(context, null);
    }
	
    /**
     * Reads the XML attributes, falling back to the library's color resources, then sets the EGL
     * context factory and config chooser, which GLSurfaceView needs before setRenderer runs in
     * initWithDeckId.
     */
    public LargeSpectumGlSurfaceView(Context context, AttributeSet attrs) 
    {
        super(context, attrs);
        _context = context;

        // Get attrs
        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs,
                f.LargeSpectumGlSurfaceView,
                0, 0);

        try 
        {
        	// Stays -1 when the attribute is absent; initWithDeckId or setDeckId supplies the real
        	// deck.
        	_deckId = a.getInteger(f.LargeSpectumGlSurfaceView_deckId, -1);
        	_displaySeconde = a.getFloat(f.LargeSpectumGlSurfaceView_displaySecondes, 4.0f);
        	_displayBeats = a.getFloat(f.LargeSpectumGlSurfaceView_displayBeats, 8.0f);

        	_lowFreqColor = a.getColor(f.LargeSpectumGlSurfaceView_largeSpectrumLowFrequencyColor, this.getResources().getColor(R.color.soundsystem_large_spectrum_freq_low_orange));
        	_medFreqColor = a.getColor(f.LargeSpectumGlSurfaceView_largeSpectrumMedFrequencyColor, this.getResources().getColor(R.color.soundsystem_large_spectrum_freq_med_orange));
        	_highFreqColor = a.getColor(f.LargeSpectumGlSurfaceView_largeSpectrumHighFrequencyColor, this.getResources().getColor(R.color.soundsystem_large_spectrum_freq_high_orange));
        	_backgroundColor = a.getColor(f.LargeSpectumGlSurfaceView_largeSpectrumBackgroundColor, this.getResources().getColor(R.color.soundsystem_large_spectrum_background_color));
	    	
        	// SpectrumRenderer relies on this index order: 0 low, 1 med, 2 high, 3 background.
        	_freqColors = new ColorGL[4];
        	_freqColors[0] = makeColor(_lowFreqColor);
        	_freqColors[1] = makeColor(_medFreqColor);
        	_freqColors[2] = makeColor(_highFreqColor);
        	_freqColors[3] = makeColor(_backgroundColor);

			// Any "@" signs are stripped below so the rest parses as a numeric resource id. With
			// no attribute, the default array's id is turned into a string so both cases go
			// through the same parse.
			_cueColorsArrayId = a.getString(f.LargeSpectumGlSurfaceView_cueColors);
			if (_cueColorsArrayId == null) {
				_cueColorsArrayId = String.valueOf(R.array.soundSystemDefaultCueColors);
			}
			TypedArray defaultArray = context.getResources().obtainTypedArray(Integer.parseInt(_cueColorsArrayId.replaceAll("@","")));
			_cueColors = new ColorGL[defaultArray.length()];
			for (int i = 0; i < defaultArray.length(); i++) {
				// An entry with no value falls back to the first default cue color.
				_cueColors[i] = makeColor(defaultArray.getInt(i, getResources().getColor(R.color.soundsystem_cue_default_1)));
			}
			defaultArray.recycle();
        }
        finally 
        {
            // Recycled in finally, so it is released even if parsing the cue array id throws
            // NumberFormatException.
            a.recycle();
        }

		setEGLContextFactory(new GLContextFactory());
        setEGLConfigChooser(new GLConfigChooser(8, 8, 8, 8, 16, 8));

        setOnTouchListener(this);
    }

	/**
	 * Divides each channel of a packed ARGB int by 255; for example 0xFF gives 1.0 and 0x80 gives
	 * about 0.502.
	 */
	final ColorGL makeColor(int color){
		float red = Color.red(color) / 255.f;
		float green = Color.green(color) / 255.f;
		float blue = Color.blue(color) / 255.f;
		float alpha = Color.alpha(color) / 255.f;
		ColorGL c = new ColorGL(this, red, green, blue, alpha);
		return c;
	}

    
    /*  SET/GET METHODS    */
    public float getDisplaySecond()
    {
    	return _displaySeconde;
    }
    
    public void setOnCurrentTimeOnTrackListener(SSCurrentTimeOnTrackListener currentTimeOnTrackListener)
    {
    	_currentTimeOnTrackListener = currentTimeOnTrackListener;
    }
    


    /**
     * Any native mode value other than the freeze value maps to STANDARD. Without a valid surface
     * and renderer this returns null, so callers that compare against FREEZE take the non-freeze
     * branch.
     */
    public LargeSpectrumMode getMode()
    {
    	if (this.getHolder().getSurface().isValid() && 
    			_jniRendererId != INVALID_RENDERER_ID)
    	{
    		LargeSpectrumMode mode = JNISpectrumInterface.getLargeSpectrumMode(_jniRendererId)
    				== LargeSpectrumMode.LARGE_SPECTRUM_MODE_FREEZE.getValue() 
    				? LargeSpectrumMode.LARGE_SPECTRUM_MODE_FREEZE 
    				: LargeSpectrumMode.LARGE_SPECTRUM_MODE_STANDARD;

    		return mode;
    	}
    	else
    	{
    		return null;
    	}
    }
    private int getIndexOfCueFreeze(float posX)
    {
    	return JNISpectrumInterface.getIndexOfCueFreeze(_jniRendererId, posX);
    }
    private void setFreezeTouchIndicatorAlpha(float alpha)
    {
    	JNISpectrumInterface.setFreezeTouchIndicatorAlpha(_jniRendererId, alpha);
    }
    /**
     * In freeze mode the native side picks the cue index under posX, that cue is pressed, and the
     * touch indicator is made fully opaque.
     */
    public void onTouchStart(float posX, SSDeckController deckController)
    {
    	_currentCueFreezeIndex = getIndexOfCueFreeze(posX);
		deckController.setCuePress(true,_currentCueFreezeIndex);
    	setFreezeTouchIndicatorAlpha(1.0f);
    }
    /**
     * Releases the cue stored by onTouchStart rather than one recomputed from the release
     * position.
     */
    public void onTouchEnd(SSDeckController deckController)
    {
		deckController.setCuePress(false,_currentCueFreezeIndex);
    }

    /**
     * Forwarded only while a surface and renderer exist; otherwise
     * SpectrumRenderer.onSurfaceChanged replays it if the deck controller reports the computation
     * complete.
     */
    public void onComputationComplete()
    {
    	if (this.getHolder().getSurface().isValid() && 
    			_jniRendererId != INVALID_RENDERER_ID)
    	{
	    	JNISpectrumInterface.onLargeSpectrumComputationComplete(_jniRendererId);
    	}
    }
    /**
     * Ignored without a live surface and renderer, and nothing is stored here; a later surface
     * restores the mode from the deck controller.
     */
    public void setMode(LargeSpectrumMode mode)
    {
    	if (this.getHolder().getSurface().isValid() && 
    			_jniRendererId != INVALID_RENDERER_ID)
    	{
	    	JNISpectrumInterface.setLargeSpectrumMode(_jniRendererId, mode.getValue());
    	}
    }
   
    
    /*  EVENTS */
    @Override
    public void onPause()
    {
    	// Copies the mode, plus the freeze position in freeze mode, into the deck controller
    	// before super.onPause releases the surface, so the next surface change can restore them.
    	if (this.getHolder().getSurface().isValid() && 
    			_jniRendererId != INVALID_RENDERER_ID)
    	{
	    	LargeSpectrumMode mode = getMode();
	    	
	    	mSSDeckController.setLargeSpectrumMode(mode);
	    	if (mode == LargeSpectrumMode.LARGE_SPECTRUM_MODE_FREEZE)
	    	{
	    		mSSDeckController.setFreezeReadPosition((float)JNISpectrumInterface.getFreezePosition(_jniRendererId));
	    	}	    	
    	}
    	
    	super.onPause();
    }
    @Override
    public void onResume()
    {
    	super.onResume();
    	
    }
    
    
    /**
     * Binds the deck controller, replaces the four frequency and background colors, and installs
     * the renderer. It must run before the surface is created and only once per view, because
     * GLSurfaceView allows setRenderer a single time.
     */
    public void initWithDeckId(int deckId, int lowColor, int medColor, int highColor, int background, boolean isScratch)
    {
    	this._deckId = deckId;
    	this._isScratch = isScratch;
        // Takes the first controller registered for the deck; the cast assumes it is an
        // SSDefaultDeckController.
        mSSDeckController =  (SSDefaultDeckController)SSInterface.getInstance().getDeckControllersForId(_deckId).get(0);


    	
    	// Both the ColorGL slot, read when the renderer is created, and the int field, read on
    	// each surface change, are updated so the two agree.
    	_freqColors[0] = makeColor(lowColor);
    	_lowFreqColor = lowColor;

    	_freqColors[1] = makeColor(medColor);
    	_medFreqColor = medColor;
    	
    	_freqColors[2] = makeColor(highColor);
    	_highFreqColor = highColor;
    	
    	_freqColors[3] = makeColor(background);
    	_backgroundColor = background;
    	
    	
        _renderer = new SpectrumRenderer(this, _cueColors, _freqColors);
        setRenderer(_renderer);     
    }
    /**
     * Rebinds both the deck controller and the native renderer to the new deck.
     */
    public void setDeckId(int deckId)
    {
    	this._deckId = deckId;
        mSSDeckController =  (SSDefaultDeckController)SSInterface.getInstance().getDeckControllersForId(_deckId).get(0);
                
        JNISpectrumInterface.setLargeTimeSpectrumDeckId(_jniRendererId, deckId);
    }

  
	
	

    
    /*  UI EVENTS */
    public void setSpectrumBackgroundColor(int color)
    {
    	// The int is stored even without a surface; the native renderer receives it only while
    	// surface and renderer are live.
    	this._backgroundColor = color;
    	if (this.getHolder().getSurface().isValid() && 
    			_jniRendererId != INVALID_RENDERER_ID)
    	{
    		ColorGL c = makeColor(color);
	    	JNISpectrumInterface.setLargeSpectrumBackgroundColor(_jniRendererId, c.red, c.green, c.blue, c.alpha);
    	}
    }
    public void setLowFreqColor(int color)
    {
    	this._lowFreqColor = color;
    	if (this.getHolder().getSurface().isValid() && 
    			_jniRendererId != INVALID_RENDERER_ID)
    	{
    		ColorGL c = makeColor(color);
	    	JNISpectrumInterface.setLargeSpectrumLowFreqColor(_jniRendererId, c.red, c.green, c.blue, c.alpha);
    	}
    }
    public void setMedFreqColor(int color)
    {
    	this._medFreqColor = color;
    	if (this.getHolder().getSurface().isValid() && 
    			_jniRendererId != INVALID_RENDERER_ID)
    	{
    		ColorGL c = makeColor(color);
	    	JNISpectrumInterface.setLargeSpectrumMedFreqColor(_jniRendererId, c.red, c.green, c.blue, c.alpha);
    	}
    }
    public void setHighFreqColor(int color)
    {
    	this._highFreqColor = color;
    	if (this.getHolder().getSurface().isValid() && 
    			_jniRendererId != INVALID_RENDERER_ID)
    	{
    		ColorGL c = makeColor(color);
	    	JNISpectrumInterface.setLargeSpectrumHighFreqColor(_jniRendererId, c.red, c.green, c.blue, c.alpha);
    	}
    }
    /**
     * Loop colors start from the field defaults and reach the native renderer only through these
     * two setters.
     */
    public void setLoopBorderColor(int color)
    {
    	this._loopBorderColor = color;
    	if (this.getHolder().getSurface().isValid() && 
    			_jniRendererId != INVALID_RENDERER_ID)
    	{
    		ColorGL c = makeColor(color);
	    	JNISpectrumInterface.setLargeSpectrumLoopBorderColor(_jniRendererId, c.red, c.green, c.blue, c.alpha);
    	}
    }
    public void setLoopRectColor(int color)
    {
    	this._loopRectColor = color;
    	if (this.getHolder().getSurface().isValid() && 
    			_jniRendererId != INVALID_RENDERER_ID)
    	{
    		ColorGL c = makeColor(color);
	    	JNISpectrumInterface.setLargeSpectrumLoopRectColor(_jniRendererId, c.red, c.green, c.blue, c.alpha);
    	}
    }


	/**
	 * Fades this spectrum with the crossfader, using the same formula SpectrumRenderer applies at
	 * creation. Renderer 0 stays at 1.0 up to 0.5, then falls linearly to 0.25 at 1.0 (0.8 gives
	 * 1.75 - 1.2 = 0.55). Renderer 1 mirrors this, so 0.2 gives 0.25 + 0.3 = 0.55. Any other id
	 * keeps 1.0.
	 */
	public void onCrossFaderValueDidChanged(float value)
	{
		if (_jniRendererId != INVALID_RENDERER_ID)
		{
			float left =1.0f;
			if(_jniRendererId==0)
			{
				left = (float)(value<=0.5f ? 1.0 : 1.75 - value * 1.5);
			}
			float right = 1.0f;
			if(_jniRendererId==1)
			{
				right = (float)(value>=0.5f ? 1.0 : 0.25 + value * 1.5);
			}

			// Renderer 0 fades with the left side, renderer 1 with the right side
			float alpha = _jniRendererId==1 ? right : left;
			JNISpectrumInterface.setLargeSpectrumAlpha(_jniRendererId, alpha);
		}
	}
	
	
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) 
	{
		// Saves mode and freeze position into the deck controller and destroys the native
		// renderer, both on the main thread.
		final SurfaceHolder surfaceHolder = holder; 
		// The save and destroy run later on the main thread, after super.surfaceDestroyed; the
		// state they use is read here while the surface is still valid.
		final boolean rendererAlive = surfaceHolder.getSurface().isValid() && 
				getHolder().getSurface().isValid() && 
				_jniRendererId != INVALID_RENDERER_ID;
		// The freeze position is read only for FREEZE; otherwise 0 is captured and never used.
		final LargeSpectrumMode savedMode = getMode();
		final float freezePosition = savedMode == LargeSpectrumMode.LARGE_SPECTRUM_MODE_FREEZE
				? (float)JNISpectrumInterface.getFreezePosition(_jniRendererId) : 0.f;
		// The id is copied so the posted destroy targets this renderer even if _jniRendererId
		// changes before it runs.
		final byte rendererId = _jniRendererId;
		_uiHandler.post(new Runnable() { public void run() {
        
	    	if (rendererAlive)
	    	{
		    	mSSDeckController.setLargeSpectrumMode(savedMode);
		    	if (savedMode == LargeSpectrumMode.LARGE_SPECTRUM_MODE_FREEZE)
		    	{
		    		mSSDeckController.setFreezeReadPosition(freezePosition);
		    	}
		    	JNISpectrumInterface.destroyLargeTimeSpectrumRenderer(rendererId);
	    	}
	    		}
	 });
		
		super.surfaceDestroyed(holder);
	}
	
	/**
	 * Posts work to the main looper, where surfaceDestroyed makes its deck controller and native
	 * destroy calls.
	 */
	private Handler _uiHandler = new Handler(Looper.getMainLooper());
	
	
    /**
     * In scratch mode every event is consumed and nothing else happens. Otherwise down, move, up
     * and cancel are handled and consumed, and any other action returns false.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) 
    {
		boolean onTouchReturnValue = false;
    	if(_isScratch)
		{
	    	onTouchReturnValue = true;
		}
		else
		{
			float x = event.getX();
			float y = event.getY();
			switch(event.getAction())
			{
			case MotionEvent.ACTION_DOWN:
				onTouchDown(x, y);
				onTouchReturnValue = true;
				break;
			case MotionEvent.ACTION_MOVE:
				onTouchMove(x, y);
				onTouchReturnValue = true;
				break;
			// A CANCEL, when a parent takes the gesture, ends it as an UP does.
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				onTouchUp(x, y);
				if (_currentTimeOnTrackListener != null)
				{
					// Waits about one average beat before reporting the new time: duration divided
					// by beat count, so 240000 ms over 480 beats gives 500 ms. An empty beat list
					// gives 1000 ms.
					int loadDelay = (mSSDeckController.getBeatList().length != 0) ? mSSDeckController.getDurationMilliseconds()/mSSDeckController.getBeatList().length : 1000 ;
					postDelayed(new Runnable() {
						public void run() {
							// Checked again because the listener may be cleared during the delay.
							if (_currentTimeOnTrackListener != null)
								_currentTimeOnTrackListener.onTimeChangedOnTrack(_deckId, mSSDeckController.getCurrentTime());
						}
					},loadDelay);
				}
				onTouchReturnValue = true;
				break;
			default:
				break;
			}
		}
		return onTouchReturnValue;
	}

	private void onTouchDown(float x, float y)
	{
		
		// In freeze mode a touch presses a cue. Otherwise any inertia is stopped and a scratch
		// starts at the angle for x; a null mode counts as non-freeze.
		if (getMode() == LargeSpectrumMode.LARGE_SPECTRUM_MODE_FREEZE)
		{
			onTouchStart(x,mSSDeckController);
			
		}
		else
		{
			stopScratchInertia();
			float angle = angleFromX(x, getDisplaySecond(), mSSDeckController.getPitch());
			mSSDeckController.setScratchStart(angle);
			
		}
	}
	private void onTouchMove(float x, float y)
	{
		if (getMode() != LargeSpectrumMode.LARGE_SPECTRUM_MODE_FREEZE)
		{
			float angle = angleFromX(x, getDisplaySecond(), mSSDeckController.getPitch());

			mSSDeckController.setScratchAngle(angle);
		}
	}
	private void onTouchUp(float x, float y)
	{
		if (getMode() == LargeSpectrumMode.LARGE_SPECTRUM_MODE_FREEZE)
		{
			onTouchEnd(mSSDeckController);
		}
		else
		{
			// Releasing a scratch hands the motion back to inertia, which onTouchDown switched
			// off.
			startScratchInertia();
			
		}
	}
	
	/**
	 * The right edge maps to 0 and the left edge to the full span of seconds * 0.55 * pitch turns.
	 * For example, width 1000, x 500, 4 seconds and pitch 1 give 0.5 * 4 * 0.55 * 2π ≈ 6.91
	 * radians.
	 */
	protected float angleFromX(float x, float seconds, float pitch)
	{
		float pourcentage = 1.0f - x / this.getMeasuredWidth();
		float angle = pourcentage * seconds * 0.55f * pitch * 2.0f * (float)Math.PI;
		
		return angle;
	}

	/**
	 * Both inertia helpers do nothing until a deck controller is bound.
	 */
	private void startScratchInertia() {
		if(mSSDeckController!=null)
		{
			mSSDeckController.setInertiaActive(true);
		}
	}
	
	private void stopScratchInertia() {
		if(mSSDeckController!=null)
		{
			mSSDeckController.setInertiaActive(false);
		}
	}

	
	/*
	** 	VINYL MODE
	 */

	public void setVinylMode(SoundSystemVinylMode mode){
		if(mSSDeckController!=null){
			mSSDeckController.setVinylMode(mode);
		}
	}

	public SoundSystemVinylMode getVinylMode(){
		return mSSDeckController.getVinylMode();
	}

	public void setSmoothnessFactor(float factor){
		if(mSSDeckController!=null){
			mSSDeckController.setScratchSmoothnessFactor(factor);
		}
	}

	/**
	 * These getters report 0 when no deck controller is bound, and the matching setters then drop
	 * the value.
	 */
	public float getSmoothnessFactor(){
		return mSSDeckController != null ? mSSDeckController.getScratchSmoothnessFactor() : 0.0f;
	}

	public void setInertiaFactor(float factor){
		if(mSSDeckController!=null){
			mSSDeckController.setInertiaFactor(factor);
		}
	}

	public float getInertiaFactor(){
		return mSSDeckController != null ? mSSDeckController.getInertiaFactor() : 0.0f;
	}

	public void setQuickStartFactor(float factor){
		if(mSSDeckController!=null){
			mSSDeckController.setQuickStartFactor(factor);
		}
	}

	public float getQuickStartFactor(){
		return mSSDeckController != null ? mSSDeckController.getQuickStartFactor() : 0.0f;
	}
	
}
