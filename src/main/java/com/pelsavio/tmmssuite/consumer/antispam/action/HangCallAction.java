/*
 * Blocks an incoming call by silencing the ringer and ending the call, then records it as type 1
 * and raises the call notification.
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

public class HangCallAction extends Action {

    public HangCallAction() {
        super();
    }

    public boolean perform() {
        Context ctx = (Context) Global.get(AppKeys.KeyAppContext);
        CallOper callOper = (CallOper) get(PhoneMonitor.KeyCallOper);
        String number = (String) get(PhoneMonitor.KeyIncomingNumber);
        String userName = (String) get(PhoneMonitor.KeyUserName);

        // The ringer is silenced before the call is ended. The silence flag is then set so
        // AntiAnnoyCallAction later restores the ring mode.
        callOper.SilentRingMode();
        callOper.EndCall(number);
        set(PhoneMonitor.KeySilence, Boolean.valueOf(true));
        Removecalllog removecalllog = new Removecalllog(callOper, number);
        removecalllog.start();

        // The stored name is chosen by getProperUserName from the name on removecalllog, the
        // monitor's name and the number.
        userName = AntiSpamClient.getProperUserName(removecalllog.userName, userName, number);
        AntiSpamClient.AddBlockedPhoneRecord(userName, number, 1);
        ServiceNotification4Call.setNotification(ctx, 1);
        return true;
    }

}
