/*
 * Ends an incoming call, sends the caller an SMS reply and records the call as blocked with type
 * 1, then raises the call notification.
 */
package com.pelsavio.tmmssuite.consumer.antispam.action;

import android.content.Context;

import com.pelsavio.tmmssuite.antispam.client.AntiSpamClient;
import com.pelsavio.tmmssuite.antispam.phone.PhoneMonitor;
import com.pelsavio.tmmssuite.antispam.phone.service.CallOper;
import com.pelsavio.tmmssuite.antispam.phone.service.Removecalllog;
import com.pelsavio.tmmssuite.antispam.sms.service.SMSOper;
import com.pelsavio.tmmssuite.consumer.antispam.ServiceNotification4Call;
import com.pelsavio.tmmssuite.core.app.AppKeys;
import com.pelsavio.tmmssuite.core.base.Action;
import com.pelsavio.tmmssuite.core.sys.Global;

public class HangReplySmsAction extends Action {

    public HangReplySmsAction() {
        super();
    }

    public boolean perform() {
        Context ctx = (Context) Global.get(AppKeys.KeyAppContext);
        CallOper callOper = (CallOper) get(PhoneMonitor.KeyCallOper);
        final String incomingNumber = (String) get(PhoneMonitor.KeyIncomingNumber);
        String userName = (String) get(PhoneMonitor.KeyUserName);
        SMSOper smsOper = (SMSOper) get(PhoneMonitor.KeySmsOper);

        // Unlike HangCallAction, this does not silence the ringer or set the silence flag, so
        // AntiAnnoyCallAction has no ring mode to restore for this call.
        callOper.EndCall(incomingNumber);
        Removecalllog removecalllog = new Removecalllog(callOper, incomingNumber);
        removecalllog.start();
        userName = AntiSpamClient.getProperUserName(removecalllog.userName, userName, incomingNumber);

        // Reply index 1 is passed here, while the SMS and MMS block actions pass 0.
        smsOper.ReplySMS(incomingNumber, 1);

        AntiSpamClient.AddBlockedPhoneRecord(userName, incomingNumber, 1);
        ServiceNotification4Call.setNotification(ctx, 1);

        return true;
    }

}
