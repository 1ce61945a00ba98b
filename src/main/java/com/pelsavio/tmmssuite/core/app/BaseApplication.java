package com.pelsavio.tmmssuite.core.app;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.pelsavio.tmmssuite.core.base.DataMap;
import com.pelsavio.tmmssuite.core.sys.Global;
import com.pelsavio.tmmssuite.core.sys.Logger;

import java.util.Locale;

/**
 * Sets up the global DataMap as soon as the base context is attached, before any content provider
 * or onCreate runs, and stores the application context, resources and contract in it.
 */
public abstract class BaseApplication extends Application {

	protected abstract AppCallbacks getAppCallbacks();

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);

		DataMap appData = new DataMap();
		Global.setup(appData);
		appData.set(AppKeys.KeyAppContext, this);
		appData.set(AppKeys.KeyAppResources, getResources());
		appData.set(AppKeys.KeyAppContract, new CallbacksContract(getAppCallbacks()));
		initAppData(appData);
	}

	/**
	 * Stores the locale and the version name and code of the package; subclasses add or replace
	 * values after calling this.
	 */
	protected void initAppData(DataMap appData) {
		appData.set(AppKeys.KeyLocale, Locale.getDefault().toString());
		try {
			PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
			appData.set(AppKeys.KeyFullVersionString, info.versionName);
			appData.set(AppKeys.KeyBuildNumber, Integer.valueOf(info.versionCode));
		} catch (PackageManager.NameNotFoundException e) {
			Logger.error("Package info not found", e);
		}
	}

	/**
	 * Contract whose lists come from AppCallbacks.getValues; it names no module extensions.
	 */
	static class CallbacksContract implements Contract {
		private final AppCallbacks mCallbacks;

		CallbacksContract(AppCallbacks callbacks) {
			mCallbacks = callbacks;
		}

		public String[] getGlobalCallbackActions(String carrierId) {
			return mCallbacks.getValues("GlobalCallbackActions");
		}

		public String[][] getModuleExtensions(String carrierId) {
			return null;
		}

		public String[] getModules() {
			return mCallbacks.getValues("Modules");
		}

		public String[] getMonitors() {
			return mCallbacks.getValues("Monitors");
		}

		public String[] getTasks() {
			return mCallbacks.getValues("Tasks");
		}
	}

}
