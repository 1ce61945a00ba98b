/*
 * Worker thread that takes actions from a shared blocking queue, with a timeout per poll, and
 * performs them until shut down, then runs the cleanup action if one was given. Around each poll
 * it flips its waiting flag under the shared lock and notifies waiters, so an owner can tell when
 * it is idle. Submitting to the Cleanup name stores the cleanup action; other submissions are
 * ignored, since work arrives through the queue.
 */
package com.pelsavio.tmmssuite.core.sys;

import com.pelsavio.tmmssuite.core.base.Action;
import com.pelsavio.tmmssuite.core.base.ActionPool;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class ActionPoolThread extends Thread implements ActionPool {
	Action mCleanupAction;
	Object mLock;
	BlockingQueue mQueue;
	AtomicBoolean mShutdown = new AtomicBoolean(false);
	AtomicBoolean mWaiting = new AtomicBoolean(true);
	int mTimeOut;
	TimeUnit mTimeUnit;

	public ActionPoolThread(BlockingQueue queue, String name, int timeout,
			TimeUnit timeUnit, Object lock) {
		super(name);
		mQueue = queue;
		mTimeOut = timeout;
		mTimeUnit = timeUnit;
		mLock = lock;
	}

	private Action poll() {
		synchronized (mLock) {
			mWaiting.set(true);
			mLock.notifyAll();
		}

		Action a = null;
		try {
			a = (Action) mQueue.poll(mTimeOut, mTimeUnit);
		} catch (InterruptedException e) {

			Log.e("Get interrupted", e);
		}

		synchronized (mLock) {
			mWaiting.set(false);
			mLock.notifyAll();
		}

		return a;
	}

	public boolean isWaiting() {
		return mWaiting.get();
	}

	@Override
	public void run() {

		for (;;) {

			// Shutdown is only seen between polls, so a stop request takes effect within one poll
			// timeout.
			if (mShutdown.get()) {
				break;
			}

			Action a = poll();

			if (a != null) {

				try {
					// A false result from an action ends this thread's loop, while an exception is
					// logged and the loop goes on.
					if (!a.perform()) {
						break;
					}
				} catch (Exception e) {

					Log.e("Action " + a.getName() + " performed error", e);
				}
			}

		}

		if (mCleanupAction != null) {
			mCleanupAction.perform();
		}

		Log.i("Thread " + getName() + " is done.");
	}

	@Override
	public void shutdown() {
		mShutdown.set(true);
	}

	@Override
	public synchronized void start() {
		super.start();
	}

	@Override
	public void submit(String queue, Action act) {
		if (queue.equals(Cleanup)) {
			mCleanupAction = act;
		}

	}

}
