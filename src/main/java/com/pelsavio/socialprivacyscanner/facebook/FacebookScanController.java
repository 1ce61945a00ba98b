package com.pelsavio.socialprivacyscanner.facebook;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pelsavio.tmmssuite.core.sys.Logger;

/**
 * Drives the hidden WebView of the social site through one page state at a time (ConfigSetting,
 * Login, Logout, PostWall, Privacy). A state starts its page in start(); every finished page goes
 * to the state's process(url), every load error to its error(...). The page script reports scan
 * and update results through JScriptNotifyHandler to the Handler given here.
 */
public class FacebookScanController {

    /**
     * Last page the WebView finished loading; "" before the first one.
     */
    public static String CURRENT_URL = "";

    /** The desktop privacy settings page. */
    static final String SETTINGS_URL = "https://www.facebook.com/settings/?tab=privacy&privacy_source=settings_menu";
    static final String MOBILE_SETTINGS_URL = "https://m.facebook.com/settings/";

    final Context mContext;
    final WebView mWebView;
    final Handler mHandler;
    /**
     * Parameters of the current state, put by Builder.putParameter.
     */
    final Bundle mBundle = new Bundle();
    PageFinishedListener mPageFinishedListener;
    PageStartedListener mPageStartedListener;
    ReceivedErrorListener mReceivedErrorListener;
    private WebViewManager mState;

    public interface PageFinishedListener {
        void onPageFinished(String url);
    }

    public interface PageStartedListener {
        void onPageStarted();
    }

    public interface ReceivedErrorListener {
        void onReceivedError(int errorCode, String description, String failingUrl);
    }

