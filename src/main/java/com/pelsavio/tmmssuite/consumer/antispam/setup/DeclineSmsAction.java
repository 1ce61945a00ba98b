/*
 * Handles a blocked MMS. It takes the MMS, the operators and the sender name from the task values.
 * For blockSmsActionKey modes 0, 1 and 2, it stores a block record built from the first MMS
 * address and fixed subject and content strings, then deletes the MMS. Mode 2 also sends reply 0
 * to that address. Any other mode stores and deletes nothing, yet the block_text counter store is
 * still updated and SmsFilterController is still notified.
 */
package com.pelsavio.tmmssuite.consumer.antispam.setup;

import android.content.Context;

import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.tmmssuite.antispam.a.AntiSpamDao;
import com.pelsavio.tmmssuite.antispam.settings.BlockSettings;
import com.pelsavio.tmmssuite.antispam.sms.SmsMonitor;
import com.pelsavio.tmmssuite.antispam.sms.service.MmsInfo;
import com.pelsavio.tmmssuite.antispam.sms.service.MmsOperations;
import com.pelsavio.tmmssuite.antispam.sms.service.SmsOperations;
import com.pelsavio.tmmssuite.consumer.antispam.BlockTextSettings;
import com.pelsavio.tmmssuite.consumer.antispam.SmsFilterController;
import com.pelsavio.tmmssuite.core.app.AppKeys;
import com.pelsavio.tmmssuite.core.base.BaseTask;
import com.pelsavio.tmmssuite.core.sys.Logger;
import com.pelsavio.tmmssuite.core.sys.ServiceLocator;

public class DeclineSmsAction extends BaseTask {

	@Override
	public boolean execute() {
		Context context = (Context)ServiceLocator.get(AppKeys.contextKey);
		BlockSettings settings = (BlockSettings)this.get(SmsMonitor.settingsKey);
		MmsInfo mmsInfo = (MmsInfo) this.get(SmsMonitor.mmsKey);
		MmsOperations mmsOperator = (MmsOperations) this.get(SmsMonitor.mmsOperKey);
		SmsOperations smsOperator = (SmsOperations) this.get(SmsMonitor.smsOperKey);
		String userName = (String) this.get(SmsMonitor.userNameKey);
		// Only the first entry of the MMS address list is recorded and replied to.
		String noLogPhonenumber = (String) mmsInfo.addresses.get(0);
		String noLogSubject = context.getString(R.string.no_log_mms_subject);
		String noLogContent = context.getString(R.string.no_content_msg);
		int blockType = (Integer) settings.get(BlockSettings.blockSmsTypeKey);
		int mode = (Integer) settings.get(BlockSettings.blockSmsActionKey);
		// Modes 0 and 1 take the same steps here, because every mode already stores the fixed
		// no-log subject and content instead of the real message.
		if (mode == 0) {
			Logger.debug("the above message has been blocked - DeclineMessage.\n");
			AntiSpamDao
					.addMmsBlock(mmsInfo, noLogPhonenumber, userName,
							noLogSubject, noLogContent, blockType);
			/** Delete Mms from Mms DB */
			boolean success = mmsOperator.deleteMms(mmsInfo.id);
			if (success)
				Logger.debug("the above message - "
						+ mmsInfo.id + " has been deleted.\n");
		} else if (mode == 1){
			Logger.debug("the above message has been blocked - DeclineMessage.\n");

			AntiSpamDao.addMmsBlock(mmsInfo,
					noLogPhonenumber, 
					userName.toString(), 
					noLogSubject,
					noLogContent, 
					blockType);
			/** Delete Mms from DB */
			boolean success = mmsOperator.deleteMms(mmsInfo.id);
			if (success)
				Logger.debug("the above message - " + mmsInfo.id + " has been deleted.\n");
		} else if (mode == 2){
			Logger.debug("the above message has been blocked - DeclineAndReply.\n");
			AntiSpamDao.addMmsBlock(mmsInfo,
					noLogPhonenumber, 
					userName.toString(), 
					noLogSubject,
					noLogContent, 
					blockType);
			/** Delete Mms from DB */
			boolean success = mmsOperator.deleteMms(mmsInfo.id);
			if (success)
				Logger.debug("the above message - " + mmsInfo.id + " has been deleted.\n");
			// The reply goes out after the delete attempt, whether or not the delete succeeded.
			smsOperator.sendSms(noLogPhonenumber, 0);
		}
		BlockTextSettings.getInstance().update();
		SmsFilterController.notifyBlocked(context, 1);
		return true;
	}
}
