/*
 * Shows a bundled HTML help page, on getting an activation code, in a full-screen WebView, with
 * the action-bar icon taken from the branding manager. onCreate builds the WebView and asks
 * loadHelpPage for the page. loadHelpPage prefers a locale-suffixed copy among the APK's assets
 * and otherwise falls back to the base page. Back walks the WebView's history before closing the
 * screen, while the action-bar home item closes it at once.
 */
package com.pelsavio.tmmssuite.consumer.license.ui;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.MenuItem;
import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.tmmssuite.theme.CoBrandingManager;
import com.pelsavio.tmmssuite.core.util.CheckAssertsFileExist;
import com.pelsavio.tmmssuite.tracker.TrackedActivity;
import com.pelsavio.tmmssuite.util.CaseMode;
import com.pelsavio.tmmssuite.util.LocaleMapper;
import com.pelsavio.tmmssuite.util.LogTag;

public class HowToGetAKActivity extends TrackedActivity {

	private static final String TAG = LogTag.tagFor(HowToGetAKActivity.class);
	private WebView webView = null;

	/**
	 * Builds asset URLs from the page name plus ".htm" and returns quietly when given no WebView.
	 */
	private void loadHelpPage(WebView webview, String page) {
	    
	    if (webview == null)
	        return;
	    
		String path = "file:///android_asset/" + page + ".htm";
		String locale = LocaleMapper
		.getSystemLocale(getApplicationContext().getResources().getConfiguration().locale.toString(), 
		        "_", CaseMode.LOWER_UPPER);
		// Any mapped locale containing "en" loads the base page directly and skips the asset
		// check.
		if (locale.contains("en")) {
		    webview.loadUrl(path);
		    return;
		}
		
		// For page P and locale L, the candidate asset is "P_L.htm".
		String clientFile = page + "_" + locale + ".htm";
		
		// Use the localized page only if it is packaged in the APK
			if (new CheckAssertsFileExist()
					.checkExist(getPackageCodePath(), clientFile))
				webview.loadUrl("file:///android_asset/" + clientFile);
		else
		    webview.loadUrl(path);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		Drawable icon = CoBrandingManager
				      .getInstance(this.getApplicationContext())
				      .getDrawable("ico_action_bar_tball.png");
		ActionBar actionBar = getSupportActionBar();
		actionBar.setIcon(icon);
		
		webView = new WebView(this);
		setContentView(webView);
		
		webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		// Passing true also removes disk-cached files, so the page is reloaded from the assets.
		webView.clearCache(true);
		
		// A plain WebViewClient keeps link navigation inside this WebView instead of handing URLs
		// to another app.
		webView.setWebViewClient(new WebViewClient());
		
		actionBar.setTitle(R.string.get_activation_code);		
		loadHelpPage(webView, "TMMS_How_to_get_activation_code");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first steps through the WebView history. With no history it calls finish and still
		// passes the key on to the superclass.
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
		    if (webView.canGoBack()) {
		        webView.goBack();
		        return true;
		    } else
		        finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int menuItemId = item.getItemId();
	
		if (menuItemId == android.R.id.home) {
		    finish();
		    return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
