/*
 * Records an SMS blocked by the anti-annoy check. The sender name is replaced with the
 * unknown-user value and the message is stored as block type 4. The block_text counter store is
 * then updated and SmsFilterController is told that one message was blocked.
 */
package com.pelsavio.tmmssuite.consumer.antispam.setup;

import android.content.Context;

import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.tmmssuite.antispam.AntiSpamKeys;
import com.pelsavio.tmmssuite.antispam.a.AntiSpamDao;
import com.pelsavio.tmmssuite.antispam.settings.BlockSettings;
import com.pelsavio.tmmssuite.antispam.sms.SmsMonitor;
import com.pelsavio.tmmssuite.antispam.sms.service.SmsMessage;
import com.pelsavio.tmmssuite.consumer.antispam.BlockTextSettings;
import com.pelsavio.tmmssuite.consumer.antispam.SmsFilterController;
import com.pelsavio.tmmssuite.core.app.AppKeys;
import com.pelsavio.tmmssuite.core.base.BaseTask;
import com.pelsavio.tmmssuite.core.sys.Logger;
import com.pelsavio.tmmssuite.core.sys.ServiceLocator;

public class AntiAnnoySmsAction extends BaseTask{
	
	@Override
	public boolean execute() {
		Context context = (Context)ServiceLocator.get(AppKeys.contextKey);
		SmsMessage message = (SmsMessage) this.get(SmsMonitor.smsKey);
		Logger.debug("the above message has been blocked - Anti-Annoy.\n");
		message.userName = (String) ServiceLocator
				.get(AntiSpamKeys.unknownUserKey);
		BlockSettings settings = (BlockSettings)this.get(SmsMonitor.settingsKey);
		// With noAnnoyBlockLogKey on, the record keeps an empty body and a fixed title; smsContent
		// detects that pair and never offers restore for it.
		if ((Boolean) settings.get(BlockSettings.noAnnoyBlockLogKey)) {
			message.body = "";
			message.userName = context.getString(R.string.no_log_text_annoy_title);
		}
		AntiSpamDao.addSmsBlock(message,
				4);
		BlockTextSettings.getInstance().update();
		SmsFilterController.notifyBlocked(context, 1);
		return true;
	}
}
