/*
 * Records an incoming SMS blocked by the anti-annoy rule as type 4 and raises the SMS
 * notification. The message comes from the monitor's keyed values and is changed in place before
 * it is stored.
 */
package com.pelsavio.tmmssuite.consumer.antispam.action;

import android.content.Context;

import com.pelsavio.tmmssuite.antispam.AntiSpamKeys;
import com.pelsavio.tmmssuite.antispam.client.AntiSpamClient;
import com.pelsavio.tmmssuite.antispam.setting.CallSmsSettings;
import com.pelsavio.tmmssuite.antispam.sms.SmsMonitor;
import com.pelsavio.tmmssuite.antispam.sms.service.SMS;
import com.pelsavio.tmmssuite.consumer.antispam.ServiceNotification4SMS;
import com.pelsavio.tmmssuite.core.app.AppKeys;
import com.pelsavio.tmmssuite.core.base.Action;
import com.pelsavio.tmmssuite.core.sys.Global;
import com.pelsavio.tmmssuite.core.sys.Log;

public class BlockAnnoySmsAction extends Action {

    public BlockAnnoySmsAction() {
        super();
    }

    public boolean perform() {
        Context ctx = (Context) Global.get(AppKeys.KeyAppContext);
        SMS sms = (SMS) get(SmsMonitor.KeySms);
        Log.d("the above message has been blocked - Anti-Annoy.\n");
        sms.person = (String) Global.get(AntiSpamKeys.KeyUnknownUserName);// person name
        CallSmsSettings config = (CallSmsSettings) get(SmsMonitor.KeySettings);
        boolean keepLog = ((Boolean) config.get(CallSmsSettings.KeyAnnoyBlockLog)).booleanValue();
        // When the annoy block log setting is true, the body is blanked and the person is replaced
        // with a resource string, overriding the name set just above.
        if (keepLog) {
            sms.body = ""; // not keep message body
            sms.person = ctx.getString(R.string.antispam_annoy_unknown);
        }
        AntiSpamClient.AddBlockedSmsRecord(sms, 4);
        ServiceNotification4SMS.setNotification(ctx, 1);
        return true;
    }

}
