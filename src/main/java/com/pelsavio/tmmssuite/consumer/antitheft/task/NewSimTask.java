/*
 * Runs when the SIM check reports a newly added card. It saves the current subscriber id when sim
 * watch is off, and clears the location-uploading flag. When the premium service is ready, it
 * triggers a location event.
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
import com.pelsavio.tmmssuite.util.SubscriberIdProvider;

final class NewSimTask extends BaseTask {

	@Override
	public boolean execute() {

		Context context = (Context) ServiceLocator.get(AppKeys.appContextKey);
		AppPreferences.init(context);

		// The subscriber id is saved only while sim watch is disabled; with sim watch on, the
		// stored IMSI is left as is.
		if (!AppPreferences.isSimWatchEnabled()) {
			AppPreferences.setSimImsi(SubscriberIdProvider
					.getSubscriberId(context));
		}

		// The flag is reset before any upload is triggered below.
		ServiceLocator.set(AppKeys.locationUploadingKey, false);

		if (AntitheftState.isPremiumServiceReady()) {
			Logger.info("upload location data, trigger event New Sim Added");
			// The fixed event code "ED004" is passed to LocateHelper with the app context.
			LocateHelper.trigger(
					(Context) ServiceLocator.get(AppKeys.appContextKey),
					"ED004");
		}
		return true;
	}

}
