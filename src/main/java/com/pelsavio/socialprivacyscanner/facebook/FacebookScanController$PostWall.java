package com.pelsavio.socialprivacyscanner.facebook;

import android.os.Build;
import android.webkit.ValueCallback;

import com.pelsavio.tmmssuite.core.sys.Logger;

/**
 * FB posting page configuration
 */
public class FacebookScanController$PostWall extends WebViewManager {
    final FacebookScanController controller;
    /**
     * Bundle key for the text to post; it is read when the news feed page finishes.
     */
    public final String MESSAGE = "message";
    
    public FacebookScanController$PostWall(FacebookScanController controller) {
        this.controller = controller;
    }
    
    @Override
    public void error(int errorCode, String description, String failingUrl) {
        Logger.debug("posting error occur! " + description);
    }
    
    @Override
    public void process(String url) {
        // Once the news feed loads, jsLib is injected and the message posted. A null message
        // reaches the script as the text null.
        if (url.equals("http://www.facebook.com/?sk=nf")) {
            String message = (String) controller.mBundle.get(MESSAGE);
            
            Logger.debug("posting message " + message);
            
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
            WEB_VIEW.loadUrl("javascript:postonFBWall('" + escapeJsString(message) + "');");
        }
        else if (url.equals("http://www.facebook.com/ajax/updatestatus.php")) {
            Logger.debug("redirect to privacy pgae");
            WEB_VIEW.loadUrl("https://www.facebook.com/settings/?tab=privacy&privacy_source=settings_menu");
        }
        else if (url.equals("https://www.facebook.com/settings/?tab=privacy&privacy_source=settings_menu")) {
            if (controller.mPageFinishedListener != null) {
                controller.mPageFinishedListener.onPageFinished("");
            }
        }
    }
    
    // escapes text for use inside a single-quoted JavaScript string literal
    private static String escapeJsString(String text) {
        // Backslashes are doubled first so the escapes added after them are not doubled again.
        // Example: it's becomes it\'s.
        if (text == null) {
            return null;
        }
        return text.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
    }
    
    @Override
    public void start() {
        WEB_VIEW.loadUrl("http://www.facebook.com/?sk=nf");
    }
}
