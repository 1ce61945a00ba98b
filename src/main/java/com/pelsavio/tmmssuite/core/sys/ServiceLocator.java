package com.pelsavio.tmmssuite.core.sys;

import android.os.Handler;
import android.os.Looper;

import com.pelsavio.tmmssuite.core.base.BaseTask;
import com.pelsavio.tmmssuite.core.base.ConfigKey;
import com.pelsavio.tmmssuite.core.base.DataKey;

/**
 * Typed access to the values held by Global, so both read and write the same DataMap. Setup tasks
 * run against that map too: what a registered task puts is readable here afterwards.
 */
public class ServiceLocator {

	protected ServiceLocator() {
	}

	public static <T> T get(DataKey key) {
		return (T) Global.get(key);
	}

	public static <T> T get(ConfigKey<T> key) {
		return (T) Global.get(key);
	}

	/**
	 * Runs the task later on the main thread.
	 */
	public static void post(final BaseTask task) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				register(task);
			}
		});
	}

	public static void put(DataKey key, Object value) {
		Global.set(key, value);
	}

	/**
	 * Runs the task at once on the calling thread and returns its result.
	 */
	public static boolean register(BaseTask task) {
		boolean ret = task.run();
		Logger.info(task.getClass().getName() + (ret ? " registered" : " failed to register"));
		return ret;
	}

	public static void set(DataKey key, Object value) {
		Global.set(key, value);
	}

}
