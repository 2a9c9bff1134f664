/*
 * Throttles pitch-change notifications: onPitchChanged only stores the latest pitch and starts a
 * 16 ms timer if none runs, and the base class is notified from onTimerTick. A value is forwarded
 * only after more than WAITING_FRAME_INTERVAL ticks since the last dispatch and only if it differs
 * from the last value sent. stopDisplayLink cancels the timer; the next pitch change starts it
 * again.
 */
package com.belberio.android.sdk.soundsystem.library;

import android.os.Handler;

import com.belberio.android.sdk.soundsystem.library.event.SSPitchObserver;

import java.util.Timer;
import java.util.TimerTask;

public class SSLazyDeckController extends SSDefaultDeckController
{
   private static final int WAITING_FRAME_INTERVAL = 20;
   private Timer mTimer = null;
   private TimerTask mTimerTask  = null;

   /**
    * Bound to the constructing thread's Looper, so that thread must have one and runs every
    * onTimerTick.
    */
   final Handler mHandler = new Handler();

   private int mCurrentFrameInterval = 0;
   private float mLastDispatchPitch = 0;
   private float mNewPitchToDispatch = 0;


   public SSLazyDeckController(int identifier)
    {
      super(identifier);

      // A single TimerTask is kept; a TimerTask cannot be scheduled twice, so each
      // startDisplayLink schedules a fresh task that delegates to it.
      mTimerTask = new TimerTask()
      {
         @Override
         public void run()
         {
            mHandler.post(
                  new Runnable()
            {
               public void run()
               {
                  onTimerTick();
               }
            });
         }
      };  
    }

   @Override
   public void removePitchObserver(SSPitchObserver pitchObserver) {
      super.removePitchObserver(pitchObserver);
   }
   
   @Override
   public void onPitchChanged(final float pitch)
   {
      mNewPitchToDispatch = pitch;
      if (mTimer== null)
         startDisplayLink();
   }
   
   public void onTimerTick()
   {
      ++mCurrentFrameInterval;
      // With 20 ticks of 16 ms, at least 21 ticks, about 336 ms, pass between dispatches; the
      // counter keeps growing while the pitch is unchanged, so a change after a pause goes out on
      // the next tick.
      if (mCurrentFrameInterval > WAITING_FRAME_INTERVAL)
      {
         if (mLastDispatchPitch != mNewPitchToDispatch)
         {

            mLastDispatchPitch = mNewPitchToDispatch;
            mCurrentFrameInterval = 0;

            super.onPitchChanged(mNewPitchToDispatch);
         }
      }
   }
   
   public void startDisplayLink()
   {
      mTimer = new Timer();
      mTimer.schedule(new TimerTask()
      {
         @Override
         public void run()
         {
            mTimerTask.run();
         }
      }, 0, 0x10);
   }
   
   public void stopDisplayLink()
   {
      if (mTimer!=null)
      {
         mTimer.cancel();
         mTimer.purge();
         mTimer=null;
      }
   }
}
