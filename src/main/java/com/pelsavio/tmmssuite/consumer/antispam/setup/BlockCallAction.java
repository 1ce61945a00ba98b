/*
 * Blocks an incoming call. It silences the ringer, ends the call and sets silenceKey, the flag
 * AntiAnnoyCallAction reads to restore the ringer. It then starts a CallCheckThread, logs a phone
 * record of type 1 and updates the block_call counter store before notifying CallFilterController.
 */
package com.pelsavio.tmmssuite.consumer.antispam.setup;

import android.content.Context;

import com.pelsavio.tmmssuite.antispam.a.AntiSpamDao;
import com.pelsavio.tmmssuite.antispam.phone.PhoneCallMonitor;
import com.pelsavio.tmmssuite.antispam.phone.call.CallCheckThread;
import com.pelsavio.tmmssuite.antispam.call.CallController;
import com.pelsavio.tmmssuite.consumer.antispam.BlockCallSettings;
import com.pelsavio.tmmssuite.consumer.antispam.CallFilterController;
import com.pelsavio.tmmssuite.core.app.AppKeys;
import com.pelsavio.tmmssuite.core.base.BaseTask;
import com.pelsavio.tmmssuite.core.sys.ServiceLocator;

public class BlockCallAction extends BaseTask {

	@Override
	public boolean execute() {
		Context context = (Context)ServiceLocator.get(AppKeys.contextKey);
		CallController callOperator = (CallController) this.get(PhoneCallMonitor.callOperKey);
		String number = (String) this.get(PhoneCallMonitor.incomingNumberKey);
		String userName = (String) this.get(PhoneCallMonitor.userNameKey);
		
		callOperator.silenceRinger();
		callOperator.endCall(number);
		// the ringer is restored later once this flag is seen
		this.set(PhoneCallMonitor.silenceKey, true);
		CallCheckThread checkThread = new CallCheckThread(callOperator,
				number);
		checkThread.start();
		// The logged name is chosen by valueOrDefault from the check thread's contactName, the
		// monitor's user name and the number itself.
		AntiSpamDao.addPhoneRecord(AntiSpamDao.valueOrDefault(checkThread.contactName, userName, number), number, 1);
		BlockCallSettings.getInstance().update();
		CallFilterController.notifyBlocked(context, 1);
		return true;
	}
	
}
