package com.belberio.android.sdk.soundsystem.library;

import android.util.Log;

import com.belberio.android.sdk.soundsystem.library.utils.PausePlayInertieStatus;
import com.belberio.android.sdk.soundsystem.library.utils.SSPausePlayInertieListener;
import com.belberio.android.sdk.soundsystem.library.utils.SoundSystemScratchMode;

import java.util.Timer;

/**
 *  Code first (model) :
 *      - create a instance of SSPausePlayInertie with the method initWithDeck
 *      - when you want to pause the music with inertie, call the method pause of the instance SSPausePlayInertie
 *      - when you want to play the music (after a pause), call the method play of the instance SSPausePlayInertie
 *      - if the user do a scratch during the pause/play inertie, the scratch will be has priority and the inertie will be canceled.
 *      - default times for pause/play are 500.0f millisecondes
 *
 */

public class SSPausePlayInertie implements SSPausePlayInertieListener
{
	//
	//		VARIABLE
	//
	
	
	private SSDefaultDeckController mDefaultDeckController	= null;
	private PausePlayInertieStatus	mPausePlayInertieStatus	= null;
    private Timer					mTimer					= null;
    private SSTimerCycleSynchr		mSSTimerCycleSynchr 	= null;
	
	private float				mCurrentSpeed				= 0.0f;
	private float				mSpeedTarget				= 0.0f;
	private float				mSpeedStep					= 0.0f;
	private float				mCurrentAngle				= 0.0f;
	
	private SoundSystemScratchMode	mSavedScratchMode		= SoundSystemScratchMode.SOUND_SYSTEM_SCRATCH_MODE_STANDARD;
	
	/**
	 *	RPM vinyle Theory
	 */
	
	public final static float VINYLE_TURN_PER_MIN 	= 33.0f;
	/**
	 * 33 turns per minute is 0.55 turns per second, about 3.456 rad per second.
	 */
	public final static float VINYLE_TURN_PER_SEC 	= (VINYLE_TURN_PER_MIN / 60.0f);
	public final static float VINYLE_RAD_PER_SEC 	= ((float)Math.PI * 2.0f) * VINYLE_TURN_PER_SEC;

	
	/**
	 *	Time to play the inertie effet in seconds.
	 */
	
    private double				mPauseDurationSeconde		= (double)DEFAULT_PAUSE_DURATION;;
	public final static float	DEFAULT_PAUSE_DURATION		= 0.5f;
    
    private double				mPlayDurationSeconde		= (double)DEFAULT_PLAY_DURATION;
	public final static float	DEFAULT_PLAY_DURATION		= 0.5f;
	
	public final static float INERTIE_TIMER_INTERVAL		= 0.0058049886f;
    
    private long                mDate;
    
	
    /**
	 *	Init with deck
	 *
	 *	@param	defaultDeckController	The SSDefaultDeckController with the configuration.
	 *	\return void
	 */

	public void initWithDeck(SSDefaultDeckController defaultDeckController)
	{
        mDefaultDeckController = defaultDeckController;
	}
	
	/**
	 *	Set playing the deck. The effect will begin now.
	 *	\return void
	 */
	
	public void play()
	{
		// Play ramps up to the deck's current pitch; pause ramps down to zero.
		mSpeedTarget = mDefaultDeckController.getPitch();
		start((float)mPlayDurationSeconde);
	}
    
	/**
	 *	Pause the deck. The effect will begin now.
	 *	\return void
	 */
	
	public void pause()
	{
		mSpeedTarget = 0.0f;
		start((float)mPauseDurationSeconde);
	}
	
	//
	//		INTERNAL BEGIN
	//
	
