/*
 * Shows the app's help in a full-screen WebView, or hands it to an external viewer. onCreate picks
 * one of three paths: with the WebView setting on and a connected network it loads the online help
 * URL from buildHelpUrl, with a timeout timer and a progress dialog; with no network it loads a
 * bundled asset page; with the setting off it opens the URL through an ACTION_VIEW intent and
 * finishes. HelpWebViewClient reports progress and errors back through loadHelp, loadOnlineHelp,
 * cancelTimer and dismissProgressDialog, which share the timer and dialog fields.
 */
package com.pelsavio.tmmssuite;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.actionbarsherlock.view.MenuItem;
import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.tmmssuite.consumer.antispam.AntiSpamConfig;
import com.pelsavio.tmmssuite.core.util.CheckAssertsFileExist;
import com.pelsavio.tmmssuite.service.MUPPreferenceHelper;
import com.pelsavio.tmmssuite.service.NetworkJobManager;
import com.pelsavio.tmmssuite.theme.CoBrandingManager;
import com.pelsavio.tmmssuite.tracker.AnalyticsTracker;
import com.pelsavio.tmmssuite.tracker.TrackedActivity;
import com.pelsavio.tmmssuite.util.CaseMode;
import com.pelsavio.tmmssuite.util.LocaleMapper;
import com.pelsavio.tmmssuite.util.LogTag;
import com.pelsavio.tmmssuite.util.NotificationHelper;

public class HelpActivity extends TrackedActivity {
    /**
     * Package-visible so HelpWebViewClient logs under the same tag.
     */
    static final String LOG_TAG = LogTag.tagFor(HelpActivity.class);
    private WebView webView = null;
    /**
     * Holds the running load timer, or null when none is running, which cancelTimer relies on.
     */
    CountDownTimer timer = null;
    /**
     * Null or the last dialog created; showProgressDialog reuses it while it is still showing.
     */
    ProgressDialog progressDialog = null;

    /**
     * Picks the bundled page by mode: "TMMS_Mup_Help" when MUPPreferenceHelper reports MUP mode,
     * else "TMMS_Help". HelpWebViewClient also calls this as its offline fallback.
     */
    final void loadHelp(WebView v) {
        final MUPPreferenceHelper helper = MUPPreferenceHelper.getInstance(this);
        final boolean isMup = helper.isMupMode();
        final String helpHTM = (isMup) ? "TMMS_Mup_Help" : "TMMS_Help";
        loadLocalizedPage(v, helpHTM);
    }
    
    /**
     * Does nothing for a null view. Locales containing "en" get the default page directly; any
     * other locale first tries a suffixed asset, so "TMMS_Help" with locale X tries
     * "TMMS_Help_X.htm", and falls back to "TMMS_Help.htm" when CheckAssertsFileExist does not
     * find that name in the package at getPackageCodePath().
     */
    private void loadLocalizedPage(WebView v, String pageName) {
        if (v != null) {
            final String defaultPage = String.format("file:///android_asset/%s.htm", pageName);
            final String locale = LocaleMapper.formatLocale(
                    getApplicationContext().getResources().getConfiguration().locale.toString(), "_", CaseMode.LOWER_UPPER);
            String page;
            if (locale.contains("en")) {
                page = defaultPage;
                v.loadUrl(page);
            } else {
                page = String.format("%s_%s.htm", pageName, locale);
                if (new CheckAssertsFileExist().checkExist(getPackageCodePath(), page)) {
                    v.loadUrl(String.format("file:///android_asset/%s", page));
                } else {
                    v.loadUrl(defaultPage);
                }
            }
        }
    }
    
    /**
     * Returns "" rather than null for a null URL or one with no host, such as a relative path, so
     * callers can lowercase and compare without null checks.
     */
    private static String extractHost(String url) {
        if (url == null) {
            return "";
        }
        String host = Uri.parse(url).getHost();
        return (host == null) ? "" : host;
    }
    
    /**
     * Traced: "7.0.0" has dots at 1 and 3, so aaa is "7.0" and the user agent is "TMMS-7.0,<mapped
     * locale>", or "TMMS-CESSP-7.0,<mapped locale>" while AntiSpamConfig is active.
     * HelpWebViewClient also calls this for its retry link.
     */
    void loadOnlineHelp(WebView v) {
        final int firstDot = "7.0.0".indexOf(".");
        final int secondDot = "7.0.0".indexOf(".", firstDot + 1);
        final String aaa = "7.0.0".substring(0, secondDot < 0 ? "7.0.0".length() : secondDot);
        final String locale = LocaleMapper.mapLocale(getResources().getConfiguration().locale.toString());
        final String helpURL = buildHelpUrl();
        String mobileClient = "TMMS-";
        if (AntiSpamConfig.isStatusActive()) {
            mobileClient = "TMMS-" + "CESSP-";
        }
        final String userAgent = mobileClient + aaa + "," + locale;
        Log.e(LOG_TAG, helpURL);
        v.getSettings().setUserAgentString(userAgent);
        // The timer starts before loadUrl; HelpWebViewClient cancels it and dismisses the dialog
        // once progress reaches 50 or an error arrives.
        startTimer();
        v.loadUrl(helpURL);
        showProgressDialog();
    }
    
