/*
 * Runs the scan flow: a login WebView signs the user in to Facebook, FacebookScanController then
 * loads the privacy settings in a second WebView, and the scan result is handed to
 * PrivacyScanActivity. mScanState records the current step so that a connectivity broadcast can
 * restart the flow at login or at the settings step. LoginProgressActivity is opened and updated
 * through ACTION_MAIN broadcasts carrying a "message" extra. onResume builds the web views,
 * controller and receiver only once, on the first resume with a network. mHandler collects
 * messages from the controller and from JScriptNotifyHandler.
 */
package com.pelsavio.socialprivacyscanner;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.facebook.Settings;
import com.pelsavio.socialprivacyscanner.facebook.FacebookScanController;
import com.pelsavio.socialprivacyscanner.facebook.JScriptNotifyHandler;
import com.pelsavio.socialprivacyscanner.facebook.WebViewManager;
import com.pelsavio.socialprivacyscanner.ui.PrivacyScanActivity;
import com.pelsavio.socialprivacyscanner.update.UpdateManager;
import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.tmmssuite.core.sys.Logger;
import com.pelsavio.tmmssuite.tracker.TrackedActivity;
import com.pelsavio.tmmssuite.util.NotificationHelper;

import java.io.IOException;

/**
 * Main activity flow
 * 1. Login FB 
 * 		2. Go settings
 * 			3. Trigger scan in FB
 * 				4. If scan finished, feed data to PrivacyScanActivity
 *
 */
public class MainActivity extends TrackedActivity {

	/**
	 * Action the recovery receiver listens for. onResume registers it.
	 */
	public static final String CONNECTIVITY_ACTION = "com.pelsavio.network.action.connectivity";

	/**
	 * CheckURL matches page URLs against these constants to detect that sign-in has finished, some
	 * by prefix and some by exact string.
	 */
	private static final String FB_M_URL_HOMEPAGE2 = "http://m.facebook.com/home.php?refsrc";
	private static final String FB_M_URL_HOMEPAGE3 = "http://m.facebook.com/home.php";
	private static final String FB_M_URL_LOGIN_HTTP = "http://m.facebook.com/?refsrc";
	private static final String FB_M_URL_LOGIN_HTTPS = "https://m.facebook.com/?refsrc";
	private static final String FB_M_URL_HOMEPAGE_HTTPS = "https://m.facebook.com/home.php";
	private static final String FB_URL_HOMEPAGE_WELCOME = "http://www.facebook.com/?sk=welcome";
	private static final String FB_URL_HOMEPAGE_WELCOME_HTTPS = "https://www.facebook.com/?sk=welcome";
	private static final String FB_M_URL_DOWNLOAD = "http://m.facebook.com/download.php";
	private static final String FB_URL_LOG_IN_HTTPS = "https://www.facebook.com/";
	private static final String FB_URL_HOMEPAGE_DEFAULT = "http://www.facebook.com/";
	private static final String FB_M_URL_LOGGED_IN_HTTP = "http://m.facebook.com/?_rdr";
	private static final String FB_M_URL_LOGGED_IN_HTTPS = "https://m.facebook.com/?_rdr";		
	
	/**
	 * Static, so it is shared by every instance. It is set in onCreate and cleared in onDestroy,
	 * and activityExist combines it with isFinishing.
	 */
	private static boolean isRunning = false;
	Button btnLogin = null;
	public WebView mWebView = null;// WebView to show on privacy settings
									// interaction
	public WebView browser = null;// WebView to login
	/**
	 * Set by either error path. While it is true, settings does nothing, and only the recovery
	 * receiver clears it.
	 */
	boolean bNetworkErrorOccurred = false;
	FacebookScanController fbScanController;
	private ProgressDialog mProgressDialog;
	AsyncTask mAUTask;

	MainActivity.ScanState mScanState = MainActivity.ScanState.INIT;

	/** Step of the flow: signing in, reading the settings page, scanning. */
	enum ScanState {
		INIT, PRIVACY, SCAN
	}

