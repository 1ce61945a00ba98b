/*
 * Handles SIM removal: resets the saved IMSI when sim watch is off and clears the
 * location-uploading flag. When the premium service is ready, it triggers the location event
 * "ED003".
 */
package com.pelsavio.tmmssuite.consumer.antitheft.task;

import android.content.Context;

import com.pelsavio.tmmssuite.consumer.antitheft.helper.AntitheftState;
import com.pelsavio.tmmssuite.consumer.antitheft.ui.LocateHelper;
import com.pelsavio.tmmssuite.core.app.AppKeys;
import com.pelsavio.tmmssuite.core.base.BaseTask;
import com.pelsavio.tmmssuite.core.sys.Logger;
import com.pelsavio.tmmssuite.core.sys.ServiceLocator;
import com.pelsavio.tmmssuite.settings2.AppPreferences;

final class SimRemovalTask extends BaseTask {

	@Override
	public boolean execute() {

		Context context = (Context) ServiceLocator.get(AppKeys.appContextKey);

		AppPreferences.init(context);

		if (!AppPreferences.isSimWatchEnabled()) {
			// This stores an empty string, whereas NewSimTask stores the current subscriber id in
			// the same branch.
			AppPreferences.setSimImsi("");
		}

		// The flag is cleared whether or not an upload follows.
		ServiceLocator.set(AppKeys.locationUploadingKey, false);

		if (AntitheftState.isPremiumServiceReady()) {
			Logger.info("upload location data, trigger event Sim Removal");
			LocateHelper.trigger(
					(Context) ServiceLocator.get(AppKeys.appContextKey),
					"ED003");
		}

		return true;
	}

}
