/*
 * Records a blocked incoming MMS and deletes it from the store, and for one action setting also
 * sends an SMS reply to the sender. The sender is the first entry of the message's from list. The
 * stored record uses fixed subject and body strings from resources rather than the message
 * content. Every path ends by raising the SMS notification.
 */
package com.pelsavio.tmmssuite.consumer.antispam.action;

import android.content.Context;

import com.pelsavio.tmmssuite.antispam.client.AntiSpamClient;
import com.pelsavio.tmmssuite.antispam.setting.CallSmsSettings;
import com.pelsavio.tmmssuite.antispam.sms.SmsMonitor;
import com.pelsavio.tmmssuite.antispam.sms.service.MMS;
import com.pelsavio.tmmssuite.antispam.sms.service.MMSOper;
import com.pelsavio.tmmssuite.antispam.sms.service.SMSOper;
import com.pelsavio.tmmssuite.consumer.antispam.ServiceNotification4SMS;
import com.pelsavio.tmmssuite.core.app.AppKeys;
import com.pelsavio.tmmssuite.core.base.Action;
import com.pelsavio.tmmssuite.core.sys.Global;
import com.pelsavio.tmmssuite.core.sys.Log;

public class BlockMmsAction extends Action {

    public BlockMmsAction() {
        super();
    }

    public boolean perform() {
        Context ctx = (Context) Global.get(AppKeys.KeyAppContext);
        CallSmsSettings config = (CallSmsSettings) get(SmsMonitor.KeySettings);
        MMS mms = (MMS) get(SmsMonitor.KeyMms);
        MMSOper mmsOper = (MMSOper) get(SmsMonitor.KeyMmsOper);
        SMSOper smsOper = (SMSOper) get(SmsMonitor.KeySmsOper);
        String person = (String) get(SmsMonitor.KeyUserName);
        // The from list must have at least one entry, or this throws before anything is recorded.
        final String phoneNum = (String) mms.froms.get(0);
        String subject = ctx.getString(R.string.antispam_mms_subject);
        String body = ctx.getString(R.string.antispam_mms_body);

        // blockType comes from the block type setting and is only passed on as the record type,
        // while blockSmsType comes from the block action setting and picks the branch.
        int blockType = ((Integer) config.get(CallSmsSettings.KeyBlockSmsType)).intValue();
        int blockSmsType = ((Integer) config.get(CallSmsSettings.KeyBlockSmsAction)).intValue();
        // Actions 0 and 1 both record and delete. Action 2 does the same and then replies with
        // reply index 0. Any other value records and deletes nothing but still notifies.
        if (blockSmsType == 0) {
            Log.d("the above message has been blocked - DeclineMessage.\n");
            AntiSpamClient.AddBlockedMmsRecord(mms, phoneNum, person, subject, body, blockType);
            // The record is added before the delete, so a failed delete still leaves a blocked
            // entry; the result only decides whether the log line is written.
            boolean deleted = mmsOper.DeleteMMS(mms.id);
            if (deleted) {
                Log.d("the above message - " + String.valueOf(mms.id) + " has been deleted.\n");
            }
        } else if (blockSmsType == 1) {
            Log.d("the above message has been blocked - DeclineMessage.\n");
            AntiSpamClient.AddBlockedMmsRecord(mms, phoneNum, person.toString(), subject, body,
                    blockType);
            boolean deleted = mmsOper.DeleteMMS(mms.id);
            if (deleted) {
                Log.d("the above message - " + String.valueOf(mms.id) + " has been deleted.\n");
            }
        } else if (blockSmsType == 2) {
            Log.d("the above message has been blocked - DeclineAndReply.\n");
            AntiSpamClient.AddBlockedMmsRecord(mms, phoneNum, person.toString(), subject, body,
                    blockType);
            boolean deleted = mmsOper.DeleteMMS(mms.id);
            if (deleted) {
                Log.d("the above message - " + String.valueOf(mms.id) + " has been deleted.\n");
            }
            smsOper.ReplySMS(phoneNum, 0);
        }
        ServiceNotification4SMS.setNotification(ctx, 1);

        return true;
    }

}
