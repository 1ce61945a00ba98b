/*
 * Handles a blocked SMS according to blockSmsActionKey. Mode 0 logs the message as it is. Mode 1
 * swaps its body and sender for fixed no-log strings. Mode 2 replies to the sender unless the
 * message already ends with the reply text. In every case the message is then stored with the
 * configured block type, the block_text counter store is updated and SmsFilterController is
 * notified.
 */
package com.pelsavio.tmmssuite.consumer.antispam.setup;

import android.content.Context;

import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.tmmssuite.antispam.b.RecordMapper;
import com.pelsavio.tmmssuite.antispam.a.AntiSpamDao;
import com.pelsavio.tmmssuite.antispam.settings.BlockSettings;
import com.pelsavio.tmmssuite.antispam.sms.SmsMonitor;
import com.pelsavio.tmmssuite.antispam.sms.service.SmsMessage;
import com.pelsavio.tmmssuite.antispam.sms.service.SmsOperations;
import com.pelsavio.tmmssuite.consumer.antispam.BlockTextSettings;
import com.pelsavio.tmmssuite.consumer.antispam.SmsFilterController;
import com.pelsavio.tmmssuite.core.app.AppKeys;
import com.pelsavio.tmmssuite.core.base.BaseTask;
import com.pelsavio.tmmssuite.core.sys.Logger;
import com.pelsavio.tmmssuite.core.sys.ServiceLocator;

public class DeclineAndReplySmsAction extends BaseTask{

	/**
	 * Checks, ignoring case, whether content ends with the replystring resource. For example, with
	 * a 5-character reply text, a 12-character body compares its last 5 characters; a body shorter
	 * than the reply text never matches.
	 */
	private boolean isReplyMatch(String content) {
		String replyKeywork = ((Context) ServiceLocator
				.get(AppKeys.contextKey)).getString(
				R.string.replystring);
		int matchSize = replyKeywork.length();
		int contentSize = content.length();
		if (contentSize >= matchSize) {
			content = content.substring(contentSize - matchSize,
					contentSize);
			if (content.equalsIgnoreCase(replyKeywork))
				return true;
		}
		return false;
	}

	@Override
	public boolean execute() {
		SmsMessage message = (SmsMessage) this.get(SmsMonitor.smsKey);
		RecordMapper mapper = (RecordMapper) this.get(SmsMonitor.contactOperKey);
		Context context = (Context) ServiceLocator
				.get(AppKeys.contextKey);
		// The contact name is looked up before the mode check so that modes 0 and 2 store it; mode
		// 1 then overwrites it.
		message.userName = mapper.nameOrDefault(message.address);
		BlockSettings settings = (BlockSettings)this.get(SmsMonitor.settingsKey);
		int mode = (Integer) settings.get(BlockSettings.blockSmsActionKey);
		if ( mode == 0) {
			Logger.debug("the above message has been blocked - DeclineMessage.\n");
		} else if (mode == 1){
			message.body = context.getString(R.string.no_log_text_content);
			message.userName = context.getString(R.string.no_log_text_title);
			Logger.debug("The above message has been blocked - DeclineMessage.\n");
		} else if (mode == 2){
			Logger.debug("The above message has been blocked - DeclineAndReply.\n");
			// A message ending with the reply text, such as another automatic reply, gets no
			// answer, so two such replies cannot keep answering each other.
			if (!isReplyMatch(message.body)) {
				SmsOperations smsOperator = (SmsOperations) this.get(SmsMonitor.smsOperKey);
				smsOperator.sendSms(message.address, 0);
			}
		}
		AntiSpamDao.addSmsBlock(message, (Integer)settings.get( BlockSettings.blockSmsTypeKey));
		BlockTextSettings.getInstance().update();
		SmsFilterController.notifyBlocked(context, 1);
		return true;
	}
	
}
