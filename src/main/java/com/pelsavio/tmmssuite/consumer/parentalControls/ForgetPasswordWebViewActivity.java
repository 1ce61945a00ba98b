/*
 * Opens the forget-password web page in a WebView. The URL is built from a string resource, the
 * mapped device locale and an email address to prefill. That address is the account if it contains
 * "@", otherwise NetworkJobManager's prefill email, and otherwise the stored MBR email, tried in
 * that order. Page events go to PasswordWebViewClient and PasswordWebChromeClient, and onDestroy
 * detaches and destroys the WebView.
 */
package com.pelsavio.tmmssuite.consumer.parentalControls;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.tmmssuite.consumer.menu.MenuHelper;
import com.pelsavio.tmmssuite.core.sys.SysLog;
import com.pelsavio.tmmssuite.service.NetworkJobManager;
import com.pelsavio.tmmssuite.service.PreferenceHelper;
import com.pelsavio.tmmssuite.tracker.TrackedActivity;
import com.pelsavio.tmmssuite.util.LocaleMapper;

/**
 * Activity for webview
 */
public class ForgetPasswordWebViewActivity extends TrackedActivity {

    WebView webView = null;
    private FrameLayout rootLayout = null;
    LinearLayout progressLayout = null;
    private MenuHelper optionsHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.forget_password_webview);

        getSupportActionBar().setTitle(getResources().getString(R.string.app_lock_forget_password_title));

        optionsHelper = new MenuHelper(this);


        rootLayout = (FrameLayout) findViewById(R.id.layout_main);
        progressLayout = (LinearLayout) findViewById(R.id.layout_ProgressBar);

        NetworkJobManager networkJobManager = NetworkJobManager.getInstance(this);
        // Without a NetworkJobManager the WebView is never set up, and onDestroy skips its cleanup
        // because webView stays null.
        if (networkJobManager == null) {
            SysLog.error("error: fail to get the instance of the network");
        } else {

            // Get the account at first
            String prefillAccount = networkJobManager.getAccount();
            if (TextUtils.isEmpty(prefillAccount) || !prefillAccount.contains("@")) {
                // Get the prefill email if the account is not an email.
                prefillAccount = networkJobManager.prefillEmail();
            }

            // Get the email from PreferenceHelper if the prefill email is not an email either.
            if (TextUtils.isEmpty(prefillAccount) || !prefillAccount.contains("@")) {
                prefillAccount = PreferenceHelper.getInstance(this).getMbrEmail();
            }

            webView = (WebView) findViewById(R.id.webview_forget_password);
            WebSettings webSettings = webView.getSettings();
            webSettings.setJavaScriptEnabled(true);
            webSettings.setUserAgentString("TMMS-8.0,EN-US");
            // LOAD_CACHE_ELSE_NETWORK uses a cached copy even when it has expired, and goes to the
            // network only when no cached copy exists.
            webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK); // prefer the cache

            webView.loadUrl(String.format(
                    getResources().getString(R.string.forget_password_url),
                    LocaleMapper.mapLocale(getResources().getConfiguration().locale.toString()),
                    Uri.encode(prefillAccount)));

            webView.setWebViewClient(new PasswordWebViewClient(this));
            webView.setWebChromeClient(new PasswordWebChromeClient(this));
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Returns true without adding any items.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean result = true;

        int itemId = item.getItemId();
        // Home finishes the activity; other ids go to MenuHelper first and reach the superclass
        // only if MenuHelper does not handle them.
        if (itemId == android.R.id.home) {
            finish();
        } else if (!this.optionsHelper.handleMenuItem(itemId)){
            result = super.onOptionsItemSelected(item);
        }

        return result;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            // Detaching the WebView from rootLayout and clearing its children before destroy keeps
            // the view hierarchy from holding a destroyed WebView.
            rootLayout.removeView(webView);
            webView.removeAllViews();
            webView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        return super.onKeyDown(keyCode, event);
    }
}
