package com.pelsavio.socialprivacyscanner.facebook;

import android.os.Build;
import android.webkit.ValueCallback;

import com.pelsavio.tmmssuite.core.sys.Logger;

/**
 * FB login page configuration
 */
public class FacebookScanController$Login extends WebViewManager {
    final FacebookScanController controller;
    /**
     * Last error code from error(). Once it is non-zero, nothing here resets it, so every later
     * process call takes the error branch.
     */
    private int _errorCode = 0;

    public FacebookScanController$Login(FacebookScanController controller) {
        this.controller = controller;
    }

    @Override
    public void error(int errorCode, String description, String failingUrl) {
        Logger.debug("login error occur! " + description);
        
        _errorCode = errorCode;

        if (controller.mReceivedErrorListener != null) {
            controller.mReceivedErrorListener.onReceivedError(errorCode, description, failingUrl);
        }
    }
    
    @Override
    public void process(String url) {
        // After an error the finished listener fires once and is then cleared, so later pages
        // report nothing.
        if (_errorCode != 0) {
            if (controller.mPageFinishedListener != null) {
                controller.mPageFinishedListener.onPageFinished("");
                controller.mPageFinishedListener = null;
            }
        }
        else if (url.equals("https://www.facebook.com/")) {
            Logger.debug("script login");
            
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
            
            // LogonFB is called with two empty strings; no credentials are passed from here.
            WEB_VIEW.loadUrl("javascript:LogonFB('', '')");
        }
        else if (url.equals("https://www.facebook.com/login.php?login_attempt=1")) {
            Logger.debug("login fail");
        }
        else if (url.equals("http://www.facebook.com/?sk=welcome")
                || url.equals("https://www.facebook.com/?sk=welcome")
                || url.equals("http://www.facebook.com/")) {
            // These welcome and home URLs count as a finished login. The https home page is
            // handled above by the script instead.
            Logger.debug("login success");
            
            if (controller.mPageFinishedListener != null) {
                controller.mPageFinishedListener.onPageFinished("");
            }
        }
    }
    
    @Override
    public void start() {
        if (controller.mPageStartedListener != null) {
            controller.mPageStartedListener.onPageStarted();
        }
        WEB_VIEW.loadUrl("https://www.facebook.com/");
    }
}
