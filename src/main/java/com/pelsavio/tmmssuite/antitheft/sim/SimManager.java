/*
 * Static helpers for reading and comparing SIM subscriber ids. getImsi blocks the caller with
 * repeated sleeps, so SimCheckTask calls it from a background thread.
 */
package com.pelsavio.tmmssuite.antitheft.sim;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.pelsavio.tmmssuite.core.app.AppKeys;
import com.pelsavio.tmmssuite.core.sys.Global;
import com.pelsavio.tmmssuite.core.sys.Log;

/**
 * The SIM manager, composite several SIM operations.
 */
class SimManager {

    private static final int RETRY_INTERVAL = 2000;
    private static final int MAX_RETRY = 5;

    private SimManager() {

    }

    /**
     * Returns false if either id is null. Otherwise it compares only the last 10 characters of
     * each id. For example, 123451234567890 and 999991234567890 both reduce to 1234567890 and
     * match. Ids of 10 characters or fewer are compared whole.
     */
    static boolean compare(String oldIMSI, String newIMSI) {

        if (oldIMSI == null || newIMSI == null) {
            return false;
        }

        String a = oldIMSI;
        String b = newIMSI;

        if (oldIMSI.length() > 10) {
            a = oldIMSI.substring(oldIMSI.length() - 10);
        }

        if (newIMSI.length() > 10) {
            b = newIMSI.substring(newIMSI.length() - 10);
        }

        return a.equals(b);
    }

    static String getImsi() {
        Context context = (Context) Global.get(AppKeys.KeyAppContext);
        TelephonyManager mng = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);

        String subId = null;
        // Wait for the SIM card to leave the unknown, PIN, PUK and
        // network-locked states before reading the subscriber id.
        for (int i = 0; i < 90; i++) {
          int curSimState = mng.getSimState();

          Log.v("Sim watch triggered. Sim state: " + curSimState);
          // Any other state, including absent or ready, ends the wait. After 90 polls 2000 ms
          // apart, about 180 s in total, the id is read anyway.
          if (curSimState != android.telephony.TelephonyManager.SIM_STATE_UNKNOWN &&
              curSimState != android.telephony.TelephonyManager.SIM_STATE_PIN_REQUIRED &&
              curSimState != android.telephony.TelephonyManager.SIM_STATE_PUK_REQUIRED &&
              curSimState != android.telephony.TelephonyManager.SIM_STATE_NETWORK_LOCKED) {
            Log.i("SIM card is ready.");
            break;
          }

          // An interrupt is only printed, and polling goes on.
          try {
            Thread.sleep(RETRY_INTERVAL);
          } catch (InterruptedException e) {
            e.printStackTrace();
          }
        }

        // Makes up to 5 reads, 2000 ms apart, until a non-empty id appears. A sleep follows the
        // last failed read too, so the worst case adds 10 s.
        for (int i = 0; i < MAX_RETRY; i++) {
            subId = mng.getSubscriberId();
            if (!TextUtils.isEmpty(subId)) {
                return subId;
            }
            try {
                Thread.sleep(RETRY_INTERVAL);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        // Null means no id was read, and SimCheckTask treats that the same as having no SIM.
        return null;
    }
}
