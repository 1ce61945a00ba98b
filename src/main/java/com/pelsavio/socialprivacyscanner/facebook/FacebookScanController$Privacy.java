package com.pelsavio.socialprivacyscanner.facebook;

import android.os.Build;
import android.webkit.ValueCallback;

import com.pelsavio.tmmssuite.core.sys.Logger;

/**
 * FB privacy page configuration
 */
public class FacebookScanController$Privacy extends WebViewManager {
    final FacebookScanController controller;

    public FacebookScanController$Privacy(FacebookScanController controller) {
        this.controller = controller;
    }

    @Override
    public void error(int errorCode, String description, String failingUrl) {
        Logger.debug("privacy error occur! " + description);
        
        if (controller.mReceivedErrorListener != null) {
            controller.mReceivedErrorListener.onReceivedError(errorCode, description, failingUrl);
        }
    }

    @Override
    public void process(String url) {
        // The desktop settings page or its login redirect starts the desktop scan. The listener is
        // told as soon as the call is queued, not when the scan completes.
        if (url.equals("https://www.facebook.com/settings/?tab=privacy&privacy_source=settings_menu")
                || url.equals("http://www.facebook.com/login.php?next=https%3A%2F%2Fwww.facebook.com%2Fsettings%2F%3Ftab%3Dprivacy%26privacy_source%3Dsettings_menu")
                || url.equals("https://www.facebook.com/login.php?next=https%3A%2F%2Fwww.facebook.com%2Fsettings%2F%3Ftab%3Dprivacy%26privacy_source%3Dsettings_menu")) {
                
            Logger.debug("scan privacy");
            
            if (Build.VERSION.SDK_INT >= 19) {
                WEB_VIEW.evaluateJavascript(jsLib, new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                        Logger.debug("onReceiveValue value=" + value);
                    }
                });
            }
            else {
                WEB_VIEW.loadUrl(jsLib);
            }
            
            WEB_VIEW.loadUrl("javascript:TriggerScan();");
            
            if (controller.mPageFinishedListener != null) {
                controller.mPageFinishedListener.onPageFinished("");
            }
        }
        else if (url.startsWith("http://m.facebook.com/") || url.startsWith("https://m.facebook.com/")) {
            Logger.debug("not correct url, redirct to mFB");
            
            // The user agent is switched for every mobile page, before the URL is checked further.
            setGalaxyNexusWebViewUserAgent();
            
            // Unlike in ConfigSetting, this is a prefix match, so any page under mobile settings
            // also starts the mobile scan.
            if (url.startsWith("https://m.facebook.com/settings/")
                        || url.startsWith("http://m.facebook.com/login.php?next=https%3A%2F%2Fm.facebook.com%2Fsettings%2F&refsrc=http%3A%2F%2Fm.facebook.com%2Fsettings%2F&_rdr")
                        || url.startsWith("https://m.facebook.com/login.php?next=https%3A%2F%2Fm.facebook.com%2Fsettings%2F&refsrc=http%3A%2F%2Fm.facebook.com%2Fsettings%2F&_rdr")) {
                        
                Logger.debug("scan mFB privacy");
                
                if (Build.VERSION.SDK_INT >= 19) {
                    WEB_VIEW.evaluateJavascript(jsLib, new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {
                            Logger.debug("onReceiveValue value=" + value);
                        }
                    });
                }
                else {
                    WEB_VIEW.loadUrl(jsLib);
                }
                WEB_VIEW.loadUrl("javascript:TriggerMFBScan();");
                
                if (controller.mPageFinishedListener != null) {
                    controller.mPageFinishedListener.onPageFinished("");
                }
            }
            else {
                // Any other mobile page loads mobile settings, and the listener is still told now.
                // The scan happens when that page is processed.
                WEB_VIEW.loadUrl("https://m.facebook.com/settings/");
                
                if (controller.mPageFinishedListener != null) {
                    controller.mPageFinishedListener.onPageFinished("");
                }
            }
        }
        else {
            // Pages that match nothing are only logged; no listener is told.
            Logger.debug("not match setting page " + url);
        }
    }

    @Override
    public void start() {
        // The started listener is told before the load, so it runs even if the load fails.
        if (controller.mPageStartedListener != null) {
            controller.mPageStartedListener.onPageStarted();
        }
        WEB_VIEW.loadUrl("https://www.facebook.com/settings/?tab=privacy&privacy_source=settings_menu");
    }
}