	/**
	 * Receives messages from FacebookScanController and JScriptNotifyHandler, which are both given
	 * this handler in onResume. Message 2 is only logged. Message 3 closes the progress screen and
	 * opens the result page with the message's bundle. Message 4 does what BackToFPSA does.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			Logger.debug("msg id: " + msg.what);
			switch (msg.what) {
			case 2:
				String status = msg.getData().getString("updatesetting");
				Logger.info("setting has updated: " + status);
				break;
			case 3:
				// "dismiss" is sent before the result page starts, so LoginProgressActivity closes
				// first.
				Intent intent = new Intent(Intent.ACTION_MAIN).putExtra("message",
						"dismiss");
				sendBroadcast(intent);
				Bundle bd = msg.getData();
				dismissProgressDialog();
				goPrivacyResultPage(bd);
				break;
			case 4:
				// Case 4 falls through into default, which only breaks.
				browser.setVisibility(View.GONE);
				settings(true);
				getSupportActionBar().show();
			default:
				break;
			}
		}
	};

	/**
	 * Receiver for re-triggering scan after network experience failure.
	 */
	private BroadcastReceiver mNetworkRecoveryReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (CONNECTIVITY_ACTION.equals(action)) {
				Logger.info("receive recovery action: " + mScanState);
				// The flag must be cleared before the calls below, because settings returns at
				// once while it is set.
				bNetworkErrorOccurred = false;
				// INIT restarts at the login page. PRIVACY or SCAN reruns the settings step
				// without reopening the progress screen.
				switch (mScanState) {
				case INIT:
					loginFB();
					break;
				case SCAN:
				case PRIVACY:
					settings(false);
					break;
				}
			}
		}
	};

	final boolean activityExist() {
		// Dialogs and finish calls are only made while this is true.
		return (isRunning && !isFinishing());
	}

	final boolean checkNetworkStatus() {
		ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
		return networkInfo != null && networkInfo.isConnected();
	}

	final void dismissProgressDialog() {
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			// Any exception from dismiss is ignored.
			try {
				mProgressDialog.dismiss();
			} catch (Exception e) {
			}
		}

	}

	final void goBackWelcomePage() {
		Intent intent = new Intent();
		intent.setClass(this, WelcomeActivity.class);
		intent.putExtra(WelcomeActivity.extraNoNetwork, true);
		startActivity(intent);
	}

	/**
	 * Resets mScanState to INIT, sets result 1, sends "finishAll" on the FINISH action, starts
	 * PrivacyScanActivity with the bundle under "bundle", then finishes itself.
	 */
	final void goPrivacyResultPage(Bundle data) {
		Logger.debug("goPrivacyResultPage");
		mScanState = ScanState.INIT;
		setResult(1);
		Intent finishIntent = new Intent("android.intent.action.FINISH").putExtra("action", "finishAll");
		//send broadcast
		sendBroadcast(finishIntent);
		// go scan result page activity
		Intent intent = new Intent();
		intent.setClass(getApplicationContext(), PrivacyScanActivity.class);
		intent.putExtra("bundle", data);
		startActivity(intent);
		// finish self
		if (activityExist()) {
			finish();
		}
	}

	private void initFBScanner() {
		Logger.debug("init update manager");
		try {
			// If installing the files fails, the activity finishes with result 1, and onCreate
			// then stops on isFinishing.
			UpdateManager.installFiles(this);
		} catch (IOException e) {
			e.printStackTrace();
			setResult(1);
			finish();
		}

	}

	final void loginFB() {
		Logger.info("flow - go login");
		// The action bar stays hidden while the login page is shown. BackToFPSA and handler
		// message 4 show it again.
		getSupportActionBar().hide();
		browser.loadUrl(FB_URL_LOG_IN_HTTPS);
		browser.setVisibility(View.VISIBLE);
	}

	final void settings(boolean dialog) {
		Logger.info("flow - setting page");
		// connected and scan if network is ok
		if(!bNetworkErrorOccurred) {
			mScanState = ScanState.PRIVACY;
			if(dialog){
				// When dialog is true the progress screen is opened, and CLEAR_TOP reuses an
				// instance already in the task.
				startActivity(new Intent(this, LoginProgressActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
			}
			sendBroadcast(new Intent(Intent.ACTION_MAIN).putExtra("message", "fetching_settings"));
			// Builds the controller's Privacy step. When its page finishes, the state moves to
			// SCAN and the progress text changes to "privacy". On a load error, the flag is set
			// and a dialog is chosen by connectivity.
			fbScanController.getBuilder().setState(fbScanController.new Privacy())
			.addPageFinishedListener(new FacebookScanController.PageFinishedListener() {
				@Override
				public void onPageFinished(String url) {
					Logger.info("flow - trigger scan");
					mScanState = ScanState.SCAN;
					Intent intent = new Intent(Intent.ACTION_MAIN).putExtra("message", "privacy");
					sendBroadcast(intent);
				}
			})
			.addReceivedErrorListener(new FacebookScanController.ReceivedErrorListener() {
				@Override
				public void onReceivedError(int errorCode, String description, String failingUrl) {
					Logger.info("onReceivedError...");
					bNetworkErrorOccurred = true;
					if (!checkNetworkStatus()) {
						showNetworkErrorDialog();
					} else {
						showErrorDialog();
					}
				}
			}).launch();
		}
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void setupLoginWV() {
		// The script library is fetched once and reused by every injection in onPageFinished.
		final String jsLib = WebViewManager.GetJsLib();
		browser = (WebView) findViewById(R.id.store_webviw);

		// enable Javascript
		WebSettings webSettings = browser.getSettings();
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(false);
		webSettings.setJavaScriptEnabled(true);
		NotificationHelper.configureWebView(browser);

		// set cookie
		CookieManager cm = CookieManager.getInstance();
		// Each setup of the login view deletes all cookies first, so sign-in begins without a
		// stored session.
		cm.removeAllCookie();
		cm.setAcceptCookie(true);
		// createInstance must run before getInstance can be used.
		CookieSyncManager.createInstance(this);
		CookieSyncManager.getInstance().sync();

		// handle interconnection between HTML and application
		// (web view on interconnection)
		browser.addJavascriptInterface(new JsObject(this), "fpsa_js");
		browser.requestFocus(View.FOCUS_DOWN);
		browser.setOnTouchListener(new TouchListener(this));

		browser.setWebViewClient(new WebViewClient() {

			// Opens the progress screen, starts the settings step, then hides the login browser
			// and shows the action bar.
			private void BackToFPSA() {
				// set flow path
				Logger.debug("BackToFPSA()");
				// go set up page
				settings(true);
				browser.setVisibility(View.GONE);
				getSupportActionBar().show();
			}

			// check the title page
			private void CheckURL(String url) {
				final String ADD_FRIEND = "add_friend.php";
				Logger.debug("CheckURL= " + url);
				if (url.indexOf(ADD_FRIEND) != -1) {
					BackToFPSA();
				} else if (url.indexOf("home.php?refsrc") != -1) {
					BackToFPSA();
				} else if (url.indexOf("home.php?_dmr") != -1) {
					BackToFPSA();
				} else if (url.equals(FB_M_URL_LOGGED_IN_HTTP) || url.equals(FB_M_URL_LOGGED_IN_HTTPS)) {
					Logger.debug("Already signed in");
					BackToFPSA();
				} else if (url.startsWith(FB_M_URL_HOMEPAGE2)
						|| url.startsWith(FB_M_URL_DOWNLOAD)
						|| url.startsWith(FB_M_URL_HOMEPAGE3)
						|| url.equals(FB_URL_HOMEPAGE_DEFAULT)
						|| url.equals(FB_URL_HOMEPAGE_WELCOME_HTTPS)
						|| url.equals(FB_URL_HOMEPAGE_WELCOME)
						|| url.startsWith(FB_M_URL_HOMEPAGE_HTTPS)) {
					Logger.info("manual login sucess");
					BackToFPSA();
				}
			}


			public void onPageFinished(WebView view, String url) {
				Logger.debug("OnPageFinished - " + url);
				// Every finished page closes the loading dialog opened in onPageStarted.
				dismissProgressDialog();
				// to confirm that the username is in this account
				if ((url.startsWith(FB_M_URL_LOGIN_HTTP) || url.startsWith(FB_M_URL_LOGIN_HTTPS)
						|| url.contains("login.php"))) {
					Logger.debug("inject js to get account");
					// inject js library to current webpage
					if (Build.VERSION.SDK_INT >= 19) {
						browser.evaluateJavascript(jsLib, new ValueCallback<String>() {
							@Override
							public void onReceiveValue(String value) {
								Logger.info("onReceiveValue value=" + value);
							}

						});
					} else {
						browser.loadUrl(jsLib);
					}
					// call javascript function to get account
					browser.loadUrl("javascript:GetAccount()");
				} else if (url.equals(FB_URL_LOG_IN_HTTPS)) {
					Logger.debug("check if already signed in");
					if (Build.VERSION.SDK_INT >= 19) {
						browser.evaluateJavascript(jsLib, new ValueCallback<String>() {
							@Override
							public void onReceiveValue(String value) {
								Logger.info("onReceiveValue value=" + value);
							}

						});
					} else {
						browser.loadUrl(jsLib);
					}
					// call javascript function to find login state
					browser.loadUrl("javascript:CheckLoggedIn()");
				}
			}

			public void onPageStarted(WebView view, String url, android.graphics.Bitmap favicon) {
				Logger.debug("onPageStarted - " + url);
				// No loading dialog appears while the login browser is hidden.
				if(browser.getVisibility() != View.GONE) {
					showProgressDialog(getString(R.string.wv_loading));
				}
				// Runs on page start, so a matching URL leaves login before the page finishes
				// loading.
				CheckURL(url);
			}

			
			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				// Uses the same flag and dialog choice as the settings error listener, so recovery
				// resumes through the receiver.
				bNetworkErrorOccurred = true;
				if (!checkNetworkStatus()) {
					showNetworkErrorDialog();
				} else {
					showErrorDialog();
				}
			}

			
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Logger.debug("shouldOverrideUrlLoading - " + url);
				// Only logs. Loading is left to the default behaviour.
				return super.shouldOverrideUrlLoading(view, url);
			}
		});

	}

	final void showErrorDialog() {
		if (activityExist()){
			new AlertDialog.Builder(this)
				.setCancelable(false)
				.setIcon(android.R.drawable.ic_dialog_alert)
				.setTitle(getString(R.string.errorMsgDialogTitle))
				.setMessage(getString(R.string.errorMsgDialogMsg))
				.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,int which) {
						// OK sets result 1, closes the progress screen, returns to WelcomeActivity
						// with the no-network extra, then finishes.
						setResult(1);
						Intent intent = new Intent(Intent.ACTION_MAIN).putExtra("message", "dismiss");
						sendBroadcast(intent);
						goBackWelcomePage();
						dialog.dismiss();
						if (activityExist()) {
							finish();
						}
					}
				}).show();
		}		
	}

	final void showNetworkErrorDialog() {
		if (activityExist()) {
			new AlertDialog.Builder(this)
				.setCancelable(false)
				.setTitle(getString(R.string.no_network_title))
				.setMessage(getString(R.string.no_network_content))
				.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
						setResult(1);
						Intent intent = new Intent(Intent.ACTION_MAIN).putExtra("message", "dismiss");
						sendBroadcast(intent);
                        goBackWelcomePage();
                        dialog.dismiss();
                        if (activityExist()) {
                            finish();
                        }
                    }
                }).show();
		}		
	}


	final void showProgressDialog(String msg) {
		try {
			if (mProgressDialog == null) {
				mProgressDialog = ProgressDialog.show(this, "", msg, true, false);
			} else {
				mProgressDialog.show();
			}
		} catch (Exception e) {
		}
	}

	@SuppressWarnings("deprecation")
	private void showUnsupportedAlertDialog() {
		// Both branches show the same texts and finish with result 1 on OK. From Honeycomb the
		// dialog uses a themed context. Exceptions while showing are printed.
		if (!activityExist()) return;
		
		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				new AlertDialog.Builder(
						new ContextThemeWrapper(this,
							R.style.Theme_Sherlock_Light_Dialog))
					.setCancelable(false)
					.setIcon(android.R.drawable.ic_dialog_info)
					.setTitle(R.string.unsupport_dialog_title)
					.setMessage(R.string.unsupport_dialog_desc)
					.setPositiveButton(android.R.string.ok,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
									setResult(1);
									if (activityExist()) {
										finish();
									}
								}
							}).show();
			} else {
				new AlertDialog.Builder(this)
					.setCancelable(false)
					.setIcon(android.R.drawable.ic_dialog_alert)
					.setTitle(R.string.unsupport_dialog_title)
					.setMessage(R.string.unsupport_dialog_desc)
					.setPositiveButton(android.R.string.ok,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
									setResult(1);
									if (activityExist()) {
										finish();
									}	
								}
							}).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	@Override
	public void onBackPressed() {
		// Offline, onResume sets up no web view.
		if (mWebView != null) {
			mWebView.clearFormData();
			mWebView.clearHistory();
			mWebView.clearCache(true);
		}
		// Sends "onlyFinishLicense" on the FINISH action before finishing.
		Intent finishIntent = new Intent("android.intent.action.FINISH").putExtra("action", "onlyFinishLicense");
		sendBroadcast(finishIntent);
		finish();
		super.onBackPressed();
	}


	// activity lifecircle
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		isRunning = true;
		initFBScanner();
		// initFBScanner finishes the activity on an install failure, so setup stops here.
		if (isFinishing()) {
			return;
		}
		if (!checkNetworkStatus()) {
			Logger.debug("no network on MainActivity");
			// Without a network, NoNetworkActivity opens. The web views are built later, in
			// onResume.
			startActivity(new Intent(this, NoNetworkActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
		}
	}

	@Override
	protected void onDestroy() {
		// Cleared first, so activityExist turns false and no later dialog is shown.
		isRunning = false;
		if (mAUTask != null) {
			mAUTask.cancel(true);
		}
		// Closes the progress screen if it is still open.
		sendBroadcast(new Intent(Intent.ACTION_MAIN).putExtra("message", "dismiss"));
		try {
			// The receiver is registered only when onResume builds the controller. Unregistering
			// one that was never registered throws IllegalArgumentException, which is ignored
			// here.
			unregisterReceiver(mNetworkRecoveryReceiver);
		} catch (Exception e) {
		}
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		Logger.info("Resume FPSA");
		// Tracker
		Settings.publishInstallAsync(getApplicationContext(), getString(R.string.facebook_id));
		
		//If not online or no network, goto no_network_activity
		// Goto NoNetworkActivity or setup webview
		if (!checkNetworkStatus()) {
			Logger.info("Resume - no network");
			startActivity(new Intent(this, NoNetworkActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
		} else if (fbScanController == null) {
			// start network recovery
			registerReceiver(mNetworkRecoveryReceiver, new IntentFilter(CONNECTIVITY_ACTION));
			// setup WebView
			setupLoginWV();
			// WebView for privacy settings
			mWebView = WebViewControl.getWebViewService(this);
			// FacebookScanController
			fbScanController = new FacebookScanController(this, mWebView, mHandler);
			JScriptNotifyHandler.setCallbackHandler(mHandler);
			// login FB, then go settings
			loginFB();
		}
	}
}
