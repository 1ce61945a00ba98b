/*
 * Handles the end of an incoming call that was flagged as an annoy ring, then restores the ringer.
 * It reads its inputs from keyed values supplied through the inherited get. When the ring stopped
 * quickly, it logs a blocked record of type 4. It also clears flags so the next call starts fresh.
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
import com.pelsavio.tmmssuite.core.sys.Log;

import java.util.Date;

public class AntiAnnoyCallAction extends Action {

    public AntiAnnoyCallAction() {
        super();
    }

    public boolean perform() {
        Context ctx = (Context) Global.get(AppKeys.KeyAppContext);
        CallOper callOper = (CallOper) get(PhoneMonitor.KeyCallOper);
        final String incomingNumber = (String) get(PhoneMonitor.KeyIncomingNumber);
        final boolean bCallAnnoyRing = ((Boolean) get(PhoneMonitor.KeyCallAnnoyRing)).booleanValue();
        final boolean bAnnoyRing = ((Boolean) get(PhoneMonitor.KeyAnnoyRing)).booleanValue();
        final long annoyBegin = ((Long) get(PhoneMonitor.KeyAnnoyBegin)).longValue();
        final Date date = (Date) get(PhoneMonitor.KeyDate);

        // Both flags must be true for the check to run, and unboxing throws if either key is
        // absent.
        if (bCallAnnoyRing && bAnnoyRing) {
            Log.d(" - " + date.toString() + " - About to Check Anti-Annoy Call - " + incomingNumber);
            long curTime = System.currentTimeMillis();

            int checkRet = ((Integer) get(PhoneMonitor.KeyCheckRetType)).intValue();
            // A check result of 1 skips the annoy test and leaves the stored result as it is. Any
            // other value is tested and then reset to 0.
            if (checkRet != 1) {
                Log.d("The phone call was not blocked previously.");
                Log.d("The Anti-Annoy duration time is " + String.valueOf(curTime - annoyBegin));
                // 3 secs
                if (curTime - annoyBegin < 3000) {
                    Log.d(" - " + date.toString() + " - Anti-Annoy Call - " + incomingNumber);
                    Removecalllog removecalllog = new Removecalllog(callOper, incomingNumber);
                    removecalllog.start();
                    // here add blocked record
                    AntiSpamClient.AddBlockedPhoneRecord("", incomingNumber, 4);
                    ServiceNotification4Call.setNotification(ctx, 1);
                }
                set(PhoneMonitor.KeyCheckRetType, Integer.valueOf(0));
            }

        }

        // HangCallAction and SilenceCallAction set this flag to true after silencing the ringer.
        // This step runs whether or not the annoy check ran, and the flag is cleared first so the
        // ring mode is restored once.
        final boolean bNeedInSilence = ((Boolean) get(PhoneMonitor.KeySilence)).booleanValue();
        if (bNeedInSilence) {
            set(PhoneMonitor.KeySilence, Boolean.valueOf(false));
            callOper.RestoreRingMode();
        }

        return true;
    }

}
