/*
 * Watches the native rendering cycle counter and reports to a listener how many cycles passed
 * since the last report. start records the current counter and schedules a task whose loop polls
 * the counter until stop clears mTimer; stop cancels and drops the timer.
 */
package com.belberio.android.sdk.soundsystem.library;

import com.belberio.android.sdk.soundsystem.library.jniInterface.JNISoundSystemInterface;
import com.belberio.android.sdk.soundsystem.library.utils.SSPausePlayInertieListener;

import java.util.Timer;
import java.util.TimerTask;

public class SSTimerCycleSynchr
{
   private int mLastSoundSystemRenderingCycleRef = 0;
   private SSPausePlayInertieListener mSSPausePlayInertieListener = null;
   /**
    * volatile so the polling loop on the timer thread sees stop setting it to null.
    */
   private volatile Timer mTimer = null;
   
   public SSTimerCycleSynchr(SSPausePlayInertieListener ssPausePlayInertieListener)
   {
      mSSPausePlayInertieListener = ssPausePlayInertieListener;
   }
   
   public void start()
   {
      mLastSoundSystemRenderingCycleRef = JNISoundSystemInterface.getRenderingCycleRef();

      mTimer = new Timer();
      mTimer.scheduleAtFixedRate(
        new TimerTask()
            {
               public void run()
               {
                  loop();
               }
      }, 0, 5);
   }

   public void stop()
   {
      if (mTimer!=null)
      {
         mTimer.cancel();
         mTimer.purge();
         mTimer=null;
      }
   }

   final void loop()
   {
      while (mTimer!=null)
      {
         int renderingCycleRef = JNISoundSystemInterface.getRenderingCycleRef();

         if (renderingCycleRef != mLastSoundSystemRenderingCycleRef)
         {
            // For a wrap, with a last value of 16380 and a new value of 4, delta is 16384 - 16380
            // + 4 = 8.
            int delta = renderingCycleRef - mLastSoundSystemRenderingCycleRef;

            // the rendering cycle reference wraps around at 0x4000
            if (mLastSoundSystemRenderingCycleRef > renderingCycleRef)
               delta = 0x4000 - mLastSoundSystemRenderingCycleRef + renderingCycleRef;

            mLastSoundSystemRenderingCycleRef = renderingCycleRef;

            // The listener is called on the timer's thread.
            if (mSSPausePlayInertieListener != null)
               mSSPausePlayInertieListener.onProgress(delta);
         }
      }
   }
}
