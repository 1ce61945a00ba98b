package com.pelsavio.socialprivacyscanner.facebook;

import android.content.Context;
import android.os.Build;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.pelsavio.socialprivacyscanner.update.UpdateManager;
import com.pelsavio.tmmssuite.core.app.AppKeys;
import com.pelsavio.tmmssuite.core.sys.Logger;
import com.pelsavio.tmmssuite.core.sys.ServiceLocator;

/**
 * One page state of the scanning WebView. start() opens its page, process(url) handles each
 * finished page and error(...) each load error. jsLib is the scan script as a javascript: URL.
 */
public abstract class WebViewManager {

    /**
     * The scanning WebView, shared by all states; FacebookScanController sets it.
     */
    protected static WebView WEB_VIEW;

    private static final String GALAXY_NEXUS_USER_AGENT = "Mozilla/5.0 (Linux; U; Android 4.0.2; en-us; Galaxy Nexus Build/ICL53F) AppleWebKit/534.30 (KHTML, like Gecko) Version/4.0 Mobile Safari/534.30";

    protected final String jsLib = GetJsLib();

    /**
     * The installed scan script as a javascript: URL; only "javascript:" when none is installed.
     */
    public static String GetJsLib() {
        Context context = (Context) ServiceLocator.get(AppKeys.APP_CONTEXT);
        return "javascript:" + UpdateManager.readJsLib(context);
    }

    /**
     * Puts the scan script into the page shown, so that a javascript: call to one of its functions
     * that follows finds it. evaluateJavascript exists from API 19 on; older devices load jsLib as
     * a URL.
     */
    protected void injectJsLib() {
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
    }

    /**
     * Loads the following pages as the Galaxy Nexus phone browser.
     */
    protected void setGalaxyNexusWebViewUserAgent() {
        WEB_VIEW.getSettings().setUserAgentString(GALAXY_NEXUS_USER_AGENT);
    }

    public abstract void error(int errorCode, String description, String failingUrl);

    public abstract void process(String url);

    public abstract void start();
}
