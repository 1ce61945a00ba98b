/*
 * Blocks an incoming call and answers the caller by SMS. It ends the call, starts a
 * CallCheckThread and logs a phone record of type 1 under the best available name. It then sends
 * reply 1 through the SmsOperations taken from the task values, updates the block_call counter
 * store and notifies CallFilterController.
 */
package com.pelsavio.tmmssuite.consumer.antispam.setup;

import android.content.Context;

import com.pelsavio.tmmssuite.antispam.a.AntiSpamDao;
import com.pelsavio.tmmssuite.antispam.phone.PhoneCallMonitor;
import com.pelsavio.tmmssuite.antispam.phone.call.CallCheckThread;
import com.pelsavio.tmmssuite.antispam.call.CallController;
import com.pelsavio.tmmssuite.antispam.sms.service.SmsOperations;
import com.pelsavio.tmmssuite.consumer.antispam.BlockCallSettings;
import com.pelsavio.tmmssuite.consumer.antispam.CallFilterController;
import com.pelsavio.tmmssuite.core.app.AppKeys;
import com.pelsavio.tmmssuite.core.base.BaseTask;
import com.pelsavio.tmmssuite.core.sys.ServiceLocator;

public class BlockCallAndReplyAction extends BaseTask {

	@Override
	public boolean execute() {
		Context context = (Context) ServiceLocator
				.get(AppKeys.contextKey);
		CallController callOperator = (CallController) this
				.get(PhoneCallMonitor.callOperKey);
		String number = (String) this
				.get(PhoneCallMonitor.incomingNumberKey);
		String userName = (String) this
				.get(PhoneCallMonitor.userNameKey);
		SmsOperations smsOperator = (SmsOperations) this
				.get(PhoneCallMonitor.smsOperKey);
		// Unlike BlockCallAction, it neither silences the ringer nor sets silenceKey, so
		// AntiAnnoyCallAction has no ringer to restore after this action.
		callOperator.endCall(number);
		CallCheckThread checkThread = new CallCheckThread(callOperator,
				number);
		checkThread.start();
		String userNameToBeAdd = AntiSpamDao.valueOrDefault(
				checkThread.contactName, userName, number);
		
		// The record is written before the reply is sent, so a failed send keeps it.
		AntiSpamDao
				.addPhoneRecord(userNameToBeAdd, number,
						1);
		smsOperator
				.sendSms(
						number,
						1);
		BlockCallSettings.getInstance().update();
		CallFilterController.notifyBlocked(context, 1);
		return true;
	}
}
