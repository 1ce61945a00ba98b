package com.pelsavio.host;

import android.os.Handler;
import android.os.Looper;
import android.telecom.TelecomManager;
import android.telephony.TelephonyManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowTelecomManager;
import org.robolectric.shadows.ShadowTelephonyManager;

/**
 * Host fault: Robolectric's TelecomManager.endCall answers false and the call keeps ringing. On a
 * device it ends the ringing call: the phone goes idle and the call-state listeners hear so, after
 * the current event.
 */
@Implements(TelecomManager.class)
public class ShadowCallEnding extends ShadowTelecomManager {

    @Implementation
    @Override
    public boolean endCall() {
        TelephonyManager telephony = RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class);
        if (telephony.getCallState() != TelephonyManager.CALL_STATE_RINGING) {
            return false;
        }
        final ShadowTelephonyManager phone = Shadow.extract(telephony);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                phone.setCallState(TelephonyManager.CALL_STATE_IDLE, "");
            }
        });
        return true;
    }
}
