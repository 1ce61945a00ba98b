/*
 * Static facade over one process-wide data map, which setup must install before any accessor runs,
 * because every accessor calls into it. Actions are created by class name through reflection,
 * bound to the map for one perform call and unbound afterwards; a false result is logged and
 * triggers the action's error handler.
 */
package com.pelsavio.tmmssuite.core.sys;

import android.content.Context;
import android.content.res.Resources;

import com.pelsavio.tmmssuite.core.app.AppKeys;
import com.pelsavio.tmmssuite.core.base.Action;
import com.pelsavio.tmmssuite.core.base.DataKey;
import com.pelsavio.tmmssuite.core.base.DataMap;

public class Global {

	private static DataMap mDatamap;

	public static void del(DataKey key) {
		mDatamap.del(key);

	}

	public static void del(String key) {
		mDatamap.del(key);

	}

	public static Object get(DataKey key) {
		return mDatamap.get(key);
	}

	public static Object get(String key) {
		return mDatamap.get(key);
	}

	public static Object get(String key, Class defClz) {
		return mDatamap.get(key, defClz);
	}

	public static int getResourceId(String identifier) {

		// An identifier such as R.drawable.icon splits into three parts: the middle part is the
		// resource type and the last is the name, looked up in the app context's package; any
		// other shape, or no stored resources, gives 0.
		String[] idinfo = identifier.split("\\.");
		final Resources res = (Resources) get(AppKeys.KeyAppResources);

		if (res == null || idinfo.length != 3 || !idinfo[0].equals("R")
				|| idinfo[1].length() <= 0 || idinfo[2].length() <= 0) {

			return 0;
		}

		final Context ctx = (Context) get(AppKeys.KeyAppContext);
		return res.getIdentifier(idinfo[2], idinfo[1], ctx.getPackageName());
	}

	public static Action newAction(String className) {
		Action a = null;
		Class actionClass = null;
		try {
			// The class needs a no-argument constructor and must extend Action; any failure is
			// logged and yields null, which performAction skips.
			actionClass = Class.forName(className);
			a = (Action) actionClass.newInstance();

		} catch (Exception ee) {
			Log.e("Instance class " + className + " error", ee);

		}

		return a;
	}

	public static boolean performAction(Action action) {
		boolean ret = false;

		if (action != null) {
			action.setData(mDatamap);

			ret = action.perform();
			if (ret) {
				Log.i(action.getName() + " performed successfully.");
			} else {
				Log.e(action.getName() + " performed failure");
				// Unless the action overrides onError, this throws UnsupportedOperationException,
				// which propagates out of performActions and stops later actions.
				action.onError();
			}

			action.detachData();

		}

		return ret;
	}

	public static void performActions(Action[] actions) {

		for (Action a : actions) {
			performAction(a);
		}
	}

	public static void performActions(String[] actionNames) {

		Long st = 0L;

		for (String clzName : actionNames) {

			st = System.currentTimeMillis();
			Action a = newAction(clzName);

			performAction(a);
			Log.i((a != null ? a.getName() : clzName) + " : run elapse "
					+ (System.currentTimeMillis() - st.longValue()) + " ms");

		}
	}

	public static boolean perfromAction(String className) {

		Action action = newAction(className);
		if (action == null) {
			String errmsg = className + " Can't be instanced";
			Log.e(errmsg);
			// Unlike performActions, a class that cannot be instantiated is an error here rather
			// than a skipped null.
			throw new NoClassDefFoundError("Class " + className
					+ " is not found.");
		}
		return performAction(action);
	}

	public static void set(DataKey key, Object obj) {
		mDatamap.set(key, obj);

	}

	public static void set(String key, Object obj) {
		mDatamap.set(key, obj);

	}

	public static void setup(DataMap datamap) {
		mDatamap = datamap;

	}

}
