/*
 * Runs after an incoming call to catch short "annoy" rings. The call's state comes from the task's
 * shared values. When the call is flagged as an annoy ring, anti-annoy is on and the call was not
 * already blocked, a ring under three seconds is logged and reported. In any case it restores the
 * ringer if silenceKey is still set.
 */
package com.pelsavio.tmmssuite.consumer.antispam.setup;

import android.content.Context;

import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.tmmssuite.antispam.a.AntiSpamDao;
import com.pelsavio.tmmssuite.antispam.phone.PhoneCallMonitor;
import com.pelsavio.tmmssuite.antispam.phone.call.CallCheckThread;
import com.pelsavio.tmmssuite.antispam.call.CallController;
import com.pelsavio.tmmssuite.consumer.antispam.CallFilterController;
import com.pelsavio.tmmssuite.core.app.AppKeys;
import com.pelsavio.tmmssuite.core.base.BaseTask;
import com.pelsavio.tmmssuite.core.sys.Logger;
import com.pelsavio.tmmssuite.core.sys.ServiceLocator;

import java.util.Date;

public class AntiAnnoyCallAction extends BaseTask {

	@Override
	public boolean execute() {
		Context context = (Context) ServiceLocator
				.get(AppKeys.contextKey);
		CallController callOperator = (CallController) this
				.get(PhoneCallMonitor.callOperKey);
		String number = (String) this
				.get(PhoneCallMonitor.incomingNumberKey);
		boolean isAnnoyRing = (Boolean) this
				.get(PhoneCallMonitor.callAnnoyRingKey);
		boolean allowAntiAnnoy = (Boolean) this
				.get(PhoneCallMonitor.annoyRingKey);
		long startTime = (Long) this
				.get(PhoneCallMonitor.annoyBeginKey);
		Date date = (Date) this
				.get(PhoneCallMonitor.dateKey);

		if (isAnnoyRing && allowAntiAnnoy) {
			Logger.debug(" - " + date.toString()
					+ " - About to Check Anti-Annoy Call - " + number);
			long endTime = System.currentTimeMillis();
			// check whether the comming call has been blocked
			int ret = (Integer) this
							.get(PhoneCallMonitor.checkRetTypeKey);
			// A check result of 1 is the case the log messages treat as already blocked, so that
			// call is not logged a second time.
			if (ret != 1) {
				Logger.debug("The phone call was not blocked previously.");
				Logger.debug("The Anti-Annoy duration time is "
						+ String.valueOf(endTime - startTime));
				// For example, a begin time of 10000 ms and an end time of 12500 ms give 2500,
				// which is under 3000, so the call is logged as type 4; a duration of 3000 or more
				// is not logged.
				if (endTime - startTime < 3000L) {
					Logger.debug(" - " + date.toString()
							+ " - Anti-Annoy Call - " + number);
					(new CallCheckThread(callOperator, number))
							.start();
					AntiSpamDao.addPhoneRecord(context
							.getString(R.string.unknow_contact),
							number,
							4);
					
					CallFilterController.notifyBlocked(context, 1);
				}
				// Reset to 0 whether or not the ring was short enough to log.
				this.set(PhoneCallMonitor.checkRetTypeKey, 0);
			}
		}
		// BlockCallAction sets silenceKey after silencing the ringer; clearing the flag before
		// restoring the ringer keeps a later run from restoring it again.
		if ((Boolean) this
				.get(PhoneCallMonitor.silenceKey)) {
			this.set(PhoneCallMonitor.silenceKey,
					false);
			callOperator.restoreRinger();
		}
		return true;
	}
}
