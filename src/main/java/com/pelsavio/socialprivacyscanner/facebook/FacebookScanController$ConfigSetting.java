package com.pelsavio.socialprivacyscanner.facebook;

import android.os.Build;
import android.webkit.ValueCallback;

import com.pelsavio.tmmssuite.core.sys.Logger;

/**
 * FB setting page configuration
 */
public class FacebookScanController$ConfigSetting extends WebViewManager {
    final FacebookScanController controller;
    /**
     * Keys read from controller.mBundle. Both must be present before process or start runs; a
     * missing value goes into the script as null.
     */
    public final String ITEM_ID = "itemId";
    public final String CURRENT = "current";
    
    public FacebookScanController$ConfigSetting(FacebookScanController controller) {
        this.controller = controller;
    }
    
    @Override
    public void error(int errorCode, String description, String failingUrl) {
        Logger.debug("config setting error occur! " + description);
    }
    
    @Override
    public void process(String url) {
        // The desktop privacy page or its login redirect gets the desktop script. Mobile pages
        // take the mobile path. Any other page is reported as unmatched.
        if (!url.equals("https://www.facebook.com/settings/?tab=privacy&privacy_source=settings_menu")
                && !url.equals("http://www.facebook.com/login.php?next=https%3A%2F%2Fwww.facebook.com%2Fsettings%2F%3Ftab%3Dprivacy%26privacy_source%3Dsettings_menu")
                && !url.equals("https://www.facebook.com/login.php?next=https%3A%2F%2Fwww.facebook.com%2Fsettings%2F%3Ftab%3Dprivacy%26privacy_source%3Dsettings_menu")) {
            if (url.startsWith("http://m.facebook.com/") || url.startsWith("https://m.facebook.com/")) {
                Logger.debug("config setting but not correct url, redirct to mFB");

                String itemId = (String) controller.mBundle.get(ITEM_ID);
                String current = (String) controller.mBundle.get(CURRENT);
                
                // On mobile settings or its login redirect the mobile script runs here. Any other
                // mobile page is first sent to mobile settings.
                if (url.equals("https://m.facebook.com/settings/")
                        || url.startsWith("http://m.facebook.com/login.php?next=https%3A%2F%2Fm.facebook.com%2Fsettings%2F&refsrc=http%3A%2F%2Fm.facebook.com%2Fsettings%2F&_rdr")
                        || url.startsWith("https://m.facebook.com/login.php?next=https%3A%2F%2Fm.facebook.com%2Fsettings%2F&refsrc=http%3A%2F%2Fm.facebook.com%2Fsettings%2F&_rdr")) {
                        
                    Logger.debug("config mFB privacy");
                    
                    // evaluateJavascript exists from API 19 on. Older devices load jsLib through
                    // loadUrl. jsLib is injected before the Set call so the function exists when
                    // that call runs.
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
                    // current is inserted without quotes, so it must already be a JavaScript
                    // literal. itemId sits inside single quotes and is not escaped.
                    WEB_VIEW.loadUrl("javascript:SetMFBPSetting('" + itemId + "'," + current + ")");
                    
                    if (controller.mPageFinishedListener != null) {
                        controller.mPageFinishedListener.onPageFinished("");
                    }
                }
                else {
                    // The user agent is changed before the load so the settings request is sent
                    // with it.
                    setGalaxyNexusWebViewUserAgent();
                    
                    WEB_VIEW.loadUrl("https://m.facebook.com/settings/");
                    
                    if (controller.mPageFinishedListener != null) {
                        controller.mPageFinishedListener.onPageFinished("");
                    }
                }
            }
            else if (controller.mPageFinishedListener != null) {
                // "url_not_found" tells the listener that no settings page matched.
                controller.mPageFinishedListener.onPageFinished("url_not_found");
            }
        }
        else {
            String itemId = (String) controller.mBundle.get(ITEM_ID);
            String current = (String) controller.mBundle.get(CURRENT);
            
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
            WEB_VIEW.loadUrl("javascript:SetFBPSetting('" + itemId + "'," + current + ")");
        }
    }

    @Override
    public void start() {
        // getUrl is null before any page is shown. In that case a settings page is loaded and the
        // change is left to process.
        String url = WEB_VIEW.getUrl();
        
        Logger.info("current url: " + url);
        
        if (url != null) {
            String itemId = (String) controller.mBundle.get(ITEM_ID);
            String current = (String) controller.mBundle.get(CURRENT);
            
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
            
            // jsLib is already injected, so only the page type decides between the mobile and
            // desktop setter.
            if (url.startsWith("http://m.facebook.com/") || url.startsWith("https://m.facebook.com/")) {
                Logger.info("SetMFBPSetting");
                WEB_VIEW.loadUrl("javascript:SetMFBPSetting('" + itemId + "'," + current + ")");
            }
            else {
                Logger.info("SetFBPSetting");
                WEB_VIEW.loadUrl("javascript:SetFBPSetting('" + itemId + "'," + current + ")");
            }
        }
        else
        {
            // CURRENT_URL chooses which page to open. A mobile URL loads the desktop page with the
            // switched user agent; anything else loads mobile settings.
            if(FacebookScanController.CURRENT_URL.startsWith("http://m.facebook.com/")
                    || FacebookScanController.CURRENT_URL.startsWith("https://m.facebook.com/"))
            {
                setGalaxyNexusWebViewUserAgent();
                WEB_VIEW.loadUrl("https://www.facebook.com/settings/?tab=privacy&privacy_source=settings_menu");
            }
            else
            {
                WEB_VIEW.loadUrl("https://m.facebook.com/settings/");
            }
            
        }
    }
}
