/*
 * Runs a supplied action in a loop on a background thread, sleeping 220 ms between calls, after
 * first clearing the device log with "logcat -c". startThread creates and starts the thread only
 * when Global holds an application context. shutdown sets a volatile flag that the loop checks
 * between iterations. If the thread dies from an uncaught exception, its handler waits 800 ms and
 * calls startThread again, limited by the shared counter.
 */
package com.pelsavio.tmmssuite.wtp.logcatoper.service;

import com.pelsavio.tmmssuite.core.app.AppKeys;
import com.pelsavio.tmmssuite.core.base.Action;
import com.pelsavio.tmmssuite.core.sys.Global;
import com.pelsavio.tmmssuite.core.sys.Log;
import com.pelsavio.tmmssuite.wtp.urlcheck.UrlChecker;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;

public class RestartableThread4LogcatStream {

	/**
	 * Counts thread starts. Its value goes into each thread's name and limits how many restarts
	 * happen.
	 */
	AtomicInteger  threadNumber = null; 

	private volatile Thread currentThread;
	/**
	 * Volatile so the worker thread sees the change made by shutdown on another thread.
	 */
	volatile boolean threadDone = false;
	Action mAction = null;
	
	void clear() {
		try {
			Process process = Runtime.getRuntime().exec(new String[] {
					"logcat", "-c" }); 
			try {
				process.waitFor();
			} catch (InterruptedException e) {
				e.printStackTrace();
			} 
		} catch(IOException e) {
			Log.e("Logcat clearing exception!!", e);
		}
	}

	public RestartableThread4LogcatStream(UrlChecker wrsCheckService, Action  action) {
		threadDone = false;
		this.mAction = action;
		threadNumber = new AtomicInteger();
	}
	
	private class RestartableRunnable implements Runnable {

		@Override
		public void run() {
			
			// Runs at every thread start, including each restart, so the log is cleared again
			// after every crash.
			clear();
			
			while (!threadDone) {
				mAction.perform();
				try {
					Thread.sleep(220);
				} catch (InterruptedException e) {
					// An interrupt is only printed, so the loop goes on until threadDone is set.
					e.printStackTrace();
				}   
			}
		}
	}
	
	public void shutdown(){
	    threadDone = true;
	}

	public void startThread() {
		if (Global.get(AppKeys.KeyAppContext) != null) {
			currentThread = new Thread(new RestartableRunnable(),
					"Restartable thread "
							+ threadNumber.getAndIncrement());
			currentThread
					.setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
						@Override
						public void uncaughtException(Thread thread, Throwable tx) {
							try {
								Thread.sleep(800); 
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							
							// The first start takes 0 and leaves the counter at 1. Each crash
							// while the counter is at most 10 starts another thread, so after the
							// thread named 10 the counter is 11 and a further crash is not
							// restarted.
							if (threadNumber.get() <= 10) { 
								startThread();
								Log.e("Thread "+thread.getName()+"has an uncaught exception and was restarted",tx);
							}
						}
					});
			currentThread.start();
		}

	}
	
}