	private boolean hasToInitInertie(float duration)
	{
		boolean hasToInitInertie = true;
		if(mSSTimerCycleSynchr == null)
		{
			// When no ramp is running, the starting speed is taken from the deck, 0 when it is
			// not playing.
			mCurrentSpeed	= mDefaultDeckController.getIsPlaying() ? mDefaultDeckController.getPitch() : 0.0f;
		}
		
		// Step per timer tick: a 0.5 s ramp from 0 to pitch 1.0 gives about 0.0116 per tick, so
		// roughly 86 ticks reach the target.
		mSpeedStep = ((mSpeedTarget - mCurrentSpeed) / duration) * INERTIE_TIMER_INTERVAL;
		
		if(mDefaultDeckController.getIsScratchActive() == true)
		{
			hasToInitInertie = false;
		}
		
		return hasToInitInertie;
	}
	
	//
	//		UPDATE TIMER WITH JAVA OBJECT
	//
	
	private void startUpdateTimer()
	{
        // Only one update timer exists at a time; a second start keeps the running one.
        if(mSSTimerCycleSynchr == null)
        {
            mSSTimerCycleSynchr = new SSTimerCycleSynchr(this);
            mSSTimerCycleSynchr.start();
        }
	}
	
	private void stopUpdateTimer()
	{
        if(mSSTimerCycleSynchr != null)
        {
            mSSTimerCycleSynchr.stop();
            mSSTimerCycleSynchr	= null;
        }
	}
	
	//
	//		START AND STOP
	//
	
	private void start(float duration)
	{
		// While the user scratches, the ramp is skipped and the deck switches state at once, so
		// the scratch keeps priority.
		if(hasToInitInertie(duration) == false)
		{
			if(mSpeedStep < 0.0f)	{	mDefaultDeckController.pause();	}
			else					{	mDefaultDeckController.play();	}
		}
		else
		{
			// The ramp drives the deck through scratch angles starting from zero in standard
			// scratch mode; the deck's own mode is kept for end(), unless a ramp already replaced it.
			mCurrentAngle = 0.0f;
			if(mSSTimerCycleSynchr == null)	{	mSavedScratchMode = mDefaultDeckController.getScratchMode();	}
			
			mDefaultDeckController.setScratchMode(SoundSystemScratchMode.SOUND_SYSTEM_SCRATCH_MODE_STANDARD);
			mDefaultDeckController.setScratchStart(mCurrentAngle);
			
			startUpdateTimer();
            
            mDate = System.currentTimeMillis();
            
            Log.i("INERTIE", "START");
		}
	}
	
	private void end()
	{
		// Stop the updates first so no further onProgress calls move the angle after the scratch
		// has ended.
		stopUpdateTimer();
		
		mDefaultDeckController.setScratchEnd();
		
		// A negative step means the ramp was heading towards zero, so the deck finishes paused; a
		// zero step finishes playing.
		if(mSpeedStep < 0.0f)	{	mDefaultDeckController.pause();	}
		else					{	mDefaultDeckController.play();	}
		
		mDefaultDeckController.setScratchMode(mSavedScratchMode);	//restore the scratch mode
	}
	
	
	
    //
	//		SSPausePlayInertieListener
	//

	@Override
	public void onProgress(int framesCount)
	{
		mCurrentSpeed += mSpeedStep;
        
		// Clamp so the speed never overshoots the target in either direction; the equality check
		// below depends on an exact match.
		if(mSpeedStep < 0.0f && mCurrentSpeed < mSpeedTarget)
		{
			mCurrentSpeed = mSpeedTarget;
		}
        
		if(mSpeedStep > 0.0f && mCurrentSpeed > mSpeedTarget)
		{
			mCurrentSpeed = mSpeedTarget;
		}
        
        mDate = System.currentTimeMillis();	//update the date
		
        // The angle advances by speed times vinyl radians per second times the block length in
        // seconds; 512 frames at 44100 Hz at speed 1.0 adds about 0.0406 rad.
        mCurrentAngle += mCurrentSpeed * VINYLE_RAD_PER_SEC * ((float)framesCount / (float)mDefaultDeckController.getSampleRate());
        
		mDefaultDeckController.setScratchAngle(mCurrentAngle);
        
		// End only once the speed has been clamped to exactly the target.
		if(mCurrentSpeed == mSpeedTarget)
		{
            Log.i("INERTIE", "END");
			end();
		}
	}
}
