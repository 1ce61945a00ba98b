package com.pelsavio.host;

import android.telephony.SmsManager;
import android.telephony.SubscriptionManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSmsManager;

/**
 * Host fault: Robolectric has no SMS service, so SmsManager.getDefault().getSubscriptionId (and
 * divideMessage, which asks it) throws "Sms is not supported". A device with a SIM answers its
 * default SMS subscription.
 */
@Implements(SmsManager.class)
public class ShadowSmsSubscription extends ShadowSmsManager {

    @Implementation
    protected int getSubscriptionId() {
        return SubscriptionManager.getDefaultSmsSubscriptionId();
    }
}
