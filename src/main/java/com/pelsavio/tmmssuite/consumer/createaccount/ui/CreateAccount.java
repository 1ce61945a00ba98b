package com.pelsavio.tmmssuite.consumer.createaccount.ui;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.tmmssuite.consumer.antitheft.ui.AntiTheftMain;
import com.pelsavio.tmmssuite.consumer.main.ui.LicenseExtend;
import com.pelsavio.tmmssuite.consumer.main.ui.TmmsSuiteComMainEntry;
import com.pelsavio.tmmssuite.consumer.wtp.WtpMainActivity;
import com.pelsavio.tmmssuite.service.NetworkJobManager;
import com.pelsavio.tmmssuite.tracker.AnalyticsTracker;
import com.pelsavio.tmmssuite.tracker.TrackedActivity;
import com.pelsavio.tmmssuite.util.LocaleMapper;
import com.pelsavio.tmmssuite.util.LogTag;

/**
 * Web page where a new account is created. The page reports back through CreateAccountJsBridge;
 * a load error or the timeout broadcasts the create-account network error and closes the page.
 * Started from Login with its from_page, input_ak, isOverSeat, productID and productType extras.
 */
public class CreateAccount extends TrackedActivity {

	static final String LOG_TAG = LogTag.tagFor(CreateAccount.class);

	/**
	 * The page load must finish within this time, else the network error is broadcast.
	 */
	private static final long LOAD_TIMEOUT = 60 * 1000L;

	int fromPage = -1;
	NetworkJobManager accountInfo;

	private WebView webView;
	private ProgressDialog progressDialog;
	private CountDownTimer timer;
	private Handler handler = new Handler();

	@Override
	@SuppressLint("SetJavaScriptEnabled")
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.create_account);
		getSupportActionBar().setTitle(R.string.create_account);

		fromPage = getIntent().getIntExtra("from_page", -1);
		accountInfo = NetworkJobManager.getInstance(this);
		Log.d(LOG_TAG, "from page is " + fromPage);

		webView = (WebView) findViewById(R.id.create_account_webview);
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		webView.setWebViewClient(new CreateAccountWebClient(this));
		webView.addJavascriptInterface(new CreateAccountJsBridge(this), "tmms_js");

		showProgress();
		timer = new CreateAccountTimer(this, LOAD_TIMEOUT, 1000L).start();
		webView.loadUrl(buildUrl());
	}

	private String buildUrl() {
		// The page stands on the account server (server settings); the argument order must match
		// the placeholders in the create_account_url string resource.
		String locale = LocaleMapper.mapLocale(getResources().getConfiguration().locale.toString());
		return getString(R.string.server_protocol) + getString(R.string.uniservice_domain)
				+ String.format(getString(R.string.create_account_url),
				locale, accountInfo.pid(), AnalyticsTracker.getVid(this));
	}

	private void showProgress() {
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(getString(R.string.wait));
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(true);
		try {
			progressDialog.show();
		} catch (Exception e) {
		}
	}

	final void dismissProgress() {
		if (progressDialog != null && progressDialog.isShowing()) {
			try {
				progressDialog.dismiss();
			} catch (Exception e) {
			}
		}
		progressDialog = null;
	}

	final void stopTimer() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	/**
	 * The page sends the account as a quoted JSON value, e.g. "\"a@b.com\"}"; quotes, braces and
	 * surrounding spaces are dropped.
	 */
	final String parseAccount(String data) {
		if (data == null) {
			return null;
		}
		return data.replaceAll("[\"{}]", "").trim();
	}

	/**
	 * After the account is created, tells the sign-in page and opens the screen that sent the user
	 * to sign in, the same pages as Login.
	 */
	final void routeByFromPage() {
		Intent successIntent = new Intent("com.tmmssuite.consumer.createaccount.success");
		successIntent.addCategory(getPackageName());
		sendBroadcast(successIntent);

		if (fromPage == 102) {
			startActivity(new Intent(this, AntiTheftMain.class));
		} else if (fromPage == 101) {
			startActivity(new Intent(this, WtpMainActivity.class));
		} else if (fromPage == 105) {
			startActivity(new Intent(this, TmmsSuiteComMainEntry.class));
		} else if (fromPage == 109) {
			Toast.makeText(getApplicationContext(), getString(R.string.cannot_update_subscription),
					Toast.LENGTH_LONG).show();
			startActivity(new Intent(this, TmmsSuiteComMainEntry.class));
		} else if (fromPage == 104) {
			Intent mainEntryIntent = new Intent(this, TmmsSuiteComMainEntry.class);
			mainEntryIntent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
			mainEntryIntent.putExtra("from_page", 104);
			startActivity(mainEntryIntent);
			handler.postDelayed(new MainUiLauncher(this), 500);
		} else if (fromPage == 106) {
			startActivity(new Intent(this, LicenseExtend.class));
		}
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		stopTimer();
		dismissProgress();
	}
}
