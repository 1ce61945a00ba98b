package com.pelsavio.socialprivacyscanner.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.webkit.JavascriptInterface;

/**
 * Object the scan script calls (as window.fpsa_js) in the scanning WebView. Results go to the
 * handler set last: message 2 with "updatesetting" after a setting change, message 3 with "scan"
 * (the scan JSON) after a scan.
 */
public class JScriptNotifyHandler {
    public static final int MSG_UPDATE_SETTING = 2;
    public static final int MSG_SCAN_RESULT = 3;

    private static Handler sCallbackHandler;

    public static synchronized void setCallbackHandler(Handler handler) {
        sCallbackHandler = handler;
    }

    private static synchronized void notify(int what, String key, String value) {
        if (sCallbackHandler == null) {
            return;
        }
        Message msg = sCallbackHandler.obtainMessage(what);
        Bundle data = new Bundle();
        data.putString(key, value);
        msg.setData(data);
        sCallbackHandler.sendMessage(msg);
    }

    @JavascriptInterface
    public void notifyScanResult(String json) {
        notify(MSG_SCAN_RESULT, "scan", json);
    }

    @JavascriptInterface
    public void notifyUpdateSetting(String result) {
        notify(MSG_UPDATE_SETTING, "updatesetting", result);
    }
}
