package com.pelsavio.tmmssuite.antispam.sms;

import com.pelsavio.tmmssuite.antispam.sms.service.SmsOperations;
import com.pelsavio.tmmssuite.core.sys.Logger;

// Tries to delete a message every four seconds, giving up after four failed attempts.
class DeleteRetryThread extends Thread {
	SmsOperations smsService;
	int messageId;
	public DeleteRetryThread(SmsOperations smsService, int messageId) {
		this.smsService = smsService;
		this.messageId = messageId;
	}
	
	@Override
	public void run() {
		int i = 0;
		while (i < 4) {
			try {
				sleep(4 * 1000);
				if (!smsService.deleteSms(messageId)) {
					i++;
					continue;
				}
				Logger.debug("the above message - " + String.valueOf(messageId) + " has been deleted.\n");
			} catch (InterruptedException e) {
				// an interrupted wait does not count as an attempt
				e.printStackTrace();
				continue;
			}
			break;
		}
	}
}
