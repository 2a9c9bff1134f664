/*
 * Runs a loop on its own thread that calls a listener with an increasing tick count, then sleeps
 * for whatever remains of the interval. The loop ends after the current pass once release() sets
 * the shared flag, either from another thread or from an interrupt.
 */
package com.belberio.android.sdk.soundsystem.library.ui;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Thread notifying its listener once per interval until released.
 */
public class TickerThread extends Thread
{
    private static final String TAG = "TickerThread";
    private final long mInterval;
    /**
     * Atomic so the loop thread sees a release() made from another thread.
     */
    private final AtomicBoolean mIsReleased;
    private OnTickerThreadTickListener mOnTickerThreadTickListener;
    private long mTick;
    private long mLastTickTimeInMillis;

    public TickerThread(OnTickerThreadTickListener onTickerThreadTickListener, long interval)
    {
        mOnTickerThreadTickListener = onTickerThreadTickListener;
        mIsReleased = new AtomicBoolean(false);
        mInterval = interval;
    }

    public void release()
    {
        mIsReleased.set(true);
        mOnTickerThreadTickListener = null;
    }

    @Override
    public void run()
    {
        while (!mIsReleased.get())
        {
            // Local copy, since release() may clear the field from another thread
            OnTickerThreadTickListener onTickerThreadTickListener = mOnTickerThreadTickListener;
            if (onTickerThreadTickListener != null)
            {
                // Ticks start at 0 and go up by one per call.
                onTickerThreadTickListener.onTickerThreadTicked(mTick++);
            }

            // Time spent in the listener counts against the interval: with 100 ms and a 30 ms
            // callback, the sleep is 70 ms. The field starts at 0, so the first sleepTime is
            // negative and the second tick follows at once.
            long sleepTime = mInterval - (System.currentTimeMillis() - mLastTickTimeInMillis);
            if (sleepTime > 0)
            {
                try
                {
                    Thread.sleep(sleepTime);
                }
                catch (InterruptedException ignored)
                {
                    // An interrupt ends the loop the same way release() does.
                    release();
                }
            }

            mLastTickTimeInMillis = System.currentTimeMillis();
        }
    }

    public interface OnTickerThreadTickListener
    {
        /**
         * Listener on tick event from {@link TickerThread}
         *
         * @param tick current tick
         */
        void onTickerThreadTicked(long tick);
    }
}
