/*
 * Records a blocked incoming SMS after applying the configured block action, which may include a
 * reply to the sender. The message comes from the monitor's keyed values and is changed in place,
 * so the stored record reflects the chosen action.
 */
package com.pelsavio.tmmssuite.consumer.antispam.action;

import android.content.Context;

import com.pelsavio.tmmssuite.antispam.client.AntiSpamClient;
import com.pelsavio.tmmssuite.antispam.contact.d;
import com.pelsavio.tmmssuite.antispam.setting.CallSmsSettings;
import com.pelsavio.tmmssuite.antispam.sms.SmsMonitor;
import com.pelsavio.tmmssuite.antispam.sms.service.SMS;
import com.pelsavio.tmmssuite.antispam.sms.service.SMSOper;
import com.pelsavio.tmmssuite.consumer.antispam.ServiceNotification4SMS;
import com.pelsavio.tmmssuite.core.app.AppKeys;
import com.pelsavio.tmmssuite.core.base.Action;
import com.pelsavio.tmmssuite.core.sys.Global;
import com.pelsavio.tmmssuite.core.sys.Log;

public class BlockSmsAction extends Action {

    public BlockSmsAction() {
        super();
    }

    /**
     * Tests whether the body ends with the app's auto-reply string, ignoring case. Example: with a
     * 10-character reply string and a 25-character body, characters 15 to 24 are compared. A body
     * shorter than the reply string returns false.
     */
    private boolean isAutoReplySms(final String body) {
        final Context ctx = (Context) Global.get(AppKeys.KeyAppContext);
        final String autoReply = ctx.getString(R.string.antispam_auto_reply_string);
        final int autoReplyLen = autoReply.length();
        final int bodyLen = body.length();
        if (bodyLen < autoReplyLen) {
            return false;
        }
        final String testStr = body.substring(bodyLen - autoReplyLen, bodyLen);
        return testStr.equalsIgnoreCase(autoReply);
    }

    public boolean perform() {
        SMS sms = (SMS) get(SmsMonitor.KeySms);
        d contactOper = (d) get(SmsMonitor.KeyContactOper);
        Context ctx = (Context) Global.get(AppKeys.KeyAppContext);

        String userName = contactOper.a(sms.phoneNum);
        sms.person = userName;// person name

        CallSmsSettings config = (CallSmsSettings) get(SmsMonitor.KeySettings);
        int blockSmsType = ((Integer) config.get(CallSmsSettings.KeyBlockSmsAction)).intValue();
        // Action 0 keeps the body and the looked-up name, and action 1 swaps both for resource
        // strings before recording. Action 2 keeps them and may send a reply. Other values go
        // straight to recording.
        if (blockSmsType == 0) {
            Log.d("the above message has been blocked - DeclineMessage.\n");
        } else if (blockSmsType == 1) {
            sms.body = ctx.getString(R.string.antispam_blocked_sms_default_body);
            sms.person = ctx.getString(R.string.antispam_blocked_sms_log_unknown);
            Log.d("The above message has been blocked - DeclineMessage.\n");
        } else if (blockSmsType == 2) {
            Log.d("The above message has been blocked - DeclineAndReply.\n");

            // do not reply to an automatic reply
            if (!isAutoReplySms(sms.body)) {
                SMSOper smsOper = (SMSOper) get(SmsMonitor.KeySmsOper);
                smsOper.ReplySMS(sms.phoneNum, 0);
            }
        }

        // The record type comes from the block type setting, not from the action chosen above.
        int checkType = ((Integer) config.get(CallSmsSettings.KeyBlockSmsType)).intValue();
        AntiSpamClient.AddBlockedSmsRecord(sms, checkType);
        ServiceNotification4SMS.setNotification(ctx, 1);
        return true;
    }

}
