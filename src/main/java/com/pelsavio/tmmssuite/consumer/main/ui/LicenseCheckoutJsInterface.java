/*
 * Bridge object for the license page's script. Product4CheckoutCallback only writes its productID
 * and additinalData arguments to the debug log under the LicenseExtend tag.
 */
package com.pelsavio.tmmssuite.consumer.main.ui;

import android.util.Log;
import android.webkit.JavascriptInterface;

class LicenseCheckoutJsInterface {
    final LicenseExtend licenseExtend;

    LicenseCheckoutJsInterface(final LicenseExtend pLicense) {
        this.licenseExtend = pLicense;
    }

    @JavascriptInterface
    public void Product4CheckoutCallback(String productID,
            String additinalData) {
        Log.d(LicenseExtend.LOG_TAG, String.format("callback: productID[%s], AdditinalData[%s]", productID, additinalData));
    }

}
