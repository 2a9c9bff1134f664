/*
 * Scheduler backed by an Android Handler, where the given thread counts as main. AnalyticsSdk
 * passes the main looper's thread together with a handler on that looper.
 */
package app.network2;

import android.os.Handler;

import sdk.config.Preconditions;

class HandlerScheduler implements Scheduler {

	private final Thread thread;
	private final Handler handler;

	HandlerScheduler(Thread thread, Handler handler) {
		Preconditions.checkNotNull(thread);
		Preconditions.checkNotNull(handler);
		this.thread = thread;
		this.handler = handler;
	}

	@Override
	public boolean isOnMainThread() {
		return Thread.currentThread() == thread;
	}

	@Override
	public void cancel(Runnable task) {
		handler.removeCallbacks(task);
	}

	@Override
	public void post(Runnable task) {
		handler.post(task);
	}

	@Override
	public void postDelayed(Runnable task, long delay) {
		handler.postDelayed(task, delay);
	}

}
