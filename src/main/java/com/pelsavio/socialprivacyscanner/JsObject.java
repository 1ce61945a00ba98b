package com.pelsavio.socialprivacyscanner;

import android.webkit.JavascriptInterface;

import com.pelsavio.socialprivacyscanner.util.SharedPreferenceControl;

/**
 * Object the injected script calls (as window.fpsa_js) in the sign-in WebView: it reports the
 * account typed in and that the user is signed in.
 */
class JsObject {
    final MainActivity activity;

    JsObject(MainActivity a) {
        activity = a;
    }

    @JavascriptInterface
    public void setAccount(String account) {
        SharedPreferenceControl.init(activity.getApplicationContext());
        SharedPreferenceControl.putString(SharedPreferenceControl.LOGIN_ACC, account);
    }

    /**
     * Message 4 closes the sign-in page and goes on to the settings scan.
     */
    @JavascriptInterface
    public void loggedIn() {
        activity.mHandler.sendEmptyMessage(4);
    }
}