    public FacebookScanController(Context context, WebView webView, Handler handler) {
        mContext = context;
        mWebView = webView;
        mHandler = handler;
        WebViewManager.WEB_VIEW = webView;
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                Logger.debug("scan page started: " + url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                Logger.debug("scan page finished: " + url);
                CURRENT_URL = url;
                if (mState != null) {
                    mState.process(url);
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                if (mState != null) {
                    mState.error(errorCode, description, failingUrl);
                }
            }
        });
    }

    /** Tells the current state's finished listener, if it has one. */
    void pageFinished(String url) {
        if (mPageFinishedListener != null) {
            mPageFinishedListener.onPageFinished(url);
        }
    }

    /** Tells the current state's started listener, if it has one. */
    void pageStarted() {
        if (mPageStartedListener != null) {
            mPageStartedListener.onPageStarted();
        }
    }

    /** Tells the current state's error listener, if it has one. */
    void receivedError(int errorCode, String description, String failingUrl) {
        if (mReceivedErrorListener != null) {
            mReceivedErrorListener.onReceivedError(errorCode, description, failingUrl);
        }
    }

    /** The desktop privacy settings page, or the login page that leads to it. */
    static boolean isSettingsPage(String url) {
        return url.equals(SETTINGS_URL)
                || url.equals("http://www.facebook.com/login.php?next=https%3A%2F%2Fwww.facebook.com%2Fsettings%2F%3Ftab%3Dprivacy%26privacy_source%3Dsettings_menu")
                || url.equals("https://www.facebook.com/login.php?next=https%3A%2F%2Fwww.facebook.com%2Fsettings%2F%3Ftab%3Dprivacy%26privacy_source%3Dsettings_menu");
    }

    static boolean isMobilePage(String url) {
        return url.startsWith("http://m.facebook.com/") || url.startsWith("https://m.facebook.com/");
    }

    /** The login page that leads to the mobile settings. */
    static boolean isMobileSettingsLogin(String url) {
        return url.startsWith("http://m.facebook.com/login.php?next=https%3A%2F%2Fm.facebook.com%2Fsettings%2F&refsrc=http%3A%2F%2Fm.facebook.com%2Fsettings%2F&_rdr")
                || url.startsWith("https://m.facebook.com/login.php?next=https%3A%2F%2Fm.facebook.com%2Fsettings%2F&refsrc=http%3A%2F%2Fm.facebook.com%2Fsettings%2F&_rdr");
    }

    /**
     * A new builder for the next state; its listeners replace the previous ones at launch.
     */
    public Builder getBuilder() {
        return new Builder();
    }

    public class Builder {
        private WebViewManager state;
        private final Bundle parameters = new Bundle();
        private PageFinishedListener pageFinishedListener;
        private PageStartedListener pageStartedListener;
        private ReceivedErrorListener receivedErrorListener;

        public Builder setState(WebViewManager state) {
            this.state = state;
            return this;
        }

        public Builder putParameter(String key, String value) {
            parameters.putString(key, value);
            return this;
        }

        public Builder addPageFinishedListener(PageFinishedListener listener) {
            pageFinishedListener = listener;
            return this;
        }

        public Builder addPageStartedListener(PageStartedListener listener) {
            pageStartedListener = listener;
            return this;
        }

        public Builder addReceivedErrorListener(ReceivedErrorListener listener) {
            receivedErrorListener = listener;
            return this;
        }

        /**
         * Makes the state current and starts it.
         */
        public void launch() {
            mBundle.clear();
            mBundle.putAll(parameters);
            mPageFinishedListener = pageFinishedListener;
            mPageStartedListener = pageStartedListener;
            mReceivedErrorListener = receivedErrorListener;
            mState = state;
            if (state != null) {
                state.start();
            }
        }
    }

    /**
     * FB setting page configuration
     */
    public class ConfigSetting extends WebViewManager {
        final FacebookScanController controller;
        /**
         * Keys read from controller.mBundle. Both must be present before process or start runs; a
         * missing value goes into the script as null.
         */
        public final String ITEM_ID = "itemId";
        public final String CURRENT = "current";

        public ConfigSetting(FacebookScanController controller) {
            this.controller = controller;
        }

        /**
         * Inner form used as controller.new ConfigSetting(): the state belongs to the enclosing controller.
         */
        public ConfigSetting() {
            this(FacebookScanController.this);
        }

        /**
         * The call of the page script's setter (SetMFBPSetting on mobile pages, SetFBPSetting on
         * desktop ones) for the item and value in the bundle. current is inserted without quotes,
         * so it must already be a JavaScript literal; itemId sits inside single quotes and is not
         * escaped.
         */
        private String setterCall(String setter) {
            String itemId = (String) controller.mBundle.get(ITEM_ID);
            String current = (String) controller.mBundle.get(CURRENT);
            return "javascript:" + setter + "('" + itemId + "'," + current + ")";
        }

        @Override
        public void error(int errorCode, String description, String failingUrl) {
            Logger.debug("config setting error occur! " + description);
        }

        @Override
        public void process(String url) {
            // The desktop privacy page or its login redirect gets the desktop script. Mobile pages
            // take the mobile path. Any other page is reported as unmatched.
            if (!isSettingsPage(url)) {
                if (isMobilePage(url)) {
                    Logger.debug("config setting but not correct url, redirct to mFB");

                    // On mobile settings or its login redirect the mobile script runs here. Any other
                    // mobile page is first sent to mobile settings.
                    if (url.equals(MOBILE_SETTINGS_URL) || isMobileSettingsLogin(url)) {

                        Logger.debug("config mFB privacy");

                        injectJsLib();
                        WEB_VIEW.loadUrl(setterCall("SetMFBPSetting"));

                        controller.pageFinished("");
                    }
                    else {
                        // The user agent is changed before the load so the settings request is sent
                        // with it.
                        setGalaxyNexusWebViewUserAgent();

                        WEB_VIEW.loadUrl(MOBILE_SETTINGS_URL);

                        controller.pageFinished("");
                    }
                }
                else {
                    // "url_not_found" tells the listener that no settings page matched.
                    controller.pageFinished("url_not_found");
                }
            }
            else {
                injectJsLib();
                WEB_VIEW.loadUrl(setterCall("SetFBPSetting"));
            }
        }

        @Override
        public void start() {
            // getUrl is null before any page is shown. In that case a settings page is loaded and the
            // change is left to process.
            String url = WEB_VIEW.getUrl();

            Logger.info("current url: " + url);

            if (url != null) {
                injectJsLib();

                // jsLib is already injected, so only the page type decides between the mobile and
                // desktop setter.
                if (isMobilePage(url)) {
                    Logger.info("SetMFBPSetting");
                    WEB_VIEW.loadUrl(setterCall("SetMFBPSetting"));
                }
                else {
                    Logger.info("SetFBPSetting");
                    WEB_VIEW.loadUrl(setterCall("SetFBPSetting"));
                }
            }
            else
            {
                // CURRENT_URL chooses which page to open. A mobile URL loads the desktop page with the
                // switched user agent; anything else loads mobile settings.
                if (isMobilePage(FacebookScanController.CURRENT_URL))
                {
                    setGalaxyNexusWebViewUserAgent();
                    WEB_VIEW.loadUrl(SETTINGS_URL);
                }
                else
                {
                    WEB_VIEW.loadUrl(MOBILE_SETTINGS_URL);
                }

            }
        }
    }

    /**
     * FB login page configuration
     */
    public class Login extends WebViewManager {
        final FacebookScanController controller;
        /**
         * Last error code from error(). Once it is non-zero, nothing here resets it, so every later
         * process call takes the error branch.
         */
        private int _errorCode = 0;

        public Login(FacebookScanController controller) {
            this.controller = controller;
        }

        /**
         * Inner form used as controller.new Login(): the state belongs to the enclosing controller.
         */
        public Login() {
            this(FacebookScanController.this);
        }

        @Override
        public void error(int errorCode, String description, String failingUrl) {
            Logger.debug("login error occur! " + description);

            _errorCode = errorCode;

            controller.receivedError(errorCode, description, failingUrl);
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

                injectJsLib();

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

                controller.pageFinished("");
            }
        }

        @Override
        public void start() {
            controller.pageStarted();
            WEB_VIEW.loadUrl("https://www.facebook.com/");
        }
    }

    /**
     * FB logout page configuration
     */
    public class Logout extends WebViewManager {
        final FacebookScanController controller;

        public Logout(FacebookScanController controller) {
            this.controller = controller;
        }

        /**
         * Inner form used as controller.new Logout(): the state belongs to the enclosing controller.
         */
        public Logout() {
            this(FacebookScanController.this);
        }

        @Override
        public void error(int errorCode, String description, String failingUrl) {
            Logger.debug("logout error occur! " + description);

            controller.receivedError(errorCode, description, failingUrl);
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

                controller.pageFinished("");
            }
            else if (url.equals(SETTINGS_URL)) {
                // On the privacy settings page the script is injected first so that logout() exists
                // when it is called.
                injectJsLib();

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
                    controller.pageFinished("");
                }
                else {
                    injectJsLib();

                    WEB_VIEW.loadUrl("javascript:logout();");
                }
            }
            else {
                WEB_VIEW.loadUrl(SETTINGS_URL);
            }
        }
    }

    /**
     * FB posting page configuration
     */
    public class PostWall extends WebViewManager {
        final FacebookScanController controller;
        /**
         * Bundle key for the text to post; it is read when the news feed page finishes.
         */
        public final String MESSAGE = "message";

        public PostWall(FacebookScanController controller) {
            this.controller = controller;
        }

        /**
         * Inner form used as controller.new PostWall(): the state belongs to the enclosing controller.
         */
        public PostWall() {
            this(FacebookScanController.this);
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

                injectJsLib();
                WEB_VIEW.loadUrl("javascript:postonFBWall('" + escapeJsString(message) + "');");
            }
            else if (url.equals("http://www.facebook.com/ajax/updatestatus.php")) {
                Logger.debug("redirect to privacy pgae");
                WEB_VIEW.loadUrl(SETTINGS_URL);
            }
            else if (url.equals(SETTINGS_URL)) {
                controller.pageFinished("");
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

    /**
     * FB privacy page configuration
     */
    public class Privacy extends WebViewManager {
        final FacebookScanController controller;

        public Privacy(FacebookScanController controller) {
            this.controller = controller;
        }

        /**
         * Inner form used as controller.new Privacy(): the state belongs to the enclosing controller.
         */
        public Privacy() {
            this(FacebookScanController.this);
        }

        @Override
        public void error(int errorCode, String description, String failingUrl) {
            Logger.debug("privacy error occur! " + description);

            controller.receivedError(errorCode, description, failingUrl);
        }

        @Override
        public void process(String url) {
            // The desktop settings page or its login redirect starts the desktop scan. The listener is
            // told as soon as the call is queued, not when the scan completes.
            if (isSettingsPage(url)) {

                Logger.debug("scan privacy");

                injectJsLib();

                WEB_VIEW.loadUrl("javascript:TriggerScan();");

                controller.pageFinished("");
            }
            else if (isMobilePage(url)) {
                Logger.debug("not correct url, redirct to mFB");

                // The user agent is switched for every mobile page, before the URL is checked further.
                setGalaxyNexusWebViewUserAgent();

                // Unlike in ConfigSetting, this is a prefix match, so any page under mobile settings
                // also starts the mobile scan.
                if (url.startsWith(MOBILE_SETTINGS_URL) || isMobileSettingsLogin(url)) {

                    Logger.debug("scan mFB privacy");

                    injectJsLib();
                    WEB_VIEW.loadUrl("javascript:TriggerMFBScan();");

                    controller.pageFinished("");
                }
                else {
                    // Any other mobile page loads mobile settings, and the listener is still told now.
                    // The scan happens when that page is processed.
                    WEB_VIEW.loadUrl(MOBILE_SETTINGS_URL);

                    controller.pageFinished("");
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
            controller.pageStarted();
            WEB_VIEW.loadUrl(SETTINGS_URL);
        }
    }
}
