package com.pelsavio.socialprivacyscanner.facebook;

import android.os.Build;
import android.webkit.ValueCallback;

import com.pelsavio.tmmssuite.core.sys.Logger;

/**
 * FB logout page configuration
 */
public class FacebookScanController$Logout extends WebViewManager {
    final FacebookScanController controller;

    public FacebookScanController$Logout(FacebookScanController controller) {
        this.controller = controller;
    }

    @Override
    public void error(int errorCode, String description, String failingUrl) {
        Logger.debug("logout error occur! " + description);
        
        if (controller.mReceivedErrorListener != null) {
            controller.mReceivedErrorListener.onReceivedError(errorCode, description, failingUrl);
        }
    }
    
    @Override
    public void process(String url) {
        // Any URL containing "stype=lo", or the logout page itself, counts as logged out.
        if ((url.indexOf("stype=lo") != -1)
                || url.equals("http://www.facebook.com/logout.php")) {
            Logger.debug("logout sucess");
            
            // clear form data, history and cache
            WEB_VIEW.clearFormData();
            WEB_VIEW.clearHistory();
            // true also drops the disk cache, so cached pages of the old session are gone. Cookies
            // are not cleared here.
            WEB_VIEW.clearCache(true);
            
            if (controller.mPageFinishedListener != null) {
                controller.mPageFinishedListener.onPageFinished("");
            }
        }
        else if (url.equals("https://www.facebook.com/settings/?tab=privacy&privacy_source=settings_menu")) {
            // On the privacy settings page the script is injected first so that logout() exists
            // when it is called.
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
            
            WEB_VIEW.loadUrl("javascript:logout();");
        }
    }

    @Override
    public void start() {
        String url = WEB_VIEW.getUrl();
        
        Logger.info("current url: " + url);
        
        // If a page is shown, logout runs on it directly, unless it is already the logout page.
        // With no page, the settings page is loaded and process finishes the logout.
        if (url != null) {
            if (url.equals("http://www.facebook.com/logout.php")) {
                if (controller.mPageFinishedListener != null) {
                    controller.mPageFinishedListener.onPageFinished("");
                }
            }
            else {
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
                
                WEB_VIEW.loadUrl("javascript:logout();");
            }
        }
        else {
            WEB_VIEW.loadUrl("https://www.facebook.com/settings/?tab=privacy&privacy_source=settings_menu");
        }
    }
}
