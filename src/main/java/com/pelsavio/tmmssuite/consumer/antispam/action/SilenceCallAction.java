/*
 * Silences the ringer for an unwanted call without ending it, then records the call as blocked
 * with type 1 and raises the call notification.
 */
package com.pelsavio.tmmssuite.consumer.antispam.action;

import android.content.Context;

import com.pelsavio.tmmssuite.antispam.client.AntiSpamClient;
import com.pelsavio.tmmssuite.antispam.phone.PhoneMonitor;
import com.pelsavio.tmmssuite.antispam.phone.service.CallOper;
import com.pelsavio.tmmssuite.antispam.phone.service.Removecalllog;
import com.pelsavio.tmmssuite.consumer.antispam.ServiceNotification4Call;
import com.pelsavio.tmmssuite.core.app.AppKeys;
import com.pelsavio.tmmssuite.core.base.Action;
import com.pelsavio.tmmssuite.core.sys.Global;

public class SilenceCallAction extends Action {

    public SilenceCallAction() {
        super();
    }

    public boolean perform() {
        Context ctx = (Context) Global.get(AppKeys.KeyAppContext);
        CallOper callOper = (CallOper) get(PhoneMonitor.KeyCallOper);
        String number = (String) get(PhoneMonitor.KeyIncomingNumber);
        String userName = (String) get(PhoneMonitor.KeyUserName);
        callOper.SilentRingMode();

        Removecalllog removecalllog = new Removecalllog(callOper, number);
        removecalllog.start();
        // As in HangCallAction, the stored name is picked by getProperUserName from
        // removecalllog's name, the monitor's name and the number.
        userName = AntiSpamClient.getProperUserName(removecalllog.userName, userName, number);
        AntiSpamClient.AddBlockedPhoneRecord(userName, number, 1);
        ServiceNotification4Call.setNotification(ctx, 1);

        set(PhoneMonitor.KeySilence, Boolean.valueOf(true));
        return true;
    }

}