    /**
     * False when there is no active network as well as when it is not connected.
     */
    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }
    
    /**
     * Takes the same slice as loadOnlineHelp but removes the dots: "7.0.0" gives "7.0", then "70".
     * R.string.help_url is formatted with five values in this order: "Full" or "Trial", that "70",
     * "TMMS" or "CESSP", the vid and the mapped locale, so the resource's format specifiers
     * consume them in that order.
     */
    private String buildHelpUrl() {
        final int firstDot = "7.0.0".indexOf(".");
        final int secondDot = "7.0.0".indexOf(".", firstDot + 1);
        final String aaa = "7.0.0".substring(0, secondDot < 0 ? "7.0.0".length() : secondDot).replace(".", "");
        final String locale = LocaleMapper.mapLocale(getResources().getConfiguration().locale.toString());
        String vid = AnalyticsTracker.getVid(this);
        
        String helpURL = null;
        String productName = "Full";
        boolean isTrial = NetworkJobManager.getInstance(this).isTrial();
        if (isTrial) {
            productName = "Trial";
        }
        
        String module = "TMMS";
        if (AntiSpamConfig.isStatusActive()) {
            module = "CESSP";
        }
        helpURL = String.format(this.getResources().getString(R.string.help_url), 
                                    productName, aaa, module, vid, locale);
        
        Log.e(LOG_TAG, helpURL);
        return helpURL;
    }
    
    /**
     * Blocked substrings are checked first, on the whole lowercased URL, so they are excluded even
     * on pelsavio hosts. Otherwise the host must be exactly pelsavio.com or end in
     * ".pelsavio.com". A null URL gives false.
     */
    static boolean isPelsaVioUrl(String url) {
        if (url != null) {
            String[] forbiddenUrls = {"en-us/sitesurvey", "community.pelsavio.com", "home/pages/video-guides",
                                    "sso1.pelsavio.com", "ilostmyandroid", "lostdevice", "tmqa.jp/vbma_tounan"};
            for (int i = 0; i < forbiddenUrls.length; ++i) {
                if (url.toLowerCase().contains(forbiddenUrls[i])) {
                    return false;
                }
            }
            String host = extractHost(url).toLowerCase();
            return host.equals("pelsavio.com") || host.endsWith(".pelsavio.com");
        }
        return false;
    }
    
    /**
     * Used only when the WebView setting is off; the activity finishes right after, so only the
     * external viewer remains.
     */
    private void openHelpInBrowser() {
        String url = buildHelpUrl();
        Log.e(LOG_TAG, url);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        startActivity(intent);
        finish();
    }
    
    private void startTimer() {
        // 5 * 60 * 1000 gives a 300000 ms limit, with a 500 ms tick; the timer receives this
        // activity.
        timer = new HelpLoadTimer(this, 5 * 60 * 1000L, 500L).start();
    }
    
    /**
     * The field is cleared after cancelling, so a second call, from the client and then from
     * onDestroy, does nothing.
     */
    final void cancelTimer() {
        try {
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * A new dialog is built only when none is showing, so a retry through loadOnlineHelp does not
     * stack dialogs. The user can cancel it, which goes to ProgressCancelListener.
     */
    private void showProgressDialog() {
        if ((progressDialog == null) || (!progressDialog.isShowing())) {
            progressDialog = new ProgressDialog(HelpActivity.this);
            progressDialog.setMessage(getResources().getString(R.string.wait));
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(true);
            progressDialog.setOnCancelListener(new ProgressCancelListener(HelpActivity.this));
            // If showing fails, the error is printed and loading carries on without a dialog.
            try {
                progressDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * Acts only on a dialog that is showing; the field is then cleared so the next
     * showProgressDialog builds a fresh one.
     */
    final void dismissProgressDialog() {
        if ((progressDialog != null) && (progressDialog.isShowing())) {
            try {
                progressDialog.dismiss();
                progressDialog = null;
            } catch (Exception e) {
            }
        }
    }
    
    @Override
    @SuppressLint("SetJavaScriptEnabled")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final String fileName = "ico_action_bar_tball.png";
        final CoBrandingManager manager = CoBrandingManager.getInstance(getApplicationContext());
        
        // The action bar icon is looked up by file name through CoBrandingManager.
        Drawable iconDrawable = manager.getDrawable(fileName);
        getSupportActionBar().setIcon(iconDrawable);
        webView = new WebView(this);
        setContentView(webView);
        webView.getSettings().setJavaScriptEnabled(true);
        NotificationHelper.prepareWebView(webView);
        webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        // Clearing the cache makes each visit fetch the help again.
        webView.clearCache(true);
        // The client is set before any load, so errors and progress from the first page already go
        // through HelpWebViewClient.
        webView.setWebViewClient(new HelpWebViewClient(this));
        if (NetworkJobManager.getInstance(this).isOpenHelpInWebview()) {
            if (isNetworkConnected()) {
                loadOnlineHelp(webView);
            } else {
                loadHelp(webView);
            }
        } else {
            openHelpInBrowser();
        }
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the timer and closes the dialog so neither outlives the activity.
        cancelTimer();
        dismissProgressDialog();
    }
    
    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back steps through WebView history first; with no history the activity finishes, and
            // the event still goes to super.
            if (webView.canGoBack()) {
                webView.goBack();
                return true;
            } else {
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()) {
        // The action bar home button closes the help.
        case android.R.id.home:
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
