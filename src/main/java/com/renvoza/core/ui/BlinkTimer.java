/*
 * Toggles a view's activated state once per interval whenever the caller invokes update, applying
 * the stored selected flag on each toggle. Starting resets the reference time; stopping or running
 * out of count leaves the view deactivated.
 */
package com.renvoza.core.ui;

import android.view.View;

public class BlinkTimer {

	protected long interval = 1000;
	/**
	 * -1 means blink without limit; any other value is the number of toggles left.
	 */
	protected int count = -1;
	protected long lastTime = 0;
	protected boolean running = false;
	protected boolean selected;
	
	public BlinkTimer(long interval_, int count_)
	{
		lastTime = System.currentTimeMillis();
		
		interval = interval_;
		count = count_;
		selected = false;
	}
	
	public void start()
	{
		lastTime = System.currentTimeMillis();
		
		running = true;
	}
	
	public void stop(View view)
	{
		running = false;
        view.setActivated(false);
	}
	
	public void startCount(int count_)
	{
		count = count_;
		
		start();
	}
	
	public void startSelected(int count_, boolean selected_)
	{
		selected = selected_; 
		
		startCount(count_);
	}
	
	/**
     * call this function periodically on the view or in a timer
     * @param view in which we do blink
     */
    public void update(View view)
	{
		if( running == true)
		{
			long currentTime = System.currentTimeMillis();
			long deltaTime = currentTime - lastTime;
			
			// Strictly greater: with interval 1000, a call at exactly 1000 ms does not toggle yet.
			if( deltaTime > interval)
			{
                view.setSelected(selected);

				lastTime = currentTime;
				
				view.setActivated(!view.isActivated());

				if( count != -1 )
				{
                    --count;

                    if (count <= 0)
                    {
                        running = false;
                        view.setActivated(false);
                    }
				}
			}
        }
	}
}
