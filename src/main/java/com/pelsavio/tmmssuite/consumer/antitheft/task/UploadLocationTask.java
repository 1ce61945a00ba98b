/*
 * Post-check action for the SIM check: asks UploadRebootLocationReceiver to send an upload request
 * using the app context, and always reports success.
 */
package com.pelsavio.tmmssuite.consumer.antitheft.task;

import android.content.Context;

import com.pelsavio.tmmssuite.consumer.antitheft.receiver.UploadRebootLocationReceiver;
import com.pelsavio.tmmssuite.core.app.AppKeys;
import com.pelsavio.tmmssuite.core.base.BaseTask;
import com.pelsavio.tmmssuite.core.sys.ServiceLocator;

final class UploadLocationTask extends BaseTask {

	@Override
	public boolean execute() {
		Context context = (Context) ServiceLocator.get(AppKeys.appContextKey);
		UploadRebootLocationReceiver.sendUploadRequest(context);
		return true;
	}
}
