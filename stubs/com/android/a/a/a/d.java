// Stand-in for the Google Play in-app billing helper library: the helper itself
// (com.android.a.a.a.d). There is no store to talk to, so it answers unpaid: setup reports billing
// unavailable, the inventory holds no purchases, a purchase reports billing unavailable and
// nothing is consumed. No network is used.
package com.android.a.a.a;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class d {
    private static final int BILLING_UNAVAILABLE = 3;
    private static final String UNAVAILABLE_MSG = "Billing service unavailable on device.";

    private boolean debugLog = false;

    public d(Context context, String base64PublicKey) {
    }

    /** Turns debug logging on or off. */
    public void a(boolean enable) {
        debugLog = enable;
    }

    /** Starts the setup; reports billing unavailable. */
    public void a(r listener) {
        logDebug("Starting in-app billing setup.");
        if (listener != null) {
            listener.a(new t(BILLING_UNAVAILABLE, UNAVAILABLE_MSG));
        }
    }

    /** Releases the helper. */
    public void a() {
        logDebug("Disposing.");
    }

    /** True while an asynchronous operation runs; none is ever left running. */
    public boolean c() {
        return false;
    }

    /** Starts a purchase; reports billing unavailable with no purchase. */
    public void a(Activity activity, String sku, String itemType, int requestCode, q listener,
            String extraData) {
        logDebug("Purchase of " + sku + " (" + itemType + ") refused: billing unavailable.");
        if (listener != null) {
            listener.a(new t(BILLING_UNAVAILABLE, UNAVAILABLE_MSG), null);
        }
    }

    /** No purchase activity is ever started, so no activity result belongs to the helper. */
    public boolean a(int requestCode, int resultCode, Intent data) {
        return false;
    }

    /** Queries the owned items; the inventory holds no purchases. */
    public void a(boolean querySkuDetails, s listener) {
        if (listener != null) {
            listener.a(new t(0, "Inventory refresh successful."), new u());
        }
    }

    /**
     * Consumes the purchases; each one reports billing unavailable. As with the real helper the
     * listener runs later on the main thread, not inside this call.
     */
    public void a(final List purchases, final p listener) {
        final List results = new ArrayList();
        for (int i = 0; i < purchases.size(); i++) {
            results.add(new t(BILLING_UNAVAILABLE, UNAVAILABLE_MSG));
        }
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                public void run() {
                    listener.a(purchases, results);
                }
            });
        }
    }

    private void logDebug(String msg) {
        if (debugLog) {
            Log.d("IabHelper", msg);
        }
    }
}
